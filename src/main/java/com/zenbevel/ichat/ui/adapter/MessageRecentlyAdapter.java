/*
 * Builds recent-chat rows from a list of Friend entries. Each row shows an avatar, the remark name
 * or nickname, a friendly time, a preview of the last message with an optional mention tip, an
 * unread prefix and a mute icon. refreshList replaces the list and setModel switches multi-select
 * mode; both redraw every row. Each checkbox mirrors its Friend's checked flag. Helpers map rows
 * to first-letter sections and highlight a keyword in text.
 */
package com.zenbevel.ichat.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

import java.util.List;
import java.util.regex.Pattern;

public class MessageRecentlyAdapter extends RecyclerView.Adapter  {

    /**
     * Null until refreshList is called; getItemCount and getItemId treat null as empty.
     */
    private List<Friend> friendList;

    private Context mContext;

    private boolean isMultiSelectMode;//判断当前多选模式
    private AdapterOnItemClickListener itemListener;

    public MessageRecentlyAdapter(Context context) {

        mContext = context;
    }

    public void setOnItemClickListener(AdapterOnItemClickListener listener) {
        itemListener = listener;
    }

    public void refreshList(List<Friend> list) {
        friendList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent. The font size is adjusted once per new row view, not on every
        // bind.
        View view = View.inflate(mContext, R.layout.item_recently_contacts, null);
        TFontSizeUtil.onReSizeFontSizeWithView(view);
        return new ViewHolder( view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder vh, final int position) {
        ViewHolder holder= (ViewHolder) vh;
        final Friend friend = friendList.get(position);
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the tapped view's id along with the position, so the listener can tell
                // which view was clicked.
                itemListener.onItemViewClickListener(position,view.getId());
            }
        });
        holder.groupHeadView.loadFriendAvatar(friend);
        // A non-empty remark name takes precedence over the nickname.
        if (!TextUtils.isEmpty(friend.getRemarkName())) {
            holder.nickNameTv.setText(friend.getRemarkName());
        } else {
            holder.nickNameTv.setText(friend.getNickName());
        }
        //是否勾选当前条目
        holder.deleteCheckBox.setChecked(friend.getChecked());
        //多选模式是否显示勾选框
        if(isMultiSelectMode){
            // The checkbox is only visible in multi-select mode, although its checked state is set
            // on every bind.
            holder.deleteCheckBox.setVisibility(View.VISIBLE);
        }else {
            holder.deleteCheckBox.setVisibility(View.GONE);
        }

        holder.timeTv.setText(TimeUtils.getFriendlyTimeDesc(mContext, friend.getTimeSend()));
        // Hidden on every bind so a recycled row loses any earlier tip; only a matching branch
        // below shows it again.
        holder.itemMessageTip.setVisibility(View.GONE);
        CharSequence text;
        // When roomFlag is 1, the member count is shown in brackets and all three mention checks
        // below apply.
        if (friend.getRoomFlag() == 1) {
            holder.tvGroupNum.setText("(" + friend.getRoomMemberNum() + InternationalizationHelper.getString("A01_04_L005") + ")");
            // Special characters are replaced and newlines become \r\n before HtmlUtils shapes the
            // preview.
            text = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(friend.getContent()).replaceAll("\n", "\r\n"), true);

            //@消息提示
            if (text.toString().contains("&8824")) {
                // Only the first occurrence is removed. The checks form a chain, so a marker match
                // wins over the two @ checks.
                text = text.toString().replaceFirst("&8824", "");
                holder.itemMessageTip.setVisibility(View.VISIBLE);
                holder.itemMessageTip.setText(InternationalizationHelper.getString("A02_04_L132"));
            } else if (text.toString().contains("@" + InternationalizationHelper.getString("A02_01_L090"))) {
                text = text.toString().replaceFirst("@" + InternationalizationHelper.getString("A02_01_L090"), "");
                holder.itemMessageTip.setVisibility(View.VISIBLE);
                holder.itemMessageTip.setText(InternationalizationHelper.getString("A02_05_L099"));
            } else if (TCached.getInstance().getLoginUser() != null && !TextUtils.isEmpty(TCached.getInstance().getLoginUser().getNickName()) && text.toString().contains("@" + TCached.getInstance().getLoginUser().getNickName())) {
                // Pattern.quote is needed because replaceFirst takes a regex and a nickname such
                // as "a.b" would otherwise match any character.
                text = text.toString().replaceFirst(Pattern.quote("@" + TCached.getInstance().getLoginUser().getNickName()), "");
                holder.itemMessageTip.setVisibility(View.VISIBLE);
                holder.itemMessageTip.setText(InternationalizationHelper.getString("A02_05_L100"));
            }
        } else {
            // Cleared so a recycled group row does not leave its member count on a one-to-one row.
            holder.tvGroupNum.setText("");
            text = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(friend.getContent()).replaceAll("\n", "\r\n"), true);
            // One-to-one rows only check the marker, and only when the preview is non-empty.
            if (!TextUtils.isEmpty(text) && text.toString().contains("&8824")) {
                text = text.toString().replaceFirst("&8824", "");
                holder.itemMessageTip.setVisibility(View.VISIBLE);
                holder.itemMessageTip.setText(InternationalizationHelper.getString("A02_04_L132"));
            }
        }

        StringBuilder sb = new StringBuilder();
        // The unread prefix appears only for muted chats with a non-zero count; 3 unread and "hi"
        // give "[3] hi".
        if (friend.getOfflineNoPushMsg() == 1 && friend.getUnReadNum() != 0) {
            sb.append("[" + friend.getUnReadNum() + "] ");
        }
        sb.append(text);

        if (text != null && text.length() > 0) {
            // Matches the bare text, not the prefixed builder. A preview of exactly "[名片]" shows a
            // localized label in brackets and drops any unread prefix.
            switch (text.toString()) {
                //处理名片内容
                case "[名片]":
                    holder.contentTv.setText("[" + InternationalizationHelper.getString("A03_02_L001") + "]");
                    break;
                default:
                    holder.contentTv.setText(sb);
                    break;
            }
        } else {
            // An empty preview clears the content view.
            holder.contentTv.setText("");
        }
        // The mute icon uses the same flag that enables the unread prefix.
        if (friend.getOfflineNoPushMsg() == 1) {
            holder.imgShield.setVisibility(View.VISIBLE);
        } else {
            holder.imgShield.setVisibility(View.GONE);
        }
    }

    /**
     * 文字高亮显示
     */
    private SpannableString setQueryColor(String text, String keyWord) {
        // Splits the text on the keyword and colours each keyword that follows a piece. For
        // example, "abXYcd" with "XY" splits into ["ab", "cd"]; at i=0 the span runs from 2 to 4,
        // covering "XY". Because split treats the keyword as a regex, the offsets assume every
        // match has the keyword's length.
        SpannableString builder = new SpannableString(text);
        if (TextUtils.isEmpty(keyWord)) {
            return builder;
        } else {
            String[] split = text.split(keyWord);
            for (int i = 0; i < split.length; i++) {
                int allCount = 0;
                for (int j = 0; j < i; j++) {
                    // Offset of piece i: the lengths of all earlier pieces plus one keyword after
                    // each of them.
                    allCount = allCount + split[j].length() + keyWord.length();
                }
                // The last piece has no keyword after it, so it gets no span.
                if (i != split.length - 1) {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4CB7A5")),
                            (allCount + split[i].length()),
                            allCount + split[i].length() + keyWord.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they change when the list is reordered.
        if (friendList != null) {
            return position;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        if (friendList != null) {

            return friendList.size();
        } else {

            return 0;
        }
    }

    /**
     * Scans rows in order and returns the first index whose upper-cased first letter equals the
     * section character code, or -1 when none match. For example, section 66 ('B') matches a first
     * letter "b". Each first letter must be non-empty, or charAt(0) throws.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = friendList.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position){
        // Returns the upper-cased first character as an int; a first letter "a" gives 65.
        return friendList.get(position).getFirstLetter().toUpperCase().charAt(0);
    }
    /**
     * item控件复用，回收机制
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        THeadAvatarView groupHeadView;
        CheckBox deleteCheckBox;
        TextView nickNameTv, tvGroupNum,timeTv,itemMessageTip;
        TextView contentTv;
        ImageView imgShield;
        RelativeLayout content;
        LinearLayout llRoot;
        ViewHolder(View view) {
            super(view);
            groupHeadView = view.findViewById(R.id.iv_recently_contacts_group_head);
            deleteCheckBox=view.findViewById(R.id.delete_check_box);
            nickNameTv = view.findViewById(R.id.nick_name_tv);
            tvGroupNum = view.findViewById(R.id.tv_group_num);
            timeTv = view.findViewById(R.id.time_tv);
            itemMessageTip=view.findViewById(R.id.item_message_tip);
            // The content text view id comes from the com.media.ui R class, not the app's own R.
            contentTv = view.findViewById(com.media.ui.R.id.content_tv);
            imgShield = view.findViewById(R.id.img_shield);
            content = view.findViewById(R.id.content);
            llRoot = view.findViewById(R.id.ll_root);
        }
    }

    //设置多选模式
    public void setModel(boolean isChecked){
        this.isMultiSelectMode = isChecked;
        // Every row is redrawn so that all checkboxes appear or hide together.
        notifyDataSetChanged();
    }

}
