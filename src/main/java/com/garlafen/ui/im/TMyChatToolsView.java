/*
 * A horizontal strip of chat tool buttons that reports taps as type strings. Construction fills
 * toolList with the base tools and attaches ToolsAdapter to the RecyclerView on a later
 * message-loop turn. setIsGroup and setMyComputer then insert call tools at fixed indexes in the
 * same shared list and refresh the adapter. Each tap sends the bound tool's type constant to the
 * listener set with addToolItemClickListener, which has to be set before any tool is tapped.
 */
package com.garlafen.ui.im;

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

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.ui.TFontSizeUtil;

import java.util.ArrayList;
import java.util.List;

import utils.HorizontalItemDecoration;

/**
 * 聊天工具菜单
 */
public class TMyChatToolsView extends RelativeLayout {
  /**
   * These type strings are what clickToolItem receives; this class places only some of them in
   * toolList.
   */
  public static final String SELECT_PHOTO="select_photo";//图片
  public static final String TAKE_CAMERA="take_camera"; //拍摄
  public static final String SELECT_FILE="select_file";//文件
  public static final String SELECT_COLLECTION="select_collection";//收藏
  public static final String SELECT_LOCATION = "select_location";//位置
  public static final String SELECT_CONTACT="select_contact";//联系人
  public static final String SELECT_WORK="select_work";//工作圈
  public static final String SELECT_MEETING_CALL="select_meeting_call";//会议
  public static final String SELECT_AUDIO_CALL="select_audio_call";//语音
  public static final String SELECT_VIDEO_CALL="select_video_call";//视频
  public static final String SELECT_TRANSLATE_CALL="select_translate_call";//同声翻译电话
  public static final String SELECT_CARD="select_card";//名片
  public static final String SELECT_VIDEO="select_video";//视频号
  private Context context;
  /**
   * Shared by the adapter and the insert methods, so list order is display order.
   */
  private List<Tool> toolList=new ArrayList<>();
  private ToolsAdapter adapter;
  private ToolItemClickListener toolItemClickListener;
  RecyclerView recyclerView;
  private class Tool{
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

