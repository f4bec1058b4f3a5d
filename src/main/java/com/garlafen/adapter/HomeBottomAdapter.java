/*
 * Drives a home-feed RecyclerView that mixes an optional banner header, an optional load-more
 * footer and data rows: news, video news, goods, adverts, friend recommendations and circle posts,
 * the last being plain or forwarded text, image, voice, video, file or link. getItemViewType turns
 * each position into an int view type. onCreateViewHolder inflates the matching layout; circle
 * types reuse one shared card and attach a type-specific inner view through initBaseCircleView and
 * setCircleData. onBindViewHolder fills the row, often through bindCircleViewData, and then
 * setLine sizes the divider. Data indexes are always the adapter position minus topCount. All
 * voice rows share one player and its playing state, and expanded text is remembered by message id
 * in explandTv.
 */
package com.garlafen.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.UserClickableSpan;
import com.zenbevel.ichat.audio.AudioPalyer;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.ImageBean;
import com.zenbevel.ichat.bean.SingleBottomHomeBean;
import com.zenbevel.ichat.bean.circle.Praise;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.downloader.DownloadVideoListener;
import com.zenbevel.ichat.fragment.TimeMultiImagePreviewFragment;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dialog.SingleBottomHomeDialog;
import com.zenbevel.ichat.ui.tool.SingleImagePreviewActivity;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.MessageDialog;
import com.zenbevel.ichat.view.SaveWindow;
import com.zenbevel.ichat.view.jzvideo.Jzvd;
import com.zenbevel.ichat.view.jzvideo.JzvdStd;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.ShareData;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.data.BannerData;
import com.garlafen.data.TAppHomeDataBean;
import com.garlafen.data.TAppHomeRecommendBean;
import com.briribex.common.http.utils.JsonTools;
import com.garlafen.event.FragmentConstant;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.chat.TPersonInfoFragment;
import com.garlafen.fragments.home.adapter.HomeRecommendAdapter;
import com.garlafen.fragments.home.internet.HomeApi;
import com.garlafen.fragments.mine.internet.FavoritiesTagInterNet;
import com.garlafen.fragments.share.TNewsShareFragment;
import com.garlafen.fragments.time.TimeRequestHelper;
import com.garlafen.utils.FileUtil;
import com.garlafen.utils.LogUtils;
import com.garlafen.utils.VideoUtils;
import com.garlafen.view.HomeIndicator;
import com.garlafen.ui.apphome.HomeNewsImagView;
import com.garlafen.view.ImgOrVideoView;
import com.garlafen.view.TTimeCircleImagView;
import com.garlafen.view.VoiceLineView2;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtil;
import utils.DownLoadUrils;

/**
 * A raw RecyclerView.Adapter, so every holder is cast by hand in onBindViewHolder. The int that
 * getItemViewType returns for a position must match the holder class that onCreateViewHolder built
 * for that same int, or the cast throws ClassCastException.
 */
public class HomeBottomAdapter extends RecyclerView.Adapter {
    /**
     * Returned only for position 0, and only while topCount is 1.
     */
    private final int MSGTYPE_BANNER = 0; // banner
    /**
     * Returned only for the last position while footCount is 1.
     */
    private final int MSGTYPE_FOOTVIEW = -1;
    /**
     * Fallback for an unrecognised msgtype or news style. onCreateViewHolder inflates a
     * placeholder layout for it, and onBindViewHolder binds nothing into it.
     */
    private final int NODATA = -2;//新闻没有对应的实现类
    private final int MSGTYPE_LIVE = 1; // 广播
    /**
     * getItemViewType never returns this value for circle rows; it resolves them to the
     * VIEW_TYPE_* ints 11–23 instead.
     */
    public static final int MSGTYPE_CIRCLE = 2; // 动弹
    private final int MSGTYPE_ADVERT = 3;//广告
    private final int MSGTYPE_GOOD = 4;//宝贝
    public static final int MSGTYPE_NEWS = 5; // 正常新闻
    /**
     * Produced both by news rows whose style is "timgbtitle" and by every "videonews" row. Binding
     * then checks msgtype again to decide whether to attach a video.
     */
    public static final int MSGTYPE_TIMGBTITLE = 6;//视频新闻 图片比标题大
    public static final int MSGTYPE_RECOMMENDINT = 7;//推荐
    /**
     * Data handed to the banner. Read only when topCount is 1, which setHeadData sets only for a
     * non-empty list.
     */
    private List<BannerData> bannerData;
    private Context mContext;
    private Activity activity;
    /**
     * Passed to LoginHelper.login by the circle-card click handlers. Other handlers pass the
     * fragment's child manager instead.
     */
    private final FragmentManager manager;
    /**
     * Receives whole-row clicks with the raw adapter position, banner offset included. Receives
     * view clicks with a position and the tapped view's id.
     */
    private AdapterOnItemClickListener onItemClickListener;
    /**
     * Values compared with TAppHomeDataBean.getMsgtype(). The switch in getItemViewType lists
     * live, news, videonews, circle, recommend, advert and good; any other string, including h5
     * and system, maps to NODATA.
     */
    public static final String MSGTYPE_LIVES = "live", MSGTYPE_CIRCLES = "circle",
            MSGTYPE_NEWSS = "news", MSGTYPE_TIMGBTITLES = "timgbtitle", MSGTYPE_NEWSVIDEO = "videonews",
            MSGTYPE_ADVERTS = "advert", MSGTYPE_GOODS = "good", MSGTYPE_RECOMMEND = "recommend",
            MSGTYPE_H5="h5",MSGTYPE_SYSTEM="system";
    /**
     * Backing list for all data rows. The h5 close button and the shield action also remove
     * entries from it directly.
     */
    private ArrayList<TAppHomeDataBean> dataBeanArrayList;
    /**
     * Either 0 or 1; counted into getItemCount as the footer row.
     */
    private int footCount;
    /**
     * Either 0 or 1. It is the offset between an adapter position and a data index.
     */
    private int topCount;
    /**
     * Host used for navigation, and for the child FragmentManager given to LoginHelper.login.
     */
    private EasyFragment easyFragment;
    /**
     * Parent of the most recently created holder. Used only as the anchor for the save-video
     * window.
     */
    private ViewGroup rootView;

    /**
     * Returns the field itself. Changes made through it reach the adapter without any notify call.
     */
    public ArrayList<TAppHomeDataBean> getDataBeanArrayList() {
        return dataBeanArrayList;
    }

    /**
     * Replaces the backing list and redraws everything. The list must not be null, because
     * getItemCount reads its size.
     */
    public void setDataBeanArrayList(ArrayList<TAppHomeDataBean> dataBeanArrayList) {
        this.dataBeanArrayList = dataBeanArrayList;
        notifyDataSetChanged();
    }

