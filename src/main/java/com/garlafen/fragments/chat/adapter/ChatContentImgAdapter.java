/*
 * setData copies the messages and trims the selection to the new data, and setMode rebinds every
 * cell so check boxes appear or hide. Each cell is built in code as a square frame that holds a
 * picture, a centred play icon and a corner check box. onBindViewHolder restores the check state
 * from the selected list and then attaches listeners. Those listeners edit that list directly, so
 * the list the selection getter returns changes while the user taps.
 */
package com.garlafen.fragments.chat.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TSimpleRow;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.helper.AvatarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures (type 2) and videos (type 6) of a chat. Mode 1 is browsing: taps and long
 * presses go to the {@link AdapterOnItemClickListener}. Mode 2 is selecting: each cell shows a check
 * box; checked messages collect in {@link #getChatMessageListSelected()} and each change is
 * reported to the check listener and to
 * {@link AdapterOnItemClickListener#onItemCheckListener(ChatMessage, boolean)}.
 */
public class ChatContentImgAdapter extends RecyclerView.Adapter<ChatContentImgAdapter.CellHolder> {

    public static final int MODE_NORMAL = 1;
    public static final int MODE_SELECT = 2;
    /**
     * Compared with ChatMessage.getType(); any message whose type is not 6 has its content loaded
     * as a plain image.
     */
    private static final int TYPE_VIDEO = 6;

    private final Context context;
    /**
     * The adapter's own copy; later changes to the caller's list do not show until setData runs
     * again.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    /**
     * contains and remove compare by ChatMessage.equals, so a selected message is matched by
     * equality, not by position.
     */
    private final List<ChatMessage> selected = new ArrayList<>();
    private AdapterOnItemClickListener itemClickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private int mode = MODE_NORMAL;

    public ChatContentImgAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ChatMessage> list) {
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        // Drops selected messages that are not in the new data; for example, a selection of {A, B}
        // with new data {B, C} leaves {B}.
        selected.retainAll(messages);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterOnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public int getMode() {
        return mode;
    }

    /** Sets browsing (1) or selecting (2); leaving selection clears it. */
    public void setMode(int mode) {
        // Setting the current mode again returns without a rebind.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        // Entering selection leaves the selected list as it is; only leaving clears it.
        if (mode == MODE_NORMAL) {
            selected.clear();
        }
        // A full rebind is needed because every visible cell must show or hide its check box.
        notifyDataSetChanged();
    }

    /** Switches between browsing and selecting. */
    public void transMode() {
        setMode(mode == MODE_NORMAL ? MODE_SELECT : MODE_NORMAL);
    }

    /** The checked messages (live list). */
    public List<ChatMessage> getChatMessageListSelected() {
        // This is the same list the check listeners edit, so changes made by the caller affect
        // which boxes show as checked at their next bind.
        return selected;
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A 1 dp margin on each side gives 2 dp between neighbouring cells.
        int gap = TSimpleRow.dp(parent.getContext(), 1);
        FrameLayout cell = new FrameLayout(parent.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passing the width spec as the height makes each cell square, as tall as its
                // column is wide.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(gap, gap, gap, gap);
        cell.setLayoutParams(lp);

        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView play = new ImageView(parent.getContext());
        play.setImageResource(R.mipmap.jc_play_normal);
        int ps = TSimpleRow.dp(parent.getContext(), 32);
        cell.addView(play, new FrameLayout.LayoutParams(ps, ps, Gravity.CENTER));

        CheckBox check = new CheckBox(parent.getContext());
        cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return new CellHolder(cell, image, play, check);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        final ChatMessage message = messages.get(position);
        boolean video = message.getType() == TYPE_VIDEO;
        holder.play.setVisibility(video ? View.VISIBLE : View.GONE);
        if (video) {
            AvatarHelper.getInstance().displayVideoThumb(message.getContent(), holder.image);
        } else {
            Glide.with(context).load(message.getContent()).into(holder.image);
        }

        // A recycled box still carries the listener of its previous message; clearing it before
        // setChecked keeps the state restore from adding or removing that old message and from
        // firing callbacks.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setVisibility(mode == MODE_SELECT ? View.VISIBLE : View.GONE);
        holder.check.setChecked(selected.contains(message));
        holder.check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The contains check keeps a message from entering the list twice.
            if (isChecked) {
                if (!selected.contains(message)) {
                    selected.add(message);
                }
            } else {
                selected.remove(message);
            }
            // Both callbacks fire on every change, including a change caused by a tap on the cell
            // itself.
            if (itemClickListener != null) {
                itemClickListener.onItemCheckListener(message, isChecked);
            }
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(buttonView, isChecked);
            }
        });

        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because items may have moved since bind;
            // NO_POSITION occurs while the item is being removed.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (mode == MODE_SELECT) {
                // Toggling fires the check listener above, so a tap on the cell and a tap on the
                // box follow the same path.
                holder.check.toggle();
            } else if (itemClickListener != null) {
                itemClickListener.onItemClickListener(pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Returning false leaves the long press unconsumed in selection mode, when there is no
            // listener, or when the item has no position.
            if (mode == MODE_SELECT || itemClickListener == null || pos == RecyclerView.NO_POSITION) {
                return false;
            }
            itemClickListener.onItemLongClickListener(pos);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView play;
        final CheckBox check;

        /**
         * The child views are passed in from onCreateViewHolder, so bind never has to search the
         * cell for them.
         */
        CellHolder(View itemView, ImageView image, ImageView play, CheckBox check) {
            super(itemView);
            this.image = image;
            this.play = play;
            this.check = check;
        }
    }
}
