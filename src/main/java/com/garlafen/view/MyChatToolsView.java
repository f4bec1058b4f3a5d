/*
 * A horizontal strip of chat tool buttons such as photo, camera, location, contact, file and
 * collection, plus call options added on demand. The view inflates its own layout and fills a
 * RecyclerView whose adapter reads the shared toolList directly, so entries that are inserted
 * later show up after notifyDataSetChanged. The setIsGroup and setMyComputer methods insert extra
 * entries at fixed positions after the first two. Tapping an item passes that tool's type string
 * to the registered ToolItemClickListener.
 */
package com.garlafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.ScreenUtil;
import com.garlafen.common.ui.TFontSizeUtil;

import java.util.ArrayList;
import java.util.List;

import utils.HorizontalItemDecoration;

public class MyChatToolsView extends RelativeLayout {

    /**
     * Kept so that the adapter can compute item widths from the screen size while binding.
     */
    private Context context;
    /**
     * The single backing list for the adapter; getItemCount and onBindViewHolder read it live, so
     * its order is the on-screen order.
     */
    private List<Tool> toolList = new ArrayList<>();
    View videosLayout;

    /**
     * Type keys handed to ToolItemClickListener.clickToolItem; a listener tells which tool was
     * tapped by comparing against these.
     */
    public final static String SELECT_PHOTO            = "select_photo";
    public final static String TAKE_CAMERA             = "take_camera";
    public final static String SELECT_LOCATION         = "select_location";
    public final static String SELECT_CARD             = "select_card";
    public final static String SELECT_CONTACT          = "select_contact";
    public final static String SELECT_FILE             = "select_file";
    public final static String SELECT_VIDEO            = "select_video";
    public final static String SELECT_COLLECTION       = "select_collection";
    public final static String SELECT_WORK             = "select_work";
    public final static String SELECT_MEETING_CALL     = "select_meeting_call";
    public final static String SELECT_AUDIO_CALL       = "select_audio_call";
    public final static String SELECT_VIDEO_CALL       = "select_video_call";
    public final static String SELECT_TRANSLATE_CALL   = "select_translate_call";

    RecyclerView recyclerView;
    private ToolItemClickListener toolItemClickListener;
    private ToolsAdapter adapter;

    public MyChatToolsView(Context context) {
        super(context);
        init(context);
    }

