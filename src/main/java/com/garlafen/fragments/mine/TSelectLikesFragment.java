/*
 * Lets the user pick up to five favorite tags from a grid and save them. onViewCreated creates
 * both lists, hands them to the adapter and starts two requests: one for all tags and one for the
 * user's current tags. Tapping an item toggles it in the selection list and refreshes the counter
 * label and the title bar. The title bar's right action sends the selected ids as JSON, or just
 * closes the screen when nothing is selected.
 */
package com.garlafen.fragments.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.base.utils.ScreenUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.rv.ItemDivider;
import com.zenbevel.im.moss.util.JSON;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.mine.adapter.FavoritesAdapter;
import com.garlafen.fragments.mine.internet.FavoriteBean;
import com.garlafen.fragments.mine.internet.FavoritiesTagInterNet;

import java.util.ArrayList;
import java.util.List;

public class TSelectLikesFragment extends EasyFragment {
    private RecyclerView rcFavorities;
    /**
     * favoriteBeans holds every tag shown in the grid. myFavoriteBeans holds the user's selection,
     * which the click handler keeps at five or fewer. Both list objects are passed to the adapter.
     */
    private List<FavoriteBean> favoriteBeans;
    private List<FavoriteBean> myFavoriteBeans;
    private TextView tvSelectNum;
    private FavoritesAdapter adapter;

    /**
     * Opens this screen by its transaction code through the calling fragment's newIntent.
     */
    public static void start(EasyFragment easyFragment){
        easyFragment.newIntent(GarlaFenTrancode.t_code_select_likes);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_select_likes;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists must exist before the adapter is built and before initData starts, because the
        // request callbacks append to them.
        favoriteBeans = new ArrayList<>();
        myFavoriteBeans = new ArrayList<>();
        tvSelectNum = (TextView) findViewById(R.id.tv_select_num);
        rcFavorities = (RecyclerView) findViewById(R.id.rc_favorities);
        UserSp.getInstance(getCurrentContext()).setIsShowFavorite(1);
        rcFavorities.setLayoutManager(new GridLayoutManager(getCurrentContext(),3));
        // Divider width is 13dp converted to pixels for the current screen, drawn in white between
        // grid cells.
        rcFavorities.addItemDecoration(new ItemDivider().
                setDividerWith(ScreenUtil.dp2px(getCurrentContext(),13)).setDividerColor(getResources().getColor(com.media.ui.R.color.white)));
        adapter = new FavoritesAdapter(favoriteBeans,myFavoriteBeans);
        adapter.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Looks for the tapped tag's id in the selection. Once a match sets isSelect, the
                // guard stops removePosition from moving. Example: selection [a,b,c] and tap b
                // gives i=0 no match, i=1 match with removePosition 1, and i=2 skipped, so index 1
                // is removed.
                boolean isSelect = false;
                int removePosition = 0;
                if (myFavoriteBeans != null && myFavoriteBeans.size() > 0) {
                    for (int i = 0; i < myFavoriteBeans.size(); i++) {
                        if (!isSelect) {
                            isSelect = myFavoriteBeans.get(i).getId().equals(favoriteBeans.get(position).getId());
                            removePosition = i;
                        }
                    }
                }
                // A tap on a tag already selected removes it, whatever the count.
                if (isSelect)
                    myFavoriteBeans.remove(removePosition);
                else {
                    // A new tag is added only while fewer than five are selected. At five, a toast
                    // shows the limit, formatted into the message as 5, and the selection is
                    // unchanged.
                    if (myFavoriteBeans.size() >= 5){
                        showToast(String.format(InternationalizationHelper.getString("A04_03_1116"),5));
                    }else
                        myFavoriteBeans.add(favoriteBeans.get(position));
                }
                notifyRefreshActionBar();
                // Label reads the prefix, then the count, then "/5"; for example, three selections
                // end in "3/5".
                tvSelectNum.setText(InternationalizationHelper.getString("A04_03_1115") + myFavoriteBeans.size() + "/" + 5);
                // Only the tapped cell is redrawn, since only its selected state can change.
                adapter.notifyItemChanged(position);
            }
        });
        rcFavorities.setAdapter(adapter);
        // Called before any data arrives, so the selection is empty and the bar first shows the
        // empty-selection right text.
        notifyRefreshActionBar();
        initData();
    }

    @Override
    protected void notifyRefreshActionBar() {
        UserSp.getInstance(getCurrentContext()).getIsShowFavorite();
        // Decides which right-hand text the title bar shows. The same listener is installed either
        // way.
        boolean isSelect = myFavoriteBeans != null && myFavoriteBeans.size() > 0;
        loadActionBarThreeTextView();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a selection, the ids are sent as a JSON array, for example ["3","7"]. The
                // screen closes only on success, since onError shows the message and leaves it open.
                // With no selection, it closes without sending a request.
                if (myFavoriteBeans != null && myFavoriteBeans.size() != 0) {
                    List<String> ids = new ArrayList<>();
                    for (int i = 0; i < myFavoriteBeans.size(); i++)
                        ids.add(myFavoriteBeans.get(i).getId());
                    FavoritiesTagInterNet.setFavoriteTag(JSON.toJSONString(ids), new RequestResult() {
                        @Override
                        public void onSuccess(Object o) {
                            showToast(InternationalizationHelper.getString("A01_05_L011"));
                            goBack();
                        }

                        @Override
                        public void onError(String errorMessage) {
                            ToastUtil.showErrorNet(getCurrentContext(), errorMessage);
                        }
                    });
                } else
                    goBack();
            }
        };
        // A01_05_L006 is used when at least one tag is selected, and A01_02_L43 when none is.
        if (isSelect)
            initTitleBarLImgTitleRText(InternationalizationHelper.getString("A04_03_1114"), InternationalizationHelper.getString("A01_05_L006"), listener);
        else
            initTitleBarLImgTitleRText(InternationalizationHelper.getString("A04_03_1114"), InternationalizationHelper.getString("A01_02_L43"), listener);
    }

    @Override
    public void initData() {
        super.initData();
        // The two requests run independently and may finish in either order. Only the second
        // callback refreshes the title bar and the counter, since only the selection affects them.
        FavoritiesTagInterNet.getAllFavoriteTag(new RequestResult<List<FavoriteBean>>() {
            @Override
            public void onSuccess(List<FavoriteBean> data) {
                // Appends to the same list the adapter was built with, then passes it again
                // through setFavoriteBeans.
                favoriteBeans.addAll(data);
                adapter.setFavoriteBeans(favoriteBeans);
            }

            // On failure the list is left as it was, with no message shown.
            @Override
            public void onError(String errorMessage) {

            }
        });

        FavoritiesTagInterNet.getMyFavoriteTag(new RequestResult<List<FavoriteBean>>() {
            @Override
            public void onSuccess(List<FavoriteBean> data) {
                // The user's saved tags become the starting selection, so a later tap on one of
                // them removes it.
                myFavoriteBeans.addAll(data);
                adapter.setMyFavoriteBeans(myFavoriteBeans);
                notifyRefreshActionBar();
                tvSelectNum.setText(InternationalizationHelper.getString("A04_03_1115")+myFavoriteBeans.size()+"/"+5);
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }
}
