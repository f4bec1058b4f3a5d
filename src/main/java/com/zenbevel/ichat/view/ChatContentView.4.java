package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenbevel.base.utils.ClipboardUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio_x.VoiceAnimView;
import com.zenbevel.ichat.bean.ChatTextClickData;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.tool.download.BaseMediaDowloader;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import utils.MediaUtil;

public class ChatContentView extends PullDownListView implements BaseMediaDowloader.MediaLoadSuccessListener {

    private String mToUserId;

    private List<ChatMessage> mChatMessages;// 数据集合
    private MessageEventListener mMessageEventListener;
    private String mLoginUserId;
    private boolean is_group = false;
    private boolean course;

    private Context mContext;

    boolean isScrollBottom = true;

    class ImageLoadBitmapTarget extends SimpleTarget<Bitmap> {
        private ChatMessage chatMessage;
        private ImageView mImageView;

        /**
         * The view is sized to the screen-based bitmap width and height before loading starts,
         * whatever the size of the loaded bitmap.
         */
        public ImageLoadBitmapTarget(ImageView imageview, ChatMessage chatMessage) {
            mImageView = imageview;
            this.chatMessage = chatMessage;
            ViewGroup.LayoutParams layoutParams = imageview.getLayoutParams();
            layoutParams.width = ScreenUtil.getBitmapWidth(mContext);
            layoutParams.height = ScreenUtil.getBitmapHeight(mContext);
            mImageView.setLayoutParams(layoutParams);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            // default_img is shown only when the request supplied a placeholder, and it replaces
            // that placeholder drawable.
            if (placeholder != null) {
                mImageView.setImageResource(R.drawable.default_img);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // The failure icon is set only when an error drawable was configured; otherwise the
            // view keeps whatever it showed before.
            if (errorDrawable != null) {
                mImageView.setImageResource(R.drawable.image_download_fail_icon);
            }
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            mImageView.setImageBitmap(resource);
            // Each loaded bitmap is also stored in private storage under the message packet id.
            MediaUtil.saveImageToPrivate(mContext, chatMessage.getPacketId(), resource, null);
            // isScrollBottom is shared by the whole view. Only the first bitmap to finish while it
            // is true scrolls to the bottom; later loads leave the scroll position alone until the
            // flag is set true again.
            if (isScrollBottom) {
                scrollToBottom();
                isScrollBottom = false;
            }
        }
    }

    class SystemViewHolder {

        TextView chat_content_tv;
        TextView chat_nick_name;
        TextView chat_time_tv;
    }

    abstract class ContentViewHolder {

        TNineGridImageView chat_head_iv;
        LinearLayout chat_from_warp_view;
        LinearLayout chat_to_warp_view;
        TextView nick_name, time_tv;
        ImageView failed_img_view;
        View mRootView;
        CheckBox deleteChecBox;
        ProgressBar progress;

        /**
         * 已读回执
         */
        TextView imageview_read;

        FrameLayout flStateclick;

        /**
         * 阅后即焚
         */
        TextView tv_count_down_time;
        TextView tv_time_count_down;
    }

    class TextViewHolder extends ContentViewHolder {
        TextView chat_text_lang;
        TextView chat_text;
        TextView chat_warp_text_yinyong;
        ImageView chat_text_img;
        LinearLayout chat_layout_yinyong;
        LinearLayout chat_to_me_layout;

        ProgressBar chat_download_progressbar;

        TextView tv_trans_before;
        TextView tv_trans_after;
        LinearLayout ll_clang;
    }

    class CallViewHolder extends ContentViewHolder {

        TextView chat_text;
        ImageView chat_img;
        LinearLayout chat_warp_view;
    }


    public class ImageViewHolder extends ContentViewHolder {
        public ImageView chat_image;

        public LinearLayout imageProgressLayout;
        FrameLayout chat_warp_view;
        ImageView chat_gif_image_view;
        ProgressBar img_progress;
    }

    public class VoiceViewHolder extends ContentViewHolder {
        VoiceAnimView chat_voice;
        VoiceAnimView chat_to_voice_translate;

        public ProgressBar voice_progress;
        TextView tv_trans_before;
        TextView tv_trans_after;
        LinearLayout translateLayout;
        LinearLayout ll_clang;
        TextView voicehostlangtext;
        LinearLayout voicelanglayout;
        TextView voicelangtext;
        ImageView voicelangimg;
        ImageView unread_img_view;
        LinearLayout chat_warp_view;
        LinearLayout chat_to_warp_view_translate;
    }


