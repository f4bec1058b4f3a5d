/*
 * Shows a non-cancelable notice about the account's status, with one confirm button that reports
 * back through a listener. getInstance reuses a single static dialog and stores the status, the
 * conflict flag and the listener in static fields, so initView reads the values from the latest
 * call when the view is built. Any dismissal clears isShow. onDestroy drops the static instance
 * and, unless the activity is changing configuration, also drops the listener.
 */
package com.garlafen.ui.dialog;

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
import com.garlafen.common.db.InternationalizationHelper;

public class UserStatusDialog extends DialogFragment {
    /**
     * Shared across calls and guarded by the class lock in getInstance and onDestroy.
     */
    private static UserStatusDialog instance;
    private Button mRightBtn, mLeftBtn;
    private TextView mTitleTv;
    private TextView mDesTv;

    /**
     * Public flag that is true from showDialog until dismiss or onDestroy.
     */
    public boolean isShow;
    /**
     * Static, so a fragment recreated through the empty constructor still sees the values from the
     * last getInstance call.
     */
    private static UserStatusDialogClickListener mOnClickListener;
    private static boolean isConflict;
    private static int status;

    public UserStatusDialog() {
    }

    /**
     * Returns the existing instance if there is one; a second call before destruction overwrites
     * the status, conflict flag and listener for that same instance.
     */
    public static UserStatusDialog getInstance(boolean isConflict, int status, UserStatusDialogClickListener mOnClickListener) {
        synchronized (UserStatusDialog.class) {
            if (instance == null) {
                instance = new UserStatusDialog();
            }
            UserStatusDialog.status = status;
            UserStatusDialog.isConflict = isConflict;
            UserStatusDialog.mOnClickListener = mOnClickListener;
        }

        return instance;
    }

    private Context mContext;
    TextView timeView;

    public void showDialog(FragmentManager fragmentManager, String tag) {
        // Set before show, so the flag is already true before the view exists.
        isShow = true;
        this.show(fragmentManager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.activity_user_checked, null);
        mContext = getContext();
        initView(view);


        return view;
    }

    protected void initView(View view) {
        timeView = view.findViewById(R.id.time_view);
        mTitleTv = (TextView) view.findViewById(R.id.title_tv);
        mDesTv = (TextView) view.findViewById(R.id.des_tv);
        mLeftBtn = (Button) view.findViewById(R.id.left_btn);
        mRightBtn = (Button) view.findViewById(R.id.right_btn);

        // Default texts; the branch below overwrites the title in every case.
        mTitleTv.setText(InternationalizationHelper.getString("A03_02_L023"));
        mRightBtn.setText(InternationalizationHelper.getString("A01_03_B006"));

        // Status wins over isConflict. Example: status=4 gets the same title and description as a
        // conflict, and status=0 with isConflict=false falls to the last branch, which shows the
        // same texts as status 3.
        if (status == 2) {
            mTitleTv.setText(InternationalizationHelper.getString("A05_01_L115"));
            mDesTv.setText(InternationalizationHelper.getString("A05_01_L158"));
        } else if (status == 3){
            mTitleTv.setText(InternationalizationHelper.getString("A05_01_L115"));
            mDesTv.setText(InternationalizationHelper.getString("A05_01_L159"));
        } else if (status == 4){
            mTitleTv.setText(InternationalizationHelper.getString("A05_01_L118"));
            mDesTv.setText(InternationalizationHelper.getString("A05_01_L160"));
        } else if (isConflict) {
            mTitleTv.setText(InternationalizationHelper.getString("A05_01_L118"));
            mDesTv.setText(InternationalizationHelper.getString("A05_01_L160"));
        } else {
            mTitleTv.setText(InternationalizationHelper.getString("A05_01_L115"));
            mDesTv.setText(InternationalizationHelper.getString("A05_01_L159"));
        }


        this.mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss and receives this dialog.
                if (mOnClickListener != null) mOnClickListener.setClickSure(UserStatusDialog.this);
                isShow = false;
                dismiss();
            }
        });

        // Back presses and outside taps cannot close it; only the button does.
        setCancelable(false);


    }

    /**
     * Clears the singleton only when it is this dialog or already null, so a newer instance
     * created by getInstance is left alone. The listener is kept across a configuration change so
     * the recreated dialog can still call it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isShow = false;
        synchronized (UserStatusDialog.class) {
            if (instance == this || instance == null) {
                instance = null;
                if (getActivity() == null || !getActivity().isChangingConfigurations()) {
                    mOnClickListener = null;
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Clears the flag for dismissals from any caller, not just the button.
        isShow = false;
        super.dismiss();
    }

    public interface UserStatusDialogClickListener {
        void setClickSure(UserStatusDialog userStatusDialog);
    }
}
