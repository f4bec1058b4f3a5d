/*
 * Binds a list of collected PublicMessage items to list rows, choosing one of five row layouts
 * from the body's numeric type and reusing a recycled row only when its stored type tag matches.
 * Each row shows the sender, a friendly time, a name taken from the media address, and delete and
 * relay actions. A per-type helper fills the media area and sets the shared fileName field, which
 * getView reads straight afterwards. One AudioPalyer serves every voice row, and mVoicePlayId plus
 * normalVoiceHolder track the playing message and its row so its icon can be reset. Delete and
 * relay both index the two lists by the row position captured at bind time.
 */
package com.zenbevel.ichat.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio.AudioPalyer;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.bean.collection.Collectiion;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.collection.PreviewTextActivity;
import com.zenbevel.ichat.ui.message.InstantMessageActivity;
import com.zenbevel.ichat.ui.tool.SingleImagePreviewActivity;
import com.zenbevel.ichat.ui.tool.WebViewActivity;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.MessageDialog;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import fm.jiecao.jcvideoplayer_lib.JVCideoPlayerStandardSecond;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

/**
 * The view-type constants double as the value stored in each row's type tag, and getView compares
 * that tag to decide whether a recycled row can be rebound.
 */
public class SendCollectionAdapter extends BaseListAdapter {

    /**
     * 普通文字消息
     */
    private static final int VIEW_TYPE_NORMAL_TEXT = 0;
    /**
     * 单图图片消息
     */
    private static final int VIEW_TYPE_NORMAL_SINGLE_IMAGE = 2;
    /**
     * 普通语音消息
     */
    private static final int VIEW_TYPE_NORMAL_VOICE = 6;
    /**
     * 普通视频消息
     */
    private static final int VIEW_TYPE_NORMAL_VIDEO = 8;
    /**
     * 普通文件消息
     */
    private static final int VIEW_TYPE_NORMAL_FILE = 10;
    /**
     * The same list handed to the base adapter. getItemViewType, getView and deleteCollection all
     * index it by row position.
     */
    private List<PublicMessage> mMessages;
    /**
     * Expected to line up position for position with mMessages. Relay reads from it by row
     * position, and a successful delete removes the same index from it when it is set.
     */
    private List<ChatMessage> chatMessageList;

    /**
     * Per-bind scratch value, written by the text branch or by the media helpers. getView copies
     * it into the name view before returning, so it only ever holds the name for the row currently
     * being bound.
     */
    private String fileName;

    /**
     * The row whose play button currently shows the pause icon. Playback end, error and stop use
     * it to flip that icon back.
     */
    private MyViewHolder normalVoiceHolder;
    private Context context;
    private AudioPalyer mAudioPalyer;
    /**
     * Message id of the audio now playing, or null when idle. getView compares it against each
     * voice row so a recycled row shows the right play or pause icon.
     */
    private String mVoicePlayId = null;
    /**
     * When false, getView hides the delete and relay buttons and text rows do not open the
     * preview.
     */
    private boolean isShowDelete = true;

    /**
     * Only passes the context to the base class. The list, context and player used by getView and
     * the click handlers are set only by the two-argument constructor.
     */
    public SendCollectionAdapter(Context context) {
        super(context);
    }

    /**
     * The host context is later cast to Activity for dialogs and finish(), so it must be an
     * Activity.
     */
    public SendCollectionAdapter(Context context, List mMessages) {
        super(context, mMessages);
        this.mMessages = mMessages;
        this.context = context;
        mAudioPalyer = new AudioPalyer();
        mAudioPalyer.setAudioPlayListener(new AudioPalyer.AudioPlayListener() {

            @Override
            public void onSeekComplete() {
            }

            @Override
            public void onPreparing() {
            }

            @Override
            public void onPrepared() {
            }

            // On error the player state is cleared exactly as on completion, so the next tap on
            // any row starts fresh instead of stopping.
            @Override
            public void onError() {
                mVoicePlayId = null;
                if (normalVoiceHolder != null) {
                    updateVoiceViewHolderIconStatus(false, normalVoiceHolder);
                }
                normalVoiceHolder = null;
            }

            // Playback finished: clear the playing id and switch the tracked row's icon back to
            // play.
            @Override
            public void onCompletion() {
                mVoicePlayId = null;
                if (normalVoiceHolder != null) {
                    updateVoiceViewHolderIconStatus(false, normalVoiceHolder);
                }
                normalVoiceHolder = null;
            }

            @Override
            public void onBufferingUpdate(int per) {
            }
        });
    }

