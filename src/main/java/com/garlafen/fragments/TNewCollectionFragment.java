/*
 * Shows the user's saved collection items in four tabs hosted by a ViewPager2, each tab a
 * TCollectionChildFragment created on demand, and runs keyword searches over them. start opens
 * this screen through newIntent with an optional toUserId that is passed to every child page. Each
 * edit of the search box pushes the keyword to every created child. A non-empty keyword fetches up
 * to 1000 collection entries for the current tab, converts each into a ChatMessage and a
 * CollectionData, keeps those that match the tab, and hands both lists to that tab's child.
 * Clearing the box hides the keyboard and reloads the current child's normal data; leaving the
 * screen, changing pages or a child item click stops playback.
 */
package com.garlafen.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio_x.VoiceManager;
import com.zenbevel.ichat.audio_x.VoicePlayer;
import com.zenbevel.ichat.bean.collection.CollectionEvery;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.DES;
import com.zenbevel.ichat.view.jzvideo.JCMediaManager;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayer;
import com.zenbevel.ichat.view.jzvideo.JZUtils;
import com.zenbevel.ichat.view.jzvideo.Jzvd;
import com.zenbevel.ichat.view.jzvideo.JzvdStd;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.bean.CollectionData;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TNewCollectionFragment extends EasyFragment {

    private EditText searchEdit;
    private TabLayout tabCollection;
    private ViewPager2 vpCollection;

    /**
     * Opens the screen with no target user; the bundle then holds a null toUserId.
     */
    public static void start(EasyFragment fragment) {
        start(fragment, null);
    }

    public static void start(EasyFragment fragment, String toUserId) {
        Bundle bundle = new Bundle();
        bundle.putString("toUserId", toUserId);
        fragment.newIntent(GarlaFenTrancode.t_code_me_fav, bundle);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_new_collection;
    }

    @Override
    protected void onCreateView(Bundle bundle, boolean b) {
        if (b) {
            initActionBar();
            initView();
        }
    }


    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs on every edit, so each keystroke that leaves a non-empty keyword starts a new
        // request; responses that no longer match the box are dropped in queryChatMessage.
        @Override
        public void afterTextChanged(Editable s) {
            String keyword = s.toString().trim();
            for (int i = 0; i < fragmentList.size(); i++) {
                // Pages not yet created are null in fragmentList and are skipped, so they receive
                // no keyword.
                if (fragmentList.get(i) != null) {
                    fragmentList.get(i).setSearchKeyword(keyword);
                }
            }
            if (!TextUtils.isEmpty(keyword)) {
                queryChatMessage(keyword);
            }else {
                hideInput();
                // The current page's child must already be stored in fragmentList, which holds
                // once ViewPager2 has created the visible page.
                fragmentList.get(vpCollection.getCurrentItem()).initData();
            }
        }
    };

    private void initActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_01_L036"));
    }

    /**
     * Label colours for the selected and unselected tabs, resolved in initView before any tab is
     * styled.
     */
    private int selectedTextColor;
    private int textColor;
    /**
     * Indexed by page position and filled lazily in createFragment. An entry is null until its
     * page has been created.
     */
    private List<TCollectionChildFragment> fragmentList;

    private void initView() {
        // getArguments() must be non-null here; both start overloads always supply a bundle.
        String toUserId = getArguments().getString("toUserId");
        final List<String> titleList = new ArrayList<>();
        titleList.add(InternationalizationHelper.getString("A02_07_L001"));
        titleList.add(InternationalizationHelper.getString("A02_04_L234"));
        titleList.add(InternationalizationHelper.getString("A02_04_L235"));
        titleList.add(InternationalizationHelper.getString("A02_07_L004"));
        selectedTextColor = ContextCompat.getColor(getContext(), R.color.Grey_900);
        textColor = ContextCompat.getColor(getContext(), R.color.Grey_700);
        // Pre-filled with nulls so createFragment can call set(pos, ...) in any order; an empty
        // list would throw IndexOutOfBoundsException on set.
        fragmentList = new ArrayList<>(Collections.nCopies(titleList.size(), (TCollectionChildFragment) null));
        tabCollection = (TabLayout) findViewById(R.id.tab_collection);
        vpCollection = (ViewPager2) findViewById(R.id.vp_collection);
        // Swiping is disabled, so pages change only through the tabs.
        vpCollection.setUserInputEnabled(false);
        vpCollection.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return titleList.size();
            }

            @Override
            public Fragment createFragment(int pos) {
                // The page index becomes the child's type, the same index queryChatMessage sends
                // as the query type.
                TCollectionChildFragment collectionChildFragment = TCollectionChildFragment.newInstance(pos, toUserId);
                collectionChildFragment.setClickListener(new AdapterOnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position) {
                        // An item click in any child stops all playback and closes this screen.
                        doback();
                    }


                });
                // Storing the instance by page index lets the text watcher, queryChatMessage and
                // onKeyDown reach the child later.
                fragmentList.set(pos, collectionChildFragment);
                collectionChildFragment.setEasyFragment(TNewCollectionFragment.this);
                return collectionChildFragment;
            }
        });
        new TabLayoutMediator(tabCollection, vpCollection, (tab, position) -> {
            tab.setText(titleList.get(position));
        }).attach();

        vpCollection.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Every scroll-state change stops voice playback, so audio from one tab does not
                // keep playing on another.
                VoicePlayer.instance().stop();
                super.onPageScrollStateChanged(state);
            }
        });
        searchEdit = (EditText) findViewById(R.id.t_fragment_search_edit);
        searchEdit.setHint(InternationalizationHelper.getString("A01_04_H001"));
        searchEdit.addTextChangedListener(textWatcher);
        // Runs after the mediator has attached, so the tabs exist; each gets an inflated custom
        // view with the same title.
        for (int i = 0; i < tabCollection.getTabCount(); i++) {
            TabLayout.Tab tab = tabCollection.getTabAt(i);
            if (tab != null) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.tabitem, null);
                TFontSizeUtil.onReSizeFontSizeWithView(v);
                ((TextView) (v.findViewById(R.id.tab_text))).setText(titleList.get(i));
                tab.setCustomView(v);
            }
        }
        // Styles the initially selected tab by hand, since the listener added below does not fire
        // for a tab that is already selected.
        updateTabTextView(tabCollection.getTabAt(tabCollection.getSelectedTabPosition()), true);
        tabCollection.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void doback() {
        // Stops and releases the video players and stops voice playback before leaving the screen.
        JCVideoPlayer.backPress();
        JCMediaManager.instance().releaseMediaPlayer();
        JzvdStd.backPress();
        Jzvd.releaseAllVideos();
        JZUtils.clearSavedProgress(getContext(), null);
        Jzvd.goOnPlayOnPause();
        VoicePlayer.instance().stop();
        VoiceManager.instance().stop();
        this.goBack();
    }

    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        // Tabs without a custom view keep their default look.
        if (tab.getCustomView() == null) return;
        if (isSelect) {
            TextView tv = tab.getCustomView().findViewById(R.id.tab_text);
            tv.setTextColor(selectedTextColor);
            tv.setText(tab.getText());
        } else {
            TextView tv = tab.getCustomView().findViewById(R.id.tab_text);
            tv.setTextColor(textColor);
            tv.setText(tab.getText());
        }
    }

    /**
     * 查询聊天信息
     */
    private void queryChatMessage(String keyword) {
        // messages and collectionDataList are filled in the same order, so index i in one matches
        // index i in the other.
        List<ChatMessage> messages = new ArrayList<>();
        List<CollectionData> collectionDataList = new ArrayList<>();
        // The tab is captured at request time, so a late response still goes to the tab it was
        // made for even if the user has switched tabs.
        final int type = vpCollection.getCurrentItem();
        // Asks for page 0 with a page size of 1000, so at most 1000 matches are returned for a
        // keyword.
        ChatInternetHelper.getCollectList(getCurrentContext(), type, 0, 1000, keyword, new RequestResult<List<CollectionEvery>>() {
            @Override
            public void onSuccess(List<CollectionEvery> data) {
                // Drops responses for an outdated keyword: typing "ab" then "abc" sends two
                // requests, and if the "ab" result arrives while the box reads "abc" it is
                // ignored.
                if (!keyword.equals(searchEdit.getText().toString().trim())) {
                    return;
                }
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        CollectionEvery every = data.get(i);
                        // Entries with an empty body are skipped entirely.
                        if (!TextUtils.isEmpty(every.getBody())) {
                            ChatMessage message = new ChatMessage();
                            message.setFromUserId(every.getFrom());
                            message.setFrom(every.getFrom());
                            message.setFromUserName(every.getFromNickname());
                            // For entries created before AppConfig.CorrectionTIME the message type
                            // is inferred from the body: audio 3, image 2, video 6, file 9,
                            // checked in that order; otherwise a stored type of 9 or 3 gives 9,
                            // and anything else gives 1. Newer entries map their stored type
                            // through collectionTypeToChatMessageType.
                            if (every.getCreateTime() < AppConfig.CorrectionTIME) {
                                if (FileUtil.judgeStringIsAudio(every.getBody())) {
                                    message.setType(3);
                                } else if (FileUtil.judgeStringIsImg(every.getBody())) {
                                    message.setType(2);
                                } else if (FileUtil.judgeStringIsVideo(every.getBody())) {
                                    message.setType(6);
                                } else if (FileUtil.judgeStringIsFile(every.getBody())) {
                                    message.setType(9);
                                } else if (every.getType() == 9 || every.getType() == 3) {
                                    message.setType(9);
                                } else {
                                    message.setType(1);
                                }
                            } else {
                                message.setType(ChatInternetHelper.collectionTypeToChatMessageType(every.getType()));
                            }
                            // Drops voice messages on tab 1 and file messages on tab 2 before any
                            // further work; the switch below filters by tab again.
                            if ((type == 1 || type == 2) && ((type == 1 && message.getType() == 3) || (type == 2 && message.getType() == 9))) {
                                continue;
                            }
                            message.setContent(every.getBody());
                            message.setPacketId(every.getMsgId());
                            message.setFilePath(every.getBody());
                            message.setAvatarUrl(every.getAvatarUrl());
                            message.setFileSize(every.getFileSize());
                            message.setFileName(every.getFileName());
                            if (message.getType() == 3) {
                                // The duration must be an integer string for voice items;
                                // otherwise the length is left unset.
                                try {
                                    // A non-numeric or missing duration leaves the voice length
                                    // unset instead of failing the whole result.
                                    message.setTimeLen(Integer.parseInt(every.getDuration()));
                                } catch (NumberFormatException e) {
                                    // leave the length unset
                                }
                            }
                            // Runs on the fully filled message before its content is copied into
                            // collectionData.
                            DES.decryptDES(message);
                            CollectionData collectionData = new CollectionData();
                            collectionData.setUserId(message.getFromUserId());
                            collectionData.setNickName(message.getFromUserName());
                            collectionData.setTime(every.getCreateTime());
                            collectionData.setMsgId(every.getMsgId());
                            collectionData.setContent(message.getContent());
                            collectionData.setAvatarUrl(message.getAvatarUrl());
                            collectionData.setEmojiId(every.getEmojiId());
                            // Maps the message type to the display type: 1 to 5 and 29 to 7 (both
                            // keep text), 2 to 1 (image URL), 3 to 4 (voice path and length), 6 to
                            // 2 (video path), 9 to 3 (file name, URL and size). Any other type
                            // leaves the display type unset.
                            if (message.getType() == 1) {
                                collectionData.setType(5);
                                collectionData.setText(message.getContent());
                            } else if (message.getType() == 29) {
                                collectionData.setType(7);
                                collectionData.setText(message.getContent());
                            } else if (message.getType() == 2) {
                                collectionData.setType(1);
                                collectionData.setCollectImgUrl(message.getContent());
                            } else if (message.getType() == 3) {
                                collectionData.setType(4);
                                collectionData.setVoiceFilePath(message.getFilePath());
                                collectionData.setTimeLen(message.getTimeLen());
                                collectionData.setContent(message.getContent());
                            } else if (message.getType() == 6) {
                                collectionData.setType(2);
                                collectionData.setFilePath(message.getFilePath());
                                collectionData.setVideoPath(message.getContent());
                                collectionData.setContent(message.getContent());
                            } else if (message.getType() == 9) {
                                collectionData.setType(3);
                                collectionData.setFileName(message.getFileName());
                                collectionData.setText(message.getFileName());
                                collectionData.setFileUrl(message.getContent());
                                collectionData.setFileSize(message.getFileSize());
                            }
                            // Per-tab filter: tab 0 keeps types 2 and 6, tab 1 keeps type 9, tab 2
                            // keeps type 3, and tab 3 keeps everything.
                            switch (type) {
                                case 0:
                                    if (message.getType() == 2 || message.getType() == 6) {
                                        collectionDataList.add(collectionData);
                                        messages.add(message);
                                    }
                                    break;
                                case 1:
                                    if (message.getType() == 9) {
                                        collectionDataList.add(collectionData);
                                        messages.add(message);
                                    }
                                    break;
                                case 2:
                                    if (message.getType() == 3) {
                                        collectionDataList.add(collectionData);
                                        messages.add(message);
                                    }
                                    break;
                                default:
                                    collectionDataList.add(collectionData);
                                    messages.add(message);
                                    break;
                            }
                        }
                    }
                }
                // The result goes to the fragment of the tab the request was made for.
                fragmentList.get(type).updataSearch(collectionDataList, messages);
            }

            // Errors are ignored, so the child keeps whatever list it showed before.
            @Override
            public void onError(String errorMsg) {

            }
        });

    }


    @Override
    public void onDestroyView() {
        // Stops and releases video and voice playback before the view is torn down.
        JCVideoPlayer.backPress();
        JzvdStd.backPress();
        Jzvd.releaseAllVideos();
        JZUtils.clearSavedProgress(getContext(), null);
        Jzvd.goOnPlayOnPause();
        VoicePlayer.instance().stop();
        VoiceManager.instance().stop();
        super.onDestroyView();
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the child of the visible page, which must already be stored in
        // fragmentList.
        fragmentList.get(vpCollection.getCurrentItem()).onKeyDown(keyCode, event);
    }
}
