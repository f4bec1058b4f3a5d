/*
 * Shows a moment's comments as rows of avatar, nickname, time and coloured text, and lets the user
 * reply to, copy or delete them. setData must run first: it dedupes the moment's own comment list
 * and adopts it, and onBindViewHolder, addComment, deleteComment and addData then read and change
 * that same list in place. A tap on someone else's comment either opens a reply input dialog that
 * sends the reply through addComment or only posts a "huifu_detail" event, as showCommentDialog
 * decides. A tap on one's own comment, or a long press on any comment, opens the copy/delete menu.
 * Both server calls post EventBus events carrying the message id and messagePosition, so other
 * screens holding the same moment can follow the change.
 */
package com.garlafen.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventFour;
import com.zenbevel.ichat.adapter.MessageEventThree;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.circle.Comment;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.dialog.SingleInputDialogView;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.bean.moments.TMomentsComment;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.utils.LogUtils;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class CommentAdapter extends RecyclerView.Adapter {
    /**
     * When true, tapping another user's comment opens the inline reply dialog; when false, it only
     * posts a "huifu_detail" event so another screen handles the reply.
     */
    private boolean showCommentDialog = true;
    private Context mContext;
    /**
     * The moment whose comments are listed; its id goes into every request and event, and its
     * comment count is raised after a successful add.
     */
    private PublicMessage message;
    private List<Comment> commentList;
    private final String mLoginUserId;
    /**
     * Cache from user id to display name, filled lazily by getShowName and kept for the adapter's
     * lifetime.
     */
    private Map<String, String> mShowNameMaps;
    /**
     * Position of the moment in its outer list, forwarded unchanged in every posted event so
     * receivers can find the row to update.
     */
    private int messagePosition;

    public CommentAdapter(PublicMessage message, Context mcContext, int messagePosition) {
        this.message = message;
        this.mContext = mcContext;
        this.messagePosition = messagePosition;
        mShowNameMaps = new HashMap<>();
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
    }

    /**
     * Same as the other constructor, but the caller chooses between the inline reply dialog and
     * the event-only path.
     */
    public CommentAdapter(PublicMessage message, Context mcContext, int messagePosition, boolean showCommentDialog) {
        this.message = message;
        this.mContext = mcContext;
        this.messagePosition = messagePosition;
        this.showCommentDialog = showCommentDialog;
        mShowNameMaps = new HashMap<>();
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.t_item_circle_comment, parent, false);
        // Resized once at creation, so recycled rows keep that sizing when rebound.
        TFontSizeUtil.onReSizeFontSizeWithView(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Comment comment = commentList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        String hf = "";
        String toName = "";
        // The prefix is added only when both the target user id and nickname are present;
        // otherwise the row shows the body alone.
        if (!TextUtils.isEmpty(comment.getToUserId()) && !TextUtils.isEmpty(comment.getToNickname())) {
            hf = InternationalizationHelper.getString("A02_01_L100");
            stringBuilder.append(hf);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#7D899E")), 0, hf.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            toName = comment.getToNickname() + ":";
            stringBuilder.append(toName);
            // The nickname span starts where hf ends, so the two prefix parts get separate
            // colours.
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4CB7A5")), hf.length(), stringBuilder.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        String body = comment.getBody();
        if (!TextUtils.isEmpty(body)) {
            LogUtils.log().i(body);
            // Special characters are replaced and "\n" becomes "\r\n" before HtmlUtils builds the
            // spanned body that is appended.
            stringBuilder.append(HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(comment.getBody()).replaceAll("\n", "\r\n"), true));
            // Example: hf of length 2 and toName "Ann:" of length 4 make the body span start at 6.
            // With a prefix the span is EXCLUSIVE_INCLUSIVE, so text inserted at its start keeps
            // the prefix colour. Without a prefix it starts at 0 and is INCLUSIVE_INCLUSIVE.
            if (hf.length() + toName.length() > 0) {
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),hf.length() + toName.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),hf.length() + toName.length(), stringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        viewHolder.tv_content.setText(stringBuilder);

        
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on one's own comment opens the copy/delete menu instead of replying to
                // oneself.
                if (comment.getUserId().equals(MyApplication.getInstance().getLoginUserId())) {
                    showCommentLongClickDialog(position, CommentAdapter.this);
                } else {
                    // The target's name comes from getShowName, so a friend's show name is
                    // preferred over the comment's nickname.
                    String showName = getShowName(comment.getUserId(), comment.getNickName());
                    if (showCommentDialog) {
                        EventBus.getDefault().post(new MessageEventThree("huifu",
                                comment, message.getMessageId(), showName, messagePosition,position));
                        DialogHelper.showLimitSingleInputDialog((Activity) mContext,
                                InternationalizationHelper.getString("A02_01_L100"),
                                InternationalizationHelper.getString("A03_01_L058"),
                                new View.OnClickListener() {//确认回复
                                    @Override
                                    public void onClick(View v) {
                                        // The confirm listener receives the dialog's input field
                                        // as its view, so the typed text is read from it and
                                        // trimmed.
                                        String content = ((EditText) v).getText().toString().trim();
                                        if (TextUtils.isEmpty(content))
                                            return;
                                        // The limit rejects 200 characters or more, so at most 199
                                        // trimmed characters can be sent.
                                        if (content.length() >= 200) {
                                            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A03_01_L040"));
                                            return;
                                        }
                                        // The reply targets the tapped comment's author. Its
                                        // comment id is filled in only once the server answers.
                                        // A TMomentsComment fits both kinds of list setData takes.
                                        Comment reply = new TMomentsComment();
                                        reply.setToUserId(comment.getUserId());
                                        reply.setToNickname(comment.getNickName());
                                        reply.setToBody(comment.getBody());
                                        reply.setBody(content);
                                        reply.setUserId(mLoginUserId);
                                        reply.setNickName(MyApplication.getInstance().getLoginUser().getNickName());
                                        // Time and avatar are set locally so the reply can be
                                        // shown at once after the server accepts it.
                                        reply.setTime(TimeUtils.sk_time_current_time());
                                        //设置comment头像信息
                                        reply.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
                                        // The reply is not shown until addComment gets a success
                                        // result from the server.
                                        addComment(messagePosition,reply);
                                        SingleInputDialogView.dismissDialog();
                                    }
                                }, false);
                    } else {
                        // Only the event is posted here; the receiving screen does the reply input
                        // and sending.
                        EventBus.getDefault().post(new MessageEventThree("huifu_detail",
                                comment, message.getMessageId(), showName, messagePosition,position));
                    }
                }
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCommentLongClickDialog(position, CommentAdapter.this);
                return true;
            }
        });
        // The avatar is loaded by user id and avatar URL into the nine-grid image view.
        AvatarHelper.getInstance().displaySingleAvatarUrl(commentList.get(position).getUserId(),commentList.get(position).getAvatarUrl(),viewHolder.img_avatar);
        viewHolder.tv_nickname.setText(commentList.get(position).getNickName());
        // The comment time is narrowed to int before it is turned into a relative time text.
        viewHolder.tv_time.setText(TimeUtils.getFriendlyTimeDesc(mContext, (int) (commentList.get(position).getTime())));

    }


    /**
     * Builds a one- or two-item menu for the comment at commentPosition. It returns without
     * showing anything when the list is unset or the position is out of range.
     */
    private void showCommentLongClickDialog(final int commentPosition, final CommentAdapter adapter) {
        List<Comment> comments = commentList;
        if (comments == null) {
            return;
        }
        if (commentPosition >= 0 && commentPosition < comments.size()) {
            final Comment comment = comments.get(commentPosition);
            CharSequence[] contents;
            // Only the comment's author or the moment's owner gets the second item, delete.
            // Everyone else can only copy.
            if (!comment.getUserId().equals(mLoginUserId) && !message.getUserId().equals(mLoginUserId)) {
                contents = new CharSequence[]{InternationalizationHelper.getString("A02_01_L033")};
            } else {
                contents = new String[]{InternationalizationHelper.getString("A02_01_L033"), InternationalizationHelper.getString("A05_01_L004")};
            }
            new AlertDialog.Builder(mContext)
                    .setItems(contents, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // An empty body is not copied.
                                    if (TextUtils.isEmpty(comment.getBody()))
                                        return;
                                    SystemUtil.copyText(mContext,comment.getBody());
                                    break;
                                case 1:
                                    // Index 1 exists only in the two-item menu, so only the author
                                    // or the moment owner can reach delete.
                                    deleteComment(message, comment.getCommentId(), comments, commentPosition, adapter);
                                    break;
                            }
                        }
                    })
                    .setCancelable(true)
                    .create()
                    .show();
        }
    }


    /**
     * On success the new comment goes to the top of the list, the message's comment count grows by
     * one, and an "addComment" event is posted. On failure or a refusal (its message is shown)
     * nothing local changes.
     */
    private void addComment(int messagePosition,final Comment comment) {
        Map<String, String> params = new HashMap<>();
        // The access token comes from UserSp, given the application's mAccessToken as the
        // argument.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageId", message.getMessageId());
        // The target fields are sent only when set, so a comment without a target goes out with
        // just messageId and body.
        if (!TextUtils.isEmpty(comment.getToUserId())){
            params.put("toUserId", comment.getToUserId());
        }
        if (!TextUtils.isEmpty(comment.getToNickname())){
            params.put("toNickname", comment.getToNickname());
        }
        params.put("body", comment.getBody());
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().MSG_COMMENT_ADD)
                .params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        // A result code of 1 counts as success; any other code shows the server's
                        // message and leaves the list alone.
                        if (result.getResultCode() != 1) {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                            return;
                        }
                        comment.setCommentId(result.getData());
                        // Inserting at index 0 puts the newest comment at the top, and because the
                        // list is the moment's own, the moment gains it too.
                        commentList.add(0,comment);
                        message.setCommnet(message.getCount().getComment()+1);
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new MessageEventFour("addComment"
                                ,message.getMessageId(),messagePosition,comment.getCommentId(),comment));
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Asks the server to delete commentId from the moment. The response callback then removes the
     * matching entry from comments, posts a "deleteReplay" event and refreshes the adapter.
     */
    private void deleteComment(PublicMessage message, String commentId, final List<Comment> comments,
                               final int commentPosition, final CommentAdapter adapter) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        maps.put("messageId", message.getMessageId());
        maps.put("commentId", commentId);
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().MSG_COMMENT_DELETE)
                .params(maps)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // The entry is found by its comment id, and removal is skipped if it is no
                        // longer in the list. The delete event is still posted.
                        for (int i = 0; i < comments.size(); i++) {
                            if (TextUtils.equals(commentId, comments.get(i).getCommentId())) {
                                comments.remove(i);
                                break;
                            }
                        }

                        // The event carries the field messagePosition together with the given
                        // message's id and the deleted comment id.
                        if (message != null) {
                            EventBus.getDefault().post(new MessageEventFour("deleteReplay"
                                    , message.getMessageId(), messagePosition, commentId));
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the list stays as it was and the exception message is
                        // shown.
                        ToastUtil.showToast(mContext, e.getMessage());
                    }
                });
    }

    @Override
    public int getItemCount() {
        // commentList starts unset, so setData must be called before the RecyclerView asks for a
        // count.
        return commentList.size();
    }

    /**
     * Resolution order: the login user's own nickname, then the stored friend's show name, then
     * defShowName. For example, a friend stored with an empty show name falls back to defShowName,
     * which is then cached, so later changes in FriendDao are not picked up for that user.
     */
    private String getShowName(String userId, String defShowName) {
        if (!mShowNameMaps.containsKey(userId)) {
            if (userId.equals(mLoginUserId)) {
                mShowNameMaps.put(userId, MyApplication.getInstance().getLoginUser().getNickName());
            } else {
                Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, userId);
                if (friend != null) {
                    mShowNameMaps.put(userId, friend.getShowName());
                }
            }
        }
        String showName = mShowNameMaps.get(userId);
        if (showName == null || "".equals(showName)) {
            mShowNameMaps.put(userId, defShowName);
            showName = defShowName;
        }
        return showName;
    }

    /**
     * Duplicates are removed in place, keeping first-seen order, according to Comment's
     * equals/hashCode. The caller's list object itself becomes the adapter's list. Null or empty
     * lists are stored unchanged. The list is a moment's list of Comment or of its subclass
     * TMomentsComment (the moments screens' name), kept as it is, so a reply added here is in the
     * moment's list too.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setData(List commentList) {
        if (commentList != null && commentList.size() > 0){
            Set<Comment> set = new LinkedHashSet<>();
            set.addAll(commentList);
            commentList.clear();
            commentList.addAll(set);
        }
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    /**
     * Appends to the same adopted list without removing duplicates, unlike setData, so the
     * moment's list grows as well.
     */
    public void addData(List<Comment> moreData) {
        commentList.addAll(moreData);
        notifyDataSetChanged();
    }

    /**
     * Holds the avatar, nickname, time and content views of one t_item_circle_comment row, looked
     * up once per created row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TNineGridImageView img_avatar;
        TextView tv_nickname,tv_time,tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            img_avatar = (TNineGridImageView)itemView.findViewById(R.id.img_avatar);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

}
