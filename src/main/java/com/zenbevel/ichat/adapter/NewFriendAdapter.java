package com.zenbevel.ichat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

import java.util.List;

/**
 * The rows of the new-friends list: avatar, name and the last message of each request, with the
 * action its state allows. States: 11 a request came in, 15 they answered my reply (both: agree or
 * reply), 18 on my blacklist (remove from the blacklist), 16 / 22 / 24 removed or deleted (add
 * again); any other state shows no action.
 * <p>
 * Row layout row_new_friend: THeadAvatarView new_friend_avatar, TextViews new_friend_name,
 * new_friend_content, new_friend_action and new_friend_feedback.
 */
public class NewFriendAdapter extends BaseListAdapter<NewFriendMessage> {

    /**
     * What the row buttons ask the screen to do with the request at position.
     */
    public interface NewFriendActionListener {
        void feedback(int position);

        void agree(int position);

        void addAttention(int position);

        void removeBalckList(int position);
    }

    private final NewFriendActionListener mListener;

    public NewFriendAdapter(Context context, List<NewFriendMessage> newFriends, NewFriendActionListener listener) {
        super(context, newFriends);
        mListener = listener;
    }

    private static class ViewHolder {
        THeadAvatarView avatar;
        TextView name;
        TextView content;
        TextView action;
        TextView feedback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_new_friend, parent, false);
            holder = new ViewHolder();
            holder.avatar = convertView.findViewById(R.id.new_friend_avatar);
            holder.name = convertView.findViewById(R.id.new_friend_name);
            holder.content = convertView.findViewById(R.id.new_friend_content);
            holder.action = convertView.findViewById(R.id.new_friend_action);
            holder.feedback = convertView.findViewById(R.id.new_friend_feedback);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewFriendMessage message = datas.get(position);
        holder.avatar.loadSingleHead(message.getAvatarUrl());
        holder.name.setText(message.getNickName());
        holder.content.setText(TextUtils.isEmpty(message.getContent()) ? "" : message.getContent());

        holder.action.setVisibility(View.GONE);
        holder.feedback.setVisibility(View.GONE);
        holder.action.setOnClickListener(null);
        holder.feedback.setOnClickListener(null);
        switch (message.getState()) {
            case 11:
            case 15:
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setText(InternationalizationHelper.getString("A02_01_L108"));
                holder.action.setOnClickListener(v -> mListener.agree(position));
                holder.feedback.setVisibility(View.VISIBLE);
                holder.feedback.setText(InternationalizationHelper.getString("A02_01_L049"));
                holder.feedback.setOnClickListener(v -> mListener.feedback(position));
                break;
            case 18:
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setText(InternationalizationHelper.getString("A02_01_L020"));
                holder.action.setOnClickListener(v -> mListener.removeBalckList(position));
                break;
            case 16:
            case 22:
            case 24:
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setText(InternationalizationHelper.getString("JX_AddFriend"));
                holder.action.setOnClickListener(v -> mListener.addAttention(position));
                break;
            default:
                break;
        }
        return convertView;
    }
}
