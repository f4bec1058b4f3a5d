/*
 * A search screen that looks up a keyword across news, goods, moments, collections and the local
 * contact, group and chat-record store, and shows each kind of result in its own section. It has
 * two modes. An empty model gives a combined overview: small remote pages and the local database
 * results, with no paging. A named model gives a single-category list with load-more paging.
 * onViewCreated reads the launch arguments, then builds the action bar, the sections and the date
 * picker, and runs an initial search. The search button, the load-more listener and the date
 * picker all feed searchAll, which fills the shared result lists; setNewsData then pushes those
 * lists to the adapters and sets which sections are visible.
 */
package com.garlafen.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.bean.collection.CollectionEvery;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.view.ClearEditText;
import com.zenbevel.ichat.view.datepicker.CustomDateSearchTimePicker;
import com.zenbevel.ichat.view.jzvideo.JCMediaManager;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayer;
import com.zenbevel.ichat.view.jzvideo.JZUtils;
import com.zenbevel.ichat.view.jzvideo.Jzvd;
import com.zenbevel.ichat.view.rv.ItemDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TimeSearchCircleAdapter;
import com.garlafen.data.HomeSearchData;
import com.garlafen.data.TSearchChatBean;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.chat.TSearchFriendFragment;
import com.garlafen.fragments.chat.TSearchRelevantRecordFragment;
import com.garlafen.fragments.chat.adapter.TSearchChatAdapter;
import com.garlafen.fragments.chat.adapter.TSearchCollectAdapter;
import com.garlafen.fragments.home.adapter.TGoodsAdapter;
import com.garlafen.fragments.home.adapter.TnewsAdapter;
import com.garlafen.fragments.home.internet.HomeApi;
import com.garlafen.fragments.time.net.TimeApiHelper;
import com.garlafen.utils.FileUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each category button or "more" link opens a new instance of this fragment in single-category
 * mode, so one class serves both the overview and every drill-down list.
 */
public class TSearchHomeFragment extends EasyFragment {


    /**
     * Opens the combined overview: empty model and keyword, no user, not the friend-moments
     * variant.
     */
    public static void start(EasyFragment fragment) {
        start(fragment, "", "", false, null);
    }

    /**
     * Opens a moments-only search for one user; isTimeFromFriend makes initView show the
     * publish-date filter and routes searchAll to TimeApiHelper with this userId.
     */
    public static void startFromTime(EasyFragment fragment, String userId) {
        start(fragment, ONLYTIME, "", true, userId);
    }

    /**
     * The bundle keys here must match the ones read back in onViewCreated; newIntent hands the
     * bundle to the screen registered under t_code_search_home.
     */
    public static void start(EasyFragment fragment, String model, String keyWord, boolean isTimeFromFriend, String userId) {
        Bundle data = new Bundle();
        data.putString("model", model);
        data.putString("keyWord", keyWord);
        data.putBoolean("isTimeFromFriend", isTimeFromFriend);
        data.putString("userId", userId);
        fragment.newIntent(GarlaFenTrancode.t_code_search_home, data);
    }

