package com.zenbevel.ichat.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.TextImgManyAdapter;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.redpacket.OpenRedpacket;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.downloader.DownloadVideoListener;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.tool.download.BaseMediaDowloader;
import com.zenbevel.ichat.util.CollectionUtil;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.jzvideo.JVCideoPlayerStandardforchat;
import com.garlafen.listener.ChatMessageDetailListener;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.filecol.FileSdInitUtil;

public class ChatContentView  extends PullDownListView implements  BaseMediaDowloader.MediaLoadSuccessListener {

    private Context mContext;

    private ChatMessageDetailListener detailListener;
    private boolean is_group = false;
    private String mLoginUserId;
    private String mToUserId;
    private boolean isLiveChat = false;


    private MessageEventListener mMessageEventListener;


    /**
     *  用于计算声音播放的点击事件
     */
    private long startTime =0;
    private MediaPlayer mediaPlayer = null;

    //标识是否隐藏已读未读
    private boolean isHideRead = false;

    /**
     *  填充消息的状态如是否已读、发送中、发送失败
     * @param position
     * @param chat_msg
     * @param contentViewHolder
     */
    private void fillMessageState(int position, final ChatMessage chat_msg,
                                  ContentViewHolder contentViewHolder) {
        chat_msg.isShowMucRead();
        boolean isShowRead = PreferenceUtils.getBoolean(mContext, "SHOW_READ"+mToUserId,false);
        String objectId = chat_msg.getObjectId();
        // A type 1 message that has an objectId always takes the isShowRead path, whatever the
        // saved SHOW_READ setting is.
        if (chat_msg.getType() == 1 && !TextUtils.isEmpty(objectId)) {
            isShowRead = true;
        }
        if(chat_msg.isMySend()){
            // This runs before the state is read, so a send that got no callback and has timed out
            // shows the failed icon instead of a spinner that never ends.
            transformMessageFailState(chat_msg);
            int messageState = chat_msg.getMessageState();
            //如果是电脑端登录的账号，发送的消息状态都是已发送
            if ("computer".equals(chat_msg.getFrom())) {
                // Messages whose from is "computer" are always drawn as sent (1), whatever state
                // is stored.
                messageState = 1;
            }
            /**
             * 根据消息当前的状态，刷新ui
             */
            if (contentViewHolder.progress!=null){
                contentViewHolder.progress.setVisibility(View.GONE);
            }
            if (contentViewHolder.failed_img_view!=null){
                contentViewHolder.failed_img_view.setVisibility(View.GONE);
            }
            if (contentViewHolder.flStateclick!=null){
                contentViewHolder.flStateclick.setVisibility(View.GONE);
            }
            if(messageState == 0){//发送中,显示圆形等待框
                if (contentViewHolder.progress!=null){
                    contentViewHolder.progress.setVisibility(View.VISIBLE);
                }

            } else if(messageState == 2){//消息发送失败，显示叹号
                if (contentViewHolder.failed_img_view!=null){
                    contentViewHolder.failed_img_view.setVisibility(View.VISIBLE);
                }
            } else if(messageState == 1){//消息已成功发送
                if (contentViewHolder.flStateclick!=null){
                    contentViewHolder.flStateclick.setVisibility(View.VISIBLE);
                }
                // The read marker only applies in one-to-one chats. It is hidden when read status
                // is turned off, when chatting with yourself, or once the message has been read.
                if (!is_group)
                    if (contentViewHolder.imageview_read!=null){
                        //判断是否显示 消息的已读未读状态
                        if (isHideRead || mLoginUserId.equals(mToUserId)){//如果聊天对象是自己 则不展示已读消息
                            contentViewHolder.imageview_read.setVisibility(View.GONE);
                        }else if (chat_msg.isSendRead()){//判断消息是否已读
                            contentViewHolder.imageview_read.setVisibility(View.GONE);
                        }else{
                            contentViewHolder.imageview_read.setVisibility(View.VISIBLE);
                            contentViewHolder.imageview_read.setBackgroundResource(R.drawable.bg_send_to);
                        }
                    }

            } else {
                if (contentViewHolder.progress!=null){
                    contentViewHolder.progress.setVisibility(View.GONE);
                }
            }
        }
        else if(!is_group){
            if (contentViewHolder.flStateclick!=null){
                contentViewHolder.flStateclick.setVisibility(View.GONE);
            }
        }

        // In groups the state frame is always hidden, even after the sent branch above has shown
        // it.
        if(is_group){
            if (isShowRead) {
                chat_msg.getReadPersons();
                contentViewHolder.imageview_read.setVisibility(View.GONE);
            }
            if (contentViewHolder.flStateclick!=null){
                contentViewHolder.flStateclick.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 当消息发送失败时，由于网络较差，部分请求没有回调并返回失败
     * 通过检测消息的发送时间来标记失败状态
     * @param message
     */
    private void transformMessageFailState(ChatMessage message) {
        boolean isSending = message.getMessageState() == 0;
        // Send time is compared in seconds, so timeSend must be in seconds. For example, now =
        // 1000 and timeSend = 930 gives 70, which is over 60, so the message counts as overdue.
        boolean isOverdue = (System.currentTimeMillis() / 1000) - message.getTimeSend() > 60 ;
        if (isSending && isOverdue){
            message.setMessageState(2);
            ChatMessageDao.getInstance().updateMessageSendState(mLoginUserId,
                    mToUserId, message.get_id(), 2);
        }
    }

    /**
     *  辨别消息的文件类型并分类
     * @param suffix 文件后缀
     * @param view
     * @param chat_msg
     */
    private void fillFileInco(String suffix, final ImageView view, final ChatMessage chat_msg) {
        // Matching is case-sensitive and exact, so "MP3" or "Pdf" fall through to 9. suffix must
        // not be null. The code is stored in timeLen.
        if(suffix.equals("mp3") || suffix.equals("amr")){//音频
            chat_msg.setTimeLen(2);
        } else if(suffix.equals("mp4")||suffix.equals("avi")){//视频
            chat_msg.setTimeLen(3);
        } else if(suffix.equals("xls")||suffix.equals("xlsx")){//表格
            chat_msg.setTimeLen(5);
        }else if(suffix.equals("doc")||suffix.equals("docx")){//文档
            chat_msg.setTimeLen(6);
        }else if(suffix.equals("ppt")||suffix.equals("pptx")){//PPT
            chat_msg.setTimeLen(4);
        }else if(suffix.equals("pdf")){//PDF
            chat_msg.setTimeLen(10);
        }else if(suffix.equals("apk")){//APK
            chat_msg.setTimeLen(11);
        }else if(suffix.equals("txt")){//TXT
            chat_msg.setTimeLen(8);
        }else if(suffix.equals("rar")||suffix.equals("zip")){//ZIP||RAR
            chat_msg.setTimeLen(7);
        }else{//其他
            chat_msg.setTimeLen(9);
        }

    }


    class FileViewHolder extends ContentViewHolder {
        RelativeLayout relativeLayout;
        TextView chat_file_name;
        ImageView chat_warp_file;
        ImageView unread_img_view;
        ProgressBar file_progress;
        ChatFileUpProgressView file_upprogress;
        TextView tv_file_size;
        TextView tv_progress;

    }

    class LocationViewHolder extends ContentViewHolder {
        LinearLayout chat_location;
        ImageView chat_img_view;
        TextView chat_address;
        TextView chat_link_url_view;
    }

    /**
     * 填充 LINK 类型的消息
     * @param holder
     * @param str_json
     */
    private void fillLinkDatas(final LocationViewHolder holder, String str_json, final String packetId) {

        try {
            // title, url and img are all required. If any is missing, the exception leaves the
            // text and the click listener unset.
            JSONObject jsonObject=new JSONObject(str_json);

            String
                    title=jsonObject.getString("title");
            final  String url=jsonObject.getString("url");
            String
                    img=jsonObject.getString("img");

            holder.chat_address.setText("["+ InternationalizationHelper.getString("A02_01_L053")+"] "+title );
            if(!TextUtils.isEmpty(img)){
                AvatarHelper.getInstance().displayImage(img,holder.chat_img_view);
            }else{
                Glide.with(mContext).load(R.mipmap.default_img).into( holder.chat_img_view);
            }

                holder.chat_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("isUrl",true);
                        bundle.putString("webview_url",url);
                        bundle.putBoolean("isChat",true);
                        bundle.putString("to_user_id",mToUserId);
                        bundle.putString("messageId",packetId);
                        // The bundle passes the URL together with the chat and message ids, so the
                        // detail view can tie the page to this message.
                        detailListener.detailText(bundle);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载http类型Link
     * @param holder
     * @param str_json
     * @param packetId
     * @param chatMessage
     */
    private void webFillLinkDatas(final LocationViewHolder holder, String str_json, final String packetId, ChatMessage chatMessage) {

        try {
            JSONObject jsonObject=new JSONObject(str_json);

            String title="";
            final  String url=jsonObject.getString("url");
            // Keys are checked in the raw text first, so a missing title leaves "" and a missing
            // img hides the image. url is still required, and a missing url ends the method before
            // the click listener is set.
            if (str_json.indexOf("title\":") > -1) {
                title = jsonObject.getString("title");
            }
            if (str_json.indexOf("urlshow\":") > -1) {
                jsonObject.getString("urlshow");
            }
            if (str_json.indexOf("img\":") > -1) {
                jsonObject.getString("img");
            }else{
                holder.chat_img_view.setVisibility(View.GONE);
            }
            holder.chat_address.setText("["+ InternationalizationHelper.getString("A02_01_L053")+"] "+title );
            holder.chat_link_url_view.setText(url);
            holder.chat_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("isUrl",true);
                    bundle.putString("webview_url",url);
                    detailListener.detailText(bundle);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ContactViewHolder extends ContentViewHolder {
        RelativeLayout relativeLayout;
        TNineGridImageView chat_warp_head;
        ImageView unread_img_view;
        ProgressBar card_progress;
        TextView chat_person_name;
        TextView chat_person_sex;
    }


    class CardViewHolder extends ContentViewHolder {
        RelativeLayout relativeLayout;
        ImageView chat_warp_head;
        ImageView unread_img_view;
        ProgressBar card_progress;
        TextView chat_person_name;
        TextView chat_person_sex;
    }


    class WorkViewHolder extends ContentViewHolder {
        RelativeLayout relativeLayout;
        ImageView chat_warp_head;
        ImageView unread_img_view;
        ProgressBar card_progress;
        TextView chat_person_name;
        TextView chat_person_sex;
    }


    class RedViewHolder extends ContentViewHolder {

        TextView chat_text;
        ImageView chat_warp_head;
        FrameLayout relativeLayout;
    }

    /**
     * 聊天页商城分享信息
     */

    class MallShareHolder extends ContentViewHolder{
        LinearLayout chat_warp_view;
        public TextView tvMallTitle;
        public TextView tvMallPrice;
        ImageView imgMall;
        public TextView tv_mall_from;

    }

    /**
     * 新闻分享信息
     */
    class NewsShareHolder extends  ContentViewHolder{
        LinearLayout chat_warp_view;
        TextView tvNewsTitle;
        ImageView imgNewsContent;
        TextView tvNewsContent;
        TextView tv_news_from;

    }

    /**
     * 合并转发信息
     */
    class MergeForwardHolder extends ContentViewHolder{

        LinearLayout chat_warp_view;
        TextView tv_record_from;
        TextView tv_record_content;
    }


    /**
     * 加载图文信息
     * @param textImgViewHolder
     * @param str_json
     */
    private void fillTextImgDatas(final TextImgViewHolder textImgViewHolder, String str_json) {

        try {
            JSONObject jsonObject=new JSONObject(str_json);
            String  title=jsonObject.getString("title");
            String  sub=jsonObject.getString("sub");
            String  img=jsonObject.getString("img");
            jsonObject.getString("url");
            textImgViewHolder.tvTitle.setText(title);
            textImgViewHolder.tvText.setText(sub);
            AvatarHelper.getInstance().displayImage(img,textImgViewHolder.ivImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图文信息多条新闻
     * @param textImgManyHolder
     * @param str_json
     */
    private void fillTextImgDatas(final TextImgManyHolder textImgManyHolder, String str_json) {
        try {
            JSONArray newsArray = new JSONArray(str_json);
            if (newsArray.length() > 0){
                List<TextImgBean> imgBeanList = new ArrayList<TextImgBean>();
                for (int i = 0; i < newsArray.length();i++){
                    JSONObject jsonObject = newsArray.getJSONObject(i);
                    TextImgBean textImgBean = new TextImgBean();
                    // getString throws if a key is missing. That skips the remaining items and the
                    // adapter is never set.
                    textImgBean.title = jsonObject.getString("title");
                    textImgBean.img = jsonObject.getString("img");
                    textImgBean.url = jsonObject.getString("url");
                    // Item 0 fills the header and the rest go to the list. For example, 3 items
                    // give a header plus a 2-row list. An empty array leaves the views untouched.
                    if (i > 0){
                        imgBeanList.add(textImgBean);
                    }else{
                        textImgManyHolder.tvTitle.setText(textImgBean.title);
                        AvatarHelper.getInstance().displayImage(textImgBean.img,textImgManyHolder.ivImg);
                    }
                }
                textImgManyHolder.listView.setAdapter(new TextImgManyAdapter(getContext(),imgBeanList));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }



     /**
      * One article of a multi-article message, parsed from one element of the JSON array.
      */
     public class TextImgBean{
          public String title;
          public String img;
          public String url;
     }

    class TextImgViewHolder extends ContentViewHolder {
        LinearLayout llRootView;

        TextView tvTitle;
        ImageView ivImg;
        TextView tvText;


    }

    class TextImgManyHolder extends ContentViewHolder{
        RelativeLayout llRootView;
        TextView tvTitle;
        ImageView ivImg;
        MyListView listView;
    }

    public class VideoViewHolder extends ContentViewHolder {
        public JVCideoPlayerStandardforchat chat_thumb;
        FrameLayout chat_warp_view;
        ImageView unread_img_view;
        ProgressBar video_progress;
    }

    /**
     * Fields shared by all holders. Any of them may be null when a row layout lacks the view,
     * which is why fillMessageState checks them before use.
     */
    abstract class ContentViewHolder {
        ImageView failed_img_view;
        TextView time_tv;
        TNineGridImageView chat_head_iv;
        LinearLayout chat_from_warp_view;
        LinearLayout chat_to_warp_view;
        ProgressBar progress;
        FrameLayout flStateclick;
        TextView tv_count_down_time,tv_time_count_down;
        TextView nick_name;
        TextView imageview_read;
        View mRootView;
        CheckBox deleteChecBox;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }



    /**
     * The state is reset to 0 before the partial refresh, so the row shows the spinner again while
     * the listener resends.
     */
    private void resendMessage(ChatMessage message) {
        message.setMessageState(0);
        getChatContentAdapter().partialNotifyDataSet(message,this);
        //消息重发
        mMessageEventListener.onSendAgain(message);
    }

    public void set_is_group(boolean is_group) {
        this.is_group = is_group;
    }

    public void setIsLiveChat(boolean isLiveChat) {
        this.isLiveChat = isLiveChat;
    }


    public void openRedPacket(final ChatMessage chatMessage) {

        Map<String, String> params = new HashMap<>();
        String packetId = chatMessage.getObjectId();
        // The red packet is identified by the message objectId. Both the response and any error
        // are ignored here.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("id", packetId);
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().REDPACKET_OPEN)
                .params(params)
                .build()
                .execute(new IChatCallBack<OpenRedpacket>(OpenRedpacket.class) {

                    @Override
                    public void onResponse(ObjectResult<OpenRedpacket> result) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }
    public void clickRedpacket(final ChatMessage chatMessage, final int clickType) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        // Same request shape as openRedPacket, sent to the get endpoint. clickType is not used in
        // the request.
        params.put("id", chatMessage.getObjectId());
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().RENDPACKET_GET)
                .params(params)
                .build()
                .execute(new IChatCallBack<OpenRedpacket>(OpenRedpacket.class) {

                    @Override
                    public void onResponse(ObjectResult<OpenRedpacket> result) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    public void mediaPlayerStart(String filePath) {
        // Same 1000 ms guard as the other overload, but no icon or position is tracked here.
        if (!TextUtils.isEmpty(filePath)&&System.currentTimeMillis() - startTime > 1000) {
            setMediaDataToPlay(filePath);
            startTime = System.currentTimeMillis();
        }
    }

    private ImageView lastPlayImgVoice;
    //正在播放的position
    private int voicePlayingPosition;
    /**
     *  声音播放
     * @param filePath 文件路径
     * @param position 播放对象在adapter中的position
     * @param imgVoice 播放ImageView
     */
    public void mediaPlayerStart(String filePath, int position, final ImageView imgVoice) {
        // Taps less than 1000 ms after the last accepted one are ignored. For example, taps at t
        // and t+800 ms play only once. startTime only moves when a tap is accepted.
        if (!TextUtils.isEmpty(filePath)&&System.currentTimeMillis() - startTime > 1000) {
            if (mediaPlayer != null) {
                mediaPlayerRelease();
                // Tapping the row that is already playing acts as stop: the player is released and
                // the icon reset. Tapping another row resets the old row's icon and starts the new
                // file.
                if (position == voicePlayingPosition) {
                    voicePlayingPosition = -1; //播放停止
                    imgVoice.setImageResource(R.drawable.lang_img); //播放效果
                    lastPlayImgVoice = null;
                }else {
                    voicePlayingPosition = position;
                    imgVoice.setImageResource(R.mipmap.voice_playing); //播放效果
                    if (lastPlayImgVoice != null) {
                        lastPlayImgVoice.setImageResource(R.drawable.lang_img); //播放效果
                    }
                    lastPlayImgVoice = imgVoice;
                    setMediaDataToPlay(filePath);
                }
            }else {
                voicePlayingPosition = position;
                imgVoice.setImageResource(R.mipmap.voice_playing); //播放效果
                lastPlayImgVoice = imgVoice;
                setMediaDataToPlay(filePath);
            }
            startTime = System.currentTimeMillis();
        }
    }

    public void setMediaDataToPlay(String filePath) {

        // The field is overwritten, so a player still held must be released before this call, as
        // the three-argument mediaPlayerStart does.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare() is synchronous, so the file is loaded on the calling thread. If an
            // IOException occurs, the unstarted player stays in the field until the next release.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the player is released, but voicePlayingPosition is kept. A
                    // later tap then goes through the null-player branch and plays again.
                    mediaPlayerRelease();
                    if (lastPlayImgVoice != null) {
                        lastPlayImgVoice.setImageResource(R.drawable.lang_img); //播放效果
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void mediaPlayerRelease(){
        // The null check makes repeated calls do nothing, and the field is cleared so
        // mediaPlayerStart sees that nothing is playing.
        if(mediaPlayer != null){
            mediaPlayer.seekTo(0);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void loadGifSuccess() {

    }

    private void downLoadVideo(final ChatMessage chatMessage, final VideoViewHolder viewholder, int position) {

        CollectionUtil.getFileType(chatMessage.getContent());

        String mVideosSdPath = FileSdInitUtil.getInstance().getmVideosDirInside();
        String videoName = StringUtils.urlToDownName(chatMessage.getContent());
        // The row is tagged with the packet id of the message being downloaded into it.
        viewholder.chat_thumb.setTag(chatMessage.getPacketId());
        Downloader downloader = Downloader.getInstance();
        // Downloads go into the inner videos directory and are saved under a name built from the
        // content URL.
        downloader.init(mVideosSdPath);
        DownloadVideoListener downloadVideoListener = new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
            @Override
            public void loadVideoSuccess(String filePath, int position) {
                chatMessage.setFilePath(filePath);
                chatMessage.setFileName(filePath);

                // The path and the downloaded flag are saved to the database, so the video is not
                // fetched again after reload. The thumbnail is drawn from the local file
                // afterwards.
                ChatMessageDao.getInstance().updateMessageDownloadState(mLoginUserId, mToUserId, chatMessage.get_id(), true, filePath);
                AvatarHelper.getInstance().displayVideoThumb(filePath, viewholder.chat_thumb.thumbImageView);

            }
        }, position);

        downloader.addDownload(chatMessage.getContent(), downloadVideoListener, videoName,"video/mp4");
    }


    private void deleteMembers(final String roomId, final String toUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", roomId);
        List<String> members = new ArrayList<>();
        members.add(toUserId);
        // The server expects a JSON array of ids, here holding a single member, e.g. ["123"].
        String memList = JSON.toJSONString(members);
        params.put("text", memList);

        // mContext must be an Activity, because it is cast here and for every toast below.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) mContext, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ROOM_MEMBER_DELETE_LIST)
                .params(params).build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // The local member is only removed when the server returns result code 1.
                        // Otherwise the server message is shown and local data is left as it is.
                        if (result.getResultCode() == 1) {// 删除成功后，同步删除本地群成员
                            RoomMemberDao.getInstance().deleteRoomMember(roomId, toUserId);
                            ToastUtil.showToast((Activity) mContext, InternationalizationHelper.getString("A05_01_L006"));
                        } else {
                            ToastUtil.showToast((Activity) mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The progress dialog is dismissed on every path: success, error and user
                        // cancel.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet((Activity) mContext);
                    }
                });
    }

}