    public MyChatToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyChatToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors funnel here, so the list and RecyclerView are ready before any setter
     * below is called.
     */
    private void init(Context mContext) {
        context = mContext;
        //设置数据源
        initDataSrc();
        //获取视图
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_tools_view_list, this);
        //recycleView
        recyclerView = (RecyclerView) view.findViewById(R.id.tools_list_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.addItemDecoration(new HorizontalItemDecoration(17, mContext));
        recyclerView.setLayoutManager(manager);
        adapter = new ToolsAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the default order: photo, camera, location, contact, file, collection, with titles
     * looked up by key at construction time.
     */
    private void initDataSrc() {
        Tool tool = new Tool();
        tool.setTitle(InternationalizationHelper.getString("A01_04_L008"));
        tool.setType(SELECT_PHOTO);
        tool.setSrcId(R.drawable.tool_photo_image);
        toolList.add(tool);

        tool = new Tool();
        tool.setTitle(InternationalizationHelper.getString("A02_04_L130"));
        tool.setType(TAKE_CAMERA);
        tool.setSrcId(R.drawable.tool_camera_image);
        toolList.add(tool);

        tool = new Tool();
        tool.setTitle(InternationalizationHelper.getString("A03_02_L006"));
        tool.setType(SELECT_LOCATION);
        tool.setSrcId(R.drawable.tool_location_image);
        toolList.add(tool);

        tool = new Tool();
        tool.setTitle(InternationalizationHelper.getString("A02_01_L012"));
        tool.setType(SELECT_CONTACT);
        tool.setSrcId(R.drawable.tool_contact_image);
        toolList.add(tool);

        tool = new Tool();
        tool.setTitle(InternationalizationHelper.getString("A02_07_L002"));
        tool.setType(SELECT_FILE);
        tool.setSrcId(R.drawable.tool_file_image);
        toolList.add(tool);

        tool = new Tool();
        tool.setTitle(InternationalizationHelper.getString("A02_05_L007"));
        tool.setType(SELECT_COLLECTION);
        tool.setSrcId(R.drawable.tool_collection_image);
        toolList.add(tool);
    }

    /**
     * Replaces any earlier listener; only one is held. It must be set before an item is tapped,
     * because the click handler calls it without checking.
     */
    public void addToolItemClickListener(ToolItemClickListener listener) {
        this.toolItemClickListener = listener;
    }

    public void setComputerLayout() {
    }

    /**
     * Each call with true inserts another meeting-call entry at index 2, directly after camera.
     * Two calls give two entries.
     */
    public void setIsGroup(boolean isGroup) {
        if (isGroup) {
            Tool tool = new Tool();
            tool.setTitle(InternationalizationHelper.getString("A02_04_L207"));
            tool.setType(SELECT_MEETING_CALL);
            tool.setSrcId(R.drawable.tool_meetting_call);
            toolList.add(2, tool);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With false, three entries are inserted at 2, 3 and 4, so the defaults become photo, camera,
     * audio call, video call, translate call, location, and so on. If setIsGroup(true) ran
     * earlier, its meeting entry moves to index 5. Repeated calls insert the trio again.
     */
    public void setMyComputer(boolean isMyComputer) {
        if (!isMyComputer) {
            Tool tool = new Tool();
            tool.setTitle(InternationalizationHelper.getString("A02_04_L021"));
            tool.setType(SELECT_AUDIO_CALL);
            tool.setSrcId(R.drawable.tool_audio_call);
            toolList.add(2, tool);
            adapter.notifyDataSetChanged();

            tool = new Tool();
            tool.setTitle(InternationalizationHelper.getString("A02_04_L022"));
            tool.setType(SELECT_VIDEO_CALL);
            tool.setSrcId(R.drawable.tool_video_call);
            toolList.add(3, tool);
            adapter.notifyDataSetChanged();

            tool = new Tool();
            tool.setTitle(InternationalizationHelper.getString("A02_04_T001"));
            tool.setType(SELECT_TRANSLATE_CALL);
            tool.setSrcId(R.drawable.tool_translate_call);
            toolList.add(4, tool);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One tool entry: a display title, a drawable resource id for the icon, and the type key
     * reported on click.
     */
    private class Tool {
        private String title;
        private int srcId;
        private String type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSrcId() {
            return srcId;
        }

        public void setSrcId(int srcId) {
            this.srcId = srcId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Receives one of the type constants above for the tapped tool.
     */
    public interface ToolItemClickListener {
        void clickToolItem(String type);
    }

    public class ToolsAdapter extends RecyclerView.Adapter {

        public ToolsAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_tools_view_list_item, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(v);//resize font size
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Title and icon come from the same list entry, so the list index is the item's single
            // source of truth.
            viewHolder.titleView.setText(toolList.get(position).getTitle());
            viewHolder.toolImageView.setImageResource(toolList.get(position).getSrcId());
            // A fresh listener is set on every bind, replacing the one left on a recycled holder.
            // It looks up the tool by the position captured when the item was bound.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolItemClickListener.clickToolItem(toolList.get(position).getType());
                }
            });
            ViewGroup.LayoutParams layoutParams = viewHolder.rootLayout.getLayoutParams();
            // Sets each item to one fifth of the screen width minus 128dp, using integer division.
            // For example, a 1080 px screen at density 3 has 128dp = 384 px, so each item is (1080
            // - 384) / 5 = 139 px.
            layoutParams.width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 128)) / 5;
            viewHolder.rootLayout.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            return toolList.size();
        }

        /**
         * Caches the three child views so that binding skips findViewById. The item layout's
         * tool_item_view must be a LinearLayout for the cast to succeed.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView;
            private ImageView toolImageView;
            private LinearLayout rootLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.title_view);
                toolImageView = (ImageView) itemView.findViewById(R.id.tool_image_view);
                rootLayout = (LinearLayout) itemView.findViewById(R.id.tool_item_view);
            }
        }
    }
}
