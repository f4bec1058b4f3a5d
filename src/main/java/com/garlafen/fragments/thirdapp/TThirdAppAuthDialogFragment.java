/*
 * Asks the user to authorize a third-party app, either silently or through a bottom-sheet dialog.
 * The static auth method parses the app info JSON and the JSON string under the map's "data" key,
 * then branches on its "type": 1 calls appUserAuth at once with mode 1, and 2 builds this fragment
 * with the map, app info and listener and shows it. initView fills the layout with localized text,
 * a tappable terms line, the app logo and the app name. Its auth and skip buttons each dismiss the
 * dialog and report to the listener.
 */
package com.garlafen.fragments.thirdapp;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.briribex.common.http.utils.JsonTools;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.ui.base.BaseBottomDialogFragment;
import com.zenbevel.media.ImageHelper;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.bean.ApplicationShareData;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceOpenHelper;

import java.util.Map;

public class TThirdAppAuthDialogFragment extends BaseBottomDialogFragment {
    private static final String TAG = "TThirdAppAuthDialogFragment";
    private final ApplicationShareData appInfo;
    private final IAuthListener authListener;
    private final Map<String, Object> map;

    /**
     * Leaves all three fields null, so an instance built this way shows no logo, attaches no auth
     * click handler, and its skip button only dismisses.
     */
    public TThirdAppAuthDialogFragment() {
        this(null, null, null);
    }

    private TThirdAppAuthDialogFragment(Map<String, Object> map, ApplicationShareData appInfo, IAuthListener authListener) {
        this.appInfo = appInfo;
        this.authListener = authListener;
        this.map = map;
    }

    /**
     * 应用授权
     *
     * @param map
     * @param appInfoJson
     * @param listener
     * @param manager
     */
    public static void auth(Map<String, Object> map, String appInfoJson, IAuthListener listener, FragmentManager manager) {
        // Parsed before the map is checked, so a null map still pays for this parse before the
        // early return.
        ApplicationShareData appInfo = JsonTools.getBean(appInfoJson, ApplicationShareData.class);
        if (map == null) {
            TLogUtils.w(TAG, "auth param of macro app is null");
            return;
        }
        // The "data" entry must be a String or absent; any other type throws ClassCastException at
        // this cast.
        Map<Object, Object> data = JsonTools.getBeanMapObject((String) map.get("data"));
        if (appInfo == null || data == null) {
            TLogUtils.w(TAG, "auth appInfo is null or js param is null");
            return;
        }
        Object typeObj = data.get("type");
        // A missing "type" becomes 0 and reaches the warning branch; a present value that is not
        // an Integer throws ClassCastException here.
        int type = typeObj == null ? 0 : (Integer) typeObj;
        if (type == 1) {//type  1 静默授权
            new TServiceOpenHelper(MyApplication.getInstance()).appUserAuth(appInfo.getAppId(), 1, resp -> {
                if (listener != null) {
                    // Failure reports an empty string, the same value a skip sends; success passes
                    // the "data" entry's toString, whereas the dialog path serializes it with
                    // JsonTools.
                    listener.onAuth(resp.isSuccess() ? resp.get("data").toString() : "");
                }
            });
        } else if (type == 2) {//type  2 确认授权
            // The fragment tag is TAG, so one tag is reused for every dialog shown through this
            // method.
            new TThirdAppAuthDialogFragment(map, appInfo, listener).show(manager, TAG);
        } else {
            TLogUtils.w(TAG, "auth type = " + type);
        }
    }

