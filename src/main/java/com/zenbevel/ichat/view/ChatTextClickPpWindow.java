/*
 * Builds the long-press menu for one chat message: a five-column grid of action items in a popup
 * whose width is 269/375 of the screen. initData adds all nine actions, initAdapter binds the list
 * to a ChatClickAdapter, and hideButton then removes the actions that do not apply to the message
 * type, whether it was sent by the user, the user's role in the room and the collect or group
 * flags. Tapping an item passes its ClickEnum to ChatTextClickListener and dismisses the popup.
 * Touches above or below pop_layout also dismiss it.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.base.utils.ScreenUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.ChatClickAdapter;
import com.zenbevel.ichat.bean.ChatTextClickData;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.util.TimeUtils;
import com.garlafen.adapter.AdapterOnItemClickListener;

import java.util.ArrayList;

/**
 * 弹起界面
 */

public class ChatTextClickPpWindow extends PopupWindow{

    private Context context;
    Friend friend;
    private View mMenuView;
    private RecyclerView recyclerview;
    private ArrayList<ChatTextClickData> dataArrayList;
    private ChatTextClickListener chatTextClickListener;
    private int role;
    public ChatTextClickPpWindow(final Context context, ChatTextClickListener listener, final ChatMessage msg, final String roomId, boolean isCollect, boolean isGroup) {
        super(context);
        this.context = context;
        // Requires a Friend row for the logged-in user and roomId whose role is a numeric string,
        // otherwise construction throws. The parsed role later decides whether withdraw is
        // offered.
        friend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), roomId);
        role= Integer.parseInt(friend.getRole());

        //加载布局
        mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview,null);
        recyclerview = mMenuView.findViewById(R.id.recyclerview);
        // 加载数据
        dataArrayList = new ArrayList<>();

        // The list is filled with all nine actions before the adapter is attached. hideButton runs
        // at the end of the constructor and removes entries from this same list.
        initData();

        initAdapter();
        this.chatTextClickListener = listener;

        setContentView(mMenuView);
        //设置宽度
        this.setWidth(ScreenUtil.getScreenWidth(context)*269/375);
        //设置高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可获得焦点
        setFocusable(true);
        //设置动画
        setAnimationStyle(R.style.Buttom_Popwindow);
        //设置背景颜色
        ColorDrawable dw = new ColorDrawable(0X00000000);
        setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Looked up on every touch, and if pop_layout is missing the touch is not
                // consumed.
                View popupView = mMenuView.findViewById(R.id.pop_layout);
                if(popupView == null){
                    return false;
                }
                int top = popupView.getTop();
                int bottom = popupView.getBottom();
                int y= (int) event.getY();
                // Only the vertical position is tested. A release above the top or below the
                // bottom of pop_layout dismisses the popup, and a release beside it does not.
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<top){
                        dismiss();
                    }else if(y>bottom){
                        dismiss();
                    }
                }
                // Every touch is consumed while pop_layout exists.
                return true;
            }
        });

        hideButton(msg,isCollect,isGroup);
    }
    /**
     * The background is applied to the RecyclerView instead of the popup window, so the
     * transparent ColorDrawable set in the constructor lands on the grid.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Skips calls that arrive before recyclerview is assigned in the constructor.
        if(recyclerview != null){
            recyclerview.setBackground(background);
        }
    }


    private void initAdapter() {
        // Five columns, so nine actions fill two rows (5 + 4).
        GridLayoutManager manager = new GridLayoutManager(context,5);
        recyclerview.setLayoutManager(manager);
        ChatClickAdapter adapter = new ChatClickAdapter(context);
        recyclerview.setAdapter(adapter);

        adapter.setData(dataArrayList);
        adapter.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Positions index dataArrayList, so they stay valid only while the adapter shows
                // the list in its pruned order.
                chatTextClickListener.clickType(dataArrayList.get(position).getType());
                dismiss();
            }

            @Override
            public void onItemLongClickListener(int position) {

            }

            @Override
            public void onItemViewClickListener(int position, int viewType) {

            }

            @Override
            public void onItemViewLongClickListener(int position, int viewType) {

            }
        });
    }

    /**
     * Sets the default order shown in the grid: forward, share, quote, copy, translate, withdraw,
     * collect, multi-select, delete.
     */
    private void initData() {
        ChatTextClickData forward = new ChatTextClickData();
        forward.setType(ChatTextClickData.ClickEnum.forward);
        forward.setTitle(InternationalizationHelper.getString("A02_04_L026"));
        forward.setImageResource(R.drawable.forward);
        dataArrayList.add(forward);

        ChatTextClickData share = new ChatTextClickData();
        share.setType(ChatTextClickData.ClickEnum.share);
        share.setTitle(InternationalizationHelper.getString("A02_04_L110"));
        share.setImageResource(R.drawable.share_to);
        dataArrayList.add(share);

        ChatTextClickData quote = new ChatTextClickData();
        quote.setType(ChatTextClickData.ClickEnum.quote);
        quote.setTitle(InternationalizationHelper.getString("A02_04_L108"));
        quote.setImageResource(R.drawable.t_icon_quote);
        dataArrayList.add(quote);

        ChatTextClickData copy = new ChatTextClickData();
        copy.setType(ChatTextClickData.ClickEnum.copy);
        copy.setImageResource(R.drawable.copy);
        dataArrayList.add(copy);
        copy.setTitle(InternationalizationHelper.getString("A02_01_L033"));

        ChatTextClickData translate = new ChatTextClickData();
        translate.setType(ChatTextClickData.ClickEnum.translate);
        translate.setTitle(InternationalizationHelper.getString("A03_02_L065"));
        translate.setImageResource(R.drawable.translate);
        dataArrayList.add(translate);

        ChatTextClickData back = new ChatTextClickData();
        back.setType(ChatTextClickData.ClickEnum.back);
        back.setTitle(InternationalizationHelper.getString("A02_04_L106"));
        back.setImageResource(R.drawable.withdraw);
        dataArrayList.add(back);

        ChatTextClickData collect = new ChatTextClickData();
        collect.setType(ChatTextClickData.ClickEnum.collect);
        collect.setTitle(InternationalizationHelper.getString("A02_05_L007"));
        collect.setImageResource(R.drawable.collection);
        dataArrayList.add(collect);

        ChatTextClickData mutilSelect = new ChatTextClickData();
        mutilSelect.setType(ChatTextClickData.ClickEnum.mutilSelect);
        mutilSelect.setTitle(InternationalizationHelper.getString("A02_04_L179"));
        mutilSelect.setImageResource(R.drawable.mutilselect);
        dataArrayList.add(mutilSelect);

        ChatTextClickData delete = new ChatTextClickData();
        delete.setType(ChatTextClickData.ClickEnum.delete);
        delete.setTitle(InternationalizationHelper.getString("A05_01_L004"));
        delete.setImageResource(R.drawable.delete);
        dataArrayList.add(delete);

    }

    // 按消息类型隐藏不适用的菜单项
    private void hideButton(ChatMessage msg, boolean isCollect, boolean isGroup) {
        // Applies the rules one after another. Removing an action that is already gone does
        // nothing, so overlapping rules are harmless. For example, a type 3 message from someone
        // else in a private chat loses copy and quote and keeps translate, collect and share.
        int type = msg.getType();
        if(type!=1)
            removeData(ChatTextClickData.ClickEnum.copy);
        // Translate survives only for type 1 in groups and for types 1 and 3 in private chats, and
        // the next rule removes it for the user's own messages in every case.
        if(isGroup && type!=1)
            removeData(ChatTextClickData.ClickEnum.translate);
        if(!isGroup && type!=1&&type!=3)
            removeData(ChatTextClickData.ClickEnum.translate);
        //自己发的消息不能翻译
        if(msg.isMySend())
            removeData(ChatTextClickData.ClickEnum.translate);
        // Forward can also be removed later by isCollect or by type 30.
        if(type==28||type==5)
            removeData(ChatTextClickData.ClickEnum.forward);
        if(type!=1)
            removeData(ChatTextClickData.ClickEnum.quote);
        // Collect stays for types 1, 2, 3, 6, 9 and 29. Share on the next rule stays for 1, 2, 3,
        // 6, 9, 82 and 50.
        if(type!=1&&type!=2&&type!=3&&type!=6&& type!=9 && type!=29)
            removeData(ChatTextClickData.ClickEnum.collect);

        if(type!=1&&type!=2&&type!=3&&type!=6&&type!=9 && type!=82 && type!=50)
            removeData(ChatTextClickData.ClickEnum.share);
        //角色1、2可撤回任意消息，其他人只能撤回自己的消息
        if(role!=1&&role!=2 && (!msg.isMySend() || type==28)){
            removeData(ChatTextClickData.ClickEnum.back);
        }
        if(isCollect){
            removeData(ChatTextClickData.ClickEnum.forward);
        }
        if(type==30){
            // Three actions removed in a single pass of removeData.
            removeData(ChatTextClickData.ClickEnum.mutilSelect, ChatTextClickData.ClickEnum.forward,ChatTextClickData.ClickEnum.delete);
        }
    }

    /**
     * Matches are gathered into a separate list first and removed together afterwards, so the
     * index loop over dataArrayList never runs on a list that is shrinking under it.
     */
    private void removeData(ChatTextClickData.ClickEnum... types) {
        ArrayList<ChatTextClickData> dataList = new ArrayList<>();
        for(int i=0;i<dataArrayList.size();i++){
            for(int j=0;j<types.length;j++){
                if(dataArrayList.get(i).getType()==types[j]){
                    dataList.add(dataArrayList.get(i));
                }
            }
        }
        dataArrayList.removeAll(dataList);

    }

    /**
     * True once TimeUtils.sk_time_current_time() is more than 300 units past timeSend.
     * judgeGroupTime uses the same test with 3600*24 = 86400 units.
     */
    private boolean judgeTime(long timeSend) {
        return timeSend + 300 < TimeUtils.sk_time_current_time();
    }

    private boolean judgeGroupTime(long timeSend) {
        return  timeSend + 3600 * 24 < TimeUtils.sk_time_current_time();
    }

    //true:位置靠上
    public void setLocation(boolean isUpOrDown) {
        // The 8-pixel gap goes below the grid when true and above it when false.
        if(isUpOrDown){
            recyclerview.setPadding(0,0,0,8);
        }else {
            recyclerview.setPadding(0,8,0,0);
        }
    }

    public interface ChatTextClickListener{
        void clickType(ChatTextClickData.ClickEnum type);
    }
}
