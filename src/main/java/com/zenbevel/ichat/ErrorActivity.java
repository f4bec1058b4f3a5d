/*
 * Shows a dialog saying the app hit an error and must be restarted. The error text normally comes
 * from the crash handler. When the user taps the dialog's button, uploadError collects the
 * version, OS, model and error text and logs the error. The activity then kills its own process.
 */
package com.zenbevel.ichat;

import android.os.Bundle;
import android.view.View;

import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.ActivityStack;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.DeviceInfoUtil;

import java.util.HashMap;

import temp.TanX;

/**
 * Description:
 * <BR/> 异常界面
 * <BR/><BR/>
 */
public class ErrorActivity extends BaseActivity {

    private String errorStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fallback text applies only when there is no intent. An intent without an "error"
        // extra leaves errorStr null.
        if (getIntent() != null) {
            errorStr = getIntent().getStringExtra("error");
        } else {
            errorStr = "未知错误";
        }

        DialogHelper.showSingleTextDialog(this, "异常", "抱歉，程序异常，请重启应用。", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                uploadError();

                android.os.Process.killProcess(android.os.Process.myPid());
                ActivityStack.getInstance().exit();
            }
        }, false);

    }

    /**
     * Builds a map of device details plus the error, then writes the error text through TanX.Log.
     */
    private void uploadError() {
        HashMap paramMap = new HashMap<>();
        paramMap.put("", DeviceInfoUtil.getVersionCode(this));
        paramMap.put("", DeviceInfoUtil.getOsVersion());
        paramMap.put("", DeviceInfoUtil.getModel());
        paramMap.put("", errorStr);

        TanX.Log("错误代码：：" + errorStr);

    }
}
