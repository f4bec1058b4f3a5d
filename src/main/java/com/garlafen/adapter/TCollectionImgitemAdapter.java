/*
 * Shows a user's collected pictures and videos as a four-column grid of square cells in a
 * RecyclerView. Binding shows a picture directly; for a video it shows the duration label and a
 * cover, taken from the stored cover URL or, when there is none, from a frame read from the video
 * on a background thread. A long press opens a popup to forward, delete or start multi-selection.
 * Delete asks for confirmation and removes the item only after the server agrees. In multi-select
 * mode each cell shows a checkbox whose state is kept on the item and in selectCollectionDataList,
 * and is reported to the item-select listener.
 */
package com.garlafen.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.utils.GsonTools;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ChatTextClickData;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.listeners.ItemSelectListener;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.message.InstantMessageActivity;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.CollectClickPpWindow;
import com.garlafen.bean.CollectionData;
import com.garlafen.bean.OperateSelectBean;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.common.third.download.TDownloadProvider;
import com.garlafen.common.third.download.listener.TDownloadVideoListener;
import com.garlafen.ui.dialog.SingleBottomDialog;
import com.garlafen.ui.jzvideo.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class TCollectionImgitemAdapter extends RecyclerView.Adapter<TCollectionImgitemAdapter.ViewHolder>  {

    /**
     * Its child fragment manager hosts the delete confirmation dialog.
     */
    private final EasyFragment easyFragment;

    private Context mContext;
    private List<CollectionData> collectionDataList;
    /**
     * Parent adapter, told when multi-selection is switched on from the popup.
     */
    private final TImgCollectionAdapter tImgCollectionAdapter;
    /**
     * When non-empty, long presses are consumed without opening the popup.
     */
    private final String toUserId;
    /**
     * Whether checkboxes are shown; it is set by setMultipleChoice or by the popup's multi-select
     * option.
     */
    private boolean isOpenMultipleChoice;
    /**
     * Items ticked while multi-selecting, added and removed as their boxes change.
     */
    private List<CollectionData> selectCollectionDataList;

    public TCollectionImgitemAdapter(Context mContext, EasyFragment easyFragment, TImgCollectionAdapter tImgCollectionAdapter, String toUserId) {
        this.mContext = mContext;
        this.toUserId = toUserId;
        this.easyFragment = easyFragment;
        this.tImgCollectionAdapter = tImgCollectionAdapter;
        this.collectionDataList = new ArrayList<>();
        this.selectCollectionDataList = new ArrayList<>();
    }

    public void setMultipleChoice(boolean openMultipleChoice) {
        isOpenMultipleChoice = openMultipleChoice;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_photo_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull TCollectionImgitemAdapter.ViewHolder holder, int position) {
        // The item is stored on the holder so that the background frame loader can tell whether
        // the cell still shows it.
        CollectionData collectionData = collectionDataList.get(position);
        holder.boundData = collectionData;

        ViewGroup.LayoutParams layoutParams =   holder.ll_root.getLayoutParams();
        // Square cell side: screen width minus a 10.5 dp margin, divided by four with integer
        // division; for a 1080 px screen and a 32 px margin, (1080 - 32) / 4 = 262 px.
        layoutParams.width =  layoutParams.height = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(10.5f)) / 4;
        holder.ll_root.setLayoutParams(layoutParams);

        // Type 1 is a picture; every other type is shown as a video with its duration.
        if (collectionData.getType() == 1) {
            holder.img_photo.setVisibility(View.VISIBLE);
            holder.img_video_shadow.setVisibility(View.GONE);
            holder.ll_video_timelength.setVisibility(View.GONE);
            showContentWithImageType(collectionData.getCollectImgUrl(), holder.img_photo);
        } else {
            holder.tv_video_timelength.setText(TimeUtils.convertSecondsToTimeFormat(collectionData.getTimeLen()));
            holder.ll_video_timelength.setVisibility(View.VISIBLE);
            holder.img_video_shadow.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(collectionData.getExtBody())) {
                // Cancels any Glide load still aimed at this recycled view, so that it cannot
                // replace the placeholder or the frame set below.
                Glide.with(mContext).clear(holder.img_photo);
                holder.img_photo.setImageResource(R.drawable.default_img);
                // Reading a frame can be slow, so it runs on a new thread and the result is posted
                // to the UI thread; mContext must be an Activity for that cast.
                new Thread(() -> {
                    try {
                        Bitmap bitmap = getFirstFrameFromVideoUrl(collectionData.getVideoPath());

                        if (bitmap != null) {
                            ((Activity) mContext).runOnUiThread(() -> {
                                // The holder may have been rebound to another item in the
                                // meantime; the frame is then dropped rather than shown in the
                                // wrong cell.
                                if (holder.boundData == collectionData) {
                                    holder.img_photo.setImageBitmap(bitmap);
                                }

                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            } else {
                Glide.with(mContext)
                        .load(collectionData.getExtBody())
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img)
                        .into(holder.img_photo);
            }
        }
        // Reports the position captured at bind time; the full refresh after a removal keeps it
        // current.
        holder.img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onItemClickListener(position);
            }
        });
        holder.img_photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses are always consumed; the popup opens only when no target user is
                // set and multi-selection is off.
                if (!TextUtils.isEmpty(toUserId)) {
                    return true;
                }
                if (isOpenMultipleChoice)
                    return true;

                showPpWindow(holder.img_photo, position, collectionData);
                return true;
            }
        });

        // The old listener is removed first, so restoring the checked state for this item does not
        // fire it and change the selection.
        holder.check_box.setOnCheckedChangeListener(null);
        if (isOpenMultipleChoice) {
            holder.check_box.setVisibility(View.VISIBLE);
            if (collectionData.isOpenMultipleChoice()) {
                holder.check_box.setChecked(true);
            } else {
                holder.check_box.setChecked(false);
            }
        } else {
            holder.check_box.setVisibility(View.GONE);
            holder.check_box.setChecked(false);
        }
        holder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking adds the item to the selection, tells the listener and marks the item so
                // the tick survives rebinding; unticking undoes all three. The listener must have
                // been set through addSelectListener before a box is toggled, since it is called
                // without a null check.
                if (isChecked) {
                    selectCollectionDataList.add(collectionData);
                    itemSelectListener.onSelect(position, "");
                    collectionData.setOpenMultipleChoice(true);
                } else {
                    selectCollectionDataList.remove(collectionData);
                    itemSelectListener.onUnSelect(position);
                    collectionData.setOpenMultipleChoice(false);
                }
            }
        });
    }

    /***
     * 把视频地址加载成图片
     * @param videoUrl 视频地址
     * @return 视频帧，失败时为 null
     */
    public Bitmap getFirstFrameFromVideoUrl(String videoUrl) {
        // A time of -1 is negative, so the retriever may return any frame it considers
        // representative. Any failure, such as an unreadable source, yields null, and the
        // retriever is released in every case, ignoring errors from release itself. The call
        // blocks while reading, so callers run it off the UI thread.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl);
            return retriever.getFrameAtTime(-1);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Opens the long-press popup on the cell. Forward sends the item on as a chat message, and
     * delete asks for confirmation. Multi-select turns on checkboxes here and in the parent
     * adapter, then rebinds every cell so the boxes appear.
     */
    private void showPpWindow(View view, int position, CollectionData collectionData) {
        CollectClickPpWindow chatTextClickPpWindow = new CollectClickPpWindow(mContext, new CollectClickPpWindow.ChatTextClickListener() {
            @Override
            public void clickType(ChatTextClickData.ClickEnum clickType) {
                if (clickType == ChatTextClickData.ClickEnum.forward) {
                    share(collectionData.convertToChatMessage());
                } else if (clickType == ChatTextClickData.ClickEnum.delete) {
                    showDeleteDialog(position, collectionData);
                } else if (clickType == ChatTextClickData.ClickEnum.mutilSelect) {
                    isOpenMultipleChoice = true;
                    tImgCollectionAdapter.setOpenMultipleChoice(true);
                    notifyDataSetChanged();
                }
            }
        }, collectionData.convertToChatMessage(), null, false, false, 1);
        chatTextClickPpWindow.showWindow(view);
    }

    /**
     * Marks the converted message as already uploaded and not a group message, then opens the chat
     * screen with it serialised to JSON alongside the "reply_collection" argument.
     */
    private void share(ChatMessage chatMessage) {
        chatMessage.setHasUploaded(true);
        chatMessage.setGroup(false);
        InstantMessageActivity.start(mContext, "reply_collection", GsonTools.gsonString(chatMessage));
    }


    /**
     * Bottom dialog with two options; tapping the second (index 1) starts deletion, while the
     * first option or cancel only closes it.
     */
    private void showDeleteDialog(int position, CollectionData collectionData) {

        ArrayList<OperateSelectBean> operateSelectBeans = new ArrayList<>();
        operateSelectBeans.add(new OperateSelectBean(InternationalizationHelper.getString("A02_07_21"), false, R.color.t_color_757575));
        operateSelectBeans.add(new OperateSelectBean(InternationalizationHelper.getString("A05_01_L004"), false, R.color.t_color_DE202A));

        SingleBottomDialog singleBottomDialog = new SingleBottomDialog(operateSelectBeans, mContext, true);
        singleBottomDialog.setSingleConfirmDialogInter(new SingleBottomDialog.SingleBottomDialogListener() {
            @Override
            public void cancel() {
                singleBottomDialog.dismiss();
            }

            @Override
            public void click(String content, int index) {
                if (index != 0) {
                    startDeleteCollectd(position, collectionData);
                }
                singleBottomDialog.dismiss();
            }
        });
        singleBottomDialog.show(easyFragment.getChildFragmentManager(), "TCollectionImgItemAdapter");
    }


    /**
     * The item is removed only after the server reports success, looked up by the item itself.
     * On failure the server message is shown instead.
     */
    private void startDeleteCollectd(int positionChild, CollectionData collectionData) {
        // The server call is keyed by the item's emoji id; the full refresh afterwards rebinds
        // every cell so that positions captured in click listeners match the shortened list.
        TServiceUserHelper.getInstance(MyApplication.getContext()).deleteCollect(collectionData.getEmojiId(), new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    collectionDataList.remove(collectionData);
                    notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(MyApplication.getContext(), response.getReturnmsg());
                }
            }
        });
    }



    /**
     * 加载普通图片
     */
    private void showContentWithImageType(String localPath, ImageView viewholder) {
        // An empty path clears the image so that a recycled cell does not keep a previous item's
        // picture; otherwise Glide loads it center-cropped with the default placeholder.
        if (!TextUtils.isEmpty(localPath)) {  //加载网络或者本地图片
            Glide.with(mContext)
                    .load(localPath)
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_img))
                    .into(viewholder);
        } else {
            viewholder.setImageBitmap(null);
        }
    }


    @Override
    public int getItemCount() {
        return collectionDataList.size();
    }

    /**
     * Keeps the given list object itself and sends no change notification, so callers refresh the
     * adapter after setting data.
     */
    public void setData(List<CollectionData> listData) {
        collectionDataList = listData;
    }


    /**
     * Caches the cell's views and the item last bound to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout ll_root;      //根布局
        private ImageView img_photo;   //图像
        private ImageView img_video_shadow;   //视频的阴影
        private TextView tv_video_timelength;   //视频时长
        private LinearLayout ll_video_timelength;
        private CheckBox check_box;
        private CollectionData boundData;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_root = itemView.findViewById(R.id.ll_root);
            img_photo = itemView.findViewById(R.id.img_photo);
            img_video_shadow = itemView.findViewById(R.id.img_video_shadow);
            tv_video_timelength = itemView.findViewById(R.id.tv_video_timelength);
            ll_video_timelength = itemView.findViewById(R.id.ll_video_timelength);
            check_box = itemView.findViewById(R.id.check_box);
        }
    }

    /***************************************** 视频操作 *******************************************/
    private void downLoadVideo(CollectionData collectionData, JCVideoPlayerStandard viewholder, int id) {
        // Tags the player with the message id, then queues a download of the item's content; once
        // it finishes, the player is set up with the local file path.
        viewholder.setTag(collectionData.getMsgId());
        TDownloadProvider.getInstance().addDownload(collectionData.getContent(), new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {
            @Override
            public void loadVideoSuccess(String localPath, int id) {
                viewholder.setUp(localPath, 0, "");
            }
        }, id));
    }


    /**
     * Listener for taps on a cell's image; taps are ignored while none is set.
     */
    public void setClickListener(AdapterOnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private AdapterOnItemClickListener clickListener;

    /**
     * Must be called before multi-selection is used, since checkbox changes call this listener
     * directly.
     */
    public void addSelectListener(ItemSelectListener itemSelectListener) {

        this.itemSelectListener = itemSelectListener;
    }

    private ItemSelectListener itemSelectListener;
}
