package com.zenbevel.ichat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.util.ResourcesUtil;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventClicAudioVideo;
import com.zenbevel.ichat.adapter.MessageEventClickble;
import com.zenbevel.ichat.audio_x.VoiceAnimView;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.downloader.DownloadVideoListener;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.mucfile.MucFileBean;
import com.zenbevel.ichat.ui.mucfile.MucFileDetails;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;
import com.zenbevel.ichat.ui.tool.download.BaseMediaDowloader;
import com.zenbevel.ichat.util.CollectionUtil;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.DES;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayer;
import com.zenbevel.ichat.view.jzvideo.JVCideoPlayerStandardforchat;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.ShareData;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.chat.chatcombineui.TChatCombineFragment;
import com.garlafen.listener.ChatMessageDetailListener;
import com.garlafen.utils.FileUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.tormenia.baselib.utils.TLogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtil;
import utils.DownLoadUrils;
import utils.GlideHelper;
import utils.filecol.FileSdUtil;

public class ChatContentView extends PullDownListView implements BaseMediaDowloader.MediaLoadSuccessListener {

    private Context mContext;
    private String mLoginUserId, mToUserId;
    private String mLoginNickName, mRoomNickName;
    private LayoutInflater mInflater;
    private MessageEventListener mMessageEventListener;
    private ChatMessageDetailListener detailListener;

    private SaveWindow saveWindow;

    private EasyFragment easyFragment;

    private List<ChatMessage> mChatMessages;

    private boolean is_group = false;

    private boolean isLiveChat = false;

    private boolean isHideRead = false;

    //是否显示消息多选框
    private boolean isShowDeleteBox;
    /**
     * 图片或者视频
     */
    private ArrayList<String> imageUrlList;                             // 所有图片URL List
    private ArrayList<String> imageMsgIdList;                           // 所有图片的msgId的List，方便获取位置
    private List<ChatMessage> imageChatMessages;                        // 所有图片Message的List，方便聊天详情的传送

    private boolean isSecret;

    private boolean mIsLongClick = false;

    class SystemViewHolder {
        TextView chat_time_tv;
        TextView chat_content_tv;

        TextView chat_nick_name;
    }

    public class VoiceViewHolder extends ContentViewHolder {
        LinearLayout chat_warp_view;
        VoiceAnimView chat_voice;
        public ProgressBar voice_progress;
        ImageView unread_img_view;

        LinearLayout chat_to_warp_view_translate;
        //翻译消息
        VoiceAnimView chat_to_voice_translate;

        LinearLayout translateLayout;
        LinearLayout voicelanglayout;
        TextView voicelangtext;
        ImageView voicelangimg;
        TextView voicehostlangtext;

        TextView tv_trans_before;
        TextView tv_trans_after;

        LinearLayout ll_clang;
    }

    public class VideoViewHolder extends ContentViewHolder {
        FrameLayout chat_warp_view;
        public JVCideoPlayerStandardforchat chat_thumb;
        ProgressBar video_progress;
        ImageView unread_img_view;
    }

    class LocationViewHolder extends ContentViewHolder {
        LinearLayout chat_location;
        ImageView chat_img_view;
        TextView chat_address;
        TextView chat_link_url_view;
    }

    class GifViewHolder extends ContentViewHolder {
        ImageView chat_gif_view;
    }

    class CardViewHolder extends ContentViewHolder {
        RelativeLayout relativeLayout;
        ImageView chat_warp_head;
        TextView chat_person_name;
        TextView chat_person_sex;
        ProgressBar card_progress;
        ImageView unread_img_view;
    }

    class ContactViewHolder extends ContentViewHolder {
        RelativeLayout relativeLayout;
        TNineGridImageView chat_warp_head;
        TextView chat_person_name;
        TextView chat_person_sex;
        ProgressBar card_progress;
        ImageView unread_img_view;
    }

    class WorkViewHolder extends ContentViewHolder {
        RelativeLayout relativeLayout;
        ImageView chat_warp_head;
        TextView chat_person_name;
        TextView chat_person_sex;
        ProgressBar card_progress;
        ImageView unread_img_view;
    }

    class RedViewHolder extends ContentViewHolder {
        FrameLayout relativeLayout;
        TextView chat_text;
        ImageView chat_warp_head;
    }

    class FileViewHolder extends ContentViewHolder {
        ImageView chat_warp_file;
        TextView chat_file_name;
        RelativeLayout relativeLayout;
        ProgressBar file_progress;
        ImageView unread_img_view;
        ChatFileUpProgressView file_upprogress;
        TextView tv_progress;
        TextView tv_file_size;
    }

    //----------文字图片消息---------
    class TextImgViewHolder extends ContentViewHolder {
        TextView tvTitle;
        TextView tvText;
        ImageView ivImg;
        LinearLayout llRootView;
    }

    //----------多个图文消息---------
    class TextImgManyHolder extends ContentViewHolder {
        TextView tvTitle;
        RelativeLayout llRootView;
        MyListView listView;
        ImageView ivImg;
    }

    //----------新闻分享消息---------
    class NewsShareHolder extends ContentViewHolder {
        TextView tvNewsTitle;
        TextView tv_news_from;
        LinearLayout chat_warp_view;
        TextView tvNewsContent;
        ImageView imgNewsContent;
    }

    //----------商品分享消息---------
    class MallShareHolder extends ContentViewHolder {
        public TextView tvMallTitle;
        public TextView tv_mall_from;
        ImageView imgMall;
        public TextView tvMallPrice;
        LinearLayout chat_warp_view;
    }

    //---------消息转发-----------
    class MergeForwardHolder extends ContentViewHolder {
        TextView tv_record_from;
        TextView tv_record_content;
        LinearLayout chat_warp_view;
    }

    public class ChatContentAdapter extends BaseAdapter {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SystemViewHolder holder_system = null;
            ContentViewHolder holder_base = null;
            InViteViewHolder holderInvite = null;

            final ChatMessage currentChatMessage = mChatMessages.get(position);
            final int itemViewType = getItemViewType(position);

