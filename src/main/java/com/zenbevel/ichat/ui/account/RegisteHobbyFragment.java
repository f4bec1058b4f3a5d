/*
 * Lets the user pick up to five interest tags from a three-column grid and sends the chosen tag
 * ids to the server. The "action" argument picks one of two modes. With "update", the fragment
 * loads the user's saved tags and hides Skip and Next. It then submits from the action bar's right
 * button, and only when the selection differs from what was loaded. Otherwise it is a registration
 * step: Next submits and opens the main activity, and Skip opens it without submitting. The
 * catalogue list and the selection list are handed to HobbyAdapter, edited in place, and then
 * pushed back through setFavoriteBeans, setMyFavoriteBeans or notifyItemChanged.
 */
package com.zenbevel.ichat.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.http.async.TAsyncResult;
import com.briribex.common.http.utils.GsonTools;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.adapter.HobbyAdapter;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.rv.ItemDivider;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.common.config.sharedpreferences.TSpUser;
import com.garlafen.common.config.theme.TThemeDefault;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.fragments.mine.internet.FavoriteBean;
import com.garlafen.fragments.mine.internet.FavoritiesTagInterNet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import utils.AppUtil;

public class RegisteHobbyFragment extends EasyFragment implements View.OnClickListener {

    /**
     * Value of the "action" argument that switches on edit mode. It is compared with equals on
     * this constant, so a null or empty action falls into registration mode.
     */
    public static final String ACTION_HOBBY_UPDATE = "update";

    private RecyclerView rcFavorities;
    private TextView tvSkip;
    private TextView tvNext;
    private TextView tvSelectNum;

    /**
     * Full tag catalogue shown in the grid. The click listener indexes it by adapter position.
     */
    private List<FavoriteBean> favoriteBeans;
    /**
     * Current selection, capped at five by the click listener. Its ids are what both submit paths
     * send.
     */
    private List<FavoriteBean> myFavoriteBeans;
    private HobbyAdapter adapter;

    /**
     * Registration-mode flag, set true while at least one tag is selected. changeBtBg reads it to
     * enable or disable Next.
     */
    boolean isNext = false;
    private TextView tvRight;

    /**
     * Starts as "" and is overwritten by getString when arguments exist, which may leave it null.
     * changeViewByEditData tests it with TextUtils.isEmpty, so both "" and null skip the button
     * styling.
     */
    private String action = "";

    /**
     * Snapshot of the saved selection loaded in update mode. The click listener compares the live
     * selection against it.
     */
    private List<FavoriteBean> oldFavoriteBeans = new ArrayList<>();
    /**
     * True when the update-mode selection differs from the snapshot. While it is false, the
     * action-bar button only goes back.
     */
    private boolean changed = false;

    public RegisteHobbyFragment() {
    }

    /**
     * Opens this screen through newIntent with the select-likes transaction code. The bundle
     * carries the "action" value that onViewCreated reads.
     */
    public static void start(EasyFragment fragment, Bundle bundle) {
        fragment.newIntent(GarlaFenTrancode.t_code_select_likes, bundle);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_hobby;
    }

    @Override
    protected void onCreateView(Bundle bundle, boolean reCreate) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        Bundle arguments = getArguments();
        if (arguments != null) {
            action = arguments.getString("action");
        }

        favoriteBeans = new ArrayList<>();
        myFavoriteBeans = new ArrayList<>();

        tvSkip = (TextView) findViewById(R.id.tvSkip);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
        tvSelectNum = (TextView) findViewById(R.id.tv_select_num);
        rcFavorities = (RecyclerView) findViewById(R.id.rc_favorities);

        // The lists were just created, so this first shows a count of 0/5.
        setTvSelectNum();

        //设置显示Favorite页面
        TSpUser.getInstance(getCurrentContext()).setIsShowFavorite(1);
        // Three columns with a 13dp white divider between cells.
        GridLayoutManager layoutManager = new GridLayoutManager(getCurrentContext(), 3);
        rcFavorities.setLayoutManager(layoutManager);
        rcFavorities.addItemDecoration(
                new ItemDivider()
                        .setDividerWith(ScreenUtil.dp2px(getCurrentContext(), 13))
                        .setDividerColor(getCurrentContext().getColor(R.color.white))
        );

