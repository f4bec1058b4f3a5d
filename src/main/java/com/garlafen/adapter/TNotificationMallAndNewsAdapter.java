/*
 * Shows shop order, shop goods and news notifications as rows of a RecyclerView. setData copies
 * the notifications into the adapter's own list and redraws it. getItemViewType picks a row kind
 * from each notification's layout type and message type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. Tapping a row's detail link marks the message read in the
 * chat message store, hides its unread marker and passes the notification to the listener set
 * through addAdapterClickListener.
 */
package com.garlafen.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.util.TimeUtils;
import com.garlafen.bean.MallNewsNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * 小商城订单商品及新闻通知页面适配器
 */
public class TNotificationMallAndNewsAdapter extends RecyclerView.Adapter<TNotificationMallAndNewsAdapter.MyViewHolder>{

    /**
     * Used for drawables, Glide loads and time formatting while binding.
     */
    private Context context;
    private AdapterClickListener listener;
    /**
     * Owned by the adapter and filled only through setData.
     */
    private List<MallNewsNotification> dataList;

    /**
     * View type codes returned by getItemViewType; 0 is returned for notifications that match none
     * of them.
     */
    public static final int NOTIFICATION_ORDER = 1;
    public static final int NOTIFICATION_GOODS = 2;
    public static final int NOTIFICATION_NEWS = 3;


    public TNotificationMallAndNewsAdapter(Context context) {
        this.context = context;
        this.dataList = new ArrayList<>();
    }

    /**
     * Clears and refills the adapter's own list, so later changes to the caller's list do not show
     * until setData is called again. A null argument fails in addAll.
     */
    public void setData(List<MallNewsNotification> mallNotifications) {
        this.dataList.clear();
        this.dataList.addAll(mallNotifications);
        notifyDataSetChanged();
    }

    /**
     * Holds one listener, and a second call replaces the first. It must be set before any detail
     * link is tapped, because the click handler calls it without a null check.
     */
    public void addAdapterClickListener(AdapterClickListener listener){
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 falls back to the order layout, so every notification still gets a row.
        View view;
        if(viewType == NOTIFICATION_GOODS){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_mall_item_goods_layout,parent,false);
        }else if(viewType == NOTIFICATION_ORDER){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_mall_item_order_layout,parent,false);
        }else if(viewType == NOTIFICATION_NEWS){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_news_item_layout,parent,false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_mall_item_order_layout,parent,false);
        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MallNewsNotification notification = dataList.get(position);
        MallNewsNotification.MallData content = notification.getContent();

        // Recomputed from the notification at this position, so it always matches the data being
        // bound.
        int viewType = getItemViewType(position);

        if(viewType == NOTIFICATION_GOODS){
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                    R.drawable.t_icon_notification_mall),null,null,null);
            Glide.with(context).load(content.getGood().getGdimg()).apply(new RequestOptions()
                    .error(R.drawable.default_img)
                    .placeholder(R.drawable.default_img)).into(holder.mallImageView);
            holder.mallMessageView.setText(content.getGood().getGdname());
            holder.mallStatusView.setText(content.getGood().getSpecname());
            // Appending an empty string turns the price into text before setText.
            holder.mallPriceView.setText(content.getGood().getA2uprice()+"");
            // The currency icon depends on the app-wide isInChina flag.
            if(MyApplication.getInstance().isInChina){
                holder.mallPriceView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                        R.drawable.t_icon_cu),null,null,null);
            }else{
                holder.mallPriceView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                        R.drawable.t_icon_2u_u),null,null,null);
            }

            holder.detailView.setText(InternationalizationHelper.getString("A02_06_T002"));
        }else if(viewType == NOTIFICATION_ORDER){
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                    R.drawable.t_icon_notification_mall),null,null,null);
            Glide.with(context).load(content.getImg()).apply(new RequestOptions()
                    .error(R.drawable.default_img)
                    .placeholder(R.drawable.default_img)).into(holder.orderStatusView);
            holder.detailView.setText(InternationalizationHelper.getString("A01_04_L091"));
        }else if(viewType == NOTIFICATION_NEWS){
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,
                    R.drawable.t_icon_notification_news),null,null,null);
            holder.detailView.setText(InternationalizationHelper.getString("A01_04_L092"));
            holder.newsContentView.setText(content.getDesc());
        }


        // Both branches set visibility because the holder may be recycled from a row that was in
        // the other state.
        if(notification.getSendRead())
            holder.unReadView.setVisibility(View.GONE);
        else
            holder.unReadView.setVisibility(View.VISIBLE);

        // The shared fields below are set for every type, including type 0, where none of the
        // branches above ran.
        holder.timeView.setText(TimeUtils.getFriendlyTimeDesc(context,notification.getTimeSend()));
        holder.titleView.setText(content.getTitle());
        holder.subTitleView.setText(content.getSubtitle());
        // Underlines the whole detail label set by the branch above, with the span running from 0
        // to the text length.
        SpannableString content2 = new SpannableString(holder.detailView.getText().toString());
        content2.setSpan(new UnderlineSpan(), 0, holder.detailView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.detailView.setText(content2);

        holder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the message read for the logged-in user, keyed by sender and packet id,
                // before the marker is hidden and the listener is told.
                ChatMessageDao.getInstance().updateMessageRead(MyApplication.getInstance().getLoginUserId(),
                        notification.getFromUserId(),notification.getPacketId(),true);

                holder.unReadView.setVisibility(View.GONE);
                listener.clickItem(notification);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        MallNewsNotification notification = dataList.get(position);
        // For example, layout type my_mall with msgtype goods gives 2 and with msgtype order gives
        // 1. my_news gives 3 whatever its msgtype. my_mall with any other msgtype, or any other
        // layout type, gives 0.
        if("my_mall".equals(notification.getLayoutType())){
            if("goods".equals(notification.getContent().getMsgtype())) return NOTIFICATION_GOODS;
            if("order".equals(notification.getContent().getMsgtype())) return NOTIFICATION_ORDER;
        }else if("my_news".equals(notification.getLayoutType())){
            return NOTIFICATION_NEWS;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item's id changes if the list is reordered.
        return position;
    }

    /**
     * Looks up the views of all three layouts. Ids missing from the inflated layout give null, and
     * binding touches only its own type's views plus the shared ones.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView timeView;
        private TextView titleView;
        private TextView subTitleView;
        private TextView mallMessageView;
        private TextView mallStatusView;
        private TextView mallPriceView;
        private TextView detailView;
        private TextView newsContentView;

        private ImageView mallImageView;
        private ImageView orderStatusView;
        private TextView unReadView;


        public MyViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.notice_time_view);
            titleView = itemView.findViewById(R.id.notice_title_view);
            subTitleView = itemView.findViewById(R.id.notice_subtitle_view);
            mallMessageView = itemView.findViewById(R.id.notice_goods_message_view);
            mallStatusView = itemView.findViewById(R.id.notice_goods_status_view);
            mallPriceView = itemView.findViewById(R.id.notice_goods_price_view);
            detailView = itemView.findViewById(R.id.notice_detail_view);
            newsContentView = itemView.findViewById(R.id.notice_news_content_view);
            mallImageView = itemView.findViewById(R.id.notice_goods_image_view);
            orderStatusView = itemView.findViewById(R.id.notice_order_status_view);
            unReadView = itemView.findViewById(R.id.notice_unread_view);
        }
    }

    /**
     * Receives the tapped notification after it has been marked read.
     */
    public interface AdapterClickListener{
        void clickItem(MallNewsNotification messageNotification);
    }
}
