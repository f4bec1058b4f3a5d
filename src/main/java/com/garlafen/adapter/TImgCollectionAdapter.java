/*
 * Shows collected items in a vertical list of titled sections, where each row holds a 4-column
 * grid driven by a nested TCollectionImgitemAdapter. The data is a map from section title to
 * items, and titleList supplies the row order, so setDatas and setTitleDatas must be given
 * matching contents. When the map is empty, a single placeholder row is shown instead. Grid
 * selections flow up through the nested adapter's callbacks into selectCollectionDataList and on
 * to the registered ItemSelectListener, tagged with the row position. Toggling multi-choice
 * rebinds every row and broadcasts a CollectMultiChoiceEvent.
 */
package com.garlafen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.event.CollectMultiChoiceEvent;
import com.zenbevel.ichat.listeners.ItemSelectListener;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.bean.CollectionData;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.third.download.downloader.BaseMediaDowloader;
import com.garlafen.common.third.download.result.TDownloadFailReason;
import com.garlafen.common.third.download.result.TDownloadFailType;
import com.garlafen.common.ui.TFontSizeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.GridSpacingItemDecoration;

public class TImgCollectionAdapter extends RecyclerView.Adapter implements BaseMediaDowloader.MediaLoadSuccessListener {
    public final static int VIEW_TYPE_EMPTY = -1;
    public final static int VIEW_TYPE_IMG = 0;
    private Context mContext;
    private String toUserId;
    private Map<String, List<CollectionData>> mMessages;//只管理数据，不管理显示。
    /**
     * Row order: row i shows the title at titleList index i and the items mapped to that title.
     */
    private List<String> titleList;
    /**
     * Serves three roles: the view type of data rows, the selector for the placeholder content,
     * and the tag sent with CollectMultiChoiceEvent.
     */
    private int type;
    /**
     * Items currently ticked across all sections; filled and emptied by the nested adapters'
     * select callbacks.
     */
    private List<CollectionData> selectCollectionDataList;
    private AdapterOnItemClickListener clickListener;
    private ItemSelectListener itemSelectListener;