        adapter = new HobbyAdapter(favoriteBeans, myFavoriteBeans);
        // Toggles the tapped tag. It is removed if already selected; otherwise it is added unless
        // five are already chosen, in which case a toast with the limit appears and the selection
        // is unchanged.
        adapter.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                boolean have = false;
                int havePostion = 0;
                //如果用户喜欢列表不为空那么判断当前选择的喜好存不存在用户喜欢列表
                if (myFavoriteBeans.size() > 0) {
                    // Linear search by id. Once a match sets have, later iterations are skipped,
                    // so havePostion keeps the first match. Example: selection ids [a, b, c] and a
                    // tap on b give have = true and havePostion = 1, so b is removed.
                    for (int i = 0; i < myFavoriteBeans.size(); i++) {
                        if (!have) {
                            have = myFavoriteBeans.get(i).getId()
                                    .equals(favoriteBeans.get(position).getId());
                            havePostion = i;
                        }
                    }

                }
                //如果用户喜欢列表存在当前喜好,那么用户喜欢则移除该喜好
                if (have) {
                    myFavoriteBeans.remove(havePostion);
                } else {
                    // With five tags already selected, a new tap only shows the toast and the
                    // count stays 5/5.
                    if (myFavoriteBeans.size() >= 5) {
                        showToast(String.format(InternationalizationHelper.getString("FE_A_0000000012"), 5));
                    } else {
                        myFavoriteBeans.add(favoriteBeans.get(position));
                    }
                }
                setTvSelectNum();
                // Only the tapped cell is redrawn.
                adapter.notifyItemChanged(position);

