/*
 * Builds a long-press action menu as a PopupWindow whose RecyclerView shows actions as a grid. The
 * constructor inflates the layout, fills the action list with forward, delete and multi-select,
 * then wires a ChatClickAdapter over that list. Callers may prune the list with hideButton
 * according to the message type and flags, then place the 170dp by 78dp window next to an anchor
 * view with showWindow or showCenterWindow. Tapping an item passes its ClickEnum to the
 * ChatTextClickListener and dismisses the window, and a finger-up above or below the menu area
 * also dismisses it. Every background drawable is routed to the RecyclerView rather than to the
 * popup itself.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.ChatClickAdapter;
import com.zenbevel.ichat.bean.ChatTextClickData;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.util.TimeUtils;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.websocket.model.TWSMessageType;

import java.util.ArrayList;

/**
 * @describe :消息长按view
 */
public class CollectClickPpWindow extends PopupWindow {


    /**
     * Root view inflated from layout_recyclerview_collect; it becomes the content view and also
     * receives the touches used to dismiss the window.
     */
    private View mMenuView;
    private RecyclerView recyclerview;
    private Context context;
    /**
     * Action entries in display order; the grid span, item-click lookups and hideButton's removals
     * all work on this same list.
     */
    private ArrayList<ChatTextClickData> dataArrayList;
    private ChatTextClickListener chatTextClickListener;//点击监听

    public CollectClickPpWindow(Context context, ChatTextClickListener chatTextClickListener,ChatMessage message, String message1, boolean joined, boolean isChinese) {
        this(context,chatTextClickListener,message,message1,joined,isChinese,0);

    }

    public CollectClickPpWindow(Context context, ChatTextClickListener chatTextClickListener,ChatMessage message, String message1, boolean joined, boolean isChinese, int i) {
        super(context);
        this.context = context;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview_collect, null);
        recyclerview =  mMenuView.findViewById(R.id.recyclerview);
        dataArrayList = new ArrayList<>();
        // initCollectData must run before initAdapter because the grid span is taken from the list
        // size at that moment; with the three entries it adds, the span is 3.
        initCollectData();
        initAdapter();

        // Stored after the adapter is wired, but item clicks read this field only when tapped, so
        // it is set by then.
        this.chatTextClickListener = chatTextClickListener;

        //设置弹出窗口的View
        this.setContentView(mMenuView);
        //设置弹出窗口的宽
        this.setWidth(ScreenUtil.dip2px(170));
        //设置弹出窗口的高
        this.setHeight(ScreenUtil.dip2px(78));
        //设置弹出窗口可点击
        this.setFocusable(true);

        // Because setBackgroundDrawable is overridden, this makes the RecyclerView transparent
        // instead of giving the PopupWindow a background.
        this.setBackgroundDrawable(new ColorDrawable(0));
        //触摸弹出框以外的地方，关闭弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // pop_layout's top and bottom are in mMenuView's coordinates, which match
                // event.getY() from this listener; if that view is absent the event is not
                // consumed.
                View popupView = mMenuView.findViewById(R.id.pop_layout);
                if (popupView == null) {
                    return false;
                }
                final int top = popupView.getTop();
                final int bottom = popupView.getBottom();

