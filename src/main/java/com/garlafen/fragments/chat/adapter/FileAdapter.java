/*
 * setData copies the file messages. Each bind fills a TSimpleRow from one message: the icon and
 * type from its content, the name, the formatted size and the send time. A tap builds a
 * MucFileBean from the clicked message and starts MucFileDetails with it.
 */
package com.garlafen.fragments.chat.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.adapter.TSimpleRow;
import com.garlafen.utils.FileUtil;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.ui.mucfile.MucFileBean;
import com.zenbevel.ichat.ui.mucfile.MucFileDetails;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;
import com.zenbevel.ichat.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import utils.filecol.FileSdUtil;

/**
 * The file messages of one chat: type icon, file name, size and send time. A tap opens the file
 * page (download / open), as a file bubble in the chat does.
 */
public class FileAdapter extends RecyclerView.Adapter<TSimpleRow.Holder> {

    private final Context context;
    private final List<ChatMessage> files = new ArrayList<>();

    public FileAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ChatMessage> list) {
        files.clear();
        if (list != null) {
            files.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TSimpleRow.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is built with the adapter's context, not the parent's.
        TSimpleRow row = new TSimpleRow(context, true);
        // The time view is the only child of the right container; bind reads it through
        // getChildAt(0).
        TextView time = row.addRightText(android.view.View.NO_ID);
        time.setTextSize(11);
        return new TSimpleRow.Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull TSimpleRow.Holder holder, int position) {
        ChatMessage message = files.get(position);
        // The file type comes from the message content and chooses the icon; the click handler
        // derives it again the same way.
        String suffix = FileUtil.getFileType(message.getContent());
        FileUtil.fillFileView(suffix, holder.row.icon);
        holder.row.title.setText(FileUtil.getFileNameFromMessage(message));
        holder.row.setSubtitle(XfileUtils.fromatSize(message.getFileSize()));
        ((TextView) holder.row.right.getChildAt(0)).setText(TimeUtils.sk_time_long_to_chat_time_str(message.getTimeSend()));
        holder.itemView.setOnClickListener(v -> {
            // The position is read again at click time, so a row that has moved opens the message
            // now at that position.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            ChatMessage m = files.get(pos);
            MucFileBean bean = new MucFileBean();
            // The same target file name is used as both the nickname and the name.
            String name = FileSdUtil.getTargetFileName(m);
            bean.setNickname(name);
            bean.setName(name);
            bean.setUrl(m.getContent());
            bean.setSize(m.getFileSize());
            bean.setLocalFilePath(m.getFilePath());
            // Every file opened from this list starts with state 0, whether or not the message has
            // a local path.
            bean.setState(0);
            bean.setType(FileUtil.getMucFileType(FileUtil.getFileType(bean.getUrl())));
            MucFileDetails.start(context, bean);
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
