/*
 * Handles Weibo SDK authorization results for one Activity. On success, the token's session is
 * checked on the UI thread; a valid token is passed to the WeiboGetTokenListener and then saved
 * with AccessTokenKeeper. Cancel and failure each show a long toast.
 */
package com.zenbevel.ichat.listeners;

import android.app.Activity;
import android.widget.Toast;

import com.zenbevel.ichat.db.InternationalizationHelper;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SelfWbAuthListener implements WbAuthListener {
    private Activity activity;
    private WeiboGetTokenListener weiboGetTokenListener;


    public SelfWbAuthListener(Activity activity,WeiboGetTokenListener weiboGetTokenListener){
        this.activity = activity;
        this.weiboGetTokenListener = weiboGetTokenListener;
    }

    @Override
    public void onSuccess(final Oauth2AccessToken token) {
        // Posting to the UI thread lets the listener touch views. A token whose session is not
        // valid is dropped with no message.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (token.isSessionValid()) {
                    // The listener runs before the token is written, so anything stored earlier is
                    // what AccessTokenKeeper holds during that call.
                    weiboGetTokenListener.getTokenSuccess(token);
                    token.getToken();
                    // 保存 token
                    AccessTokenKeeper.writeAccessToken(activity, token);
                }
            }
        });
    }

    @Override
    public void cancel() {
        Toast.makeText(activity, InternationalizationHelper.getString("A03_01_L048"), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(WbConnectErrorMessage errorMessage) {
        Toast.makeText(activity, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
    }

    public interface WeiboGetTokenListener{
        void getTokenSuccess(Oauth2AccessToken token);
    }
}
