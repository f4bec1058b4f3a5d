/*
 * A bottom-anchored popup of action rows whose visible set depends on which show method opens it.
 * The constructor inflates bottom_delete_layout, labels the rows through
 * InternationalizationHelper, hides both row groups and routes row taps to onClick. Each show
 * method sets visibility for the rows its variant uses and then goes through the overridden
 * showAtLocation, which marks MyApplication.isLongClicked true; dismiss() clears that flag again.
 * Taps on the send, share-to-circle, delete and collect rows are forwarded to the
 * ClickEventListener, which must be set before the popup is shown.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;

public class BottomMultiWindow extends PopupWindow implements View.OnClickListener {

    /**
     * innerShareLayout and outerShareLayout are the two row groups: the reply, forward and
     * multi-select variants show the inner one, and the share variants show the outer one.
     */
    private LinearLayout innerShareLayout,outerShareLayout,sendToFriendLayout,shareToLayout,deleteLayout,shareWeChatLayout,shareWeChatCircleLayout,shareQQLayout;
    private final LinearLayout ll_collect;

    public BottomMultiWindow(Context context) {
        super(context);

        // Inflated with a null parent, so the popup's own width and height set below decide the
        // size instead of a parent's layout params.
        View root = LayoutInflater.from(context).inflate(R.layout.bottom_delete_layout, null);
        setContentView(root);
        innerShareLayout = root.findViewById(R.id.inner_share);
        outerShareLayout = root.findViewById(R.id.outer_share);
        sendToFriendLayout = root.findViewById(R.id.send_to_friend_layout);
        shareToLayout = root.findViewById(R.id.share_to_circle_layout);
        deleteLayout = root.findViewById(R.id.delete_layout);
        shareWeChatLayout = root.findViewById(R.id.send_to_wechat_layout);
        shareWeChatCircleLayout = root.findViewById(R.id.share_to_wechat_circle_layout);
        shareQQLayout = root.findViewById(R.id.send_to_qq_layout);
        ll_collect = root.findViewById(R.id.ll_collect);

        TextView tvSend = root.findViewById(R.id.send_to_text_view);
        TextView tvShare = root.findViewById(R.id.share_to_circle_text_view);
        TextView tvDelete = root.findViewById(R.id.delete_text_view);
        TextView tvSendWeChat = root.findViewById(R.id.send_to_wechat_text_view);
        TextView tvShareWechatCircle = root.findViewById(R.id.share_to_wechat_circle_text_view);
        TextView tvQQShare = root.findViewById(R.id.send_to_qq_text_view);

        // Labels are looked up by resource key at construction time, so they follow the language
        // active when this popup is created.
        tvSend.setText(InternationalizationHelper.getString("A02_04_L026"));
        tvShare.setText(InternationalizationHelper.getString("A03_01_L056"));
        tvDelete.setText(InternationalizationHelper.getString("A05_01_L004"));
        tvSendWeChat.setText(InternationalizationHelper.getString("A02_01_L063"));
        tvShareWechatCircle.setText(InternationalizationHelper.getString("A02_04_L226"));
        tvQQShare.setText(InternationalizationHelper.getString("A02_04_L227"));

        // Both groups start hidden, so nothing shows until one of the show methods picks a
        // variant.
        innerShareLayout.setVisibility(View.GONE);
        outerShareLayout.setVisibility(View.GONE);
        // Every action row uses this object as its click listener; onClick tells them apart by
        // view id.
        sendToFriendLayout.setOnClickListener(this);
        shareToLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        shareWeChatLayout.setOnClickListener(this);
        shareWeChatCircleLayout.setOnClickListener(this);
        shareQQLayout.setOnClickListener(this);
        ll_collect.setOnClickListener(this);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup neither takes focus nor receives outside touches, so a tap outside does not
        // close it and closing is left to callers of dismiss().
        setFocusable(false);
        setOutsideTouchable(false);
        setTouchable(true);
        setAnimationStyle(R.style.ActivityDialogAnimation);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.white)));
    }

    /**
     * Reply variant: inner group with send-to-friend, share-to-circle and collect visible, delete
     * hidden. Each variant sets all the inner rows it depends on because the same instance can be
     * reopened as a different variant.
     */
    public void showReplyWindow(View parent) {
        innerShareLayout.setVisibility(View.VISIBLE);
        outerShareLayout.setVisibility(View.GONE);
        sendToFriendLayout.setVisibility(View.VISIBLE);
        shareToLayout.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.GONE);
        ll_collect.setVisibility(View.VISIBLE);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Forward variant: like the reply variant but with share-to-circle hidden, leaving
     * send-to-friend and collect.
     */
    public void showForwardWindow(View parent) {
        innerShareLayout.setVisibility(View.VISIBLE);
        outerShareLayout.setVisibility(View.GONE);
        sendToFriendLayout.setVisibility(View.VISIBLE);
        shareToLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        ll_collect.setVisibility(View.VISIBLE);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Multi-select variant: send-to-friend, delete and collect visible, share-to-circle hidden.
     */
    public void showMultiSelectWindow(View parent) {
        innerShareLayout.setVisibility(View.VISIBLE);
        outerShareLayout.setVisibility(View.GONE);
        sendToFriendLayout.setVisibility(View.VISIBLE);
        shareToLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.VISIBLE);
        ll_collect.setVisibility(View.VISIBLE);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Share variant: the inner group is hidden and all three rows of the outer group are shown.
     */
    public void showShareWindow(View parent) {
        innerShareLayout.setVisibility(View.GONE);
        outerShareLayout.setVisibility(View.VISIBLE);
        shareWeChatLayout.setVisibility(View.VISIBLE);
        shareWeChatCircleLayout.setVisibility(View.VISIBLE);
        shareQQLayout.setVisibility(View.VISIBLE);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same as showShareWindow except that the second outer row (share_to_wechat_circle_layout) is
     * hidden.
     */
    public void showShareNoWeChatCircleWindow(View parent) {
        innerShareLayout.setVisibility(View.GONE);
        outerShareLayout.setVisibility(View.VISIBLE);
        shareWeChatLayout.setVisibility(View.VISIBLE);
        shareWeChatCircleLayout.setVisibility(View.GONE);
        shareQQLayout.setVisibility(View.VISIBLE);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Every show method reaches this override, so the application-wide flag is true whenever
        // any variant of this popup is on screen.
        MyApplication.getInstance().isLongClicked = true;
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Resets the flag set in showAtLocation; the flag goes back to false only through this
        // method.
        MyApplication.getInstance().isLongClicked = false;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped row's id to one listener callback. Ids without a case fall through the
        // switch with no effect.
        switch (v.getId()) {
            case R.id.send_to_friend_layout:
                listener.sendToFriendClick();
                break;

            case R.id.share_to_circle_layout:
                listener.shareToCircleClick();
                break;

            case R.id.delete_layout:
                listener.bottomDeleteClick();
                break;
            case R.id.ll_collect:
                listener.collect();
                break;
        }
    }


    /**
     * Receives the row-tap callbacks; onClick calls it without a null check, so it has to be set
     * before a row can be tapped.
     */
    private ClickEventListener listener;

    public void setClickEventListener(ClickEventListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the four rows handled in onClick: send to friend, share to circle, delete and
     * collect.
     */
    public interface ClickEventListener {
        void sendToFriendClick();

        void shareToCircleClick();

        void bottomDeleteClick();
        void collect();
    }


}
