/*
 * Shows stored MyZan records in a swipeable list and tracks which of them have been read.
 * onCreateView reads the first page of 300 records from MyZanDao, reverses it into zanList and
 * wires the swipe menu, paging, item click and empty-state handling around that list. zanList is
 * the one list that every handler reads and changes, and each change is followed by
 * notifyDataSetChanged so that adapter positions still index into it. Records are marked read by
 * setting zanbooleanyidu to 1 and saving them, after which MessageEventHongdian(123) is posted.
 * This happens on item click, on the title bar's right text, on goBack and in onDestroy. The
 * EventBus subscriber inserts new praise or comment records at the head after a delay.
 */
package com.garlafen.fragments.time;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventDongtai;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.MessageEventshuaxinfaxian;
import com.zenbevel.ichat.bean.MyZan;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.DateUtils;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.view.LoadingDialog;
import com.zenbevel.ichat.xmpp.CoreService;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.MyZanDao;
import com.garlafen.common.http.service.TServiceTimeHelper;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.fragments.time.adapter.TNewZanAdapter;
import com.garlafen.ui.recyclerview.swipe.TSwipeRecyclerView;
import com.garlafen.ui.recyclerview.swipe.listener.TSwipeOnItemClickListener;
import com.garlafen.ui.recyclerview.swipe.listener.TSwipeOnItemMenuClickListener;
import com.garlafen.ui.recyclerview.swipe.menu.TSwipeMenuBridge;
import com.garlafen.ui.recyclerview.swipe.menu.TSwipeMenuCreator;
import com.garlafen.ui.recyclerview.swipe.model.TSwipeMenu;
import com.garlafen.ui.recyclerview.swipe.model.TSwipeMenuItem;
import com.garlafen.ui.widget.TCommonImageView;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TNewZanFragment extends EasyFragment{

    /**
     * The click handlers index zanList by adapter position, and its size is the DAO offset for the
     * next page, so every add or remove here changes both.
     */
    List<MyZan> zanList = new ArrayList<>();
    private TSwipeRecyclerView mRecyclerView;
    private TNewZanAdapter mAdapter;
    /**
     * Used both as the query limit and as the full-page test: a page that comes back with fewer
     * than 300 rows tells the list that nothing more follows.
     */
    private static final int PAGE_SIZE = 300;
    LoadingDialog dialog;

    private FrameLayout emptyLayout;
    private TextView emptyView;

    /**
     * Stays false unless CoreService.getIntent() is non-null, and only then is the "OpenALL"
     * argument read.
     */
    boolean openAll = false;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isVisibleToUser) {
        if(CoreService.getIntent() != null){
            openAll = getArguments().getBoolean("OpenALL", false);
        }
        initActionBar();
        mRecyclerView = (TSwipeRecyclerView) findViewById(R.id.lv);
        dialog = new LoadingDialog(getCurrentContext());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getCurrentContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Both items go into the right-hand menu. Their tags "top" and "del" are the strings the
        // menu click listener compares, so a renamed tag must be renamed in both places.
        TSwipeMenuCreator swipeMenuCreator = new TSwipeMenuCreator(){
            @Override
            public void onCreateMenu(TSwipeMenu swipeLeftMenu, TSwipeMenu swipeRightMenu, int viewType){
                TSwipeMenuItem top = new TSwipeMenuItem(getCurrentContext());
                top.setWidth(ScreenUtil.dip2px(90f));
                top.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                top.setBackgroundColorResource(R.color.t_color_CCCCCC);
                top.setTextColor(Color.WHITE);
                top.setTextSize(15);
                top.setTag("top");
                top.setText(InternationalizationHelper.getString("A03_01_130"));
                swipeRightMenu.addMenuItem(top);

                TSwipeMenuItem del = new TSwipeMenuItem(getCurrentContext());
                del.setText(InternationalizationHelper.getString("A03_02_L063"));
                del.setBackgroundColorResource(R.color.color_red);
                del.setTextColor(Color.WHITE);
                del.setTextSize(15);
                del.setTag("del");
                del.setWidth(ScreenUtil.dip2px(90f));
                del.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(del);
            }
        };

        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);

        TSwipeOnItemMenuClickListener menuClickListener = new TSwipeOnItemMenuClickListener(){
            @Override
            public void onItemClick(TSwipeMenuBridge swipeMenuBridge, int adapterPosition){
                // The record is fetched by adapter position before the menu closes, while the
                // position still matches zanList.
                MyZan message = zanList.get(adapterPosition);
                swipeMenuBridge.closeMenu();
                String tag = (String)swipeMenuBridge.getSwipeMenuItem().getTag();
                // "top" sends noticeMemories for the record's cricleuserid with an empty callback,
                // so the local list and view stay the same whatever the server answers.
                if(tag.equals("top")){
                    TServiceTimeHelper.getInstance(getCurrentActivity())
                            .noticeMemories(message.getCricleuserid(), new TAsyncCallback(){
                                @Override
                                public void response(TResponse response){
                                }
                            });
                }else if(tag.equals("del")){
                    getCurrentUserId();
                    // The row is deleted from the DAO first, then removed from zanList by object
                    // identity, and only then is the view refreshed.
                    MyZanDao.getInstance().deletezan(message);
                    zanList.remove(message);
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        mRecyclerView.setOnItemMenuClickListener(menuClickListener);

        mAdapter = new TNewZanAdapter(getCurrentActivity(), this, mRecyclerView, zanList);

        // 自动加载
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setLoadMoreListener(new TSwipeRecyclerView.LoadMoreListener(){
            @Override
            public void onLoadMore(){
                // The offset is the current list size. After a first page of 300 rows, for
                // example, the next query starts at row 300.
                List<MyZan> list = MyZanDao.getInstance().queryZanByPage(zanList.size(), PAGE_SIZE);
                // A null or empty page finishes loading without touching the list.
                if(list == null || list.size() <= 0){
                    mRecyclerView.loadMoreFinish(true, false);
                    return;
                }
                // Each page is reversed before it is appended, as the first page is, so the order
                // inside a page is the opposite of the DAO's order while pages follow in query
                // order.
                Collections.reverse(list);
                zanList.addAll(list);
                mAdapter.notifyDataSetChanged();
                // The second argument is true only for a full page: 300 rows allow another load,
                // while 120 rows do not.
                mRecyclerView.loadMoreFinish(false, list.size() >= PAGE_SIZE);
            }
        });

        dialog.show();
        List<MyZan> list = MyZanDao.getInstance().queryZanByPage(0, PAGE_SIZE);
        if(list != null && list.size() > 0){
            Collections.reverse(list);
            zanList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
        setEmptyView();
        dialog.dismiss();

        mRecyclerView.setOnItemClickListener(new TSwipeOnItemClickListener(){
            @Override
            public void onItemClick(View view, int position){

                // The MessageEventDongtai is posted before the detail screen opens. The bundle
                // carries the row position, the isdongtai flag and the record's cricleuserid under
                // "messageid".
                EventBus.getDefault().post(new MessageEventDongtai("newdongtai"));

                Bundle bundle = new Bundle();
                bundle.putSerializable("position",position);
                bundle.putSerializable("isdongtai", true);
                bundle.putSerializable("messageid",zanList.get(position).getCricleuserid());
                newIntent(GarlaFenTrancode.t_code_circle_detail, bundle);


                // Every entry that shares the clicked record's cricleuserid is marked read in
                // memory. If three rows belong to one moment, all three flip to 1, and
                // updateZanYidu then updates the stored rows for that id.
                for(int j = 0;j<zanList.size();j++){
                    if(zanList.get(position).getCricleuserid().equals(zanList.get(j).getCricleuserid())){
                        zanList.get(j).setZanbooleanyidu(1);
                    }
                }
                int i = MyZanDao.getInstance().updateZanYidu(zanList.get(position).getCricleuserid());
                Log.d(TAG, "onItemClick: "+i);
                // The same MessageEventHongdian(123) is posted after each read-state change in
                // this class (see also 231, 477 and 488).
                EventBus.getDefault().post(new MessageEventHongdian(123));
                setEmptyView();
                mAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        setEmptyView();
    }
    /**
     * fl_empty is looked up again on every call, and the empty text is set only on the path that
     * shows it.
     */
    private void setEmptyView() {
        // The method hides the empty layout and returns early while the list has entries, and
        // switches it on otherwise.
        emptyLayout = (FrameLayout) findViewById(R.id.fl_empty);
        if(zanList != null && zanList.size() != 0){
            emptyLayout.setVisibility(View.GONE);
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);

        emptyView = (TextView) emptyLayout.findViewById(R.id.empty_text_view);
        emptyView.setText(InternationalizationHelper.getString("A05_01_L016"));
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilt by notifyRefreshActionBar as well, so the title, right text and click listener are
     * set again on each refresh.
     */
    private void initActionBar(){
        loadActionBarThreeTextView();

        String textRight = InternationalizationHelper.getString("A03_01_B010");
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A03_01_L062"),textRight,
                new View.OnClickListener(){

                    @Override
                    public void onClick(View v){
                        // An empty list does nothing here: nothing is updated and no event is
                        // posted.
                        if(zanList==null || zanList.size()==0){
                            return;
                        }
                        // Each entry is marked read and saved one by one before the bulk
                        // updateZanYidu(null) call. After that, only the in-memory list is
                        // cleared, and no delete call is made.
                        for(int i = 0 ;i<zanList.size();i++){
                            MyZan zan = zanList.get(i);
                            zan.setZanbooleanyidu(1);
                            MyZanDao.getInstance().Updatazan(zan);
                        }
                        MyZanDao.getInstance().updateZanYidu(null);
                        EventBus.getDefault().post(new MessageEventHongdian(123));
                        zanList.clear();
                        setEmptyView();
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The layout must provide R.id.lv and R.id.fl_empty, which onCreateView and setEmptyView look
     * up.
     */
    @Override
    protected int inflateLayoutId(){
        return R.layout.new_zan;
    }
    /**
     * A ListView-style adapter that reads zanList directly, so its count and rows follow the
     * fragment's list.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;

        private MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return zanList.size();
        }

        @Override
        public Object getItem(int position) {
            return zanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // The row layout is inflated only when no recycled view is passed in. Its child views
            // are cached in a ViewHolder stored as the view's tag and read back on reuse.
            if (convertView == null) {
                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.new_zan_item, null);
                holder.fromimage = (THeadAvatarView)convertView.findViewById(R.id.fromimage);
                holder.toimage = (TCommonImageView)convertView.findViewById(R.id.toimage);
                holder.name = (TextView) convertView.findViewById(R.id.fromname);
                holder.pinglun = (TextView) convertView.findViewById(R.id.pinglun);

                // The time TextView is looked up by an id from com.briribex.R, not from the app's
                // R.
                holder.time = (TextView) convertView.findViewById(com.briribex.R.id.time);
                holder.getPinglun = (TextView) convertView.findViewById(R.id.text_pinglun);
                holder.videopal = (TCommonImageView) convertView.findViewById(R.id.videotheum);
                holder.voicepal = (ImageView) convertView.findViewById(R.id.voice_bg);
                holder.videoplay = (ImageView) convertView.findViewById(R.id.videoplay);
                holder.voiceplay = (ImageView) convertView.findViewById(R.id.voiceplay);

                holder.imagedianzan = (ImageView) convertView.findViewById(R.id.image_dianzhan);
                holder.huifude = (RelativeLayout) convertView.findViewById(R.id.huifude);
                holder.tousername = (TextView) convertView.findViewById(R.id.tousername);
                holder.huifuneirong = (TextView) convertView.findViewById(R.id.huifuneirong);
                holder.replyView = (TextView) convertView.findViewById(R.id.reply_text);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // huifu picks the row form. When it is null or "101", only the like icon shows.
            // Otherwise the row shows comment text, and getTousername decides between plain
            // comment text and the reply block.
            String huifu = zanList.get(position).getHuifu();
            holder.name.setText(zanList.get(position).getFromUsername());
            if (huifu==null) {
                holder.imagedianzan.setVisibility(View.VISIBLE);
                holder.pinglun.setVisibility(View.GONE);
                holder.huifude.setVisibility(View.GONE);
            }else if (huifu.equals("101")) {
                holder.imagedianzan.setVisibility(View.VISIBLE);
                holder.pinglun.setVisibility(View.GONE);
                holder.huifude.setVisibility(View.GONE);
            }else {
                TLogUtils.i(huifu);
                if(zanList.get(position).getTousername()==null){
                    holder.imagedianzan.setVisibility(View.GONE);
                    holder.pinglun.setVisibility(View.VISIBLE);
                    holder.huifude.setVisibility(View.GONE);
                    holder.pinglun.setText(zanList.get(position).getHuifu());
                    // This sets the target-name text even though the reply block that holds it is
                    // hidden in this branch.
                    holder.tousername.setText(":");
                    holder.replyView.setText(InternationalizationHelper.getString("A02_06_T006"));
                }else{
                    // An empty target name uses the same A02_06_T006 label as the null case, and
                    // only a non-empty name switches to A02_01_L100.
                    if(TextUtils.isEmpty(zanList.get(position).getTousername())){
                        holder.replyView.setText(InternationalizationHelper.getString("A02_06_T006"));
                    }else{
                        holder.replyView.setText(InternationalizationHelper.getString("A02_01_L100"));
                    }
                    holder.imagedianzan.setVisibility(View.GONE);
                    holder.pinglun.setVisibility(View.GONE);
                    holder.huifude.setVisibility(View.VISIBLE);
                    holder.tousername.setText(zanList.get(position).getTousername()+":");
                    // The reply text goes through replaceSpecialChar, has "\n" turned into "\r\n"
                    // and is passed through transform200SpanString. toString() then keeps only the
                    // plain characters of the result.
                    String textSpan = StringUtils.replaceSpecialChar(huifu);
                    textSpan = textSpan.replaceAll("\n","\r\n");
                    CharSequence convert = HtmlUtils.transform200SpanString(textSpan, true);
                    holder.huifuneirong.setText(convert.toString());
                }
            }
            // The current time is formatted and then parsed back with the same pattern, which
            // drops milliseconds so that both dates compare at one-second precision.
            Date date=new Date();
            SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String tempdata=sdf1.format(date);

            long l = Long.valueOf(zanList.get(position).getSendtime())*1000;
            String stringdate = DateUtils.timedateString(l+"");
            String Datestr = "";
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date datestrat = df.parse(tempdata);
                Date dateend = df.parse(stringdate);
                long diff = datestrat.getTime()-dateend.getTime();
                // For example, diff = 90,061,000 ms gives days = 1. The remainder of 3,661,000
                // gives hours = 1, and the last 61,000 gives minutes = 1, so the first branch is
                // chosen. Integer division truncates, so the leftover seconds are dropped.
                long days=diff/(1000*60*60*24);
                long hours=(diff-days*(1000*60*60*24))/(1000* 60 * 60);
                long minutes=(diff-days*(1000*60*60*24)-hours*(1000* 60 * 60))/(1000* 60);

                // The first branch that matches wins, and any zero part is left out. Two days,
                // zero hours and five minutes takes the third branch. Under a minute, or a future
                // send time whose parts truncate to zero, falls to the A05_01_L080 text.
                if(days > 0 && hours > 0 && minutes>0) {
                    Datestr = days  + InternationalizationHelper.getString("A03_01_L050") + hours + InternationalizationHelper.getString("A03_01_L051") + minutes + InternationalizationHelper.getString("A02_04_L136");
                }else if (days > 0 && hours > 0) {
                    Datestr = days  + InternationalizationHelper.getString("A03_01_L050") + hours + InternationalizationHelper.getString("A03_01_L069");
                }else if (days > 0 && minutes>0){
                    Datestr = days + InternationalizationHelper.getString("A03_01_L050") + minutes + InternationalizationHelper.getString("A02_04_L136");
                }else if (days > 0){
                    Datestr = days  + InternationalizationHelper.getString("A03_01_L070");
                }else if (hours > 0 && minutes>0){
                    Datestr = hours + InternationalizationHelper.getString("A03_01_L051") + minutes + InternationalizationHelper.getString("A02_04_L136");
                }else if (hours > 0){
                    Datestr = hours + InternationalizationHelper.getString("A03_01_L069");
                }else if (minutes>0){
                    Datestr = minutes + InternationalizationHelper.getString("A02_04_L136");
                }else {
                    Datestr = InternationalizationHelper.getString("A05_01_L080");
                }
            } catch (Exception e) {
            }
            holder.time.setText(Datestr);

            holder.fromimage.loadSingleHead(zanList.get(position).getAvatarUrl());
                // Type 1 or 7 shows the content text. Types 2, 5 and 6 load contenturl as an
                // image, type 3 shows the voice icon, and type 4 loads a video thumbnail with a
                // play icon. Each branch sets all six content views, so a recycled row shows only
                // one of them.
                if (zanList.get(position).getType() == 1 || zanList.get(position).getType() == 7) {
                    holder.getPinglun.setVisibility(View.VISIBLE);
                    holder.videopal.setVisibility(View.GONE);
                    holder.voicepal.setVisibility(View.GONE);
                    holder.toimage.setVisibility(View.GONE);
                    holder.voiceplay.setVisibility(View.GONE);
                    holder.videoplay.setVisibility(View.GONE);

                    holder.getPinglun.setText(zanList.get(position).getContent());
                }else if (zanList.get(position).getType() == 2 || zanList.get(position).getType() == 5 || zanList.get(position).getType() == 6) {
                    holder.getPinglun.setVisibility(View.GONE);
                    holder.videopal.setVisibility(View.GONE);
                    holder.voicepal.setVisibility(View.GONE);
                    holder.toimage.setVisibility(View.VISIBLE);
                    holder.voiceplay.setVisibility(View.GONE);
                    holder.videoplay.setVisibility(View.GONE);
                    holder.toimage.loadUrl(zanList.get(position).getContenturl());

                }else if (zanList.get(position).getType() == 3) {
                    holder.getPinglun.setVisibility(View.GONE);
                    holder.videopal.setVisibility(View.GONE);
                    holder.voicepal.setVisibility(View.VISIBLE);
                    holder.toimage.setVisibility(View.GONE);
                    holder.voiceplay.setVisibility(View.GONE);
                    holder.videoplay.setVisibility(View.GONE);
                    holder.voicepal.setImageResource(R.mipmap.ticon_voice);

                }else if (zanList.get(position).getType() == 4) {
                    holder.getPinglun.setVisibility(View.GONE);
                    holder.videopal.setVisibility(View.VISIBLE);
                    holder.voicepal.setVisibility(View.GONE);
                    holder.toimage.setVisibility(View.GONE);
                    holder.voiceplay.setVisibility(View.GONE);
                    holder.videoplay.setVisibility(View.VISIBLE);
                    holder.videoplay.setImageResource(R.mipmap.jc_play_normal);
                    holder.videopal.loadUrl(zanList.get(position).getContenturl());

                }
            return convertView;
        }
    }
    /**
     * Holds one row's looked-up child views so that getView can reuse them without calling
     * findViewById again.
     */
    static class ViewHolder {
        public THeadAvatarView fromimage;
        public TCommonImageView toimage;
        public TextView name;
        public TextView pinglun;
        public TextView getPinglun;
        public TextView time;
        public TCommonImageView videopal;
        public ImageView voicepal;
        public ImageView videoplay;
        public ImageView voiceplay;
        public ImageView imagedianzan;
        // 回复视图
        public RelativeLayout huifude;
        public TextView tousername;
        public TextView replyView;
        public TextView huifuneirong;

    }

    /**
     * Runs on the main thread, so new Handler() posts to the main looper. Praise and comment
     * messages both insert message.zan at index 0 after 2000 ms, and other message types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageEventshuaxinfaxian message) {
        TLogUtils.i("requestData","helloEventBus:MessageEventshuaxinfaxian ");
        if (message.chatMessage.getType() == TWSMessageType.MomentPraise.getType()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    zanList.add(0, message.zan);
                    mAdapter.notifyDataSetChanged();
                    setEmptyView();
                }
            }, 2000);

        } else if (message.chatMessage.getType() == TWSMessageType.MomentComment.getType()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    zanList.add(0, message.zan);
                    mAdapter.notifyDataSetChanged();
                    setEmptyView();
                }
            }, 2000);
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    public static String unicode2String(String unicodeStr) {
        StringBuffer string = new StringBuffer();
        String[] hex = unicodeStr.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {

            // 转换出每一个代码点
            int data = Integer.parseInt(hex[i], 16);

            // 追加成string
            string.append((char) data);
        }
        return string.toString();
    }
    /**
     * super.goBack() runs first, then every entry still in zanList is marked read and saved. After
     * "mark all" has cleared the list, the loop does nothing but the event is still posted.
     */
    @Override
    protected void goBack(){
        super.goBack();
        if(zanList!=null){
            for(int i = 0 ;i<zanList.size();i++){
                MyZan zan = zanList.get(i );
                zan.setZanbooleanyidu(1);
                MyZanDao.getInstance().Updatazan(zan);
            }
            EventBus.getDefault().post(new MessageEventHongdian(123));
        }
    }
    /**
     * Marks and saves the remaining entries and posts the event before super.onDestroy(), the same
     * way goBack does.
     */
    @Override
    public void onDestroy(){
        if(zanList!=null){
            for(int i = 0 ;i<zanList.size();i++){
                MyZan zan = zanList.get(i );
                zan.setZanbooleanyidu(1);
                MyZanDao.getInstance().Updatazan(zan);
            }
            EventBus.getDefault().post(new MessageEventHongdian(123));
        }
        super.onDestroy();
    }
}
