/*
 * Receives JPush broadcasts, turns their extras into a map and passes each one to the callback
 * registered with EcJPushMsgManager. onReceive first builds the map through printBundle, which
 * also logs every extra. It then looks up the callback and picks an EcJPushMsgEntity type constant
 * from the intent action: registration ID, custom message, notification received, notification
 * opened, rich-push callback or connection change, with Type_Default for any other action. When no
 * callback is registered, the broadcast is only logged.
 */
package com.briribex.common.jpushmsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EcJPushMsgReceiver extends BroadcastReceiver {
	private static final String TAG = "EcJPushMsg";
	
    /**
     * Each branch passes the same intent and extras map, and only the type constant differs, so a
     * handler must switch on that type. The map is built before the action is checked, so it is
     * also there for unhandled actions.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Map<String, Object> extrasMap = printBundle(intent); //取得传值信息

        EcJPushMsgInterface msgcallback = EcJPushMsgManager.getInstance(context).getEcJPushMsgInterface();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[EcJPushMsgReceiver] 接收Registration Id : " + regId);
            
            if (msgcallback != null) {
            	msgcallback.onEcJPushMsgNotify(intent, EcJPushMsgEntity.Type_RegistrationID, extrasMap);
            }
            
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[EcJPushMsgReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            if (msgcallback != null) {
            	msgcallback.onEcJPushMsgNotify(intent, EcJPushMsgEntity.Type_MessageReceived, extrasMap);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[EcJPushMsgReceiver] 接收到推送下来的通知");
            // Read here only for logging; the same ID also reaches the callback through extrasMap
            // under the EXTRA_NOTIFICATION_ID key.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[EcJPushMsgReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            if (msgcallback != null) {
            	msgcallback.onEcJPushMsgNotify(intent, EcJPushMsgEntity.Type_NotificationReceived, extrasMap);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[EcJPushMsgReceiver] 用户点击打开了通知");
            if (msgcallback != null) {
            	msgcallback.onEcJPushMsgNotify(intent, EcJPushMsgEntity.Type_NotificationOpened, extrasMap);
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[EcJPushMsgReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            if (msgcallback != null) {
            	msgcallback.onEcJPushMsgNotify(intent, EcJPushMsgEntity.Type_RichPushCallback, extrasMap);
            }
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is missing; printBundle stores the same boolean
            // under EXTRA_CONNECTION_CHANGE.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[EcJPushMsgReceiver]" + intent.getAction() +" connected state change to "+connected);
            if (msgcallback != null) {
            	msgcallback.onEcJPushMsgNotify(intent, EcJPushMsgEntity.Type_ConnectionChanged, extrasMap);
            }
        } else {
            Log.d(TAG, "[EcJPushMsgReceiver] Unhandled intent - " + intent.getAction());
            if (msgcallback != null) {
            	msgcallback.onEcJPushMsgNotify(intent, EcJPushMsgEntity.Type_Default, extrasMap);
            }
        }
    }

    // 打印所有的 intent extra 数据
    private Map<String, Object> printBundle(Intent it) {
    	
        // Two extras are read with their own types and EXTRA_EXTRA is parsed as JSON; every other
        // key is read as a string. The JSON is not kept under its own key: its fields are copied
        // to the top level as strings, so {"id":5} yields the entry id to "5". A JSON field whose
        // name equals a bundle key replaces whichever value was put first, which depends on keySet
        // order.
        StringBuilder sb = new StringBuilder();
        Bundle bundle = it.getExtras();
        
        Map<String, Object> extrasMap = new HashMap<String, Object>();
        
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                extrasMap.put(key, bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                extrasMap.put(key, bundle.getBoolean(key));
            } else if(key.equals(JPushInterface.EXTRA_EXTRA)){
            	// An empty extra string skips JSON parsing and the log line, so no fields are
            	// added for it.
            	if(bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()){
                   Log.i(TAG, "This message has no Extra data");
                   continue;
            	}
            	try {
            		JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it1 =  json.keys();
                    while (it1.hasNext()) {
                        String myKey = it1.next();
                        extrasMap.put(myKey,json.optString(myKey));
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // The JSONObject constructor throws before any field is copied, so a parse
                    // failure adds no entries from this extra.
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
            	// Bundle.getString returns null for a value that is not a String, so such keys are
            	// stored with a null value.
            	extrasMap.put(key, bundle.getString(key));
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        
        Log.d(TAG, "[EcJPushMsgReceiver] onReceive - " + it.getAction() + ", extras: " + sb.toString());
        return extrasMap;
    }
}
