/*
 * Starts and ends third-party sign-ins for Google, Weibo, WeChat and Facebook behind one shared
 * instance. The Weibo and Facebook logins run through SDK callbacks that pass the received token
 * to RegistOrLoginHelper with no other user data; for Google, only a client is built here.
 * loginoutThird chains the Google, Weibo and Facebook sign-outs, and each one acts only when that
 * provider reports an existing session.
 */
package com.garlafen.utils;

import android.app.Activity;
import android.content.Context;

import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.listeners.SelfWbAuthListener;
import com.zenbevel.ichat.util.WxUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class ThirdLoginHelper {

    /**
     * Public, and set lazily inside getInstance, which locks on the class so that concurrent first
     * calls build one object.
     */
    public static ThirdLoginHelper instance;
    //用户帖子权限
    private static final String USER_POSTS = "user_posts";

    public static ThirdLoginHelper getInstance() {
        synchronized (ThirdLoginHelper.class) {
            if (instance == null) {
                instance = new ThirdLoginHelper();
            }
            return instance;
        }
    }

    public GoogleSignInClient getGoogleSignInClient(Context context) {
        // Built anew on every call; the options ask for an ID token for the given web client ID
        // and for the email address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        return GoogleSignIn.getClient(context, gso);
    }

    public SsoHandler loginByWeibo(Activity activity) {
        // Any stored Weibo token is cleared first, so authorization starts without a previous
        // session.
        loginoutWeibo(activity);
        SsoHandler mSsoHandler  = new SsoHandler(activity);
        LogUtils.log().i("handleSignInResult:error"+mSsoHandler.toString());
        mSsoHandler .authorize(
                new SelfWbAuthListener(activity, new SelfWbAuthListener.WeiboGetTokenListener() {
                    @Override
                    public void getTokenSuccess(Oauth2AccessToken accessToken) {
                        String token = accessToken.getToken();
                        // Only the token reaches the login helper; the three nulls and the 0 fill
                        // its remaining parameters.
                        RegistOrLoginHelper.getInstance().loginByweibo(activity, null, null, null, token, 0);

                    }
                }));
        // Returned so the caller holds the handler that ran the authorization.
        return mSsoHandler;
    }

    public void loginByWeChat(Activity activity) {
        // The activity is not used; WxUtil.longWx() is called with no arguments.
        WxUtil.longWx();
    }

    /**
     * 退出所有三方登录
     *
     * @param activity
     */
    public void loginoutThird(Activity activity) {
        loginoutGoogle(activity);
        loginoutWeibo(activity);
        logoutFaceBook();
    }

    /**
     * 已登录时退出Facebook登录
     */
    private void logoutFaceBook() {
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if (currentAccessToken != null) {
            LoginManager.getInstance().logOut();
        }
    }

    public void loginoutGoogle(Activity activity) {
        GoogleSignInClient googleSignInClient =
                getGoogleSignInClient(activity);
        // Sign-out is requested only when an account was last signed in; its completion listener
        // does nothing, so the result is not checked.
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(activity);
        if (acct != null) {
            googleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {

                }
            });
        }
    }

    public void loginoutWeibo(Activity activity) {
        // Clears the saved token only if the session is still valid; an expired token stays in
        // storage.
        Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(activity);
        if (mAccessToken.isSessionValid()) {
            AccessTokenKeeper.clear(activity);
        }
    }

    /**
     * 初始化facebook
     *
     * @param activity
     * @return
     */
    public CallbackManager loginInitFacebook(Activity activity) {

        // The Facebook SDK delivers login results only when the activity's onActivityResult is
        // forwarded to this manager, so the caller must keep the returned object.
        CallbackManager mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        LogUtils.log().i("token: onSuccess");
                        // On success the access token string goes to RegistOrLoginHelper with
                        // nulls and 0, as in the Weibo path; cancel and error only log.
                        RegistOrLoginHelper.getInstance().loginByFacebook(activity, null, null, null,
                                loginResult.getAccessToken().getToken(), 0);
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.log().i("token: onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        LogUtils.log().i("token: exception" + exception.toString());

                    }
                });
        return mCallbackManager;
    }


}
