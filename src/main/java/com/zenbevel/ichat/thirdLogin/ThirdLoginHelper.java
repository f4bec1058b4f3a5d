/*
 * Gathers Weibo, WeChat and Google sign-in behind one lazily created instance. initWeiboSdk
 * registers the Weibo app key, redirect URL and scope list. loginByWeibo clears any stored Weibo
 * token and then starts authorization through an SsoHandler kept in mSsoHandler, so the hosting
 * activity has to pass its activity result to shareSinaSsoCallBack. The access token that comes
 * back either logs the user in or binds it to the current account, depending on step. Google
 * sign-out and revoke build a fresh GoogleSignInClient on each call, and WeChat login is handed to
 * WxUtil.
 */
package com.zenbevel.ichat.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.listeners.SelfWbAuthListener;
import com.zenbevel.ichat.util.WxUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.garlafen.common.http.ApiHelper;

/**
 * 第三方登录工具类
 */
public class ThirdLoginHelper {

    /**
     * The class lock guards the null check, so concurrent first calls create one instance and
     * every later call returns it.
     */
    public static ThirdLoginHelper getInstance() {
        synchronized (ThirdLoginHelper.class) {
            if (instance == null) {
                instance = new ThirdLoginHelper();
            }
            return instance;
        }
    }

    /**
     * Public and null until the first getInstance call.
     */
    public static ThirdLoginHelper instance;

    public void onActivityResult() {
    }

    /*******
     * faceBook登录授权
     **************/

    private static final String USER_POSTS = "user_posts";

    public void loginByFaceBook(Activity activity, int step) {
    }

    public void logoutByFaceBook() {

    }

    /**
     * 首次进行授权时,获取到的token
     *
     * @return
     */
    public String getFaceBookAccessToken() {
        return null;
    }

    public void revokeAccessFaceBook(Activity activity) {
    }

    /*******
     * 微博登录授权
     **************/

    private SsoHandler mSsoHandler;

    /**
     * Sends the activity result to the handler from the most recent loginByWeibo; it does nothing
     * if no Weibo login has been started.
     */
    public void shareSinaSsoCallBack(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /*******
     * googleLogin
     **************************/

    /**
     * 获取 GoogleSignInClient
     *
     * @param activity
     * @return
     */
    public GoogleSignInClient getGoogleSignInClient(Context activity) {
        // Uses default sign-in options and asks for an ID token for the configured server client
        // ID, plus the user's email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        return GoogleSignIn.getClient(activity, gso);
    }

    /**
     * @param activity
     * @param step     0登录流程  1绑定流程
     */
    public SsoHandler loginByWeibo(final Activity activity, final int step) {
        // Any stored Weibo token that is still valid is cleared first, so each login asks for a
        // fresh authorization.
        loginoutWeibo(activity);
        mSsoHandler = new SsoHandler(activity);
        TLogUtils.i("handleSignInResult:error" + mSsoHandler.toString());
        mSsoHandler.authorize(new SelfWbAuthListener(activity, new SelfWbAuthListener.WeiboGetTokenListener() {
            @Override
            public void getTokenSuccess(Oauth2AccessToken token) {
                String accessToken = token.getToken();
                // Step 0 logs in using only the access token, with the other identity arguments
                // null; any other step binds the token to the account as type "weibo".
                if (step == 0) {
                    RegistOrLoginHelper.getInstance().loginByweibo(activity, null, null, null, accessToken, 0);
                } else {
                    ApiHelper.accountBindThird(activity, "weibo", accessToken, null);
                }
            }
        }));
        return mSsoHandler;
    }

    public void loginByWeChat(Activity activity) {
        // The single-argument form uses step 0.
        loginByWeChat(activity, 0);
    }

    /**
     * 微信登录
     */
    public void loginByWeChat(Activity activity, int stey) {
        // The step value goes to WxUtil unchanged.
        WxUtil.longWx(stey);
    }

    /**
     * Clears Google first and then Weibo.
     */
    public void loginoutThird(Activity activity) {
        loginoutGoogle(activity);
        loginoutWeibo(activity);
    }

    /**
     * 注销账户授权
     *
     * @param activity
     */
    public void loginoutGoogle(final Activity activity) {
        GoogleSignInClient client = getGoogleSignInClient(activity);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // Sign-out runs only when a Google account was last signed in, but revokeAccess below runs
        // either way; both results are ignored.
        if (account != null) {
            client.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                }
            });
        }
        client.revokeAccess().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
            }
        });
    }

    public void loginoutWeibo(Activity activity) {
        Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(activity);
        // A token that is not session-valid is left in place; only a valid one gets cleared.
        if (!token.isSessionValid()) {
            return;
        }
        AccessTokenKeeper.clear(activity);
    }

    /**
     * 注销账户授权
     *
     * @param activity
     */
    public void revokeAccess(final Activity activity) {
        GoogleSignInClient client = getGoogleSignInClient(activity);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // Unlike loginoutGoogle, this only revokes access and does so only when an account is
        // signed in.
        if (account != null) {
            client.revokeAccess().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                }
            });
        }
    }


    /**
     * 初始化微博登录sdk
     *
     * @param activity
     */
    public void initWeiboSdk(Context activity) {
        // Registers the app key, the OAuth redirect URL and the comma-separated permission scopes
        // that Weibo authorization requests.
        WbSdk.install(activity, new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
    }

    public void loginApple(final Activity activity, final int step) {
    }
}
