package com.zenbevel.ichat.ui.circle.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.bean.MediaDataTypeBean;

import java.util.List;

/**
 * Drag handling of the media grid of a new moment: a media cell can be dragged onto another
 * media cell (not onto the "add" cell), which reorders the list; the listener hears when a drag
 * starts and ends and gets the new order.
 */
public class MyCallBack extends ItemTouchHelper.Callback {

    public interface DragListener {
        void deleteState(boolean isDelete);

        void dragState(boolean isStart);

        void clearView();

        void setNewPositionList(List<MediaDataTypeBean> list);
    }

    private final SendTimeAdapter mAdapter;
    private final List<MediaDataTypeBean> mPhotoList;
    private final List<MediaDataTypeBean> mOriginList;
    private DragListener mDragListener;
    private boolean mMoved;

    /**
     * photoList is the adapter's list; originList the list whose new order is reported (the same
     * list in the editor).
     */
    public MyCallBack(SendTimeAdapter adapter, List<MediaDataTypeBean> photoList, List<MediaDataTypeBean> originList) {
        mAdapter = adapter;
        mPhotoList = photoList;
        mOriginList = originList;
    }

    public void setDragListener(DragListener dragListener) {
        mDragListener = dragListener;
    }

    private boolean isMedia(int position) {
        return position >= 0 && position < mPhotoList.size();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (!isMedia(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (!isMedia(from) || !isMedia(to)) {
            return false;
        }
        mAdapter.move(from, to);
        mMoved = true;
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && mDragListener != null) {
            mDragListener.dragState(true);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (mDragListener != null) {
            mDragListener.dragState(false);
            mDragListener.clearView();
            if (mMoved) {
                mDragListener.setNewPositionList(mOriginList);
            }
        }
        mMoved = false;
    }
}