    /**
     * Supplies the relay source list, which must match mMessages position for position.
     */
    public void setChatMessageList(List<ChatMessage> chatMessageList) {
        this.chatMessageList = chatMessageList;
    }

    /**
     * Takes effect on the next bind of each row.
     */
    public void setIsShowDelete(boolean isShow) {
        this.isShowDelete = isShow;
    }

    /**
     * Maps body type to layout. For example, type 3 gives VIEW_TYPE_NORMAL_VOICE (6), while a null
     * body or any type outside 1 to 5 falls back to the text layout.
     */
    @Override
    public int getItemViewType(int position) {
        PublicMessage.Body body = mMessages.get(position).getBody();
        if (body == null) {
            return VIEW_TYPE_NORMAL_TEXT;
        }
        if (body.getType() == 1) {
            return VIEW_TYPE_NORMAL_TEXT;
        } else if (body.getType() == 2) {
            return VIEW_TYPE_NORMAL_SINGLE_IMAGE;
        } else if (body.getType() == 3) {
            return VIEW_TYPE_NORMAL_VOICE;
        } else if (body.getType() == 4) {
            return VIEW_TYPE_NORMAL_VIDEO;
        } else if (body.getType() == 5) {
            return VIEW_TYPE_NORMAL_FILE;
        } else {
            return VIEW_TYPE_NORMAL_TEXT;
        }
    }

