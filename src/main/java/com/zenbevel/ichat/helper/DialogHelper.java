/*
 * Static helpers that build the app's dialog views and show them right away, so callers pass only
 * an Activity, texts and listeners. The input and standard variants fill in fixed arguments and
 * forward to the dialog constructors, and some return the shown dialog for later use. The progress
 * methods share one static ProgressDialog. The show methods create it on a live activity,
 * isShowDialog and getDialog read it, and dismissProgressDialog closes and clears it, so a show
 * must come before its dismiss.
 */
package com.zenbevel.ichat.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;

import com.zenbevel.ichat.listeners.ItemSelectListener;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.dialog.CustomIosDialogView;
import com.garlafen.ui.dialog.ForbidConfirmDialog;
import com.garlafen.ui.dialog.ItemSelectDialog;
import com.garlafen.ui.dialog.OnlyTextDialogView;
import com.garlafen.ui.dialog.SingleInputDialogView;
import com.garlafen.ui.dialog.SingleIosToastDialogView;
import com.garlafen.ui.dialog.SingleTextDialogView;
import com.garlafen.ui.dialog.StandardDialog;
import com.garlafen.ui.dialog.TowInputDialogView;
import com.garlafen.ui.dialog.base.BaseDialog;

public class DialogHelper {
    /**
     * The progress methods create this one dialog, and the other methods inspect or dismiss it.
     * Each newly shown progress dialog replaces this reference, so isShowDialog and
     * dismissProgressDialog act on the most recent one.
     */
    private static ProgressDialog dialog;

    public static void showSingleTextDialog(Activity activity, String title, String messge, View.OnClickListener listener) {
        new SingleTextDialogView(activity, title, messge, listener).show();
    }

    public static void showSingleTextDialog(Activity activity, String title, String messge, View.OnClickListener listener, boolean needStroke) {
        new SingleTextDialogView(activity, title, messge, listener, needStroke).show();
    }

    public static void showIosToastDialog(Activity activity, String message) {
        new SingleIosToastDialogView(activity, message).show();
    }

    public static void showCustomIosToastDialog(Activity activity, String message, String sureText, CustomIosDialogView.CustomIosDialogClickListener listener) {
        CustomIosDialogView customIosDialogView = new CustomIosDialogView(activity, message, listener);
        customIosDialogView.setSureText(sureText);
        customIosDialogView.show();
    }

    public static void showSingleInputDialog(Activity activity, String title, String defaultMessage, String messageHint, int maxLine, int inputtype, InputFilter[] filters, View.OnClickListener listener) {
        BaseDialog.dismissDialog();
        new SingleInputDialogView(activity, title, defaultMessage, messageHint, maxLine, inputtype, filters, listener).show();
    }

    public static void showSingleInputDialog(Activity activity) {
        new SingleInputDialogView(activity).show();
    }

    public static void showSingleInputDialog(Activity activity, View.OnClickListener listener) {
        new SingleInputDialogView(activity, listener).show();
    }

    public static void showLimitSingleInputDialog(Activity activity, String title, String messageHint, View.OnClickListener listener) {
        // Fixed values: 20 and 2 for the line and input-type arguments, an empty fourth argument,
        // and a 400-character limit. The caller's messageHint fills the third constructor
        // argument.
        new SingleInputDialogView(activity, title, messageHint, "", 20, 2, new InputFilter[]{new InputFilter.LengthFilter(400)}, listener).show();
    }


    public static void showLimitSingleInputDialog(Activity activity, String title, String messageHint, View.OnClickListener listener, boolean needStroke) {
        new SingleInputDialogView(activity, title, messageHint, "", 20, 2, new InputFilter[]{new InputFilter.LengthFilter(400)}, listener, needStroke).show();
    }


    public static void showEditInputDialog(Activity activity, String title, String message, View.OnClickListener listener) {
        // The caller's message goes in the hint position with an empty default. Line and type are
        // 10 and 0, with the same 400-character limit.
        new SingleInputDialogView(activity, title, "", message, 10, 0, new InputFilter[]{new InputFilter.LengthFilter(400)}, listener).show();
    }

    public static void showLimitSingleInputDialog(Activity activity, String title, String messageHint, int minLine, int inputtype, int maxLength, View.OnClickListener listener) {
        // Same layout as the fixed variant, but minLine, inputtype and maxLength come from the
        // caller. minLine fills the slot the first overload passes maxLine into.
        new SingleInputDialogView(activity, title, messageHint, "", minLine, inputtype, new InputFilter[]{new InputFilter.LengthFilter(maxLength)}, listener).show();
    }

