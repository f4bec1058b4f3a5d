/*
 * Shows one shared, non-cancelable notice dialog whose title and description are picked from a
 * status code and a conflict flag, with a single confirm button that calls back the caller's
 * listener and then closes it. getInstance creates the shared fragment on first use and, on every
 * call, overwrites the static status, conflict flag and listener; initView reads them when the
 * view is built. showDialog sets isShow; the button, dismiss and onDestroy clear it. onCreate
 * closes a dialog that is restored with no listener.
 */
package com.zenbevel.ichat.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;

public class UserStatusDialog extends DialogFragment {
    /**
     * Created lazily under the class lock in getInstance and never reset to null here, so every
     * later call returns this same fragment.
     */
    private static UserStatusDialog instance = null;

    private TextView mTitleTv;
    private TextView mDesTv;
    private Button mLeftBtn;
    private Button mRightBtn;
    TextView timeView;
    private Context mContext;
    /**
     * Static, so these three are shared by every caller and read only when initView runs; a
     * getInstance call after the view exists changes nothing on screen until the view is built
     * again.
     */
    private static UserStatusDialogClickListener mOnClickListener;
    private static int status;
    private static boolean isConflict;
    /**
     * Set to true only by showDialog, so callers can ask whether this dialog is currently up.
     */
    public boolean isShow;

    public UserStatusDialog() {

    }

    public static UserStatusDialog getInstance(boolean isConflictO, int userStatus, UserStatusDialogClickListener userStatusDialogClickListener) {
        synchronized (UserStatusDialog.class) {
            if (instance == null) {
                instance = new UserStatusDialog();
            }
            status = userStatus;
            isConflict = isConflictO;
            mOnClickListener = userStatusDialogClickListener;
        }
        return instance;
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        isShow = true;
        show(fragmentManager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brought back by the system (process restore) without the caller's listener, the dialog
        // closes.
        if (savedInstanceState != null && mOnClickListener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_user_checked, null);
        mContext = getContext();
        initView(view);
        return view;
    }

    protected void initView(View mView) {
        timeView = mView.findViewById(R.id.time_view);
        mTitleTv = mView.findViewById(R.id.title_tv);
        mDesTv = mView.findViewById(R.id.des_tv);
        mLeftBtn = mView.findViewById(R.id.left_btn);
        mRightBtn = mView.findViewById(R.id.right_btn);
        // The title set here is always replaced, because each branch below sets the title again;
        // only the right button keeps this default text.
        mTitleTv.setText(InternationalizationHelper.getString("A03_02_L023"));
        mRightBtn.setText(InternationalizationHelper.getString("A01_03_B006"));
        // Worked cases: status 2 gives keys L115/L158, 3 gives L115/L159, 4 gives L118/L160; any
        // other status falls to the flag, where true repeats the status 4 texts and false repeats
        // the status 3 texts.
        if (status == 2) {
            mTitleTv.setText(InternationalizationHelper.getString("A05_01_L115"));
            mDesTv.setText(InternationalizationHelper.getString("A05_01_L158"));
        } else if (status == 3) {
            mTitleTv.setText(InternationalizationHelper.getString("A05_01_L115"));
            mDesTv.setText(InternationalizationHelper.getString("A05_01_L159"));
        } else if (status == 4) {
            mTitleTv.setText(InternationalizationHelper.getString("A05_01_L118"));
            mDesTv.setText(InternationalizationHelper.getString("A05_01_L160"));
        } else {
            if (isConflict) {
                mTitleTv.setText(InternationalizationHelper.getString("A05_01_L118"));
                mDesTv.setText(InternationalizationHelper.getString("A05_01_L160"));
            } else {
                mTitleTv.setText(InternationalizationHelper.getString("A05_01_L115"));
                mDesTv.setText(InternationalizationHelper.getString("A05_01_L159"));
            }
        }
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it receives the dialog while it is still
                // showing.
                mOnClickListener.setClickSure(UserStatusDialog.this);
                isShow = false;
                dismiss();
            }
        });
        // Back presses and outside taps cannot close it, so the right button is the only way out.
        setCancelable(false);
    }

    public interface UserStatusDialogClickListener {
        void setClickSure(UserStatusDialog userStatusDialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShow = false;
    }

    @Override
    public void dismiss() {
        // Cleared here as well, so closing by any route, including the dismiss in onCreate, resets
        // the flag.
        isShow = false;
        super.dismiss();
    }
}
