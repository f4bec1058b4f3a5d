/*
 * A reusable confirmation dialog with an optional title, content text that is either plain or a
 * Spanned, and up to two buttons. The constructors store the texts, colors, type flag and listener
 * in fields, and initView applies them once the view exists. A click on either button goes to the
 * DialogClickListener together with the dialog itself, and the dialog does not dismiss itself on a
 * click. The show method resets private DialogFragment flags through reflection and then adds the
 * fragment with a commit that allows state loss. Because the setup lives only in fields, an
 * instance the system recreates dismisses itself in onCreate.
 */
package com.garlafen.ui.dialog;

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

import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.garlafen.common.ui.TFontSizeUtil;

import java.lang.reflect.Field;

/**
 * @Description: 通用的弹窗
 */
public class CommonDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Log prefix, so show logs "CommonDialogshow".
     */
    public final String TAG = CommonDialog.class.getSimpleName();
    public Context mContext;
    public String title;
    public String content;
    public Spanned content2;
    public DialogClickListener dialogClickListener;
    ImageView dialog_iv;
    TextView tvDialogTitle;
    TextView tvDisagree, tvAgree, tvDialogContent;
    View viewLineBottom;
    View viewLineZ;
    LinearLayout llBottom;
    /**
     * The text for tv_disagree and tv_agree. A null or empty text hides that button.
     */
    public String cancle, sure;
    /**
     * Zero keeps the layout's color. Only the eight-argument constructor sets these.
     */
    private int cancelColor, sureColor;
    /**
     * Set only by the Spanned constructor. Values 1 and 2 show content2 and switch to the
     * link-style layout. Any other value shows content.
     */
    private int type;
    public View mView;

    /**
     * Leaves every field null or 0. This is the constructor a recreated instance gets, and
     * onCreate then dismisses it.
     */
    public CommonDialog() {
    }

    public CommonDialog(Context context, String title, String content, String cancle, String sure, DialogClickListener callBack) {
        TLogUtils.i(TAG + "CommonDialog");
        dialogClickListener = callBack;
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.cancle = cancle;
        this.sure = sure;
    }

    /**
     * @param context       上下文
     * @param title         标题
     * @param content       内容
     * @param cancle        取消字符串
     * @param sure          确定字符串
     * @param cancelColor   取消文字颜色，0 为默认
     * @param sureColor     确定文字颜色，0 为默认
     * @param dialogCallBack 监听
     */
    public CommonDialog(Context context, String title, String content, String cancle, String sure, int cancelColor, int sureColor, DialogClickListener dialogCallBack) {
        TLogUtils.i(TAG + "CommonDialog");
        dialogClickListener = dialogCallBack;
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.cancle = cancle;
        this.sure = sure;
        this.cancelColor = cancelColor;
        this.sureColor = sureColor;
    }

    /**
     * Only content2 is set here. If type is not 1 or 2, content stays null and the content view is
     * hidden.
     */
    public CommonDialog(Context context, String title, Spanned content, String cancle, String sure, DialogClickListener dialogCallBack, int type) {
        TLogUtils.i(TAG + "CommonDialog");
        dialogClickListener = dialogCallBack;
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
        TLogUtils.i(TAG + "onCreateView");
        View view = inflater.inflate(R.layout.dialog_comman, container, false);
        mView = view;
        mContext = getContext();
        dialog_iv = view.findViewById(R.id.dialog_iv);
        tvDialogTitle = view.findViewById(com.cyranor.media.R.id.tv_dialog_title);
        tvDisagree = view.findViewById(R.id.tv_disagree);
        tvAgree = view.findViewById(R.id.tv_agree);
        tvDialogContent = view.findViewById(R.id.tv_dialog_content);
        llBottom = view.findViewById(R.id.ll_bottom);
        viewLineBottom = view.findViewById(R.id.view_line_bottom);
        viewLineZ = view.findViewById(R.id.view_line_z);

        // initView reads every view found above, so it must come after the lookups.
        initView();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TLogUtils.i(TAG + "onViewCreated");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        TLogUtils.i(TAG + "show");

        // Sets the private fields mDismissed and mShownByMe of the androidx DialogFragment to
        // false before the add. If a field cannot be found or set, the exception is printed and
        // the transaction still runs.
        try {
            Class c = Class.forName("androidx.fragment.app.DialogFragment");

            Field dismissed = c.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);

            Field shownByMe = c.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss does not throw IllegalStateException when the host has already
        // saved its state. In that case the add can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    protected void initView() {
        TLogUtils.i(TAG + "initView");
        //适配自定义控件
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(mView);

        // A color of 0 keeps the layout's color.
        if (cancelColor != 0) tvDisagree.setTextColor(cancelColor);
        if (sureColor != 0) tvAgree.setTextColor(sureColor);
        if (TextUtils.isEmpty(title)) {
            tvDialogTitle.setVisibility(View.GONE);
        } else tvDialogTitle.setText(title);

        // Type 1 or 2 shows content2, or hides the view if content2 is null. Any other type shows
        // content, or hides the view if content is empty. For example, type 0 with null content
        // hides the view.
        if (TextUtils.isEmpty(content) && type != 1 && type != 2) {
            tvDialogContent.setVisibility(View.GONE);
        } else {
            if (type == 1 || type == 2) {
                if (content2 == null)
                    tvDialogContent.setVisibility(View.GONE);
                else
                    tvDialogContent.setText(content2);
            } else {
                tvDialogContent.setText(content);
            }
        }

        // Hiding either button also hides viewLineBottom, and when both are empty the whole bottom
        // bar is hidden.
        if (TextUtils.isEmpty(cancle)) {
            tvDisagree.setVisibility(View.GONE);
            viewLineBottom.setVisibility(View.GONE);
        } else tvDisagree.setText(cancle);

        if (TextUtils.isEmpty(sure)) {
            tvAgree.setVisibility(View.GONE);
            viewLineBottom.setVisibility(View.GONE);
        } else tvAgree.setText(sure);

        if (TextUtils.isEmpty(cancle) && TextUtils.isEmpty(sure))
            llBottom.setVisibility(View.GONE);

        // This block runs after the text checks above, so its GONE settings override them. The
        // underline is OR-ed into the existing paint flags so the other flags are kept.
        if (type == 1 || type == 2) {
            //type=1/2：左对齐、带下划线的取消链接，不显示确定按钮；type=2 同时隐藏取消
            viewLineBottom.setVisibility(View.GONE);
            viewLineZ.setVisibility(View.GONE);
            tvAgree.setVisibility(View.GONE);
            tvDialogContent.setGravity(Gravity.LEFT);
            dialog_iv.setVisibility(View.VISIBLE);
            tvDisagree.setTextColor(getResources().getColor(R.color.t_color_286eff));
            tvDisagree.getPaint().setFlags(tvDisagree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvDisagree.setGravity(Gravity.LEFT);
            tvDisagree.setPadding(0, tvDisagree.getPaddingTop(), 0, ScreenUtil.dp2px(mContext, 24));
            tvDisagree.getPaint().setTextSize(ScreenUtil.sp2px(15.0F));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDisagree.getLayoutParams();
            layoutParams.leftMargin = ScreenUtil.dp2px(mContext, 45);
            tvDisagree.setLayoutParams(layoutParams);

            if (type == 2) tvDisagree.setVisibility(View.GONE);
        }

        // The listeners are set even on hidden buttons, which receive no clicks while they are
        // GONE.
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
        TLogUtils.i(TAG + "onStart");
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is the screen width minus 80 dp. On a 1080-pixel screen with density 3, that
        // is 1080 - 240 = 840 pixels.
        params.width = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(), 80);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agree:
                // The listener gets this dialog and decides whether to dismiss it. onClick itself
                // closes nothing.
                dialogClickListener.agree(this);
                break;
            case R.id.tv_disagree:
                dialogClickListener.disagree(this);
                break;
            default:
                break;
        }
    }

    public interface DialogClickListener {
        void agree(CommonDialog dialog);

        void disagree(CommonDialog dialog);
    }
}