                if (ACTION_HOBBY_UPDATE.equals(action)) {

                    // Recomputes changed. Different sizes mean changed, and two empty lists mean
                    // unchanged. Otherwise the code counts the selected tags that equal some
                    // snapshot tag under FavoriteBean.equals. Example: snapshot [a, b] and
                    // selection [b, c] give sameNum 1, and 2 != 1, so changed is true.
                    changed = true;
                    // Sizes differ, so changed keeps the true set above.
                    if (myFavoriteBeans.size() != oldFavoriteBeans.size()) {
                    } else {
                        if (myFavoriteBeans.size() == 0) {
                            changed = false;
                        } else {
                            int sameNum = 0;
                            for (FavoriteBean bean : myFavoriteBeans) {
                                for (FavoriteBean oldFavoriteBeans : oldFavoriteBeans) {
                                    if (oldFavoriteBeans.equals(bean)) {
                                        sameNum++;
                                        break;
                                    }
                                }
                            }
                            changed = oldFavoriteBeans.size() != sameNum;
                        }
                    }

                    // Restyles the action-bar button for the new selection size.
                    changeViewByEditData();

                } else {
                    // Registration mode: Next is enabled only while something is selected.
                    if (myFavoriteBeans.size() > 0) {
                        isNext = true;
                    } else {
                        isNext = false;
                    }
                    changeBtBg();
                }
            }
        });
        rcFavorities.setAdapter(adapter);

        // Update mode hides the top view and both bottom buttons, and builds the action bar whose
        // right button submits instead.
        if (ACTION_HOBBY_UPDATE.equals(action)) {
            findViewById(R.id.tvTop).setVisibility(View.GONE);
            initActionBar();
            tvSkip.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);
        } else {
            changeBtBg();
        }

        // Locale-specific built-in catalogue from the theme, picked by AppUtil.isZhLanguage, so
        // the grid has content before the network answers.
        String likeJson = AppUtil.isZhLanguage() ? TThemeDefault.getTheme().userFavoriteLikeStrZH
                : TThemeDefault.getTheme().userFavoriteLikeStr;
        List<FavoriteBean> localFavorities = GsonTools.parserJsonToArrayBeans(likeJson, FavoriteBean.class);
        favoriteBeans.addAll(localFavorities);
        adapter.setFavoriteBeans(favoriteBeans);


        // On success, the server catalogue replaces the built-in list in place. On error, the
        // built-in list stays on screen.
        FavoritiesTagInterNet.getAllFavoriteTag(getActivity(), new TAsyncResult<List<FavoriteBean>>() {
            @Override
            public void onResultSuccess(List<FavoriteBean> data) {
                favoriteBeans.clear();
                favoriteBeans.addAll(data);
                adapter.setFavoriteBeans(favoriteBeans);
            }

            @Override
            public void onResultError(String error) {
            }
        });

        // Only update mode fetches the user's saved tags.
        if (ACTION_HOBBY_UPDATE.equals(action)) {

            FavoritiesTagInterNet.getMyFavoriteTag(new TAsyncResult<List<FavoriteBean>>() {
                @Override
                public void onResultSuccess(List<FavoriteBean> data) {
                    // The HashSet drops duplicates under FavoriteBean equals/hashCode before
                    // filling both the selection and the snapshot, so the change check starts out
                    // equal. Order follows the set's iteration, not the server's order.
                    HashSet<FavoriteBean> hashSet = new HashSet<>(data);
                    myFavoriteBeans.clear();
                    myFavoriteBeans.addAll(hashSet);
                    oldFavoriteBeans.addAll(hashSet);
                    adapter.setMyFavoriteBeans(myFavoriteBeans);
                    setTvSelectNum();
                }

                @Override
                public void onResultError(String error) {
                    // Skips the callback if the fragment is detached. Otherwise it shows the error
                    // and closes, since there is no saved selection to edit.
                    if (getActivity() == null || !isAdded()) return;
                    ToastUtil.showErrorNet(getCurrentContext(), error);
                    goBack();
                }
            });
        }

    }

    /**
     * Rebuilds the action bar whenever the base class asks for a refresh.
     */
    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    /**
     * Builds the title bar with a centred title and a right text button whose label depends on the
     * mode. Its click handler submits the selection or goes back.
     */
    private void initActionBar() {

        View titleBar = loadActionBarRightButtonView();
        //中间
        initTitleBarLImgCenterTitleRText(
                InternationalizationHelper.getString("A04_03_1114"),
                InternationalizationHelper.getString(ACTION_HOBBY_UPDATE.equals(action) ? "A01_05_L006" : "A01_02_L43"),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // With nothing changed, it leaves without any request.
                        if (!changed) {
                            goBack();
                            return;
                        } else {
                            if (!ACTION_HOBBY_UPDATE.equals(action)) {
                                //如果不是修改并且数量为0,那么不进行提交操作了,直接返回
                                if (myFavoriteBeans.size() == 0) {
                                    goBack();
                                    return;
                                }
                            }
                        }

                        // Update mode never submits an empty selection: the tap is ignored and the
                        // screen stays open.
                        if (ACTION_HOBBY_UPDATE.equals(action)) {

                            if (myFavoriteBeans.size() == 0) return;
                        }

                        // Sends the ids in selection order. On success it shows a toast and goes
                        // back; on error it shows the network error and stays.
                        List<String> ids = new ArrayList<>();
                        for (int i = 0; i < myFavoriteBeans.size(); i++) {
                            ids.add(myFavoriteBeans.get(i).getId());
                        }
                        FavoritiesTagInterNet.setFavoriteTag(ids, new TAsyncResult() {
                            @Override
                            public void onResultSuccess(Object data) {
                                showToast(InternationalizationHelper.getString("A01_05_L011"));
                                goBack();
                            }

                            @Override
                            public void onResultError(String error) {
                                ToastUtil.showErrorNet(getCurrentContext(), error);
                            }
                        });
                    }
                });
        // tvRight is assigned only here, so changeViewByEditData does nothing until the action bar
        // has been built.
        tvRight = titleBar.findViewById(R.id.t_title_right_text_view);
        changeViewByEditData();

    }

    /**
     * Produces the label followed by, for example, "(3/5)". The 5 matches the cap in the click
     * listener.
     */
    private void setTvSelectNum() {
        tvSelectNum.setText(InternationalizationHelper.getString("A04_03_1115") + "(" + myFavoriteBeans.size() + "/5)");
    }


    /**
     * Next is clickable with the green background only when isNext is true; otherwise it is
     * unclickable with the other shape.
     */
    private void changeBtBg() {
        if (isNext) {
            tvNext.setClickable(true);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_slide_100_35c758));
        } else {
            tvNext.setClickable(false);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_slide_10_68b9_enable_));
        }
    }


    /**
     * Next submits the ids and opens the main activity only if the fragment is still attached.
     * Skip opens it without submitting. Every click is then passed on to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNext:
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < myFavoriteBeans.size(); i++) {
                    ids.add(myFavoriteBeans.get(i).getId());
                }
                FavoritiesTagInterNet.setFavoriteTag(ids, new TAsyncResult() {
                    @Override
                    public void onResultSuccess(Object data) {

                        if (getActivity() == null || !isAdded()) return;
                        Intent intent = new Intent(getActivity(), GarlaFenMainActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onResultError(String error) {
                        ToastUtil.showErrorNet(getCurrentContext(), error);
                    }
                });
                break;
            case R.id.tvSkip:
                Intent intent = new Intent(getActivity(), GarlaFenMainActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * Runs only with a non-empty action and after tvRight exists. An empty selection gives grey
     * background and grey text; otherwise it is blue with white text.
     */
    private void changeViewByEditData() {
        //改变右侧确定的背景
        if (!TextUtils.isEmpty(action)) {
            if (tvRight != null) {
                tvRight.setText(InternationalizationHelper.getString("A01_05_L006"));
                if (myFavoriteBeans.size() == 0) {
                    tvRight.setBackground(getCurrentContext().getDrawable(R.drawable.rect_f2f2f2_round100));
                    tvRight.setTextColor(getCurrentContext().getColor(R.color.t_color_A3A3AB));
                } else {
                    tvRight.setBackground(getCurrentContext().getDrawable(R.drawable.rect_round100_69b9fc));
                    tvRight.setTextColor(getCurrentContext().getColor(R.color.white));
                }
            }
        }
    }

}
