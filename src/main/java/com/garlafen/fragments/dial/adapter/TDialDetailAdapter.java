/*
 * Shows a fixed list of call records, copied once at construction, as rows with a small call icon,
 * the record text and the send time on the right. The icon depends on two tests per record: the
 * type decides video (113 or 114) or audio, and the record is outgoing when its sender id equals
 * the login user id. There is no setter, so a changed list needs a new adapter, and the rows have
 * no click handling.
 */
package com.garlafen.fragments.dial.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.adapter.TSimpleRow;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The call records with one user, newest first: an icon for audio (103-105) or video (113, 114)
 * calls and their direction (made by the login user or received), the call text (duration or
 * outcome) and when it happened.
 */
public class TDialDetailAdapter extends RecyclerView.Adapter<TSimpleRow.Holder> {

    private final List<ChatMessage> records = new ArrayList<>();

    public TDialDetailAdapter(List<ChatMessage> records) {
        if (records != null) {
            this.records.addAll(records);
        }
    }

    @NonNull
    @Override
    public TSimpleRow.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TSimpleRow row = new TSimpleRow(parent.getContext(), true);
        ViewGroup.LayoutParams lp = row.icon.getLayoutParams();
        // Shrinks the row's icon to 20 dp square to hold the call-type icon.
        lp.width = TSimpleRow.dp(parent.getContext(), 20);
        lp.height = TSimpleRow.dp(parent.getContext(), 20);
        row.icon.setLayoutParams(lp);
        TextView time = row.addRightText(android.view.View.NO_ID);
        time.setTextSize(12);
        return new TSimpleRow.Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull TSimpleRow.Holder holder, int position) {
        ChatMessage record = records.get(position);
        String me = MyApplication.getInstance().getLoginUserId();
        // A null login user id makes every record count as received.
        boolean outgoing = me != null && me.equals(record.getFromUserId());
        // Any type other than 113 or 114 gets a phone icon, including types outside the audio
        // codes.
        boolean video = record.getType() == 113 || record.getType() == 114;
        if (video) {
            holder.row.icon.setImageResource(outgoing ? R.mipmap.call_video_right_up : R.mipmap.call_video);
        } else {
            holder.row.icon.setImageResource(outgoing ? R.mipmap.call_phone_right_up : R.mipmap.call_phone);
        }
        // The content is shown as it is. The time beside it is scaled first: when
        // TimeUtils.timeSendIsSecond judges timeSend to be in seconds, it is multiplied by 1000
        // before long2StringTody formats it, so 1700000000 becomes 1700000000000.
        holder.row.title.setText(record.getContent());
        ((TextView) holder.row.right.getChildAt(0)).setText(
                TimeUtils.long2StringTody(TimeUtils.timeSendIsSecond(record.getTimeSend())
                        ? record.getTimeSend() * 1000L : record.getTimeSend()));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}
