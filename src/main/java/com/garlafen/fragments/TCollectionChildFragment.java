/*
 * Shows one tab of the user's saved collection, filtered by a page type from the fragment
 * arguments, with pull-to-refresh and load-more paging. getMyCollectionList fetches a page through
 * ChatInternetHelper using pageIndex, pageSize and keyword. afterGetData turns each entry into a
 * ChatMessage, decrypts it when flagged, and builds a matching CollectionData display item. It
 * keeps only the kinds the page type allows and passes both lists to the adapter. When toUserId is
 * set, tapping an item opens a popup that sends that message to the user over EventBus; otherwise
 * file items open a details screen. Most CollectionView contract methods return null or do
 * nothing.
 */
package com.garlafen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio_x.VoicePlayer;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.collection.CollectionEvery;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.event.SendCollectEvent;
import com.zenbevel.ichat.mvp.presenter.CollectionPresenter;
import com.zenbevel.ichat.mvp.view.CollectionContract;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.message.InstantMessageConfirm;
import com.zenbevel.ichat.ui.mucfile.MucFileBean;
import com.zenbevel.ichat.ui.mucfile.MucFileDetails;
import com.zenbevel.ichat.util.DES;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.jzvideo.JCMediaManager;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayer;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayerManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TCollectionAdapter;
import com.garlafen.adapter.XLinearLayoutManager;
import com.garlafen.bean.CollectionData;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.FileUtil;
import com.garlafen.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的Page页面
 */

public class TCollectionChildFragment extends Fragment implements CollectionContract.CollectionView {
    /**
     * Handed to the adapter in initView, so setEasyFragment must be called before onCreateView for
     * the adapter to receive it.
     */
    private EasyFragment easyFragment;
    private List<ChatMessage> mChatMessageList;
    /**
     * Page type as the switch in afterGetData uses it: 0 is images and videos, 1 is files, 2 is
     * voice and 3 is text.
     */
    private int type;
    /**
     * showMessageList and everyMessageList are appended together, so index i in both describes the
     * same entry. mChatMessageList also holds converted messages that the page type filters out.
     */
    private List<CollectionData> showMessageList;
    private RecyclerView rc_collection;
    private TCollectionAdapter adapter;
    private String toUserId;


    private int pageSize = 10;
    /**
     * Zero-based page number. Page 0 replaces the lists, and higher pages append to them.
     */
    private int pageIndex = 0;
    private CollectionPresenter collectionPresenter;
    private InstantMessageConfirm menuWindow;
    private List<ChatMessage> everyMessageList;
    private SmartRefreshLayout refreshLayout;


    public void setEasyFragment(EasyFragment easyFragment) {
        this.easyFragment = easyFragment;
    }

