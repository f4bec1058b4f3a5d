/*
 * Feeds the app home list, a RecyclerView that mixes banners, news, goods, recommendations,
 * moments posts and optional ad cards, through a multi-type base adapter. The constructor
 * registers each view type with its layout and holder class. getViewType then maps every
 * TAppHomeDataBean to one of those view types from its banner list, msgtype and style, and for
 * moments posts from the post body. The activity, fragment manager, fragment, click listener and
 * position cache are only stored here and handed out through getters.
 */
package com.garlafen.fragments.apphome.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ZJUtil;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.bean.moments.message.TMomentsMessageBody;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.data.TAppHomeDataBean;
import com.garlafen.fragments.apphome.holder.apphome.TAppHomeAdvertViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.TAppHomeBannerViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.TAppHomeGoodsViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.TAppHomeNewReCommendViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.TAppHomeNewsLImgRTitleViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.TAppHomeNewsTImgBTitleViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.TAppHomeNoDataViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.TAppHomeRecommendViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.TAppHomeZJAdH5ViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.moments.TAppHomeMomentsNormalFileViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.moments.TAppHomeMomentsNormalLinkViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.moments.TAppHomeMomentsNormalSingleImageViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.moments.TAppHomeMomentsNormalTextViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.moments.TAppHomeMomentsNormalVideoViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.moments.TAppHomeMomentsNormalVoiceViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.moments.forward.TAppHomeMomentsForwardDeleteViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.moments.forward.TAppHomeMomentsForwardFileViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.moments.forward.TAppHomeMomentsForwardLinkViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.moments.forward.TAppHomeMomentsForwardSingleImageViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.moments.forward.TAppHomeMomentsForwardTextViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.moments.forward.TAppHomeMomentsForwardVideoViewHolder;
import com.garlafen.fragments.apphome.holder.apphome.moments.forward.TAppHomeMomentsForwardVoiceViewHolder;
import com.garlafen.fragments.apphome.model.ItemAppHomeBottomType;
import com.garlafen.fragments.moments.model.TItemMomentsType;
import com.garlafen.fragments.moments.model.TMomentsMessageType;
import com.garlafen.ui.recyclerview.common.adapter.TBaseMultiItemCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

import java.util.List;

public class HomeBottomAdapter extends TBaseMultiItemCommonAdapter<TAppHomeDataBean, TBaseViewHolder>  {
    /**
     * These four references are written by the constructor through the setters and are only stored
     * and returned in this class.
     */
    private Activity currentActivity;
    private FragmentManager fragmentManager;
    private AdapterOnItemClickListener onItemClickListener;
    private EasyFragment currentEasyFragment;

