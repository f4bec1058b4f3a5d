/*
 * Handles taps on push notifications through Umeng's click activity: opening it starts
 * MainActivity, and received messages only have their "body" extra logged.
 */
package com.zenbevel.ichat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenbevel.ichat.R;
import com.umeng.message.UmengNotifyClickActivity;

/**
 * 友盟推送接收类
 *
 */

public class ReceiveUMPushActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_umpush);
        /**
         * 点击通知的处理
         */
        Intent intent = new Intent(ReceiveUMPushActivity.this, MainActivity.class);
        startActivity(intent);

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // A null intent is ignored; otherwise only the body is read and written to the log.
        if (intent == null) {
            return;
        }
        String body = intent.getStringExtra("body");
        Log.i("huawei+++++++", "接受到的body是:" + body);

    }

}