    public static TowInputDialogView showTowInputDialogAndReturnDialog(Activity activity, String title, String messageHInt, String defaultMessage, TowInputDialogView.onSureClickLinsenter onSureClickLinsenter) {
        // The result of show() is cast to TowInputDialogView so the caller can keep working with
        // the dialog after it appears.
        return (TowInputDialogView) new TowInputDialogView(activity, title, messageHInt, defaultMessage, onSureClickLinsenter).show();
    }

    public static TowInputDialogView showTowInputDialogAndReturnDialog(Activity activity, String title, String messageHInt, String defaultMessage, TowInputDialogView.onSureClickLinsenter onSureClickLinsenter, boolean needStroke) {
        return (TowInputDialogView) new TowInputDialogView(activity, title, messageHInt, defaultMessage, onSureClickLinsenter, needStroke).show();
    }

    public static ProgressDialog getDialog() {
        return dialog;
    }

    public static void showMessageProgressDialog(Activity activity, String message) {
        // On a finishing activity nothing is shown, and the stored dialog is left as it was.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Not cancelable: back presses and outside taps leave it up, so only dismissProgressDialog
        // closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * show可取消的dialog
     */
    public static void showProgressDialogCancelable(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(InternationalizationHelper.getString("A01_03_H019"));
        // Back can close this one. No cancel listener is attached, so the caller is not told.
        dialog.setCancelable(true);
        dialog.show();
    }

    public static boolean isShowDialog() {
        // False before any progress dialog is shown, and after dismissProgressDialog clears the
        // reference.
        if (dialog == null) return false;
        return dialog.isShowing();
    }

    public static void showDefaulteMessageProgressDialog(Activity activity) {
        showMessageProgressDialog(activity, InternationalizationHelper.getString("A01_03_H019"));
    }

    public static void showMessageProgressDialogAddCancel(Activity activity, String message, DialogInterface.OnCancelListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        // Unlike the other progress methods, this one keeps a dialog that is still showing, so the
        // first caller's message and listener stay.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Back still cancels, because a ProgressDialog is cancelable by default, and that runs the
        // listener. Outside taps do not cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(listener);
        dialog.show();
    }

    public static void showDefaulteMessageProgressDialogAddCancel(Activity activity, DialogInterface.OnCancelListener listener) {
        showMessageProgressDialogAddCancel(activity, InternationalizationHelper.getString("A01_03_H019"), listener);
    }

    public static void dismissProgressDialog() {
        if (dialog == null) return;
        if (dialog.isShowing()) {
            // Any exception from dismiss is printed and swallowed. The reference is cleared either
            // way, so later calls see no dialog.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = null;
    }

    public static void showOnlyTextDialog(Activity activity, String message) {
        new OnlyTextDialogView(activity, message).show();
    }

    public static void showItemDialog(Activity activity, String[] items, ItemSelectListener listener) {
        new ItemSelectDialog(activity, items, listener).show();
    }

    public static void showConfirmDialog(Activity activity, String conformContent, CharSequence content, String tyid, String conformText, View.OnClickListener listener) {
        // This local dialog shadows the static field, so the confirm dialog never touches the
        // shared progress dialog.
        ForbidConfirmDialog dialog = new ForbidConfirmDialog(activity, listener);
        dialog.setTitle(conformContent);
        dialog.setContent(content);
        dialog.setConfirmText(conformText);
        dialog.setAccId(tyid);
        dialog.show();
    }

    public static BaseDialog showStandardDialog(Activity activity, CharSequence content, View.OnClickListener sureListener) {
        // The shorter overloads funnel into the six-argument one. They pass "" for a missing title
        // or button text and null for a missing cancel listener.
        return showStandardDialog(activity, "", content, "", sureListener, null);
    }


    public static BaseDialog showStandardDialog(Activity activity, CharSequence content, String sureBtnText, View.OnClickListener sureListener) {
        return showStandardDialog(activity, "", content, sureBtnText, sureListener, null);
    }

    public static StandardDialog showStandardDialog(Activity activity, String title, CharSequence content, View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        return showStandardDialog(activity, title, content, "", sureListener, cancelListener);
    }

    public static StandardDialog showStandardDialog(Activity activity, String title, CharSequence content, String sureBtnText, View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        StandardDialog standardDialog = new StandardDialog(activity, title, content, sureListener, cancelListener);
        standardDialog.setSureText(sureBtnText);
        return standardDialog.show();
    }

    public static BaseDialog showStandardInputDialog(Activity activity, String title, String defaultMessage, String messageHint, int maxLine, int inputtype, View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        // Unlike showSingleInputDialog, no input filters are passed, and separate sure and cancel
        // listeners are attached.
        return new SingleInputDialogView(activity, title, defaultMessage, messageHint, maxLine, inputtype, sureListener, cancelListener).show();
    }
}