    class GifViewHolder extends ContentViewHolder {

        ImageView chat_gif_view;
    }

    class LocationViewHolder extends ContentViewHolder {

        LinearLayout chat_location;
        ImageView chat_img_view;
        TextView chat_address, chat_link_url_view;
    }

    public class ChatContentAdapter extends BaseAdapter {
        /**
         * ListView requires every value from getItemViewType to lie between 0 and
         * getViewTypeCount() - 1, so these constants run from 0 to 43 and must stay distinct.
         */
        private static final int VIEW_SYSTEM = 0;
        private static final int VIEW_FROM_ME_TEXT = 1;
        private static final int VIEW_FROM_ME_IMAGE = 2;
        private static final int VIEW_FROM_ME_VOICE = 3;
        private static final int VIEW_FROM_ME_LOCATION = 4;
        private static final int VIEW_FROM_ME_GIF = 5;
        private static final int VIEW_FROM_ME_VIDEO = 6;
        private static final int VIEW_TO_ME_TEXT = 7;
        private static final int VIEW_TO_ME_IMAGE = 8;
        private static final int VIEW_TO_ME_VOICE = 9;
        private static final int VIEW_TO_ME_LOCATION = 10;
        private static final int VIEW_TO_ME_GIF = 11;
        private static final int VIEW_TO_ME_VIDEO = 12;
        //文件
        private static final int VIEW_FROM_ME_FILE = 13;
        private static final int VIEW_TO_ME_FILE = 14;
        //名片
        private static final int VIEW_FROM_ME_CARD = 15;
        private static final int VIEW_TO_ME_CARD = 16;
        private static final int VIEW_FROM_ME_RED = 18;//红包
        private static final int VIEW_TO_ME_RED = 17;
        private static final int VIEW_FROM_ME_RED_KEY = 20;//口令红包
        private static final int VIEW_TO_ME_RED_KEY = 19;
        private static final int VIEW_FROM_ME_LINK = 21;
        private static final int VIEW_TO_ME_LINK = 22;

        //图文消息
        public static final int VIEW_FROM_ME_IMAGE_TEXT = 23;
        private static final int VIEW_TO_ME_IMAGE_TEXT = 24;
        //图文多图消息
        private static final int VIEW_FROM_ME_IMAGE_TEXT_MANY = 25;
        private static final int VIEW_TO_ME_IMAGE_TEXT_MANY = 26;
        //音视通话
        private static final int VIEW_FROM_ME_MEDIA_CALL = 27;
        private static final int VIEW_TO_ME_MEDIA_CALL = 28;
        //在线工作
        private static final int VIEW_FROM_ME_WORK = 29;
        private static final int VIEW_TO_ME_WORK = 30;
        //网页分享
        private static final int VIEW_FROM_ME_WEB_SHARE = 31;
        private static final int VIEW_TO_ME_WEB_SHARE = 32;
        private static final int VIEW_FROM_ME_TRANSLATEAUDIO = 33;
        private static final int VIEW_TO_ME_TRANSLATEAUDIO = 34;
        //商城晒单
        private static final int VIEW_FROM_ME_MALL_SHARE = 35;
        private static final int VIEW_TO_ME_MALL_SHARE = 36;
        //资讯分享
        private static final int VIEW_FROM_ME_NEWS_SHARE = 37;
        private static final int VIEW_TO_ME_NEWS_SHARE = 38;
        private static final int VIEW_TIP_INMU = 39;
        //通讯录
        private static final int VIEW_TO_ME_CONTACT = 40;
        private static final int VIEW_FROM_ME_CONTACT = 41;

        private static final int VIEW_TO_ME_MERGE_FORWARD = 42;
        private static final int VIEW_FROM_ME_MERGE_FORWARD = 43;

