/*
 * Turns a tapped notification into app navigation: it takes the push body from the launching
 * intent, passes it to PushTokenHelper.loadPushMessage, and closes at once. Other code can launch
 * it through startActivity, which puts the body under the "extraMap" extra, the same key
 * loadPushMessage reads.
 */
package com.zenbevel.ichat.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevel.ichat.R;
import com.media.ui.log.ULog;
import com.umeng.message.UmengNotifyClickActivity;

public class PushActivity extends UmengNotifyClickActivity {

    public static void startActivity(Context context, String body) {
        Intent intent = new Intent(context, PushActivity.class);
        intent.putExtra("extraMap", body);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as a service or the application, so only that branch adds it.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_load_layout);
        // Reads the intent the activity was launched with; the load layout shows only until finish
        // runs in loadPushMessage.
        loadPushMessage(getIntent());
    }

    @Override
    public void onMessage(Intent intent) {
        // Reads nothing from the intent and only logs a null one; the body is read in onCreate.
        super.onMessage(intent);
        if (intent == null) {
            ULog.d("intent is null");
        }
    }

    /**
     * Hands the body on (PushTokenHelper opens the chat it names) and closes. The "hms" data URI
     * check runs after the extra, so its query parameter replaces the extra body.
     */
    public void loadPushMessage(Intent intent) {
        ULog.d("================ loadPushMessage ================ ");
        if (intent == null) {
            return;
        }
        String body = null;
        if (intent.hasExtra("extraMap")) {
            body = intent.getStringExtra("extraMap");
        }
        if (intent.getData() != null && intent.getData().getScheme() != null
                && intent.getData().getScheme().contains("hms")) {
            body = intent.getData().getQueryParameter("extraMap");
        }
        ULog.d("=====> loadPushMessage body:" + body);
        PushTokenHelper.loadPushMessage(body);
        // Closes even when no body was found; PushTokenHelper.loadPushMessage returns at once on
        // null, so nothing opens in that case.
        finish();
    }


}
