/*
 * Drives the moments list: each TMomentsMessage is mapped to one of several view types. These
 * cover a header, an empty page, an unknown type, and normal or forwarded text, image, voice,
 * video, file and link posts, each with its own view holder. The adapter owns one TAudioPlayer and
 * tracks which message's voice clip is playing, so that only one holder shows the playing icon at
 * a time. A Timer runs every minute while the list is attached to the window. It hands work to the
 * main thread, which counts down each post's remaining edit time and refreshes those rows with a
 * "update-time" payload. It also exposes state that the holders read, such as the click listener,
 * the name cache, the empty type and the owning activity and fragment.
 */
package com.garlafen.fragments.moments.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.bean.moments.forward.TMomentsMessageForward;
import com.garlafen.bean.moments.forward.TMomentsMessageForwardBody;
import com.garlafen.bean.moments.message.TMomentsMessageBody;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.common.ui.media.audioplayer.TAudioPlayer;
import com.garlafen.fragments.moments.holder.TMomentsBaseViewHolder;
import com.garlafen.fragments.moments.holder.TMomentsEmptyHolder;
import com.garlafen.fragments.moments.holder.TMomentsListHeaderViewHolder;
import com.garlafen.fragments.moments.holder.TMomentsNewTypeHolder;
import com.garlafen.fragments.moments.holder.forward.TMomentsForwardDeleteHolder;
import com.garlafen.fragments.moments.holder.forward.TMomentsForwardFileHolder;
import com.garlafen.fragments.moments.holder.forward.TMomentsForwardLinkHolder;
import com.garlafen.fragments.moments.holder.forward.TMomentsForwardSingleImageHolder;
import com.garlafen.fragments.moments.holder.forward.TMomentsForwardTextViewHolder;
import com.garlafen.fragments.moments.holder.forward.TMomentsForwardVideoHolder;
import com.garlafen.fragments.moments.holder.forward.TMomentsForwardVoiceHolder;
import com.garlafen.fragments.moments.holder.normal.TMomentsNormalFileHolder;
import com.garlafen.fragments.moments.holder.normal.TMomentsNormalLinkHolder;
import com.garlafen.fragments.moments.holder.normal.TMomentsNormalSingleImageHolder;
import com.garlafen.fragments.moments.holder.normal.TMomentsNormalTextViewHolder;
import com.garlafen.fragments.moments.holder.normal.TMomentsNormalVideoHolder;
import com.garlafen.fragments.moments.holder.normal.TMomentsNormalVoiceHolder;
import com.garlafen.fragments.moments.listener.TTimeAdapterClickListener;
import com.garlafen.fragments.moments.model.TItemMomentsType;
import com.garlafen.ui.recyclerview.common.adapter.TBaseMultiItemCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Describe:时光圈列表adapter
 */
public class TTimeCircleAdapter extends TBaseMultiItemCommonAdapter<TMomentsMessage, TBaseViewHolder> {

    /**
     * Cast to Activity by getCurrentActivity, so callers that use that getter must pass an
     * Activity here.
     */
    private Context mContext;
    private TTimeAdapterClickListener adapterClickListener;
    private RecyclerView recyclerView;
    private List<TMomentsMessage> mMessages;
    /**
     * Message id of the voice clip now playing, or null when nothing plays. It is set and cleared
     * together with mVoicePlayViewHolder.
     */
    private String mVoicePlayId;
    private boolean isMySelf;
    private boolean isPersonSpace;
    /**
     * Starts empty and is handed out through getShowNameCachedMap. Nothing in this adapter reads
     * or writes it.
     */
    private Map<String,String> mShowNameMaps;
    private TMomentsBaseViewHolder mVoicePlayViewHolder;
    private TAudioPlayer mAudioPalyer;
    /**
     * Both lists start empty. Only explandTv has a getter.
     */
    List<String> explandTv;
    List<String> explandFwTv;

    /**
     * Starts at 0. setEmptyType changes it, and the empty-page holder can read it through
     * getEmptyType.
     */
    private int emptyType = 0;
    private View rootView;
    EasyFragment easyFragment;

