/*
 * Lets the user preview and save the chat text size. A TFontSizeView slider reports a position,
 * and the callback rescales three sample message texts to match. The title bar's confirm text
 * compares that position with the one saved in AppconfigSp. If they differ, it asks for
 * confirmation in a TipDialog. Confirming saves the new position and restarts GarlaFenMainActivity
 * in a cleared task. nPositionNew is the state shared between the slider callback and the confirm
 * handler.
 */
package com.garlafen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.view.TipDialog;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.view.TFontSizeView;

public class TFontSizeFragment extends EasyFragment {

    private TFontSizeView vSetFontsizeView;
    private TextView vMsgLeftView;
    private TextView vMsgLeftView2;
    private TextView vMsgRightView;

    /**
     * Starts at 0 and is changed only by the slider callback.
     */
    private int nPositionNew = 0;
    private TipDialog tipDialog;

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_fontsize;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        if (createView) {
            initView();
        }
    }

    private void initView() {
        this.initActionBar();

        vMsgLeftView = (TextView) findViewById(R.id.t_fontsize_msg_left_textview);
        vMsgLeftView2 = (TextView) findViewById(R.id.t_fontsize_msg_left_textview_2);
        vMsgRightView = (TextView) findViewById(R.id.t_fontsize_msg_right_textview);
        vSetFontsizeView = (TFontSizeView) findViewById(R.id.t_fontsize_msg_set_view);

        vMsgLeftView.setText(InternationalizationHelper.getString("A04_03_L017"));
        vMsgRightView.setText(InternationalizationHelper.getString("A04_03_L018"));
        vMsgLeftView2.setText(InternationalizationHelper.getString("A04_03_L019"));

        // The listener is attached before setDefaultPosition is called below, so any callback that
        // call triggers is caught.
        vSetFontsizeView.setChangeCallbackListener(new TFontSizeView.OnChangeCallbackListener() {
            @Override
            public void onChangeListener(int position) {
                nPositionNew = position;
                // The scale factor grows by 0.1 per step from 0.875. If the dimension is 14sp,
                // position 1 gives 0.975 × 14 = 13.65, shown as 13, and position 2 gives 1.075 ×
                // 14 = 15.05, shown as 15.
                float x = (float)( 0.875 + position * 0.1 );
                // the preview size is truncated to whole sp
                int nSize = (int) (x * ScreenUtil.px2sp(getResources().getDimensionPixelSize(R.dimen.x14sp)));
                // setTextSize with a plain number treats it as sp, matching the px2sp conversion
                // above.
                vMsgLeftView.setTextSize(nSize);
                vMsgRightView.setTextSize(nSize);
                vMsgLeftView2.setTextSize(nSize);
            }
        });

        final int nSize = AppconfigSp.getInstance(getCurrentContext()).getTYFontSizePosition();
        vSetFontsizeView.setDefaultPosition(nSize);
    }

    private void initActionBar() {
        this.loadActionBarThreeTextView();
        this.initTitleBarLImgTitleRText(InternationalizationHelper.getString("A04_03_L005"),
                InternationalizationHelper.getString("A04_01_L006"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog appears only when the chosen position differs from the saved
                        // one. Otherwise the click does nothing.
                        if (nPositionNew != AppconfigSp.getInstance(getCurrentContext()).getTYFontSizePosition()) {
                            tipDialog = new TipDialog(getCurrentActivity());
                            String sTitle = InternationalizationHelper.getString("A04_03_L005") +
                                    InternationalizationHelper.getString("A03_02_L028");
                            tipDialog.setmConfirmOnClickListener(sTitle, new TipDialog.ConfirmOnClickListener() {
                                @Override
                                public void confirm() {
                                    // The position is saved before the restart so the new main
                                    // activity reads the updated value.
                                    AppconfigSp.getInstance(getCurrentActivity()).setTYFontSizePosition(nPositionNew);
                                    getCurrentActivity().finish();
                                    Intent intent = new Intent(getCurrentActivity(), GarlaFenMainActivity.class);
                                    // FLAG_ACTIVITY_CLEAR_TASK works only together with
                                    // FLAG_ACTIVITY_NEW_TASK. Together they remove the existing
                                    // task, so every screen is rebuilt with the new size.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getCurrentActivity().startActivity(intent);
                                }
                            });
                            tipDialog.show();
                        }
                    }
                });
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A back key press calls goBack. The method always returns false, so the key event is never
     * reported as consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        }
        return false;
    }


}
