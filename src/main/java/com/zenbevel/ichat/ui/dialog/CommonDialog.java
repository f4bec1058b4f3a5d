/*
 * Shows a centred dialog with an optional title, a message and up to two buttons, as a
 * DialogFragment. The caller passes the texts and a DialogClickListener to a constructor.
 * onCreateView inflates the layout, binds the fields and calls initView, which hides any part
 * whose text is empty. onStart then sizes the window. A button tap goes through onClick to the
 * listener, which receives the dialog and decides whether to dismiss it. A type of 1 or 2 switches
 * to a Spanned message and a link-style layout.
 */
package com.zenbevel.ichat.ui.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.ScreenUtil;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.utils.LogUtils;

import java.lang.reflect.Field;

public class CommonDialog extends DialogFragment implements View.OnClickListener {
    public final String TAG = "CommonDialog";
    /**
     * Set by a constructor, then replaced in onCreateView with the fragment's own context.
     */
    public Context mContext;
    public View mView;

    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_disagree)
    TextView tvDisagree;
    @BindView(R.id.tv_dialog_content)
    TextView tvDialogContent;
    @BindView(R.id.view_line_bottom)
    View viewLineBottom;
    @BindView(R.id.view_line_z)
    View viewLineZ;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    ImageView dialog_iv;
    public DialogClickListener dialogClickListener;
    /**
     * A null or empty cancle or sure hides the matching button.
     */
    public String title, content, cancle, sure;
    /**
     * Read only when type is 1 or 2; plain content is ignored in those modes.
     */
    public Spanned content2;
    /**
     * Stays 0 with the plain-text constructor; 1 and 2 select the link-style layout, and 2 also
     * hides the last remaining button.
     */
    private int type;

    /**
     * A fragment that the system recreates is built through this constructor, so texts and
     * listener are null; onCreate relies on that to close the dialog.
     */
    public CommonDialog() {
    }

    public CommonDialog(Context context, String title, String content, String cancle, String sure, final DialogClickListener dialogClickListener) {
        LogUtils.log().i("CommonDialogCommonDialog");
        this.dialogClickListener = dialogClickListener;
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.cancle = cancle;
        this.sure = sure;
    }

    public CommonDialog(Context context, String title, Spanned content, String cancle, String sure, final DialogClickListener dialogClickListener, int type) {
        LogUtils.log().i("CommonDialogCommonDialog");
        this.dialogClickListener = dialogClickListener;
        this.mContext = context;
        this.title = title;
        this.content2 = content;
        this.cancle = cancle;
        this.sure = sure;
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brought back by the system (rotation, process restore): the texts and the listener went
        // with the caller, so the dialog closes.
        if (savedInstanceState != null && dialogClickListener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.log().i("CommonDialogonCreateView");
        // ButterKnife has to bind before initView, because initView reads the bound fields.
        View view = inflater.inflate(R.layout.dialog_comman, container, false);
        mView = view;
        ButterKnife.bind(this, view);
        mContext = getContext();
        // The icon is not in the bound fields and is found by hand; initView shows it only for
        // type 1 or 2.
        dialog_iv = view.findViewById(R.id.dialog_iv);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.log().i("CommonDialogonViewCreated");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        LogUtils.log().i("CommonDialogshow");
        try {
            Class cls;
            cls = Class.forName("androidx.fragment.app.DialogFragment");

            Field dismissed = cls.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);

            Field shown = cls.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    protected void initView() {
        LogUtils.log().i("CommonDialoginitView");
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(mView);

        if (TextUtils.isEmpty(title)) {
            tvDialogTitle.setVisibility(View.GONE);
        } else {
            tvDialogTitle.setText(title);
        }
        // For type 0 the message shows only when content is non-empty; for types 1 and 2 content2
        // decides instead. For example, type 1 with a null content2 hides the message.
        if (TextUtils.isEmpty(content) && (type != 1 && type != 2)) {
            tvDialogContent.setVisibility(View.GONE);
        } else {
            if (type == 1 || type == 2) {
                if (content2 == null) {
                    tvDialogContent.setVisibility(View.GONE);
                } else {
                    tvDialogContent.setText(content2);
                }
            } else {
                tvDialogContent.setText(content);
            }
        }

        // The bottom divider sits between the two buttons, so it is hidden as soon as either
        // button is missing.
        if (TextUtils.isEmpty(cancle)) {
            tvDisagree.setVisibility(View.GONE);
            viewLineBottom.setVisibility(View.GONE);
        } else {
            tvDisagree.setText(cancle);
        }
        if (TextUtils.isEmpty(sure)) {
            tvAgree.setVisibility(View.GONE);
            viewLineBottom.setVisibility(View.GONE);
        } else {
            tvAgree.setText(sure);
        }
        // With neither button text set, the whole button bar is removed.
        if (TextUtils.isEmpty(cancle)&& TextUtils.isEmpty(sure)){
            llBottom.setVisibility(View.GONE);
        }
        // Types 1 and 2 always hide the agree button, even if sure was given, and restyle disagree
        // as a left-aligned, underlined, blue link.
        if (type == 1 || type == 2) {
            //自定义更改UI
            viewLineBottom.setVisibility(View.GONE);
            viewLineZ.setVisibility(View.GONE);
            tvAgree.setVisibility(View.GONE);
            tvDialogContent.setGravity(Gravity.LEFT);
            dialog_iv.setVisibility(View.VISIBLE);
            tvDisagree.setTextColor(getResources().getColor(R.color.t_color_286eff));
            // The underline flag is OR-ed into the current paint flags, so flags that are already
            // set are kept.
            tvDisagree.getPaint().setFlags(tvDisagree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
            tvDisagree.setGravity(Gravity.LEFT);
            tvDisagree.setPadding(0,tvDisagree.getPaddingTop(),0,ScreenUtil.dp2px(mContext,24));
            tvDisagree.getPaint().setTextSize(com.briribex.common.util.ScreenUtil.sp2px(15));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDisagree.getLayoutParams();
            layoutParams.leftMargin = ScreenUtil.dp2px(mContext, 45);
            tvDisagree.setLayoutParams(layoutParams);
            if (type==2){
                // With type 2 the only button is hidden too, so the dialog has no button wired to
                // the listener.
                tvDisagree.setVisibility(View.GONE);
            }
        }

        // Listeners are attached even to hidden buttons; a hidden view gets no taps, so this is
        // harmless.
        tvDisagree.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
    }

    public TextView getTvDialogTitle() {
        return tvDialogTitle;
    }

    public TextView getTvDisagree() {
        return tvDisagree;
    }

    public TextView getTvAgree() {
        return tvAgree;
    }

    public TextView getTvDialogContent() {
        return tvDialogContent;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.log().i("CommonDialogonStart");
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The width leaves an 80dp total margin. For example, on a 1080-pixel screen where 80dp is
        // 240 pixels, the dialog is 840 pixels wide.
        layoutParams.width = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(), 80);
        window.setAttributes(layoutParams);
        // A transparent window background lets the layout's own background and shape show.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View view) {
        // Only the two button ids are forwarded; the dialog never dismisses itself here.
        switch (view.getId()) {
            case R.id.tv_disagree:
                dialogClickListener.disagree(this);
                break;
            case R.id.tv_agree:
                dialogClickListener.agree(this);
                break;
            default:
                break;
        }
    }

    public interface DialogClickListener {
        void agree(CommonDialog commonDialog);

        void disagree(CommonDialog commonDialog);
    }
}
