/*
 * Shows one page of a gift picker as a four-column grid. newInstance stores the page index, page
 * count and gift list in the fragment arguments, and onCreateView reads them back to build a
 * GiftAdapter. Gift clicks are passed on to the GiftDialogFragmentListner. The owner then calls
 * setSelectPOsition on the pages so that only the matching page highlights or clears a gift.
 */
package com.zenbevel.ichat.module.ichatlive.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.module.ichatlive.beans.SendGift;
import com.zenbevel.ichat.module.ichatlive.ui.adapter.GiftAdapter;
import com.zenbevel.ichat.view.rv.ItemDivider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GiftFragment extends Fragment {

    private int giftId;
    private int type;
    private int pageCount;
    private GiftAdapter adapter;
    private ArrayList<SendGift> giftList;

    private GiftDialogFragmentListner giftDialogFragmentListner;

    /**
     * The position is stored under the "type" key, so the type field ends up holding this page's
     * index. The list travels as a Serializable inside the Bundle.
     */
    public static GiftFragment newInstance(int position, int pageCount, ArrayList<SendGift> infoList) {
        GiftFragment fragment = new GiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        bundle.putInt("pageCount", pageCount);
        bundle.putSerializable("giftList", infoList);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setGiftDialogFragmentListner(GiftDialogFragmentListner giftDialogFragmentListner) {
        this.giftDialogFragmentListner = giftDialogFragmentListner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read again each time the view is created, so the grid is rebuilt from the
        // list passed to newInstance.
        type = getArguments().getInt("type");
        pageCount = getArguments().getInt("pageCount");
        giftList = (ArrayList<SendGift>) getArguments().getSerializable("giftList");

        View view = inflater.inflate(R.layout.dialog_gift_item, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rc_gift);
        // Clicks go straight to giftDialogFragmentListner, so the setter must be called before the
        // user can tap a gift.
        adapter = new GiftAdapter(getContext(), new GiftAdapter.GiftAdapterOnItemClickListener() {
            @Override
            public void onItemViewClickListener(int position, int giftID, int type, SendGift sendGift) {
                giftDialogFragmentListner.selectGiftEvent(position, giftID, type, sendGift);
            }
        }, type);
        recyclerView.addItemDecoration(new ItemDivider().setDividerWith(15).setDividerColor(getResources().getColor(R.color.transparent)));
        recyclerView.setAdapter(adapter);
        // Four columns, so a page of 8 gifts shows as two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter.setData(giftList);
        return view;
    }


    /**
     * Every page receives this call and compares its own index with both page numbers. For
     * example, moving from page 0 position 3 to page 1 position 2 makes page 1 select and page 0
     * unselect. When both are the same page, the select runs before the unselect. The adapter
     * exists only after onCreateView.
     */
    public void setSelectPOsition(int selectPosition, int selectId, int selectPage, int selectOldPage, int selectOldPosition) {
        if (type == selectPage) {
            adapter.selectGiftId(selectId, selectPosition);
        }
        if (type == selectOldPage) {
            adapter.unSelectGiftId(selectId, selectOldPosition);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Implemented by the dialog that owns the pages to learn which gift, at which position and on
     * which page, was picked.
     */
    public interface GiftDialogFragmentListner {
        void selectGiftEvent(int position, int giftId, int type, SendGift sendGift);
    }
}