        /**
         * The handler is bound to the main looper so notifyItemChanged runs on the UI thread, even
         * though the Timer thread sends the messages. For what == 1, arg1 carries the row index,
         * and other codes are ignored.
         */
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    notifyItemChanged(msg.arg1, "update-time");
                }
            }
        };

        public ChatContentAdapter() {
            MyTask task = new MyTask();
            Timer timer = new Timer();
            //立即开始，每秒执行一次，更新倒计时
            timer.schedule(task, 0, 1 * 1000);
        }

        class MyTask extends TimerTask {
            @Override
            public void run() {
                // This runs on the Timer's own thread. It only reads the list and posts row
                // indexes; the repaint happens on the main looper through mHandler.
                if (mChatMessages.isEmpty()) {
                    return;
                }
                int size = mChatMessages.size();
                for (int i = 0; i < size; i++) {
                    ChatMessage model1 = mChatMessages.get(i);
                    // Only received burn-after-reading messages whose getReadDelTime() is 30 or
                    // less get a refresh each second. Messages sent by the login user are never
                    // refreshed by this task.
                    if (model1.getIsReadDel() == 1 && !model1.isMySend() && model1.getReadDelTime() <= 30) {
                        Message message = mHandler.obtainMessage(1);
                        message.arg1 = i;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // mChatMessages must be set before the adapter is attached, because the count is read
            // straight from it.
            return mChatMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        /**
         * Order matters: types 10 and 202 map to the system row and 12 to the tip row before the
         * sender is checked, so these types render the same whoever sent them.
         */
        @Override
        public int getItemViewType(int position) {
            int msgType = mChatMessages.get(position).getType();
            String body = mChatMessages.get(position).getFromUserId();
            if ((msgType == 10) || (msgType == 202)) {
                return VIEW_SYSTEM;
            } else {
                if (msgType == 12) {
                    return VIEW_TIP_INMU;
                }
            }
            // Any code in the media-call list below returns here and never reaches the two
            // switches. The call cases in those switches only decide codes missing from this list,
            // such as 107 sent by the login user.
            boolean isOurMessages = false;
            boolean isOrderMessages = false;
            isOurMessages = mChatMessages.get(position).isMySend();
            //音视频通话类消息
            if (msgType == 103 || msgType == 104 || msgType == 105 || msgType == 106 || msgType == 113
                    || msgType == 114 || msgType == 115 || msgType == 120 || msgType == 133 || msgType == 134) {
                isOrderMessages = true;
            }
            //我发出的消息
            if (isOurMessages && isOrderMessages) {
                return VIEW_FROM_ME_MEDIA_CALL;
            }
            if (isOrderMessages) {
                return VIEW_TO_ME_MEDIA_CALL;
            }

            //我发出的消息
            if (mChatMessages.get(position).isMySend()) {
                switch (msgType) {
                    case 1:
                    case 150:
                        return VIEW_FROM_ME_TEXT;
                    case 2:
                        return VIEW_FROM_ME_IMAGE;
                    case 3:
                        return VIEW_FROM_ME_VOICE;
                    case 30:
                        return VIEW_FROM_ME_TRANSLATEAUDIO;
                    case 5:
                        return VIEW_FROM_ME_GIF;
                    case 4:
                        return VIEW_FROM_ME_LOCATION;
                    case 6:
                        return VIEW_FROM_ME_VIDEO;
                    case 9:
                        return VIEW_FROM_ME_FILE;
                    case 8:
                        return VIEW_FROM_ME_CARD;
                    case 82:
                        return VIEW_FROM_ME_LINK;
                    case 28://红包，口令红包的filePath为3
                        // getFilePath() must hold a decimal integer, or parseInt throws
                        // NumberFormatException. A value of 3 selects the password red-packet row,
                        // and any other number selects the plain red-packet row.
                        return Integer.parseInt(mChatMessages.get(position).getFilePath()) == 3
                                ? VIEW_FROM_ME_RED_KEY : VIEW_FROM_ME_RED;
                    case 80://图文消息
                        return VIEW_FROM_ME_IMAGE_TEXT;
                    case 81://图文多图消息
                        return VIEW_FROM_ME_IMAGE_TEXT_MANY;
                    case 22://在线工作
                        return VIEW_FROM_ME_WORK;
                    case 50://网页分享
                        return VIEW_FROM_ME_WEB_SHARE;
                    case 40://商城晒单
                        return VIEW_FROM_ME_MALL_SHARE;
                    case 41://资讯分享
                        return VIEW_FROM_ME_NEWS_SHARE;
                    case 15://通讯录
                        return VIEW_FROM_ME_CONTACT;
                    case 29:
                        return VIEW_FROM_ME_MERGE_FORWARD;
                    case 103:
                    case 104:
                    case 106:
                    case 107:
                    case 113:
                    case 114:
                    case 115:
                    case 120:
                    case 133:
                    case 134:
                        return VIEW_FROM_ME_MEDIA_CALL;
                }

            } else {

                switch (msgType) {
                    case 1:
                    case 150:
                        return VIEW_TO_ME_TEXT;
                    case 2:
                        return VIEW_TO_ME_IMAGE;
                    case 3:
                        return VIEW_TO_ME_VOICE;
                    case 30:
                        return VIEW_TO_ME_TRANSLATEAUDIO;
                    case 5:
                        return VIEW_TO_ME_GIF;
                    case 4:
                        return VIEW_TO_ME_LOCATION;
                    case 6:
                        return VIEW_TO_ME_VIDEO;
                    case 9:
                        return VIEW_TO_ME_FILE;
                    case 8:
                        return VIEW_TO_ME_CARD;
                    case 82:
                        return VIEW_TO_ME_LINK;
                    case 28://红包，口令红包的filePath为3
                        // The same filePath rule applies for received red packets: 3 gives the
                        // password layout, and a non-numeric value throws.
                        return Integer.parseInt(mChatMessages.get(position).getFilePath()) == 3
                                ? VIEW_TO_ME_RED_KEY : VIEW_TO_ME_RED;
                    case 80://图文消息
                        return VIEW_TO_ME_IMAGE_TEXT;
                    case 81://图文多图消息
                        return VIEW_TO_ME_IMAGE_TEXT_MANY;
                    case 22://在线工作
                        return VIEW_TO_ME_WORK;
                    case 50://网页分享
                        return VIEW_TO_ME_WEB_SHARE;
                    case 40://商城晒单
                        return VIEW_TO_ME_MALL_SHARE;
                    case 41://资讯分享
                        return VIEW_TO_ME_NEWS_SHARE;
                    case 15://通讯录
                        return VIEW_TO_ME_CONTACT;
                    case 29:
                        return VIEW_TO_ME_MERGE_FORWARD;
                    case 103:
                    case 104:
                    case 105:
                    case 113:
                    case 114:
                    case 115:
                    case 120:
                    case 133:
                    case 134:
                        return VIEW_TO_ME_MEDIA_CALL;

                }

            }

            // A type unknown in either direction falls back to the system row layout.
            return VIEW_SYSTEM;
        }
    }

    /**
     * Handles one popup action for the message and the list index captured when the popup was
     * built.
     */
    public class ClickListener implements ChatTextClickPpWindow.ChatTextClickListener {
        private ChatMessage message;

        private int position;

        public ClickListener(ChatMessage message, int position) {
            this.message = message;
            this.position = position;
        }

        @Override
        public void clickType(ChatTextClickData.ClickEnum clickEnum) {
            switch (clickEnum) {
                case forward://转发
                    //阅后即焚消息不能转发
                    if (message.getIsReadDel() == 1) {
                        Toast.makeText(mContext, InternationalizationHelper.getString("A02_04_L167"), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The message is selected before the listener is called, so the listener
                    // already sees it in the selection.
                    addSelectedPosition(message);
                    // Types 9, 8, 15 and 29 (file, card, contact and merge-forward in the row
                    // mapping) go to onReply. All other types go to onReplyOrShare.
                    if (message.getType() == 9 || message.getType() == 8 ||
                            message.getType() == 15 || message.getType() == 29) {
                        mMessageEventListener.onReply();
                    } else {
                        mMessageEventListener.onReplyOrShare();
                    }
                    break;
                case collect://收藏
                    // Both the success and the error result of collecting are ignored, so the user
                    // gets no feedback here.
                    ChatInternetHelper.collect(mContext, message, true, is_group, mToUserId, new RequestResult() {
                        @Override
                        public void onSuccess(Object o) {

                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                    break;
                case mutilSelect://多选
                    // Selection mode is switched on before the listener is told and the list is
                    // redrawn.
                    showDeleteBtn(true);
                    mMessageEventListener.onMultiSelect();
                    notifyDataSetInvalidated(false);
                    break;
                case back://撤回
                    mMessageEventListener.onMessageBack(message, position);
                    break;
                case quote://引用
                    mMessageEventListener.onLongClickQuote(message);
                    break;
                case translate://翻译
                    Bundle bundle = new Bundle();
                    // The receiver reads the row index under CHAT_REMOVE_MESSAGE_POSITION and the
                    // message type under "translatetype".
                    bundle.putInt(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                    bundle.putInt("translatetype", message.getType());
                    mMessageEventListener.onLongClickTranslate(bundle);
                    break;
                case share://分享
                    mMessageEventListener.onShareWeChatOrQQ(message);
                    break;
                case delete://删除
                    // When course is set, delete is passed to the listener as a message click, and
                    // nothing is removed here.
                    if (course) {
                        if (mMessageEventListener != null) {
                            mMessageEventListener.onMessageClick(message);
                        }
                        break;
                    } else {//删除服务器和本地的消息
                        deleteChatMessageInLocalAndServer();
                    }
                    break;
                case copy:
                    // The clipboard receives the replaceSpecialChar output with its original line
                    // breaks.
                    String biaoqing = StringUtils.replaceSpecialChar(message.getContent());

                    HtmlUtils.transform200SpanString(biaoqing.replaceAll("\n","\r\n"), true);
                    ClipboardUtil.copy(mContext, biaoqing);
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A05_01_L169"));
                    break;
                default:
                    break;
            }
        }

        /**
         * 删除服务器和本地的单条消息
         **/
        private void deleteChatMessageInLocalAndServer() {
            // The request always carries the access token and packet id. Group chats add roomJid,
            // set to mToUserId, and use the group delete URL.
            Map<String, String> params = new HashMap<>();
            String token = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
            params.put("access_token", token);
            params.put("messageId", message.getPacketId());
            //群聊中的消息删除则加上一个参数-----roomJid
            String deleteUrl;
            if (is_group) {
                deleteUrl = MyApplication.getInstance().getConfig().DELETE_MUC_CHAT_MESSAGE;
                params.put("roomJid", mToUserId);
            } else {
                deleteUrl = MyApplication.getInstance().getConfig().DELETE_SINGEL_CHAT_MESSAGE;
            }

            HttpUtils.post().url(deleteUrl)
                    .params(params)
                    .build()
                    .execute(new IChatCallBack<Void>(Void.class) {


                        @Override
                        public void onResponse(ObjectResult<Void> result) {
                            // Only resultCode 1 counts as success. Any other code or a network
                            // error shows the same failure toast and leaves the list and local
                            // database untouched.
                            int resultCode = result.getResultCode();
                            Log.e("delete", "响应结果是:" + resultCode);
                            Log.e("delete", "响应信息为:" + result.getResultMsg());
                            //1:成功
                            if (resultCode == 1) {
                                //服务器删除了,本地也要删除数据
                                boolean isDeleted = ChatMessageDao.getInstance().deleteSingleChatMessage(mLoginUserId, mToUserId, message);
                                // The row is removed from the list only after the local database
                                // delete succeeds. If that delete fails, the server copy is
                                // already gone but the row stays.
                                if (isDeleted) {
                                    // Removal uses the index captured when this listener was
                                    // created, so the list must not have shifted since then.
                                    mChatMessages.remove(position);
                                    notifyDataSetInvalidated(false);
                                    // A size equal to position means the deleted message was the
                                    // last one. For example, with 5 messages, deleting index 4
                                    // leaves 4, so the friend's last-message preview is
                                    // overwritten with an empty text message. This is skipped when
                                    // the list is now empty.
                                    if (mChatMessages.size() == position && mChatMessages.size() != 0) {
                                        // The removed message object itself is changed to type 1
                                        // with empty content before it is stored as the preview.
                                        message.setType(1);
                                        message.setContent("");
                                        FriendDao.getInstance().updateLastChatMessage(mLoginUserId, mToUserId, message);
                                    }
                                    Toast.makeText(mContext, InternationalizationHelper.getString("A05_01_L006"), Toast.LENGTH_SHORT).show();
                                } else {

                                    Toast.makeText(mContext, InternationalizationHelper.getString("A02_01_L157"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, InternationalizationHelper.getString("A02_01_L157"), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(mContext, InternationalizationHelper.getString("A02_01_L157"), Toast.LENGTH_SHORT).show();

                        }
                    });
        }
    }

    public class TextImgBean {
        public String title;
        public String url;
        public String img;
    }
}
