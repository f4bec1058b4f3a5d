package com.zenbevel.ichat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The message list of the translator screens: it knows the list its adapter shows, so it can
 * scroll to the newest message.
 */
public class MyRecyclerView extends RecyclerView {

    private List<?> mMessageList;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The list the adapter shows. */
    public void setMessageList(List<?> messageList) {
        this.mMessageList = messageList;
    }

    /**
     * Scrolls to the last message, once the new rows are laid out.
     */
    public void scrollToBottom() {
        post(new Runnable() {
            @Override
            public void run() {
                int count = mMessageList != null ? mMessageList.size()
                        : (getAdapter() == null ? 0 : getAdapter().getItemCount());
                if (count > 0) {
                    scrollToPosition(count - 1);
                }
            }
        });
    }
}
