/*
 * Shows a bottom privacy consent dialog that the user can close only through its two buttons, not
 * by back press or outside touch. initView() builds the view, fills in the localized title, button
 * and agreement text, and then styles the window. initLicenseAgreeView() turns two parts of that
 * text into links that open OpenWebActivity. Each button dismisses the dialog and calls agree() or
 * disAgree() on the listener, so setListener() must be called before the dialog is shown.
 */
package com.garlafen.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.garlafen.common.db.InternationalizationHelper;

public class PrivacyDialog extends AlertDialog {
    private AgreeClickListener listener;
    private Context mContext;
    private TextView tLoginLicenseAgreeView;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    protected PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initView();
    }

    protected PrivacyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        initView();
    }

    public void setListener(AgreeClickListener listener) {
        this.listener = listener;
    }

    private void initView() {
        // Together with setCanceledOnTouchOutside(false) below, this means neither the back key
        // nor an outside tap closes the dialog.
        setCancelable(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy, null);
        tLoginLicenseAgreeView = view.findViewById(R.id.tv_content);
        Button noBtn = view.findViewById(R.id.bt_disagree);
        Button okBtn = view.findViewById(R.id.bt_agree);
        okBtn.setText(InternationalizationHelper.getString("A01_01_L92"));
        TextView tv_title=view.findViewById(R.id.tv_title);
        tv_title.setText(InternationalizationHelper.getString("A01_01_L91"));

        initLicenseAgreeView();

        setCanceledOnTouchOutside(false);

        setView(view);
        // create() runs before the window is styled, so the bottom gravity and full width set
        // below apply when the dialog first appears.
        create();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // listener is null until setListener() is called, and it is used here without a
                // check.
                listener.agree();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.disAgree();
            }
        });
    }

    private void initLicenseAgreeView() {
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not respond to
        // taps.
        tLoginLicenseAgreeView.setMovementMethod(LinkMovementMethod.getInstance());
        String siCheckText1 = InternationalizationHelper.getString("A01_01_L93");
        String siCheckText2 = InternationalizationHelper.getString("A01_01_B013") + "、";
        String siCheckText3 = InternationalizationHelper.getString("A01_02_L032") + "，";
        String siCheckText4 = InternationalizationHelper.getString("A01_01_L95");
        final int color = mContext.getResources().getColor(R.color.t_color_7D899E);
        // The message is the four parts joined. The second and third parts carry their own
        // punctuation, so each link includes its trailing mark.
        SpannableString span = new SpannableString(siCheckText1 + siCheckText2 + siCheckText3 + siCheckText4);
        // Colours the second and third parts together. For example, with part lengths 5, 4 and 5,
        // this span covers 5 to 14, the first link 5 to 9 and the second link 9 to 14.
        span.setSpan(new ForegroundColorSpan(color), siCheckText1.length(), siCheckText1.length() + siCheckText2.length() + siCheckText3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Opens the page for the first link; the type string is passed to OpenWebActivity
                // unchanged.
                toOpenActivity("user_license");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the same colour with no underline, replacing the default link look.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, siCheckText1.length(), siCheckText1.length() + siCheckText2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                toOpenActivity("Privacy Policy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, siCheckText1.length() + siCheckText2.length(), siCheckText1.length() + siCheckText2.length() + siCheckText3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tLoginLicenseAgreeView.setText(span);
    }

    private void toOpenActivity(String type) {
        OpenWebActivity.start(mContext,type);
    }

    /**
     * Wraps an HTML body in a page whose viewport fits the device width and whose images scale
     * down to the page width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    /**
     * Receives the button choice after the dialog has been dismissed.
     */
    public interface AgreeClickListener {
        void agree();
        void disAgree();
    }
}
