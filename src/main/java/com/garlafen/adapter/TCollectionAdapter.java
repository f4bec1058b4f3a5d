/*
 * Feeds a RecyclerView with a user's saved collection items. Every row uses one layout, chosen by
 * the type passed to the constructor (0 image/video, 1 file, 2 voice, 3 chat record), and a single
 * placeholder row stands in for an empty list. Callers fill two lists that must stay aligned by
 * position: setDatas supplies the CollectionData rows, and setChatMessageList supplies matching
 * ChatMessage objects that sharing, deletion and finished downloads read or update at the same
 * index. onBindViewHolder fills each row and wires taps and long presses; a long press opens a
 * share/delete chooser, and deletion posts to the server before removing the entry from both
 * lists. When a target user id is given, taps go to the click listener instead of playing or
 * opening the item, and the row-wide tap always does, so setClickListener must be called before
 * any row is tapped.
 */
package com.garlafen.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio_x.VoiceAnimView;
import com.zenbevel.ichat.audio_x.VoicePlayer;
import com.zenbevel.ichat.bean.collection.Collectiion;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.downloader.DownloadVideoListener;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.downloader.FailReason;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.message.InstantMessageActivity;
import com.zenbevel.ichat.ui.tool.download.BaseMediaDowloader;
import com.zenbevel.ichat.util.CollectionUtil;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayerStandard;
import com.garlafen.bean.CollectionData;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.chat.chatcombineui.TChatCombineFragment;
import com.garlafen.utils.FileUtil;
import com.garlafen.view.RoundImageView;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import utils.filecol.FileSdInitUtil;

/**
 * Also serves as a MediaLoadSuccessListener, but only the failed-voice callback does anything
 * here; the success callbacks are empty.
 */
public class TCollectionAdapter extends RecyclerView.Adapter implements BaseMediaDowloader.MediaLoadSuccessListener {

    /**
     * Kept outside the content range 0..3, so the placeholder layout can never be confused with a
     * content layout.
     */
    public static final int VIEW_TYPE_EMPTY = -1;
    public static final int VIEW_TYPE_FILE = 1; // 文件
    private static final int VIEW_TYPE_IMGANDVIDEO = 0; // 图片，视频
    private static final int VIEW_TYPE_CHAT_RECORD = 3; // 聊天记录
    private static final int VIEW_TYPE_VOICE = 2; // 语音
    /**
     * Used for Glide loads, resources, dialogs and toasts; deletion casts it to Activity, so the
     * adapter must be created with an Activity context.
     */
    private Context mContext;
    /**
     * Starts as an empty list so getItemCount and getItemViewType work before setDatas is called;
     * setDatas swaps in the caller's list itself, so removals in startDelete change that same
     * list.
     */
    private List<CollectionData> mMessages;
    /**
     * A non-empty value switches voice, video and merged-record taps from local playback or
     * opening to clickListener.
     */
    private String toUserId;

    /**
     * Parallel to mMessages by index and null until setChatMessageList is called; share checks for
     * null, the other users index it directly.
     */
    private  List<ChatMessage> chatMessageList;
    private AdapterOnItemClickListener clickListener;
    /**
     * Host fragment needed to open the merged chat-record screen; it must be set before such a
     * record is tapped with no target user.
     */
    private EasyFragment easyFragment;
    /**
     * Fixed for the adapter's lifetime; it becomes the view type of every non-empty row and picks
     * the placeholder's icon and texts.
     */
    private int type;// 0 ,1,2,3

    public TCollectionAdapter(Context ctx, int type, String userId) {
        mContext = ctx;
        this.type = type;
        this.toUserId = userId;
        mMessages = new ArrayList<CollectionData>();
    }

