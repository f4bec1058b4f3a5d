/*
 * Builds a dialog with a title, two text fields and two toggle switches. A constructor assigns RID
 * and mActivity, then initView binds the widgets from mView, then one of the two setView overloads
 * fills the title and hints, chooses which switch rows are visible and wires the switches and the
 * confirm button. The switch listeners only record their states in mMucRead and mIsPublic. Those
 * two ints and both EditText views go to the onSureClickLinsenter when confirm is pressed, and the
 * button reads the listener field at click time, so setSureClick can replace it later.
 */
package com.garlafen.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.view.ClearEditText;
import com.suke.widget.SwitchButton;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.dialog.base.BaseDialog;

public class TowInputDialogView extends BaseDialog {

    private TextView mTitleTv;
    private ClearEditText mContentEt;
    private ClearEditText mSecondEt;
    private Button mCommitBtn;
    private onSureClickLinsenter mOnClickListener;
    private RelativeLayout mRelativeLayout, mRlPublic;
    private SwitchButton mSwitchButton, mSbPublic;
    /**
     * 1 when the read switch is checked, 0 when unchecked; it keeps its default 0 until that
     * switch's listener runs.
     */
    private int mMucRead;
    private TextView isReadTv;
    private TextView isShowTv;

    /**
     * Inverted against its switch: 0 when the look switch is checked, 1 when unchecked, and the
     * default 0 until the listener runs.
     */
    private int mIsPublic;

    /**
     * Shows both switch rows. The listener is assigned after setView, which works because the
     * button handler reads mOnClickListener only when clicked.
     */
    public TowInputDialogView(Activity mActivity, String title, String hint_1, String hint_2,  onSureClickLinsenter mOnClickListener) {
        RID = R.layout.dialog_single_input;
        this.mActivity = mActivity;
        initView();
        setView(title, hint_1, hint_2);
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * is3 true hides both switch rows; false hides only the read row and keeps the public row
     * visible.
     */
    public TowInputDialogView(Activity mActivity, String title, String hint_1, String hint_2, onSureClickLinsenter mOnClickListener, boolean is3) {
        RID = R.layout.dialog_single_input;
        this.mActivity = mActivity;
        initView();
        setView(title, hint_1, hint_2, is3);
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Delegates with an empty title and hints and no listener; until setSureClick is called, the
     * confirm button's null check makes taps do nothing.
     */
    public TowInputDialogView(Activity mActivity) {
        this(mActivity, "", "", "", null);
    }

    @Override
    protected void initView() {
        // Runs before the lookups below, which all read mView.
        super.initView();
        mTitleTv = (TextView) mView.findViewById(R.id.title);
        mContentEt = (ClearEditText) mView.findViewById(R.id.content);
        mSecondEt = (ClearEditText) mView.findViewById(R.id.second_et);
        mCommitBtn = (Button) mView.findViewById(R.id.sure_btn);
        // The button background follows the current skin drawable, and its label is a localized
        // string looked up by key.
        mCommitBtn.setBackground(SkinUtils.getDrawable());
        mCommitBtn.setText(InternationalizationHelper.getString("A01_03_B006"));
        mRelativeLayout = (RelativeLayout) mView.findViewById(R.id.read_rl);
        mRlPublic = (RelativeLayout) mView.findViewById(R.id.public_rl);
        mSwitchButton = (SwitchButton) mView.findViewById(R.id.switch_read);
        mSbPublic = (SwitchButton) mView.findViewById(R.id.switch_look);
        isReadTv = (TextView) mView.findViewById(R.id.is_read_tv);
        isShowTv = (TextView) mView.findViewById(R.id.is_show_tv);
        // Both labels are hidden but still receive their localized text, so showing them later
        // only needs a visibility change.
        isReadTv.setVisibility(View.GONE);
        isShowTv.setVisibility(View.GONE);
        isReadTv.setText(InternationalizationHelper.getString("A02_01_L010"));
        isShowTv.setText(InternationalizationHelper.getString("A02_01_L010"));
    }

    private void setView(String title, String hint_1, String hint_2) {
        this.mTitleTv.setText(title);
        this.mContentEt.setHint(hint_1);
        this.mSecondEt.setVisibility(View.VISIBLE);
        this.mSecondEt.setHint(hint_2);
        this.mRelativeLayout.setVisibility(View.VISIBLE);
        this.mRlPublic.setVisibility(View.VISIBLE);
        this.mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    mMucRead = 1;
                } else {
                    mMucRead = 0;
                }
            }
        });
        // Checked maps to 0 here, the opposite of the read switch, so callers receive 0 for the
        // checked public state.
        this.mSbPublic.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    mIsPublic = 0;
                } else {
                    mIsPublic = 1;
                }
            }
        });
        // Hands over the live EditText views rather than their text, so the listener reads the
        // fields itself; the dialog is not dismissed here.
        this.mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(mContentEt, mSecondEt, mMucRead, mIsPublic);
                }
            }
        });

    }

    /**
     * Wires the switches and button the same way as the three-hint overload and differs only in
     * which switch rows are visible.
     */
    private void setView(String title, String hint_1, String hint_2, boolean is3) {
        this.mTitleTv.setText(title);
        this.mContentEt.setHint(hint_1);
        this.mSecondEt.setVisibility(View.VISIBLE);
        this.mSecondEt.setHint(hint_2);
        // Example: is3=false leaves only the public row, so the user can change pub while i stays
        // at 0, since the hidden read switch cannot be toggled from the screen.
        if (is3) {
            this.mRelativeLayout.setVisibility(View.GONE);
            this.mRlPublic.setVisibility(View.GONE);
        } else {
            this.mRelativeLayout.setVisibility(View.GONE);
            this.mRlPublic.setVisibility(View.VISIBLE);

        }
        this.mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    mMucRead = 1;
                } else {
                    mMucRead = 0;
                }
            }
        });
        this.mSbPublic.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    mIsPublic = 0;
                } else {
                    mIsPublic = 1;
                }
            }
        });
        this.mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(mContentEt, mSecondEt, mMucRead, mIsPublic);
                }
            }
        });

    }

    /**
     * Receives the first field, the second field, the read flag (1 or 0) and the public flag (0
     * when checked, 1 when not).
     */
    public interface onSureClickLinsenter {
        void onClick(EditText tv, EditText mSecondEt, int i, int pub);
    }

    public void setSureClick(onSureClickLinsenter mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void setTitle(String title) {
        this.mTitleTv.setText(title);
    }

    public void setHint(String hint) {
        this.mContentEt.setHint(hint);
    }

    /**
     * Affects only the first field.
     */
    public void setMaxLines(int mMaxLines) {
        this.mContentEt.setMaxLines(mMaxLines);
    }

    /**
     * Returns the first field's text only; getE2 gives the second field.
     */
    public String getContent() {
        return this.mContentEt.getText().toString();
    }

    public EditText getE1() {
        return this.mContentEt;
    }

    public EditText getE2() {
        return this.mSecondEt;
    }
}
