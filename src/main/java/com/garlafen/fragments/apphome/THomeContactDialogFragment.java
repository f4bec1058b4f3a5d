/*
 * Bottom dialog whose title, content and button texts are looked up by key through
 * InternationalizationHelper. getLayout supplies the layout and initView binds the texts and
 * clicks on it. Every control dismisses the dialog, and only the auth button then forwards the
 * click to the listener given at construction.
 */
package com.garlafen.fragments.apphome;

import android.view.View;
import android.widget.TextView;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.BaseBottomDialogFragment;
import com.garlafen.common.db.InternationalizationHelper;

public class THomeContactDialogFragment extends BaseBottomDialogFragment {
    private static final String TAG = "THomeContactDialogFragment";

    /**
     * Null when built through the no-argument constructor, which is why the auth click checks it.
     */
    private View.OnClickListener onClickListener;

    /**
     * 初始化一个显示在底部的DialogFragment
     *
     * @param onClickListener 授权按钮点击监听
     */
    public THomeContactDialogFragment(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Used by the system when recreating the fragment; the auth button then only closes the dialog.
     */
    public THomeContactDialogFragment() {
    }

    @Override
    protected void initView(View view) {
        TLogUtils.d(TAG, "initView");
        ((TextView)view.findViewById(R.id.tvTitle)).setText(InternationalizationHelper.getString("FE_A_0000000016"));
        ((TextView)view.findViewById(R.id.tvContent)).setText(InternationalizationHelper.getString("FE_A_0000000017"));
        TextView tvAuth = view.findViewById(R.id.tvAuth);
        tvAuth.setText(InternationalizationHelper.getString("FE_A_0000000018"));
        tvAuth.setOnClickListener(v -> {
            // Dismisses before calling the listener, using the state-loss variant so a click after
            // the host saved its state does not throw.
            dismissAllowingStateLoss();
            if (onClickListener != null) {
                // The clicked view is passed on, so the listener receives tvAuth as the source.
                onClickListener.onClick(v);
            }
        });
        TextView tvSkip = view.findViewById(R.id.tvSkip);
        tvSkip.setText(InternationalizationHelper.getString("FE_A_0000000019"));
        tvSkip.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        // The close icon acts like skip: it dismisses without calling the listener.
        view.findViewById(R.id.ivClose).setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
    }


    @Override
    protected int getLayout() {
        return R.layout.t_home_contact_auth_fragment;
    }

}
