/*
 * Loading spinner dialog, built by a Builder and driven through static helpers that share one
 * current dialog reference. Each show call builds a new dialog and stores it there; dismissDialog
 * closes only the stored one. Only showDialogTime starts a main-thread countdown that closes the
 * dialog after about six seconds. The other show calls first cancel any countdown still pending,
 * so it cannot close their dialog.
 */
package com.zenbevel.ichat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbevel.ichat.R;

public class AppleLoadingDialog extends Dialog {
    public AppleLoadingDialog(Context context) {
        super(context);
    }

    public AppleLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AppleLoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Every show call overwrites this reference, so a dialog shown earlier can no longer be
     * reached by dismissDialog.
     */
    private static AppleLoadingDialog myLoadingDialog;

    public static class Builder {
        /**
         * Defaults give a dialog that cannot be cancelled by back or by an outside touch unless
         * the setters below change that.
         */
        private boolean isShowMessage = true;
        private String message;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public AppleLoadingDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.loading_layout, null);
            // The spinner look comes from the MyAppleDialogStyle theme together with the
            // loading_layout view.
            AppleLoadingDialog dialog = new AppleLoadingDialog(context, R.style.MyAppleDialogStyle);
            TextView loadingTxt = (TextView) view.findViewById(R.id.tipTextView);
            // A null or empty message hides the text view, leaving only the spinner.
            if (TextUtils.isEmpty(message)) {
                loadingTxt.setVisibility(View.GONE);
            } else {
                loadingTxt.setText(message);
            }
            dialog.setContentView(view);
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelOutside);
            return dialog;
        }

    }

    /*展示圈圈圈*/
    public static void showDialogTime(Context context) {
        // The dialog is built before the finishing check, so a finishing activity still replaces
        // the stored reference but shows nothing.
        myLoadingDialog = new Builder(context).setCancelable(true).setCancelOutside(true).create();
        if (((Activity) context).isFinishing()) {
            return;
        }
        myLoadingDialog.show();
        // The countdown starts only if none is pending, so calling again while one runs does not
        // restart it.
        if (myRunnable == null) {
            myRunnable = new MyRunnable();
            handler.postDelayed(myRunnable, 0);
        }
    }

    /*展示圈圈圈（带文字）*/
    public static void showDialogWithMessage(Context context, String message) {
        // Stops a pending auto-close from showDialogTime, which would otherwise close this new
        // dialog.
        cancelTimer();
        myLoadingDialog = new Builder(context).setMessage(message).setCancelable(true).setCancelOutside(true).create();
        // Contexts that are not activities skip the finishing check and show directly.
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        myLoadingDialog.show();
    }

    /*展示圈圈圈（不带文字）*/
    public static void showDialogNoMessage(Context context) {
        cancelTimer();
        myLoadingDialog = new Builder(context).setCancelable(true).setCancelOutside(true).create();
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        myLoadingDialog.show();

    }

    /*展示圈圈圈：same as showDialogNoMessage*/
    public static void showDialog(Context context) {
        showDialogNoMessage(context);
    }

    /*关闭圈圈圈*/
    public static void dismissDialog() {
        // Clearing the timer state first lets a later showDialogTime start a fresh countdown.
        if (myRunnable != null) {
            handler.removeCallbacks(myRunnable);
        }
        value = 0;
        myRunnable = null;
        if (myLoadingDialog != null && myLoadingDialog.isShowing()) {
            myLoadingDialog.dismiss();
        }
    }

    /**
     * Resets the countdown but leaves the current dialog open.
     */
    private static void cancelTimer() {
        if (myRunnable != null) {
            handler.removeCallbacks(myRunnable);
        }
        value = 0;
        myRunnable = null;
    }

    public static boolean isShowingAppleDialog() {
        return myLoadingDialog != null && myLoadingDialog.isShowing();
    }

    private static MyRunnable myRunnable;
    /**
     * Number of one-second ticks counted so far by the pending countdown; zero when none is
     * running.
     */
    private static int value = 0;

    // closes the dialog automatically after a few seconds
    private static class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Posted first with no delay, it runs with value 0 through 5, adding one and reposting
            // each second. On the run at about six seconds value is 6, so it calls dismissDialog.
            if (value <= 5) {
                handler.postDelayed(this, 1000);
                value++;
            } else {
                dismissDialog();
            }
        }
    }

    /**
     * Bound to the main looper, so the countdown's runs and its dismiss happen on the UI thread;
     * handleMessage adds nothing to the default.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
