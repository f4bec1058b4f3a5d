/*
 * Shows a bottom popup menu of seven text items (collection, save image, cancel, send to friend,
 * share, QR and save video), all inflated from one layout and labelled through
 * InternationalizationHelper keys. The first constructor sends clicks to this window's own
 * onClick, which turns each view id into a call on a SaveClickListener. The other two constructors
 * give every item to the caller's View.OnClickListener instead and make the popup fill the screen
 * height over a show_background colour. The third constructor also hides every item except save
 * image and cancel. After construction, showTime and setShareGone change which items are visible.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;

public class SaveWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Root of the inflated save_to_galley layout. It becomes the popup's content view, and every
     * item lookup starts from it.
     */
    private View mMenuView;
    private TextView mCollection, mSave, mCancel, sendToFriendView, shareView, tv_qr, tv_save_video;
    /**
     * Assigned only by the first constructor. onClick calls methods on it directly.
     */
    private SaveClickListener saveClickListener;


    /**
     * Builds the popup around the caller's SaveClickListener. The height wraps the menu, the
     * background is divider_color, and outside touches are handled by the touch interceptor below.
     */
    public SaveWindow(Context context, SaveClickListener saveClickListener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so the popup's size comes from the setWidth
        // and setHeight calls below.
        mMenuView = inflater.inflate(R.layout.save_to_galley, null);
        mCollection = (TextView) mMenuView.findViewById(R.id.collection);
        mSave = (TextView) mMenuView.findViewById(R.id.save_image);
        mCancel = (TextView) mMenuView.findViewById(R.id.cancel);
        sendToFriendView = (TextView) mMenuView.findViewById(R.id.send_to_friend_view);
        shareView = (TextView) mMenuView.findViewById(R.id.share_view);

        tv_qr = (TextView) mMenuView.findViewById(R.id.iv_qr);
        tv_save_video = (TextView) mMenuView.findViewById(R.id.tv_save_video);

        // The labels are replaced at runtime with strings looked up by key, so whatever text the
        // layout holds is overwritten.
        mCollection.setText(InternationalizationHelper.getString("A02_05_L007"));
        mSave.setText(InternationalizationHelper.getString("A02_04_L085"));
        mCancel.setText(InternationalizationHelper.getString("A01_05_L004"));
        sendToFriendView.setText(InternationalizationHelper.getString("A02_04_L048"));
        shareView.setText(InternationalizationHelper.getString("A02_04_L110"));

        tv_qr.setText(InternationalizationHelper.getString("A02_04_L109"));
        tv_save_video.setText(InternationalizationHelper.getString("A03_01_L95"));

        this.saveClickListener = saveClickListener;

        // This window registers itself as the listener for every item, so that onClick can route
        // each view id to the matching SaveClickListener method.
        mCollection.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        sendToFriendView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        tv_qr.setOnClickListener(this);
        tv_save_video.setOnClickListener(this);

        // 设置 SaveWindow 的 View
        this.setContentView(mMenuView);
        // 设置 SaveWindow 弹出窗口的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置 SaveWindow 弹出窗口的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置 SaveWindow 弹出窗口可点击
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        // 设置动画效果
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 设置 SaveWindow 弹出窗口的背景
        ColorDrawable dw = new ColorDrawable(context.getResources()
                .getColor(R.color.divider_color));



        this.setBackgroundDrawable(dw);
        // The interceptor consumes ACTION_OUTSIDE events and dismisses the popup. Every other
        // event returns false, so touches still reach the menu items.
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }

                return false;
            }
        });

    }

    /**
     * Every method has an empty default body, so an implementation only needs to override the
     * actions it handles.
     */
    public static interface SaveClickListener {
        default void saveImage() {}

        default void collection() {}

        default void cancle() {}

        default void sendToFriend() {}

        default void share() {}

        default void recognitionQr() {}

        default void saveVideo() {}
    }


    /**
     * Here each item calls itemsOnClick directly, so onClick and SaveClickListener are never
     * involved. The popup fills the screen height with show_background behind the menu. No touch
     * interceptor is installed here.
     */
    public SaveWindow(FragmentActivity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.save_to_galley, null);
        mCollection = (TextView) mMenuView.findViewById(R.id.collection);
        mSave = (TextView) mMenuView.findViewById(R.id.save_image);
        mCancel = (TextView) mMenuView.findViewById(R.id.cancel);
        sendToFriendView = (TextView) mMenuView.findViewById(R.id.send_to_friend_view);
        shareView = (TextView) mMenuView.findViewById(R.id.share_view);

        tv_qr = (TextView) mMenuView.findViewById(R.id.iv_qr);
        tv_save_video = (TextView) mMenuView.findViewById(R.id.tv_save_video);

        mCollection.setText(InternationalizationHelper.getString("A02_05_L007"));
        mSave.setText(InternationalizationHelper.getString("A02_04_L085"));
        mCancel.setText(InternationalizationHelper.getString("A01_05_L004"));
        sendToFriendView.setText(InternationalizationHelper.getString("A02_04_L048"));
        shareView.setText(InternationalizationHelper.getString("A02_04_L110"));

        tv_qr.setText(InternationalizationHelper.getString("A02_04_L109"));
        tv_save_video.setText(InternationalizationHelper.getString("A03_01_L95"));

        //添加方法
        mCollection.setOnClickListener(itemsOnClick);
        mSave.setOnClickListener(itemsOnClick);
        mCancel.setOnClickListener(itemsOnClick);
        sendToFriendView.setOnClickListener(itemsOnClick);
        shareView.setOnClickListener(itemsOnClick);
        tv_qr.setOnClickListener(itemsOnClick);
        tv_save_video.setOnClickListener(itemsOnClick);

        // 设置 SaveWindow 的 View
        this.setContentView(mMenuView);
        // 设置 SaveWindow 弹出窗口的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置 SaveWindow 弹出窗口的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置 SaveWindow 弹出窗口可点击
        this.setFocusable(true);
        // 设置 SaveWindow 弹出窗口动画
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 设置 SaveWindow 弹出窗口的背景
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.show_background));
        // Unlike the first constructor, this one does not set outsideTouchable and adds no
        // interceptor, so closing the popup depends on the caller's listener and PopupWindow's own
        // focus handling.
        this.setBackgroundDrawable(dw);

    }

    /**
     * Same setup as the previous constructor, except that five items are hidden. Only save image
     * and cancel remain visible and clickable.
     */
    public SaveWindow(FragmentActivity context, boolean isHide, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.save_to_galley, null);
        mCollection = (TextView) mMenuView.findViewById(R.id.collection);
        mSave = (TextView) mMenuView.findViewById(R.id.save_image);
        mCancel = (TextView) mMenuView.findViewById(R.id.cancel);
        sendToFriendView = (TextView) mMenuView.findViewById(R.id.send_to_friend_view);
        shareView = (TextView) mMenuView.findViewById(R.id.share_view);

        tv_qr = (TextView) mMenuView.findViewById(R.id.iv_qr);
        tv_save_video = (TextView) mMenuView.findViewById(R.id.tv_save_video);
        // The hidden items still receive their text and listener below, so making one visible
        // again later shows a working, labelled entry.
        mCollection.setVisibility(View.GONE);
        sendToFriendView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);

        tv_qr.setVisibility(View.GONE);
        tv_save_video.setVisibility(View.GONE);

        mCollection.setText(InternationalizationHelper.getString("A02_05_L007"));
        mSave.setText(InternationalizationHelper.getString("A02_04_L085"));
        mCancel.setText(InternationalizationHelper.getString("A01_05_L004"));
        sendToFriendView.setText(InternationalizationHelper.getString("A02_04_L048"));
        shareView.setText(InternationalizationHelper.getString("A02_04_L110"));

        tv_qr.setText(InternationalizationHelper.getString("A02_04_L109"));
        // This label is looked up by the key tv_save_video, not the key the other two constructors
        // use for the same view.
        tv_save_video.setText(InternationalizationHelper.getString("tv_save_video"));

        mCollection.setOnClickListener(itemsOnClick);
        mSave.setOnClickListener(itemsOnClick);
        mCancel.setOnClickListener(itemsOnClick);
        sendToFriendView.setOnClickListener(itemsOnClick);
        shareView.setOnClickListener(itemsOnClick);
        tv_qr.setOnClickListener(itemsOnClick);
        tv_save_video.setOnClickListener(itemsOnClick);

        // 设置 SaveWindow 的 View
        this.setContentView(mMenuView);
        // 设置 SaveWindow 弹出窗口的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置 SaveWindow 弹出窗口的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置 SaveWindow 弹出窗口可点击
        this.setFocusable(true);
        // 设置 SaveWindow 弹出窗口动画
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 设置 SaveWindow 弹出窗口的背景
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.show_background));
        this.setBackgroundDrawable(dw);
    }



    /**
     * Leaves only save video and cancel visible, then shows the popup at the bottom of the window
     * that holds the given view, with zero x and y offsets. These visibility changes stay in place
     * for later shows of the same instance.
     */
    public void showTime(View view) {
        mCollection.setVisibility(View.GONE);
        mSave.setVisibility(View.GONE);
        sendToFriendView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);

        tv_qr.setVisibility(View.GONE);
        tv_save_video.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.VISIBLE);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Hides send-to-friend and share without showing the popup. Nothing in this class makes them
     * visible again.
     */
    public void setShareGone() {
        sendToFriendView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
    }



    @Override
    public void onClick(View v) {
        // The cancel case dismisses the popup without calling the listener. Save video calls the
        // listener and then dismisses. Collection, save image, send to friend, share and QR leave
        // the popup open, so the listener has to dismiss it if needed. Any other id does nothing.
        switch (v.getId()) {
            case R.id.collection:
                saveClickListener.collection();
                break;
            case R.id.save_image:
                saveClickListener.saveImage();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.send_to_friend_view:
                saveClickListener.sendToFriend();
                break;
            case R.id.share_view:
                saveClickListener.share();
                break;
            case R.id.iv_qr:
                saveClickListener.recognitionQr();
                break;
            // saveVideo runs before dismiss, so the listener still sees the popup as showing while
            // it handles the click.
            case R.id.tv_save_video:
                saveClickListener.saveVideo();
                dismiss();
                break;
            default:
                break;
        }
    }

}
