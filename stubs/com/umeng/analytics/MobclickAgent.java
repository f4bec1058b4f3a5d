// Stand-in for MobclickAgent of the Umeng SDK (not served by any registry): analytics; nothing is reported.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onProfileSignIn(String userId) {
    }
}