            if (convertView == null
                    || ((Integer) convertView.getTag(R.id.tag_key_list_item_type)).intValue() != itemViewType) {
                if (itemViewType == 0) {
                    if (isLiveChat) {
                        convertView = mInflater.inflate(R.layout.chat_item_live_system, parent, false);
                        holder_system = new SystemViewHolder();
                        holder_system.chat_time_tv = (TextView) convertView.findViewById(R.id.chat_time_tv);
                        holder_system.chat_content_tv = (TextView) convertView.findViewById(R.id.chat_content_tv);
                        holder_system.chat_nick_name = (TextView) convertView.findViewById(R.id.system_name);
                    } else {
                        convertView = mInflater.inflate(R.layout.chat_item_system, parent, false);
                        holder_system = new SystemViewHolder();
                        holder_system.chat_time_tv = (TextView) convertView.findViewById(R.id.chat_time_tv);
                        holder_system.chat_content_tv = (TextView) convertView.findViewById(R.id.chat_content_tv);
                        holder_system.chat_nick_name = (TextView) convertView.findViewById(R.id.system_name);
                    }
                } else if (itemViewType == 39) {
                    convertView = mInflater.inflate(R.layout.chat_item_invite_other, parent, false);
                    holderInvite = new InViteViewHolder(convertView);
                } else if (itemViewType == 1) {
                    if (isLiveChat) {   //直播间
                        convertView = mInflater.inflate(R.layout.chat_for_live, parent, false);
                        TextViewHolder holder1 = new TextViewHolder();
                        holder_base = holder1;
                        holder1.chat_text = (TextView) convertView.findViewById(R.id.chat_from_text);
                        holder1.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                        holder1.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                        holder1.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                        holder1.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                        holder1.chat_warp_text_yinyong = (TextView) convertView.findViewById(R.id.chat_warp_text_yinyong);
                        holder1.chat_layout_yinyong = (LinearLayout) convertView.findViewById(R.id.chat_layout_yinyong);
                        holder1.chat_layout_yinyong.setVisibility(View.GONE);

                    } else {
                        convertView = mInflater.inflate(R.layout.chat_from_item_text, parent, false);
                        TextViewHolder holder1 = new TextViewHolder();
                        holder_base = holder1;
                        holder1.chat_text = (TextView) convertView.findViewById(R.id.chat_from_text);
                        holder1.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                        holder1.chat_from_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_from_warp_view);

                        holder1.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                        holder1.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                        holder1.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                        holder1.mRootView = convertView.findViewById(R.id.chat_content_layout);
                        if (currentChatMessage.getType() == 150 || currentChatMessage.getType() == 153) {
                            holder1.progress.setVisibility(View.GONE);
                            holder1.failed_img_view.setVisibility(View.GONE);
                        } else {
                            holder1.progress.setVisibility(View.VISIBLE);
                            holder1.failed_img_view.setVisibility(View.VISIBLE);
                        }
                        holder1.chat_warp_text_yinyong = (TextView) convertView.findViewById(R.id.chat_warp_text_yinyong);
                        holder1.chat_layout_yinyong = (LinearLayout) convertView.findViewById(R.id.chat_layout_yinyong);
                        holder1.chat_layout_yinyong.setVisibility(View.GONE);
                    }
                } else if (itemViewType == 2) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_image, parent, false);
                    ImageViewHolder holder2 = new ImageViewHolder();
                    holder_base = holder2;
                    holder2.chat_warp_view = (FrameLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder2.chat_image = (ImageView) convertView.findViewById(R.id.chat_from_image);
                    holder2.chat_gif_image_view = (ImageView) convertView.findViewById(R.id.chat_from_gif_image);
                    holder2.img_progress = (ProgressBar) convertView.findViewById(R.id.img_progress);
                    holder2.imageProgressLayout = (LinearLayout) convertView.findViewById(R.id.img_progress_layout);

                    holder2.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder2.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder2.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder2.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder2.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 3) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_voice, parent, false);
                    VoiceViewHolder holder3 = new VoiceViewHolder();
                    holder_base = holder3;
                    holder3.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder3.chat_voice = (VoiceAnimView) convertView.findViewById(R.id.chat_from_voice);
                    holder3.progress = (ProgressBar) convertView.findViewById(R.id.progress);

                    holder3.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder3.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder3.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder3.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 4) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_location, parent, false);
                    LocationViewHolder holder4 = new LocationViewHolder();
                    holder_base = holder4;
                    holder4.chat_location = (LinearLayout) convertView.findViewById(R.id.chat_from_location);
                    holder4.chat_img_view = (ImageView) convertView.findViewById(R.id.image);
                    holder4.chat_address = (TextView) convertView.findViewById(R.id.chat_from_address);
                    holder4.chat_address.setGravity(Gravity.CENTER);
                    holder4.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder4.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder4.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder4.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder4.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 5) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_gif, parent, false);
                    GifViewHolder holder5 = new GifViewHolder();
                    holder_base = holder5;
                    holder5.chat_gif_view = (ImageView) convertView.findViewById(R.id.chat_from_gif_view);
                    holder5.progress = (ProgressBar) convertView.findViewById(R.id.progress);

                    holder5.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder5.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder5.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder5.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 6) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_video, parent, false);
                    VideoViewHolder holder6 = new VideoViewHolder();
                    holder_base = holder6;
                    holder6.chat_warp_view = (FrameLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder6.chat_thumb = (JVCideoPlayerStandardforchat) convertView.findViewById(R.id.chat_from_thumb);
                    holder6.progress = (ProgressBar) convertView.findViewById(R.id.progress);

                    holder6.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder6.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder6.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder6.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 13) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_file, parent, false);
                    FileViewHolder holder7 = new FileViewHolder();
                    holder_base = holder7;
                    holder7.chat_warp_file = (ImageView) convertView.findViewById(R.id.chat_from_file);
                    holder7.chat_file_name = (TextView) convertView.findViewById(R.id.file_name);
                    holder7.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder7.progress = (ProgressBar) convertView.findViewById(R.id.progress);

                    holder7.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder7.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder7.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder7.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder7.file_upprogress = (ChatFileUpProgressView) convertView.findViewById(R.id.file_upprogress);
                    holder7.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
                    holder7.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
                } else if (itemViewType == 41) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_contact, parent, false);
                    ContactViewHolder holder8 = new ContactViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_head = (TNineGridImageView) convertView.findViewById(R.id.chat_to_head);
                    holder8.chat_person_name = (TextView) convertView.findViewById(R.id.person_name);
                    holder8.chat_person_sex = (TextView) convertView.findViewById(R.id.person_sex);
                    holder8.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder8.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder8.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder8.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder8.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 15) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_card, parent, false);
                    CardViewHolder holder8 = new CardViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_head = (ImageView) convertView.findViewById(R.id.chat_from_head);
                    holder8.chat_person_name = (TextView) convertView.findViewById(R.id.person_name);
                    holder8.chat_person_sex = (TextView) convertView.findViewById(R.id.person_sex);
                    holder8.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder8.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder8.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder8.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder8.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 29) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_work, parent, false);
                    WorkViewHolder holder8 = new WorkViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_head = (ImageView) convertView.findViewById(R.id.chat_from_head);
                    holder8.chat_person_name = (TextView) convertView.findViewById(R.id.person_name);
                    holder8.chat_person_sex = (TextView) convertView.findViewById(R.id.person_sex);
                    holder8.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder8.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder8.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder8.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder8.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 18) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_redpacket, parent, false);
                    RedViewHolder holder9 = new RedViewHolder();
                    holder_base = holder9;
                    holder9.relativeLayout = (FrameLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder9.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder9.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder9.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder9.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder9.chat_text = (TextView) convertView.findViewById(R.id.chat_from_text);
                    holder9.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 20) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_redpacket_key, parent, false);
                    RedViewHolder holder9 = new RedViewHolder();
                    holder_base = holder9;
                    holder9.relativeLayout = (FrameLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder9.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder9.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder9.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder9.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder9.chat_text = (TextView) convertView.findViewById(R.id.chat_from_text);
                    holder9.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 27) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_call, parent, false);
                    CallViewHolder holder8 = new CallViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder8.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder8.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder8.chat_text = (TextView) convertView.findViewById(R.id.chat_from_text);
                    holder8.chat_img = (ImageView) convertView.findViewById(R.id.chat_from_text_img);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 31) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_location, parent, false);
                    LocationViewHolder holder4 = new LocationViewHolder();
                    holder_base = holder4;
                    holder4.chat_location = (LinearLayout) convertView.findViewById(R.id.chat_from_location);
                    holder4.chat_img_view = (ImageView) convertView.findViewById(R.id.image);
                    holder4.chat_address = (TextView) convertView.findViewById(R.id.chat_from_address);
                    holder4.chat_address.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder4.chat_address.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder4.chat_address.setTextSize(13);

                    holder4.chat_link_url_view = (TextView) convertView.findViewById(R.id.chat_from_link_url);
                    holder4.chat_link_url_view.setVisibility(View.VISIBLE);
                    holder4.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder4.progress.setVisibility(View.GONE);
                    holder4.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder4.failed_img_view.setVisibility(View.GONE);
                    holder4.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder4.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder4.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 33) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_audiotranslte, parent, false);
                    TextViewHolder holder1 = new TextViewHolder();
                    holder_base = holder1;
                    holder1.chat_text = (TextView) convertView.findViewById(R.id.chat_from_text);
                    holder1.progress = (ProgressBar) convertView.findViewById(R.id.progress);

                    holder1.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder1.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder1.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder1.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder1.imageview_read.setVisibility(View.GONE);
                } else if (itemViewType == 35) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_mall_share, parent, false);
                    MallShareHolder mallShareHolder = new MallShareHolder();
                    holder_base = mallShareHolder;
                    mallShareHolder.tvMallTitle = (TextView) convertView.findViewById(R.id.tv_mall_title);
                    mallShareHolder.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_warp_view);
                    mallShareHolder.tv_mall_from = (TextView) convertView.findViewById(R.id.tv_mall_from);
                    mallShareHolder.tvMallPrice = (TextView) convertView.findViewById(R.id.tv_price);
                    mallShareHolder.imgMall = (ImageView) convertView.findViewById(R.id.img_mall_share);
                    mallShareHolder.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    mallShareHolder.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    mallShareHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    mallShareHolder.imageview_read.setVisibility(View.GONE);
                } else if (itemViewType == 37) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_news_share, parent, false);
                    NewsShareHolder newsShareHolder = new NewsShareHolder();
                    holder_base = newsShareHolder;
                    newsShareHolder.tvNewsTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
                    newsShareHolder.tv_news_from = (TextView) convertView.findViewById(R.id.tv_news_from);
                    newsShareHolder.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_warp_view);
                    newsShareHolder.tvNewsContent = (TextView) convertView.findViewById(R.id.tv_news_content);
                    newsShareHolder.imgNewsContent = (ImageView) convertView.findViewById(R.id.img_news_content);
                    newsShareHolder.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    newsShareHolder.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    newsShareHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    newsShareHolder.imageview_read.setVisibility(View.GONE);
                } else if (itemViewType == 43) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_merge_foward, parent, false);
                    MergeForwardHolder mfHolder = new MergeForwardHolder();
                    holder_base = mfHolder;
                    mfHolder.tv_record_from = (TextView) convertView.findViewById(R.id.tv_record_from);
                    mfHolder.tv_record_content = (TextView) convertView.findViewById(R.id.tv_record_content);
                    mfHolder.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_warp_view);
                    mfHolder.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    mfHolder.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    mfHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    mfHolder.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    mfHolder.failed_img_view.setVisibility(View.GONE);
                    mfHolder.imageview_read.setVisibility(View.GONE);
                } else if (itemViewType == 28) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_call, parent, false);
                    CallViewHolder holder8 = new CallViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder8.chat_text = (TextView) convertView.findViewById(R.id.chat_to_text);
                    holder8.chat_img = (ImageView) convertView.findViewById(R.id.chat_to_text_img);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 7) {
                    if (isLiveChat) {   //直播间
                        convertView = mInflater.inflate(R.layout.chat_for_live, parent, false);
                        TextViewHolder holder1 = new TextViewHolder();
                        holder_base = holder1;
                        holder1.chat_text = (TextView) convertView.findViewById(R.id.chat_from_text);
                        holder1.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                        holder1.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                        holder1.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                        holder1.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                        holder1.chat_warp_text_yinyong = (TextView) convertView.findViewById(R.id.chat_warp_text_yinyong);
                        holder1.chat_layout_yinyong = (LinearLayout) convertView.findViewById(R.id.chat_layout_yinyong);
                        holder1.chat_layout_yinyong.setVisibility(View.GONE);
                    } else {
                        convertView = mInflater.inflate(R.layout.chat_to_item_text, parent, false);
                        TextViewHolder holder1 = new TextViewHolder();
                        holder_base = holder1;
                        holder1.chat_to_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_to_warp_view);
                        holder1.chat_to_me_layout = (LinearLayout) convertView.findViewById(R.id.chat_to_me_layout);
                        holder1.chat_text_img = (ImageView) convertView.findViewById(R.id.chat_to_text_voice);
                        holder1.chat_text_lang = (TextView) convertView.findViewById(R.id.chat_to_text_lang);

                        holder1.tv_trans_before = (TextView) convertView.findViewById(R.id.tv_trans_before);
                        holder1.tv_trans_after = (TextView) convertView.findViewById(R.id.tv_trans_after);

                        holder1.chat_text = (TextView) convertView.findViewById(R.id.chat_to_text);
                        holder1.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                        holder1.tv_time_count_down = (TextView) convertView.findViewById(R.id.tv_time_count_down);

                        holder1.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                        holder1.mRootView = convertView.findViewById(R.id.chat_content_layout);

                        holder1.ll_clang = (LinearLayout) convertView.findViewById(R.id.ll_clang);

                        holder1.chat_warp_text_yinyong = (TextView) convertView.findViewById(R.id.chat_warp_text_yinyong);
                        holder1.chat_layout_yinyong = (LinearLayout) convertView.findViewById(R.id.chat_layout_yinyong);
                        holder1.chat_layout_yinyong.setVisibility(View.GONE);
                    }

                } else if (itemViewType == 8) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_image, parent, false);
                    ImageViewHolder holder2 = new ImageViewHolder();
                    holder_base = holder2;
                    holder2.chat_warp_view = (FrameLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder2.chat_image = (ImageView) convertView.findViewById(R.id.chat_to_image);
                    holder2.chat_gif_image_view = (ImageView) convertView.findViewById(R.id.chat_to_gif_image);
                    holder2.img_progress = (ProgressBar) convertView.findViewById(R.id.img_progress);
                    holder2.imageProgressLayout = (LinearLayout) convertView.findViewById(R.id.img_progress_layout);
                    holder2.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder2.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder2.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                } else if (itemViewType == 9) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_voice, parent, false);
                    VoiceViewHolder holder3 = new VoiceViewHolder();
                    holder_base = holder3;
                    holder3.progress = (ProgressBar) convertView.findViewById(R.id.progress);

                    holder3.translateLayout = (LinearLayout) convertView.findViewById(R.id.translate_layout);
                    holder3.voicelanglayout = (LinearLayout) convertView.findViewById(R.id.chat_to_me_voice_layout);
                    holder3.voicelangtext = (TextView) convertView.findViewById(R.id.chat_to_voice_lang);
                    holder3.voicelangimg = (ImageView) convertView.findViewById(R.id.chat_to_voice_img);

                    holder3.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder3.chat_to_warp_view_translate = (LinearLayout) convertView.findViewById(R.id.chat_to_warp_view_translate);

                    holder3.ll_clang = (LinearLayout) convertView.findViewById(R.id.ll_clang);

                    holder3.tv_trans_before = (TextView) convertView.findViewById(R.id.tv_trans_before);
                    holder3.tv_trans_after = (TextView) convertView.findViewById(R.id.tv_trans_after);

                    holder3.chat_voice = (VoiceAnimView) convertView.findViewById(R.id.chat_to_voice);
                    holder3.chat_to_voice_translate = (VoiceAnimView) convertView.findViewById(R.id.chat_to_voice_translate);

                    holder3.voice_progress = (ProgressBar) convertView.findViewById(R.id.voice_progress);
                    holder3.unread_img_view = (ImageView) convertView.findViewById(R.id.unread_img_view);
                    holder3.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder3.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder3.voicehostlangtext = (TextView) convertView.findViewById(R.id.chat_to_voice_hostlang);
                    holder3.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 10) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_location, parent, false);
                    LocationViewHolder holder4 = new LocationViewHolder();
                    holder_base = holder4;
                    holder4.chat_location = (LinearLayout) convertView.findViewById(R.id.chat_to_location);
                    holder4.chat_img_view = (ImageView) convertView.findViewById(R.id.image);
                    holder4.chat_address = (TextView) convertView.findViewById(R.id.chat_to_address);
                    holder4.chat_address.setGravity(Gravity.CENTER);
                    holder4.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder4.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder4.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                } else if (itemViewType == 11) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_gif, parent, false);
                    GifViewHolder holder5 = new GifViewHolder();
                    holder_base = holder5;
                    holder5.chat_gif_view = (ImageView) convertView.findViewById(R.id.chat_to_gif_view);
                    holder5.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder5.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder5.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                } else if (itemViewType == 12) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_video, parent, false);
                    VideoViewHolder holder6 = new VideoViewHolder();
                    holder_base = holder6;
                    holder6.chat_warp_view = (FrameLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder6.chat_thumb = (JVCideoPlayerStandardforchat) convertView.findViewById(R.id.chat_to_thumb);
                    holder6.video_progress = (ProgressBar) convertView.findViewById(R.id.video_progress);
                    holder6.unread_img_view = (ImageView) convertView.findViewById(R.id.unread_img_view);
                    holder6.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder6.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder6.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 14) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_file, parent, false);
                    FileViewHolder holder7 = new FileViewHolder();
                    holder_base = holder7;
                    holder7.chat_warp_file = (ImageView) convertView.findViewById(R.id.chat_to_file);
                    holder7.chat_file_name = (TextView) convertView.findViewById(R.id.file_name);
                    holder7.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder7.file_progress = (ProgressBar) convertView.findViewById(R.id.file_progress);
                    holder7.unread_img_view = (ImageView) convertView.findViewById(R.id.unread_img_view);
                    holder7.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder7.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder7.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 40) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_contact, parent, false);
                    ContactViewHolder holder8 = new ContactViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_head = (TNineGridImageView) convertView.findViewById(R.id.chat_to_head);
                    holder8.chat_person_name = (TextView) convertView.findViewById(R.id.person_name);
                    holder8.chat_person_sex = (TextView) convertView.findViewById(R.id.person_sex);
                    holder8.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder8.card_progress = (ProgressBar) convertView.findViewById(R.id.card_progress);
                    holder8.unread_img_view = (ImageView) convertView.findViewById(R.id.unread_img_view);
                    holder8.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder8.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 16) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_card, parent, false);
                    CardViewHolder holder8 = new CardViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_head = (ImageView) convertView.findViewById(R.id.chat_to_head);
                    holder8.chat_person_name = (TextView) convertView.findViewById(R.id.person_name);
                    holder8.chat_person_sex = (TextView) convertView.findViewById(R.id.person_sex);
                    holder8.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder8.card_progress = (ProgressBar) convertView.findViewById(R.id.card_progress);
                    holder8.unread_img_view = (ImageView) convertView.findViewById(R.id.unread_img_view);
                    holder8.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder8.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 30) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_work, parent, false);
                    WorkViewHolder holder8 = new WorkViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_head = (ImageView) convertView.findViewById(R.id.chat_to_head);
                    holder8.chat_person_name = (TextView) convertView.findViewById(R.id.person_name);
                    holder8.chat_person_sex = (TextView) convertView.findViewById(R.id.person_sex);
                    holder8.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder8.card_progress = (ProgressBar) convertView.findViewById(R.id.card_progress);
                    holder8.unread_img_view = (ImageView) convertView.findViewById(R.id.unread_img_view);
                    holder8.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder8.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 17) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_redpacket, parent, false);
                    RedViewHolder holder9 = new RedViewHolder();
                    holder_base = holder9;
                    holder9.chat_warp_head = (ImageView) convertView.findViewById(R.id.chat_to_head);
                    holder9.relativeLayout = (FrameLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder9.chat_text = (TextView) convertView.findViewById(R.id.chat_to_text);
                    holder9.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder9.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder9.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                } else if (itemViewType == 19) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_redpacket_key, parent, false);
                    RedViewHolder holder9 = new RedViewHolder();
                    holder_base = holder9;
                    holder9.chat_warp_head = (ImageView) convertView.findViewById(R.id.chat_to_head);
                    holder9.relativeLayout = (FrameLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder9.chat_text = (TextView) convertView.findViewById(R.id.chat_to_text);
                    holder9.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder9.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder9.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                } else if (itemViewType == 24) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_text_img, parent, false);
                    TextImgViewHolder textImgViewHolder = new TextImgViewHolder();
                    holder_base = textImgViewHolder;
                    textImgViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.chat_to_title);
                    textImgViewHolder.tvText = (TextView) convertView.findViewById(R.id.chat_to_text);
                    textImgViewHolder.ivImg = (ImageView) convertView.findViewById(R.id.chat_to_img);
                    textImgViewHolder.llRootView = (LinearLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    textImgViewHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 26) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_text_img_many, parent, false);
                    TextImgManyHolder textImgViewHolder = new TextImgManyHolder();
                    holder_base = textImgViewHolder;
                    textImgViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.chat_to_title);
                    textImgViewHolder.llRootView = (RelativeLayout) convertView.findViewById(R.id.item_chat_img_many);
                    textImgViewHolder.listView = (MyListView) convertView.findViewById(R.id.chat_item_content);
                    textImgViewHolder.ivImg = (ImageView) convertView.findViewById(R.id.chat_to_img);
                    textImgViewHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 23) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_text_img, parent, false);
                    TextImgViewHolder textImgViewHolder = new TextImgViewHolder();
                    holder_base = textImgViewHolder;
                    textImgViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.chat_from_title);
                    textImgViewHolder.tvText = (TextView) convertView.findViewById(R.id.chat_from_text);
                    textImgViewHolder.ivImg = (ImageView) convertView.findViewById(R.id.chat_from_img);
                    textImgViewHolder.llRootView = (LinearLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    textImgViewHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 25) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_text_img_many, parent, false);
                    TextImgManyHolder textImgViewHolder = new TextImgManyHolder();
                    holder_base = textImgViewHolder;
                    textImgViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.chat_to_title);
                    textImgViewHolder.llRootView = (RelativeLayout) convertView.findViewById(R.id.item_chat_img_many);
                    textImgViewHolder.listView = (MyListView) convertView.findViewById(R.id.chat_item_content);
                    textImgViewHolder.ivImg = (ImageView) convertView.findViewById(R.id.chat_to_img);
                    textImgViewHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 21) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_location, parent, false);
                    LocationViewHolder holder4 = new LocationViewHolder();
                    holder_base = holder4;
                    holder4.chat_location = (LinearLayout) convertView.findViewById(R.id.chat_from_location);
                    holder4.chat_img_view = (ImageView) convertView.findViewById(R.id.image);
                    holder4.chat_address = (TextView) convertView.findViewById(R.id.chat_from_address);
                    holder4.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder4.progress.setVisibility(View.GONE);
                    holder4.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder4.progress.setVisibility(View.GONE);
                    holder4.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder4.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder4.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 22) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_location, parent, false);
                    LocationViewHolder holder4 = new LocationViewHolder();
                    holder_base = holder4;
                    holder4.chat_location = (LinearLayout) convertView.findViewById(R.id.chat_to_location);
                    holder4.chat_img_view = (ImageView) convertView.findViewById(R.id.image);
                    holder4.chat_address = (TextView) convertView.findViewById(R.id.chat_to_address);

                    holder4.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder4.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder4.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                } else if (itemViewType == 32) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_location, parent, false);
                    LocationViewHolder holder4 = new LocationViewHolder();
                    holder_base = holder4;
                    holder4.chat_location = (LinearLayout) convertView.findViewById(R.id.chat_to_location);
                    holder4.chat_img_view = (ImageView) convertView.findViewById(R.id.image);
                    holder4.chat_address = (TextView) convertView.findViewById(R.id.chat_to_address);
                    holder4.chat_address.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder4.chat_address.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder4.chat_address.setTextSize(13);
                    holder4.chat_link_url_view = (TextView) convertView.findViewById(R.id.chat_from_link_url);
                    holder4.chat_link_url_view.setVisibility(View.VISIBLE);

                    holder4.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder4.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder4.imageview_read.setVisibility(View.GONE);
                    holder4.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                } else if (itemViewType == 34) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_audiotranslate, parent, false);
                    TextViewHolder holder1 = new TextViewHolder();
                    holder_base = holder1;
                    holder1.chat_to_me_layout = (LinearLayout) convertView.findViewById(R.id.chat_to_me_layout);
                    holder1.chat_text_img = (ImageView) convertView.findViewById(R.id.chat_to_text_voice);
                    holder1.chat_text_lang = (TextView) convertView.findViewById(R.id.chat_to_text_lang);
                    holder1.chat_text = (TextView) convertView.findViewById(R.id.chat_to_text);
                    holder1.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder1.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder1.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder1.chat_download_progressbar = (ProgressBar) convertView.findViewById(R.id.img_download_progress);
                    holder1.imageview_read.setVisibility(View.GONE);
                } else if (itemViewType == 36) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_mall_share, parent, false);
                    MallShareHolder mallShareHolder = new MallShareHolder();
                    holder_base = mallShareHolder;
                    mallShareHolder.tvMallTitle = (TextView) convertView.findViewById(R.id.tv_mall_title);
                    mallShareHolder.tv_mall_from = (TextView) convertView.findViewById(R.id.tv_mall_from);
                    mallShareHolder.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_warp_view);
                    mallShareHolder.tvMallPrice = (TextView) convertView.findViewById(R.id.tv_price);
                    mallShareHolder.imgMall = (ImageView) convertView.findViewById(R.id.img_mall_share);
                    mallShareHolder.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    mallShareHolder.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    mallShareHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    mallShareHolder.imageview_read.setVisibility(View.GONE);
                } else if (itemViewType == 38) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_news_share, parent, false);
                    NewsShareHolder newsShareHolder = new NewsShareHolder();
                    holder_base = newsShareHolder;
                    newsShareHolder.tvNewsTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
                    newsShareHolder.tv_news_from = (TextView) convertView.findViewById(R.id.tv_news_from);
                    newsShareHolder.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_warp_view);
                    newsShareHolder.tvNewsContent = (TextView) convertView.findViewById(R.id.tv_news_content);
                    newsShareHolder.imgNewsContent = (ImageView) convertView.findViewById(R.id.img_news_content);
                    newsShareHolder.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    newsShareHolder.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    newsShareHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    newsShareHolder.imageview_read.setVisibility(View.GONE);
                } else if (itemViewType == 42) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_merge_foward, parent, false);
                    MergeForwardHolder mfHolder = new MergeForwardHolder();
                    holder_base = mfHolder;
                    mfHolder.tv_record_from = (TextView) convertView.findViewById(R.id.tv_record_from);
                    mfHolder.tv_record_content = (TextView) convertView.findViewById(R.id.tv_record_content);
                    mfHolder.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_warp_view);
                    mfHolder.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    mfHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    mfHolder.flStateclick.setVisibility(View.GONE);
                }

                convertView.setTag(R.id.tag_key_list_item_type, Integer.valueOf(itemViewType));
                if (holder_system != null) {
                    convertView.setTag(R.id.tag_key_list_item_view, holder_system);
                } else if (holder_base != null) {
                    holder_base.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                    holder_base.chat_head_iv = (TNineGridImageView) convertView.findViewById(R.id.chat_head_iv);
                    holder_base.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
                    holder_base.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder_base.deleteChecBox = (CheckBox) convertView.findViewById(R.id.delete_check_box);
                    holder_base.tv_count_down_time = (TextView) convertView.findViewById(R.id.tv_count_down_time);
                    if (holder_base.tv_count_down_time != null) {
                        if (currentChatMessage.isSecret()) {
                            holder_base.tv_count_down_time.setVisibility(View.GONE);
                        } else {
                            holder_base.tv_count_down_time.setVisibility(View.GONE);
                        }
                    }
                    //群聊时按设置显示昵称

                    if (is_group) {
                        Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, mToUserId);

                        if (friend != null && friend.getIsShowNickName() == 0) {
                            holder_base.nick_name.setVisibility(View.VISIBLE);
                        } else {
                            holder_base.nick_name.setVisibility(View.GONE);
                        }
                    } else {
                        holder_base.nick_name.setVisibility(View.GONE);
                    }
                    convertView.setTag(R.id.tag_key_list_item_view, holder_base);
                    if (isHideRead && holder_base.imageview_read != null) {
                        holder_base.imageview_read.setVisibility(View.GONE);
                    }
                }

                TFontSizeUtil.onReSizeFontSizeWithView(convertView);
            } else {
                if (itemViewType == 0) {
                    holder_system = (SystemViewHolder) convertView.getTag(R.id.tag_key_list_item_view);
                } else {
                    holder_base = (ContentViewHolder) convertView.getTag(R.id.tag_key_list_item_view);
                    if (holder_base instanceof TextViewHolder) {
                        TextViewHolder textViewHolder = (TextViewHolder) holder_base;
                        if (textViewHolder.chat_layout_yinyong != null)
                            textViewHolder.chat_layout_yinyong.setVisibility(View.GONE);
                    }
                }
            }

            //加密的消息 解密
            if (currentChatMessage.getIsEncrypt() == 1) {
                try {
                    String encryptText = DES.decryptDES(currentChatMessage.getContent(), "YOUR_DES_KEY");
                    currentChatMessage.setContent(encryptText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 发送已读回执
            if (currentChatMessage.isMySend() == false && !currentChatMessage.isSendRead() && (currentChatMessage.getType() == 1 || currentChatMessage.getType() == 2 || currentChatMessage.getType() == 4 || currentChatMessage.getType() == 5 || currentChatMessage.getType() == 28 || currentChatMessage.getType() == 30 || currentChatMessage.getType() == 50)) {
                sendReadMessage(currentChatMessage);
            }

            //最少超过15分钟才显示，不够15分钟的就为false，不显示 转换时间（年月日小时分钟）
            boolean isShowTime = true;
            if (position >= 1) {
                long lastTime = mChatMessages.get(position - 1).getTimeSend();
                long nowTime = currentChatMessage.getTimeSend();
                if (nowTime - lastTime >= 15 * 60 * 1000) {
                    isShowTime = true;
                } else {
                    isShowTime = false;
                }
            }
            if (itemViewType == 0) {//系统消息
                String time = XfileUtils.fromatTime(TimeUtils.timeSendIsSecond(currentChatMessage.getTimeSend()) ? currentChatMessage.getTimeSend() * 1000l : currentChatMessage.getTimeSend(), "MM-dd HH:mm");
                String nick_name = currentChatMessage.getContent();

                if (currentChatMessage.getInitType() == 1 && currentChatMessage.getType() == 202 && currentChatMessage.getFromUserId().equals(MyApplication.getInstance().getLoginUserId())) {
                    //自己撤回的消息
                    setBackMessage(holder_system, currentChatMessage);
                } else {
                    if (isLiveChat) {
                        holder_system.chat_nick_name.setText(InternationalizationHelper.getString("A03_05_L031"));
                        holder_system.chat_content_tv.setText(currentChatMessage.getContent());
                    } else {
                        if (isShowTime) {
                            holder_system.chat_content_tv.setText(nick_name + "(" + time + ")");
                        } else {
                            holder_system.chat_content_tv.setText(nick_name);
                        }
                    }
                }

            } else if (itemViewType == 39) {
                if (holderInvite != null) {
                    holderInvite.tvInvite.setText(InternationalizationHelper.getString("A02_05_L132"));
                    holderInvite.tvJoin.setText(InternationalizationHelper.getString("A02_05_L130"));
                    String[] names = currentChatMessage.getContent().split(InternationalizationHelper.getString("A02_02_L005"));
                    String newName = "";
                    if (names.length > 0) {
                        newName = names[names.length - 1];
                    } else {
                        newName = "";
                    }
                    Spanned str = Html.fromHtml(TextUtils.htmlEncode(newName) + "  <font color='#A3A3AB'>" + InternationalizationHelper.getString("A02_05_L130") + "</font>");
                    holderInvite.tvName.setText(str);
                }

            } else {
                if (isShowDeleteBox) {
                    holder_base.deleteChecBox.setVisibility(View.VISIBLE);
                } else {
                    holder_base.deleteChecBox.setVisibility(View.GONE);
                }
                holder_base.deleteChecBox.setChecked(isSelectedPosition(currentChatMessage));
                holder_base.deleteChecBox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击时更新选中状态
                        if (isSelectedPosition(currentChatMessage)) {
                            removeSelectedPosition(currentChatMessage);
                        } else {
                            String userId = currentChatMessage.getFromUserId();
                            if (currentChatMessage.getFromUserId().equals(mLoginUserId)) {
                                currentChatMessage.setAvatar(MyApplication.getInstance().getLoginUser().getAvatarUrl());
                            } else {
                                if (is_group) {
                                    if (RoomMemberDao.getInstance().getRoomMember(mToUserId, userId) != null && !TextUtils.isEmpty(RoomMemberDao.getInstance().getRoomMember(mToUserId, userId).getAvatarUrl())) {
                                        currentChatMessage.setAvatar(RoomMemberDao.getInstance().getRoomMember(mToUserId, userId).getAvatarUrl());
                                    }
                                } else {
                                    currentChatMessage.setAvatar(FriendDao.getInstance().getFriend(mLoginUserId, mToUserId).getAvatarUrl());
                                }
                            }
                            addSelectedPosition(currentChatMessage);
                        }
                    }
                });

                if (isShowTime) {
                    holder_base.time_tv.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(String.valueOf(currentChatMessage.getTimeSend()))) {
                        holder_base.time_tv.setVisibility(View.GONE);
                    } else {
                        holder_base.time_tv.setText(TimeUtils.sk_time_long_to_chat_time_str(currentChatMessage.getTimeSend()));
                    }
                } else {
                    holder_base.time_tv.setVisibility(View.GONE);
                }


                if (itemViewType < 23 || itemViewType == 31 || itemViewType == 41 || itemViewType == 40) {
                    fillMessageState(position, currentChatMessage, holder_base);
                }
                if (itemViewType == 37 || itemViewType == 38) {
                    final ShareData shareData = JSON.parseObject(currentChatMessage.getContent(), ShareData.class);
                    GlideHelper glideHelper = new GlideHelper();
                    Activity activity = (Activity) mContext;
                    final NewsShareHolder newsShareHolder = (NewsShareHolder) holder_base;
                    glideHelper.loadImgNoPlace(activity, shareData.getImg(), newsShareHolder.imgNewsContent);
                    newsShareHolder.tv_news_from.setText(InternationalizationHelper.getString(R.string.app_name) + InternationalizationHelper.getString("A04_01_L49"));
                    newsShareHolder.tvNewsTitle.setText(shareData.getTitle());
                    newsShareHolder.tvNewsContent.setText(shareData.getSubtitle());
                    newsShareHolder.chat_warp_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TOpenWebFragment.startNoUrl(easyFragment, "my_news", shareData.getParam());
                        }
                    });

                    newsShareHolder.chat_warp_view.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            chatLongClick(currentChatMessage, newsShareHolder.chat_warp_view, position);
                            return false;
                        }
                    });
                }

                if (itemViewType == 35 || itemViewType == 36) {
                    final ShareData shareData = JSON.parseObject(currentChatMessage.getContent(), ShareData.class);
                    GlideHelper glideHelper = new GlideHelper();
                    Activity activity = (Activity) mContext;
                    final MallShareHolder mallShareHolder = (MallShareHolder) holder_base;
                    glideHelper.loadImgNoPlace(activity, shareData.getImg(), mallShareHolder.imgMall);
                    mallShareHolder.tv_mall_from.setText(InternationalizationHelper.getString(R.string.app_name) + InternationalizationHelper.getString("A04_01_L49"));
                    mallShareHolder.tvMallTitle.setText(shareData.getTitle());
                    mallShareHolder.chat_warp_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(AppUtil.isBindPhone(easyFragment.getFragmentManager())){
                                TOpenWebFragment.startNoUrl(easyFragment, "my_mall", shareData.getParam());
                            }

                        }
                    });
                    mallShareHolder.chat_warp_view.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            chatLongClick(currentChatMessage, mallShareHolder.chat_warp_view, position);
                            return false;
                        }
                    });
                }

                if (itemViewType >= 1 && itemViewType <= 6 ||
                        itemViewType == 13 || itemViewType == 15 || itemViewType == 41) {
                    if (mLoginUserId.equals("10000")) {

                        holder_base.chat_head_iv.setClickable(true);
                        AvatarHelper.getInstance().displaySingleAvatarUrl("", String.valueOf(R.drawable.im_notice), holder_base.chat_head_iv);
                    } else {
                        holder_base.chat_head_iv.setClickable(true);
                        User loginUser = MyApplication.getInstance().getLoginUser();
                        if (loginUser != null) {
                            AvatarHelper.getInstance().displaySingleAvatarUrl(loginUser.getUserId(), loginUser.getAvatarUrl(), holder_base.chat_head_iv);
                        }
                    }
                    final ContentViewHolder myHolder = holder_base;
                    holder_base.chat_head_iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMessageEventListener.onMyAvatarClick(myHolder.chat_head_iv);
                        }
                    });
                    // 发送失败时点击重发
                    holder_base.failed_img_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentChatMessage.getMessageState() == 2) {
                                resendMessage(currentChatMessage);
                            }
                        }
                    });

                } else {
                    final String userId = currentChatMessage.getFromUserId();
                    String fromBigUrl = "";
                    if (is_group) {
                        Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, userId);
                        if (friend != null) {
                            if (!TextUtils.isEmpty(friend.getAvatarUrl())) {
                                fromBigUrl = friend.getAvatarUrl();
                            }
                        } else {
                            if (RoomMemberDao.getInstance().getRoomMember(mToUserId, userId) != null && !TextUtils.isEmpty(RoomMemberDao.getInstance().getRoomMember(mToUserId, userId).getAvatarUrl())) {
                                fromBigUrl = RoomMemberDao.getInstance().getRoomMember(mToUserId, userId).getAvatarUrl();
                            }
                        }
                    }

                    if (userId.equals("10000")) {//等于这个就是系统
                        holder_base.chat_head_iv.setClickable(true);
                        AvatarHelper.getInstance().displaySingleAvatarUrl("", String.valueOf(R.drawable.im_notice), holder_base.chat_head_iv);
                    } else {
                        if (mLoginUserId.equals(mToUserId)) {//跟自己聊天 头像不能点击
                            holder_base.chat_head_iv.setClickable(false);
                            AvatarHelper.getInstance().displaySingleAvatarUrl(MyApplication.getInstance().getLoginUserId(), MyApplication.getInstance().getLoginUser().getAvatarUrl(), holder_base.chat_head_iv);
                        } else {
                            holder_base.chat_head_iv.setClickable(true);
                            AvatarHelper.getInstance().displaySingleAvatarUrl(mToUserId, fromBigUrl, holder_base.chat_head_iv);
                        }
                    }
                    final ContentViewHolder friendHolder = holder_base;
                    holder_base.chat_head_iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMessageEventListener.onFriendAvatarClick(friendHolder.chat_head_iv, userId);
                        }
                    });

                    holder_base.chat_head_iv.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mMessageEventListener.LongAvatarClick(mChatMessages.get(position));
                            return true;
                        }
                    });
                }

                // 群聊显示昵称
                if (is_group) {
                    if (isLiveChat) {
                        holder_base.nick_name.setText(currentChatMessage.getFromUserName() + ":");
                    } else {
                        String userNickName = MyApplication.getInstance().getLoginUserId();
                        if (currentChatMessage.isMySend()) {
                            // 这个昵称是查询的自己显示在这个房间的昵称，不是自己的昵称
                            Friend friend = FriendDao.getInstance().getFriend(userNickName, mToUserId);
                            if (friend != null) {
                                userNickName = friend.getRoomMyNickName();
                                holder_base.nick_name.setText(userNickName);
                            }
                        } else {
                            Friend friend = FriendDao.getInstance().getFriend(userNickName, currentChatMessage.getFromUserId());
                            if (friend == null) {
                                userNickName = currentChatMessage.getFromUserName();
                                holder_base.nick_name.setText(userNickName);
                            } else {
                                String reMarkName = friend.getRemarkName();
                                if (!TextUtils.isEmpty(reMarkName)) {
                                    userNickName = reMarkName;
                                    holder_base.nick_name.setText(userNickName);
                                } else {
                                    userNickName = currentChatMessage.getFromUserName();
                                    holder_base.nick_name.setText(userNickName);
                                }
                            }
                        }
                    }

                    if (currentChatMessage.isMySend()) {
                        holder_base.nick_name.setVisibility(View.GONE);
                    } else {
                        holder_base.nick_name.setVisibility(View.VISIBLE);
                    }
                    if (isLiveChat) {
                        holder_base.nick_name.setVisibility(View.VISIBLE);
                    }

                    holder_base.nick_name.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMessageEventListener.onNickNameClick(currentChatMessage.getFromUserId());
                        }
                    });
                } else {
                    // 单聊显示备注名，没有备注名显示昵称
                    if (currentChatMessage.getFromUserId() == null) {
                        return null;
                    }

                    if (currentChatMessage.getFromUserId().equals(mLoginUserId)) {
                        if (TextUtils.isEmpty(mRoomNickName)) {
                            holder_base.nick_name.setText(mLoginNickName);
                        } else {
                            holder_base.nick_name.setText(mRoomNickName);
                        }
                    } else {
                        Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, currentChatMessage.getFromUserId());
                        if (friend == null) {
                            holder_base.nick_name.setText(currentChatMessage.getFromUserName());
                        } else {
                            holder_base.nick_name
                                    .setText((friend.getRemarkName() != null) ? friend.getRemarkName() : friend.getNickName());
                        }
                    }
                }
                View contentView = null;
                switch (currentChatMessage.getType()) {
                    // 普通文本消息
                    case 1:
                    case 150: {
                        CharSequence sequence = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(currentChatMessage.getContent()).replaceAll("\n", "\r\n"), true);
                        TextViewHolder textHolder = (TextViewHolder) holder_base;
                        textHolder.chat_text.setText(sequence);
                        dealTranslate(textHolder, currentChatMessage, position);
                        contentView = textHolder.chat_to_warp_view;
                        if (!is_group && currentChatMessage.getIsReadDel() != 1) {
                            textHolder.chat_text.setAlpha(1.0F);
                        }
                        break;
                    }
                    // 语音翻译消息
                    case 30: {
                        TextViewHolder translateHolder = (TextViewHolder) holder_base;
                        translateHolder.chat_text.setText(currentChatMessage.getOriginalText());
                        TextView lang = translateHolder.chat_text_lang;
                        LinearLayout translateLayout = translateHolder.chat_to_me_layout;
                        ImageView img = translateHolder.chat_text_img;
                        ProgressBar chat_download_progressbar = translateHolder.chat_download_progressbar;
                        if (translateLayout != null) {
                            if (!TextUtils.isEmpty(currentChatMessage.getTargetText())) {
                                lang.setText(currentChatMessage.getTargetText());
                                img.setVisibility(View.GONE);
                                translateLayout.setVisibility(View.VISIBLE);
                            } else {
                                translateLayout.setVisibility(View.GONE);
                            }
                        }
                        contentView = translateHolder.chat_to_warp_view;
                        break;
                    }
                    // 接收图片别人或者自己发送
                    case 2:
                        contentView = showImageTypeMessage((ImageViewHolder) holder_base, currentChatMessage, position);
                        break;
                    // 接收语音别人或者自己发送
                    case 3:
                        contentView = displayVoiceLayout(position, (VoiceViewHolder) holder_base, currentChatMessage);
                        break;
                    // 接收位置信息别人或者自己发送
                    case 4: {
                        LocationViewHolder holder4 = (LocationViewHolder) holder_base;
                        if (!TextUtils.isEmpty(currentChatMessage.getContent())) {
                            holder4.chat_location.setVisibility(View.VISIBLE);
                            holder4.chat_address.setText(currentChatMessage.getObjectId());
                            String url = "";
                            if (MyApplication.getInstance().getLocationHelper().isInChina()) {
                                //百度
                                url =
                                        "http://api.map.baidu.com/staticimage?width=640&height=480&center=" + currentChatMessage.getLocation_y() + "," + currentChatMessage.getLocation_x() + "&zoom=15";
                            } else {
                                //google
                                url = "https://maps.google.com/maps/api/staticmap?center=" + currentChatMessage.getLocation_x() + "," + currentChatMessage.getLocation_y() + "&zoom=15&size=640x480&sensor=false&key=" + AppConfig.GOOGLEMAPKEY;
                            }
                            AvatarHelper.getInstance().displayImage(url, holder4.chat_img_view);
                            holder4.chat_location.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    try {
                                        bundle.putDouble("latitude", Double.valueOf(currentChatMessage.getLocation_x()));
                                        bundle.putDouble("longitude", Double.valueOf(currentChatMessage.getLocation_y()));
                                    } catch (Exception e) {
                                    }
                                    bundle.putString("userName", currentChatMessage.getFromUserName());
                                    bundle.putString("address", currentChatMessage.getObjectId());
                                    detailListener.detailLocation(bundle);
                                }
                            });
                        } else {
                            holder4.chat_location.setVisibility(View.GONE);
                        }
                        contentView = holder4.chat_location;
                        break;
                    }

                    case 15: {
                        ContactViewHolder tempHolder = (ContactViewHolder) holder_base;
                        if (!TextUtils.isEmpty(currentChatMessage.getContent())) {
                            tempHolder.chat_head_iv.setVisibility(View.VISIBLE);
                            AvatarHelper.getInstance().displaySingleAvatarUrl(currentChatMessage.getAvatarUrl(), currentChatMessage.getAvatarUrl(), tempHolder.chat_warp_head);
                            tempHolder.chat_person_name.setText("" + currentChatMessage.getContent());
                            if (!currentChatMessage.isMySend()) {
                                tempHolder.card_progress.setVisibility(View.GONE);
                                tempHolder.unread_img_view.setVisibility(View.GONE);
                            }
                        }
                        contentView = tempHolder.relativeLayout;
                        break;
                    }

                    //工作台动态
                    case 22: {
                        WorkViewHolder cardViewHolder = (WorkViewHolder) holder_base;
                        System.out.println("--------TYPE_WORK--------------" + currentChatMessage.getContent());

                        if (!TextUtils.isEmpty(currentChatMessage.getContent())) {
                            cardViewHolder.chat_head_iv.setVisibility(View.VISIBLE);
                            cardViewHolder.chat_warp_head.setImageResource(R.drawable.im_work_norma);
                            try {
                                JSONObject jsonObject = new JSONObject(currentChatMessage.getContent());
                                String title = jsonObject.getString("title");
                                cardViewHolder.chat_person_name.setText(title);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!currentChatMessage.isMySend()) {
                                cardViewHolder.card_progress.setVisibility(View.GONE);
                                if (!currentChatMessage.isSendRead()) {
                                    cardViewHolder.unread_img_view.setVisibility(View.VISIBLE);
                                } else {
                                    cardViewHolder.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                        }
                        contentView = cardViewHolder.relativeLayout;
                        break;
                    }

                    //名片
                    case 8: {
                        CardViewHolder cardTempHolder = (CardViewHolder) holder_base;
                        if (!TextUtils.isEmpty(currentChatMessage.getContent())) {
                            cardTempHolder.chat_head_iv.setVisibility(View.VISIBLE);
                            AvatarHelper.getInstance().displayAvatarUrl(currentChatMessage.getAvatarUrl(), cardTempHolder.chat_warp_head);
                            cardTempHolder.chat_person_name.setText("" + currentChatMessage.getContent());
                            if (!currentChatMessage.isMySend()) {
                                cardTempHolder.card_progress.setVisibility(View.GONE);
                                if (!currentChatMessage.isSendRead()) {
                                    cardTempHolder.unread_img_view.setVisibility(View.VISIBLE);
                                } else {
                                    cardTempHolder.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                        }
                        contentView = cardTempHolder.relativeLayout;
                        break;
                    }
                    case 5: {
                        GifViewHolder holder5 = (GifViewHolder) holder_base;
                        String path = currentChatMessage.getContent();
                        Glide.with(mContext).load(ResourcesUtil.getDrawableId(mContext, path)).into(holder5.chat_gif_view);
                        contentView = holder5.chat_gif_view;
                        break;
                    }
                    // 接收视频别人或者自己发送
                    case 6: {
                        VideoViewHolder holder6 = (VideoViewHolder) holder_base;
                        if (!currentChatMessage.isMySend() && holder6.video_progress != null) {
                            holder6.video_progress.setVisibility(View.GONE);
                            if (!currentChatMessage.isSendRead()) {
                                holder6.unread_img_view.setVisibility(View.VISIBLE);
                            } else {
                                holder6.unread_img_view.setVisibility(View.GONE);
                            }
                        }
                        String path1 = currentChatMessage.getFilePath();
                        boolean isDownLoad = TextUtils.isEmpty(path1) || !new File(path1).exists();
                        if (isDownLoad) {
                            holder6.chat_thumb.setUp(currentChatMessage.getContent(), 0, "");
                            AvatarHelper.getInstance().displayVideoThumb(currentChatMessage.getContent(), holder6.chat_thumb.thumbImageView);
                            downLoadVideo(currentChatMessage, holder6, position);
                        } else {
                            holder6.chat_thumb.setUp(path1, 0, "");
                            AvatarHelper.getInstance().displayVideoThumb(path1, holder6.chat_thumb.thumbImageView);
                        }
                        contentView = holder6.chat_warp_view;
                        break;
                    }

                    // 接收文件
                    case 9: {
                        String localPath = "";
                        FileViewHolder holder7 = (FileViewHolder) holder_base;
                        try {
                            if (!currentChatMessage.isMySend()) {
                                holder7.file_progress.setVisibility(View.GONE);
                                if (!currentChatMessage.isSendRead()) {
                                    holder7.unread_img_view.setVisibility(View.VISIBLE);
                                } else {
                                    holder7.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (TextUtils.isEmpty(currentChatMessage.getContent())) {
                            localPath = currentChatMessage.getFilePath();
                        } else {
                            // 显示服务器过来的
                            localPath = currentChatMessage.getContent();
                        }

                        TLogUtils.xxlLog().d("本地文件地址" + localPath);

                        int index = localPath.lastIndexOf(".");
                        if (index != -1) {
                            String fileType = localPath.substring(index + 1).toLowerCase();
                            if (fileType.equals("png") || fileType
                                    .equals("jpg") || fileType
                                    .equals("gif")) {
                                Glide.with(getContext()).load(localPath).apply(new RequestOptions().override(100, 100)).into(holder7.chat_warp_file);
                                currentChatMessage.setTimeLen(1);
                            } else {
                                FileUtil.fillFileView(fileType, holder7.chat_warp_file);
                                fillFileInco(fileType, holder7.chat_warp_file, currentChatMessage);
                            }
                        }
                        holder7.chat_file_name.setText(FileUtil.getFileNameFromMessage(currentChatMessage));
                        contentView = holder7.relativeLayout;
                        break;
                    }
                    case 28: {
                        CharSequence sequence = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(currentChatMessage.getContent()).replaceAll("\n", "\r\n"), true);
                        RedViewHolder redViewHolder = (RedViewHolder) holder_base;
                        redViewHolder.chat_text.setText(sequence);
                        contentView = redViewHolder.relativeLayout;
                        break;
                    }
                    case 29:
                        contentView = ((MergeForwardHolder) holder_base).chat_warp_view;
                        break;
                    case 40: {
                        MallShareHolder mallShareHolder = (MallShareHolder) holder_base;
                        break;
                    }
                    case 41: {
                        NewsShareHolder newsShareHolder = (NewsShareHolder) holder_base;
                        break;
                    }
                    case 80: {
                        String content = currentChatMessage.getContent();
                        TextImgViewHolder textImgViewHolder = (TextImgViewHolder) holder_base;
                        fillTextImgDatas(textImgViewHolder, content);
                        break;
                    }

                    case 81: {
                        String contentMany = currentChatMessage.getContent();
                        TextImgManyHolder textImgManyHolder = (TextImgManyHolder) holder_base;
                        fillTextImgDatas(textImgManyHolder, contentMany);
                        break;
                    }

                    case 50:
                    case 82: {
                        String mallContent = currentChatMessage.getContent();
                        String packetId = currentChatMessage.getPacketId();
                        LocationViewHolder locationViewHolder = (LocationViewHolder) holder_base;
                        if (currentChatMessage.getType() == 82) {
                            fillLinkDatas(locationViewHolder, mallContent, packetId);
                        } else {
                            webFillLinkDatas(locationViewHolder, mallContent, packetId, currentChatMessage);
                        }
                        contentView = locationViewHolder.chat_location;
                        break;
                    }
                    case 103:
                    case 105:
                    case 106: {
                        CallViewHolder callViewHolder = (CallViewHolder) holder_base;
                        callViewHolder.chat_text.setText(currentChatMessage.getContent());
                        callViewHolder.chat_img.setImageResource(R.mipmap.ic_chat_no_conn);
                        break;
                    }
                    case 104: {
                        CallViewHolder callViewHolder_v = (CallViewHolder) holder_base;
                        callViewHolder_v.chat_text.setText(currentChatMessage.getContent());
                        if (currentChatMessage.isMySend())
                            callViewHolder_v.chat_img.setImageResource(R.mipmap.ic_chat_no_conn);
                        else
                            callViewHolder_v.chat_img.setImageResource(R.mipmap.ic_chat_no_conn);
                        break;
                    }
                    case 113:
                    case 114: {
                        CallViewHolder callEndHolder = (CallViewHolder) holder_base;
                        callEndHolder.chat_text.setText(currentChatMessage.getContent());
                        if (currentChatMessage.isMySend()) {
                            callEndHolder.chat_img.setImageResource(R.mipmap.ic_chat_end_conn_from);
                        } else {
                            callEndHolder.chat_img.setImageResource(R.mipmap.ic_chat_end_conn_to);
                        }
                        break;
                    }
                    case 115: {
                        CallViewHolder inVitetVisitTextView1 = (CallViewHolder) holder_base;
                        inVitetVisitTextView1.chat_text.setText(InternationalizationHelper.getString("A02_05_L065"));
                        inVitetVisitTextView1.chat_img.setImageResource(R.mipmap.ic_chat_end_conn_from);
                        inVitetVisitTextView1.chat_text.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new MessageEventClicAudioVideo(currentChatMessage, 1));
                            }
                        });
                        break;
                    }
                    case 129: {
                        CallViewHolder inVitetVisitTextView = (CallViewHolder) holder_base;
                        inVitetVisitTextView.chat_text.setText(currentChatMessage.getFromUserName() + InternationalizationHelper.getString("A02_05_L064"));
                        inVitetVisitTextView.chat_img.setImageResource(R.mipmap.ic_chat_no_conn);
                        inVitetVisitTextView.chat_text.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new MessageEventClicAudioVideo(currentChatMessage, 0));
                            }
                        });
                        break;
                    }
                    case 133: {
                        String callText = currentChatMessage.getTimeLen() == 0
                                ? InternationalizationHelper.getString("A02_04_L075") + " " + InternationalizationHelper.getString("A02_04_T001")
                                : InternationalizationHelper.getString("A02_05_L062");
                        CallViewHolder cancelHolder = (CallViewHolder) holder_base;
                        cancelHolder.chat_text.setText(callText);
                        cancelHolder.chat_img.setImageResource(R.mipmap.ic_chat_no_conn);
                        break;
                    }
                    case 134: {
                        int timeLen = currentChatMessage.getTimeLen();
                        CallViewHolder finishHolder = (CallViewHolder) holder_base;
                        finishHolder.chat_text.setText(InternationalizationHelper.getString("A02_05_L063") + " "
                                + InternationalizationHelper.getString("A02_04_T001") + ","
                                + InternationalizationHelper.getString("A02_04_L133") + ":" + timeLen
                                + InternationalizationHelper.getString("A02_04_L134"));
                        finishHolder.chat_img.setImageResource(R.mipmap.ic_chat_no_conn);
                        break;
                    }

                    default:
                        break;
                }
                if (contentView != null) {
                    if (currentChatMessage.getIsReadDel() != 1) {  //阅后即焚的不用长按
                        setLongClickInterface(currentChatMessage, contentView, position);
                    }
                }

                //响应点击事件
                if (itemViewType == 1 || itemViewType == 7) {
                    final TextViewHolder viewHolder = (TextViewHolder) holder_base;
                    if (!isLiveChat) {
                        if (HttpUtil.isURl(currentChatMessage.getContent())) {
                            viewHolder.chat_text.setTextColor(mContext.getResources().getColor(R.color.dialog_normal));
                        } else {
                            viewHolder.chat_text.setTextColor(mContext.getResources().getColor(R.color.black));
                        }
                        viewHolder.chat_text.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                String words = currentChatMessage.getContent();
                                if (HttpUtil.isURl(words)) {
                                    String wordUrl = HttpUtil.getCompleteURl(words);
                                    bundle.putBoolean("isUrl", true);
                                    bundle.putString("webview_url", wordUrl);
                                    bundle.putBoolean("isChat", true);
                                    bundle.putString("to_user_id", mToUserId);
                                    bundle.putString("messageId", currentChatMessage.getPacketId());
                                } else {
                                    bundle.putBoolean("isUrl", false);
                                    bundle.putString("content", currentChatMessage.getContent());
                                }
                                //阅后即焚
                                if (!is_group) {
                                    bundle.putInt("isReadDel", currentChatMessage.getIsReadDel());
                                    bundle.putInt(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                                }
                                detailListener.detailText(bundle);
                            }
                        });

                        viewHolder.chat_text.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                mIsLongClick = true;
                                if (itemViewType == 1) {
                                    chatLongClick(currentChatMessage, viewHolder.chat_from_warp_view, position);
                                } else {
                                    chatLongClick(currentChatMessage, viewHolder.chat_to_warp_view, position);
                                }
                                return true;
                            }
                        });

                        // 长按后抬起时拦截点击
                        viewHolder.chat_text.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    return mIsLongClick;
                                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    mIsLongClick = false;
                                }
                                return false;
                            }
                        });

                        if (!TextUtils.isEmpty(currentChatMessage.getContentYinyong())) {
                            ((TextViewHolder) holder_base).chat_layout_yinyong.setVisibility(View.VISIBLE);
                            ((TextViewHolder) holder_base).chat_warp_text_yinyong.setText(currentChatMessage.getContentYinyong());
                        }

                        ((TextViewHolder) holder_base).chat_layout_yinyong.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                String words_yinyong = currentChatMessage.getContentYinyong();
                                if (HttpUtil.isURl(words_yinyong)) {
                                    String wordUrl = HttpUtil.getCompleteURl(words_yinyong);
                                    bundle.putBoolean("isUrl", true);
                                    bundle.putString("webview_url", wordUrl);
                                    bundle.putBoolean("isChat", true);
                                    bundle.putString("to_user_id", mToUserId);
                                    bundle.putString("messageId", currentChatMessage.getPacketId());
                                } else {
                                    bundle.putBoolean("isUrl", false);
                                    bundle.putString("content", words_yinyong);
                                }
                                detailListener.detailText(bundle);
                            }
                        });
                        if (itemViewType == 7) {
                            //阅后即焚计时
                            if (currentChatMessage.getIsReadDel() == 1 && !currentChatMessage.isMySend()) {
                                viewHolder.tv_time_count_down.setText(30 - currentChatMessage.getReadDelTime() + "s");
                            }
                        } else {
                            if (currentChatMessage.getIsReadDel() == 1 && currentChatMessage.isMySend() && isSecret) {
                                holder_base.chat_from_warp_view.setBackground(mContext.getResources().getDrawable(R.drawable.bg_chat_right_purple));
                            } else if (currentChatMessage.isMySend()) {
                                holder_base.chat_from_warp_view.setBackground(mContext.getResources().getDrawable(R.drawable.bg_chat_right));
                            }
                        }
                    }
                } else if (itemViewType == 3 || itemViewType == 9) {
                    showVoiceMessageType(itemViewType, position, (VoiceViewHolder) holder_base, currentChatMessage);
                } else if (itemViewType == 2 || itemViewType == 8) {
                    ((ImageViewHolder) holder_base).chat_gif_image_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int myPosition = imageMsgIdList.indexOf(currentChatMessage.getPacketId());

                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("images", imageUrlList);
                            bundle.putSerializable("images_message", (Serializable) imageChatMessages);
                            bundle.putStringArrayList("msg_id", imageMsgIdList);
                            bundle.putInt("position", myPosition);
                            bundle.putBoolean("change_selected", false);
                            bundle.putString("friend_user_id", mToUserId);
                            //阅后即焚
                            if (!is_group) {
                                bundle.putInt("isReadDel", currentChatMessage.getIsReadDel());
                                bundle.putInt(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                            }
                            detailListener.detailMultiImage(bundle);
                        }
                    });

                    ((ImageViewHolder) holder_base).chat_warp_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            int myPosition = imageMsgIdList.indexOf(currentChatMessage.getPacketId());

                            bundle.putStringArrayList("images", imageUrlList);
                            bundle.putSerializable("images_message", (Serializable) imageChatMessages);
                            bundle.putStringArrayList("msg_id", imageMsgIdList);

                            bundle.putInt("position", myPosition);
                            bundle.putBoolean("change_selected", false);
                            bundle.putString("friend_user_id", mToUserId);
                            //阅后即焚
                            if (!is_group) {
                                bundle.putInt("isReadDel", currentChatMessage.getIsReadDel());
                                bundle.putInt(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                            }
                            detailListener.detailMultiImage(bundle);
                        }
                    });

                } else if (itemViewType == 6 || itemViewType == 12) {
                    final VideoViewHolder videoViewHolder = (VideoViewHolder) holder_base;
                    videoViewHolder.chat_thumb.addChatClicklistener(new JCVideoPlayer.JVOnClicklistener() {
                        @Override
                        public void onLongClick() {
                            chatLongClick(currentChatMessage, videoViewHolder.chat_warp_view, position);
                        }

                        @Override
                        public void isRead() {
                            if (!currentChatMessage.isMySend() && currentChatMessage.isSendRead() && !is_group) {
                                try {
                                    if (currentChatMessage.getIsReadDel() == 1 && videoViewHolder.chat_thumb.isInitialized) {
                                        videoViewHolder.chat_thumb.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (currentChatMessage.getIsReadDel() == 1) {
                                                    Intent intent = new Intent(Constants.CHAT_MESSAGE_DELETE_ACTION);
                                                    intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                                                    mContext.sendBroadcast(intent);
                                                }
                                            }
                                        }, currentChatMessage.getTimeLen() * 1000);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onLongClickFullscreen() {

                            final String localPath = currentChatMessage.getFilePath();
                            final boolean finalDownLoad = TextUtils.isEmpty(localPath) || !new File(localPath).exists();
                            saveWindow = new SaveWindow(mContext, new SaveWindow.SaveClickListener() {
                                @Override
                                public void saveVideo() {
                                    if (finalDownLoad) {
                                        String fileType = CollectionUtil.getFileType(currentChatMessage.getContent());
                                        String fileName = currentChatMessage.getPacketId() + "." + fileType;
                                        DownLoadUrils.downLoadVideo(currentChatMessage.getContent(), fileName, new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {

                                            @Override
                                            public void loadVideoSuccess(String savedPath, int position) {
                                                Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper
                                                        .getString("A03_02_L028") + savedPath, Toast.LENGTH_SHORT).show();
                                            }
                                        }));
                                    } else {

                                        String absolutePicFileDir = FileUtil.getAbsolutePicFileDir();
                                        String fileType = CollectionUtil.getFileType(currentChatMessage.getContent());
                                        String fileName = currentChatMessage.getPacketId() + "." + fileType;
                                        if (!new File(absolutePicFileDir + fileName).exists()) {

                                            DownLoadUrils.copyFile(localPath, absolutePicFileDir + fileName);
                                            FileSdUtil.insertIntoMediaStore(mContext, true, new File(absolutePicFileDir + fileName));

                                        } else {
                                            Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028") + absolutePicFileDir + fileName, Toast
                                                    .LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            });
                            if (videoViewHolder.chat_thumb != null) {
                                saveWindow.showTime(videoViewHolder.chat_thumb);
                            }
                        }

                        @Override
                        public void quitFull() {
                            if (saveWindow != null) {
                                saveWindow.dismiss();
                            }
                        }

                        @Override
                        public void onClick() {
                            System.out.println("-----------onclickvideo---------------");
                            String localPath = currentChatMessage.getFilePath();
                            boolean isDownLoad = TextUtils.isEmpty(localPath) || !new File(localPath).exists();
                            if (!isDownLoad) {
                                videoViewHolder.chat_thumb.setUp(localPath, 0, "");
                            }
                            if (!currentChatMessage.isMySend() && !currentChatMessage.isSendRead()) {
                                if (is_group) {
                                    //已读
                                    currentChatMessage.setSendRead(true);
                                    ChatMessageDao.getInstance().updateMessageRead(mLoginUserId, mToUserId, currentChatMessage.getPacketId(), true);
                                } else {
                                    sendReadMessage(currentChatMessage);
                                }
                                if (videoViewHolder.unread_img_view != null)
                                    videoViewHolder.unread_img_view.setVisibility(View.GONE);
                                videoViewHolder.chat_thumb.setUiWitStateAndScreen(6);
                            }
                        }
                    });
                } else if (itemViewType == 13 || itemViewType == 14) {
                    final FileViewHolder fileViewHolder = (FileViewHolder) holder_base;
                    if (itemViewType == 13) {
                        fileViewHolder.tv_file_size.setText(XfileUtils.fromatSize(currentChatMessage.getFileSize()));
                        if (currentChatMessage.isUpload() || currentChatMessage.getProgress() > 100) {
                            fileViewHolder.file_upprogress.setVisibility(View.GONE);
                            fileViewHolder.tv_progress.setVisibility(View.GONE);
                        } else {
                            fileViewHolder.file_upprogress.setVisibility(View.VISIBLE);
                            fileViewHolder.tv_progress.setVisibility(View.VISIBLE);
                            fileViewHolder.tv_progress.setText(currentChatMessage.getProgress() + "%");
                            fileViewHolder.file_upprogress.setProgress(currentChatMessage.getProgress());
                        }
                    }
                    fileViewHolder.relativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!currentChatMessage.isMySend() && !currentChatMessage.isSendRead()) {
                                if (is_group) {
                                    //已读
                                    currentChatMessage.setSendRead(true);
                                    ChatMessageDao.getInstance().updateMessageRead(mLoginUserId, mToUserId, currentChatMessage.getPacketId(), true);
                                } else {
                                    sendReadMessage(currentChatMessage);
                                }
                                if (fileViewHolder.unread_img_view != null) {
                                    fileViewHolder.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                            MucFileBean bean1 = new MucFileBean();
                            String url1 = currentChatMessage.getContent();
                            int size = currentChatMessage.getFileSize();
                            String name = FileSdUtil.getTargetFileName(currentChatMessage);
                            bean1.setNickname(name);
                            bean1.setUrl(url1);
                            bean1.setName(name);
                            bean1.setSize(size);
                            bean1.setLocalFilePath(currentChatMessage.getFilePath());
                            bean1.setState(0);
                            bean1.setType(FileUtil.getMucFileType(FileUtil.getFileType(bean1.getUrl())));

                            MucFileDetails.start(mContext, bean1);
                        }
                    });
                } else if (itemViewType == 40 || itemViewType == 41) {
                    final ContactViewHolder contactViewHolder = (ContactViewHolder) holder_base;
                    contactViewHolder.relativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!currentChatMessage.isMySend() && !currentChatMessage.isSendRead()) {
                                if (is_group) {
                                    //已读
                                    currentChatMessage.setSendRead(true);
                                    ChatMessageDao.getInstance().updateMessageRead(mLoginUserId, mToUserId, currentChatMessage.getPacketId(), true);
                                } else {
                                    sendReadMessage(currentChatMessage);
                                }

                                if (contactViewHolder.unread_img_view != null) {
                                    contactViewHolder.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", currentChatMessage.getObjectId());
                            bundle.putInt("type", 8);
                            ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_basic_info, bundle);
                        }
                    });
                } else if (itemViewType == 16 || itemViewType == 15) {
                    final CardViewHolder tempHolder_card = (CardViewHolder) holder_base;
                    tempHolder_card.relativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!currentChatMessage.isMySend() && !currentChatMessage.isSendRead()) {
                                if (is_group) {
                                    //已读
                                    currentChatMessage.setSendRead(true);
                                    ChatMessageDao.getInstance().updateMessageRead(mLoginUserId, mToUserId, currentChatMessage.getPacketId(), true);
                                } else {
                                    sendReadMessage(currentChatMessage);
                                }

                                if (tempHolder_card.unread_img_view != null) {
                                    tempHolder_card.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("carduserid", currentChatMessage.getObjectId());
                            bundle.putString("cardid", currentChatMessage.getObjectId());
                            bundle.putString("userCardId", currentChatMessage.getObjectId());
                            bundle.putInt("type", currentChatMessage.getSourceType());
                            detailListener.detailCard(bundle);
                        }
                    });
                } else if (itemViewType == 30 || itemViewType == 29) {
                    final WorkViewHolder cardViewHolderNew = (WorkViewHolder) holder_base;
                    cardViewHolderNew.relativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!currentChatMessage.isMySend() && !currentChatMessage.isSendRead()) {

                                sendReadMessage(currentChatMessage);
                                if (cardViewHolderNew.unread_img_view != null) {
                                    cardViewHolderNew.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(currentChatMessage.getContent());
                                String url = jsonObject.getString("url");
                                Bundle bundle = new Bundle();
                                bundle.putString("webview_url", url);
                                detailListener.detailWork(bundle);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (itemViewType == 17 || itemViewType == 19) {
                    RedViewHolder redViewHolderFromKey = (RedViewHolder) holder_base;
                    redViewHolderFromKey.relativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickRedpacket(currentChatMessage, 1);
                        }
                    });
                } else if (itemViewType == 18 || itemViewType == 20) {
                    RedViewHolder redViewHolder = (RedViewHolder) holder_base;
                    redViewHolder.relativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickRedpacket(currentChatMessage, 0);
                        }
                    });
                } else if (itemViewType == 28) {
                    ((CallViewHolder) holder_base).chat_warp_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("dianjile", "tome--" + currentChatMessage.getFromUserId());
                            mMessageEventListener.onCallListener(currentChatMessage.getType(), currentChatMessage);
                        }
                    });
                    EventBus.getDefault().post(new MessageEventClickble(currentChatMessage));
                } else if (itemViewType == 27) {
                    ((CallViewHolder) holder_base).chat_warp_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMessageEventListener.onCallListener(currentChatMessage.getType(), currentChatMessage);
                        }
                    });
                } else if (itemViewType == 42 || itemViewType == 43) {
                    MergeForwardHolder mfHolder = (MergeForwardHolder) holder_base;
                    if (!TextUtils.isEmpty(currentChatMessage.getContent())) {
                        try {
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(currentChatMessage.getContent());
                            String name = jsonObject.getString("title");
                            String title = jsonObject.getString("title2");
                            final List<ChatMessage> chatMessageList = com.alibaba.fastjson.JSONArray.parseArray(jsonObject.getString("record"), ChatMessage.class);
                            StringBuilder sb = new StringBuilder();

                            // 最多预览4条转发记录
                            if (chatMessageList != null) {
                                int num = Math.min(chatMessageList.size(), 4);
                                for (int i = 0; i < num; i++) {
                                    ChatMessage cm = chatMessageList.get(i);
                                    String content2;
                                    if (cm.getType() == 1) {
                                        content2 = cm.getContent();
                                    } else {
                                        content2 = XmppMessage.getContentByMessageType(cm.getType());
                                    }
                                    if (i == chatMessageList.size() - 1) {
                                        sb.append(cm.getFromUserName());
                                        sb.append(":");
                                        sb.append(content2);
                                    } else {
                                        sb.append(cm.getFromUserName());
                                        sb.append(":");
                                        sb.append(content2);
                                        sb.append("\n");
                                    }
                                }
                            }
                            String allTitle;
                            if (TextUtils.isEmpty(title)) {
                                allTitle = InternationalizationHelper.getString(name);
                            } else {
                                allTitle = name + InternationalizationHelper.getString("A01_02_L031") + title;
                            }
                            mfHolder.tv_record_from.setText(String.format(InternationalizationHelper.getString("A02_03_L32"), allTitle));

                            CharSequence content1 = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(sb.toString()).replaceAll("\n", "\r\n"), true);
                            mfHolder.tv_record_content.setText(content1);

                            final String finalAllTitle = allTitle;
                            mfHolder.chat_warp_view.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TChatCombineFragment.start(easyFragment, (ArrayList<ChatMessage>) chatMessageList, finalAllTitle, mToUserId, is_group, currentChatMessage);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (is_group) {
                    holder_base.chat_head_iv.setVisibility(View.VISIBLE);
                    holder_base.nick_name.setVisibility(View.VISIBLE);
                } else {
                    holder_base.chat_head_iv.setVisibility(View.GONE);
                    holder_base.nick_name.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }
}
