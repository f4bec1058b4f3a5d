/*
 * A privacy-agreement AlertDialog that is fully built in its constructor. Each constructor stores
 * the listener and context before calling initView, which inflates the layout, sets localized
 * button and title texts, and builds a content text in which two spans are colored and clickable.
 * Those spans call jumpLink with a fixed key, and the two buttons call agree or disagree. The
 * dialog does not dismiss itself on either button; the listener decides what happens next.
 */
package com.garlafen.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenbevel.ichat.R;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.ui.TFontSizeUtil;

/**
 * 隐私协议dialog
 */
public class AgreementDialog extends AlertDialog implements View.OnClickListener {
    TextView tvDialogContent, tvDialogTitle;
    TextView tvDisagree, tvAgree;
    ImageView imgAgreeTop;
    protected View mView;
    private Context mContext;
    private DialogClickListener dialogClickListener;

    /**
     * The listener is called without null checks, so a null one throws on the first button or link
     * tap.
     */
    public AgreementDialog(Context context, DialogClickListener dialogClickListener) {
        super(context);
        this.dialogClickListener = dialogClickListener;
        mContext = context;
        initView();
    }

    public AgreementDialog(Context context, int themeResId, DialogClickListener dialogClickListener) {
        super(context, themeResId);
        this.dialogClickListener = dialogClickListener;
        mContext = context;
        initView();
    }

    public AgreementDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, DialogClickListener dialogClickListener) {
        super(context, cancelable, cancelListener);
        this.dialogClickListener = dialogClickListener;
        mContext = context;
        initView();
    }

    protected void initView() {
        // Inflated without a parent because setView below attaches it to the dialog.
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_agreement, null);
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(mView);
        imgAgreeTop = mView.findViewById(R.id.img_agree_top);
        tvDialogTitle = mView.findViewById(com.cyranor.media.R.id.tv_dialog_title);
        tvDialogContent = mView.findViewById(R.id.tv_dialog_content);
        tvDisagree = mView.findViewById(R.id.tv_disagree);
        tvAgree = mView.findViewById(R.id.tv_agree);

        tvDialogTitle.setText(InternationalizationHelper.getString("A01_01_B013"));
        tvDisagree.setText(InternationalizationHelper.getString("A01_02_L029"));
        tvAgree.setText(InternationalizationHelper.getString("A02_01_L108"));
        tvDisagree.setOnClickListener(this);
        tvAgree.setOnClickListener(this);

        String s1 = InternationalizationHelper.getString("A01_02_L027");
        String s2 = InternationalizationHelper.getString("A01_01_B013");
        String s3 = InternationalizationHelper.getString("A01_02_L031");
        String s4 = InternationalizationHelper.getString("A01_02_L032");
        String s5 = InternationalizationHelper.getString("A01_02_L028");
        // Offsets come from the five lengths: with lengths 5, 4, 3, 6 and 2, the first link spans
        // [5, 9) and the second spans [12, 18), end exclusive.
        String s = s1 + s2 + s3 + s4 + s5;
        int color = mContext.getResources().getColor(R.color.color_68b9);
        SpannableString spannableString = new SpannableString(s);
        // The color span and the clickable span cover the same range of s2.
        spannableString.setSpan(new ForegroundColorSpan(color), s1.length(), s1.length() + s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The key passed here and the one for the s4 span are fixed literals.
                dialogClickListener.jumpLink("user_license");
            }
        }, s1.length(), s1.length() + s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same color on s4, which starts after s1, s2 and s3.
        spannableString.setSpan(new ForegroundColorSpan(color), s1.length() + s2.length() + s3.length(), s1.length() + s2.length() + s3.length() + s4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dialogClickListener.jumpLink("Privacy Policy");
            }
        }, s1.length() + s2.length() + s3.length(), s1.length() + s2.length() + s3.length() + s4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDialogContent.setText(spannableString);
        // Without LinkMovementMethod the TextView would not forward taps to the ClickableSpans.
        tvDialogContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Accessibility services skip this text and all of its children.
        tvDialogContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        // Only outside touches are blocked; back-key cancelling depends on the cancelable setting.
        setCanceledOnTouchOutside(false);
        setView(mView);
        // create() runs now so the window and its decor view exist for the background and padding
        // below.
        this.create();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The x28dp dimension pads the left and right sides of the decor view, keeping the
            // dialog off the screen edges.
            int dimensionPixelSize = (int) mContext.getResources().getDimension(R.dimen.x28dp);
            window.getDecorView().setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
        }
    }

    /**
     * Buttons are told apart by view id.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_agree) {
            dialogClickListener.agree();
        } else if (i == R.id.tv_disagree) {
            dialogClickListener.disagree();
        }
    }

    /**
     * agree and disagree come from the buttons; jumpLink receives the key of the tapped span.
     */
    public interface DialogClickListener {
        void agree();

        void disagree();

        void jumpLink(String link);
    }
}
