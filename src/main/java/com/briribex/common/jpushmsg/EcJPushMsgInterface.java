package com.briribex.common.jpushmsg;

import android.content.Intent;

import java.util.Map;

/**
 * Told each push broadcast: the intent, its kind (EcJPushMsgEntity.Type_*) and its extras.
 */
public interface EcJPushMsgInterface {
    void onEcJPushMsgNotify(Intent intent, int type, Map<String, Object> extras);
}
