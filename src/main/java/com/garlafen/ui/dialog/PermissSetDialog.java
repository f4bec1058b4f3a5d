/*
 * Asks the user to agree or disagree, as an AlertDialog subclass whose constructors all store the
 * listener and context and then build the content in initView(). Either button reports the choice
 * to the listener and then dismisses the dialog, and touches outside the dialog do not close it.
 */
package com.garlafen.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.zenbevel.ichat.R;
import com.garlafen.common.ui.TFontSizeUtil;

public class PermissSetDialog extends AlertDialog implements View.OnClickListener{

    protected View mView;
    TextView tvDisagree;
    TextView tvAgree;
    private Context mContext;
    private DialogClickListener dialogClickListener;
    public PermissSetDialog(@NonNull Context context,DialogClickListener dialogClickListener) {
        super(context);
        this.dialogClickListener=dialogClickListener;
        this.mContext = context;
        initView();
    }

    public PermissSetDialog(@NonNull Context context, int themeResId,DialogClickListener dialogClickListener) {
        super(context, themeResId);
        this.dialogClickListener=dialogClickListener;
        this.mContext = context;
        initView();
    }

    public PermissSetDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener,DialogClickListener dialogClickListener) {
        super(context, cancelable, cancelListener);
        this.dialogClickListener=dialogClickListener;
        this.mContext = context;
        initView();
    }

    protected void initView() {
        // Inflated with no parent because the view is handed to the dialog through setView().
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_permiss_comman, null);
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(mView);
        tvDisagree = mView.findViewById(R.id.tvDisagree);
        tvAgree = mView.findViewById(R.id.tvAgree);
        tvDisagree.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setView(mView);
        // create() installs the content now, so the decor view padded below already holds it.
        create();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A transparent background plus x28dp side padding on the decor view leaves a gap
            // between the card and each screen edge.
            window.getDecorView().setPadding((int) mContext.getResources().getDimension(R.dimen.x28dp), 0, (int) mContext.getResources().getDimension(R.dimen.x28dp), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvDisagree:
                // The listener must be non-null, since it is called without a check.
                dialogClickListener.disagree();
                break;
            case R.id.tvAgree:
                dialogClickListener.agree();
                break;
        }
        // Runs for every click this listener receives, after the listener call.
        dismiss();
    }

    /**
     * Callback for the choice: agree() for tvAgree and disagree() for tvDisagree.
     */
    public interface DialogClickListener{
            void agree();
            void disagree();
    }
}