    /**
     * Created once and never cleared here. The adapter neither reads nor writes entries itself; it
     * only hands this instance out through getPositionsAndStates.
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();//缓存

    public HomeBottomAdapter(Activity currentActivity, FragmentManager fragmentManager,EasyFragment currentEasyFragment,RecyclerView recyclerView, List<TAppHomeDataBean> datas, AdapterOnItemClickListener onItemClickListener) {
        // The base adapter gets the RecyclerView and the data list. The references are then stored
        // before any view type is registered.
        super(recyclerView, datas);
        setOnItemClickListener(onItemClickListener);
        setCurrentActivity(currentActivity);
        setCurrentEasyFragment(currentEasyFragment);
        setFragmentManager(fragmentManager);
        // Each addItemType pairs a view type number with the layout to inflate and the holder
        // class to build. getViewType returns these numbers, so every type it can return needs a
        // registration here.
        addItemType(ItemAppHomeBottomType.MSGTYPE_NODATA.getViewType(), R.layout.item_new_type, TAppHomeNoDataViewHolder.class);
        addItemType(ItemAppHomeBottomType.MSGTYPE_BANNER.getViewType(), R.layout.layout_home_banner, TAppHomeBannerViewHolder.class);
        addItemType(ItemAppHomeBottomType.MSGTYPE_ADVERTS.getViewType(), R.layout.t_fragment_apphome_module_2, TAppHomeAdvertViewHolder.class);
        addItemType(ItemAppHomeBottomType.MSGTYPE_GOODS.getViewType(), R.layout.t_fragment_apphome_module_7, TAppHomeGoodsViewHolder.class);
        addItemType(ItemAppHomeBottomType.MSGTYPE_NEWSS.getViewType(), R.layout.t_fragment_apphome_module_3, TAppHomeNewsLImgRTitleViewHolder.class);
        addItemType(ItemAppHomeBottomType.MSGTYPE_TIMGBTITLE.getViewType(), R.layout.t_fragment_apphome_module_1, TAppHomeNewsTImgBTitleViewHolder.class);
        addItemType(ItemAppHomeBottomType.MSGTYPE_RECOMMEND.getViewType(), R.layout.layout_home_recommend, TAppHomeRecommendViewHolder.class);
        addItemType(ItemAppHomeBottomType.MSGTYPE_RECOMMENTNEWS.getViewType(), R.layout.layout_home_recommend_news, TAppHomeNewReCommendViewHolder.class);
        // All thirteen moments types share one layout. Only the holder class decides how normal
        // and forwarded text, image, voice, video, file and link posts are drawn.
        addItemType(TItemMomentsType.VIEW_TYPE_NORMAL_TEXT.getViewType(), R.layout.item_circle_normal_app_home_new, TAppHomeMomentsNormalTextViewHolder.class);
        addItemType(TItemMomentsType.VIEW_TYPE_NORMAL_SINGLE_IMAGE.getViewType(), R.layout.item_circle_normal_app_home_new, TAppHomeMomentsNormalSingleImageViewHolder.class);
        addItemType(TItemMomentsType.VIEW_TYPE_NORMAL_VOICE.getViewType(), R.layout.item_circle_normal_app_home_new, TAppHomeMomentsNormalVoiceViewHolder.class);
        addItemType(TItemMomentsType.VIEW_TYPE_NORMAL_VIDEO.getViewType(), R.layout.item_circle_normal_app_home_new, TAppHomeMomentsNormalVideoViewHolder.class);
        addItemType(TItemMomentsType.VIEW_TYPE_NORMAL_FILE.getViewType(), R.layout.item_circle_normal_app_home_new, TAppHomeMomentsNormalFileViewHolder.class);
        addItemType(TItemMomentsType.VIEW_TYPE_NORMAL_LINK.getViewType(), R.layout.item_circle_normal_app_home_new, TAppHomeMomentsNormalLinkViewHolder.class);
        addItemType(TItemMomentsType.VIEW_TYPE_FW_TEXT.getViewType(), R.layout.item_circle_normal_app_home_new, TAppHomeMomentsForwardTextViewHolder.class);
        addItemType(TItemMomentsType.VIEW_TYPE_FW_DELETE.getViewType(), R.layout.item_circle_normal_app_home_new, TAppHomeMomentsForwardDeleteViewHolder.class);
        addItemType(TItemMomentsType.VIEW_TYPE_FW_SINGLE_IMAGE.getViewType(), R.layout.item_circle_normal_app_home_new, TAppHomeMomentsForwardSingleImageViewHolder.class);
        addItemType(TItemMomentsType.VIEW_TYPE_FW_VOICE.getViewType(), R.layout.item_circle_normal_app_home_new, TAppHomeMomentsForwardVoiceViewHolder.class);
        addItemType(TItemMomentsType.VIEW_TYPE_FW_VIDEO.getViewType(), R.layout.item_circle_normal_app_home_new, TAppHomeMomentsForwardVideoViewHolder.class);
        addItemType(TItemMomentsType.VIEW_TYPE_FW_FILE.getViewType(), R.layout.item_circle_normal_app_home_new, TAppHomeMomentsForwardFileViewHolder.class);
        addItemType(TItemMomentsType.VIEW_TYPE_FW_LINK.getViewType(), R.layout.item_circle_normal_app_home_new, TAppHomeMomentsForwardLinkViewHolder.class);
        // Ad view types are registered only when ads are enabled. getViewType checks the same flag
        // before it returns MSGTYPE_SYSTEM or MSGTYPE_H5, so with ads off those items fall back to
        // the no-data type instead of an unregistered one.
        if (!TAppConfig.ISCLOSEAD) {
            addItemType(ItemAppHomeBottomType.MSGTYPE_SYSTEM.getViewType(), R.layout.item_mainbotoom_ad, ZJUtil.TAppHomeZJAdvertViewHolder.class);
            addItemType(ItemAppHomeBottomType.MSGTYPE_H5.getViewType(), R.layout.item_mainbotoom_ad_h5, TAppHomeZJAdH5ViewHolder.class);
        }
    }

    @Override
    protected int getViewType(TAppHomeDataBean data) {
        // This default is kept whenever no rule below picks a type, for example a news item with
        // an unknown style or an ad item while ads are off.
        ItemAppHomeBottomType itemAppHomeBottomTypeFinal = ItemAppHomeBottomType.MSGTYPE_NODATA;
        // A non-empty banner list wins over msgtype. An item that carries banner data is shown as
        // a banner whatever its msgtype is; an empty or null list falls through to the msgtype
        // rules.
        if (data.getBannerDataList() != null && data.getBannerDataList().size() > 0) {
            itemAppHomeBottomTypeFinal = ItemAppHomeBottomType.MSGTYPE_BANNER;
        }else {
            if (ItemAppHomeBottomType.MSGTYPE_NEWSS.getDataType().equals(data.getMsgtype())) {
                // News items are split by style. A style equal to the NEWSS style gives
                // MSGTYPE_NEWSS, and one equal to the TIMGBTITLE style gives MSGTYPE_TIMGBTITLE.
                // Any other style, including null, because equals(null) is false, gives
                // MSGTYPE_NODATA.
                itemAppHomeBottomTypeFinal = ItemAppHomeBottomType.MSGTYPE_NEWSS.getStyle().equals(data.getStyle()) ? ItemAppHomeBottomType.MSGTYPE_NEWSS : ItemAppHomeBottomType.MSGTYPE_TIMGBTITLE.getStyle().equals(data.getStyle()) ? ItemAppHomeBottomType.MSGTYPE_TIMGBTITLE : ItemAppHomeBottomType.MSGTYPE_NODATA;
            } else if (ItemAppHomeBottomType.MSGTYPE_TIMGBTITLE.getDataType().equals(data.getMsgtype())) {
                // This data type maps straight to its layout, with no style check.
                itemAppHomeBottomTypeFinal = ItemAppHomeBottomType.MSGTYPE_TIMGBTITLE;
            } else if (ItemAppHomeBottomType.MSGTYPE_SYSTEM.getDataType().equals(data.getMsgtype())) {
                // A system ad needs ads enabled and a non-null native ad object; without either,
                // the item becomes a no-data card.
                itemAppHomeBottomTypeFinal = !TAppConfig.ISCLOSEAD && data.getZjNativeAd() != null ? ItemAppHomeBottomType.MSGTYPE_SYSTEM : ItemAppHomeBottomType.MSGTYPE_NODATA;
            }else if(ItemAppHomeBottomType.MSGTYPE_H5.getDataType().equals(data.getMsgtype())){//埋点视为h5广告
                // An H5 item also needs ZJUtil.isSupportAdH5 to return true, besides ads being
                // enabled.
                itemAppHomeBottomTypeFinal = !TAppConfig.ISCLOSEAD && ZJUtil.isSupportAdH5() ? ItemAppHomeBottomType.MSGTYPE_H5 : ItemAppHomeBottomType.MSGTYPE_NODATA;
            }else if(ItemAppHomeBottomType.MSGTYPE_RECOMMENTIMES.getDataType().equals(data.getMsgtype())){
                //朋友圈消息按内容类型选择布局
                TItemMomentsType momentsType;
                TMomentsMessage circle = data.getCircle();//朋友圈消息实体
                TMomentsMessageBody body = data.getCircle().getBody();
                // A post without a body is drawn as normal text.
                if (body == null) {
                    momentsType = TItemMomentsType.VIEW_TYPE_NORMAL_TEXT;
                } else {
                    // Bodies that are not forwards map by their own message type. Img and Mix
                    // share the single-image layout, Voice, Video, File and Link each get their
                    // own layout, and any other type is shown as normal text.
                    if (body.getMomentsMessageType() == TMomentsMessageType.Text) {
                        // An empty or null refmsgid marks an original text post. Any other value
                        // marks a forward of another post.
                        if (TextUtils.isEmpty(circle.getRefmsgid())) {
                            //普通文本
                            momentsType = TItemMomentsType.VIEW_TYPE_NORMAL_TEXT;
                        } else {
                            //转发
                            if (circle.getReference() == null) {
                                // A forward whose referenced post, or that post's body, is missing
                                // gets the deleted-forward layout.
                                momentsType = TItemMomentsType.VIEW_TYPE_FW_DELETE;
                            } else {
                                if (circle.getReference().getBody() == null) {
                                    momentsType = TItemMomentsType.VIEW_TYPE_FW_DELETE;
                                } else {
                                    // For forwards, the layout follows the referenced post's
                                    // forward message type, not the outer body's type. Img and Mix
                                    // both map to the forwarded single-image layout, and a type
                                    // not listed falls back to forwarded text.
                                    if (circle.getReference().getBody().getMomentsForwardMessageType() == TMomentsMessageType.Text) {
                                        momentsType = TItemMomentsType.VIEW_TYPE_FW_TEXT;
                                    } else if (circle.getReference().getBody().getMomentsForwardMessageType() == TMomentsMessageType.Img ||
                                            circle.getReference().getBody().getMomentsForwardMessageType() == TMomentsMessageType.Mix) {
                                        momentsType = TItemMomentsType.VIEW_TYPE_FW_SINGLE_IMAGE;
                                    } else if (circle.getReference().getBody().getMomentsForwardMessageType() == TMomentsMessageType.Voice) {
                                        momentsType = TItemMomentsType.VIEW_TYPE_FW_VOICE;
                                    } else if (circle.getReference().getBody().getMomentsForwardMessageType() == TMomentsMessageType.Video) {
                                        momentsType = TItemMomentsType.VIEW_TYPE_FW_VIDEO;
                                    } else if (circle.getReference().getBody().getMomentsForwardMessageType() == TMomentsMessageType.File) {
                                        momentsType = TItemMomentsType.VIEW_TYPE_FW_FILE;
                                    } else if (circle.getReference().getBody().getMomentsForwardMessageType() == TMomentsMessageType.Link) {
                                        momentsType = TItemMomentsType.VIEW_TYPE_FW_LINK;
                                    } else {
                                        momentsType = TItemMomentsType.VIEW_TYPE_FW_TEXT;
                                    }
                                }
                            }
                        }
                    } else if (body.getMomentsMessageType() == TMomentsMessageType.Img ||
                            body.getMomentsMessageType() == TMomentsMessageType.Mix) {
                        //单图
                        momentsType = TItemMomentsType.VIEW_TYPE_NORMAL_SINGLE_IMAGE;
                    } else if (body.getMomentsMessageType() == TMomentsMessageType.Voice) {
                        //语音
                        momentsType = TItemMomentsType.VIEW_TYPE_NORMAL_VOICE;
                    } else if (body.getMomentsMessageType() == TMomentsMessageType.Video) {
                        //视频
                        momentsType = TItemMomentsType.VIEW_TYPE_NORMAL_VIDEO;
                    } else if (body.getMomentsMessageType() == TMomentsMessageType.File) {
                        //文件
                        momentsType = TItemMomentsType.VIEW_TYPE_NORMAL_FILE;
                    } else if (body.getMomentsMessageType() == TMomentsMessageType.Link) {
                        //链接
                        momentsType = TItemMomentsType.VIEW_TYPE_NORMAL_LINK;
                    } else {
                        //普通文本
                        momentsType = TItemMomentsType.VIEW_TYPE_NORMAL_TEXT;
                    }
                }
                // Returns early because momentsType is a TItemMomentsType, not an
                // ItemAppHomeBottomType, so it cannot use the shared return at the end.
                return momentsType.getViewType();
            } else {
                // Any other msgtype is compared against the ItemAppHomeBottomType constants in
                // declaration order, and the first match is used. If nothing matches, the item
                // stays MSGTYPE_NODATA.
                for (ItemAppHomeBottomType itemAppHomeBottomType : ItemAppHomeBottomType.values()) {
                    if (!StringUtils.isEmail(itemAppHomeBottomType.getDataType()) && itemAppHomeBottomType.getDataType().equals(data.getMsgtype())) {
                        itemAppHomeBottomTypeFinal = itemAppHomeBottomType;
                        break;
                    }
                }
            }
        }
        return itemAppHomeBottomTypeFinal.getViewType();
    }

    @Override
    protected String getItemKey(TAppHomeDataBean data) {
        // The key depends only on msgtype, so all items with the same msgtype share one key. A
        // null msgtype gives "null_" through string concatenation.
        return data.getMsgtype()+"_";
    }
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public AdapterOnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public EasyFragment getCurrentEasyFragment() {
        return currentEasyFragment;
    }

    public void setCurrentEasyFragment(EasyFragment currentEasyFragment) {
        this.currentEasyFragment = currentEasyFragment;
    }
    /**
     * Returns the live cache, not a copy, so changes made through one caller are seen by every
     * other user of this adapter.
     */
    public SparseArray<Integer> getPositionsAndStates() {
        return mPositionsAndStates;
    }
}
