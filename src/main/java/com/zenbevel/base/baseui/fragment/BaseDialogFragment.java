package com.zenbevel.base.baseui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Dialog fragment base: inflates getLayout(), binds ButterKnife, then calls initView.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private Unbinder unbinder;
    private boolean fullWidth;

    protected abstract int getLayout();

    protected void initView(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWidth();
    }

    /** With true the dialog window spans the whole screen width. */
    protected void setDialogFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        applyWidth();
    }

    private void applyWidth() {
        Dialog dialog = getDialog();
        if (!fullWidth || dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, window.getAttributes().height);
        }
    }

    /**
     * Shows this dialog over the given fragment, in the fragment manager that holds it: a dialog
     * that closes itself and opens the next one (share, then send) hands the next one on.
     */
    public void show(Fragment from) {
        show(from.getFragmentManager(), getClass().getSimpleName());
    }

    /** Shows this dialog over the given fragment, even after the host saved its state. */
    public void showAllowingStateLoss(Fragment from) {
        from.getFragmentManager().beginTransaction()
                .add(this, getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
