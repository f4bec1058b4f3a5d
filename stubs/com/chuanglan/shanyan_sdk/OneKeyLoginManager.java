// Stand-in for OneKeyLoginManager of the Shanyan one-key login SDK (a sign-in SDK, not served by any registry): one-key login needs the carrier's gateway, which this build can't
// reach, so initialisation, number pre-fetch and opening the login page all report failure (code 1023); the
// privacy check box state is kept.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    private static final int CODE_FAILED = 1023;
    private static final String UNAVAILABLE = "one-key login is not available in this build";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private Context context;
    private CheckBox privacyCheckBox;
    private boolean checkBoxValue;
    private ActionListener actionListener;
    private ShanYanUIConfig config;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (listener != null) {
            listener.getInitStatus(CODE_FAILED, UNAVAILABLE);
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) {
            listener.getPhoneInfoStatus(CODE_FAILED, UNAVAILABLE);
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
        config = portraitConfig;
    }

    public void openLoginAuth(boolean showLoading, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, UNAVAILABLE);
        }
    }

    public void startAuthentication(AuthenticationExecuteListener listener) {
        if (listener != null) {
            listener.authenticationRespond(CODE_FAILED, UNAVAILABLE);
        }
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void removeAllListener() {
        actionListener = null;
    }

    public void setLoadingVisibility(boolean visible) {
    }

    public void setCheckBoxValue(boolean checked) {
        checkBoxValue = checked;
        if (privacyCheckBox != null) {
            privacyCheckBox.setChecked(checked);
        }
    }

    /** The privacy check box of the login page (made on first use; null before init). */
    public CheckBox getPrivacyCheckBox() {
        if (privacyCheckBox == null && context != null) {
            privacyCheckBox = new CheckBox(context);
            privacyCheckBox.setChecked(checkBoxValue);
        }
        return privacyCheckBox;
    }

    public void performLoginClick() {
    }

    public void finishAuthActivity() {
    }

    /** The SIM's carrier ("CMCC", "CUCC", "CTCC"); "" when it is none of them or unknown. */
    public String getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return "";
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "CMCC";
            case "46001":
            case "46006":
            case "46009":
                return "CUCC";
            case "46003":
            case "46005":
            case "46011":
                return "CTCC";
            default:
                return "";
        }
    }
}