    /**
     * Reuses a recycled row or inflates a new one, then binds the common fields, the listeners and
     * the per-type media area.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int dataType = getItemViewType(position);
        final PublicMessage message = (PublicMessage) mMessages.get(position);
        if (message == null) {
            return convertView;
        }
        final MyViewHolder holder;
        View view = null;
        // A recycled row is rebound only if its stored type matches. A voice row (6) scrolled into
        // an image position (2) is re-inflated instead.
        if (convertView == null || ((Integer) convertView.getTag(R.id.tag_key_list_item_type)).intValue() != dataType) {
            // Inflated without a parent and not attached, since the list attaches the returned row
            // itself.
            convertView = inflater.inflate(R.layout.send_collection_item_layout, null, false);
            switch (dataType) {
                case VIEW_TYPE_NORMAL_TEXT:
                    // Text rows reuse ImageAndFileHolder with the media area hidden. Only this
                    // branch sets mediaLayout, which the text click listener later uses.
                    holder = new ImageAndFileHolder();
                    holder.mediaLayout = convertView.findViewById(R.id.media_layout);
                    holder.mediaContentLayout = convertView.findViewById(R.id.media_content_layout);
                    holder.mediaContentLayout.setVisibility(View.GONE);
                    break;
                case VIEW_TYPE_NORMAL_SINGLE_IMAGE:
                    holder = new ImageAndFileHolder();
                    // The per-type sub-layout is kept in view and added into mediaContentLayout
                    // once the common fields are found.
                    view = inflater.inflate(R.layout.send_collection_imageandfile_layout, null);
                    ((ImageAndFileHolder) holder).imageAndFileView = view.findViewById(R.id.image_file_content_view);
                    break;
                case VIEW_TYPE_NORMAL_VOICE:
                    holder = new NormalVoiceHolder();
                    view = inflater.inflate(R.layout.send_collection_voice_layout, null);
                    ((NormalVoiceHolder) holder).voiceImageView = view.findViewById(R.id.voice_content_view);
                    ((NormalVoiceHolder) holder).voicePlayView = view.findViewById(R.id.voice_play_view);
                    break;
                case VIEW_TYPE_NORMAL_VIDEO:
                    holder = new NormalVideoHolder();
                    view = inflater.inflate(R.layout.send_collection_video_layout, null);
                    ((NormalVideoHolder) holder).videoView = view.findViewById(R.id.video_content_view);
                    break;
                case VIEW_TYPE_NORMAL_FILE:
                    holder = new ImageAndFileHolder();
                    view = inflater.inflate(R.layout.send_collection_imageandfile_layout, null);
                    ((ImageAndFileHolder) holder).imageAndFileView = view.findViewById(R.id.image_file_content_view);
                    break;
                default:
                    holder = new ImageAndFileHolder();
                    break;
            }
            // Common fields are looked up for every type, so the base holder is always complete.
            holder.mediaContentLayout = convertView.findViewById(R.id.media_content_layout);
            holder.collectionNameView = convertView.findViewById(R.id.collection_name);
            holder.collectionFromView = convertView.findViewById(R.id.collection_from);
            holder.collectionDateView = convertView.findViewById(R.id.collection_date);
            holder.collectionDeleteView = convertView.findViewById(R.id.collection_delete_view);
            holder.collectionReplayView = convertView.findViewById(R.id.collection_relay_view);
            // view stays null only for text and default rows, so those rows get no media child.
            if (view != null)
                holder.mediaContentLayout.addView(view);
            // Two tags: the type drives the reuse test above, and the holder avoids repeated
            // findViewById calls on rebinding.
            convertView.setTag(R.id.tag_key_list_item_type, Integer.valueOf(dataType));
            convertView.setTag(R.id.tag_key_list_item_view, holder);
        } else {
            holder = (MyViewHolder) convertView.getTag(R.id.tag_key_list_item_view);
        }
        // Applied on every bind, so hiding follows the flag for reused rows too.
        if (!isShowDelete) {
            holder.collectionDeleteView.setVisibility(View.GONE);
            holder.collectionReplayView.setVisibility(View.GONE);
        }
        holder.collectionFromView.setText(message.getNickName());
        // The message time is narrowed to int to match getFriendlyTimeDesc.
        holder.collectionDateView.setText(TimeUtils.getFriendlyTimeDesc(context, (int) message.getTime()));
        holder.collectionDeleteView.setText(InternationalizationHelper.getString("JX_Delete"));
        holder.collectionReplayView.setText(InternationalizationHelper.getString("JX_Relay"));
        // Listeners are re-set on every bind so they capture this row's current position, not the
        // one the row was first created for.
        holder.collectionDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCollection(position);
            }
        });
        holder.collectionReplayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relay takes the ChatMessage at the same position from chatMessageList and passes
                // it to the chat screen as JSON.
                Intent intent = new Intent(context, InstantMessageActivity.class);
                intent.putExtra("chatMessageStr", (chatMessageList.get(position)).toJsonString(true));
                String messageId = chatMessageList.get(position).getPacketId();
                // A missing packet id is replaced by a random UUID with hyphens removed (32 hex
                // characters). It is written back to the list so a second relay of the same item
                // reuses it.
                if (TextUtils.isEmpty(messageId)) {
                    messageId = UUID.randomUUID().toString().replaceAll("-", "");
                    chatMessageList.get(position).setPacketId(messageId);
                }
                intent.putExtra("messageId", messageId);
                intent.putExtra("ChatType", "Chat");
                // The host Activity is finished after launching the chat screen.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
        switch (dataType) {
            case VIEW_TYPE_NORMAL_TEXT:
                // For text rows the displayed name is the body text itself.
                fileName = message.getBody() != null ? message.getBody().getText() : null;
                // The full-text preview is only wired up while deletion is shown.
                if (isShowDelete) {
                    holder.mediaLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Nothing opens when the body is missing or its text is empty.
                            if (message.getBody() == null || TextUtils.isEmpty(message.getBody().getText())) {
                                return;
                            }
                            showContentWithTextType(message.getBody().getText());
                        }
                    });
                }
                break;
            case VIEW_TYPE_NORMAL_SINGLE_IMAGE:
                showContentWithImageType(message, ((ImageAndFileHolder) holder).imageAndFileView);
                break;
            case VIEW_TYPE_NORMAL_VIDEO:
                showContentWithVideoType(message, (NormalVideoHolder) holder);
                break;
            case VIEW_TYPE_NORMAL_VOICE:
                showContentWithVoiceType(message, (NormalVoiceHolder) holder);
                break;
            case VIEW_TYPE_NORMAL_FILE:
                // A true result means the file address is empty. getView then sets the name and
                // returns early.
                if (showConentWithFileType(convertView, message, (ImageAndFileHolder) holder)) {
                    holder.collectionNameView.setText(fileName);
                    return convertView;
                }
                break;
        }

        // Reached by every type except the early file return, using whatever fileName the branch
        // above left behind.
        holder.collectionNameView.setText(fileName);
        return convertView;
    }


    /**
     * Opens the full text in a separate screen under the "content" extra.
     */
    private void showContentWithTextType(String content) {
        Intent intent = new Intent(context, PreviewTextActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * Derives the name from the text after the last '/'. For "a/b/Report.PDF" the name is
     * "Report.PDF" and the type is "pdf" after lowercasing, which gives the pdf icon. Addresses
     * ending in png or jpg are loaded as a real image with Glide. The return value tells getView
     * whether the address was empty.
     */
    private boolean showConentWithFileType(View convertView, PublicMessage message, ImageAndFileHolder holder) {
        final String filePath = message.getBody().getAddress();
        fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        if (TextUtils.isEmpty(filePath)) {
            // An empty address clears both the image and the click action so a recycled row shows
            // nothing stale.
            holder.imageAndFileView.setImageBitmap(null);
            holder.imageAndFileView.setOnClickListener(null);
            return true;
        }
        int lastDotIndex = filePath.lastIndexOf(".");
        if (lastDotIndex != -1) {
            String fileType = filePath.substring(lastDotIndex + 1);
            fileType = fileType.toLowerCase();
            if (fileType.equals("png") || fileType.equals("jpg")) {
                Glide.with(context).load(filePath).into(holder.imageAndFileView);
            } else {
                fillFileView(fileType, holder.imageAndFileView);
            }
        }
        // Tapping the icon copies the address and then offers to open it.
        holder.imageAndFileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToBoard(filePath);
            }
        });
        return false;
    }

    /**
     * Uses the first entry of the body's video list. The thumbnail comes from the video URL with
     * ".jpg" appended, and falls back to the sender's avatar when the URL is empty.
     */
    private void showContentWithVideoType(PublicMessage message, NormalVideoHolder holder) {
        PublicMessage.Resource resource = (PublicMessage.Resource) message.getBody().getVideos().get(0);
        String videoUrl = resource.getOriginalUrl();
        fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.length());
        if (TextUtils.isEmpty(videoUrl)) {
            Glide.with(context).load(AvatarHelper.getAvatarUrl(message.getUserId(), false)).apply(new RequestOptions().placeholder(R.drawable.defaultpic)).into(holder.videoView.thumbImageView);
        } else {
            Glide.with(context).load(videoUrl + ".jpg").apply(new RequestOptions().placeholder(R.drawable.defaultpic)).into(holder.videoView.thumbImageView);
        }

        // The player itself is set up from the message's first video, independently of the
        // thumbnail URL above.
        holder.videoView.setUp(message.getFirstVideo(), 0, "");
    }

    /**
     * Reads the first audio entry for the name. It sets the play or pause icon by comparing
     * against mVoicePlayId so recycled rows reflect the current playback.
     */
    private void showContentWithVoiceType(final PublicMessage message, final NormalVoiceHolder holder) {
        PublicMessage.Resource resource = (PublicMessage.Resource) message.getBody().getAudios().get(0);
        String audioUrl = resource.getOriginalUrl();
        fileName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1, audioUrl.length());
        if (mVoicePlayId != null && mVoicePlayId.equals(message.getMessageId())) {
            holder.voicePlayView.setImageResource(R.drawable.feed_main_player_pause);
        } else {
            holder.voicePlayView.setImageResource(R.drawable.feed_main_player_play);
        }
        holder.voicePlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click delegates to play, which decides between start, stop and switch.
                play(holder, message);
            }
        });

        // The cover is the first original image, or the sender's avatar when there is none.
        // Tapping it previews whichever URL was loaded.
        String imageUrl = message.getFirstImageOriginal();
        if (TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(AvatarHelper.getAvatarUrl(message.getUserId(), false)).apply(new RequestOptions().placeholder(R.drawable.defaultpic)).into(holder.voiceImageView);
            holder.voiceImageView.setOnClickListener(new SingleImageClickListener(AvatarHelper.getAvatarUrl(message.getUserId(), false)));
        } else {
            Glide.with(context).load(imageUrl).apply(new RequestOptions().placeholder(R.drawable.defaultpic)).into(holder.voiceImageView);
            holder.voiceImageView.setOnClickListener(new SingleImageClickListener(imageUrl));
        }

    }

    /**
     * Loads the first original image center-cropped and makes it open the full-size preview. With
     * an empty path the image is cleared.
     */
    private void showContentWithImageType(PublicMessage message, ImageView imageAndFileView) {
        String imagePath = message.getFirstImageOriginal();
        fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(context).load(imagePath).apply(new RequestOptions().centerCrop().placeholder(R.drawable.defaultpic)).into(imageAndFileView);
            imageAndFileView.setOnClickListener(new SingleImageClickListener(imagePath));
        } else {
            imageAndFileView.setImageBitmap(null);
        }

    }

    /**
     * Maps a lowercased extension to a type icon, for example "docx" to the word icon and "zip" to
     * the archive icon. Matching is exact, so the caller must lowercase first; any unlisted type
     * gets the generic icon.
     */
    private void fillFileView(String filetype, ImageView filIconView) {
        if (filetype.equals("mp3")) {
            filIconView.setImageResource(R.drawable.ic_muc_flie_type_y);

        } else if (filetype.equals("mp4") || filetype.equals("avi")) {
            filIconView.setImageResource(R.drawable.ic_muc_flie_type_v);
        } else if (filetype.equals("xls") || filetype.equals("xlsx")) {
            filIconView.setImageResource(R.drawable.ic_muc_flie_type_x);
        } else if (filetype.equals("doc") || filetype.equals("docx")) {
            filIconView.setImageResource(R.drawable.ic_muc_flie_type_w);
        } else if (filetype.equals("ppt")) {
            filIconView.setImageResource(R.drawable.ic_muc_flie_type_p);
        } else if (filetype.equals("pdf")) {
            filIconView.setImageResource(R.drawable.ic_muc_flie_type_f);
        } else if (filetype.equals("apk")) {
            filIconView.setImageResource(R.drawable.ic_muc_flie_type_a);
        } else if (filetype.equals("txt")) {
            filIconView.setImageResource(R.drawable.ic_muc_flie_type_t);
        } else if (filetype.equals("rar") || filetype.equals("zip")) {
            filIconView.setImageResource(R.drawable.ic_muc_flie_type_z);
        } else {
            filIconView.setImageResource(R.drawable.ic_muc_flie_type_what);
        }
    }

    /**
     * 删除收藏
     *
     * @param postion
     */
    public void deleteCollection(final int postion) {
        // Asks for confirmation first; the delete request runs only from the dialog's confirm
        // click.
        final PublicMessage message = mMessages.get(postion);
        if (message == null) {
            return;
        }
        DialogHelper.showSingleTextDialog((Activity) context, InternationalizationHelper.getString("JX_Tip"),
                InternationalizationHelper.getString("Do_you_want_to_delete_this_collection"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startDelete(postion, message);
                    }
                }, true);
    }

    /**
     * The request sends the stored access token, falling back to the in-memory one, plus the
     * item's emojiId to identify the collection.
     */
    private void startDelete(final int postion, final PublicMessage message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("emojiId", message.getEmojiId());
        // Cancelling only dismisses the progress dialog; the request itself keeps running.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) context, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });
        // The remove endpoint address comes from the application's config.
        HttpUtils.get().url(MyApplication.getInstance().getConfig().Collection_REMOVE)
                .params(params)
                .build()
                .execute(new IChatCallBack<Collectiion>(Collectiion.class) {

                    @Override
                    public void onResponse(ObjectResult<Collectiion> result) {
                        DialogHelper.dismissProgressDialog();
                        // Removes by the position captured at bind time, then notifyDataSetChanged
                        // rebinds every row so the listeners pick up the shifted positions. The
                        // result body is not inspected.
                        mMessages.remove(postion);
                        if (chatMessageList != null) {
                            chatMessageList.remove(postion);
                        }
                        notifyDataSetChanged();
                    }


                    @Override
                    public void onError(Call call, Exception e) {
                        // On network failure the lists are untouched and only an error toast is
                        // shown.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(context);
                    }
                });
    }

    /**
     * Newlines in the address become CRLF after special-character replacement, and the text is
     * passed through HtmlUtils before being copied. Confirming the dialog opens the raw address in
     * WebViewActivity with isChat set to false.
     */
    private void copyToBoard(final String filePath) {
        CharSequence charSequence = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(filePath).replaceAll("\n", "\r\n"), true);
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(charSequence);
        final MessageDialog dialog = new MessageDialog(context);
        dialog.setContentText(InternationalizationHelper.getString("copied to the paste version"));
        dialog.setOnSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", filePath);
                intent.putExtra("isChat", false);
                context.startActivity(intent);
            }
        });
        dialog.show();

    }

    /**
     * Three cases: nothing playing starts this audio; tapping the playing message stops it;
     * tapping another message stops the current one, resets its row icon, then starts the new one.
     * For example, with message A playing, tapping B shows play on A's row and pause on B's row.
     */
    private void play(MyViewHolder holder, PublicMessage message) {
        String audioUrl = message.getFirstAudio();
        if (mVoicePlayId == null) {
            // An exception from play is printed and ignored, but the row is still marked as
            // playing.
            try {
                mAudioPalyer.play(audioUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVoicePlayId = message.getMessageId();
            updateVoiceViewHolderIconStatus(true, holder);
            normalVoiceHolder = holder;
        } else if (mVoicePlayId.equals(message.getMessageId())) {
            mAudioPalyer.stop();
            mVoicePlayId = null;
            updateVoiceViewHolderIconStatus(false, holder);
            normalVoiceHolder = null;
        } else {
            // The previous row's icon is reset through normalVoiceHolder, since that row may
            // differ from the one tapped.
            mAudioPalyer.stop();
            mVoicePlayId = null;
            if (normalVoiceHolder != null) {
                updateVoiceViewHolderIconStatus(false, normalVoiceHolder);
            }
            try {
                mAudioPalyer.play(audioUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mVoicePlayId = message.getMessageId();
            updateVoiceViewHolderIconStatus(true, holder);
            normalVoiceHolder = holder;
        }
    }

    /**
     * Only voice rows have a play button, so any other holder is left unchanged.
     */
    private void updateVoiceViewHolderIconStatus(boolean isPlaying, MyViewHolder viewHolder) {
        if (viewHolder instanceof NormalVoiceHolder) {
            if (isPlaying) {
                ((NormalVoiceHolder) viewHolder).voicePlayView.setImageResource(R.drawable.feed_main_player_pause);
            } else {
                ((NormalVoiceHolder) viewHolder).voicePlayView.setImageResource(R.drawable.feed_main_player_play);
            }
        }
    }

    /**
     * Fields shared by every row type. mediaLayout is filled only for text rows.
     */
    class MyViewHolder {
        TextView collectionNameView;
        TextView collectionFromView;
        TextView collectionDateView;
        TextView collectionDeleteView;
        TextView collectionReplayView;
        FrameLayout mediaContentLayout;
        LinearLayout mediaLayout;
        TextView collectionTextNameView;
        TextView collectionTextContentView;
    }

    class NormalTextHolder extends MyViewHolder {
    }

    /**
     * Used for image, file, text and default rows. imageAndFileView exists only when an image or
     * file sub-layout was inflated.
     */
    class ImageAndFileHolder extends MyViewHolder {
        ImageView imageAndFileView;
    }

    /**
     * Holds the embedded player from the video sub-layout.
     */
    class NormalVideoHolder extends MyViewHolder {
        JVCideoPlayerStandardSecond videoView;
    }

    /**
     * voiceImageView shows the cover image, and voicePlayView toggles playback and shows its
     * state.
     */
    class NormalVoiceHolder extends MyViewHolder {
        ImageView voiceImageView;
        ImageView voicePlayView;
    }

    /**
     * Opens a full-screen preview of one image, passing its URL under the "image_uri" extra.
     */
    class SingleImageClickListener implements View.OnClickListener {

        private String url;

        public SingleImageClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, SingleImagePreviewActivity.class);
            intent.putExtra("image_uri", url);
            context.startActivity(intent);
        }

    }
}