    /**
     * @param type 页面类型
     *             根据传入的类型进行数据调取
     */
    public static TCollectionChildFragment newInstance(int type, String toUserId) {
        // The type and toUserId in the arguments bundle are read back in initView.
        TCollectionChildFragment dzhChildFragMent = new TCollectionChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("toUserId", toUserId);
        dzhChildFragMent.setArguments(bundle);
        return dzhChildFragMent;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_collection_chaild, container, false);
        // The lists are created before initView and initData because initData clears them and the
        // refresh callbacks append to them.
        showMessageList = new ArrayList<>();
        mChatMessageList = new ArrayList<>();
        everyMessageList = new ArrayList<>();
        collectionPresenter = new CollectionPresenter(this);
        initView(view);
        initData();
        return view;
    }

    public void initData() {
        mChatMessageList.clear();
        showMessageList.clear();
        everyMessageList.clear();
        getMyCollectionList();
    }


    private void initView(View view) {
        // A missing type defaults to 0, the images and videos page.
        type = getArguments().getInt("type", 0);
        toUserId = getArguments().getString("toUserId");
        rc_collection = view.findViewById(R.id.rc_collection);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        adapter = new TCollectionAdapter(getContext(), type, toUserId);
        adapter.setEasyFragment(easyFragment);
        rc_collection.setLayoutManager(new XLinearLayoutManager(getContext()));
        rc_collection.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets to page 0, so afterGetData clears the accumulated lists before
                // adding the new results.
                pageIndex = 0;
                getMyCollectionList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex is advanced before the request, and onError steps it back if the
                // request fails.
                pageIndex += 1;
                getMyCollectionList();
            }
        });

        adapter.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int i) {
                try {
                    // With a target user, a tap opens the send popup for the tapped message.
                    // Without one, only items of view type 1 are opened as file details.
                    if (!TextUtils.isEmpty(toUserId)) {
                        Friend friend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), toUserId);
                        showPopuWindow(refreshLayout, friend, adapter.getChatMessageList().get(i));
                    } else {
                        if (adapter.getItemViewType(i) == 1) {
                            MucFileBean mucFileBean = new MucFileBean();
                            mucFileBean.setLocalFilePath(adapter.getmMessages().get(i).getFilePath());
                            mucFileBean.setUserId(adapter.getmMessages().get(i).getUserId());
                            mucFileBean.setName(adapter.getmMessages().get(i).getFileName());
                            mucFileBean.setUrl(adapter.getmMessages().get(i).getFileUrl());
                            mucFileBean.setNickname(adapter.getmMessages().get(i).getNickName());
                            mucFileBean.setSize(adapter.getmMessages().get(i).getFileSize());
                            mucFileBean.setTime(adapter.getmMessages().get(i).getTime());
                            // The file category comes from FileUtil.getFileType applied to the
                            // URL, then mapped to a group-file type.
                            mucFileBean.setType(FileUtil.getMucFileType(FileUtil.getFileType(mucFileBean.getUrl())));
                            MucFileDetails.start(getContext(), mucFileBean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 展示聊天消息框
     */
    private void showPopuWindow(View view, Friend friend, ChatMessage chatMessage) {
        // When the message is null, the popup is built with the constructor that takes no message.
        if (chatMessage != null) {
            menuWindow = new InstantMessageConfirm(getActivity(), new ClickListener(friend, chatMessage), friend, chatMessage);
        } else {
            menuWindow = new InstantMessageConfirm(getActivity(), new ClickListener(friend, chatMessage), friend);
        }
        // On dismissal, video and voice playback are stopped so media does not keep playing after
        // the popup closes.
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                JCVideoPlayer.backPress();
                JCMediaManager.instance().releaseMediaPlayer();
                VoicePlayer.instance().stop();
            }
        });
        //显示窗口  设置layout在PopupWindow中显示的位置
        menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sent with every list request, so setSearchKeyword only takes effect on the next fetch.
     */
    private String keyword = "";

    public void setSearchKeyword(String word) {
        this.keyword = word;
    }


    private AdapterOnItemClickListener clickListener;

    public void setClickListener(AdapterOnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void doback() {
        // Reports back navigation to the host as item 0. This relies on setClickListener having
        // been called.
        clickListener.onItemClickListener(0);
    }


    /**
     * 获取返回列表信息
     */
    public void getMyCollectionList() {
        ChatInternetHelper.getCollectList(getCurrentContext(), type, pageIndex, pageSize, keyword, new RequestResult<List<CollectionEvery>>() {
            @Override
            public void onSuccess(List<CollectionEvery> collectionEveries) {
                // The current pageIndex decides whether the refresh indicator or the load-more
                // indicator is finished.
                if (pageIndex == 0) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                afterGetData(collectionEveries);

            }

            @Override
            public void onError(String error) {
                // A failed page 0 leaves the lists as they were. For a later page, pageIndex steps
                // back so the next load-more asks for the same page again; for example, a failure
                // at index 2 returns it to 1, and the next load-more requests 2.
                if (pageIndex == 0) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                    pageIndex -= 1;
                }
            }
        });
    }

    public void afterGetData(List<CollectionEvery> collectionList) {
        // A null or empty page shows a toast and leaves the lists and the adapter unchanged.
        if (collectionList != null && collectionList.size() != 0) {
            if (pageIndex == 0) {
                mChatMessageList.clear();
                showMessageList.clear();
                everyMessageList.clear();
            }
            for (int i = 0; i < collectionList.size(); i++) {
                CollectionEvery collectionEvery = collectionList.get(i);
                // Entries with an empty body are skipped entirely.
                if (!TextUtils.isEmpty(collectionEvery.getBody())) {
                    ChatMessage chat = new ChatMessage();

                    chat.setFromUserId(collectionEvery.getFrom());
                    chat.setFrom(collectionEvery.getFrom());
                    chat.setFromUserName(collectionEvery.getFromNickname());


                    if (collectionEvery.getCreateTime() < AppConfig.CorrectionTIME) {  //旧聊天记录按内容判断类型
                        // The checks run in order (audio, image, video, then file or collection
                        // type 9 or 3), and the first match wins. Anything else becomes text type
                        // 1.
                        if (FileUtil.judgeStringIsAudio(collectionEvery.getBody())) {
                            chat.setType(3);
                        } else if (FileUtil.judgeStringIsImg(collectionEvery.getBody())) {
                            chat.setType(2);
                        } else if (FileUtil.judgeStringIsVideo(collectionEvery.getBody())) {
                            chat.setType(6);
                        } else if (FileUtil.judgeStringIsFile(collectionEvery.getBody()) || collectionEvery.getType() == 9 || collectionEvery.getType() == 3) {
                            chat.setType(9);
                        } else {
                            chat.setType(1);
                        }
                    } else {   //新聊天记录按收藏类型转换
                        chat.setType(ChatInternetHelper.collectionTypeToChatMessageType(collectionEvery.getType()));
                    }
                    // On page type 1, voice messages (type 3) are dropped, and on page type 2,
                    // file messages (type 9) are dropped; every other combination passes. For
                    // example, type 1 with chat type 3 is excluded before it reaches
                    // mChatMessageList, while type 0 lets every kind through.
                    if ((type != 1 && type != 2) || !((type == 1 && chat.getType() == 3) || (type == 2 && chat.getType() == 9))) {
                        chat.setContent(collectionEvery.getBody());
                        chat.setPacketId(collectionEvery.getMsgId());
                        chat.setFilePath(collectionEvery.getBody());
                        chat.setAvatarUrl(collectionEvery.getAvatarUrl());
                        chat.setFileSize(collectionEvery.getFileSize());
                        chat.setFileName(collectionEvery.getFileName());
                        if (chat.getType() == 3) {
                            // The duration arrives as a string and is parsed to an int for voice
                            // messages only.
                            chat.setTimeLen(Integer.parseInt(collectionEvery.getDuration()));
                        }
                        // Decryption happens before content is copied into CollectionData, so the
                        // display item gets the decrypted text.
                        decryptDES(chat);
                        mChatMessageList.add(chat);

                        CollectionData collectionData = new CollectionData();
                        collectionData.setUserId(chat.getFromUserId());
                        collectionData.setNickName(chat.getFromUserName());
                        collectionData.setTime(collectionList.get(i).getCreateTime());
                        collectionData.setMsgId(collectionList.get(i).getMsgId());
                        collectionData.setContent(chat.getContent());
                        collectionData.setAvatarUrl(chat.getAvatarUrl());
                        collectionData.setEmojiId(collectionList.get(i).getEmojiId());

                        // Maps chat types to display types: 1 to 5, 29 to 7, 2 to 1, 3 to 4, 6 to
                        // 2 and 9 to 3. Other chat types leave the display type unset.
                        if (chat.getType() == 1) {//文本消息
                            collectionData.setType(5);
                            collectionData.setText(chat.getContent());
                        } else if (chat.getType() == 29) {
                            collectionData.setType(7);
                            collectionData.setText(chat.getContent());
                        } else if (chat.getType() == 2) {//图片
                            collectionData.setType(1);
                            collectionData.setCollectImgUrl(chat.getContent());
                        } else if (chat.getType() == 3) {//语音
                            collectionData.setType(4);
                            collectionData.setVoiceFilePath(chat.getFilePath());
                            collectionData.setTimeLen(chat.getTimeLen());
                            collectionData.setContent(chat.getContent());
                        } else if (chat.getType() == 6) {//小视频
                            collectionData.setType(2);
                            collectionData.setFilePath(chat.getFilePath());
                            collectionData.setVideoPath(chat.getContent());
                            collectionData.setContent(chat.getContent());
                        } else if (chat.getType() == 9) {//文件
                            collectionData.setType(3);
                            collectionData.setFileName(FileUtil.getFileNameFromMessage(chat));
                            collectionData.setText(FileUtil.getFileNameFromMessage(chat));
                            collectionData.setFileUrl(chat.getContent());
                            collectionData.setFileSize(chat.getFileSize());
                        }

                        // Only kinds matching the page type reach the two adapter lists.
                        // Everything else stays only in mChatMessageList.
                        switch (type) {
                            case 0:
                                if (chat.getType() == 2 || chat.getType() == 6) {
                                    showMessageList.add(collectionData);
                                    everyMessageList.add(chat);
                                }
                                break;
                            case 1:
                                if (chat.getType() == 9) {
                                    showMessageList.add(collectionData);
                                    everyMessageList.add(chat);
                                }
                                break;
                            case 2:
                                if (chat.getType() == 3) {
                                    showMessageList.add(collectionData);
                                    everyMessageList.add(chat);
                                }
                                break;
                            case 3:
                                if (chat.getType() == 1 || chat.getType() == 29) {
                                    showMessageList.add(collectionData);
                                    everyMessageList.add(chat);
                                }
                                break;
                        }
                    }
                }
            }

            // The adapter receives the whole accumulated lists each time, not just the new page.
            adapter.setDatas(showMessageList);
            adapter.setChatMessageList(everyMessageList);

        } else {
            ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_07_L015"));
        }
    }


    // 加密消息的DES解密
    private void decryptDES(ChatMessage message) {
        // Only messages with isEncrypt equal to 1 are decrypted. If decryption fails, the content
        // stays as received.
        if (message.getIsEncrypt() == 1) {
            try {
                message.setContent(DES.decryptDES(message.getContent(), "12345678"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Among the contract methods here, only getCurrentContext and forgetBundleLog do anything.
     */
    @Override
    public Friend getTargetFriend() {
        return null;
    }

    @Override
    public void setTargetFriend(Friend friend) {

    }

    @Override
    public void showProgressDialogWithCancel() {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public String getCurrentAccessToken() {
        return null;
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public String getCurrentLoginNickName() {
        return null;
    }

    @Override
    public User getCurrentLoginUser() {
        return null;
    }

    @Override
    public String getCurrentUserId() {
        return null;
    }

    @Override
    public void logErrorInfo(String info) {

    }

    /**
     * 显示调试用的Toast
     *
     * @param msg
     */
    @Override
    public void showDebugToast(String msg) {

    }

    /**
     * 显示标准Toast
     *
     * @param msg
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showCollectionResultList(Object data) {

    }

    @Override
    public void forgetBundleLog() {
        if (AppConfig.LOGDEBUG) {
            LogUtils.forgetBundle().e("忘记传参了！！！！！！！！！！！！！！！！！！！");
        }
    }

    /**
     * 获取所有界面数据，用于搜索功能
     *
     * @return
     */
    public List<CollectionData> getData() {
        // Returns the live list, so a caller that changes it changes what the adapter shows.
        return showMessageList;
    }


    /**
     * 搜索后的刷新
     *
     * @param data
     */
    public void updataSearch(List<CollectionData> data, List<ChatMessage> messages) {
        // The list returned earlier by getData is emptied before the references are swapped. A
        // caller still holding that list will therefore see it empty, and the passed-in lists
        // become the ones shown.
        showMessageList.clear();
        showMessageList = data;
        everyMessageList = messages;
        adapter.setDatas(showMessageList);
        adapter.setChatMessageList(everyMessageList);
    }

    /**
     * 监听返回键
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        // An open popup takes priority over any key: media is stopped and the popup is dismissed.
        if (menuWindow != null && menuWindow.isShowing()) {
            JCVideoPlayer.backPress();
            JCMediaManager.instance().releaseMediaPlayer();
            VoicePlayer.instance().stop();
            menuWindow.dismiss();
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // A full-screen video layer handles back first. Otherwise back is forwarded to the
                // host through doback.
                if (JCVideoPlayerManager.getSecondFloor() != null) {
                    JCVideoPlayer.backPress();
                } else {
                    doback();
                }
            }
        }
    }


    /**
     * 消息弹出框中按钮被点击时触发此接口
     */
    class ClickListener implements View.OnClickListener {
        private Friend friend;
        private ChatMessage chatMessage;

        public ClickListener(Friend friend, ChatMessage chatMessage) {
            this.friend = friend;
            this.chatMessage = chatMessage;
        }

        @Override
        public void onClick(View v) {
            // The popup is dismissed up front for any button, so the cancel branch only dismisses
            // it again.
            menuWindow.dismiss();
            List<ChatMessage> chatMessages;
            int id = v.getId();
            if (id == R.id.btn_cancle) {
                menuWindow.dismiss();
            } else if (id == com.zenbevel.im.R.id.btn_send) {
                chatMessages = new ArrayList<>();
                // The message is marked as uploaded and addressed to toUserId before a
                // SendCollectEvent carries it out, and then control returns to the host.
                chatMessage.setHasUploaded(true);
                chatMessage.setToUserId(toUserId);
                chatMessages.add(chatMessage);
                EventBus.getDefault().post(new SendCollectEvent(chatMessage));
                doback();
            }

        }
    }


}