                int y = (int) event.getY();
                // Only the finger-up closes the window, and only for a y outside pop_layout's
                // top-to-bottom range; x is not checked, so a tap beside the menu at menu height
                // keeps it open.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        CollectClickPpWindow.this.dismiss();
                    } else if (y > bottom) {
                        CollectClickPpWindow.this.dismiss();
                    }
                }
                // Returning true consumes every event reaching the root view, including the ones
                // that did not dismiss it.
                return true;
            }
        });
    }

    /**
     * Overridden so that each drawable set by this class lands on the RecyclerView; super is not
     * called, and calls made while recyclerview is still null are ignored.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (recyclerview != null) {
            recyclerview.setBackground(background);
        }
    }

    private void initAdapter() {
        // Span is the entry count capped at 5: 3 entries give 3 columns, 7 give 5 columns over two
        // rows. GridLayoutManager rejects a span below 1, so the list must be non-empty here.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, dataArrayList.size()<=5?dataArrayList.size():5);//初始化
        recyclerview.setLayoutManager(gridLayoutManager);

        ChatClickAdapter chatClickAdapter = new ChatClickAdapter(this.context);
        recyclerview.setAdapter(chatClickAdapter);
        chatClickAdapter.setData(dataArrayList);
        chatClickAdapter.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemViewClickListener(int position, int viewtype) {

            }

            @Override
            public void onItemClickListener(int postion) {
                // The position indexes dataArrayList to find the action type; the window closes
                // after the listener returns.
                chatTextClickListener.clickType(dataArrayList.get(postion).getType());
                dismiss();
            }

            @Override
            public void onItemViewLongClickListener(int position, int viewtype) {

            }

            @Override
            public void onItemLongClickListener(int position) {

            }
        });
    }

    /**
     * Appends all nine actions in this order; the list is not cleared first, so any entries
     * already present stay.
     */
    public void initData() {
        initForward();
        initShare();
        initQuote();
        initCopy();
        initTranslation();
        initBack();
        initCollect();
        initMultiSelect();
        initDelete();
    }
    /**
     * The set used by the constructor: forward, delete, multi-select, in that display order.
     */
    public void initCollectData() {
        initForward();
        initDelete();
        initMultiSelect();
    }

    /**
     * Each init method builds one entry from a type, a title looked up by key through
     * InternationalizationHelper and an icon, then appends it to the end of the list.
     */
    private void initMultiSelect() {
        ChatTextClickData multiSelectData = new ChatTextClickData();
        multiSelectData.setType(ChatTextClickData.ClickEnum.mutilSelect);
        multiSelectData.setTitle(InternationalizationHelper.getString("A02_04_L179"));
        multiSelectData.setImageResource(R.mipmap.icon_collect_muliselect);
        this.dataArrayList.add(multiSelectData);
    }

    private void initCollect() {
        ChatTextClickData collectData = new ChatTextClickData();
        collectData.setType(ChatTextClickData.ClickEnum.collect);
        collectData.setTitle(InternationalizationHelper.getString("A02_05_L007"));
        collectData.setImageResource(R.drawable.collection);
        this.dataArrayList.add(collectData);
    }

    private void initBack() {
        ChatTextClickData feedData = new ChatTextClickData();
        feedData.setType(ChatTextClickData.ClickEnum.back);
        feedData.setTitle(InternationalizationHelper.getString("A02_04_L106"));
        feedData.setImageResource(R.drawable.withdraw);
        this.dataArrayList.add(feedData);
    }

    private void initTranslation() {
        ChatTextClickData data = new ChatTextClickData();
        data.setType(ChatTextClickData.ClickEnum.translate);
        data.setTitle(InternationalizationHelper.getString("A03_02_L065"));
        data.setImageResource(R.drawable.translate);
        this.dataArrayList.add(data);
    }

    private void initQuote() {
        ChatTextClickData quoteData = new ChatTextClickData();
        quoteData.setType(ChatTextClickData.ClickEnum.quote);
        quoteData.setTitle(InternationalizationHelper.getString("A02_04_L108"));
        quoteData.setImageResource(R.drawable.t_icon_quote);
        this.dataArrayList.add(quoteData);
    }


    private void initShare() {
        ChatTextClickData shareData = new ChatTextClickData();
        shareData.setType(ChatTextClickData.ClickEnum.share);
        shareData.setTitle(InternationalizationHelper.getString("A02_04_L110"));
        shareData.setImageResource(R.drawable.share_to);
        this.dataArrayList.add(shareData);
    }


    private void initForward() {
        ChatTextClickData forwardData = new ChatTextClickData();
        forwardData.setType(ChatTextClickData.ClickEnum.forward);
        forwardData.setTitle(InternationalizationHelper.getString("A02_04_L026"));
        forwardData.setImageResource(R.mipmap.icon_collect_share);
        this.dataArrayList.add(forwardData);
    }

    public void initCopy() {
        //复制
        ChatTextClickData copyData = new ChatTextClickData();
        copyData.setType(ChatTextClickData.ClickEnum.copy);
        copyData.setImageResource(R.drawable.copy);
        this.dataArrayList.add(copyData);
        // The entry is already in the list, but the list holds this same object, so the title
        // still lands on the listed entry.
        copyData.setTitle(InternationalizationHelper.getString("A02_01_L033"));///文字复制

    }

    public void initDelete() {
        //删除
        ChatTextClickData deleteData = new ChatTextClickData();
        deleteData.setType(ChatTextClickData.ClickEnum.delete);
        deleteData.setTitle(InternationalizationHelper.getString("A05_01_L004"));
        deleteData.setImageResource(R.mipmap.icon_collect_delete);
        this.dataArrayList.add(deleteData);

    }
    /**
     * Removes actions that do not fit the message. Removal only affects types that are present, so
     * in the three-entry set the forward, multi-select and delete rules are the only ones that
     * matter. Example: another user's voice message with joined false loses copy only, while a
     * red-packet message loses forward.
     */
    public void hideButton(ChatMessage mSendInfoMessage, boolean isschoolmember, boolean joined) {

        int msgType = mSendInfoMessage.getType();
        if (msgType != TWSMessageType.MsgText.getType()) {
            removeData(ChatTextClickData.ClickEnum.copy);
        }
        // When joined, translate stays only for text; when not joined, it stays for text and
        // voice; messages the user sent drop it in every case.
        if (joined && msgType != TWSMessageType.MsgText.getType()){
            removeData(ChatTextClickData.ClickEnum.translate);
        }
        if (!joined&&msgType != TWSMessageType.MsgText.getType() && msgType != TWSMessageType.MsgVoice.getType()){
            removeData(ChatTextClickData.ClickEnum.translate);
        }
        if ( mSendInfoMessage.isMySend()){//自己发的消息不显示翻译
            removeData(ChatTextClickData.ClickEnum.translate);

        }
        if (msgType == TWSMessageType.RedPacket.getType()||msgType == TWSMessageType.MsgGif.getType()) {
            removeData(ChatTextClickData.ClickEnum.forward);
        }
        //除了文本，图片，语音，视频，文件，合并转发不能收藏
        if (msgType != TWSMessageType.MsgText.getType()
                && msgType != TWSMessageType.MsgImage.getType()
                && msgType != TWSMessageType.MsgVoice.getType()
                && msgType != TWSMessageType.MsgVideo.getType()
                && msgType != TWSMessageType.MsgFile.getType() && msgType != TWSMessageType.MsgMergeForword.getType()) {
            removeData(ChatTextClickData.ClickEnum.collect);
        }
        // Share stays only for text, image, voice, video, file, link and web-share messages.
        if (msgType != TWSMessageType.MsgText.getType()
                        && msgType != TWSMessageType.MsgImage.getType()
                        && msgType != TWSMessageType.MsgVoice.getType()
                        && msgType != TWSMessageType.MsgVideo.getType()
                        && msgType != TWSMessageType.MsgFile.getType()
                        && msgType != TWSMessageType.MsgLink.getType()
                        && msgType != TWSMessageType.MsgWebShare.getType()) {
            removeData(ChatTextClickData.ClickEnum.share);
        }
        // Forward is dropped for school members whatever the message type.
        if (isschoolmember) {
            removeData(ChatTextClickData.ClickEnum.forward);
        }
        // Translated-audio messages lose multi-select, forward and delete, which empties the
        // three-entry set entirely.
        if (msgType == TWSMessageType.MsgTranslateAudio.getType()) {
            removeData(ChatTextClickData.ClickEnum.mutilSelect, ChatTextClickData.ClickEnum.forward, ChatTextClickData.ClickEnum.delete);
        }


    }

    /**
     * Matches are gathered first and removed afterwards with removeAll, so deleting does not shift
     * indexes while the loops still walk the list; a type repeated in the arguments just adds the
     * same entry twice to the removal list.
     */
    private void removeData(ChatTextClickData.ClickEnum...clickEnums){
        ArrayList<ChatTextClickData> removeData = new ArrayList<>();
        for (int i = 0; i < dataArrayList.size(); i++) {
            for (int j = 0; j < clickEnums.length; j++) {
                if (dataArrayList.get(i).getType() == clickEnums[j]){
                    removeData.add(dataArrayList.get(i));
                }
            }
        }

        dataArrayList.removeAll(removeData);
    }


    /**
     * Both compare msgTime plus a fixed amount against TimeUtils.sk_time_current_time(), so
     * msgTime must use that clock's units; each returns true once the amount has passed.
     */
    private boolean judgeTime(long msgTime){
        return msgTime + 300 < TimeUtils.sk_time_current_time() ? true : false;
    }
    private boolean judgeGroupTime(long msgTime){
        return msgTime + 86400 < TimeUtils.sk_time_current_time() ? true : false;
    }
    /**
     * 相对自身顶部还是底部展示
     * @param isTop
     */
    public void setLocation(boolean isTop){
        // isTop means the window sits above the anchor, so the 8dp padding goes on the bottom, the
        // side facing the anchor; when the window drops below, it goes on the top.
        if (isTop){
            recyclerview.setPadding(0, 0, 0, ScreenUtil.dip2px(8));
        }else{
            recyclerview.setPadding(0,ScreenUtil.dip2px(8), 0, 0);
        }
    }

    /**
     * show的方式展示出来
     */
    public void showWindow(View view) {
        // measure(0,0) passes UNSPECIFIED specs, so the measured height is the content's natural
        // height rather than the fixed 78dp set on the window.
        getContentView().measure(0,0);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
        // 计算contentView的高度
        int contentHeight = getContentView().getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int screenHeight = ScreenUtil.getScreenHeight(view.getContext());
        // Space needed below the anchor's top: an anchor at y 1800 with height 150 and 200px
        // content needs 2150, which exceeds a 2000px screen, so the else branch shows the window
        // above.
        int marginBottom = contentHeight + view.getMeasuredHeight();

        // An anchor whose left edge is past mid-screen is treated as a right-side message.
        if (location[0] > ScreenUtil.getScreenWidth(view.getContext()) / 2) {//右侧
            if (location[1] + marginBottom < screenHeight) {
                setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.bg_chat_long_click));
                // An x offset of -getWidth() + view.getWidth() lines the window's right edge up
                // with the anchor's right edge; y 10 leaves a 10px gap below.
                showAsDropDown(view, -getWidth() + view.getWidth(), 10);
                setLocation(false);
            } else {
                setBackgroundDrawable(view.getContext().getResources().getDrawable(R.mipmap.bg_chat_long_click_right_down));
                // Moving up by the content height, the anchor height and 10px puts the window's
                // bottom 10px above the anchor's top.
                showAsDropDown(view, -getWidth() + view.getWidth(), -contentHeight - 10 - view.getMeasuredHeight());
                setLocation(true);


            }

        } else {//左侧
            if (location[1] + marginBottom < screenHeight) {
                setLocation(false);
                // Left-side anchors keep an x offset of 0, aligning the left edges.
                showAsDropDown(view,  0,10);
                setBackgroundDrawable(view.getContext().getResources().getDrawable(R.mipmap.bg_chat_long_click_left_up));

            } else {
                setLocation(true);
                showAsDropDown(view,   0, -contentHeight - 10 - view.getMeasuredHeight());
                setBackgroundDrawable(view.getContext().getResources().getDrawable(R.mipmap.bg_chat_long_click_left_down));
            }

        }

    }
    /**
     * Example: with a screen width of 1080, 170dp at 510px and an anchor at x 100, the offset is
     * 540 - 255 - 100 = 185, so the window's left edge lands at 285.
     */
    public void showCenterWindow(View view) {
        getContentView().measure(0,0);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
        // 计算contentView的高度
        int contentHeight = getContentView().getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int screenWidth = ScreenUtil.getScreenWidth(view.getContext());

            setBackgroundDrawable(view.getContext().getResources().getDrawable(R.mipmap.bg_chat_long_click_down));
            // The x offset is relative to the anchor's left edge. Subtracting that edge's x
            // position centres the 170dp window on screen. The window is always placed above the anchor.
            showAsDropDown(view, screenWidth / 2 - ScreenUtil.dip2px(170 )/ 2 - location[0], -contentHeight - 10 - view.getMeasuredHeight());
            setLocation(true);


    }

    /**
     * Receives the ClickEnum of the tapped action; the window dismisses itself right after this
     * call.
     */
    public interface ChatTextClickListener {
        void clickType(ChatTextClickData.ClickEnum clickEnum);
    }
}