    public void setClickListener(AdapterOnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEasyFragment(EasyFragment easyFragment) {
        this.easyFragment = easyFragment;
    }

    public List<ChatMessage> getChatMessageList() {
        return chatMessageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_EMPTY:
                View noDataView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.t_nodata_new, viewGroup, false);
                TFontSizeUtil.onReSizeFontSizeWithView(noDataView);
                return new NoDataViewHolder(noDataView);
            case VIEW_TYPE_IMGANDVIDEO:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collection_photo, viewGroup, false);
                TFontSizeUtil.onReSizeFontSizeWithView(view);
                return new PhotoVideoViewholder(view);
            case VIEW_TYPE_FILE:
                View fileView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collection_file, viewGroup, false);
                TFontSizeUtil.onReSizeFontSizeWithView(fileView);
                return new FileViewholder(fileView);
            case VIEW_TYPE_VOICE:
                View voiceView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collection_voice, viewGroup, false);
                TFontSizeUtil.onReSizeFontSizeWithView(voiceView);
                return new VoiceViewHolder(voiceView);
            case VIEW_TYPE_CHAT_RECORD:
                View chatRecordView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collection_chat_record, viewGroup, false);
                TFontSizeUtil.onReSizeFontSizeWithView(chatRecordView);
                return new ChatRecordViewHolder(chatRecordView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int what = getItemViewType(position);
        switch (what) {
            case VIEW_TYPE_EMPTY:
                NoDataViewHolder noDataHolder = (NoDataViewHolder) holder;
                // The placeholder's icon and two texts depend on the adapter's content type; a
                // type outside 0..3 leaves the inflated defaults in place.
                if (type == 0) {
                    noDataHolder.img_nodata.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_no_collect_img));
                    noDataHolder.tv_nodata1.setText(InternationalizationHelper.getString("A05_01_L172"));
                    noDataHolder.tv_nodata2.setText(InternationalizationHelper.getString("A05_01_L173"));
                } else if (type == 1) {
                    noDataHolder.img_nodata .setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_no_collect_file));
                    noDataHolder.tv_nodata1   .setText(InternationalizationHelper.getString("A05_01_L171"));
                    noDataHolder.tv_nodata2   .setText(InternationalizationHelper.getString("A02_07_L018"));
                }else if (type == 2) {
                    noDataHolder.img_nodata.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_no_collect_audio));
                    noDataHolder.tv_nodata1.setText(InternationalizationHelper.getString("A05_01_L189"));
                    noDataHolder.tv_nodata2.setText(InternationalizationHelper.getString("A05_01_L190"));
                } else if (type == 3) {
                    noDataHolder.img_nodata.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_no_collect_chat));
                    noDataHolder.tv_nodata1.setText(InternationalizationHelper.getString("A05_01_L170"));
                    noDataHolder.tv_nodata2.setText(InternationalizationHelper.getString("A02_07_L019"));
                }
                break;
            case VIEW_TYPE_IMGANDVIDEO:
                final CollectionData collectionData = mMessages.get(position);
                final PhotoVideoViewholder photoVideoViewholder = (PhotoVideoViewholder) holder;

                photoVideoViewholder.tv_name.setText(collectionData.getNickName());
                // The stored time is in seconds; multiplying by the long literal 1000L turns it
                // into milliseconds in long arithmetic, e.g. 1,600,000,000 s becomes
                // 1,600,000,000,000 ms.
                photoVideoViewholder.tv_time.setText(TimeUtils.long_to_yMdHm_str(collectionData.getTime() * 1000L));

                // 类型1为图片，其余按视频显示
                if (collectionData.getType() == 1) {
                    photoVideoViewholder.img_photo.setVisibility(View.VISIBLE);
                    photoVideoViewholder.video_photo.setVisibility(View.GONE);
                    showContentWithImageType(collectionData, photoVideoViewholder.img_photo);
                } else {
                    photoVideoViewholder.img_photo.setVisibility(View.GONE);
                    photoVideoViewholder.video_photo.setVisibility(View.VISIBLE);
                    showContentWithVideoType(collectionData, photoVideoViewholder, position);
                    // Only video rows get a player listener: a play click starts the download, a
                    // plain view click is forwarded when a target user is set, and a long click
                    // opens the share/delete chooser.
                    photoVideoViewholder.video_photo.setListener(new JCVideoPlayerStandard.listener() {
                        @Override
                        public void click() {
                            downLoadVideo(collectionData, photoVideoViewholder, position);
                        }

                        @Override
                        public void onViewClick() {
                            if (!TextUtils.isEmpty(toUserId)) {
                                clickListener.onItemClickListener(position);
                            }

                        }

                        @Override
                        public void onLongClick() {
                            showSelectAvatarDialog(position);
                        }

                        @Override
                        public void onLongClickFullscreen() {

                        }


                    });
                }
                break;
            case VIEW_TYPE_FILE:
                final CollectionData collectionData2 = mMessages.get(position);
                FileViewholder viewholder = (FileViewholder) holder;
                showConentWithFileType(collectionData2, viewholder);
                // The sender name and formatted time are joined with four spaces into a single
                // line.
                viewholder.tv_from.setText(collectionData2.getNickName() + "    " + TimeUtils.long_to_yMdHm_str(collectionData2.getTime() * 1000L));
                viewholder.tv_title.setText(collectionData2.getFileName());
                // The type label comes from CollectionUtil.getFileType applied to the file URL,
                // the same helper that picks the icon in showConentWithFileType.
                viewholder.tv_type_size.setText(CollectionUtil.getFileType(collectionData2.getFileUrl()));
                break;
            case VIEW_TYPE_VOICE:
                final CollectionData collectionData3 = mMessages.get(position);
                final VoiceViewHolder voiceViewHolder = (VoiceViewHolder) holder;

                voiceViewHolder.tv_name.setText(collectionData3.getNickName());
                voiceViewHolder.tv_time.setText(TimeUtils.long_to_yMdHm_str(collectionData3.getTime() * 1000L));

                // 显示内容
                showContentWithVoice(collectionData3, voiceViewHolder, position);
                // With a target user the tap only reports the position; otherwise it plays the
                // clip if it is already stored locally, or downloads it first.
                voiceViewHolder.ll_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(toUserId)) {
                            clickListener.onItemClickListener(position);
                        } else {
                            String dirInside = FileUtil.getmVoicesDirInside();
                            String fileName = StringUtils.urlToDownName(collectionData3.getContent());
                            // Both the existence check and the saved file name are derived from
                            // the remote URL held in content, so a finished download is found on
                            // the next tap.
                            if (!FileUtil.isVoiceExist(collectionData3.getContent())) {
                                // Downloader is a shared instance that downLoadVideo
                                // re-initialises with the video directory, so it is pointed at the
                                // voice directory again before every voice download.
                                Downloader.getInstance().init(dirInside);
                                Downloader.getInstance().addDownload(collectionData3.getContent(), new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
                                    @Override
                                    public void loadVideoSuccess(String filePath, final int position) {
                                        // 下载成功后刷新语音
                                        if (chatMessageList != null && chatMessageList.size() > position) {
                                            chatMessageList.get(position).setFilePath(filePath);
                                            chatMessageList.get(position).setFileName(filePath);
                                        }
                                        // Refilling the view makes showContentWithVoice find the
                                        // local file and point the voice view at it.
                                        showContentWithVoice(collectionData3, voiceViewHolder, position);

                                    }
                                }, position), fileName, "audio");
                            } else {
                                // Reached only when the file already exists locally; the voice
                                // view was filled with that path during binding.
                                VoicePlayer.instance().playVoice(voiceViewHolder.chat_voice);
                            }
                        }
                    }
                });
                voiceViewHolder.ll_voice.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showSelectAvatarDialog(position);
                        // Returning true consumes the long press so the tap does not also fire.
                        return true;
                    }
                });
                break;
            case VIEW_TYPE_CHAT_RECORD:
                final CollectionData item = mMessages.get(position);
                ChatRecordViewHolder chatRecordHolder = (ChatRecordViewHolder) holder;
                // Rows with empty text leave both the merged-forward block and the plain-text view
                // as they were last bound.
                if (!TextUtils.isEmpty(item.getText())) {
                    // For type 7 the merged-forward block is shown and the plain text hidden;
                    // setMergeData then reads the record from the item's content JSON rather than
                    // its text.
                    if (item.getType() == 7) {//合并转发消息，单独处理
                        chatRecordHolder.ll_merge_forward.setVisibility(View.VISIBLE);
                        chatRecordHolder.tv_content.setVisibility(View.GONE);
                        setMergeData(item, chatRecordHolder, position);

                    } else {
                        chatRecordHolder.ll_merge_forward.setVisibility(View.GONE);
                        chatRecordHolder.tv_content.setVisibility(View.VISIBLE);
                        // The text first has special characters replaced, then each line feed is
                        // widened to CR+LF, and HtmlUtils turns the result into the styled
                        // sequence that is shown.
                        CharSequence charSequence = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(item.getText()).replaceAll("\n", "\r\n"), true);
                        chatRecordHolder.tv_content.setText(charSequence);
                    }
                }
                chatRecordHolder.tv_name.setText(item.getNickName());
                chatRecordHolder.tv_time.setText(TimeUtils.long_to_yMdHm_str(item.getTime() * 1000L));
                break;
        }
        // Applies to every row type; the size check stops the placeholder row, whose position has
        // no collection entry, from opening the chooser.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mMessages.size() > 0) {
                    showSelectAvatarDialog(position);
                }
                return true;
            }
        });
        // Fires for every row, including the placeholder, and forwards the position
        // unconditionally, so clickListener must be set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClickListener(position);
            }
        });

    }


    /**
     * Parses content as a JSON object with "title", "title2" and a "record" array of ChatMessage,
     * shows a header and up to four "sender:content" lines, and wires a tap that opens the full
     * record or forwards the position.
     */
    private void setMergeData(final CollectionData item, ChatRecordViewHolder holder, final int position) {
        if (!TextUtils.isEmpty(item.getContent())) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(item.getContent());
                String title = jsonObject.getString("title");
                String title2 = jsonObject.getString("title2");
                // The parsed list is checked for null before building the preview; if "record"
                // holds no usable array, only the header is filled.
                final List<ChatMessage> chatMessageListNew = JSONArray.parseArray(jsonObject.getString("record"), ChatMessage.class);
                StringBuilder stringBuilder = new StringBuilder();
                if (chatMessageListNew!=null){
                    // At most four records are previewed; with 6 records i runs 0..3, and a
                    // newline follows records 0, 1 and 2 but not 3.
                    for (int i = 0; i < Math.min(chatMessageListNew.size(), 4); i++) {
                        ChatMessage message = chatMessageListNew.get(i);
                        // Type 1 records show their own content; every other type shows the text
                        // that XmppMessage.getContentByMessageType gives for that type.
                        String messageContent = message.getType() == 1 ? message.getContent() : XmppMessage.getContentByMessageType(message.getType());
                        // The newline is dropped after the last shown record.
                        if (i == Math.min(chatMessageListNew.size(), 4) - 1) {
                            stringBuilder.append(message.getFromUserName() + ":" + messageContent);
                        } else {
                            stringBuilder.append(message.getFromUserName() + ":" + messageContent + '\n');
                        }
                    }
                }


                // Without title2, title is itself looked up as a localisation key; with title2,
                // the result is title, a localised joiner, then title2.
                final String finalAllTitle = TextUtils.isEmpty(title2) ? InternationalizationHelper.getString(title) :
                        title + InternationalizationHelper.getString("A01_02_L031")+ title2;
                // The combined title is substituted into a localised format string to build the
                // "from" header.
                holder.tv_record_from.setText(String.format(InternationalizationHelper.getString("A02_03_L32"), finalAllTitle));
                holder.tv_record_content.setText(stringBuilder.toString());
                holder.ll_merge_forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(toUserId)) {
                            clickListener.onItemClickListener(position);
                        } else {
                            // Opens the combined-record screen with the full parsed list (not just
                            // the four previewed), the title, the owner's user id, whether title2
                            // was empty, and the ChatMessage at the same position.
                            TChatCombineFragment.start(easyFragment, (ArrayList<ChatMessage>) chatMessageListNew, finalAllTitle, item.getUserId(), TextUtils.isEmpty(title2), chatMessageList.get(position));

                        }

                    }
                });
            } catch (Exception e) {
                // Any parse or binding failure is only logged, so the row keeps whatever its views
                // showed from a previous binding.
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the collected video into the app's video directory under a name derived from its
     * URL, then swaps the player and the matching ChatMessage over to the local file.
     */
    private void downLoadVideo(CollectionData collectionData, final PhotoVideoViewholder photoVideoViewholder, final int position) {
        String dirInside = FileSdInitUtil.getInstance().getmVideosDirInside();
        String fileName = StringUtils.urlToDownName(collectionData.getContent()); // 根据url取出文件名

        // The player view is tagged with the message id when the download starts.
        photoVideoViewholder.video_photo.setTag(collectionData.getMsgId());
        Downloader.getInstance().init(dirInside);
        // As with voice downloads, the callback receives the position passed to the
        // DownloadVideoListener constructor; the player is updated only when the parallel list
        // reaches that index.
        Downloader.getInstance().addDownload(collectionData.getContent(), new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
            @Override
            public void loadVideoSuccess(String filePath, final int position) {
                if (chatMessageList != null && chatMessageList.size() > position) {
                    chatMessageList.get(position).setFilePath(filePath);
                    chatMessageList.get(position).setFileName(filePath);
                    photoVideoViewholder.video_photo.setUp(filePath, 0, "");
                }

            }
        }, position), fileName, "video/mp4");
    }

    @Override
    public int getItemViewType(int position) {
        // All rows in a non-empty list share the adapter's single content type; an empty list
        // gives the placeholder type.
        if (mMessages.size()> 0)return this.type;else return VIEW_TYPE_EMPTY;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder appears; with 5 items it reports 5.
        return mMessages.size() > 0 ? mMessages.size() : 1;
    }

    public void setChatMessageList(List<ChatMessage> chatMessageList) {
        this.chatMessageList = chatMessageList;
    }

    /**
     * Replaces the whole list reference and rebinds every row; the ChatMessage list must be kept
     * aligned separately through setChatMessageList.
     */
    public void setDatas(List<CollectionData> showMessageList) {
        this.mMessages = showMessageList;
        notifyDataSetChanged();
    }

    public List<CollectionData> getmMessages() {
        return mMessages;
    }

    private void showContentWithImageType(CollectionData message, ImageView imageView) {
        // 显示图片
        String imgUrl = message.getCollectImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // Loads the collected image URL centre-cropped, with a default drawable shown until it
            // arrives.
            Glide.with(mContext).load(imgUrl).apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_img)).into(imageView);
        } else {
            // With no URL the image is cleared, so a recycled row does not keep the previous
            // item's picture.
            imageView.setImageBitmap(null);
        }
    }

    /**
     * 显示语音
     *
     * @param message
     * @param viewHolder
     */
    private void showContentWithVoice(CollectionData message, VoiceViewHolder viewHolder, int position) {
        // The position tag lets the voice view be matched to its row later; the ChatMessage built
        // below exists only to feed the voice view its content, duration and file path.
        viewHolder.chat_voice.setTag(position);// 设置Tag,方便刷新
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(message.getContent());
        chatMessage.setTimeLen(message.getTimeLen()); // 语音时长

        if (message != null) {
            // The avatar view is given the collector's user id and avatar URL.
            viewHolder.img_avatar.setSingleData(message.getUserId(), message.getAvatarUrl());
        } else {
            viewHolder.img_avatar.setSingleData("", AvatarHelper.AVATARNULL);
        }

        String path = FileUtil.getVoicePath(message.getContent());
        // A clip already downloaded under the URL-derived path wins; otherwise the path stored on
        // the collection item is used.
        if (FileUtil.isVoiceExist(message.getContent())) {
            chatMessage.setFilePath(path);
            chatMessage.setFileName(path);

        } else {
            chatMessage.setFilePath(message.getVoiceFilePath());
            chatMessage.setFileName(message.getVoiceFilePath());
        }
        // fillData draws the voice icon and duration from the temporary ChatMessage.
        viewHolder.chat_voice.fillData(chatMessage); // 填充语音Icon Ui,显示语音时长

    }

    /**
     * 显示视频
     *
     * @param message
     * @param viewholder
     */
    private void showContentWithVideoType(CollectionData message, PhotoVideoViewholder viewholder, int position) {
        // 设置视频缩略图
        String dirInside = FileSdInitUtil.getInstance().getmVideosDirInside();
        // The local file name is derived from the remote URL in the same way downLoadVideo names
        // its download, so a finished download is picked up here.
        String fileName = StringUtils.urlToDownName(message.getContent()); // 根据url取出文件名
        // With no local copy, Glide draws the thumbnail from the remote URL and the player streams
        // that URL.
        if (TextUtils.isEmpty(dirInside + fileName) || !new File(dirInside + fileName).exists()) {
            Glide.with(mContext).load(message.getContent()).apply(new RequestOptions().placeholder(R.drawable.defaultpic)).into(viewholder.video_photo.thumbImageView);
            // 设置视频源(url)
            viewholder.video_photo.setUp(message.getContent(), 0, "");
        } else {
            // 本地拿到视频缩略图
            Glide.with(mContext).load(dirInside + fileName).apply(new RequestOptions().placeholder(R.drawable.defaultpic)).into(viewholder.video_photo.thumbImageView);
            // 设置视频源(本地路径)
            viewholder.video_photo.setUp(dirInside + fileName, 0, "");
            // With a local copy, the matching ChatMessage is pointed at the file so sharing uses
            // the local path; this indexes the parallel list directly, so it must already be set.
            chatMessageList.get(position).setFilePath(dirInside + fileName);
            chatMessageList.get(position).setFileName(dirInside + fileName);
        }

    }

    /**
     * 显示文件
     *
     * @param message
     * @param fileHolder
     */
    private void showConentWithFileType(CollectionData message, FileViewholder fileHolder) {
        // 显示文件Icon
        String fileUrl = message.getFileUrl();
        // An empty type returns early and leaves the icon as it was.
        String fileType = CollectionUtil.getFileType(fileUrl);
        if (TextUtils.isEmpty(fileType)) {
            return;
        }
        // 加载Png,或者jpg
        if (fileType.equals("png") || fileType.equals("jpg")) {
            // 加载完整图片
            Glide.with(mContext).load(fileUrl).into(fileHolder.img_type);
        } else {
            // For types other than png and jpg, FileUtil chooses the icon from the type string.
            FileUtil.fillFileView(fileType, fileHolder.img_type);
        }

    }


    /**
     * 弹出分享、删除选择框
     */
    private void showSelectAvatarDialog(final int position) {
        // Item 0 is share and item 1 is delete; the dialog opens with item 0 checked.
        String[] items = new String[]{InternationalizationHelper.getString("A02_04_L026"), InternationalizationHelper.getString("A05_01_L004")};
        new AlertDialog.Builder(mContext).setSingleChoiceItems(items, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing share or delete also dismisses the dialog right away.
                        if (which == 0) {
                            share(position);
                        } else {
                            deleteCollection(position);
                        }
                        dialog.dismiss();
                    }
                }
        ).show();
    }

    /**
     * Marks the matching ChatMessage as already uploaded and passes its JSON to the message screen
     * under "reply_collection"; nothing happens if the parallel list was never set.
     */
    private void share(int position) {
        if (chatMessageList==null)return;
        chatMessageList.get(position).setHasUploaded(true);
        InstantMessageActivity.start(mContext,"reply_collection",chatMessageList.get(position).toJsonString(false));
    }

    /**
     * 删除收藏
     */
    public void deleteCollection(final int position) {
        // The entry is read before confirming so the confirm callback deletes exactly the item
        // whose chooser was opened.
        final CollectionData message = mMessages.get(position);
        if (message == null) {
            return;
        }
        // The confirmation runs startDelete only when the user accepts; the context must be an
        // Activity for this dialog.
        DialogHelper.showSingleTextDialog((Activity) mContext, InternationalizationHelper.getString("A03_02_L023"), InternationalizationHelper.getString("A02_07_L016"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDelete(position, message);
                    }
                }, true);
    }

    /**
     * Sends the removal request for the item's emojiId with the user's access token, and shows a
     * cancellable progress dialog while the request is pending.
     */
    private void startDelete(final int position, CollectionData message) {
        HashMap<String, String> params = new HashMap<String, String>();
        UserSp userSp = UserSp.getInstance(MyApplication.getContext());
        // The stored token is read through UserSp, with the application's in-memory token passed
        // as the fallback argument.
        params.put("access_token", userSp.getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("emojiId", message.getEmojiId());
        // Cancelling only closes the progress dialog; the request is not cancelled.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) mContext, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().url(MyApplication.getInstance().getConfig().Collection_REMOVE).
                params(params).build().
                execute(new IChatCallBack<Collectiion>(Collectiion.class) {
                    @Override
                    public void onResponse(ObjectResult<Collectiion> result) {
                        DialogHelper.dismissProgressDialog();
                        // Removes from both parallel lists at the same index so later positions
                        // stay aligned, then rebinds every row.
                        mMessages.remove(position);
                        chatMessageList.remove(position);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On network failure both lists stay unchanged and an error toast is
                        // shown.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    // 加载图片
    @Override
    public void loadImageSuccess(ImageView imageView, Bitmap bitmap, ChatMessage message) {

    }

    @Override
    public void loadVoiceSuccess(Object mImg_voice, int second, ChatMessage chatMessage, String newFilePath) {

    }

    @Override
    public void loadVoiceFiled(String filePath, FailReason failType) {
        // Of all failure kinds, only an I/O error produces a toast; other failures are ignored.
        if (failType.getType() == FailReason.FailType.IO_ERROR) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_04_L269"));
        }
    }

    @Override
    public void loadFileSuccess(Object progress, ChatMessage message, String newFilePath) {

    }

    @Override
    public void loadVideoSuccess(Object imageView, String filePath, ChatMessage chatMessage) {

    }

    @Override
    public void loadGifSuccess() {

    }

    /**
     * 语音布局 UI
     */
    private class VoiceViewHolder extends RecyclerView.ViewHolder {
        private TNineGridImageView img_avatar;
        private TextView tv_name, tv_time, tv_timelen;
        /**
         * Exposed so the voice-row click handler can start playback on it.
         */
        public VoiceAnimView chat_voice;
        public LinearLayout ll_voice;

        public VoiceViewHolder(View convertView) {
            super(convertView);

            // ll_voice is the tap and long-press target for the voice bubble, separate from the
            // row-wide listeners.
            ll_voice = convertView.findViewById(R.id.ll_voice);
            chat_voice = convertView.findViewById(R.id.chat_voice);
            img_avatar = convertView.findViewById(R.id.img_avatar);
            tv_name = convertView.findViewById(R.id.tv_name);
            tv_time = convertView.findViewById(R.id.tv_time);
            tv_timelen = convertView.findViewById(R.id.tv_timelen);
        }
    }

    /**
     * 图片，视频布局UI
     */
    class PhotoVideoViewholder extends RecyclerView.ViewHolder {

        /**
         * Image rows use this view; video rows hide it and show the player below.
         */
        private RoundImageView img_photo;
        private TextView tv_name, tv_time;
        /**
         * Video player whose thumbnail, source and listener are set during binding for video rows.
         */
        private JCVideoPlayerStandard video_photo;

        public PhotoVideoViewholder(View itemView) {
            super(itemView);

            img_photo = itemView.findViewById(R.id.img_photo);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            video_photo = itemView.findViewById(R.id.video_photo);
        }
    }

    /**
     * 文件布局 UI
     */
    class FileViewholder extends RecyclerView.ViewHolder {

        /**
         * tv_from holds the sender and time together, tv_title the file name, and tv_type_size the
         * file type label.
         */
        private TextView tv_from, tv_title, tv_type_size;
        private ImageView img_type;

        public FileViewholder(View itemView) {
            super(itemView);

            img_type = itemView.findViewById(R.id.img_type);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_type_size = itemView.findViewById(R.id.tv_type_size);
            tv_from = itemView.findViewById(R.id.tv_from);
        }
    }

    /**
     * 聊天记录布局 UI
     */
    private class ChatRecordViewHolder extends RecyclerView.ViewHolder {
        /**
         * tv_content shows plain chat text and is hidden while a merged-forward record is shown.
         */
        private TextView tv_name, tv_content, tv_time;
        //合并转发相关
        private LinearLayout ll_merge_forward;
        /**
         * Header for a merged-forward record, built from the record's titles.
         */
        TextView tv_record_from;         //合并转发标题
        TextView tv_record_content;     //合并转发 4合1 聊天记录

        public ChatRecordViewHolder(View convertView) {
            super(convertView);
            tv_name = convertView.findViewById(R.id.tv_name);
            tv_content = convertView.findViewById(R.id.tv_content);
            tv_time = convertView.findViewById(R.id.tv_time);
            //合并转发相关
            ll_merge_forward = convertView.findViewById(R.id.ll_merge_forward);
            tv_record_from = convertView.findViewById(R.id.tv_record_from);//合并转发
            tv_record_content = convertView.findViewById(R.id.tv_record_content);//合并转发
        }
    }

    /**
     * Placeholder row shown alone when the collection list is empty; its icon and two texts are
     * set per content type in onBindViewHolder.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_nodata1;
        private final ImageView img_nodata;
        private final TextView tv_nodata2;

        public NoDataViewHolder(View convertView) {
            super(convertView);
            tv_nodata1 = convertView.findViewById(R.id.tv_nodata1);
            tv_nodata2 = convertView.findViewById(R.id.tv_nodata2);
            img_nodata = convertView.findViewById(R.id.img_nodata);
        }
    }
}
