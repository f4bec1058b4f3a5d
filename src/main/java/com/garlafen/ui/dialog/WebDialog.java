/*
 * Presents a non-cancelable consent dialog that shows privacy terms and asks the user to agree or
 * disagree. Every constructor builds everything through initView. The localized terms are
 * concatenated into an HTML page and loaded into a WebView, the same headings and paragraphs are
 * also fed to a RecyclerView through WebAdapter, and a link sentence with three clickable ranges
 * opens pages through OpenWebActivity. The window is then sized to full width with side padding
 * and a fixed fraction of the screen height. Agree and disagree taps go to an AgreeClickListener
 * that is read at tap time, so setListener has to be called before the dialog is used.
 */
package com.garlafen.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.util.LocaleHelper;
import com.media.ui.util.ScreenUtil;
import com.garlafen.adapter.WebAdapter;
import com.garlafen.bean.TipsBean;
import com.garlafen.common.db.InternationalizationHelper;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtil;

public class WebDialog extends AlertDialog {
    private Context mContext;
    private WebView webview;
    /**
     * Read on each button tap; set through setListener.
     */
    private AgreeClickListener listener;
    private TextView tLoginLicenseAgreeView;
    private RecyclerView rc_web;

    private WebAdapter adapter;
    /**
     * Five heading and paragraph pairs built in initRecyclerView.
     */
    List<TipsBean> list;