    /**
     * The view types must all be registered with addItemType in this constructor before the list
     * binds rows, because getViewType can return any of them.
     */
    public TTimeCircleAdapter(Context context, boolean isMySelf, List<TMomentsMessage> data, View v, RecyclerView recyclerView) {
        super(recyclerView,data);
        this.mContext = context;
        this.rootView = v;
        this.recyclerView = recyclerView;
        this.mMessages = data;
        explandTv = new ArrayList<>();
        explandFwTv = new ArrayList<>();
        // Ticks at once and then every 60 000 ms. The Timer is cancelled while the list is
        // detached from the window and started again when it is attached.
        startEditTimer(0);
        // Once the list has a window, the countdown follows attach and detach. Re-attaching waits
        // a full minute before the first tick. Without a RecyclerView, the constructor's timer is
        // never stopped by this listener.
        if (recyclerView != null) {
            recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    startEditTimer(1000*60);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    stopEditTimer();
                }
            });
        }
        this.isMySelf = isMySelf;
        this.mShowNameMaps = new HashMap<>();
        this.mAudioPalyer = new TAudioPlayer();
        // When a clip ends or fails to play, the playing id is cleared and the icon of the holder
        // that started it is reset. The next play call then starts fresh instead of acting as a
        // stop.
        mAudioPalyer.setAudioPlayListener(new TAudioPlayer.AudioPlayListener() {
            @Override
            public void onError() {
                mVoicePlayId = null;
                if (mVoicePlayViewHolder != null) {
                    mVoicePlayViewHolder.updateVoiceViewHolderIconStatus(false);
                }
                mVoicePlayViewHolder = null;
            }

            @Override
            public void onCompletion() {
                mVoicePlayId = null;
                if (mVoicePlayViewHolder != null) {
                    mVoicePlayViewHolder.updateVoiceViewHolderIconStatus(false);
                }
                mVoicePlayViewHolder = null;
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onPreparing() {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onSeekComplete() {

            }
        });

        // The header, the empty page and the unknown-type row each use their own layout. All post
        // types share item_circle_normal_text and differ only by holder class.
        addItemType(TItemMomentsType.VIEW_TYPE_MOMENTLIST_HEADER.getViewType(), R.layout.t_circle_top, TMomentsListHeaderViewHolder.class);
        addItemType(TItemMomentsType.VIEW_TYPE_IS_EMPTY.getViewType(), R.layout.t_nodata_new, TMomentsEmptyHolder.class);//新白板页面

        addItemType(TItemMomentsType.VIEW_TYPE_NEW_TYPE.getViewType(), R.layout.item_new_type, TMomentsNewTypeHolder.class);//非法类型

        addItemType(TItemMomentsType.VIEW_TYPE_NORMAL_TEXT.getViewType(), R.layout.item_circle_normal_text, TMomentsNormalTextViewHolder.class);//普通文本
        addItemType(TItemMomentsType.VIEW_TYPE_NORMAL_SINGLE_IMAGE.getViewType(), R.layout.item_circle_normal_text, TMomentsNormalSingleImageHolder.class);//普通单张图片
        addItemType(TItemMomentsType.VIEW_TYPE_NORMAL_VOICE.getViewType(), R.layout.item_circle_normal_text, TMomentsNormalVoiceHolder.class);//普通语音
        addItemType(TItemMomentsType.VIEW_TYPE_NORMAL_VIDEO.getViewType(), R.layout.item_circle_normal_text, TMomentsNormalVideoHolder.class);//普通视频
        addItemType(TItemMomentsType.VIEW_TYPE_NORMAL_FILE.getViewType(), R.layout.item_circle_normal_text, TMomentsNormalFileHolder.class);//普通文件
        addItemType(TItemMomentsType.VIEW_TYPE_NORMAL_LINK.getViewType(), R.layout.item_circle_normal_text, TMomentsNormalLinkHolder.class);//普通链接

        addItemType(TItemMomentsType.VIEW_TYPE_FW_TEXT.getViewType(), R.layout.item_circle_normal_text, TMomentsForwardTextViewHolder.class);//转发文本
        addItemType(TItemMomentsType.VIEW_TYPE_FW_DELETE.getViewType(), R.layout.item_circle_normal_text, TMomentsForwardDeleteHolder.class);
        addItemType(TItemMomentsType.VIEW_TYPE_FW_SINGLE_IMAGE.getViewType(), R.layout.item_circle_normal_text, TMomentsForwardSingleImageHolder.class);//转发单张图片
        addItemType(TItemMomentsType.VIEW_TYPE_FW_VOICE.getViewType(), R.layout.item_circle_normal_text, TMomentsForwardVoiceHolder.class);//转发语音
        addItemType(TItemMomentsType.VIEW_TYPE_FW_VIDEO.getViewType(), R.layout.item_circle_normal_text, TMomentsForwardVideoHolder.class);//转发视频
        addItemType(TItemMomentsType.VIEW_TYPE_FW_FILE.getViewType(), R.layout.item_circle_normal_text, TMomentsForwardFileHolder.class);//转发文件
        addItemType(TItemMomentsType.VIEW_TYPE_FW_LINK.getViewType(), R.layout.item_circle_normal_text, TMomentsForwardLinkHolder.class);//转发链接
    }


    /**
     * Only row 0 is treated as a possible header. If it carries a list header, the new cover path
     * is stored on it and only that row is rebound. Otherwise the call does nothing.
     */
    public void notifyBgCoverChanged(String coverPath){
        TMomentsMessage moments = getItem(0);
        if (moments != null && moments.getListHeader() != null){
            moments.getListHeader().setBackGroundImagePath(coverPath);
            notifyItemChanged(0);
        }
    }

    public TAudioPlayer getAudioPalyer() {
        return mAudioPalyer;
    }

    /**
     * The rules are checked in order. A list header wins first, then an empty data list, then a
     * null body, which gives the unknown-type row. Only a Text body looks at refmsgid, so a
     * forward is recognized only when the outer body is Text.
     */
    @Override
    protected int getViewType(TMomentsMessage item) {
        TItemMomentsType tItemMomentsType;
        if (item.getListHeader() != null){
            tItemMomentsType = TItemMomentsType.VIEW_TYPE_MOMENTLIST_HEADER;
        } else if (getData().size() == 0){
            tItemMomentsType = TItemMomentsType.VIEW_TYPE_IS_EMPTY;
        } else {

            TMomentsMessageBody body = item.getBody();
            if (body == null){
                tItemMomentsType = TItemMomentsType.VIEW_TYPE_NEW_TYPE;
            }else {
                switch (body.getMomentsMessageType()){
                    case Text:
                        if (StringUtil.isEmpty(item.getRefmsgid())){
                            tItemMomentsType = TItemMomentsType.VIEW_TYPE_NORMAL_TEXT;
                        }else {
                            // A forward whose reference or reference body is missing is shown with
                            // the deleted-forward holder rather than dropped.
                            TMomentsMessageForward forward = item.getReference();

                            if (forward == null){
                                tItemMomentsType = TItemMomentsType.VIEW_TYPE_FW_DELETE;
                            }else {
                                TMomentsMessageForwardBody forwardBody = forward.getBody();
                                if (forwardBody == null){
                                    tItemMomentsType = TItemMomentsType.VIEW_TYPE_FW_DELETE;
                                }else {
                                    switch (forwardBody.getMomentsForwardMessageType()){
                                        case Text:
                                            tItemMomentsType = TItemMomentsType.VIEW_TYPE_FW_TEXT;
                                            break;
                                        case Img:
                                        // Img and Mix both use the single-image holder, in
                                        // forwards just as in normal posts. An unlisted forwarded
                                        // type falls back to forwarded text.
                                        case Mix:
                                            tItemMomentsType = TItemMomentsType.VIEW_TYPE_FW_SINGLE_IMAGE;
                                            break;
                                        case Voice:
                                            tItemMomentsType = TItemMomentsType.VIEW_TYPE_FW_VOICE;
                                            break;
                                        case Video:
                                            tItemMomentsType = TItemMomentsType.VIEW_TYPE_FW_VIDEO;
                                            break;
                                        case File:
                                            tItemMomentsType = TItemMomentsType.VIEW_TYPE_FW_FILE;
                                            break;
                                        case Link:
                                            tItemMomentsType = TItemMomentsType.VIEW_TYPE_FW_LINK;
                                            break;
                                        default:
                                            tItemMomentsType = TItemMomentsType.VIEW_TYPE_FW_TEXT;
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                    case Img:
                    case Mix:
                        tItemMomentsType = TItemMomentsType.VIEW_TYPE_NORMAL_SINGLE_IMAGE;
                        break;
                    case Voice:
                        tItemMomentsType = TItemMomentsType.VIEW_TYPE_NORMAL_VOICE;
                        break;
                    case Video:
                        tItemMomentsType = TItemMomentsType.VIEW_TYPE_NORMAL_VIDEO;
                        break;
                    case File:
                        tItemMomentsType = TItemMomentsType.VIEW_TYPE_NORMAL_FILE;
                        break;
                    case Link:
                        tItemMomentsType = TItemMomentsType.VIEW_TYPE_NORMAL_LINK;
                        break;
                    // An unlisted normal type gets the unknown-type row, not a text row.
                    default:
                        tItemMomentsType = TItemMomentsType.VIEW_TYPE_NEW_TYPE;
                        break;
                }
            }
        }
        // 渲染的时候找到响应的viewHolder显示出来
        return tItemMomentsType.getViewType();
    }

    /**
     * The key joins user id, message id and refmsgid with underscores, for example 7, 42 and "9"
     * give "7_42_9". A null refmsgid becomes "null" in the key, so a post and its forward with the
     * same message id still get different keys.
     */
    @Override
    protected String getItemKey(TMomentsMessage item) {
        return item.getUserId()+"_"+item.getMessageId()+"_"+item.getRefmsgid();
    }


    public TTimeAdapterClickListener getAdapterClickListener() {
        return adapterClickListener;
    }

    public void addAdapterClickListener(TTimeAdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Plays or stops the voice clip for a holder. If nothing plays, it starts this clip. If this
     * message is already playing, it stops it. If another message is playing, it stops that one,
     * resets its icon and starts this one.
     */
    public void play(TMomentsBaseViewHolder holder, TMomentsMessage message){
        //播放语音
        String absoluteAudioPath ="";
        // A post with a refmsgid plays the clip of the message it references, not its own.
        if (StringUtil.isEmpty(message.getRefmsgid())){
            absoluteAudioPath = message.getFirstAudio();
        }else {
            absoluteAudioPath = message.getReference().getFirstAudio();
        }

        if (mVoicePlayId == null) {
            try {
                mAudioPalyer.play(absoluteAudioPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVoicePlayId = message.getMessageId();
            holder.updateVoiceViewHolderIconStatus(true);
            mVoicePlayViewHolder = holder;
        } else {
            // Matching is done by message id. Tapping the same post twice is a toggle, even if the
            // holder passed the second time is a different object.
            if (mVoicePlayId.equals(message.getMessageId())) {
                mAudioPalyer.stop();
                mVoicePlayId = null;
                holder.updateVoiceViewHolderIconStatus(false);
                mVoicePlayViewHolder = null;
            } else {
                mAudioPalyer.stop();
                mVoicePlayId = null;
                if (mVoicePlayViewHolder != null) {
                    mVoicePlayViewHolder.updateVoiceViewHolderIconStatus(false);
                }
                try {
                    mAudioPalyer.play(absoluteAudioPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mVoicePlayId = message.getMessageId();
                mVoicePlayViewHolder = holder;
                holder.updateVoiceViewHolderIconStatus(true);
            }
        }
    }

    /**
     *
     * 排序&刷新数据
     */
    public void reSortsData(){
        // Sorts by the natural order of TMomentsMessage, which must be Comparable, and then
        // rebinds every row.
        Collections.sort(getData());
        notifyDataSetChanged();
    }


    /**
     * 删除收藏
     */
    public void deleteCollection(final int position){
        // Position indexes mMessages. The row is removed, and all rows rebound, only after the
        // server confirms the delete. A failure leaves the list as it was and shows the server's
        // message.
        final TMomentsMessage item = mMessages.get(position);
        if (item==null){
            return;
        }
        TServiceUserHelper.getInstance(MyApplication.getContext()).deleteCollect(item.getEmojiId(), new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()){
                    mMessages.remove(position);
                    notifyDataSetChanged();
                }else {
                    ToastUtil.showToast(MyApplication.getContext(),response.getReturnmsg());
                }
            }
        });
    }

    public Map<String, String> getShowNameCachedMap() {
        return mShowNameMaps;
    }

    /**
     * Non-null only while a countdown is scheduled. A null value is what allows startEditTimer to
     * create a new one.
     */
    private Timer mEditTimer;

    /**
     * Does nothing if a timer already exists, so repeated attach events never stack timers. The
     * delay sets the first tick only; later ticks always come every 60 000 ms.
     */
    private void startEditTimer(long delay) {
        if (mEditTimer != null) {
            return;
        }
        mEditTimer = new Timer();
        mEditTimer.schedule(new MyTask(),delay,1000*60);
    }

    /**
     * Cancel stops future ticks, and clearing the field lets the next attach schedule a new Timer.
     */
    private void stopEditTimer() {
        if (mEditTimer != null) {
            mEditTimer.cancel();
            mEditTimer = null;
        }
    }

    /**
     * Each tick runs twice: once on the Timer thread, where it only reposts itself, and once on
     * the main thread, where it does the work.
     */
    class MyTask extends TimerTask{
        @Override
        public void run() {
            // The Timer thread only hands this task to the main thread, where the list and the
            // edit times are also changed.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mHandler.post(this);
                return;
            }
            if (mMessages.isEmpty()){
                return;
            }
            for (int index = 0,len = mMessages.size();index<len;index++){
                TMomentsMessage message = mMessages.get(index);
                // Only posts with time left and no reference count down. Each tick takes 60 off,
                // to match the one-minute period. A value of 90 becomes 30 and then -30, after
                // which it is no longer touched.
                if (message.getEditTimeRemaining() > 0 && message.getReference() == null){
                    message.setEditTimeRemaining(message.getEditTimeRemaining()-60);
                    // The list index is sent to the handler as arg1 with what 1.
                    Message message1 = mHandler.obtainMessage(1);
                    message1.arg1 = index;
                    mHandler.sendMessage(message1);
                }

            }
        }
    }

    /**
     * Bound to the main looper, so both the reposted task and the row refreshes run on the UI
     * thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what ==1){
                // The list index is moved up by one to become the adapter position, so message
                // index 2 refreshes row 3. The payload lets holders redraw just the time instead
                // of the whole row.
                notifyItemChanged(msg.arg1+1,"update-time");
            }
        }
    };

    public List<String> getExplandTv() {
        return explandTv;
    }

    public String getVoicePlayId() {
        return mVoicePlayId;
    }

    /**
     * The type is always stored, but row 1, where the empty page is expected, is redrawn only when
     * there are no messages.
     */
    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
        if (mMessages.size() == 0) {
            notifyItemChanged(1);
        }
    }

    public int getEmptyType() {
        return emptyType;
    }

    public void setIsPersonSpace(boolean isPersonSpace) {
        this.isPersonSpace = isPersonSpace;
    }

    public boolean isPersonSpace() {
        return isPersonSpace;
    }

    public boolean isMySelf() {
        return isMySelf;
    }

    public Activity getCurrentActivity(){
        return (Activity) mContext;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setEasyFragment(EasyFragment easyFragment) {
        this.easyFragment = easyFragment;
    }

    public EasyFragment getCurrentEasyFragment() {
        return easyFragment;
    }
}