    @Override
    protected void initView(View v) {
        TLogUtils.d(TAG, "initView");
        // The map's "appName" wins; the app info's name is used only when this is null or empty,
        // as checked below.
        String appName = "";
        if (map != null) {
            appName = (String) map.get("appName");
        }

        ImageView ivAppIcon = v.findViewById(R.id.ivAppIcon);
        TextView tvAppName = v.findViewById(R.id.tvAppName);
        ((TextView) v.findViewById(R.id.tvTitle))
                .setText(String.format(InternationalizationHelper.getString("FE_A_0000000360"), InternationalizationHelper.getString("app_name")));
        ((TextView) v.findViewById(R.id.tvTitle1))
                .setText(InternationalizationHelper.getString("FE_A_0000000361"));
        TextView tvContentTitle = v.findViewById(R.id.tvContentTitle);
        ((TextView) v.findViewById(R.id.tvContentHead)).setText(InternationalizationHelper.getString("FE_A_0000000363"));
        ((TextView) v.findViewById(R.id.tvContentName)).setText(InternationalizationHelper.getString("FE_A_0000000364"));

        TextView tvPrivacy = v.findViewById(R.id.tvPrivacy);
        String userLicense = InternationalizationHelper.getString("FE_A_0000000365");
        String prtvacyPolicy = InternationalizationHelper.getString("FE_A_0000000366");
        String joinWord = InternationalizationHelper.getString("A01_02_L031");

        StringBuilder sb = new StringBuilder(InternationalizationHelper.getString("FE_A_0000000367"));
        sb.append(" ");
        sb.append(userLicense);
        sb.append(" ");
        sb.append(joinWord);
        sb.append(" ");
        sb.append(prtvacyPolicy);
        String dataText = sb.toString();
        SpannableString spannableString = new SpannableString(dataText);
        // indexOf takes the first match, so if the leading phrase already contains the license
        // text, the span lands on that earlier copy.
        int start = dataText.indexOf(userLicense);
        int color = getContext().getResources().getColor(R.color.t_color_69B9FC);
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View v) {
                                        onViewClicked("user_license");
                                    }

                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(color);
                                        ds.setUnderlineText(false);
                                    }
                                }, start, start + userLicense.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The privacy span is anchored to the end because the policy text is appended last; for
        // example, a 40-character text with a 14-character policy gets a span from 26 to 40.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View v) {
                                        onViewClicked("Privacy Policy");

                                    }

                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(color);
                                        ds.setUnderlineText(false);
                                    }
                                }, spannableString.length() - prtvacyPolicy.length(),
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        tvPrivacy.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        TextView tvAuth = v.findViewById(R.id.tvAuth);
        tvAuth.setText(InternationalizationHelper.getString("FE_A_0000000368"));

        // Both the logo and the auth click handler depend on appInfo, so with null app info the
        // auth button does nothing.
        if (appInfo != null) {
            if (TextUtils.isEmpty(appName)) {
                appName = appInfo.getName();
            }
            ImageHelper.glide_load(appInfo.getLogo(), true, R.drawable.default_img, ivAppIcon);
            tvAuth.setOnClickListener(view -> {
                // Mode 2 marks a user-confirmed grant, unlike mode 1 in the silent path.
                new TServiceOpenHelper(view.getContext()).appUserAuth(appInfo.getAppId(), 2, resp -> {
                    // If the dialog is no longer visible when the response arrives, the result is
                    // dropped and the listener is never called.
                    if (!isVisible()) return;
                    dismissAllowingStateLoss();
                    String authJson = "";
                    if (resp.isSuccess()) {
                        // Only a successful response yields JSON; failure leaves the empty string.
                        authJson = JsonTools.getJsonString(resp.get("data"));
                    }
                    if (authListener != null) {
                        authListener.onAuth(authJson);
                    }
                });
            });
        }
        tvAppName.setText(appName);
        TextView tvSkip = v.findViewById(R.id.tvSkip);
        tvSkip.setText(InternationalizationHelper.getString("A02_01_L109"));
        // Formatted after the fallback above, so the app info's name appears when the map gave
        // none.
        tvContentTitle.setText(String.format(InternationalizationHelper.getString("FE_A_0000000362"), appName));
        // Skipping reports an empty string, which the listener cannot tell apart from a failed
        // authorization.
        tvSkip.setOnClickListener(view -> {
            dismissAllowingStateLoss();
            if (authListener != null) {
                authListener.onAuth("");
            }
        });
    }

    /**
     * 协议，隐私
     *
     * @param type
     */
    private void onViewClicked(String type) {
        // Opens the page from the main activity rather than from this dialog's own context,
        // passing "user_license" or "Privacy Policy" as the page key.
        OpenWebActivity.start(GarlaFenMainActivity.getMain(), type);
    }

    @Override
    protected int getLayout() {
        return R.layout.t_thirdapp_auth_fragment;
    }

    /**
     * Receives the authorization JSON on success, or an empty string on skip or failure.
     */
    public interface IAuthListener {
        void onAuth(String authJson);
    }
}
