/*
 * Shows a read-only list of chat messages that arrived bundled as one combined forward, and lets
 * the user forward them again or collect the bundle. A start overload packs the list and title
 * into arguments, and the longer overload also packs the peer id, the group flag and the bundling
 * ChatMessage; it then opens the page through newIntent. initView reads those arguments back,
 * builds the title bar and hands the list to ChatCombineAdapter inside a RecyclerView. The title
 * bar's more button opens a two-item bottom dialog: the first item calls toSend and the second
 * calls ChatInternetHelper.collect. Leaving through the title text or the back key runs back,
 * which halts video and voice playback before goBack.
 */
package com.garlafen.fragments.chat.chatcombineui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio_x.VoiceManager;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dialog.SingleBottomDialog;
import com.zenbevel.ichat.view.SaveWindow;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayer;
import com.zenbevel.ichat.view.jzvideo.JZUtils;
import com.zenbevel.ichat.view.jzvideo.Jzvd;
import com.zenbevel.ichat.view.jzvideo.JzvdStd;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.ChatMsgConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开合并转发的消息聊天内容
 */
public class TChatCombineFragment extends EasyFragment {
    RecyclerView recyclerView;
    ChatCombineAdapter chatCombineAdapter;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Starts empty and is replaced by the argument list in initView; that same list is then given
     * to the adapter and to mergeForward.
     */
    List<ChatMessage> chatMessageArrayList = new ArrayList<>();

    private String title;
    /**
     * The combined-forward message itself; only the longer start overload supplies it, and the
     * collect action sends it.
     */
    private ChatMessage chatMessage;
    private SaveWindow saveWindow;
    /**
     * Peer user id, used for the friend lookup in toSend, by the adapter and by collect; it stays
     * null when the short start overload was used.
     */
    private String mToUserId;
    private boolean is_group;

    /**
     * Short form: no peer id, group flag or source message is stored, so those fields keep their
     * null or false values after initView.
     */
    public static void start(EasyFragment fragment, ArrayList<ChatMessage> chatMessageList, String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", chatMessageList);
        bundle.putSerializable("title", title);
        fragment.newIntent(GarlaFenTrancode.t_code_combine_send_list, bundle);
    }

    public static void start(EasyFragment fragment, ArrayList<ChatMessage> chatMessageList, String title, String from_id, boolean is_group, ChatMessage chatMessage) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", chatMessageList);
        bundle.putSerializable("title", title);
        bundle.putString("toUserId", from_id);
        bundle.putBoolean("is_group", is_group);
        bundle.putParcelable("ChatMessage", chatMessage);
        fragment.newIntent(GarlaFenTrancode.t_code_combine_send_list, bundle);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        if (createView) {
            initView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.chat_combine;
    }

    /**
     * Called from both initView and notifyRefreshActionBar, so the title text and the localized
     * menu labels are rebuilt whenever the action bar is refreshed.
     */
    private void initTitle() {
        //titleBar
        loadActionBarThreeView();
        TextView titleTTV = getTitleContentView().findViewById(R.id.t_title_left);
        titleTTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        titleTTV.setText(title);

        ImageView titleRImg = getTitleContentView().findViewById(R.id.t_title_right_image_view);
        titleRImg.setImageResource(R.drawable.t_icon_more);
        titleRImg.setVisibility(View.VISIBLE);
        titleRImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item order matters: click treats position 0 as forward and every other position
                // as collect.
                final ArrayList<String> items = new ArrayList<>();
                items.add(InternationalizationHelper.getString("A02_04_L048"));
                items.add(InternationalizationHelper.getString("A02_05_L007"));
                SingleBottomDialog singleBottomDialog = new SingleBottomDialog(items, getCurrentContext());
                singleBottomDialog.setSingleConfirmDialogInter(new SingleBottomDialog.SingleBottomDialogListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void click(String value, int position) {
                        if (position == 0) {
                            toSend();
                        } else {
                            ChatInternetHelper.collect(getCurrentContext(), chatMessage, false, is_group, mToUserId, new RequestResult() {
                                @Override
                                public void onSuccess(Object result) {

                                }

                                @Override
                                public void onError(String msg) {

                                }
                            });
                        }
                    }


                });
                // The dialog is shown at once under this fragment's tag rather than through a
                // queued transaction.
                singleBottomDialog.showNow(getFragmentManager(), "TChatCombineFragment");
            }
        });
    }

    /**
     * Arguments must be read before initTitle, which uses title, and before setData, which uses
     * the list and the peer id; with no arguments the empty list and null fields stay in place.
     */
    private void initView() {
        Bundle intent = getArguments();
        if (intent != null) {
            chatMessageArrayList = intent.getParcelableArrayList("data");
            chatMessage = (ChatMessage) intent.getParcelable("ChatMessage");
            title = intent.getString("title");
            mToUserId = intent.getString("toUserId");
            is_group = intent.getBoolean("is_group");
        }
        initTitle();

        smartRefreshLayout = findViewById(R.id.smartrefreshlayout);
        // Refresh and load-more are all switched off, so the layout only wraps the list and the
        // whole bundle is shown at once.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        recyclerView = findViewById(R.id.recyclerview);
        //初始化布局管理者
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        chatCombineAdapter = new ChatCombineAdapter(getActivity());
        chatCombineAdapter.setFragment(this);
        chatCombineAdapter.setToUserId(mToUserId);
        chatCombineAdapter.setData(chatMessageArrayList);
        recyclerView.setAdapter(chatCombineAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void notifyRefreshActionBar() {
        initTitle();
    }

    /**
     * A peer missing from the local friend table becomes a blank Friend, so getNickName can be
     * called without a null check. In a group the sender name is empty and the target is the fixed
     * string below; otherwise the sender is the logged-in user's nickname and the target is the
     * friend's nickname.
     */
    private void toSend() {
        Friend toFriend = FriendDao.getInstance().getFriend(getCurrentUserId(), mToUserId);
        if (toFriend == null) {
            toFriend = new Friend();
        }
        String fromName = "";
        String toName = "";
        if (is_group) {
            fromName = "";
            toName = "A04_03_145";
        } else {
            fromName = MyApplication.getInstance().getLoginUser().getNickName();
            toName = toFriend.getNickName();
        }
        ChatMsgConvertUtil.mergeForward(getCurrentContext(), chatMessageArrayList, toName, fromName);
    }

    /**
     * Only KEYCODE_BACK with ACTION_DOWN is handled, so the matching up event is ignored and back
     * runs once per press. When Jzvd.backPress returns true the player has taken the press and the
     * page stays open.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (Jzvd.backPress()) {
                return;
            }
            back();
        }
    }

    /**
     * Every player is stopped first: back presses for both player types, release of all videos,
     * saved progress cleared with a null url, and the voice player stopped. Only after that does
     * goBack run, so no audio or video keeps playing once the page closes.
     */
    public void back() {
        JCVideoPlayer.backPress();
        JzvdStd.backPress();
        Jzvd.releaseAllVideos();
        JZUtils.clearSavedProgress(getContext(), null);
        Jzvd.goOnPlayOnPause();

        VoiceManager.instance().stop();
        goBack();
    }
}