  public class ToolsAdapter extends RecyclerView.Adapter{

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated without attaching, so RecyclerView can attach and recycle the row itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_tools_view_list_item, parent, false);
      //大小适配
      TFontSizeUtil.onReSizeFontSizeWithView(view);
      return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
      MyViewHolder myHolder = (MyViewHolder) holder;
      myHolder.titleView.setText(toolList.get(position).getTitle());
      myHolder.toolImageView.setImageResource(toolList.get(position).getSrcId());
      myHolder.rootLayout.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          // Looks up the tool by the bound position when tapped and calls the listener with no
          // null check.
          toolItemClickListener.clickToolItem(toolList.get(position).getType());
        }
      });
      //替换子项布局参数，以适配不同分辨率下的布局
      ViewGroup.LayoutParams layoutParams  = myHolder.rootLayout.getLayoutParams();
      //每个itemView的宽度为 (屏幕宽度-128dp)/5，一行显示5个子项
      layoutParams.width=(ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context,128))/5;
      myHolder.rootLayout.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
      return toolList.size();
    }
    private class MyViewHolder extends RecyclerView.ViewHolder{
      private TextView titleView;
      private ImageView toolImageView;
      private LinearLayout rootLayout;
      public MyViewHolder(View view)
      {
        super(view);
          titleView= (TextView) view.findViewById(R.id.title_view);
          toolImageView=(ImageView)view.findViewById(R.id.tool_image_view);
          rootLayout= (LinearLayout) view.findViewById(R.id.tool_item_view);
      }
    }
  }

  public TMyChatToolsView(Context context) {
    super(context);
    init(context);
  }

  public TMyChatToolsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public TMyChatToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }
  View videosLayout;
  private void init(Context context){
    this.context=context;
    // The base list is built before the adapter exists, so the first bind already sees every base
    // tool.
    initDataSrc();
    View view= LayoutInflater.from(context).inflate(R.layout.chat_tools_view_list,this);
    recyclerView= view.findViewById(R.id.tools_list_view);
    LinearLayoutManager layoutManager=new LinearLayoutManager(context);
    // A horizontal layout lets the buttons scroll sideways when they do not all fit.
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.addItemDecoration(new HorizontalItemDecoration(17,context));
    recyclerView.setLayoutManager(layoutManager);
    adapter=new ToolsAdapter();
    // The adapter is attached on a later message-loop turn, so tools inserted by setIsGroup or
    // setMyComputer just after construction show up on the first bind.
    post(new Runnable() {
      @Override
      public void run() {
        recyclerView.setAdapter(adapter);
      }
    });
  }

  /**
   * Fixed order is photo, camera, location only when TAppConfig.USE_LOCATION is set, then contact,
   * file and collection, so five or six entries.
   */
  private void initDataSrc(){
    Tool tool=new Tool();
    tool.setTitle(InternationalizationHelper.getString("A01_04_L008"));
    tool.setType(SELECT_PHOTO);
    tool.setSrcId(R.drawable.tool_photo_image);
    toolList.add(tool);
    tool=new Tool();
    tool.setTitle(InternationalizationHelper.getString("A03_01_L93"));
    tool.setType(TAKE_CAMERA);
    tool.setSrcId(R.drawable.tool_camera_image);
    toolList.add(tool);

    if (TAppConfig.USE_LOCATION) {
      tool = new Tool();
      tool.setTitle(InternationalizationHelper.getString("A03_02_L006"));
      tool.setType(SELECT_LOCATION);
      tool.setSrcId(R.drawable.tool_location_image);
      toolList.add(tool);
    }

    tool=new Tool();
    tool.setTitle(InternationalizationHelper.getString("A02_01_L012"));
    tool.setType(SELECT_CONTACT);
    tool.setSrcId(R.drawable.tool_contact_image);
    toolList.add(tool);

    tool=new Tool();
    tool.setTitle(InternationalizationHelper.getString("A02_07_L002"));
    tool.setType(SELECT_FILE);
    tool.setSrcId(R.drawable.tool_file_image);
    toolList.add(tool);

    tool=new Tool();
    tool.setTitle(InternationalizationHelper.getString("A02_05_L007"));
    tool.setType(SELECT_COLLECTION);
    tool.setSrcId(R.drawable.tool_collection_image);
    toolList.add(tool);
  }
  /**
   * Replaces any earlier listener, since only one is kept.
   */
  public void addToolItemClickListener(ToolItemClickListener toolItemClickListener){
    this.toolItemClickListener=toolItemClickListener;
  }
  public interface  ToolItemClickListener{
    /**
     * Called with one of the type constants of the tapped tool.
     */
    public void  clickToolItem(String type);
  }

  /**
   * Only true changes anything, and each true call adds one more meeting entry.
   */
  public void setIsGroup(boolean isgroup){
    if(isgroup) {
      Tool tool=new Tool();
      tool.setTitle(InternationalizationHelper.getString("A02_05_L003"));
      tool.setType(SELECT_MEETING_CALL);
      tool.setSrcId(R.drawable.tool_meetting_call);
      // Index 2 places the meeting tool right after photo and camera. It also pushes down any call
      // tools that setMyComputer inserted there earlier.
      toolList.add(2,tool);
      adapter.notifyDataSetChanged();
    }
  }

  public void setMyComputer(boolean ismycomputer){
    // The three call tools are added only when false is passed. Each such call adds another set.
    if(!ismycomputer) {
      Tool tool = new Tool();
      tool.setTitle(InternationalizationHelper.getString("A02_04_L021"));
      tool.setType(SELECT_AUDIO_CALL);
      tool.setSrcId(R.drawable.tool_audio_call);
      // Indexes 2, 3 and 4 put audio, video and translate calls after camera. If setIsGroup ran
      // first, its meeting tool moves to index 5.
      toolList.add(2, tool);
      tool = new Tool();
      tool.setTitle(InternationalizationHelper.getString("A02_04_L022"));
      tool.setType(SELECT_VIDEO_CALL);
      tool.setSrcId(R.drawable.tool_video_call);
      toolList.add(3, tool);

      //同声翻译电话
      tool = new Tool();
      tool.setTitle(InternationalizationHelper.getString("A02_04_T001"));
      tool.setType(SELECT_TRANSLATE_CALL);
      tool.setSrcId(R.drawable.tool_translate_call);
      toolList.add(4, tool);

      // A full refresh is used because three rows were inserted at once.
      adapter.notifyDataSetChanged();
    }
  }


  public void setComputerLayout(){

  }


}
