/*
 * Shows a plain text message in a fresh AlertDialog, with the TextView built in code instead of
 * from a layout.
 */
package com.garlafen.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briribex.common.util.ViewPiexlUtil;
import com.garlafen.ui.dialog.base.BaseDialog;

public class OnlyTextDialogView extends BaseDialog {

  private TextView mTextView;

  public OnlyTextDialogView(Activity activity, String content){
    mActivity = activity;
    initView(content);
  }

  private void initView(String content) {
    mTextView = new TextView(mActivity);
    mTextView.setText(content);
    mTextView.setTextSize(ViewPiexlUtil.px2dp(mActivity, 50));
    mTextView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  public BaseDialog show() {
    // A view can have only one parent, so the TextView is detached from the dialog of an earlier
    // show() before a new dialog is built around it.
    if (mTextView.getParent() instanceof ViewGroup) {
      ((ViewGroup) mTextView.getParent()).removeView(mTextView);
    }
    mDialog = new AlertDialog.Builder(mActivity)
        .setView(mTextView)
        .create();
    mDialog.show();
    return this;
  }
}
