/*
 * Wraps contact-related server calls. inviteFriend posts the current access token, a room id and a
 * text to the room-member-update endpoint while a cancelable progress dialog is shown. Both
 * outcomes dismiss the dialog before the caller's RequestResult is notified, and a failure also
 * shows a network-error toast.
 */
package com.garlafen.fragments.contact;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.fragments.card.internet.RequestResult;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 实现用户通讯录常用的数据请求接口，并返回实体嘛
 */

public class ContactApiHelper {

    public static void inviteFriend(final Activity activity, String text, String mRoomId,
                                    final RequestResult requestResult) {

        Map<String, String> params = new HashMap<>();
        // The app's in-memory token is passed to getAccessToken as its argument.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mRoomId);
        params.put("text", text);
        // Cancelling only dismisses the dialog; the listener leaves the request running, so
        // requestResult can still be called afterwards.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ROOM_MEMBER_UPDATE)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // The ObjectResult is passed on as received, with no check of its contents
                        // here.
                        requestResult.onSuccess(result);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        // The same exception message goes to the caller and to the toast.
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }

                });
    }

}
