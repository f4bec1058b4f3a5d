// Stand-in for ShanYanCustomInterface of the Shanyan one-key login SDK (a sign-in SDK, not served by any registry): a click on a custom view of the login page.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