    /**
     * Each constructor runs initView, so the content view, window size and handlers exist before
     * show is called.
     */
    public WebDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    protected WebDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initView();
    }

    protected WebDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        initView();
    }

    public void setListener(AgreeClickListener listener) {
        this.listener = listener;
    }

    private void initView() {
        // Together with setCanceledOnTouchOutside(false), this leaves the two buttons as the only
        // controls.
        setCancelable(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_web, null);
        TextView tipsTv = view.findViewById(R.id.tv_tip);
        tipsTv.setText(InternationalizationHelper.getString("A01_01_L107"));
        // Each list item is a bold heading followed by a paragraph, both localized strings, using
        // the same five key pairs as initRecyclerView. The conditional item is added when
        // AppUtil.isInChina() is true or the persisted language equals zh; otherwise an empty
        // string is inserted and the list keeps five items.
        String contentHtml = "<!DOCTYPE HTML><html>" +
                "    <hand>" +
                "    </hand>" +
                "    <body>" +
                "        <div style='width: 100%;'>" +
                "            <h3 align='center' font-size='15px'>"+ InternationalizationHelper.getString("A01_04_L102") + "</h3>" +
                "        </div>" +
                "        <p class='commonText' style='margin-left:20px;margin-bottom:0px;padding:0px;'>" + InternationalizationHelper.getString("A01_01_L67") +"</p >" +
                "        <ul style='margin-left:20px;margin-top:0px;padding:0px;' >" +
                "            <li >" +
                "                <b class='title2'>" + InternationalizationHelper.getString("A01_01_L68") + "</b>" +
                "            </li>" +
                "            <p class='commonText'>"+ InternationalizationHelper.getString("A01_01_L69") +"</p >" +
                "            <li>" +
                "                <b class='title2'>" + InternationalizationHelper.getString("A01_01_L70") + "</b>" +
                "            </li>" +
                "            <p class='commonText'>" + InternationalizationHelper.getString("A01_01_L71") + "</p >" +
                "            <li>" +
                "                <b class='title2'>" +InternationalizationHelper.getString("A01_01_L72") + "</b>" +
                "            </li>" +
                "            <p class='commonText'>" + InternationalizationHelper.getString("A01_01_L73") + "</p >" +
                "            <li>" +
                "                <b class='title2'>" + InternationalizationHelper.getString("A01_01_L74") + "</b>" +
                "            </li>" +
                "            <p class='commonText'>" + InternationalizationHelper.getString("A01_01_L75") + "</p >" +
                "            <li>" +
                "                <b class='title2'>" + InternationalizationHelper.getString("A01_01_L97") + "</b>" +
                "            </li>" +
                "            <p class='commonText'>" + InternationalizationHelper.getString("A01_01_L98") + "</p >" +

                // Extra section shown only in China or for the Chinese language
                ((AppUtil.isInChina() || LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()).equals("zh")) ?
                        "            <li>" +
                                "                <b class='title2'>获取设备MAC地址及软件安装列表</b>" +
                                "            </li>" +
                                "            <p class='commonText'>应用使用您的获取设备信息（包括MAC地址）和软件安装列表信息提供予第三方服务。</p >"
                        : ""
                ) +

                "        </ul>" +
                "    </body>" +
                "</html>" +
                "<style>" +
                "li{margin:0;padding-top:20px;} " +
                "b{font-size:13px;color:#333;margin:0;}" +
                ".title2{} " +
                "p{margin:0;padding-top:5px;}" +
                ".commonText{font-size:13px;color:#757575;}" +
                "</style>";
        // Wraps the markup with a viewport meta tag, so the page fits the device width, user zoom
        // is off and images cannot grow wider than the page.
        String html = getHtmlData(contentHtml);
        webview = view.findViewById(R.id.webview);
        // Null base URL and history URL; the content is handed over as UTF-8 HTML text.
        webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        tLoginLicenseAgreeView = view.findViewById(R.id.tLoginLicenseAgreeView);
        TextView disAgree = view.findViewById(R.id.tv_disagree);
        TextView agree = view.findViewById(R.id.tv_agree);

        // Must come after tLoginLicenseAgreeView is looked up above, because initLicenseAgreeView
        // writes into it.
        initLicenseAgreeView();

        initRecyclerView(view);

        setCanceledOnTouchOutside(false);
        // setView followed by create() builds the dialog now, so getWindow() below has a decor
        // view to pad and attributes to change before the dialog is shown.
        setView(view);
        create();

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            // 15 dp of horizontal padding on the decor view gives side margins even though the
            // width is MATCH_PARENT.
            int dp15 = ScreenUtil.dp2px(mContext, 15);
            window.getDecorView().setPadding(dp15, 0, dp15, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Height is 590/811 of the screen height. Example: a 1622-pixel screen gives 1622 *
            // 590 / 811 = 1180. The multiplication runs first in int arithmetic, so nothing is
            // lost before the division.
            layoutParams.height = ScreenUtil.getScreenHeight(mContext) * 590 / 811;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);

        }

        // Neither button dismisses the dialog; the listener decides what happens next.
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.agree();
            }
        });
        disAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.disAgree();
            }
        });
    }

    /**
     * Uses the same five heading and paragraph key pairs as the HTML list, but not the conditional
     * extra item.
     */
    private void initRecyclerView(View view) {
        rc_web = view.findViewById(R.id.rc_web);
        list = new ArrayList<>();
        list.add(new TipsBean(InternationalizationHelper.getString("A01_01_L68"), InternationalizationHelper.getString("A01_01_L69")));
        list.add(new TipsBean(InternationalizationHelper.getString("A01_01_L70"), InternationalizationHelper.getString("A01_01_L71")));
        list.add(new TipsBean(InternationalizationHelper.getString("A01_01_L72"), InternationalizationHelper.getString("A01_01_L73")));
        list.add(new TipsBean(InternationalizationHelper.getString("A01_01_L74"), InternationalizationHelper.getString("A01_01_L75")));
        list.add(new TipsBean(InternationalizationHelper.getString("A01_01_L97"), InternationalizationHelper.getString("A01_01_L98")));
        rc_web.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new WebAdapter(rc_web, list);
        rc_web.setAdapter(adapter);
    }

    /**
     * Also used by Welcom2Dialog as its result callback.
     */
    public interface AgreeClickListener {
        void agree();

        void disAgree();
    }

    /**
     * Builds one sentence from six localized parts plus fixed full-width commas and a period, then
     * marks three parts as links by character offsets. Example: with lengths licenseHint=10,
     * myst=4, agreeHide=3, md=4 and zzq=5, the links cover [10,14), [17,21) and [22,27), and the
     * +1 skips the comma between mdText and zzqText.
     */
    private void initLicenseAgreeView() {
        String licenseHintText = InternationalizationHelper.getString("A01_01_L76");
        String mystText = InternationalizationHelper.getString("A01_01_B013");
        String agreeHide = InternationalizationHelper.getString("A01_02_L031");
        String mdText = InternationalizationHelper.getString("A01_02_L032");
        String zzqText = InternationalizationHelper.getString("A04_03_1173");
        // Wraps another localized string in a full-width comma and period; this tail is not
        // linked.
        String end = "，" + InternationalizationHelper.getString("A01_01_L77") + "。";
        SpannableString spannableString = new SpannableString(new StringBuilder()
                .append(licenseHintText)
                .append(mystText)
                .append(agreeHide)
                .append(mdText)
                .append("，")
                .append(zzqText)
                .append(end)
                .toString());
        // Each clickable span opens OpenWebActivity with a fixed key naming the page to load.
        ClickableSpan licenseClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toOpenActivity("user_license");
            }
        };
        // Exclusive at both ends, so text inserted at a boundary does not extend the link.
        spannableString.setSpan(licenseClickSpan, licenseHintText.length(), licenseHintText.length() + mystText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toOpenActivity("Privacy Policy");
            }
        };
        spannableString.setSpan(privacyClickSpan, licenseHintText.length() + mystText.length() + agreeHide.length(), licenseHintText.length() + mystText.length() + agreeHide.length() + mdText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan zzqClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toOpenActivity("three_sdk");
            }
        };
        // The +1 accounts for the single full-width comma appended after mdText. Changing that
        // separator means changing this offset and the matching ones below.
        spannableString.setSpan(zzqClickSpan, licenseHintText.length() + mystText.length() + agreeHide.length() + mdText.length() + 1, licenseHintText.length() + mystText.length() + agreeHide.length() + mdText.length() + 1 + zzqText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // All three links share one color and get an underline, using the same ranges as their
        // clickable spans.
        int licenseColor = mContext.getResources().getColor(R.color.t_color_69B9FC);
        spannableString.setSpan(new ForegroundColorSpan(licenseColor), licenseHintText.length(), licenseHintText.length() + mystText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan licenseSpan = new UnderlineSpan();
        spannableString.setSpan(licenseSpan, licenseHintText.length(), licenseHintText.length() + mystText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(licenseColor), licenseHintText.length() + mystText.length() + agreeHide.length(), licenseHintText.length() + mystText.length() + agreeHide.length() + mdText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan privacySpan = new UnderlineSpan();
        spannableString.setSpan(privacySpan, licenseHintText.length() + mystText.length() + agreeHide.length(), licenseHintText.length() + mystText.length() + agreeHide.length() + mdText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(licenseColor), licenseHintText.length() + mystText.length() + agreeHide.length() + mdText.length() + 1, licenseHintText.length() + mystText.length() + agreeHide.length() + mdText.length() + 1 + zzqText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan zzqSpan = new UnderlineSpan();
        spannableString.setSpan(zzqSpan, licenseHintText.length() + mystText.length() + agreeHide.length() + mdText.length() + 1, licenseHintText.length() + mystText.length() + agreeHide.length() + mdText.length() + 1 + zzqText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tLoginLicenseAgreeView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tLoginLicenseAgreeView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void toOpenActivity(String loadWhichUrl) {
        OpenWebActivity.start(mContext, loadWhichUrl);
    }

    /**
     * Puts a head with a viewport rule and an image-width rule before the given markup and appends
     * the closing body and html tags.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}" +
                "</style>" + "</head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }
}
