/*
 * Drives a search screen over local contacts, group chats, chat records and saved collections.
 * Each edit of the action-bar search box runs afterTextChanged, which clears all four result
 * lists, queries FriendDao synchronously for the first three and starts an asynchronous collection
 * request whose reply is matched against collectRequestId. A section's container is shown only
 * while its list is non-empty, and all four adapters receive the current keyword. Item clicks and
 * the "more" buttons open other screens with the keyword and the current list, and back() stops
 * video and voice playback before leaving.
 */
package com.garlafen.fragments.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio_x.VoiceManager;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.collection.CollectionEvery;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.view.jzvideo.JCMediaManager;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayer;
import com.zenbevel.ichat.view.jzvideo.JZUtils;
import com.zenbevel.ichat.view.jzvideo.Jzvd;
import com.zenbevel.ichat.view.rv.ItemDivider;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.data.TSearchChatBean;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.chat.adapter.TSearchChatAdapter;
import com.garlafen.fragments.chat.adapter.TSearchCollectAdapter;
import com.garlafen.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索聊天 (联系人/群聊/聊天记录/收藏)
 */
public class TSearchChatFragment extends EasyFragment {

    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.rc_person)
    RecyclerView rcPerson;
    @BindView(R.id.tv_person_more)
    TextView tvPersonMore;
    @BindView(R.id.ll_person)
    LinearLayout llPerson;

    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.rc_group)
    RecyclerView rcGroup;
    @BindView(R.id.tv_group_more)
    TextView tvGroupMore;
    @BindView(R.id.ll_group)
    LinearLayout llGroup;

    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.rc_collect)
    RecyclerView rcCollect;
    @BindView(R.id.tv_collect_more)
    TextView tvCollectMore;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;

    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.rc_record)
    RecyclerView rcRecord;
    @BindView(R.id.tv_record_more)
    TextView tvRecordMore;
    @BindView(R.id.ll_chat_record)
    LinearLayout llChatRecord;

    @BindView(R.id.ll_person_bottom)
    LinearLayout llPersonBottom;
    @BindView(R.id.ll_group_bottom)
    LinearLayout llGroupBottom;
    @BindView(R.id.ll_record_bottom)
    LinearLayout llRecordBottom;
    @BindView(R.id.ll_collect_bottom)
    LinearLayout llCollectBottom;

    /**
     * Looked up again in initActionBar each time the action bar is rebuilt, so it is null until
     * initActionBar has run at least once.
     */
    private EditText et_search;

    /**
     * The same list instance is handed to adapterSingle, so clearing or filling it here changes
     * what that adapter holds; clicks index into it by adapter position.
     */
    private List<TSearchChatBean> tSearchChatBeansSingleList;  //单聊

    private TSearchChatAdapter adapterSingle;

    private TSearchChatAdapter adapterGroup;

    private TSearchChatAdapter adapterChatContent;

    private TSearchCollectAdapter searchCollectAdapter;

    private List<TSearchChatBean> tSearchChatBeanGroupList;  //群聊

    private List<CollectionEvery> collectionList;  //消息收藏

    private List<TSearchChatBean> tSearchChatBeansChatContentList;  //聊天记录

    /**
     * Collection results for the current keyword; cleared on every edit, filled in onSuccess, and
     * passed to the collection adapter and to the collection "more" screen.
     */
    private List<CollectionEvery> collectionData ;

    /**
     * Generation counter for collection requests, bumped for each request and when the box is
     * cleared, so a reply whose captured id no longer matches is ignored. Example: typing "a" then
     * "ab" issues ids 1 and 2; if the reply to 1 arrives last, 1 != 2 and it is dropped.
     */
    private int collectRequestId;

    /**
     * Mode strings handed to TSearchFriendFragment by the "more" buttons and stored in model.
     */
    private final String ONLYSINGLE = "only_single";
    private final String ONLYGROUP = "only_group";
    private final String ONLYCHATCONTENT = "only_chatcontent";
    private final String ONLYCOLLECTION = "only_collection";


    /**
     * Opens this screen through the host's transaction-code routing instead of building the
     * fragment directly.
     */
    public static void start(EasyFragment easyFragment) {
        easyFragment.newIntent(GarlaFenTrancode.t_code_search_chat);
    }

    @Override
    public void initData() {

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_search_chat;
    }

    @Override
    public boolean isOutTouchHideSoftKeyboard() {
        return true;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {

    }

    /**
     * initActionBar runs before initView, so the text watcher exists before the adapters do; it
     * must not fire before initRecyclerView, because its list fields are null-guarded but the
     * adapters are not.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initActionBar();

        initView();

        initData();
    }

    private void initView() {
        initRecyclerView();
    }

    /**
     * When shown again, the action bar is rebuilt only if this fragment is the main activity's
     * current one. The cast requires the host to be GarlaFenMainActivity.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            hideInput();
        } else {
            if (hidden == false && ((GarlaFenMainActivity)getCurrentActivity()).getCurrentFragment() instanceof TSearchChatFragment) {
                notifyRefreshActionBar();
            }

        }
    }


    @Override
    public List<View> getExcludeTouchHideInputViews() {
        // With isOutTouchHideSoftKeyboard returning true, the search box is listed here so that
        // touching it is treated apart from touches elsewhere.
        List<View> views = new ArrayList<>();
        views.add(et_search);
        return views;
    }

    /**
     * Requires initActionBar to have set et_search first. Focus must be allowed in touch mode
     * before requestFocus, and showSoftInput then opens the keyboard on that box.
     */
    public void setFocusEditTextAndShowSoftInput() {
        isFirst = false;

        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_search, 0);

    }

    /**
     * Creates the result lists before the adapters so each TSearchChatAdapter wraps the same list
     * object the fragment later clears and refills. The collection adapter starts empty and gets
     * its data through setCollectionDataList.
     */
    private void initRecyclerView() {
        tSearchChatBeansSingleList = new ArrayList<>();
        tSearchChatBeanGroupList = new ArrayList<>();
        collectionList = new ArrayList<>();
        tSearchChatBeansChatContentList = new ArrayList<>();
        collectionData = new ArrayList<>();

        adapterSingle = new TSearchChatAdapter(getCurrentContext(), "singlechat", tSearchChatBeansSingleList); //单聊
        adapterGroup = new TSearchChatAdapter(getCurrentContext(), "group", tSearchChatBeanGroupList);
        adapterChatContent = new TSearchChatAdapter(getCurrentContext(), "chatcontent", tSearchChatBeansChatContentList);  //聊天记录
        searchCollectAdapter = new TSearchCollectAdapter(getCurrentContext());
        searchCollectAdapter.setEasyFragment(this);

        // Reads the friend from the field at the clicked position, so it relies on the field and
        // the adapter holding the same entries.
        adapterSingle.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("friend_user_id", tSearchChatBeansSingleList.get(position).getFriend().getUserId());
                TSearchChatFragment.this.newIntent(GarlaFenTrancode.t_code_single_chat, bundle);
            }
        });

        adapterGroup.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("friend_user_id", tSearchChatBeanGroupList.get(position).getFriend().getUserId());
                TSearchChatFragment.this.newIntent(GarlaFenTrancode.t_code_muc_chat, bundle);
            }
        });

        adapterChatContent.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Reads tSearchChatBeansChatContentList, which afterTextChanged replaces with the
                // searchRecord result, so the click sees the latest records together with the
                // keyword that produced them.
                TSearchRelevantRecordFragment.start(TSearchChatFragment.this, keyWord, tSearchChatBeansChatContentList.get(position));
            }
        });

        searchCollectAdapter.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {

            }
        });

        rcPerson.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rcGroup.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rcRecord.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rcCollect.setLayoutManager(new LinearLayoutManager(getCurrentContext()));

        // One white divider, 25 dp converted to pixels, is shared by all four lists.
        ItemDivider tempImg = new ItemDivider().setDividerWith(ScreenUtil.dp2px(getCurrentContext(), 25)).setDividerColor(getResources().getColor(com.media.ui.R.color.white));
        rcPerson.addItemDecoration(tempImg);
        rcGroup.addItemDecoration(tempImg);
        rcRecord.addItemDecoration(tempImg);
        rcCollect.addItemDecoration(tempImg);

        rcPerson.setAdapter(adapterSingle);
        rcGroup.setAdapter(adapterGroup);
        rcRecord.setAdapter(adapterChatContent);
        rcCollect.setAdapter(searchCollectAdapter);
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    /**
     * Last text typed into the search box; null until the first edit. It is written back into the
     * box when the action bar is rebuilt and passed to the detail screens.
     */
    private String keyWord;

    private String model;

    private boolean isFirst = true;

    /**
     * Called on view creation and from notifyRefreshActionBar. Each call reloads the search view,
     * fetches et_search again and adds another global layout listener to it.
     */
    private void initActionBar() {
        loadActionBarEditSearchView();

        et_search = getTitleContentView().findViewById(R.id.et_search);

        // Puts the previous query back into the rebuilt box so the search text survives a rebuild.
        et_search.setText(keyWord);

        et_search.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isFirst) {
                        }
                    }
                });


        // Both click listeners call back(), so both title-bar buttons leave the screen the same
        // way.
        initTitleBarLImgSearchRText("", InternationalizationHelper.getString("A01_05_L004"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TSearchChatFragment.this.back();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TSearchChatFragment.this.back();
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
                        // Every edit starts from empty lists; the null guards rebuild any list
                        // that is null, such as the chat-record list after searchRecord returned
                        // null.
                        keyWord = s.toString();

                        if (tSearchChatBeansSingleList == null) tSearchChatBeansSingleList = new ArrayList<>();
                        tSearchChatBeansSingleList.clear();

                        if (tSearchChatBeanGroupList == null) tSearchChatBeanGroupList = new ArrayList<>();
                        tSearchChatBeanGroupList.clear();

                        if (tSearchChatBeansChatContentList == null) tSearchChatBeansChatContentList = new ArrayList<>();
                        tSearchChatBeansChatContentList.clear();

                        if(collectionData == null) collectionData = new ArrayList<>();
                        collectionData.clear();

                        // 输入框清空
                        if (TextUtils.isEmpty(s)) {
                            llPerson.setVisibility(View.GONE);
                            llGroup.setVisibility(View.GONE);
                            llChatRecord.setVisibility(View.GONE);
                            llCollect.setVisibility(View.GONE);
                            // A collection reply still on its way is dropped.
                            collectRequestId++;

                            // An empty keyword is passed to the adapters instead of null when the
                            // box is cleared.
                            setAdapterKeyWord("");

                        } else {  // 搜索
                            // The adapters get the keyword before their data is set, so rows are
                            // bound with the current keyword.
                            setAdapterKeyWord(keyWord);  //搜索关键字

                            // 联系人
                            List<Friend> friends = FriendDao.getInstance().getFriendsLikeName(keyWord);
                            for (int i = 0; i < friends.size(); i++) {
                                TSearchChatBean bean = new TSearchChatBean();
                                bean.setFriend(friends.get(i));
                                tSearchChatBeansSingleList.add(bean);
                            }
                            if (tSearchChatBeansSingleList.size() > 0) {
                                llPerson.setVisibility(View.VISIBLE);
                            } else {
                                llPerson.setVisibility(View.GONE);
                            }
                            adapterSingle.setData(tSearchChatBeansSingleList);


                            //群聊
                            List<Friend> groups = FriendDao.getInstance().getGroupsLikeName(keyWord);
                            for (int i = 0; i < groups.size(); i++) {
                                TSearchChatBean bean = new TSearchChatBean();
                                bean.setFriend(groups.get(i));
                                tSearchChatBeanGroupList.add(bean);
                            }
                            if (tSearchChatBeanGroupList.size() > 0) {
                                llGroup.setVisibility(View.VISIBLE);
                            } else {
                                llGroup.setVisibility(View.GONE);
                            }
                            adapterGroup.setData(tSearchChatBeanGroupList);

                            // 聊天记录
                            tSearchChatBeansChatContentList = FriendDao.getInstance().searchRecord(keyWord);
                            if (tSearchChatBeansChatContentList != null && tSearchChatBeansChatContentList.size() > 0) {
                                llChatRecord.setVisibility(View.VISIBLE);
                            } else {
                                llChatRecord.setVisibility(View.GONE);
                            }

                            adapterChatContent.setData(tSearchChatBeansChatContentList);

                            // Contacts, groups and records are ready at this point; only the
                            // collection section waits for a network reply.
                            searchCollectData();

                        }
                    }
                });
    }

    private void searchCollectData(){
        // The id is taken before the request goes out, so the callback can compare it with the
        // counter when the reply arrives.
        final int requestId = ++collectRequestId;
        ChatInternetHelper.getCollectList(getCurrentContext(), -1, 0, 3, keyWord, new RequestResult<List<CollectionEvery>>() {
            @Override
            public void onSuccess(List<CollectionEvery> data) {

                // A null rcCollect means unbind() has cleared the views, so the result is dropped.
                // Results of an older keyword are dropped as well.
                if(rcCollect == null || requestId != collectRequestId){
                    return;
                }

                if(data != null){
                    for(CollectionEvery collection : data){

                        String body = collection.getBody();

                        // 旧收藏按消息体内容推断类型
                        if (!TextUtils.isEmpty(body) && collection.getCreateTime() < AppConfig.CorrectionTIME) {
                            // Checks run in order (audio, image, video, file), and the first match
                            // sets the type. An item already typed 9 or 3 ends up as 3 when no
                            // earlier check matches, and anything else becomes 5. Items created on
                            // or after CorrectionTIME, or with an empty body, keep their server
                            // type.
                            if (FileUtil.judgeStringIsAudio(body)) {
                                collection.setType(4);
                            } else if (FileUtil.judgeStringIsImg(body)) {
                                collection.setType(1);
                            } else if (FileUtil.judgeStringIsVideo(body)) {
                                collection.setType(2);
                            } else if (FileUtil.judgeStringIsFile(body) || collection.getType() == 9 || collection.getType() == 3) {
                                collection.setType(3);
                            } else {
                                collection.setType(5);
                            }
                        }

                        // Every returned item is added, whether or not its type was rewritten.
                        collectionData.add(collection);
                    }
                }

                if (collectionData.size() > 0) {
                    llCollect.setVisibility(View.VISIBLE);
                } else {
                    llCollect.setVisibility(View.GONE);
                }

                searchCollectAdapter.setCollectionDataList(collectionData);
            }

            @Override
            public void onError(String error) {
            }
        });

        // Runs right after the request is issued, before any asynchronous reply, so it shows
        // collectionData as it stands now (just cleared by afterTextChanged) and the section stays
        // hidden until onSuccess fills it.
        if (collectionData.size() > 0) {
            llCollect.setVisibility(View.VISIBLE);
        } else {
            llCollect.setVisibility(View.GONE);
        }

        searchCollectAdapter.setCollectionDataList(collectionData);
    }


    /**
     * Keeps all four adapters on the same keyword; called with "" when the box is cleared.
     */
    private void setAdapterKeyWord(String word){
        adapterSingle.setKeyWord(word);
        adapterGroup.setKeyWord(word);
        adapterChatContent.setKeyWord(word);

        searchCollectAdapter.setKeyWord(word);
    }


    @Override
    @OnClick({R.id.tv_person_more, R.id.tv_group_more, R.id.tv_record_more,R.id.tv_collect_more})
    public void onClick(View v) {
        // Each "more" button hands the next screen the current keyword and that section's list,
        // cast to a raw ArrayList. The chat-record list passed here is whatever the last
        // searchRecord returned, which may be null.
        switch (v.getId()) {

            case R.id.tv_person_more:

                model = ONLYSINGLE;

                TSearchFriendFragment.start(TSearchChatFragment.this, keyWord, "singlechat", ONLYSINGLE,(ArrayList) tSearchChatBeansSingleList);
                break;

            case R.id.tv_group_more:

                model = ONLYGROUP;

                TSearchFriendFragment.start(TSearchChatFragment.this, keyWord,"group", ONLYGROUP,(ArrayList) tSearchChatBeanGroupList);

                break;
            case R.id.tv_record_more:

                model = ONLYCHATCONTENT;

                TSearchFriendFragment.start(TSearchChatFragment.this, keyWord,"chatcontent", ONLYCHATCONTENT,(ArrayList) tSearchChatBeansChatContentList);

                break;

            case R.id.tv_collect_more:

                model = ONLYCOLLECTION;

                TSearchCollectFragment.start(TSearchChatFragment.this, keyWord,"url_collection",(ArrayList) collectionData);

                break;
        }
    }

    /**
     * Only a back key-down is handled. If Jzvd.backPress reports that it consumed the press, the
     * screen stays open.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (Jzvd.backPress()) {
                return;
            }

            TSearchChatFragment.this.back();
        }
    }

    /**
     * Stops and releases every video player, clears saved progress for all entries by passing
     * null, and stops voice playback, all before goBack, so no media keeps playing after the
     * screen is left.
     */
    public void back() {

        JCVideoPlayer.backPress();
        JCMediaManager.instance().releaseMediaPlayer();
        Jzvd.releaseAllVideos();
        JZUtils.clearSavedProgress(getContext(), null);

        Jzvd.goOnPlayOnPause();
        /**语音停止播放*/
        VoiceManager.instance().stop();

        goBack();

    }

}