    public void setClickListener(AdapterOnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private EasyFragment easyFragment;

    public void setEasyFragment(EasyFragment easyFragment) {
        this.easyFragment = easyFragment;
    }

    private boolean isOpenMultipleChoice;//是否开启批量处理

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_photo, parent, false);
                TFontSizeUtil.onReSizeFontSizeWithView(view);
                return new PhotoVideoViewholder(view);
            case VIEW_TYPE_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_nodata_collect, parent, false);
                TFontSizeUtil.onReSizeFontSizeWithView(view);
                return new NoDataViewHolder(view);
        }
        return null;
    }

    /**
     * 设置选中监听
     *
     * @param selectListener
     */
    public void addSelectListener(ItemSelectListener selectListener) {
        this.itemSelectListener = selectListener;
    }

    /**
     * All collections start empty, so until setDatas is called the adapter shows exactly one
     * placeholder row.
     */
    public TImgCollectionAdapter(Context context, int type, String toUserId) {
        this.mContext = context;
        this.type = type;
        this.toUserId = toUserId;
        mMessages = new HashMap<>();
        titleList = new ArrayList<>();
        selectCollectionDataList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positionOld) {
        switch (getItemViewType(positionOld)) {
            case VIEW_TYPE_EMPTY:
                NoDataViewHolder Viewholder1 = (NoDataViewHolder) holder;
                // Types 0 to 3 all set the same image and text; any other type leaves the
                // placeholder as inflated.
                if (type == 0) {
                    Viewholder1.img_nodata.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_no_collect_img));
                    Viewholder1.tv_nodata2.setText(InternationalizationHelper.getString("A04_01_72"));
                } else if (type == 1) {
                    Viewholder1.img_nodata.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_no_collect_img));
                    Viewholder1.tv_nodata2.setText(InternationalizationHelper.getString("A04_01_72"));
                } else if (type == 2) {
                    Viewholder1.img_nodata.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_no_collect_img));
                    Viewholder1.tv_nodata2.setText(InternationalizationHelper.getString("A04_01_72"));
                } else if (type == 3) {
                    Viewholder1.img_nodata.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.t_no_collect_img));
                    Viewholder1.tv_nodata2.setText(InternationalizationHelper.getString("A04_01_72"));
                }
                break;
            case VIEW_TYPE_IMG:
                PhotoVideoViewholder viewholder = (PhotoVideoViewholder) holder;
                // Assumes titleList has at least as many entries as the map, because getItemCount
                // counts the map but this line indexes titleList.
                viewholder.tv_title.setText(titleList.get(positionOld));
                // Layout manager and nested adapter are created again on each bind of the row;
                // spacing is added only once per row view.
                viewholder.grid_view.setLayoutManager(new GridLayoutManager(mContext, 4));
                if (viewholder.grid_view.getItemDecorationCount() == 0) {
                    int spacingInPixels = ScreenUtil.dip2px(1.5f);
                    GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(4, spacingInPixels, true);
                    viewholder.grid_view.addItemDecoration(decoration);
                }
                final TCollectionImgitemAdapter imgitemAdapter = new TCollectionImgitemAdapter(mContext, easyFragment, this, toUserId);
                viewholder.grid_view.setAdapter(imgitemAdapter);
                // Looks up this row's items by its title; a title missing from the map passes null
                // to the nested adapter.
                imgitemAdapter.setData(mMessages.get(titleList.get(positionOld)));
                // This is how setOpenMultipleChoice reaches each grid: its notifyDataSetChanged
                // rebinds the row, and the flag is copied here.
                imgitemAdapter.setMultipleChoice(isOpenMultipleChoice);
                imgitemAdapter.addSelectListener(new ItemSelectListener() {
                    @Override
                    public void onSelect(int childPosition, String etc) {
                        //section  +
                        selectCollectionDataList.add(mMessages.get(titleList.get(positionOld)).get(childPosition));
                        // Requires addSelectListener to have been called before any selection,
                        // since this call is made without a null check.
                        itemSelectListener.onSelect(positionOld, childPosition, "");
                    }

                    @Override
                    public void onUnSelect(int childPosition) {
                        //section  -
                        selectCollectionDataList.remove(mMessages.get(titleList.get(positionOld)).get(childPosition));
                        itemSelectListener.onUnSelect(positionOld, childPosition);
                    }
                });
                imgitemAdapter.setClickListener(new AdapterOnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position) {
                        if (clickListener != null) {
                            // Reports both the section row and the tapped position within that
                            // section's grid.
                            clickListener.onItemClickListener(positionOld, position);
                        }
                    }

                    @Override
                    public void onItemLongClickListener(int position) {

                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a non-empty map, every row reports the adapter's type; for example, type 0 with 3
        // titles gives 3 rows of view type 0, and an empty map gives one row of view type -1.
        if (mMessages.size() > 0) {
            return type;
        } else {
            return VIEW_TYPE_EMPTY;
        }
    }

    @Override
    public int getItemCount() {
        if (mMessages.size() > 0) {
            // One row per map entry; the 1 returned below is the placeholder row.
            return mMessages.size();
        }
        return 1;
    }


    public void setDatas(Map<String, List<CollectionData>> messages) {
        // Stores the caller's map itself, so later changes the caller makes to it show up on the
        // next rebind.
        mMessages = messages;
        notifyDataSetChanged();
    }

    public void setTitleDatas(List<String> titles) {
        titleList = titles;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void loadImageSuccess(ImageView view, Bitmap bitmap, ChatMessage message) {
    }

    /**
     * Only redraws; the caller must already have removed the deleted items from the map.
     */
    public void deleteSuccess() {
        notifyDataSetChanged();
    }

    @Override
    public void loadVideoSuccess(Object view, String uri, ChatMessage message) {

    }

    @Override
    public void loadGifSuccess() {
    }

    @Override
    public void loadFileSuccess(Object view, ChatMessage message, String uri) {

    }

    @Override
    public void loadVoiceFiled(String messageId, TDownloadFailReason failReason) {
        // Only an IO_ERROR failure shows a toast; other failure types are ignored.
        if (failReason.getType() == TDownloadFailType.IO_ERROR) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_04_L269"));
        }
    }

    @Override
    public void loadVoiceSuccess(Object file, int messageId, ChatMessage message, String filePath) {

    }


    class PhotoVideoViewholder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private RecyclerView grid_view;

        public PhotoVideoViewholder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            grid_view = (RecyclerView) itemView.findViewById(R.id.grid_view);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_nodata1;
        private final TextView tv_nodata2;
        private final ImageView img_nodata;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            tv_nodata1 = itemView.findViewById(R.id.tv_nodata1);
            tv_nodata2 = itemView.findViewById(R.id.tv_nodata2);
            img_nodata = itemView.findViewById(R.id.img_nodata);
        }
    }

    public void setOpenMultipleChoice(boolean flag) {
        this.isOpenMultipleChoice = flag;
        notifyDataSetChanged();
        // Posts to the default EventBus after the rebind is requested, carrying this adapter's
        // type and the new flag.
        EventBus.getDefault().post(new CollectMultiChoiceEvent(type, flag));
    }

    /**
     * 获取选中数据
     */
    public List<CollectionData> getSelectData() {
        // Returns the live list, so changes the caller makes alter the adapter's selection state.
        return selectCollectionDataList;
    }


    public void clearSelectData() {
        if (selectCollectionDataList != null) {
            selectCollectionDataList.clear();
        }
        if (itemSelectListener != null) {
            // Row -1 matches no real row and signals that the whole selection was cleared.
            itemSelectListener.onUnSelect(-1, 0);
        }
    }


}
