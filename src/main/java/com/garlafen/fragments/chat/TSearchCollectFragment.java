/*
 * Filters a list of saved collection items by a search keyword and shows the matches in a list.
 * The full list and the first keyword arrive as fragment arguments through start, and
 * onViewCreated copies the full list into collectionData and hands that list to the adapter. Each
 * edit in the action-bar search box rebuilds collectionData from the unchanged full list and gives
 * it to the adapter again. Leaving the screen stops video playback and releases the shared media
 * player before the normal back navigation.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.collection.CollectionEvery;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.view.jzvideo.JCMediaManager;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayer;
import com.zenbevel.ichat.view.jzvideo.Jzvd;
import com.zenbevel.ichat.view.rv.ItemDivider;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.chat.adapter.TSearchCollectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 搜索收藏
 */

public class TSearchCollectFragment extends EasyFragment {

    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.rc_person)
    RecyclerView rcPerson;
    @BindView(R.id.ll_person)
    LinearLayout llPerson;

    private String model;
    private TSearchCollectAdapter adapter;
    private String keyWord;
    /**
     * Full list received from the arguments; it is only read, so each search starts again from
     * every item.
     */
    private List<CollectionEvery> collectionEveryList;
    /**
     * Filtered list shown by the adapter; it is cleared and refilled in place on each keyword
     * change.
     */
    private List<CollectionEvery> collectionData;

    /**
     * The bundle keys written here must match the keys read in onViewCreated; the list is stored
     * as a Serializable, which is why an ArrayList is required.
     */
    public static void start(EasyFragment from, String keyWord, String model, ArrayList<CollectionEvery> collectionEveries) {
        Bundle b = new Bundle();
        b.putString("keyWord", keyWord);
        b.putString("model", model);
        b.putSerializable("CollectionEvery", collectionEveries);
        from.newIntent(GarlaFenTrancode.t_code_search_collect, b);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_search_friend;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirst) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyWord = getArguments().getString("keyWord");
        model = getArguments().getString("model");
        collectionData = new ArrayList<>();
        collectionEveryList = (List<CollectionEvery>) getArguments().getSerializable("CollectionEvery");
        // The list from the arguments must be present for addAll; no filter is applied yet, so the
        // screen first shows every received item.
        collectionData.addAll(collectionEveryList);
        adapter = new TSearchCollectAdapter(getCurrentContext());

        rcPerson.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        // Rows are separated by a white divider sized 25 dp, converted to pixels for the current
        // screen.
        ItemDivider itemDivider = new ItemDivider().setDividerWith(ScreenUtil.dp2px(getCurrentContext(), 25)).setDividerColor(getResources().getColor(com.media.ui.R.color.white));
        rcPerson.addItemDecoration(itemDivider);
        rcPerson.setAdapter(adapter);
        adapter.setModel(model);
        adapter.setEasyFragment(this);
        adapter.setCollectionDataList(collectionData);
        tvPerson.setText(InternationalizationHelper.getString("A02_05_L007"));
    }


    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarEditSearchView();
        EditText editText = getTitleContentView().findViewById(R.id.et_search);
        editText.setText(keyWord);
        initTitleBarLImgSearchRText(
                "",
                InternationalizationHelper.getString("A01_05_L004"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                }, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty keyword matches every non-empty field, because
                        // String.contains("") is true, so clearing the box shows each item with a
                        // non-empty from value and each type 1 item with a non-empty body.
                        keyWord = s.toString();
                        collectionData.clear();
                        for (int i = 0; i < collectionEveryList.size(); i++) {
                            CollectionEvery collectionEvery = collectionEveryList.get(i);
                            // Matching is a case-sensitive substring test: the from value is
                            // checked first, and the body only for type 1 items, while the else-if
                            // keeps an item from being added twice when both match. Example:
                            // keyword "ab" keeps an item whose from is "xaby" but skips a type 2
                            // item whose body is "ab".
                            if (!TextUtils.isEmpty(collectionEvery.getFrom())&&collectionEvery.getFrom().contains(keyWord)){
                                //来自
                                collectionData.add(collectionEvery);
                            }else if (collectionEvery.getType() == 1 && !TextUtils.isEmpty(collectionEvery.getBody()) && collectionEvery.getBody().contains(keyWord)) {
                                collectionData.add(collectionEvery);
                            }
                        }
                        adapter.setCollectionDataList(collectionData);
                    }
                });
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A true result from Jzvd.backPress() ends the handling here, so this key press does
            // not close the fragment.
            if (Jzvd.backPress()) {
                return;
            }
            goBack();
        }
    }

    @Override
    protected void goBack() {
        // Playback is stopped and the media player released before super.goBack(), so no playback
        // continues after the screen is left.
        JCVideoPlayer.backPress();
        JCMediaManager.instance().releaseMediaPlayer();
        super.goBack();
    }
}
