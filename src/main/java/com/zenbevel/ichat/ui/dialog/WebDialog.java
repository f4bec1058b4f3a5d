/*
 * Builds a bottom-anchored dialog that shows localized HTML text in a WebView above a line with
 * two tappable links, and passes the user's agree or disagree tap to an AgreeClickListener. Every
 * constructor runs initView, which fills the HTML from localized strings, wraps it through
 * exChange, loads it, builds the link line, installs the view and calls create() so the window can
 * be styled before it is shown. A link tap opens OpenWebActivity with a fixed type string. Neither
 * button closes the dialog itself, so the listener has to do that.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.price.OpenWebActivity;

public class WebDialog extends AlertDialog {
    private Context mContext;
    private WebView webview;
    private TextView tLoginLicenseAgreeView;
    /**
     * Stays null until setListener is called, and both button handlers call it directly, so it
     * must be set before the user can tap.
     */
    private AgreeClickListener listener;

    public WebDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    protected WebDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    protected WebDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    public void setListener(WebDialog.AgreeClickListener listener) {
        this.listener = listener;
    }

    private void initView() {
        // Back presses and, below, outside touches cannot close the dialog, which leaves the two
        // buttons as its only exits.
        setCancelable(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_web, null);
        webview = view.findViewById(R.id.webview);
        tLoginLicenseAgreeView = view.findViewById(R.id.t_login_license_agree_view);
        TextView disagree = view.findViewById(R.id.tv_disagree);
        TextView agree = view.findViewById(R.id.tv_agree);


        // The page is a centred heading, an intro paragraph, then four list items, each a bold
        // title followed by a grey paragraph. The localized strings go into the markup unchanged.
        // The trailing style block gives list items 20px top padding and paragraphs 5px, and sets
        // bold text and commonText to 13px.
        String htmlData = "<!DOCTYPE HTML>" +
                "<html>" +
                "    <hand>" +
                "    </hand>" +
                "    <body>" +
                "        <div style='width: 100%;'>" +
                "            <h3  align='center' font-size='15px'>" + InternationalizationHelper.getString("A01_04_L102") + "</h3>" +
                "        </div>" +
                "        <p class='commonText' style='margin-left:20px;margin-bottom:0px;padding:0px;'>" + InternationalizationHelper.getString("A01_01_L67") + "</p >" +
                "        <ul style='margin-left:20px;margin-top:0px;padding:0px;' >" +
                "            <li >" +
                "                <b class='title2'>" + InternationalizationHelper.getString("A01_01_L68") + "</b>" +
                "            </li>" +
                "            <p class='commonText'>" + InternationalizationHelper.getString("A01_01_L69") + "</p >" +
                "            <li>" +
                "                <b class='title2'>" + InternationalizationHelper.getString("A01_01_L70") + "</b>" +
                "            </li>" +
                "            <p class='commonText'>" + InternationalizationHelper.getString("A01_01_L71") + "</p >" +
                "            <li>" +
                "                <b class='title2'>" + InternationalizationHelper.getString("A01_01_L72") + "</b>" +
                "            </li>" +
                "            <p class='commonText'>" + InternationalizationHelper.getString("A01_01_L73") + "</p >" +

                "            <li>" +
                "                <b class='title2'>" + InternationalizationHelper.getString("A01_01_L74") + "</b>" +
                "            </li>" +
                "            <p class='commonText'>" + InternationalizationHelper.getString("A01_01_L75") + "</p >" +
                "        </ul>" +
                "    </body>" +
                "</html>" +
                "<style>" +
                "li{" +
                "margin:0;" +
                "padding-top:20px;" +
                "} " +
                "b{" +
                "font-size:13px;" +
                "color:#333;" +
                "margin:0;" +
                "}" +
                ".title2{" +
                "}" +
                " p{" +
                "margin:0;" +
                "padding-top:5px;" +
                "}" +
                ".commonText{" +
                "font-size:13px;" +
                "color:#757575;" +
                "}" +
                "</style>";


        // A null base URL loads the markup with no origin, and declaring utf-8 lets non-ASCII
        // localized text render correctly.
        webview.loadDataWithBaseURL(null, "" + exChange(htmlData), "text/html", "utf-8", null);
        initLicenseAgreeView();


        setCanceledOnTouchOutside(false);
        setView(view);
        // create() is called now, rather than on first show, so the content is installed before
        // the window below is restyled.
        create();

        final Window window = getWindow();
        if (window != null) {
            // A colour value of 0 is fully transparent, so only the inflated layout's own
            // background is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));//去除window的边框
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);//对话框位置
            window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
            //设置大小
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Full screen width and content height, so together with bottom gravity the dialog
            // sits as a sheet along the bottom edge.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);

        }


        // Each button only forwards to the listener.
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.agree();
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.disAgree();
            }
        });

    }

    /**
     * Concatenates five localized pieces and marks two of them as coloured links, locating each
     * one by the running sum of the lengths before it. For example, with lengths 10, 6, 1 and 6
     * for the first four pieces, the first link covers [10,16) and the second covers [17,23). The
     * third piece, between the links, and the trailing sentence stay plain.
     */
    private void initLicenseAgreeView() {
        // Without LinkMovementMethod, the ClickableSpans below would not receive taps.
        tLoginLicenseAgreeView.setMovementMethod(LinkMovementMethod.getInstance());
        String privacyPolicy = InternationalizationHelper.getString("A01_01_L76");
        String userLicenseText = InternationalizationHelper.getString("A01_01_B013");
        String privacyPolicyText = InternationalizationHelper.getString("A01_02_L031");
        String icon = InternationalizationHelper.getString("A01_02_L032");
        // Wrapped in a full-width comma and a full stop, so the line reads as one sentence after
        // the second link.
        String enPassWord = "，" + InternationalizationHelper.getString("A01_01_L77") + "。";

        int color = mContext.getResources().getColor(R.color.t_color_4CB7A5);
        SpannableString spannableString = new SpannableString(privacyPolicy + userLicenseText + privacyPolicyText + icon + enPassWord);
        spannableString.setSpan(new ForegroundColorSpan(color), privacyPolicy.length(),
                privacyPolicy.length() + userLicenseText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {//用户协议

            @Override
            public void onClick(@NonNull View widget) {
                toOpenActivity("user_license");

            }
        }, privacyPolicy.length(),
                privacyPolicy.length() + userLicenseText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The start of this span skips userLicenseText and privacyPolicyText, so only the icon
        // string is coloured and clickable.
        spannableString.setSpan(new ForegroundColorSpan(color), privacyPolicy.length() + userLicenseText.length() + privacyPolicyText.length(),
                privacyPolicy.length() + userLicenseText.length() + privacyPolicyText.length() + icon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {//隐私政策

            @Override
            public void onClick(@NonNull View widget) {
                toOpenActivity("Privacy Policy");

            }
        }, privacyPolicy.length() + userLicenseText.length() + privacyPolicyText.length(),
                privacyPolicy.length() + userLicenseText.length() + privacyPolicyText.length() + icon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        tLoginLicenseAgreeView.setText(spannableString);
    }

    public interface AgreeClickListener {
        void agree();

        void disAgree();
    }
    private void toOpenActivity(String type) {
        OpenWebActivity.start(mContext, type);
    }

    /**
     * Adds a viewport meta tag so the page fits the device width with zoom turned off, and a rule
     * that keeps images within the page width.
     */
    private String exChange(String data) {
        String head = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>";
        return "<html><head>" + head + "</head><body>" + data + "</body></html>";
    }
}
