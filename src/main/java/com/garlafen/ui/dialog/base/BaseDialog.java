/*
 * Base for dialogs built from a layout resource: a subclass sets mActivity and RID, calls initView
 * to inflate the view, then calls show() to wrap it in an AlertDialog. While the view is attached,
 * the object is registered on the default EventBus, so a ConflictEvent dismisses the dialog on the
 * main thread. The most recently shown dialog is also kept in a static field, which lets
 * dismissDialog close it from anywhere.
 */
package com.garlafen.ui.dialog.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenbevel.ichat.R;
import com.media.ui.util.ScreenUtil;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.event.ConflictEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class BaseDialog {
    protected AlertDialog mDialog;
    /**
     * Layout resource id; with 0, initView does nothing and mView stays null.
     */
    protected int  RID         ;
    protected Activity mActivity;
    protected View mView;
    protected boolean mCancleable = true;
    protected void initView() {
        // Registers right after inflating; the attach listener then unregisters on detach and
        // registers again on reattach, and the isRegistered check keeps the first attach from
        // registering twice.
        if (RID!=0) {
            mView = mActivity.getLayoutInflater().inflate(RID, null);
            TFontSizeUtil.onReSizeFontSizeWithView(mView);
            EventBus.getDefault().register(this);
            mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!EventBus.getDefault().isRegistered(BaseDialog.this)) {
                        EventBus.getDefault().register(BaseDialog.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus.getDefault().unregister(BaseDialog.this);
                }
            });
        }
    }
    public  BaseDialog  show() {
        // A new AlertDialog is built on every call, wrapped around the same mView.
        mDialog     = new AlertDialog.Builder(mActivity).setView(mView).create();
        // Overwritten by every show(), and shared by all subclasses, so dismissDialog reaches only
        // the latest dialog.
        staticDialog=mDialog;
        mDialog.setCancelable(mCancleable);
        // When the activity is missing or finishing, the dialog is not shown, so the view never
        // attaches and its detach listener cannot unregister; the explicit unregister covers that
        // case.
        if(mActivity!=null && !mActivity.isFinishing()){
            mDialog.show();
        } else if (mView != null) {
            EventBus.getDefault().unregister(this);
        }
        return  this;
    }
    protected static AlertDialog staticDialog;
    public static void dismissDialog(){
        if (staticDialog!=null){
            staticDialog.dismiss();
        }
    }
    /**
     * The cast is unchecked and takes whatever type the caller assigns to; mView must already be
     * inflated by initView.
     */
    public <T> T $(int id) {
        return (T) mView.findViewById(id);
    }

    public String getString(int resid) {
        return mActivity.getString(resid);
    }


    /**
     * Affects only a dialog that show() has already built; before that, nothing happens, and
     * mCancleable, which show() applies, is not changed.
     */
    public void setCancleable(boolean cancleable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancleable);
        }
    }


    /**
     * Needs mDialog, so call it after show(). Width is screen width minus twice x53dp: a 1080 px
     * screen with a 159 px dimension gives 762 px, centered, with height wrapping content.
     */
    protected void standardStyle(){
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.rect_white_round12));

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (ScreenUtil.getScreenWidth(mActivity) - mActivity.getResources().getDimension(R.dimen.x53dp) * 2f);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

    }


    /**
     * Delivered by EventBus only while this object is registered, and run on the main thread where
     * the dialog is dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(ConflictEvent event) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


}