    /**
     * topCount becomes 1 only for a non-null, non-empty list: null gives 0, an empty list gives 0,
     * and one or more banners give 1. The list is stored either way, but initBanner only runs when
     * topCount is 1.
     */
    public void setHeadData(List<BannerData> bannerData) {
        if (bannerData == null) {
            topCount = 0;
            this.bannerData = bannerData;
        } else {
            if (bannerData.size() > 0) {
                topCount = 1;
                this.bannerData = bannerData;
            } else {
                topCount = 0;
                this.bannerData = bannerData;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Makes the last position a footer row and redraws the whole list.
     */
    public void addFoot() {
        footCount = 1;
        notifyDataSetChanged();
    }

    /**
     * Drops the footer row. getItemCount shrinks by one on the following full redraw.
     */
    public void removeFoot() {
        footCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Callers subtract this from adapter positions, for example those passed to
     * onItemClickListener, to get data indexes.
     */
    public int getTopCount() {
        return topCount;
    }

    public int getFootCount() {
        return footCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && topCount == 1) {
            return MSGTYPE_BANNER;
        }
        if (position == getItemCount() - 1 && footCount == 1) {
            return MSGTYPE_FOOTVIEW;
        }
        TAppHomeDataBean messageDTO = dataBeanArrayList.get(position - topCount);
        // This is a switch on a String, so a null msgtype throws NullPointerException. The same
        // holds for a null style in the nested switch below.
        switch (messageDTO.getMsgtype()) {
            case MSGTYPE_LIVES:
                return MSGTYPE_LIVE;
            case MSGTYPE_NEWSS:
                String style = messageDTO.getStyle();
                switch (style) {
                    case "limgrtitle":
                        return MSGTYPE_NEWS;
                    case MSGTYPE_TIMGBTITLES:
                        return MSGTYPE_TIMGBTITLE;
                }
                // A news bean with any style other than "limgrtitle" or "timgbtitle" gets the
                // placeholder row.
                return NODATA;
            case MSGTYPE_NEWSVIDEO:
                return MSGTYPE_TIMGBTITLE;
            case MSGTYPE_CIRCLES:
                // A circle bean must carry a non-null PublicMessage; only its body may be absent,
                // and then the row is shown as plain text.
                PublicMessage circle = messageDTO.getCircle();
                PublicMessage.Body body = circle.getBody();
                if (body == null) return VIEW_TYPE_NORMAL_TEXT;
                // Forwarding is considered only when the post's own body type is 1. A post with
                // another body type uses the plain mapping even if refMsgId is set.
                if (body.getType() == 1) {//文本，可能是转发
                    if (TextUtils.isEmpty(circle.getRefMsgId())) {
                        return VIEW_TYPE_NORMAL_TEXT;
                    } else {
                        // A forward whose referenced post or its body is missing gets the
                        // removed-post card, which shows a fixed notice instead of content.
                        if (circle.getReference() == null) {
                            return VIEW_TYPE_FW_DELETE;
                        } else {
                            if (circle.getReference().getBody() == null) {
                                return VIEW_TYPE_FW_DELETE;
                            } else {
                                // The referenced body type picks the forwarded layout: 1 text, 2
                                // or 6 image, 3 voice, 4 video, 5 file, 7 link. Any other value
                                // falls back to text.
                                if (circle.getReference().getBody().getType() == 1) {//文本
                                    return VIEW_TYPE_FW_TEXT;
                                } else if (circle.getReference().getBody().getType() == 2 || circle.getReference().getBody().getType() == 6) {//单图
                                    return VIEW_TYPE_FW_SINGLE_IMAGE;
                                } else if (circle.getReference().getBody().getType() == 3) {//语音
                                    return VIEW_TYPE_FW_VOICE;
                                } else if (circle.getReference().getBody().getType() == 4) {//视频
                                    return VIEW_TYPE_FW_VIDEO;
                                } else if (circle.getReference().getBody().getType() == 5) {//文件
                                    return VIEW_TYPE_FW_FILE;
                                } else if (circle.getReference().getBody().getType() == 7) {//分享链接
                                    return VIEW_TYPE_FW_LINK;
                                } else {
                                    return VIEW_TYPE_FW_TEXT;
                                }
                            }
                        }
                    }
                } else {//正常动弹
                    // Same type mapping as for forwards, but it picks the non-forwarded layouts: 2
                    // or 6 image, 3 voice, 4 video, 5 file, 7 link, anything else text.
                    if (body.getType() == 2 || body.getType() == 6) {//单图
                        return VIEW_TYPE_NORMAL_SINGLE_IMAGE;
                    } else if (body.getType() == 3) {//语音
                        return VIEW_TYPE_NORMAL_VOICE;
                    } else if (body.getType() == 4) {//视频
                        return VIEW_TYPE_NORMAL_VIDEO;
                    } else if (body.getType() == 5) {//文件
                        return VIEW_TYPE_NORMAL_FILE;
                    } else if (body.getType() == 7) {//分享链接
                        return VIEW_TYPE_NORMAL_LINK;
                    } else {
                        return VIEW_TYPE_NORMAL_TEXT;
                    }
                }
            case MSGTYPE_RECOMMEND://推荐
                return MSGTYPE_RECOMMENDINT;
            case MSGTYPE_ADVERTS:
                return MSGTYPE_ADVERT;
            case MSGTYPE_GOODS:
                return MSGTYPE_GOOD;
            default:
                return NODATA;
        }

    }

    /**
     * Circle view types begin at 11 so they never collide with the MSGTYPE ints (-2 to 7) handled
     * in the same switches.
     */
    public static final int VIEW_TYPE_NORMAL_TEXT = 11;
    public static final int VIEW_TYPE_NORMAL_SINGLE_IMAGE = 12;
    public static final int VIEW_TYPE_NORMAL_VOICE = 13;
    public static final int VIEW_TYPE_NORMAL_VIDEO = 14;
    public static final int VIEW_TYPE_NORMAL_FILE = 15;
    public static final int VIEW_TYPE_NORMAL_LINK = 16;
    public static final int VIEW_TYPE_FW_TEXT = 17;
    public static final int VIEW_TYPE_FW_SINGLE_IMAGE = 18;
    public static final int VIEW_TYPE_FW_VOICE = 19;
    public static final int VIEW_TYPE_FW_VIDEO = 20;
    public static final int VIEW_TYPE_FW_FILE = 21;
    public static final int VIEW_TYPE_FW_LINK = 22;
    public static final int VIEW_TYPE_FW_DELETE = 23;
    public static final int VIEW_TYPE_NATIVEEXPRESS = 24;
    public static final int VIEW_TYPE_H5=25;

    @Override
    public int getItemCount() {
        return dataBeanArrayList.size() + topCount + footCount;
    }

    /**
     * dataBeanArrayList must be non-null, since getItemCount reads its size. mContext must be a
     * GarlaFenMainActivity and an Activity: several click handlers and the praise request cast it.
     */
    public HomeBottomAdapter(Context context, EasyFragment easyFragment, Activity activity, FragmentManager fragmentManager, ArrayList<TAppHomeDataBean> dataBeanArrayList, AdapterOnItemClickListener onItemClickListener) {
        // The ArrayList and the player are created here so that every bind can rely on them.
        mContext = context;
        this.activity = activity;
        this.easyFragment = easyFragment;
        this.manager = fragmentManager;
        this.dataBeanArrayList = dataBeanArrayList;
        this.explandTv = new ArrayList<>();
        // One player is shared by every voice row, so only one clip plays at a time. mVoicePlayId
        // records which message owns it.
        mAudioPalyer = new AudioPalyer();
        this.onItemClickListener = onItemClickListener;
        mAudioPalyer.setAudioPlayListener(new AudioPalyer.AudioPlayListener() {
            @Override
            public void onPreparing() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onBufferingUpdate(int position) {

            }

            @Override
            public void onSeekComplete() {

            }

            // Clearing the id first means a later rebind of that row shows it stopped. The icon of
            // the holder that was playing is reset before the holder reference is dropped.
            @Override
            public void onCompletion() {
                mVoicePlayId = null;
                if (mVoicePlayViewHolder != null) {
                    updateVoiceViewHolderIconStatus(false, (NormalVoiceHolder) mVoicePlayViewHolder);
                }
                mVoicePlayViewHolder = null;
            }

            // An error resets the state exactly as completion does, so the next tap starts a fresh
            // play instead of stopping.
            @Override
            public void onError() {
                mVoicePlayId = null;
                if (mVoicePlayViewHolder != null) {
                    updateVoiceViewHolderIconStatus(false, (NormalVoiceHolder) mVoicePlayViewHolder);
                }
                mVoicePlayViewHolder = null;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The circle card is inflated up front for every view type. Non-circle cases replace it,
        // while the circle cases wrap it in their holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_normal_app_home, parent, false);
        // Kept for the save-video window in processingVideoData.
        rootView=parent;
        View inflate;
        switch (viewType) {
            case MSGTYPE_BANNER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_banner, parent, false);
                return new BannerViewHolder(view);
            case MSGTYPE_FOOTVIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_loaddata, parent, false);
                return new FootViewHolder(view);
            case VIEW_TYPE_NATIVEEXPRESS:
                // Inflated without a parent, so the layout's own root layout_ attributes are not
                // applied. The parent-aware inflations elsewhere do keep them.
                inflate = LayoutInflater.from(mContext).inflate(R.layout.item_mainbotoom_ad, null);
                return new AdViewHolder(inflate);
            case VIEW_TYPE_H5://h5
                inflate = LayoutInflater.from(mContext).inflate(R.layout.item_mainbotoom_ad_h5, null);
                return new AdH5ViewHolder(inflate);
            case MSGTYPE_ADVERT://广告
                inflate = LayoutInflater.from(mContext).inflate(R.layout.t_fragment_apphome_module_2, null);
                return new AdvertViewHolder(inflate);
            case MSGTYPE_GOOD://宝贝
                inflate = LayoutInflater.from(mContext).inflate(R.layout.t_fragment_apphome_module_7, null);
                return new GoodViewHolder(inflate);
            case MSGTYPE_NEWS://新闻
                inflate = LayoutInflater.from(mContext).inflate(R.layout.t_fragment_apphome_module_3, null);
                return new NewsViewHolder(inflate);
            case MSGTYPE_TIMGBTITLE://视频新闻
                inflate = LayoutInflater.from(mContext).inflate(R.layout.t_fragment_apphome_module_1, null);
                return new TimgbtitleViewHolder(inflate);
            case MSGTYPE_RECOMMENDINT://推荐
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_recommend, parent, false);
                return new RecommendViewHolder(inflate);
            // Placeholder for unrecognised beans; onBindViewHolder leaves it as inflated.
            case NODATA:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_type, parent, false);
                return new NewTypeViewHolder(inflate);
            case VIEW_TYPE_NORMAL_TEXT:
                // A plain text post has no inner view, so setCircleData hides the content frame.
                ViewHolder holder = new ViewHolder(view);
                initBaseCircleView(holder, view, false, null, null);
                return holder;
            case VIEW_TYPE_NORMAL_SINGLE_IMAGE://纯照片
                // For non-forwarded posts the inner view is passed as the last argument, which
                // setCircleData places in the content frame.
                NormalSingleImageHolder vh = new NormalSingleImageHolder(view);
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_in_eight, null);
                // Font scaling is applied here to the inner view before it is attached to the
                // card.
                TFontSizeUtil.onReSizeFontSizeWithView(inflate);
                vh.imagView = inflate.findViewById(R.id.time_img);
                initBaseCircleView(vh, view, false, null, inflate);
                return vh;
            case VIEW_TYPE_NORMAL_VOICE://纯语音
                NormalVoiceHolder nvh = new NormalVoiceHolder(view);
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_item_circle_voice, null);
                TFontSizeUtil.onReSizeFontSizeWithView(inflate);
                nvh.voice_desc_tv = inflate.findViewById(R.id.voice_desc_tv);
                nvh.tv_timelen = inflate.findViewById(R.id.tv_timelen);
                nvh.voice_anim = inflate.findViewById(R.id.voice_anim);
                nvh.ll_voice = inflate.findViewById(R.id.ll_voice);
                initBaseCircleView(nvh, view, false, null, inflate);
                return nvh;
            case VIEW_TYPE_NORMAL_VIDEO://纯视频
                NormalVideoHolder vvh = new NormalVideoHolder(view);
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_item_normal_video, null);
                TFontSizeUtil.onReSizeFontSizeWithView(inflate);
                vvh.gridViewVideoPlayer = inflate.findViewById(R.id.preview_video);
                initBaseCircleView(vvh, view, false, null, inflate);
                return vvh;
            case VIEW_TYPE_NORMAL_FILE://纯文件
                NormalFileHolder fvh = new NormalFileHolder(view);
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_msg_item_normal_file, null);
                TFontSizeUtil.onReSizeFontSizeWithView(inflate);
                fvh.file_click = inflate.findViewById(R.id.collection_file);
                fvh.file_image = inflate.findViewById(R.id.file_img);
                fvh.fileName = inflate.findViewById(R.id.file_name);
                initBaseCircleView(fvh, view, false, null, inflate);
                return fvh;
            case VIEW_TYPE_NORMAL_LINK://纯链接分享
                LinkViewHolder lvh = new LinkViewHolder(view);
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_msg_item_link_text, null);
                TFontSizeUtil.onReSizeFontSizeWithView(inflate);
                lvh.linkLayout = inflate.findViewById(R.id.link_layout);
                lvh.linkContentTextView = inflate.findViewById(R.id.link_text_view);
                initBaseCircleView(lvh, view, false, null, inflate);
                return lvh;
            case VIEW_TYPE_FW_TEXT://转发，文本
                // A forwarded text post has no inner view, so setCircleData hides fwContent. The
                // forwarded text itself goes into fwTvContent during binding.
                ViewHolder holder2 = new ViewHolder(view);
                initBaseCircleView(holder2, view, true, null, null);
                return holder2;
            case VIEW_TYPE_FW_SINGLE_IMAGE:
                // For forwards the inner view is passed as the fourth argument, which
                // setCircleData places in the fwContent frame instead of content.
                NormalSingleImageHolder vh2 = new NormalSingleImageHolder(view);
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_in_eight, null);
                TFontSizeUtil.onReSizeFontSizeWithView(inflate);
                vh2.imagView = inflate.findViewById(R.id.time_img);
                initBaseCircleView(vh2, view, true, inflate, null);
                return vh2;
            case VIEW_TYPE_FW_VOICE://转发，语音
                NormalVoiceHolder nvh2 = new NormalVoiceHolder(view);
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_item_circle_voice, null);
                TFontSizeUtil.onReSizeFontSizeWithView(inflate);
                nvh2.voice_desc_tv = inflate.findViewById(R.id.voice_desc_tv);
                nvh2.tv_timelen = inflate.findViewById(R.id.tv_timelen);
                nvh2.voice_anim = inflate.findViewById(R.id.voice_anim);
                nvh2.ll_voice = inflate.findViewById(R.id.ll_voice);
                initBaseCircleView(nvh2, view, true, inflate, null);
                return nvh2;
            case VIEW_TYPE_FW_VIDEO://转发，视频
                NormalVideoHolder vvh2 = new NormalVideoHolder(view);
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_item_normal_video, null);
                TFontSizeUtil.onReSizeFontSizeWithView(inflate);
                vvh2.gridViewVideoPlayer = inflate.findViewById(R.id.preview_video);
                initBaseCircleView(vvh2, view, true, inflate, null);
                return vvh2;
            case VIEW_TYPE_FW_FILE:
                NormalFileHolder fvh2 = new NormalFileHolder(view);
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_msg_item_normal_file, null);
                TFontSizeUtil.onReSizeFontSizeWithView(inflate);
                fvh2.file_click = inflate.findViewById(R.id.collection_file);
                fvh2.file_image = inflate.findViewById(R.id.file_img);
                fvh2.fileName = inflate.findViewById(R.id.file_name);
                initBaseCircleView(fvh2, view, true, inflate, null);
                return fvh2;
            case VIEW_TYPE_FW_LINK:
                LinkViewHolder lvh2 = new LinkViewHolder(view);
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_msg_item_link_text, null);
                TFontSizeUtil.onReSizeFontSizeWithView(inflate);
                lvh2.linkLayout = inflate.findViewById(R.id.link_layout);
                lvh2.linkContentTextView = inflate.findViewById(R.id.link_text_view);
                initBaseCircleView(lvh2, view, true, inflate, null);
                return lvh2;
            case VIEW_TYPE_FW_DELETE:
                // Shows the forward panel with its content frame hidden. The notice text is filled
                // in during binding.
                ViewHolder vh3 = new ViewHolder(view);
                initBaseCircleView(vh3, view, true, null, null);
                return vh3;
            default:
                return null;
        }
    }

    /**
     * Binds every shared card view by id, then attaches the inner view. It runs once per holder at
     * creation, so each inner view is added exactly once.
     */
    private void initBaseCircleView(@NonNull ViewHolder viewHolder, View view, boolean isFW, View inflate, View inflate2) {
        viewHolder.img_head = view.findViewById(R.id.img_head);
        viewHolder.tv_delete = view.findViewById(R.id.tv_delete);
        viewHolder.tv_position = view.findViewById(R.id.tv_position);
        viewHolder.tv_name = view.findViewById(R.id.tv_name);
        viewHolder.tv_time = view.findViewById(R.id.tv_time);
        viewHolder.open_tv = view.findViewById(R.id.open_tv);
        viewHolder.tv_expand = view.findViewById(R.id.tv_expand);
        viewHolder.tv_comment_num = view.findViewById(R.id.tv_comment_num);
        viewHolder.tv_zan_num = view.findViewById(R.id.tv_zan_num);
        viewHolder.img_zan = view.findViewById(R.id.img_zan);
        viewHolder.ll_zan = view.findViewById(R.id.ll_zan);
        viewHolder.tv_forward_num = view.findViewById(R.id.tv_forward_num);
        viewHolder.ll_forward = view.findViewById(R.id.ll_forward);
        // This id comes from the com.briribex R class, not the app's own R.
        viewHolder.content = view.findViewById(com.briribex.R.id.content);
        viewHolder.fwContent = view.findViewById(R.id.fw_content);
        viewHolder.fwTvContent = view.findViewById(R.id.tv_fw_content);
        viewHolder.ll_fw = view.findViewById(R.id.ll_fw);
        viewHolder.ll_share = view.findViewById(R.id.ll_share);
        viewHolder.imgPrise = view.findViewById(R.id.img_prise);
        viewHolder.ll_pc = view.findViewById(R.id.ll_pc);
        viewHolder.t_apphome_module_1_line = view.findViewById(R.id.t_apphome_module_1_line);
        viewHolder.img_comment2 = view.findViewById(R.id.img_comment2);
        viewHolder.rc_prise = view.findViewById(R.id.rc_prise);
        viewHolder.rc_comment = view.findViewById(R.id.rc_comment);
        viewHolder.ll_circle = view.findViewById(R.id.ll_circle);
        viewHolder.img_more = view.findViewById(R.id.img_more);
        setCircleData(isFW, inflate, viewHolder, inflate2);
    }

    /**
     * With isFW true, only view goes into fwContent; with isFW false, only inflate goes into
     * content. The unused argument is ignored. Calling this twice with the same inner view would
     * throw, because a view that already has a parent cannot be added again.
     */
    public void setCircleData(boolean isFW, View view, @NonNull ViewHolder holder, View inflate) {
        if (isFW) {//转发
            if (view != null) {
                holder.fwContent.addView(view);
                holder.fwContent.setVisibility(View.VISIBLE);
            } else {
                holder.fwContent.setVisibility(View.GONE);
            }
            holder.ll_fw.setVisibility(View.VISIBLE);
        } else {//非转发
            if (inflate != null) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.addView(inflate);
            } else {
                holder.content.setVisibility(View.GONE);
            }
            holder.ll_fw.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The type is recomputed from the position, so the cases below always match the holder
        // that onCreateViewHolder built for it.
        int itemViewType = getItemViewType(i);
        switch (itemViewType) {
            case MSGTYPE_BANNER:
                BannerViewHolder holder = (BannerViewHolder) viewHolder;
                initBanner(bannerData, holder);
                break;
            case MSGTYPE_FOOTVIEW:
                FootViewHolder footViewHolder = (FootViewHolder) viewHolder;
                // The footer's label is looked up through InternationalizationHelper on every
                // bind.
                footViewHolder.apphomeLoadMoreView.setText(InternationalizationHelper.getString("A02_04_L225"));
                break;
            case MSGTYPE_RECOMMENDINT://推荐
                // Receives the data index, not the adapter position.
                bindRecommendData(viewHolder, i - topCount);
                break;
            case NODATA:
                break;
            case MSGTYPE_NEWS://新闻
                NewsViewHolder newsViewHolder = (NewsViewHolder) viewHolder;
                ImageView newsimg_view;
                newsimg_view = newsViewHolder.tApphomeModule3Img;
                TextView t_apphome_module_3_title, t_apphome_module_3_remark;
                t_apphome_module_3_title = newsViewHolder.tApphomeModule3Title;
                t_apphome_module_3_remark = newsViewHolder.tApphomeModule3Remark;
                TAppHomeDataBean newsbean = dataBeanArrayList.get(i - topCount);
                // Glide shows the bundled left-image drawable while loading and if loading fails.
                Glide.with(mContext)
                        .load(newsbean.getImg())
                        .apply(new RequestOptions()
                                .error(R.mipmap.timg_apphome_left)
                                .placeholder(R.mipmap.timg_apphome_left))
                        .into(newsimg_view);
                // The title is parsed as HTML, so markup and entities in it are rendered rather
                // than shown raw.
                t_apphome_module_3_title.setText(Html.fromHtml(newsbean.getTitle()));
                t_apphome_module_3_remark.setText(newsbean.getDatetime());
                newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the adapter position i, banner offset included. The listener
                        // must subtract topCount to reach the bean.
                        onItemClickListener.onItemClickListener(i);
                    }
                });
                // Wires the overflow button to the news-specific options dialog.
                clickMore(newsViewHolder.img_more, "url_news", newsbean, i - topCount);
                break;
            case MSGTYPE_TIMGBTITLE://视频新闻
                TimgbtitleViewHolder timgbtitleViewHolder = (TimgbtitleViewHolder) viewHolder;
                HomeNewsImagView t_apphome_module_1_img = timgbtitleViewHolder.tApphomeModule1Img;
                TextView t_apphome_module_1_title, t_apphome_module_1_remark;
                t_apphome_module_1_title = timgbtitleViewHolder.tApphomeModule1Title;
                t_apphome_module_1_remark = timgbtitleViewHolder.tApphomeModule1Remark;
                TAppHomeDataBean timgbtitleData = dataBeanArrayList.get(i - topCount);
                // Only "videonews" beans get a video. News with the "timgbtitle" style shows
                // images alone.
                if (timgbtitleData.getMsgtype().equals(MSGTYPE_NEWSVIDEO)) {
                    t_apphome_module_1_img.setVideo(timgbtitleData.getVideo());
                }
                t_apphome_module_1_img.setList(timgbtitleData.getImg());
                t_apphome_module_1_title.setText(Html.fromHtml(timgbtitleData.getTitle()));
                t_apphome_module_1_remark.setText(timgbtitleData.getDatetime());
                timgbtitleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClickListener(i);
                    }
                });
                clickMore(timgbtitleViewHolder.img_more, "url_news", timgbtitleData, i - topCount);
                break;
            case MSGTYPE_GOOD://宝贝
                GoodViewHolder goodViewHolder = (GoodViewHolder) viewHolder;
                ImageView goodimg_view;
                goodimg_view = goodViewHolder.tApphomeModule7Img;
                TextView t_apphome_module_7_title;
                t_apphome_module_7_title = goodViewHolder.tApphomeModule7Title;
                TAppHomeDataBean dataDTO = dataBeanArrayList.get(i - topCount);
                Glide.with(mContext)
                        .load(dataDTO.getImg())
                        .apply(new RequestOptions()
                                .error(R.mipmap.t_icon_apphome_default700)
                                .placeholder(R.mipmap.t_icon_apphome_default700))
                        .into(new DrawableImageViewTarget(goodimg_view) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // Scales to full display width while keeping the image's aspect
                                // ratio. Example: a 800×400 drawable on a 1080-wide display gets
                                // height (400/800)×1080 = 540. The cast assumes the image's parent
                                // is a LinearLayout.
                                LinearLayout.LayoutParams newSize = (LinearLayout.LayoutParams) goodimg_view.getLayoutParams();
                                newSize.width = ScreenUtil.getDisplayWidth();
                                newSize.height = (int) (((double) resource.getIntrinsicHeight() / resource.getIntrinsicWidth()) * newSize.width);
                                goodViewHolder.tApphomeModule7Img.setLayoutParams(newSize);
                                goodimg_view.setImageDrawable(resource);
                            }
                        });
                // Concatenating with an empty string turns a null shop name into the text "null".
                goodViewHolder.tApphomeModule7Remark.setText("" + dataDTO.getShopname());
                goodViewHolder.t_apphome_mall_label.setText(InternationalizationHelper.getString("A01_04_L016"));
                t_apphome_module_7_title.setText(dataDTO.getTitle());
                goodViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClickListener(i);
                    }
                });
                // The "url_mall" type gives the dialog the mall options: collect, shop page and
                // series.
                clickMore(goodViewHolder.img_more, "url_mall", dataDTO, i - topCount);
                break;
            case MSGTYPE_ADVERT://广告
                AdvertViewHolder advertViewHolder = (AdvertViewHolder) viewHolder;
                TAppHomeDataBean advertdata = dataBeanArrayList.get(i - topCount);
                Glide.with(mContext)
                        .load(advertdata.getImg())
                        .apply(new RequestOptions()
                                .error(R.mipmap.t_icon_apphome_default700)
                                .placeholder(R.mipmap.t_icon_apphome_default700))
                        .into(new DrawableImageViewTarget(advertViewHolder.tApphomeModule2Img) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                LinearLayout.LayoutParams newSize = (LinearLayout.LayoutParams) advertViewHolder.tApphomeModule2Img.getLayoutParams();
                                newSize.width = ScreenUtil.getDisplayWidth();
                                newSize.height = (int) (((double) resource.getIntrinsicHeight() / resource.getIntrinsicWidth()) * newSize.width);
                                advertViewHolder.tApphomeModule2Img.setLayoutParams(newSize);
                                advertViewHolder.tApphomeModule2Img.setImageDrawable(resource);

                            }
                        });
                // Advert rows only report clicks; they get no overflow menu.
                advertViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClickListener(i);
                    }
                });

                break;

            case VIEW_TYPE_NATIVEEXPRESS://广告
                AdViewHolder adViewHolder = (AdViewHolder) viewHolder;

                break;

            case VIEW_TYPE_H5://h5
                AdH5ViewHolder adH5ViewHolder = (AdH5ViewHolder) viewHolder;
                // h5 rows bind the media view, title, subtitle and type label from the same bean.
                TAppHomeDataBean h5Bean = dataBeanArrayList.get(i - topCount);
                adH5ViewHolder.img_h5.setData(activity, h5Bean.getImg());
                adH5ViewHolder.tv_game_title.setText(h5Bean.getTitle());
                adH5ViewHolder.tv_game_describe.setText(h5Bean.getSubTitle());
                adH5ViewHolder.tv_type.setText(h5Bean.getGtype());
                adH5ViewHolder.img_h5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClickListener(i);
                    }
                });
                adH5ViewHolder.img_h5.setOnClickListener(new AdapterOnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position) {
                        HomeBottomAdapter.this.onItemClickListener.onItemClickListener(i);
                    }
                });
                // A tap on the rest of the row reports the adapter position, just as the image
                // does.
                adH5ViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClickListener(i);
                    }
                });
                // Removes the bean at this bind's data index and redraws everything, so later rows
                // shift up and are rebound with new positions.
                adH5ViewHolder.img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataBeanArrayList.remove(i - topCount);
                        notifyDataSetChanged();
                    }
                });
                break;

            case VIEW_TYPE_NORMAL_TEXT:
                //设置公共的朋友圈视图
                bindCircleViewData(i, viewHolder);
                break;

            case VIEW_TYPE_NORMAL_SINGLE_IMAGE://纯照片
                // Body is non-null here: this view type only comes from a non-null body of type 2
                // or 6.
                PublicMessage data = bindCircleViewData(i, viewHolder);
                NormalSingleImageHolder singleImageHolder = (NormalSingleImageHolder) viewHolder;
                final List<ImageBean> imgUrls = new ArrayList<>();
                // Converts each body image into an ImageBean that holds the original and thumbnail
                // URLs, for both the grid and the preview.
                for (int j = 0; j < data.getBody().getImages().size(); j++) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setOriginal(data.getBody().getImages().get(j).getOriginalUrl());
                    imageBean.setThumbnail(data.getBody().getImages().get(j).getThumbnailUrl());
                    imgUrls.add(imageBean);
                }
                // Type 6 bodies also carry a video. Its first entry is shown together with the
                // post's first-frame image.
                if (data.getBody().getType() == 6) {
                    if (data.getBody().getVideos().size() > 0) {
                        singleImageHolder.imagView.setVideo(data.getBody().getVideos().get(0), data.getFirstFrame());
                    }
                }
                singleImageHolder.imagView.setList(imgUrls);
                singleImageHolder.imagView.setImagClickListener(new TTimeCircleImagView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // mContext must be a GarlaFenMainActivity here. The preview opens on its
                        // current fragment, starting at the tapped image.
                        TimeMultiImagePreviewFragment.start(((GarlaFenMainActivity) mContext).getCurrentFragment(), (ArrayList<ImageBean>) imgUrls, position, false);
                    }
                });
                break;
            case VIEW_TYPE_NORMAL_VOICE://纯语音
                PublicMessage voiceMessage = bindCircleViewData(i, viewHolder);
                // Holders are recycled, so the voice animation is recomputed on each bind. It
                // plays only when this message id is the one currently playing.
                if (mVoicePlayId != null && mVoicePlayId.equals(voiceMessage.getMessageId())) {
                    ((NormalVoiceHolder) viewHolder).voice_anim.play();
                } else {
                    ((NormalVoiceHolder) viewHolder).voice_anim.stop();
                }
                // Shows the first clip's length with an "s" suffix; no label is set when there is
                // no audio.
                if (voiceMessage.getBody() != null && voiceMessage.getBody().getAudios() != null && voiceMessage.getBody().getAudios().size() > 0) {
                    ((NormalVoiceHolder) viewHolder).tv_timelen.setText(voiceMessage.getBody().getAudios().get(0).getLength() + "s");
                }
                ((NormalVoiceHolder) viewHolder).voice_anim.setAudioPlater(mAudioPalyer);
                ((NormalVoiceHolder) viewHolder).ll_voice.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                play((NormalVoiceHolder) viewHolder, voiceMessage);
                            }
                        });
                voiceMessage.getFirstImageOriginal();
                break;
            case VIEW_TYPE_NORMAL_VIDEO://纯视频
                PublicMessage videoData = bindCircleViewData(i, viewHolder);
                // The poster comes from the first-frame URL when there is one. Otherwise Glide is
                // pointed at the video URL itself.
                String fristframe = videoData.getFirstFrame();
                if (TextUtils.isEmpty(fristframe)) {
                    Glide.with(mContext)
                            .load(videoData.getFirstVideo())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.default_img))
                            .into(((NormalVideoHolder) viewHolder).gridViewVideoPlayer.posterImageView);
                } else {
                    Glide.with(mContext)
                            .load(fristframe)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.default_img))
                            .into(((NormalVideoHolder) viewHolder).gridViewVideoPlayer.posterImageView);
                }
                // Sets up playback, size and caching. The data index is passed along as the
                // download position.
                processingVideoData(((NormalVideoHolder) viewHolder).gridViewVideoPlayer, videoData.getFirstVideo(), i - topCount);
                break;
            case VIEW_TYPE_NORMAL_FILE://纯文件
            // Both normal and forwarded file rows read the forwarding post's own body address and
            // title, not the referenced post's.
            case VIEW_TYPE_FW_FILE:
                PublicMessage fileData = bindCircleViewData(i, viewHolder);
                final String filePath = fileData.getBody().getAddress();
                if (TextUtils.isEmpty(filePath)) {
                    // Returns instead of breaking, so setLine at the end of this method is skipped
                    // for a file row without an address.
                    return;
                }
                ((NormalFileHolder) viewHolder).fileName.setText("[" + InternationalizationHelper.getString("A02_07_L002") + "]" + fileData.getBody().getTitle());

                // Takes the text after the last dot, lowercased. Example: ".../Report.PDF" gives
                // "pdf", which goes to FileUtil for an icon, while "png" or "jpg" is loaded as a
                // 100×100 thumbnail. A path with no dot sets no icon.
                int index = filePath.lastIndexOf(".");
                if (index != -1) {
                    String suffix = filePath.substring(index + 1).toLowerCase();
                    if (suffix.equals("png") || suffix.equals("jpg")) {
                        Glide.with(mContext).load(filePath).apply(new RequestOptions().override(100, 100)).into(((NormalFileHolder) viewHolder).file_image);
                    } else {
                        FileUtil.fillFileView(suffix, ((NormalFileHolder) viewHolder).file_image);
                    }
                }
                ((NormalFileHolder) viewHolder).file_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the path to the clipboard after the same special-character,
                        // newline and span processing that post text gets. The dialog's confirm
                        // button then opens the path in the web-view fragment.
                        CharSequence openText = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(filePath).replaceAll("\n", "\r\n"), true);
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(openText);
                        final MessageDialog dialog = new MessageDialog(mContext);
                        dialog.setContentText(InternationalizationHelper.getString("A05_01_L133"));
                        dialog.setOnSureClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Bundle bundle = new Bundle();
                                bundle.putString("webview_url", filePath);
                                ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_webview_fragment, bundle);
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case VIEW_TYPE_NORMAL_LINK://纯链接分享
                PublicMessage linkData = bindCircleViewData(i, viewHolder);
                LinkViewHolder linkSingleImageHolder = (LinkViewHolder) viewHolder;
                // Shows the link title, or the raw address when the title is empty.
                String content = TextUtils.isEmpty(linkData.getBody().getTitle()) ? linkData.getBody().getAddress() : linkData.getBody().getTitle();
                linkSingleImageHolder.linkContentTextView.setText(content);
                linkSingleImageHolder.linkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the address through TOpenWebFragment with the "commenurl" type.
                        TOpenWebFragment.start(easyFragment, "commenurl", "", linkData.getBody().getAddress());
                    }
                });
                break;
            case VIEW_TYPE_FW_DELETE://转发，但是数据已经被删除
                bindCircleViewData(i, viewHolder);
                ViewHolder _holder = (ViewHolder) viewHolder;
                // Overwrites the forwarded text with the fixed removed-post notice.
                _holder.fwTvContent.setText(InternationalizationHelper.getString("A03_01_L084"));
                break;
            case VIEW_TYPE_FW_TEXT://转发，文本
                // The forward prefix and text are already set by bindCircleViewData.
                bindCircleViewData(i, viewHolder);
                break;
            case VIEW_TYPE_FW_SINGLE_IMAGE:
                //设置转发图片视图
                PublicMessage fw_image_data = bindCircleViewData(i, viewHolder);
                NormalSingleImageHolder fw_single_image_holder = (NormalSingleImageHolder) viewHolder;
                final List<ImageBean> imgUrls2 = new ArrayList<>();
                // With no referenced post the image list is left unset; break still falls through
                // to setLine.
                if (fw_image_data.getReference() == null) break;
                // Forwarded images read the TUrl/OUrl getters of the referenced body, unlike
                // non-forwarded images, which use the thumbnail and original URL getters.
                for (int k = 0; k < fw_image_data.getReference().getBody().getImages().size(); k++) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setThumbnail(fw_image_data.getReference().getBody().getImages().get(k).getTUrl());
                    imageBean.setOriginal(fw_image_data.getReference().getBody().getImages().get(k).getOUrl());
                    imgUrls2.add(imageBean);
                }


                if (fw_image_data.getReference().getBody().getType() == 6) {
                    if (fw_image_data.getReference().getBody().getVideos().size() > 0) {
                        fw_single_image_holder.imagView.setVideo(fw_image_data.getReference().getBody().getVideos().get(0), fw_image_data.getReference().getFirstFrame());
                    }
                }

                fw_single_image_holder.imagView.setList(imgUrls2);
                fw_single_image_holder.imagView.setImagClickListener(new TTimeCircleImagView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        TimeMultiImagePreviewFragment.start(((GarlaFenMainActivity) mContext).getCurrentFragment(), (ArrayList<ImageBean>) imgUrls2, position, false);
                    }
                });
                break;
            case VIEW_TYPE_FW_VOICE://转发，语音
                PublicMessage fw_voice_data = bindCircleViewData(i, viewHolder);
                NormalVoiceHolder fwVvh = (NormalVoiceHolder) viewHolder;
                // Play state is keyed on the forwarding message's own id, which play() also
                // stores, so the two stay consistent.
                if (mVoicePlayId != null && mVoicePlayId.equals(fw_voice_data.getMessageId())) {
                    fwVvh.voice_anim.play();
                } else {
                    fwVvh.voice_anim.stop();
                }
                if (fw_voice_data.getReference() != null) {
                    if (fw_voice_data.getReference().getBody() != null && fw_voice_data.getReference().getBody().getAudios() != null && fw_voice_data.getReference().getBody().getAudios().size() > 0) {
                        fwVvh.tv_timelen.setText(fw_voice_data.getReference().getBody().getAudios().get(0).getLength() + "s");
                    }
                } else {
                    // Without a reference no click listener is attached, so tapping the voice area
                    // does nothing on this bind.
                    break;
                }
                fwVvh.voice_anim.setAudioPlater(mAudioPalyer);
                fwVvh.ll_voice.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                play((NormalVoiceHolder) viewHolder, fw_voice_data);

                            }
                        });
                fw_voice_data.getFirstImageOriginal();
                break;
            case VIEW_TYPE_FW_VIDEO:
                PublicMessage fw_video_data = bindCircleViewData(i, viewHolder);
                // Poster, size and playback all come from the referenced post. The row is left
                // untouched when the reference is gone.
                if (fw_video_data.getReference() != null) {
                    String firstframe = fw_video_data.getReference().getFirstFrame();
                    if (TextUtils.isEmpty(firstframe)) {
                        Glide.with(mContext)
                                .load(fw_video_data.getReference().getFirstVideo())
                                .apply(new RequestOptions().placeholder(R.drawable.default_img))
                                .into(((NormalVideoHolder) viewHolder).gridViewVideoPlayer.posterImageView);
                    } else {
                        Glide.with(mContext)
                                .load(firstframe)
                                .apply(new RequestOptions().placeholder(R.drawable.default_img))
                                .into(((NormalVideoHolder) viewHolder).gridViewVideoPlayer.posterImageView);
                    }
                    processingVideoData(((NormalVideoHolder) viewHolder).gridViewVideoPlayer, fw_video_data.getReference().getFirstVideo(), i - topCount);
                }

                break;
            case VIEW_TYPE_FW_LINK:
                PublicMessage fw_link_data = bindCircleViewData(i, viewHolder);
                // getReference() is read without a null check here. getItemViewType only gives
                // this type when both the reference and its body exist.
                String fw_content = TextUtils.isEmpty(fw_link_data.getReference().getBody().getTitle()) ? fw_link_data.getReference().getBody().getAddress() : fw_link_data.getReference().getBody().getTitle();
                LinkViewHolder fw_link_holder = (LinkViewHolder) viewHolder;
                fw_link_holder.linkContentTextView.setText(fw_content);
                fw_link_holder.linkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Opens the referenced post's address in the web-view fragment via the
                        // host activity.
                        bundle.putString("webview_url", fw_link_data.getReference().getBody().getAddress());
                        ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_webview_fragment, bundle);
                    }
                });

                break;
            default:
                break;
        }
        // Every row except the banner and the footer has a data bean, so only those rows get the
        // divider pass.
        if (getItemViewType(i) != MSGTYPE_BANNER && getItemViewType(i) != MSGTYPE_FOOTVIEW) setLine(i, viewHolder);

    }

    /**
     * Rebuilds the horizontal recommendation strip on every bind: a new layout manager, a new list
     * copy and a new adapter. The copy therefore resets to the bean's current entries each time
     * the row is rebound.
     */
    private void bindRecommendData(RecyclerView.ViewHolder viewHolder, int dataposition) {
        RecommendViewHolder holder1 = (RecommendViewHolder) viewHolder;
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder1.rc_recommend.setLayoutManager(layoutManager);
        // The bean holds the newer TRecommendUser entries; this row works on a copy of them in its
        // own bean type (same JSON names), empty when the bean has none.
        List<TAppHomeRecommendBean> converted = JsonTools.getBeanList(JsonTools.getJsonString(dataBeanArrayList.get(dataposition).getRecommendlist()), TAppHomeRecommendBean.class);
        // A failed conversion yields an empty list instead of null, so the size checks below never
        // see null.
        final List<TAppHomeRecommendBean> recommendlist = converted == null ? new ArrayList<>() : converted;
        HomeRecommendAdapter adapter = new HomeRecommendAdapter(recommendlist);
        holder1.rc_recommend.setAdapter(adapter);
        adapter.setItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Each action goes ahead only when LoginHelper.login returns true.
                if (LoginHelper.login(easyFragment.getChildFragmentManager(), activity)) {
                    // A position equal to the list size is the item after the last entry. Example:
                    // with 5 entries, position 5 opens the recommend-friends page instead of a
                    // profile.
                    if (recommendlist.size() == position) {//加载更多
                        easyFragment.newIntent(GarlaFenTrancode.t_code_recommend_friends);
                    } else {
                        // Passes 11 as the third argument, the same value the add-friend bundle
                        // puts under "type".
                        TPersonInfoFragment.start(easyFragment, recommendlist.get(position).getUserId(), 11, recommendlist.get(position).getName());
                    }
                }
            }

            @Override
            public void onItemViewClickListener(int position, int viewId) {
                if (viewId == R.id.img_close) {//不推荐
                    if (LoginHelper.login(easyFragment.getChildFragmentManager(), activity)) {
                        // Captures the bean object itself, so removal by identity still hits the
                        // right entry if the list changes before the response arrives.
                        final TAppHomeRecommendBean recommendBean = recommendlist.get(position);
                        FavoritiesTagInterNet.notRecommendFriend(recommendBean.getUserId(), new RequestResult() {
                            @Override
                            public void onSuccess(Object obj) {
                                // This removes the entry tapped, and only after the server
                                // accepts the request.
                                recommendlist.remove(recommendBean);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(String msg) {
                            }
                        });

                    }

                } else if (viewId == R.id.tv_add_friend) {//加好友
                    if (LoginHelper.login(easyFragment.getChildFragmentManager(), activity)) {
                        Bundle bnlde = new Bundle();
                        bnlde.putString("userId", recommendlist.get(position).getUserId());
                        bnlde.putInt("type", 11);
                        easyFragment.newIntent(GarlaFenTrancode.t_code_add_friend, bnlde);
                    }
                }
            }
        });
        // A one-element array lets the anonymous callbacks clear the flag. A new array per bind
        // means a rebind resets it.
        boolean[] isRequesting = {false};
        // Removes scroll listeners from earlier binds, so a recycled strip does not stack
        // listeners.
        holder1.rc_recommend.clearOnScrollListeners();
        holder1.rc_recommend.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int lastItemCount) {
                // Fetches only while the strip holds fewer than 4 items when its end becomes fully
                // visible. Example: a count of 3 triggers a request, while a count of 4 or more
                // does nothing.
                if (lastItemCount < 4)
                {//预加载
                    //请求接口
                    try {
                        if (!isRequesting[0]) {
                            isRequesting[0] = true;
                            // The page is the stored load count plus one, and the cursor is the
                            // last entry's recordId. An empty list makes get(-1) throw; the catch
                            // below then clears the flag and logs.
                            FavoritiesTagInterNet.getRecommendFriends(dataBeanArrayList.get(dataposition).getRecommendLoadMoreCount() + 1, recommendlist.get(recommendlist.size() - 1).getRecordId(), new RequestResult<List<TAppHomeRecommendBean>>() {
                                @Override
                                public void onSuccess(List<TAppHomeRecommendBean> data) {
                                    isRequesting[0] = false;
                                    LogUtils.log().i("recommendFriends+getRecommendFriends=" + data.size());
                                    // The load count lives on the bean, so it survives rebinds of
                                    // this row.
                                    dataBeanArrayList.get(dataposition).setRecommendLoadMoreCount(dataBeanArrayList.get(dataposition).getRecommendLoadMoreCount() + 1);
                                    // 列表最多保留 10 条
                                    recommendlist.addAll(data.subList(0, Math.max(0, Math.min(data.size(), 10 - recommendlist.size()))));
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(String msg) {
                                    isRequesting[0] = false;
                                }
                            });
                        }
                    } catch (Exception e) {
                        isRequesting[0] = false;
                        e.printStackTrace();
                        LogUtils.log().e("HomeBottomAdapter  dataBeanArrayList.size()=" + dataBeanArrayList.size() + "position=" + dataposition);
                    }
                }
            }
        });
    }

    /**
     * Attaches a listener that opens the options dialog, seeded with the bean's collect, follow
     * and goods-collect flags. A chosen option goes ahead only after the login check, and is then
     * routed by type. Successful actions update the bean's flag and refresh the row at position1.
     */
    private void clickMore(View img_more, String type, TAppHomeDataBean dataDTO, int position1) {
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SingleBottomHomeDialog(mContext, type, dataDTO.getUsercollect(), dataDTO.getUserfollow(), dataDTO.getGoodcollect(), new SingleBottomHomeDialog.SingleBottomDialogListener() {
                    @Override
                    public void click(SingleBottomHomeBean.HomeMoreEnum s, int position2) {
                        if (!LoginHelper.login(easyFragment.getChildFragmentManager(), activity)) return;
                        if (type.equals("url_news")) {
                            if (s == SingleBottomHomeBean.HomeMoreEnum.focus) {
                                // Follow sends "1" and unfollow sends "0"; the bean's userfollow
                                // flag changes only on success.
                                HomeApi.followNews(dataDTO.getUserid(), "1", new RequestResult() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A03_05_L005"));
                                        dataDTO.setUserfollow(1);
                                        notifyItemChanged(position1);
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A03_05_L006"));
                                    }
                                });
                            } else if (s == SingleBottomHomeBean.HomeMoreEnum.unFocus) {
                                HomeApi.followNews(dataDTO.getUserid(), "0", new RequestResult() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        dataDTO.setUserfollow(0);
                                        notifyItemChanged(position1);
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A03_05_L007"));
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A03_05_L008"));
                                    }
                                });
                            } else if (s == SingleBottomHomeBean.HomeMoreEnum.collect) {
                                // Collect sends "0" and uncollect sends "1", the reverse of
                                // follow's encoding. On success usercollect is set to 1 and 0
                                // respectively.
                                HomeApi.collectionNews(dataDTO.getInfoid() + "", "0", new RequestResult() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        dataDTO.setUsercollect(1);
                                        notifyItemChanged(position1);
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A03_02_L027"));
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_02_L030"));
                                    }
                                });
                            } else if (s == SingleBottomHomeBean.HomeMoreEnum.unCollect) {
                                HomeApi.collectionNews(dataDTO.getInfoid() + "", "1", new RequestResult() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        dataDTO.setUsercollect(0);
                                        notifyItemChanged(position1);
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A05_01_L017"));
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_02_L030"));
                                    }
                                });
                            } else if (s == SingleBottomHomeBean.HomeMoreEnum.shield) {
                                HomeApi.shieldNews(dataDTO.getUserid(), new RequestResult() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        // The removal sits inside a try, so an index no longer in
                                        // range is silently ignored and only the toast appears.
                                        try {
                                            dataBeanArrayList.remove(position1);
                                            notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_02_L055"));
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_04_L121") + InternationalizationHelper.getString("A03_02_L055"));
                                    }
                                });
                            } else if (s == SingleBottomHomeBean.HomeMoreEnum.report) {
                                HomeApi.reportNews(dataDTO.getInfoid() + "", new RequestResult() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A04_01_L048"));
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_01_L042") + InternationalizationHelper.getString("A03_02_L055"));
                                    }
                                });
                            }
                        } else if (type.equals("url_times")) {
                            // Circle rows shield the post's author, whichever option was picked in
                            // the dialog.
                            HomeApi.shieldTime(dataDTO.getCircle().getUserId(), new RequestResult() {
                                @Override
                                public void onSuccess(Object data) {
                                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_02_L008"));
                                }

                                @Override
                                public void onError(String msg) {
                                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_02_L030"));
                                }
                            });
                        } else if (type.equals("url_mall")) {
                            if (s == SingleBottomHomeBean.HomeMoreEnum.collect) {
                                HomeApi.collectMallGood(dataDTO.getShopid() + "", dataDTO.getPrdid() + "", new RequestResult() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        // On success the goods-collect flag flips between 0 and 1,
                                        // so the same option works as a toggle.
                                        dataDTO.setGoodcollect(dataDTO.getGoodcollect() == 1 ? 0 : 1);
                                        notifyItemChanged(position1);
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A03_02_L027"));
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_02_L030"));
                                    }
                                });
                            } else if (s == SingleBottomHomeBean.HomeMoreEnum.unCollect) {

                            } else if (s == SingleBottomHomeBean.HomeMoreEnum.enterTheShopHomepage) {//进入店主页，访问mall
                                // Opens the mall's "index.html" page with the "my_mall" type.
                                TOpenWebFragment.start(easyFragment, "my_mall", "", "index.html");
                            } else if (s == SingleBottomHomeBean.HomeMoreEnum.viewSeriesProducts) {//店内系列产品

                            }
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
            }
        });


    }

    /**
     * Looks up the current bean and the next one and sets the divider height of the row's line
     * view. In both branches of every case the height is the x5dp dimension.
     */
    private void setLine(int i, RecyclerView.ViewHolder viewHolder) {
        TAppHomeDataBean nowMessage = dataBeanArrayList.get(i - topCount);
        TAppHomeDataBean nextMessage;
        // At the end of the list the next index is clamped to the current one. Example: with 5
        // beans, index 4 compares bean 4 with itself.
        int nextposition = i - topCount + 1;
        if (nextposition >= dataBeanArrayList.size()) {
            nextposition = i - topCount;
        }
        nextMessage = dataBeanArrayList.get(nextposition);
        ViewHolder holder;
        LinearLayout.LayoutParams mParams;
        int itemViewType = getItemViewType(i);
        switch (itemViewType) {
            case MSGTYPE_LIVE:
                break;
            case MSGTYPE_CIRCLE:
                break;
            case VIEW_TYPE_NORMAL_TEXT:
            case VIEW_TYPE_NORMAL_SINGLE_IMAGE:
            case VIEW_TYPE_NORMAL_VOICE:
            case VIEW_TYPE_NORMAL_VIDEO:
            case VIEW_TYPE_NORMAL_FILE:
            case VIEW_TYPE_NORMAL_LINK:
            case VIEW_TYPE_FW_TEXT://转发，文本
            case VIEW_TYPE_FW_SINGLE_IMAGE:
            case VIEW_TYPE_FW_VOICE://转发，语音
            case VIEW_TYPE_FW_VIDEO:
            case VIEW_TYPE_FW_FILE:
            case VIEW_TYPE_FW_LINK:
            case VIEW_TYPE_FW_DELETE://转发，但是数据已经被删除
                holder = (ViewHolder) viewHolder;
                // Skips layouts that have no line view.
                if (nextMessage == null || holder.t_apphome_module_1_line == null) break;
                if (!nextMessage.getMsgtype().equals(nowMessage.getMsgtype())) {
                    mParams = (LinearLayout.LayoutParams) holder.t_apphome_module_1_line.getLayoutParams();
                    mParams.height = (int) mContext.getResources().getDimension(R.dimen.x5dp);
                    holder.t_apphome_module_1_line.setLayoutParams(mParams);
                } else {
                    mParams = (LinearLayout.LayoutParams) holder.t_apphome_module_1_line.getLayoutParams();
                    mParams.height = (int) mContext.getResources().getDimension(R.dimen.x5dp);
                    holder.t_apphome_module_1_line.setLayoutParams(mParams);
                }
                break;
            case MSGTYPE_NEWS://新闻
                NewsViewHolder newsViewHolder = (NewsViewHolder) viewHolder;
                if (nextMessage == null || newsViewHolder.tApphomeModule3Line == null) break;
                if (!nextMessage.getMsgtype().equals(nowMessage.getMsgtype())) {
                    // The news layout's line sits in a RelativeLayout, so its params are cast to
                    // that type rather than to LinearLayout.
                    RelativeLayout.LayoutParams mParams1 = (RelativeLayout.LayoutParams) newsViewHolder.tApphomeModule3Line.getLayoutParams();
                    mParams1.height = (int) mContext.getResources().getDimension(R.dimen.x5dp);
                    newsViewHolder.tApphomeModule3Line.setLayoutParams(mParams1);
                } else {
                    RelativeLayout.LayoutParams mParams1 = (RelativeLayout.LayoutParams) newsViewHolder.tApphomeModule3Line.getLayoutParams();
                    mParams1.height = (int) mContext.getResources().getDimension(R.dimen.x5dp);
                    newsViewHolder.tApphomeModule3Line.setLayoutParams(mParams1);
                }
                break;
            case MSGTYPE_TIMGBTITLE://视频新闻
                TimgbtitleViewHolder viewHolder1 = (TimgbtitleViewHolder) viewHolder;
                if (nextMessage == null || viewHolder1.tApphomeModule1Line == null) break;
                if (!nextMessage.getMsgtype().equals(nowMessage.getMsgtype())) {
                    LinearLayout.LayoutParams mParams2 = (LinearLayout.LayoutParams) viewHolder1.tApphomeModule1Line.getLayoutParams();
                    mParams2.height = (int) mContext.getResources().getDimension(R.dimen.x5dp);
                    viewHolder1.tApphomeModule1Line.setLayoutParams(mParams2);
                } else {
                    LinearLayout.LayoutParams mParams2 = (LinearLayout.LayoutParams) viewHolder1.tApphomeModule1Line.getLayoutParams();
                    mParams2.height = (int) mContext.getResources().getDimension(R.dimen.x5dp);
                    viewHolder1.tApphomeModule1Line.setLayoutParams(mParams2);
                }
                break;
            case MSGTYPE_ADVERT://广告
                AdvertViewHolder advertViewHolder = (AdvertViewHolder) viewHolder;
                if (nextMessage == null || advertViewHolder.tApphomeModule2Line == null) break;
                if (!nextMessage.getMsgtype().equals(nowMessage.getMsgtype())) {
                    LinearLayout.LayoutParams mParams3 = (LinearLayout.LayoutParams) advertViewHolder.tApphomeModule2Line.getLayoutParams();
                    mParams3.height = (int) mContext.getResources().getDimension(R.dimen.x5dp);
                    advertViewHolder.tApphomeModule2Line.setLayoutParams(mParams3);
                } else {
                    LinearLayout.LayoutParams mParams3 = (LinearLayout.LayoutParams) advertViewHolder.tApphomeModule2Line.getLayoutParams();
                    mParams3.height = (int) mContext.getResources().getDimension(R.dimen.x5dp);
                    advertViewHolder.tApphomeModule2Line.setLayoutParams(mParams3);
                }
                break;

            case MSGTYPE_GOOD://宝贝
                GoodViewHolder good_viewHolder = (GoodViewHolder) viewHolder;
                if (nextMessage == null || good_viewHolder.tApphomeModule7Line == null) break;
                if (!nextMessage.getMsgtype().equals(nowMessage.getMsgtype())) {
                    LinearLayout.LayoutParams mParams4 = (LinearLayout.LayoutParams) good_viewHolder.tApphomeModule7Line.getLayoutParams();
                    mParams4.height = (int) mContext.getResources().getDimension(R.dimen.x5dp);
                    good_viewHolder.tApphomeModule7Line.setLayoutParams(mParams4);
                } else {
                    LinearLayout.LayoutParams mParams4 = (LinearLayout.LayoutParams) good_viewHolder.tApphomeModule7Line.getLayoutParams();
                    mParams4.height = (int) mContext.getResources().getDimension(R.dimen.x5dp);
                    good_viewHolder.tApphomeModule7Line.setLayoutParams(mParams4);
                }
                break;
            case MSGTYPE_FOOTVIEW:
                break;
            case MSGTYPE_BANNER:
                break;
            default:
                break;
        }
    }

    /**
     * Fills the shared card (forward prefix, avatar, text, name, location, counts, like icon,
     * time), then wires its listeners. It returns the post so each caller can bind its own inner
     * view. Listeners capture the bind-time position.
     */
    public PublicMessage bindCircleViewData(final int position, RecyclerView.ViewHolder viewHolder) {
        TAppHomeDataBean dataBean = dataBeanArrayList.get(position - topCount);
        PublicMessage data = dataBean.getCircle();
        final ViewHolder finalHolder = (ViewHolder) viewHolder;
        // TextUtils.isEmpty already covers null, so this is true for any non-empty refMsgId.
        final boolean isForwarding = data.getRefMsgId() != null && !TextUtils.isEmpty(data.getRefMsgId());
        if (isForwarding) {
            SpannableStringBuilder sp = new SpannableStringBuilder();
            if (data.getReference() != null) {
                // Builds an "@name : " prefix as a coloured clickable span, followed by the
                // referenced text. getShowName receives refMsgId as the id to look up.
                String nickName_format = "@" + getShowName(data.getRefMsgId(), data.getReference().getNickname()) + " : ";
                UserClickableSpan.setClickableSpan(mContext.getResources().getColor(R.color.t_color_4CB7A5), mContext, sp, nickName_format, data.getRefMsgId());
                if (data.getReference().getBody() != null && !TextUtils.isEmpty(data.getReference().getBody().getText())) {
                    sp.append(data.getReference().getBody().getText());
                }
                finalHolder.fwTvContent.setText(sp);
            }
            // Forwarded posts always show a forward count of 0.
            finalHolder.tv_forward_num.setText("0");
        } else {
            if (data.getCount() != null) {
                finalHolder.tv_forward_num.setText((data.getCount().getForward() + ""));
            } else {
                finalHolder.tv_forward_num.setText("0");
            }
        }

        //avatar
        AvatarHelper.getInstance().displaySingleAvatarUrl(data.getUserId(),
                data.getAvatarUrl(),
                finalHolder.img_head);

        // A missing body becomes an empty string before special-character replacement, "\n" to
        // "\r\n" conversion and span transformation.
        CharSequence openText = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(data.getBody() != null ? data.getBody().getText() : "").replaceAll("\n", "\r\n"), true);
        if (TextUtils.isEmpty(openText)) {
            finalHolder.open_tv.setVisibility(View.GONE);
            finalHolder.tv_expand.setVisibility(View.GONE);
        } else {
            finalHolder.open_tv.setVisibility(View.VISIBLE);
            finalHolder.open_tv.setText(String.valueOf(openText));
            // Expanded state is looked up by message id, so it survives holder recycling.
            textViewExpand(finalHolder.open_tv, finalHolder.tv_expand, String.valueOf(openText), explandTv.contains("" + data.getMessageId()));
            finalHolder.tv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this post's id in explandTv. Collapsed shows 3 lines; expanded
                    // allows 100000, which in practice means unlimited.
                    if (explandTv.contains("" + data.getMessageId())) {
                        explandTv.remove("" + data.getMessageId());
                        finalHolder.open_tv.setMaxLines(3);
                        finalHolder.tv_expand.setText(InternationalizationHelper.getString("A03_01_L028"));
                    } else {
                        explandTv.add("" + data.getMessageId());
                        finalHolder.open_tv.setMaxLines(100000);
                        finalHolder.tv_expand.setText(InternationalizationHelper.getString("A03_01_L029"));
                    }
                }
            });
            //设置长按点击事件
            finalHolder.open_tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showBodyTextLongClickDialog(String.valueOf(openText));
                    // Returning true consumes the long press, so the tap listener below does not
                    // also fire.
                    return true;
                }
            });
            finalHolder.open_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a web view only when the whole post text is a URL according to
                    // HttpUtil.isURl.
                    if (HttpUtil.isURl(String.valueOf(openText))) {
                        String webUrl = HttpUtil.getCompleteURl(String.valueOf(openText));
                        Bundle bundle = new Bundle();
                        bundle.putString("webview_url", webUrl);
                        ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_webview_fragment, bundle);
                    }
                }
            });
        }

        String nickName;
        // Your own posts show the post's nickname. Other posts prefer your local remark name for
        // that user when one is stored.
        if (MyApplication.getInstance().getLoginUserId().equals(data.getUserId())) {
            nickName = data.getNickName();
        } else {
            Friend friend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), data.getUserId());
            if (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) {
                nickName = friend.getRemarkName();
            } else {
                nickName = data.getNickName();
            }
        }

        finalHolder.tv_name.setText(nickName);
        if (TextUtils.isEmpty(data.getLocation())) {
            finalHolder.tv_position.setVisibility(View.GONE);
        } else {
            finalHolder.tv_position.setVisibility(View.VISIBLE);
            finalHolder.tv_position.setText(data.getLocation() + "");
        }
        // Counts fall back to "0" when the post has no count object.
        finalHolder.tv_zan_num.setText(data.getCount() != null ? (data.getCount().getPraise() + "") : "0");
        finalHolder.tv_comment_num.setText(data.getCount() != null ? (data.getCount().getComment() + "") : "0");
        boolean isPraised = (data.getIsPraise() == 1);
        if (isPraised) {
            finalHolder.img_zan.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_icon_red_zan));
        } else {
            finalHolder.img_zan.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_icon_white_zan));

        }
        // getTime() is narrowed to int before formatting.
        finalHolder.tv_time.setText(TimeUtils.getFriendlyTimeDesc(mContext, (int) data.getTime()));

        // Captured at bind time, so a tap asks for the opposite state. After a successful change
        // the full redraw rebinds and captures the new value.
        boolean meIsZan = isPraised;
        finalHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginHelper.login(manager, activity))
                    praiseOrCancle(data, !meIsZan);
            }
        });
        finalHolder.ll_fw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding onward is passed to the listener only while the referenced post still
                // exists; otherwise the removed-post notice is toasted.
                if (LoginHelper.login(manager, activity)) {
                    if (data.getReference() == null) {
                        Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L084"), Toast.LENGTH_SHORT).show();
                    } else {
                        onItemClickListener.onItemViewClickListener(position, v.getId());
                    }
                }
            }
        });
        finalHolder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginHelper.login(manager, activity)) {
                    // Share data uses the first image's original URL and the post text when
                    // present, with the message id as parameter.
                    ShareData shareData = new ShareData();
                    shareData.setApptype(FragmentConstant.SHARE_TIME);
                    if (data.getBody().getImages() != null && data.getBody().getImages().size() > 0) {
                        shareData.setImg(data.getBody().getImages().get(0).getOriginalUrl());
                    }
                    if (!TextUtils.isEmpty(data.getBody().getText())) {
                        shareData.setTitle(data.getBody().getText());
                    }
                    shareData.setParam(data.getMessageId());
                    TNewsShareFragment.startFromTime(easyFragment, shareData);
                }
            }
        });
        finalHolder.tv_comment_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemViewClickListener(position, v.getId());
            }
        });
        finalHolder.ll_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemViewClickListener(position, v.getId());
            }
        });
        finalHolder.ll_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For forwarded posts the forward action needs the reference. Non-forwarded posts
                // always report the click.
                if (isForwarding) {
                    if (data.getReference() != null) {
                        onItemClickListener.onItemViewClickListener(position, v.getId());
                    } else {
                        Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L084"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    onItemClickListener.onItemViewClickListener(position, v.getId());
                }
            }
        });
        // Opens the author's basic-info page, after the login check.
        finalHolder.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginHelper.login(manager, activity)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", data.getUserId());
                    ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_basic_info, bundle);
                }
            }
        });
        finalHolder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginHelper.login(manager, activity)) {
                    // Swaps in clickMore's listener, then performClick runs it immediately, so the
                    // options dialog opens on this same tap. That listener stays until the next
                    // bind, and its own handler still checks login before acting.
                    clickMore(((ViewHolder) viewHolder).img_more, "url_times", dataBeanArrayList.get(position - topCount), position - topCount);
                    v.performClick();
                }
            }
        });
        return data;
    }

    /**
     * Returns the local friend's show name for this id when logged in and the friend exists;
     * otherwise returns the given nickname.
     */
    private String getShowName(String refMsgId, String nickname) {
        if (LoginHelper.isLogin()) {
            Friend friend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUser().getUserId(), refMsgId);
            if (friend != null) {
                nickname = friend.getShowName();
            }
        }
        return nickname;
    }

    /**
     * Measures the full text off-screen and shows the toggle only beyond 3 lines. Example: text
     * that lays out in 5 lines and is not expanded gets maxLines 3 and the collapsed label.
     */
    private void textViewExpand(TextView title_et, TextView textView, String text, boolean isexpand) {
        Layout workingLayout = createWorkingLayout(title_et, new StringBuilder(text).toString());
        int ellipsisCount = workingLayout.getLineCount();
        if (ellipsisCount > 3) {
            if (isexpand) {//下拉
                title_et.setMaxLines(100000);
                textView.setVisibility(View.VISIBLE);
                textView.setText(InternationalizationHelper.getString("A03_01_L029"));
            } else {//收拢
                title_et.setMaxLines(3);
                textView.setVisibility(View.VISIBLE);
                textView.setText(InternationalizationHelper.getString("A03_01_L028"));
            }
        } else {
            // Short text hides the toggle; its max lines are left as they were.
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Lays the text out at screen width minus the view's left and right padding. The result
     * matches the view only when nothing else narrows it.
     */
    private Layout createWorkingLayout(TextView title_et, String workingText) {
        Layout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The line-spacing getters exist only from JELLY_BEAN on, so older devices measure
            // with spacing 1 and 0.
            layout = new StaticLayout(workingText, title_et.getPaint(), com.zenbevel.ichat.util.ScreenUtil.getScreenWidth(mContext)
                    - title_et.getPaddingLeft() - title_et.getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, title_et.getLineSpacingMultiplier(),
                    title_et.getLineSpacingExtra(), false);
        } else {
            layout = new StaticLayout(workingText, title_et.getPaint(), com.zenbevel.ichat.util.ScreenUtil.getScreenWidth(mContext) - title_et.getPaddingLeft()
                    - title_et.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        }
        return layout;
    }

    /**
     * Rebuilds the banner adapter on each bind. A banner tap reports the item's position together
     * with the banner layout's id.
     */
    private void initBanner(final List<BannerData> bannerData, final BannerViewHolder bannerViewHolder) {
        HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(bannerData);
        bannerViewHolder.banner.setAdapter(homeBannerAdapter);
        bannerViewHolder.indicator.getIndicatorConfig().setNormalColor(mContext.getResources().getColor(R.color.t_color_D8D8D8));
        bannerViewHolder.indicator.getIndicatorConfig().setSelectedColor(mContext.getResources().getColor(R.color.t_color_41A3FF));
        bannerViewHolder.banner.setIndicator(bannerViewHolder.indicator, false);
        homeBannerAdapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                HomeBottomAdapter.this.onItemClickListener.onItemViewClickListener(position, bannerViewHolder.llBanner.getId());
            }
        });
        // A single banner hides the indicator. bannerData is non-null here because the banner row
        // only exists when it is non-empty.
        if (bannerData.size() == 1) {
            bannerViewHolder.indicator.setVisibility(View.GONE);
        } else
            bannerViewHolder.indicator.setVisibility(View.VISIBLE);
    }

    /**
     * Message id of the clip now playing, or null when idle. Rebinds compare against it to restore
     * the animation.
     */
    private String mVoicePlayId;
    AudioPalyer mAudioPalyer;
    /**
     * Holder whose animation belongs to the playing clip, so its icon can be reset when playback
     * ends or moves elsewhere.
     */
    private ViewHolder mVoicePlayViewHolder;
    /**
     * Ids, as strings, of posts whose text is expanded.
     */
    List<String> explandTv;

    /**
     * Picks one of three cases. When idle it starts this clip. When this clip is already playing
     * it stops. When another clip is playing it stops that one, resets its icon and starts this
     * one. Forwarded posts play the referenced post's first audio.
     */
    private void play(NormalVoiceHolder viewHolder, PublicMessage message) {
        String originalUrl;
        boolean isForwarding = message.getRefMsgId() != null && !TextUtils.isEmpty(message.getRefMsgId());
        if (!isForwarding) {
            originalUrl = message.getFirstAudio();
        } else {
            originalUrl = message.getReference().getFirstAudio();
        }
        if (mVoicePlayId == null) {
            try {
                mAudioPalyer.play(originalUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVoicePlayId = message.getMessageId();
            updateVoiceViewHolderIconStatus(true, viewHolder);
            mVoicePlayViewHolder = viewHolder;
        } else if (mVoicePlayId.equals(message.getMessageId())) {
            mAudioPalyer.stop();
            mVoicePlayId = null;
            updateVoiceViewHolderIconStatus(false, viewHolder);
            mVoicePlayViewHolder = null;
        } else {
            mAudioPalyer.stop();
            mVoicePlayId = null;
            if (mVoicePlayViewHolder != null) {
                updateVoiceViewHolderIconStatus(false, (NormalVoiceHolder) mVoicePlayViewHolder);
            }
            try {
                mAudioPalyer.play(originalUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVoicePlayId = message.getMessageId();
            mVoicePlayViewHolder = viewHolder;
            updateVoiceViewHolderIconStatus(true, viewHolder);
        }
    }

    private void updateVoiceViewHolderIconStatus(boolean isPlay, NormalVoiceHolder viewHolder) {
        if (isPlay) {
            viewHolder.voice_anim.play();
        } else {
            viewHolder.voice_anim.stop();
        }
    }

    /**
     * Sizes the player from the URL when the URL encodes dimensions. Otherwise it measures the
     * video asynchronously. It plays from the local cache when a copy exists, else from the
     * network while downloading. An empty URL returns before any listener is set.
     */
    private void processingVideoData(JzvdStd jzvdStd, String videoURl, int position) {
        if (TextUtils.isEmpty(videoURl)) return;
        final boolean isHaveWidthAndHeight = StringUtils.isHaveWidthAndHeight(videoURl);
        if (isHaveWidthAndHeight) {
            FrameLayout.LayoutParams params = AppUtil.homeAndTimeVideoSizeShow(jzvdStd,
                    StringUtils.getUrlWidth(videoURl),
                    StringUtils.getUrlHeight(videoURl));
            jzvdStd.setLayoutParams(params);
        }

        // The tag holds the URL once a measurement has finished. A match skips measuring and only
        // chooses between the cached file and streaming plus download.
        if (jzvdStd.getTag(R.id.video_tag_cache_1) != null && jzvdStd.getTag(R.id.video_tag_cache_1).equals(videoURl)) {//如果存在，并且相同，说明已经判断好了缓存
            String exsitsInside = DownLoadUrils.videoExsitsInside(videoURl, "DiscoverVideos/");
            if (!TextUtils.isEmpty(exsitsInside)) {//已经有缓存，直接显示
                jzvdStd.setUp(exsitsInside, "", 0);
            } else {//如果没有缓存，就边播放边缓存
                jzvdStd.setUp(videoURl, "", 0);

                DownLoadUrils.downLoadVideoInside(videoURl, position);

            }
        } else {//如果不存在，说明这是重新创建的视图
            //判断视频是否已经缓存好了
            String exsitsInside = DownLoadUrils.videoExsitsInside(videoURl, "DiscoverVideos/");

            // With a cached copy, playback is set up at once. The size and the tag follow on the
            // UI thread only when the measurement returns a positive width and height.
            if (!TextUtils.isEmpty(exsitsInside)) {//已经有缓存，直接显示
                Jzvd.setVideoImageDisplayType(2);
                jzvdStd.setUp(exsitsInside, "", 0);

                //获取视频参数，设置视频控件
                new VideoUtils(new VideoUtils.VideoInformations() {
                    @Override
                    public void dealWithVideoInformation(final float width, final float height, float videoTiems) {
                        if (width > 0 && height > 0) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isHaveWidthAndHeight) {
                                        FrameLayout.LayoutParams params = AppUtil.homeAndTimeVideoSizeShow(jzvdStd,
                                                width,
                                                height);
                                        jzvdStd.setLayoutParams(params);
                                    }
                                    jzvdStd.setTag(R.id.video_tag_cache_1, videoURl);
                                }
                            });
                        }
                    }
                }).getVideoWidthAndHeightAndVideoTimes(videoURl);

            } else {//没有缓存视频，边播放边缓存
                // Without a cached copy, setUp and the download start only inside the measurement
                // callback on the UI thread, so nothing plays until it returns.
                new VideoUtils(new VideoUtils.VideoInformations() {
                    @Override
                    public void dealWithVideoInformation(final float width, final float height, float videoTiems) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isHaveWidthAndHeight) {
                                    FrameLayout.LayoutParams params = AppUtil.homeAndTimeVideoSizeShow(jzvdStd,
                                            width,
                                            height);
                                    jzvdStd.setLayoutParams(params);
                                }
                                jzvdStd.setTag(R.id.video_tag_cache_1, videoURl);
                                Jzvd.setVideoImageDisplayType(2);
                                jzvdStd.setUp(videoURl, "", 0);
                                DownLoadUrils.downLoadVideoInside(videoURl, position);

                            }
                        });
                    }
                }).getVideoWidthAndHeightAndVideoTimes(videoURl);
            }
        }
        // Mute state is app-wide. The listener below writes changes back, so the next player bound
        // starts with the same setting.
        jzvdStd.setManualMute(MyApplication.getInstance().isVideoMute());
        jzvdStd.textureViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screen value 1 is the mode the long-press handler treats as fullscreen. Tapping
                // there goes back; tapping elsewhere enters fullscreen.
                if (jzvdStd.screen == 1) {
                    JzvdStd.backPress();
                } else {
                    jzvdStd.gotoFullscreen();
                }
            }
        });
        jzvdStd.textureViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Offers saving only in that mode, anchored to rootView. Both branches return
                // false, so the long press is not consumed.
                if (jzvdStd.screen == 1) {//全屏模式下
                    //弹出保存视频Windows选择框
                    SaveWindow saveWindow = new SaveWindow(mContext, new SaveWindow.SaveClickListener() {
                        @Override
                        public void saveVideo() {
                            DownLoadUrils.downLoadVideo(videoURl, new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
                                @Override
                                public void loadVideoSuccess(String filepath, int position) {
                                    Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028") + filepath, Toast.LENGTH_SHORT).show();
                                }
                            }));
                        }
                    });
                    if (rootView != null) {
                        saveWindow.showTime(rootView);
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });
        jzvdStd.setMuteListener(new JzvdStd.MuteListener() {
            @Override
            public void changeMute(boolean isMute) {
                MyApplication.getInstance().setVideoMute(isMute);
            }
        });

    }

    /**
     * Shows a one-item list. Choosing item 0 copies the processed post text.
     */
    private void showBodyTextLongClickDialog(final String openText) {
        final CharSequence[] items = new CharSequence[]{InternationalizationHelper.getString("A02_01_L033")};
        new AlertDialog.Builder(mContext)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            SystemUtil.copyText(mContext, openText);
                        }
                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * After the server accepts the change, updates the post locally and redraws everything.
     * Cancelling removes the first entry matching the logged-in user and decrements the count
     * once. Praising inserts the user at the front and increments it. Example: a count of 4
     * becomes 5.
     */
    private void praiseOrCancle(final PublicMessage publicMessage, final boolean isPraise) {
        if (publicMessage == null) {
            return;
        }
        TimeRequestHelper.changePraiseStatus((Activity) mContext, publicMessage.getMessageId(), isPraise, new RequestResult<Object>() {
            @Override
            public void onSuccess(Object data) {
                DialogHelper.dismissProgressDialog();
                publicMessage.setIsPraise(isPraise ? 1 : 0);
                List<Praise> praises = publicMessage.getPraises();
                if (praises == null) {
                    praises = new ArrayList<>();
                    publicMessage.setPraises(praises);
                }
                int praise = publicMessage.getPraise();
                if (!isPraise) {
                    for (int i = 0; i < praises.size(); i++) {
                        if (MyApplication.getInstance().getLoginUser().getUserId().equals(praises.get(i).getUserId())) {
                            praises.remove(i);
                            praise--;
                            publicMessage.setPraise(praise);
                            break;
                        }
                    }
                } else {
                    Praise praiseBySelf = new Praise();
                    praiseBySelf.setUserId(MyApplication.getInstance().getLoginUser().getUserId());
                    praiseBySelf.setNickName(MyApplication.getInstance().getLoginUser().getNickName());
                    praiseBySelf.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
                    praises.add(0, praiseBySelf);
                    praise++;
                    publicMessage.setPraise(praise);
                }
                HomeBottomAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    /**
     * Fires onLoadMore once for each distinct item count, when the last item becomes fully
     * visible. Example: 3 items reaching the end fires with 3; further scrolling at 3 does
     * nothing; once 6 items exist, reaching the end fires again.
     */
    public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {
        public abstract void onLoadMore(int lastItemCount);

        private LinearLayoutManager layoutManager;
        private int lastPosition;
        private int itemCount;
        private int lastItemCount;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                itemCount = layoutManager.getItemCount();
                // An empty list gives -1 here, which equals itemCount − 1. No call happens,
                // though, because itemCount 0 matches the initial lastItemCount.
                lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastItemCount != itemCount) {
                    if (lastPosition == (itemCount - 1)) {
                        lastItemCount = itemCount;
                        onLoadMore(itemCount);
                    }
                }
            }
        }
    }

    /**
     * 推荐
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife fills the annotated fields from the holder's view in the constructor.
         */
        @BindView(R.id.rc_recommend)
        RecyclerView rc_recommend;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * 视频新闻
     */
    public static class TimgbtitleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for video news and for the "timgbtitle" news style. Its line view is sized by
         * setLine.
         */
        @BindView(R.id.t_apphome_module_1_img)
        public HomeNewsImagView tApphomeModule1Img;
        @BindView(R.id.t_apphome_module_1_title)
        public TextView tApphomeModule1Title;
        @BindView(R.id.t_apphome_module_1_remark)
        public TextView tApphomeModule1Remark;
        @BindView(R.id.t_apphome_module_1_line)
        View tApphomeModule1Line;
        @BindView(R.id.rl_root)
        public LinearLayout rl_root;
        @BindView(R.id.img_more)
        public View img_more;

        public TimgbtitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 没有对应实现的类型
     */
    class NewTypeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the placeholder row. No field is bound and nothing is set during binding.
         */
        public NewTypeViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 宝贝
     */
    class GoodViewHolder extends RecyclerView.ViewHolder {
        /**
         * Goods row. Its image is resized to full width when it loads.
         */
        @BindView(R.id.t_apphome_module_7_img)
        ImageView tApphomeModule7Img;
        @BindView(R.id.t_apphome_module_7_title)
        TextView tApphomeModule7Title;
        @BindView(R.id.t_apphome_module_7_remark)
        TextView tApphomeModule7Remark;
        @BindView(R.id.t_apphome_mall_label)
        TextView t_apphome_mall_label;
        @BindView(R.id.t_apphome_module_7_line)
        View tApphomeModule7Line;
        @BindView(R.id.img_more)
        public View img_more;

        GoodViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 广告
     */
    class AdvertViewHolder extends RecyclerView.ViewHolder {
        /**
         * Advert row; it only reports clicks.
         */
        @BindView(R.id.t_apphome_module_2_img)
        ImageView tApphomeModule2Img;
        @BindView(R.id.t_apphome_module_2_line)
        View tApphomeModule2Line;
        @BindView(R.id.img_more)
        public View img_more;

        AdvertViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 加载更多
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Footer row; only its label is set during binding.
         */
        @BindView(R.id.load_more_layout)
        LinearLayout loadMoreLayout;
        @BindView(R.id.apphome_load_more_view)
        TextView apphomeLoadMoreView;

        FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * head_视图
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Header row. The banner and the indicator are wired up again on each bind by initBanner.
         */
        @BindView(R.id.banner)
        Banner banner;
        @BindView(R.id.line_banner_top)
        View lineBannerTop;
        @BindView(R.id.indicator)
        HomeIndicator indicator;
        @BindView(R.id.ll_banner)
        LinearLayout llBanner;

        BannerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared circle card. Its fields are filled by initBaseCircleView rather than by ButterKnife;
     * subclasses add the inner-view fields.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View t_apphome_module_1_line;
        TextView tv_delete;
        ImageView img_comment2;
        TextView tv_position;
        LinearLayout ll_pc;
        LinearLayout ll_forward;
        TextView tv_forward_num;
        LinearLayout ll_zan;
        ImageView imgPrise;
        ImageView img_zan;
        TextView tv_zan_num;
        TextView tv_comment_num;
        LinearLayout ll_circle;
        TextView tv_time;
        TextView tv_expand;
        TextView open_tv;
        TNineGridImageView img_head;
        /**
         * Typed as LinearLayout here, unlike the plain View img_more in the other holders.
         */
        LinearLayout img_more;
        RecyclerView rc_photo;
        RecyclerView rc_prise;
        RecyclerView rc_comment;
        TextView tv_name;

        /**
         * Receives the inner view of non-forwarded posts.
         */
        FrameLayout content;//正常动弹内容视图

        LinearLayout ll_fw;
        /**
         * Receives the inner view of forwarded posts.
         */
        FrameLayout fwContent;//转发内容视图
        TextView fwTvContent;

        LinearLayout ll_share;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Used for both plain and forwarded image posts. imagView is set in onCreateViewHolder.
     */
    static class NormalSingleImageHolder extends ViewHolder {
        TTimeCircleImagView imagView;
        ImageView image_view;

        public NormalSingleImageHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Used for both plain and forwarded voice posts. The shared player's completion and error
     * callbacks cast to this type.
     */
    static class NormalVoiceHolder extends ViewHolder {
        TextView voice_desc_tv;
        TextView tv_timelen;
        LinearLayout ll_voice;
        VoiceLineView2 voice_anim;

        public NormalVoiceHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Used for both plain and forwarded video posts.
     */
    static class NormalVideoHolder extends ViewHolder {
        JzvdStd gridViewVideoPlayer;

        public NormalVideoHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Used for both plain and forwarded file posts. All three fields come from the inner file
     * layout.
     */
    static class NormalFileHolder extends ViewHolder {
        RelativeLayout file_click;
        ImageView file_image;
        TextView fileName;

        public NormalFileHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Used for both plain and forwarded link posts.
     */
    static class LinkViewHolder extends ViewHolder {
        LinearLayout linkLayout;
        TextView linkContentTextView;

        public LinkViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FwSingleImageHolder extends ViewHolder {
        TextView text_tv;
        ImageView image_view;

        public FwSingleImageHolder(View itemView) {
            super(itemView);
        }
    }

    class FwVoiceHolder extends ViewHolder {
        TextView text_tv;
        ImageView voice_action_img;
        TextView voice_desc_tv;
        ImageView img_view;

        public FwVoiceHolder(View itemView) {
            super(itemView);
        }
    }

    class FwVideoHolder extends ViewHolder {
        TextView text_tv;
        ImageView video_thumb_img;
        TextView video_desc_tv;

        public FwVideoHolder(View itemView) {
            super(itemView);
        }
    }

    class FwFileHolder extends ViewHolder {
        TextView text_tv;
        ImageView video_thumb_img;
        TextView video_desc_tv;

        public FwFileHolder(View itemView) {
            super(itemView);
        }
    }

    class FwLinkHolder extends ViewHolder {
        TextView text_tv;
        ImageView video_thumb_img;
        TextView video_desc_tv;

        public FwLinkHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 新闻--左图有标题
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.t_apphome_module_3_img)
        public ImageView tApphomeModule3Img;
        @BindView(R.id.t_apphome_module_3_title)
        public TextView tApphomeModule3Title;
        @BindView(R.id.t_apphome_module_3_remark)
        public TextView tApphomeModule3Remark;
        @BindView(R.id.t_apphome_module_3_line)
        View tApphomeModule3Line;
        @BindView(R.id.rl_root)
        public RelativeLayout rl_root;
        @BindView(R.id.img_more)
        public View img_more;

        public NewsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 普通图片点击回调
     */
    public class SingleImageClickListener implements View.OnClickListener {
        private String url;

        public SingleImageClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            SingleImagePreviewActivity.start(mContext, url);
        }
    }

    /**
     * fl_nativeexpress is bound by ButterKnife; onBindViewHolder sets nothing on it.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fl_nativeexpress)
        public FrameLayout fl_nativeexpress;

        public AdViewHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }

    /**
     * h5 row. Its close button removes the bean from the backing list.
     */
    public static class AdH5ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_close)
        public ImageView img_close;
        @BindView(R.id.img_h5)
        public ImgOrVideoView img_h5;
        @BindView(R.id.tv_game_title)
        public TextView tv_game_title;
        @BindView(R.id.tv_game_describe)
        public TextView tv_game_describe;
        @BindView(R.id.tv_type)
        public TextView tv_type;
        public AdH5ViewHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }
}
