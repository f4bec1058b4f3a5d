// Stand-in for DataMessageCallbackService of the OPPO (HeyTap) push SDK (not served by any registry): the service that receives pushed messages (none arrive
// without the OPPO push service).
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service {

    public void processMessage(Context context, DataMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
