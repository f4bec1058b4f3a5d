/*
 * RecyclerView adapter that shows translator messages as sent or received text bubbles, each with
 * a time label. Every item's content is JSON parsed into a TextBean: sent bubbles show only the
 * source, and received ones show the source and then the translation. New messages pass through
 * one shared background thread and then reach the main thread, where the list is changed,
 * refreshed and scrolled to the end.
 */
package com.zenbevel.ichat.ui.translator;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.google.gson.Gson;
import com.media.ui.base.adpter.MultiItemTypeAdapter;
import com.media.ui.base.adpter.ViewHolder;

import helper.ThreadHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TranslateAdapter extends MultiItemTypeAdapter<ChatMessage> {

    /**
     * The layout IDs double as view types, which is why getItemViewLayoutId returns its argument
     * unchanged.
     */
    public final static int SEND_TEXT = R.layout.item_text_send;
    public final static int RECEIVE_TEXT = R.layout.item_text_receive;
    /**
     * Time of the previous convert call, not of the previous message.
     */
    private long timeMillis;
    // One thread serves every adapter, so opening the screen again starts no new thread.
    private static final HandlerThread handlerThread = new HandlerThread("translate-thread");
    private static Handler handler;

    public TranslateAdapter(Context context, List<ChatMessage> list) {
        super(context, list);
        // The class lock guards the start, because a HandlerThread can be started only once; later
        // adapters reuse the same handler.
        synchronized (TranslateAdapter.class) {
            if (handler == null) {
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = get(position);
        return message.isMySend() ? SEND_TEXT : RECEIVE_TEXT;
    }

    @Override
    public int getItemViewLayoutId(int viewType) {
        return viewType;
    }

    @Override
    public void convert(ViewHolder holder, ChatMessage chatMessage, int position) {
        TextView timeTv = (TextView) holder.getView(R.id.time_tv);
        TextView contentTv = (TextView) holder.getView(R.id.content_tv);

        // The time is shown for position 0, or when at least 60000 ms have passed since the last
        // bind. Binds 30 s apart therefore hide it, even if the messages themselves were sent
        // hours apart.
        boolean isShowTime = System.currentTimeMillis() - timeMillis >= 60000 || position == 0;
        timeMillis = System.currentTimeMillis();

        // hh is a 12-hour clock with no AM/PM marker, so 14:05 shows as 02:05.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
        // getTimeSend is in seconds and is multiplied by 1000 to give the milliseconds Date
        // expects.
        String date = sdf.format(new Date(chatMessage.getTimeSend() * 1000));
        timeTv.setText(date);
        timeTv.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
        TextBean textBean = new Gson().fromJson(chatMessage.getContent(),TextBean.class);
        // For a received item with source "hi" and text "hola", this yields "hi\n hola".
        String content = chatMessage.isMySend() ? textBean.getSource() : textBean.getSource()+"\n " +textBean.getText() ;
        contentTv.setText(content);
    }

    /**
     * The runnable is dropped silently when no adapter has created the handler yet.
     */
    public void postOnThread(Runnable runnable){
        if (handler == null){
            return;
        }
        handler.post(runnable);
    }

    /**
     * The background thread hands the change to the main thread, which changes the list, refreshes
     * and scrolls to the last item.
     */
    public void addItem(ChatMessage chatMessage,RecyclerView recyclerView){
        // The background hop only forwards the work; the list is changed on the main thread, where
        // the RecyclerView reads it.
        postOnThread(() -> {
            ThreadHelper.runOnUiThread(() -> {
                List<ChatMessage> list = getList();
                list.add(chatMessage);
                notifyDataSetChanged();
                // getItemCount is read after the add, so the scroll targets the new last item.
                recyclerView.scrollToPosition(getItemCount()-1);
            });
        });

    }

}