    //全部
    private ClearEditText et_search;
    /**
     * A 5dp divider used only by the news list; it is built in initView before initNewsRc so it
     * exists when that method adds it.
     */
    private ItemDivider itemDivider;
    @BindView(R.id.rootview)
    SmartRefreshLayout rootview;
    @BindView(R.id.ll_news)
    LinearLayout llNews;
    @BindView(R.id.rc_news)
    RecyclerView rcNews;
    /**
     * News results, cleared when a search starts at page 0, appended on load-more and filtered in
     * place when a search narrows.
     */
    private List<HomeSearchData.NewsList> newsList;
    /**
     * Zero-based page number sent to HomeApi: reset to 0 by a non-narrowing search and raised by
     * the load-more listener.
     */
    private int pageIndex;
    /**
     * Page size requested from the server, set in searchAll: 3 in the overview, 10 in a single
     * category and 10000 for a dated friend-moments query. setRootViewEnableLoadMore also uses it
     * as its threshold.
     */
    private int pageSize;
    @BindView(R.id.tv_news)
    TextView tvNews;
    @BindView(R.id.tv_news_more)
    TextView tvNewsMore;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.rc_shop)
    RecyclerView rcShop;
    /**
     * goodsList is passed to this adapter once and never reassigned, and goods updates only call
     * notifyDataSetChanged, so the list must keep being changed in place.
     */
    private TGoodsAdapter tGoodsAdapter;
    private List<HomeSearchData.GoodsList> goodsList;
    private List<HomeSearchData.EmojiList> emojiList;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.tv_shop_more)
    TextView tvShopMore;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.rc_time)
    RecyclerView rcTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time_more)
    TextView tvTimeMore;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.rc_collect)
    RecyclerView rcCollect;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_collect_more)
    TextView tvCollectMore;
    private TSearchCollectAdapter searchCollectAdapter;
    private TimeSearchCircleAdapter tTimeCircleAdapter;
    private List<CollectionEvery> collectionList;
    @BindView(R.id.ll_publish_time)
    LinearLayout llPublishTime;

    @BindView(R.id.tv_publish_time)
    TextView tvPublishTime;
    // 文章
    @BindView(R.id.bt_news)
    Button btNews;
    @BindView(R.id.ll_news_bottom)
    LinearLayout llNewsBottom;

    @BindView(R.id.bt_collect)
    Button btCollect;

    @BindView(R.id.bt_contact)
    Button btContact;
    @BindView(R.id.ll_shop_bottom)
    LinearLayout llShopBottom;

    @BindView(R.id.bt_time)
    Button btTime;
    @BindView(R.id.ll_time_bottom)
    LinearLayout llTimeBottom;
    @BindView(R.id.bt_record)
    Button btRecord;
    @BindView(R.id.ll_chat_record)
    LinearLayout llChatRecord;
    @BindView(R.id.rc_record)
    RecyclerView rcRecord;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_record_more)
    TextView tvRecordMore;
    @BindView(R.id.ll_person)
    LinearLayout llPerson;
    @BindView(R.id.rc_person)
    RecyclerView rcPerson;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_person_more)
    TextView tvPersonMore;

    /**
     * Moments results, handled like newsList; TimeSearchCircleAdapter gets them through
     * setmMessages.
     */
    private List<PublicMessage> timeList;
    // 发表时间
    private String currentDate;
    private int type = 0;
    private CustomDateSearchTimePicker customDatePicker;
    /**
     * Paging cursor for TimeApiHelper.search: the id of the last moment received. It is null on
     * page 0 so the server starts from the newest.
     */
    private String messageId;
    /**
     * The current search text: it comes from the launch arguments, is overwritten from the search
     * box on each search press, and is passed on when another search screen is opened.
     */
    private String keyWord;
    /**
     * Public so other screens can open this fragment in moments-only mode with it.
     */
    public static final String ONLYTIME = "only_time";
    private final String ONLYNEWS = "only_news";
    private final String ONLYGOOD = "only_good";
    private final String ONLYSINGLE = "only_single";
    private final String ONLYGROUP = "only_group";
    private final String ONLYCHATCONTENT = "only_chatcontent";
    private final String ONLYCOLLECTION = "only_collection";
    /**
     * Selected category, one of the ONLY* constants; empty means the combined overview.
     */
    private String model;
    @BindView(R.id.ll_select_model)
    LinearLayout llSelectModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        goodsList = new ArrayList<>();
        newsList = new ArrayList<>();
        timeList = new ArrayList<>();
        collectionData = new ArrayList<>();
        model = getArguments().getString("model");
        keyWord = getArguments().getString("keyWord");
        isTimeFromFriend = getArguments().getBoolean("isTimeFromFriend");
        userId = getArguments().getString("userId");
        // Seeds the narrowing check with the launch keyword, so a first press with longer text
        // filters the initial results instead of fetching again.
        lastSearchContent = keyWord;
        if (!TextUtils.isEmpty(model) && model.equals(ONLYTIME)) {

        } else if (ONLYNEWS.equals(model)) {

        } else if (ONLYCOLLECTION.equals(model)) {

        } else if (ONLYGOOD.equals(model)) {

        }
        // initData must run last because searchAll ends in setNewsData, which needs the adapters
        // that initView creates.
        initActionBar();
        initView();
        initData();
    }

    private void initView() {
        // In the overview, results are capped at three per category, so paging and refresh are
        // off. The category buttons are shown and the date filter is hidden.
        if (TextUtils.isEmpty(model)) {
            rootview.setEnableLoadMore(false);
            rootview.setEnableRefresh(false);
            llSelectModel.setVisibility(View.VISIBLE);
            llPublishTime.setVisibility(View.GONE);
        } else {
            // In a single-category mode, only the matching section stays visible, and its bottom
            // bar is hidden.
            if (model.equals(ONLYNEWS)) {
                llNews.setVisibility(View.VISIBLE);
                llNewsBottom.setVisibility(View.GONE);
            } else {
                llNews.setVisibility(View.GONE);
            }
            if (model.equals(ONLYGOOD)) {
                llShop.setVisibility(View.VISIBLE);
                llShopBottom.setVisibility(View.GONE);
            } else {
                llShop.setVisibility(View.GONE);
            }
            if (model.equals(ONLYCOLLECTION)) {
                llCollect.setVisibility(View.VISIBLE);
                llCollectBottom.setVisibility(View.GONE);
            } else {
                llCollectBottom.setVisibility(View.GONE);
            }
            if (model.equals(ONLYCHATCONTENT)) {
                llChatRecord.setVisibility(View.VISIBLE);
                llRecordBottom.setVisibility(View.GONE);
            } else {
                llChatRecord.setVisibility(View.GONE);
            }
            if (model.equals(ONLYTIME)) {
                llTime.setVisibility(View.VISIBLE);
                llTimeBottom.setVisibility(View.GONE);
                // The publish-date filter only appears for the per-user moments search opened by
                // startFromTime.
                if (isTimeFromFriend) {
                    llPublishTime.setVisibility(View.VISIBLE);
                }
            } else {
                llTime.setVisibility(View.GONE);
            }
            rootview.setEnableLoadMore(true);
            rootview.setEnableRefresh(false);
            llSelectModel.setVisibility(View.GONE);
            // Load-more asks for the next page. Because pageIndex is now above 0, searchAll
            // appends to the lists instead of clearing them.
            rootview.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    pageIndex++;
                    searchAll(false);
                }
            });
        }
        imm = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        itemDivider = new ItemDivider()
                .setDividerWith(ScreenUtil.dp2px(getCurrentContext(), 5))
                .setDividerColor(getResources().getColor(R.color.color_F2F2F2));
        // initNewsRc uses the itemDivider built just above. initRecyclerView creates the chat
        // adapters that setAdapterKeyWord later touches.
        initTimeRc();
        initNewsRc();
        initShopRc();
        initCollectRc();
        initRecyclerView();
        initPickData();
    }

    private void initPickData() {
        // The current time is formatted as "yyyy-MM-dd HH:mm", and splitting on the space keeps
        // just the "yyyy-MM-dd" part. That part is the picker's starting day and its upper bound.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        currentDate = now.split(" ")[0];
        customDatePicker = new CustomDateSearchTimePicker(getCurrentContext(), new CustomDateSearchTimePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The chosen day goes into currentDate, which the label shows and the picker
                // reopens at, and into checkDate, which TimeApiHelper.search filters by. With
                // checkDate set, searchAll clears timeList and asks for up to 10000 moments in a
                // single call, so the day's results replace the old list instead of being
                // appended.
                if (currentDate != null) {
                    currentDate = time.split(" ")[0];
                    checkDate = time.split(" ")[0];
                    tvPublishTime.setText(currentDate);
                    long begin = TimeUtils.string2YM(currentDate) / 1000;
                    imgPublishTime.setImageResource(R.mipmap.icon_arrow_stroke_down);
                    searchAll(false);
                }
            }
        }, "1900-01-01 00:00", now);
        // Turns off looping in the picker's wheels.
        customDatePicker.setIsLoop(false);
    }

    private void initCollectRc() {
        // The collection, person, group and record lists use a wider 25dp white divider, unlike
        // the 5dp grey one on news.
        ItemDivider itemDivider = new ItemDivider()
                .setDividerWith(ScreenUtil.dp2px(getCurrentContext(), 25))
                .setDividerColor(getResources().getColor(com.media.ui.R.color.white));
        rcCollect.addItemDecoration(itemDivider);
        rcCollect.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        searchCollectAdapter = new TSearchCollectAdapter(getCurrentContext());
        searchCollectAdapter.setEasyFragment(this);
        searchCollectAdapter.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int pos) {

            }
        });
        rcCollect.setAdapter(searchCollectAdapter);

    }

    private void initShopRc() {
        // The goods list gets a 10dp white divider.
        tGoodsAdapter = new TGoodsAdapter(goodsList, getCurrentContext(), this);
        rcShop.setAdapter(tGoodsAdapter);
        ItemDivider itemDivider = new ItemDivider()
                .setDividerWith(ScreenUtil.dp2px(getCurrentContext(), 10))
                .setDividerColor(getResources().getColor(com.media.ui.R.color.white));
        rcShop.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rcShop.addItemDecoration(itemDivider);
    }

    private void initNewsRc() {
        tnewsAdapter = new TnewsAdapter(getCurrentContext(), this);
        rcNews.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rcNews.addItemDecoration(itemDivider);
        rcNews.setAdapter(tnewsAdapter);
    }

    private void initTimeRc() {
        // The moments adapter gets the refresh layout and its own RecyclerView, and is put in
        // search mode before it is attached.
        tTimeCircleAdapter = new TimeSearchCircleAdapter(this, getCurrentContext(), false, rootview, rcTime);
        rcTime.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        tTimeCircleAdapter.setSearch(true);
        rcTime.setAdapter(tTimeCircleAdapter);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment closes the keyboard. When it is shown again and is the activity's
        // current fragment, the action bar is rebuilt; this reinstalls the search view and puts
        // keyWord back into it.
        if (hidden) {
            hideInput();
        } else if (!hidden && ((GarlaFenMainActivity) getCurrentActivity()).getCurrentFragment() instanceof TSearchHomeFragment) {
            notifyRefreshActionBar();
        }
    }

    // 第一次进来，不要自动弹出软键盘
    private boolean isFirst = true;

    /**
     * Makes the search box focusable, focuses it and asks the input method to show the keyboard
     * for it.
     */
    public void setFocusEditTextAndShowSoftInput() {
        isFirst = false;
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        InputMethodManager manager = (InputMethodManager) et_search.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(et_search, 0);

    }


    private InputMethodManager imm;

    /**
     * Three TSearchChatAdapter instances, told apart by their type string, show local friends,
     * groups and matching chat records.
     */
    private void initRecyclerView() {
        tSearchChatBeansSingleList = new ArrayList<>();
        tSearchChatBeanGroupList = new ArrayList<>();
        collectionList = new ArrayList<>();
        tSearchChatBeansChatContentList = new ArrayList<>();
        adapterSingle = new TSearchChatAdapter(getCurrentContext(), "singlechat", tSearchChatBeansSingleList);
        adapterGroup = new TSearchChatAdapter(getCurrentContext(), "group", tSearchChatBeanGroupList);
        adapterChatContent = new TSearchChatAdapter(getCurrentContext(), "chatcontent", tSearchChatBeansChatContentList);

        adapterSingle.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int pos) {
                Bundle data = new Bundle();
                // pos indexes the same list the adapter was given, so a tap opens a one-to-one
                // chat with that friend's user id.
                data.putString("friend_user_id", tSearchChatBeansSingleList.get(pos).getFriend().getUserId());
                newIntent(GarlaFenTrancode.t_code_single_chat, data);
            }
        });


        adapterGroup.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int pos) {
                Bundle data = new Bundle();
                // Groups are stored as Friend rows too; their userId opens the group chat screen.
                data.putString("friend_user_id", tSearchChatBeanGroupList.get(pos).getFriend().getUserId());
                newIntent(GarlaFenTrancode.t_code_muc_chat, data);
            }
        });

        adapterChatContent.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int pos) {
                // searchChatData replaces this list object, but the listener reads the field at
                // tap time, so it reads the same list that was last given to the adapter.
                TSearchRelevantRecordFragment.start((EasyFragment) TSearchHomeFragment.this, keyWord, tSearchChatBeansChatContentList.get(pos));

            }

        });
        rcPerson.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rcGroup.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rcRecord.setLayoutManager(new LinearLayoutManager(getCurrentContext()));

        // One decoration instance is shared by all three local-result lists.
        ItemDivider itemDivider = new ItemDivider()
                .setDividerWith(ScreenUtil.dp2px(getCurrentContext(), 25))
                .setDividerColor(getResources().getColor(com.media.ui.R.color.white));
        rcPerson.addItemDecoration(itemDivider);
        rcGroup.addItemDecoration(itemDivider);
        rcRecord.addItemDecoration(itemDivider);
        rcPerson.setAdapter(adapterSingle);
        rcGroup.setAdapter(adapterGroup);
        rcRecord.setAdapter(adapterChatContent);
    }


    @Override
    public void initData() {
        // Only a single-category screen searches on open, starting from page 0 with the passed
        // keyword; the overview waits for the search button. searchAll itself does nothing for an
        // empty keyword.
        if (!TextUtils.isEmpty(model)) {
            pageIndex = 0;
            searchAll(false);
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_search_home;
    }

    /**
     * This can run more than once, from onViewCreated and from notifyRefreshActionBar, and each
     * run looks up et_search again in the freshly loaded title view.
     */
    private void initActionBar() {
        loadActionBarEditSearchView();
        et_search = getTitleContentView().findViewById(R.id.et_search);
        et_search.setClearIconVisible(true);
        et_search.setText(keyWord);
        et_search.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirst) {
                }
            }
        });

        // The left button leaves through back(), which stops media first. The right button runs
        // the search. The text watcher does nothing, so typing alone never searches.
        initTitleBarLImgSearchRText("", InternationalizationHelper.getString("A03_02_L003"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An empty box resets the screen through keyWordIsNull instead of searching.
                keyWord = et_search.getText().toString();
                if (TextUtils.isEmpty(keyWord)) {
                    keyWordIsNull();
                } else {
                    llSelectModel.setVisibility(View.GONE);
                    // Only the lengths are compared. If the new text is longer than the last
                    // search, the existing lists are filtered in memory and nothing is fetched.
                    // For example, "ca" then "cat" gives 3 > 2, so only local filtering runs.
                    // "cat" then "ca", or any first search, resets pageIndex to 0 and fetches
                    // again.
                    if (!TextUtils.isEmpty(lastSearchContent) && keyWord.length() > lastSearchContent.length()) {
                        searchAdd = true;
                    } else {
                        searchAdd = false;
                        pageIndex = 0;
                    }
                    lastSearchContent = keyWord;
                    setAdapterKeyWord(keyWord);
                    // Local friends, groups and chat records are searched only in the overview.
                    if (TextUtils.isEmpty(model)) {
                        searchChatData();
                    }
                    searchAll(searchAdd);
                }

            }
        }, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Puts the screen back to its no-keyword state. The date label returns to its default text,
     * checkDate is cleared and the arrow points up. The category buttons come back unless this is
     * the friend-moments variant. Every result section is hidden except the moments section in
     * moments mode. The remote result lists are emptied and their adapters told. The local chat
     * lists keep their contents, but their sections are hidden.
     */
    private void keyWordIsNull() {
        tvPublishTime.setText(InternationalizationHelper.getString("A01_04_L134"));
        checkDate = "";
        imgPublishTime.setImageResource(R.mipmap.icon_arrow_stroke_up);
        if (!isTimeFromFriend) {
            llSelectModel.setVisibility(View.VISIBLE);
        }
        llShop.setVisibility(View.GONE);
        llNews.setVisibility(View.GONE);
        if (!model.equals(ONLYTIME)) {
            llTime.setVisibility(View.GONE);
        }
        llPerson.setVisibility(View.GONE);
        llGroup.setVisibility(View.GONE);
        llChatRecord.setVisibility(View.GONE);
        llCollect.setVisibility(View.GONE);
        setAdapterKeyWord("");
        lastSearchContent = "";
        newsList.clear();
        goodsList.clear();
        timeList.clear();
        tTimeCircleAdapter.freshData();
        tnewsAdapter.notifyDataSetChanged();
        tGoodsAdapter.notifyDataSetChanged();
    }

    private TSearchChatAdapter adapterSingle;
    private TSearchChatAdapter adapterGroup;
    private TSearchChatAdapter adapterChatContent;


    private List<TSearchChatBean> tSearchChatBeansSingleList;
    private List<TSearchChatBean> tSearchChatBeanGroupList;
    private List<TSearchChatBean> tSearchChatBeansChatContentList;
    private List<CollectionEvery> collectionData;

    /**
     * Runs the local database search with the current keyword. Each list is created if null and
     * then cleared, so results never carry over from an earlier keyword.
     */
    private void searchChatData() {
        if (tSearchChatBeansSingleList == null) {
            tSearchChatBeansSingleList = new ArrayList<>();
        }
        tSearchChatBeansSingleList.clear();
        if (tSearchChatBeanGroupList == null) {
            tSearchChatBeanGroupList = new ArrayList<>();
        }
        tSearchChatBeanGroupList.clear();
        if (tSearchChatBeansChatContentList == null) {
            tSearchChatBeansChatContentList = new ArrayList<>();
        }
        tSearchChatBeansChatContentList.clear();
        if (collectionData == null) {
            collectionData = new ArrayList<>();
        }
        collectionData.clear();
        // Each Friend whose name matches is wrapped in a TSearchChatBean. The person section is
        // shown only when at least one match exists.
        List<Friend> singleDatas = FriendDao.getInstance().getFriendsLikeName(keyWord);
        TSearchChatBean tSearchChatBean;
        for (int i = 0; i < singleDatas.size(); i++) {
            tSearchChatBean = new TSearchChatBean();
            tSearchChatBean.setFriend(singleDatas.get(i));
            tSearchChatBeansSingleList.add(tSearchChatBean);
        }
        if (tSearchChatBeansSingleList.size() > 0) {
            llPerson.setVisibility(View.VISIBLE);
        } else {
            llPerson.setVisibility(View.GONE);
        }
        adapterSingle.setData(tSearchChatBeansSingleList);

        List<Friend> groupDatas = FriendDao.getInstance().getGroupsLikeName(keyWord);
        for (int i = 0; i < groupDatas.size(); i++) {
            tSearchChatBean = new TSearchChatBean();
            tSearchChatBean.setFriend(groupDatas.get(i));
            tSearchChatBeanGroupList.add(tSearchChatBean);
        }
        if (tSearchChatBeanGroupList.size() > 0) {
            llGroup.setVisibility(View.VISIBLE);
        } else {
            llGroup.setVisibility(View.GONE);
        }
        adapterGroup.setData(tSearchChatBeanGroupList);


        // The record search returns a new list that replaces the field; this list may be null.
        tSearchChatBeansChatContentList = FriendDao.getInstance().searchRecord(keyWord);

        // && binds tighter than ||, so the records section shows when there are results, or always
        // when the mode is ONLYCHATCONTENT.
        if (tSearchChatBeansChatContentList != null && tSearchChatBeansChatContentList.size() > 0 || ONLYCHATCONTENT.equals(model)) {
            llChatRecord.setVisibility(View.VISIBLE);
        } else {
            llChatRecord.setVisibility(View.GONE);
        }
        adapterChatContent.setData(tSearchChatBeansChatContentList);

    }

    private TnewsAdapter tnewsAdapter;

    /**
     * isAdd=true filters the current lists against a longer keyword without any network call.
     * isAdd=false fetches from the server, starting fresh at page 0 or appending on later pages.
     */
    private void searchAll(boolean isAdd) {
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        // The overview asks for 3 items per category and a single category asks for 10; a
        // friend-moments query may change this below.
        pageSize = TextUtils.isEmpty(model) ? 3 : 10;

        if (isAdd) {
            // Each list is copied before it is cleared, so the copy can be filtered back into the
            // original.
            List<HomeSearchData.NewsList> allNewsList = new ArrayList<>();
            List<HomeSearchData.GoodsList> allGoodsList = new ArrayList<>();
            List<PublicMessage> allTimeList = new ArrayList<>();
            List<CollectionEvery> allCollectList = new ArrayList<>(collectionData);
            allNewsList.addAll(newsList);
            allGoodsList.addAll(goodsList);
            allTimeList.addAll(timeList);
            newsList.clear();
            goodsList.clear();
            timeList.clear();
            collectionData.clear();
            for (int i = 0; i < allNewsList.size(); i++) {
                // Matching ignores case here. For example, with keyword "cat", a title "Cat Food"
                // is kept and "Dog Toys" is dropped. Goods match on name and moments on body text
                // in the same way.
                if (allNewsList.get(i).getTitle().toLowerCase().contains(keyWord.toLowerCase())) {
                    newsList.add(allNewsList.get(i));
                }
            }

            for (int i = 0; i < allGoodsList.size(); i++) {
                if (allGoodsList.get(i).getGdname().toLowerCase().contains(keyWord.toLowerCase())) {
                    goodsList.add(allGoodsList.get(i));
                }
            }
            for (int i = 0; i < allTimeList.size(); i++) {
                if (allTimeList.get(i).getBody().getText().toLowerCase().contains(keyWord.toLowerCase())) {
                    timeList.add(allTimeList.get(i));
                }
            }

            for (int i = 0; i < allCollectList.size(); i++) {
                // Only type 1 collections with a non-empty body survive narrowing, and this check
                // is case-sensitive, unlike the three above.
                if (allCollectList.get(i).getType() == 1) {
                     if (!TextUtils.isEmpty(allCollectList.get(i).getBody())&& allCollectList.get(i).getBody().contains(keyWord)) {
                        collectionData.add(allCollectList.get(i));
                    }
                }
            }

            setNewsData();
        } else {
            // Page 0 starts a fresh result set, and the moments cursor with it. Later pages from
            // load-more append to what is already shown.
            if (pageIndex == 0) {
                messageId = null;
                newsList.clear();
                goodsList.clear();
                timeList.clear();
                collectionData.clear();
            }


            // The per-user moments search uses its own API and is paged by the messageId cursor
            // rather than by pageIndex.
            if (isTimeFromFriend && ONLYTIME.equals(model)) {
                // Without a date, moments come 10 at a time. With a date, the whole day is
                // requested at once, replacing what is shown.
                if (TextUtils.isEmpty(checkDate)) {
                    pageSize = 10;
                } else {
                    timeList.clear();
                    pageSize = 10000;
                }
                TimeApiHelper.search(messageId, keyWord, checkDate, pageSize, userId, new RequestResult<List<PublicMessage>>() {
                    @Override
                    public void onSuccess(List<PublicMessage> result) {
                        // When rootview is null, finishLoadMore and the load-more update are
                        // skipped.
                        if (rootview != null) {
                            rootview.finishLoadMore();
                        }
                        if (result != null) {
                            if (result.size() > 0 && TextUtils.isEmpty(checkDate)) {
                                // The cursor only moves on undated, non-empty pages. A dated query
                                // always starts from the same point.
                                messageId = result.get(result.size() - 1).getMessageId();
                            }
                            timeList.addAll(result);
                            setRootViewEnableLoadMore(timeList.size());
                            setNewsData();
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            } else {

                // The type string picks the server-side category; it stays empty in the overview,
                // where all categories are requested together.
                String type = "";
                if (ONLYTIME.equals(model)) {
                    type = "msg";
                } else if (ONLYNEWS.equals(model)) {
                    type = "news";
                } else if (ONLYGOOD.equals(model)) {
                    type = "goods";
                } else if (ONLYCOLLECTION.equals(model)) {
                    type = "emoji";
                }
                HomeApi.search(keyWord, pageIndex, pageSize, type, new RequestResult<HomeSearchData>() {
                    @Override
                    public void onSuccess(HomeSearchData result) {
                        if (rootview == null) {
                            return;
                        }
                        // Only single-category screens have load-more turned on, so only they have
                        // a load-more to finish.
                        if (!TextUtils.isEmpty(model)) {
                            rootview.finishLoadMore();
                        }


                        // Each category that comes back non-null is appended and resets the
                        // load-more flag from its own running total, so the last non-null category
                        // decides the flag.
                        if (result.getNewsList() != null) {
                            newsList.addAll(result.getNewsList());
                            setRootViewEnableLoadMore(newsList.size());
                        }


                        if (result.getMsgList() != null) {
                            timeList.addAll(result.getMsgList());
                            setRootViewEnableLoadMore(timeList.size());
                        }


                        if (result.getGoodsList() != null) {
                            goodsList.addAll(result.getGoodsList());
                            setRootViewEnableLoadMore(goodsList.size());
                        }


                        if (result.getEmojiList() != null) {
                            // Every returned entry is added, whether or not its body is empty.
                            for (CollectionEvery every : result.getEmojiList()) {
                                // older entries get their type guessed from the body
                                if (!TextUtils.isEmpty(every.getBody())) {
                                    // For these entries the type is checked in this order: audio,
                                    // image, video, file, and anything else becomes 5. An entry
                                    // already typed 9 or 3 that is not audio, image or video
                                    // becomes 3.
                                    if (every.getCreateTime() < AppConfig.CorrectionTIME) {
                                        if (FileUtil.judgeStringIsAudio(every.getBody())) {
                                            every.setType(4);
                                        } else {
                                            if (FileUtil.judgeStringIsImg(every.getBody())) {
                                                every.setType(1);
                                            } else if (FileUtil.judgeStringIsVideo(every.getBody())) {
                                                every.setType(2);
                                            } else if (FileUtil.judgeStringIsFile(every.getBody()) || every.getType() == 9 || every.getType() == 3) {
                                                every.setType(3);
                                            } else {
                                                every.setType(5);
                                            }
                                        }
                                    }
                                }

                                collectionData.add(every);
                            }
                            setRootViewEnableLoadMore(collectionData.size());
                        }
                        setNewsData();
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
            }
        }
    }

    /**
     * The flag compares the running total with pageSize. For example, with pageSize 10, a first
     * page of 10 leaves load-more on and a first page of 7 turns it off.
     */
    private void setRootViewEnableLoadMore(int size) {
        if (rootview != null) {
            rootview.setEnableLoadMore(size >= pageSize);
        }
    }

    /**
     * Called after every search to refresh the sections. An empty keyword first runs the full
     * reset, and nothing more happens while any section view is null.
     */
    private void setNewsData() {
        if (TextUtils.isEmpty(keyWord)) {
            keyWordIsNull();
        }
        if (llNews == null || llShop == null || llTime == null || llCollect == null) {
            return;
        }
        //文章
        if (newsList.size() == 0 && !model.equals(ONLYNEWS)) {
            llNews.setVisibility(View.GONE);
        } else {
            llNews.setVisibility(View.VISIBLE);
        }
        //商品
        if (goodsList.size() == 0 && !model.equals(ONLYGOOD)) {
            llShop.setVisibility(View.GONE);
        } else {
            llShop.setVisibility(View.VISIBLE);
        }
        //时间
        if (timeList.size() == 0 && !model.equals(ONLYTIME)) {
            llTime.setVisibility(View.GONE);
        } else {
            llTime.setVisibility(View.VISIBLE);
        }
        if (collectionData.size() == 0 && !model.equals(ONLYCOLLECTION)) {
            llCollect.setVisibility(View.GONE);
        } else {
            llCollect.setVisibility(View.VISIBLE);
        }
        // model and keyword are set on the news adapter before its data.
        tnewsAdapter.setModel(model);
        tnewsAdapter.setKeyWord(keyWord);
        tnewsAdapter.setData(newsList);

        tGoodsAdapter.setModel(model);
        tGoodsAdapter.setKeyWord(keyWord);
        tGoodsAdapter.notifyDataSetChanged();

        tTimeCircleAdapter.setModel(model);
        tTimeCircleAdapter.setKeyWord(keyWord);
        // The moments adapter is given timeList after its mode and keyword are set.
        tTimeCircleAdapter.setmMessages(timeList);

        searchCollectAdapter.setCollectionDataList(collectionData);

    }

    private boolean isTimeFromFriend;
    @BindView(R.id.ll_collect_bottom)
    LinearLayout llCollectBottom;
    @BindView(R.id.ll_record_bottom)
    LinearLayout llRecordBottom;
    @BindView(R.id.ll_group_bottom)
    LinearLayout llGroupBottom;
    @BindView(R.id.ll_person_bottom)
    LinearLayout llPersonBottom;
    @BindView(R.id.ll_group)
    LinearLayout llGroup;
    @BindView(R.id.rc_group)
    RecyclerView rcGroup;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_group_more)
    TextView tvGroupMore;
    /**
     * The date chosen in the picker, as "yyyy-MM-dd"; empty or null means moments are not filtered
     * by date.
     */
    private String checkDate;
    private String userId;
    /**
     * The text of the previous search, used by the narrowing check; keyWordIsNull clears it.
     */
    private String lastSearchContent = "";
    /**
     * Result of the last narrowing check, passed to searchAll as isAdd.
     */
    private boolean searchAdd;

    /**
     * Passes the keyword to each of the seven adapters. The search button calls this before
     * results arrive, and keyWordIsNull calls it with "" to clear it everywhere.
     */
    private void setAdapterKeyWord(String keyWord) {
        adapterSingle.setKeyWord(keyWord);
        adapterGroup.setKeyWord(keyWord);
        adapterChatContent.setKeyWord(keyWord);
        searchCollectAdapter.setKeyWord(keyWord);
        tGoodsAdapter.setKeyWord(keyWord);
        tTimeCircleAdapter.setKeyWord(keyWord);
        tnewsAdapter.setKeyWord(keyWord);
    }


    @Override
    @OnClick({R.id.bt_collect, R.id.bt_contact, R.id.bt_news, R.id.bt_record, R.id.bt_time, R.id.ll_publish_time, R.id.tv_group_more, R.id.tv_person_more, R.id.tv_shop_more,
            R.id.tv_collect_more, R.id.tv_record_more, R.id.tv_news_more, R.id.tv_time_more})
    public void onClick(View view) {
        // News, goods, moments and collections open this fragment again in that category with the
        // current keyword. Contacts, groups and records open TSearchFriendFragment with the list
        // already found locally. The publish-time row opens the picker at currentDate.
        switch (view.getId()) {
            case R.id.bt_collect:
            case R.id.tv_collect_more:
                start(this, ONLYCOLLECTION, keyWord, false, null);
                break;
            case R.id.bt_contact:
                // bt_contact and tv_person_more open the same single-chat list but pass different
                // type strings, "contact" and "singlechat".
                TSearchFriendFragment.start(this, keyWord, "contact", "only_single", (ArrayList) tSearchChatBeansSingleList);
                break;
            case R.id.bt_news:
            case R.id.tv_news_more:
                start(this, ONLYNEWS, keyWord, false, null);
                break;
            case R.id.bt_record:
            case R.id.tv_record_more:
                TSearchFriendFragment.start(this, keyWord, "chatcontent", "only_chatcontent", (ArrayList) tSearchChatBeansChatContentList);
                break;
            case R.id.bt_time:
            case R.id.tv_time_more:
                start(this, ONLYTIME, keyWord, false, null);

                break;
            case R.id.ll_publish_time:
                customDatePicker.show(currentDate);
                break;
            case R.id.tv_group_more:
                TSearchFriendFragment.start(this, keyWord, "group", "only_group", (ArrayList) tSearchChatBeanGroupList);
                break;
            case R.id.tv_person_more:
                TSearchFriendFragment.start(this, keyWord, "singlechat", "only_single", (ArrayList) tSearchChatBeansSingleList);
                break;
            case R.id.tv_shop_more:
                start(this, ONLYGOOD, keyWord, false, null);

                break;
            default:
                break;
        }
    }

    @BindView(R.id.img_publish_time)
    ImageView imgPublishTime;

    public void onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down half of the back key is handled, so one press acts once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {


            // If the video player consumes the back press, the fragment stays open.
            if (Jzvd.backPress()) {
                return;
            }
            back();
        }
    }

    /**
     * Stops the video players, clears saved playback progress and stops voice playback before
     * leaving, so no media keeps playing after the screen closes.
     */
    public void back() {

        JCVideoPlayer.backPress();
        JCMediaManager.instance().releaseMediaPlayer();
        Jzvd.releaseAllVideos();
        JZUtils.clearSavedProgress(getContext(), null);
        Jzvd.goOnPlayOnPause();
        VoiceManager.instance().stop();
        goBack();

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirstInit) {
    }

    @Override
    public List<View> getExcludeTouchHideInputViews() {
        List<View> excludeTouchHideInputViews = new ArrayList<>();
        excludeTouchHideInputViews.add(et_search);

        return excludeTouchHideInputViews;
    }

    @Override
    public boolean isOutTouchHideSoftKeyboard() {
        return true;
    }
}
