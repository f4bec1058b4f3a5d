/*
 * Adapts a list of search news items into rows of two layouts, choosing the layout for each item
 * from its style string and binding it with that layout's holder class. The fragment passed to the
 * constructor is kept so holders can reach it through getEasyFragment. The model string decides
 * whether the list is cut to a short preview or shown in full.
 */
package com.garlafen.fragments.searchhome.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.data.HomeSearchData;
import com.garlafen.fragments.apphome.model.ItemAppHomeBottomType;
import com.garlafen.fragments.searchhome.holder.TSearchHomeNewsLImgRTitleViewHolder;
import com.garlafen.fragments.searchhome.holder.TSearchHomeNewsTImgBTitleViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.TBaseMultiItemCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

import java.util.List;

public class TnewsAdapter extends TBaseMultiItemCommonAdapter<HomeSearchData.NewsList, TBaseViewHolder> {
    private final Context context;
    private final EasyFragment easyFragment;
    private String model;
    private String searchWord;

    public TnewsAdapter(Context context, EasyFragment easyFragment, RecyclerView recyclerView, List<HomeSearchData.NewsList> datas) {
        super(recyclerView, datas);
        this.context = context;
        this.easyFragment = easyFragment;
        // Each view type is paired with a layout and a holder class, so getViewType below has to
        // return one of these two codes for a row to be built.
        addItemType(ItemAppHomeBottomType.MSGTYPE_NEWSS.getViewType(), R.layout.t_fragment_apphome_module_3, TSearchHomeNewsLImgRTitleViewHolder.class);
        addItemType(ItemAppHomeBottomType.MSGTYPE_TIMGBTITLE.getViewType(), R.layout.t_fragment_apphome_module_1, TSearchHomeNewsTImgBTitleViewHolder.class);
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public EasyFragment getEasyFragment() {
        return easyFragment;
    }

    public void setKeyWord(String word) {
        this.searchWord = word;
    }

    @Override
    public int getItemCount() {
        // An empty or null model caps the count at three as a preview, so five items show three; a
        // set model shows every item, and null data counts as zero.
        if (TextUtils.isEmpty(model))
            return Math.min(this.getData() != null ? this.getData().size() : 0, 3);
        else
            return this.getData() != null ? this.getData().size() : 0;
    }

    @Override
    protected int getViewType(HomeSearchData.NewsList item) {
        // A missing style falls back to the left-image row; any style other than the two known
        // names returns 0.
        if (TextUtils.isEmpty(item.getStyle())){
            return  ItemAppHomeBottomType.MSGTYPE_NEWSS.getViewType();
        }else {
            if (item.getStyle().equals("limgrtitle")){
                return ItemAppHomeBottomType.MSGTYPE_NEWSS.getViewType();
            }else if (item.getStyle().equals("timgbtitle")){
                return ItemAppHomeBottomType.MSGTYPE_TIMGBTITLE.getViewType();
            }
        }
        return 0;
    }


    @Override
    protected String getItemKey(HomeSearchData.NewsList newss) {
        // The key joins style and title, so two items with equal style and title share a key, and
        // a null style becomes the text null by string concatenation.
        return newss.getStyle() + "_" + newss.getTitle();
    }

}
