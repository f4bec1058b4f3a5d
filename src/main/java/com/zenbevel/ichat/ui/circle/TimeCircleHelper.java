/*
 * Posts to the configured newest-time message URL and passes the parsed list, or the error
 * message, to the caller's RequestResult.
 */
package com.zenbevel.ichat.ui.circle;

import android.app.Activity;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.NewTimeBean;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.helper.DialogHelper;
import com.garlafen.fragments.card.internet.RequestResult;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.List;

import okhttp3.Call;

public class TimeCircleHelper {

    /**
     * 拉取最新数据
     * @param context
     */
    public static void getNewestFriends(Activity context, final RequestResult<List<NewTimeBean>> listResult) {

        // The request sends no parameters. The URL is read from the app config each time the
        // method is called.
        HttpUtils.post().url(MyApplication.getInstance().getConfig().GETMSG_NEWTIME)
               .build().execute(new IChatListCallBack<NewTimeBean>(NewTimeBean.class) {
            @Override
            public void onResponse(ArrayResult<NewTimeBean> svrResult) {
                // Both branches close the shared progress dialog first, so a dialog the caller
                // showed is closed however the request ends.
                DialogHelper.dismissProgressDialog();
                listResult.onSuccess(svrResult.getData());
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                // Only the exception's message reaches the caller.
                listResult.onError(e.getMessage());
            }
        });
    }
}
