/*
 * Shows one page of the logged-in user's stored translator messages in a vertical list, pulling
 * them from the message database 20 at a time by send time as the user triggers load-more.
 * initView wires the list, adapter and load-more listener and loads a first page. loadDatas picks
 * a time cursor from the last message already shown, or from the latest stored message, and
 * appends the next page. The parent screen drives the page through initData, clearRecords, getData
 * and updataSearch, which all act on the one messageList that the adapter and MyRecyclerView also
 * hold.
 */
package com.garlafen.fragments.translate;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.TranslateListAdapter;
import com.zenbevel.ichat.audio.RecordStateListener;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.LoadingDialog;
import com.zenbevel.ichat.view.MyRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.garlafen.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TTranslatorHistoryChildFragment extends Fragment implements
        PopupWindow.OnDismissListener, TextToSpeech.OnInitListener,
        RecordStateListener {

    private String leftResult = "";
    private String inputContent;
    private TranslateListAdapter adapter;
    private List<ChatMessage> messageList;
    private boolean isFirstLoad;
    private PopupWindow recordPopup;
    MyRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    SmartRefreshLayout refreshLayout;
    private int type;
    private final int GET_SERVER_RESULTS = 10000;
    private boolean isAudio;
    private static final String TRANSLATOR_ID = "_translator";
    private String mLoginUserId;
    private Map<String, Object> params;
    private static final String uuid = "YOUR_UUID_HERE";
    LoadingDialog juHuaDialog;
    private AudioManager mAudioManager;
    private MediaPlayer mediaPlayer = null;

    /**
     * The type is boxed and stored with putSerializable under "type"; initView reads it back with
     * getInt, which accepts the stored Integer.
     */
    public static TTranslatorHistoryChildFragment newInstance(int type) {
        TTranslatorHistoryChildFragment fragment = new TTranslatorHistoryChildFragment();
        Bundle saveData = new Bundle();
        saveData.putSerializable("type", type);
        fragment.setArguments(saveData);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(inflateLayoutId(), container, false);

        initView(view);
        // initView has already loaded a page; initData clears it and loads again from an empty
        // list, so the list ends up holding one page.
        initData();
        return view;
    }

    protected int inflateLayoutId() {
        return R.layout.t_fragment_translator_history_child_layout;
    }

    /**
     * Rows are cleared and the adapter notified before reloading, and load-more is re-enabled
     * because loadDatas turns it off after an empty page; with the list empty, loadDatas restarts
     * from the latest stored message.
     */
    public void initData() {
        messageList.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setEnableLoadMore(true);
        loadDatas();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loading dialog is created here, so juHuaShow does nothing until the first onStart
        // has run.
        juHuaInit();
    }

    /**
     * Needs the arguments set by newInstance, because getArguments() is null otherwise.
     * messageList and adapter are built here and must exist before loadDatas and initData use
     * them.
     */
    private void initView(View contentView) {
        //获取 fragment的type
        type = getArguments().getInt("type", 0);
        recyclerView = (MyRecyclerView) contentView.findViewById(R.id.tranlate_list_layout);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refresh_layout);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        isFirstLoad = true;
        // Pull-down refresh is off; only load-more at the end of the list fetches messages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Voice downloads go to a directory named after the user id under the app's voices
        // directory.
        Downloader.getInstance().init(FileUtil.getmVoicesDir() + File.separator + mLoginUserId);

        SpannableString span = new SpannableString(InternationalizationHelper.getString("A03_04_L081"));
        span.setSpan(new AbsoluteSizeSpan(15, true), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        messageList = new ArrayList<>();
        // The adapter gets messageList itself, which is an ArrayList just above, so every later
        // change to the list needs a notifyDataSetChanged to show.
        adapter = new TranslateListAdapter((ArrayList<ChatMessage>) messageList, getContext(), type);

        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), com.zenbevel.base.R.drawable.recycler_line));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        // The recycler view holds the same list object as the adapter and this fragment.
        recyclerView.setMessageList(messageList);
        loadDatas();
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadDatas();
            }
        });
    }

    /**
     * 清空消息记录
     */
    public void clearRecords() {
        try {
            // The table name joins "msg_", the user id and "_translator", e.g. user 1001 gives
            // msg_1001_translator. If deleting fails, a toast is shown, but the list is still
            // cleared and reloaded below.
            ChatMessageDao.getInstance().deleteAllRecordsInTable("msg_" + mLoginUserId + TRANSLATOR_ID);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A05_01_L155"));
        }
        messageList.clear();
        // Reloads from the table; once it is empty, loadDatas gets no rows and turns load-more
        // off.
        loadDatas();
    }

    /**
     * 加载聊天数据
     */
    private void loadDatas() {
        // Cursor rule: with rows shown, the last shown message's getTimeSendO is used, e.g. 1500.
        // With none shown, the latest stored message's getTimeSendO plus 2 is used, e.g. 1500
        // gives 1502, but only when its getTimeSend is nonzero. Otherwise the current time is
        // used.
        long topic;
        if (messageList.size() > 0) {
            topic = messageList.get(messageList.size() - 1).getTimeSendO();
        } else {
            ChatMessage lastChatMessage = ChatMessageDao.getInstance().getLastChatMessage(mLoginUserId, TRANSLATOR_ID);
            if (lastChatMessage != null && lastChatMessage.getTimeSend() != 0) {
                topic = lastChatMessage.getTimeSendO() + 2;
            } else {
                topic = TimeUtils.sk_time_current_time();
            }
        }
        // Asks for up to 20 messages from the translator conversation relative to the cursor time.
        List<ChatMessage> chatMessages = ChatMessageDao.getInstance()
                .getSingleChatMessages(mLoginUserId, TRANSLATOR_ID, topic, 20);
        // An empty page turns load-more off. initData turns it back on before reloading.
        if (chatMessages == null || chatMessages.size() == 0) {
            // The adapter is still notified, so a list that was just cleared redraws empty. Then
            // load-more is disabled and its spinner stopped.
            adapter.notifyDataSetChanged();
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.finishLoadMore();
            return;
        }
        // Rows are appended in the order the query returned them, after any already shown.
        for (int i = 0; i < chatMessages.size(); i++) {
            ChatMessage message = chatMessages.get(i);
            messageList.add(message);
        }
        adapter.notifyDataSetChanged();
        // Ends the load-more spinner that the listener started.
        refreshLayout.finishLoadMore();
    }


    @Override
    public void onInit(int status) {
        System.out.print("tts 回调");
        if (status == TextToSpeech.SUCCESS) {
            System.out.println("成功");
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();


    }


    /**
     * Case by case: if n is at or above the first visible row, or below the last, scrollToPosition
     * brings it on screen. If n is visible, getChildAt(n - firstItem) is its attached row, e.g.
     * first 5 and n 8 give child 3. scrollBy that row's top then moves it to the top edge.
     */
    public static void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordTimeChange(int time) {
    }

    @Override
    public void onRecordVolumeChange(int volume) {
        int pos = volume / 1400;
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordFinish(String filePath) {
    }

    @Override
    public void onRecordStarting() {

    }

    @Override
    public void onRecordError() {

    }

    @Override
    public void onRecordTooShoot() {
    }

    @Override
    public void onDismiss() {
    }


    /**
     * Seeks, stops and releases, then drops the reference, so a second call does nothing.
     */
    public void mediaPlayerRelease() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void juHuaShow() {
        // Skips showing while the host activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        if (juHuaDialog != null)
            juHuaDialog.show();
    }

    public void juHuaInit() {
        if (juHuaDialog == null)
            juHuaDialog = new LoadingDialog(getActivity());
    }

    public void juHuaDismiss() {
        if (getActivity().isFinishing()) {
            return;
        }
        if (juHuaDialog != null) {
            // The dismiss is posted to the UI thread, so this can be called from a worker thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    juHuaDialog.dismiss();
                }
            });
        }
    }

    public void juHuaRelease() {
        // Only drops the reference and does not dismiss a dialog that is showing.
        juHuaDialog = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both this fragment's player and the one held by the adapter.
        mediaPlayerRelease();
        if (adapter != null) {
            adapter.mediaPlayerRelease();
        }
        juHuaRelease();
    }

    public List<ChatMessage> getData() {
        return messageList;
    }

    /**
     * The contents are replaced in place, not by assigning a new list, because the adapter and
     * recycler view keep the same list object. A later load-more then continues from the time of
     * the last message in the search result.
     */
    public void updataSearch(List<ChatMessage> dataList) {
        messageList.clear();
        messageList.addAll(dataList);
        adapter.notifyDataSetChanged();
    }
}
