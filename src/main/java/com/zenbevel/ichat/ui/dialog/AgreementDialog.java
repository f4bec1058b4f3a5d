/*
 * Builds a consent dialog whose message joins five localized strings and turns the second and
 * fourth into colored, tappable links. initView, run from every constructor, inflates the layout,
 * fills the texts, sets the spans and installs the view. Taps on the links and on the agree and
 * disagree labels all go to the DialogClickListener given at construction. The dialog never closes
 * itself on those taps, so the listener decides what happens next, and touches outside it do not
 * close it.
 */
package com.zenbevel.ichat.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.garlafen.common.ui.TFontSizeUtil;

public class AgreementDialog extends AlertDialog implements View.OnClickListener {


    private Context mContext;


    protected View mView;
    /**
     * Required: every click path calls it without a null check.
     */
    private DialogClickListener dialogClickListener;

    TextView tvDisagree,tvAgree,tvDialogTitle,tvDialogContent;
    ImageView imgAgreeTop;


    public interface DialogClickListener {
       void disagree();
        void agree();
        void jumpLink(String s);

    }

    public AgreementDialog(@NonNull Context context, DialogClickListener dialogClickListener) {
        super(context);
        this.dialogClickListener = dialogClickListener;
        this.mContext = context;
        initView();
    }

    public AgreementDialog(Context context, int theme,DialogClickListener dialogClickListener) {
        super(context, theme);
        this.dialogClickListener=dialogClickListener;
        this.mContext = context;
        initView();
    }

    public AgreementDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,DialogClickListener dialogClickListener) {
        super(context, cancelable, cancelListener);
        this.dialogClickListener=dialogClickListener;
        this.mContext = context;
        initView();
    }


    protected void  initView(){
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_agreement, null);
        //初始化字体大小
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(mView);
        imgAgreeTop=mView.findViewById(R.id.img_agree_top);
        tvDialogTitle=mView.findViewById(R.id.tv_dialog_title);
        tvDialogContent=mView.findViewById(R.id.tv_dialog_content);
        tvDisagree=mView.findViewById(R.id.tv_disagree);
        tvAgree=mView.findViewById(R.id.tv_agree);
        tvDialogTitle.setText(InternationalizationHelper.getString("A01_01_B013"));
        tvDisagree.setText(InternationalizationHelper.getString("A01_02_L029"));
        tvAgree.setText(InternationalizationHelper.getString("A02_01_L108"));
        tvDisagree.setOnClickListener(this);
        tvAgree.setOnClickListener(this);

        String msg_1 = InternationalizationHelper.getString("A01_02_L027");
        // msg_2 uses the same key as the title, so the first link repeats the title's text.
        String msg_2 = InternationalizationHelper.getString("A01_01_B013");
        String msg_3 = InternationalizationHelper.getString("A01_02_L031");
        String msg_4 = InternationalizationHelper.getString("A01_02_L032");
        String msg_5 = InternationalizationHelper.getString("A01_02_L028");

        // The span offsets below are running sums of the part lengths. For parts of lengths 10, 6,
        // 3, 8 and 4, the first link covers 10 to 16 and the second covers 19 to 27.
        String contents = msg_1 + msg_2 + msg_3 + msg_4+ msg_5;


        int color0 = mContext.getResources().getColor(R.color.t_color_4CB7A5);

        SpannableString spanContent = new SpannableString(contents);

        // The color span and the clickable span share exactly the same range, so the colored text
        // is the tappable text.
        spanContent.setSpan(new ForegroundColorSpan(color0), msg_1.length(),
                msg_1.length() + msg_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan ccTermsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Passes a fixed key that tells the listener which document was tapped; the second
                // link passes a different key.
                dialogClickListener.jumpLink("user_license");

            }

        };

        spanContent.setSpan(ccTermsSpan, msg_1.length(),
                msg_1.length() + msg_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanContent.setSpan(new ForegroundColorSpan(color0), msg_1.length() + msg_2.length() + msg_3.length(),
                msg_1.length() + msg_2.length() + msg_3.length()+msg_4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan ccPPSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                dialogClickListener.jumpLink("Privacy Policy");
            }

        };

        spanContent.setSpan(ccPPSpan, msg_1.length() + msg_2.length() + msg_3.length(),
                msg_1.length() + msg_2.length() + msg_3.length()+msg_4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvDialogContent.setText(spanContent);
        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpans, and the
        // links would not respond.
        tvDialogContent.setMovementMethod(LinkMovementMethod.getInstance());

        setCanceledOnTouchOutside(false);

        setView(mView);
        // create() runs the dialog's setup now, inside the constructor, so the window is styled
        // once before show().
        create();
        Window window = getWindow();
        if (null != window) {
            // A zero color is fully transparent, which removes the default dialog background; the
            // x28dp padding on the left and right keeps the card away from the screen edges.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getDecorView().setPadding((int) mContext.getResources().getDimension(R.dimen.x28dp), 0, (int) mContext.getResources().getDimension(R.dimen.x28dp), 0);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the two labels are registered with this listener; any other id falls through and
        // does nothing.
        switch (v.getId()){
            case R.id.tv_disagree:
                dialogClickListener.disagree();
                break;
            case R.id.tv_agree:
                dialogClickListener.agree();
                break;
        }
    }
}
