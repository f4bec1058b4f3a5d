/*
 * Wraps two card requests: fetching the logged-in user's cards one page at a time, and sending a
 * card into a chat. Each call builds a parameter map that starts with the current access token. It
 * posts the map to an endpoint taken from the app config and reports back through a RequestResult
 * callback. Both response handlers dismiss the shared progress dialog before forwarding the
 * outcome. A caller can therefore show that dialog before calling and rely on it closing on
 * success and on failure.
 */
package com.garlafen.fragments.card.internet;

import android.content.Context;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.util.ToastUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class CardInternet {

    /**
     * The page index is passed through unchanged and the page size is fixed at 100, so each call
     * asks for one page of up to one hundred cards.
     */
    public void getCardList(String pageIndex, final RequestResult requestResult) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().getAccessToken());
        params.put("userId", MyApplication.getInstance().getLoginUserId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", "100");
        HttpUtils.post().url(MyApplication.getInstance().getConfig().CARD_GETMYCARDS)
                .params(params)
                .build().execute(new IChatListCallBack<BusinessCard>(BusinessCard.class) {
            @Override
            public void onResponse(ArrayResult<BusinessCard> response) {
                DialogHelper.dismissProgressDialog();
                // The list inside the ArrayResult is handed over as is, so an empty or null data
                // field reaches onSuccess unchanged.
                List<BusinessCard> bcs = response.getData();
                requestResult.onSuccess(bcs);
            }


            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                // Transport failures forward only the exception message, which may itself be null.
                requestResult.onError(e.getMessage());
            }
        });
    }

    public static void sendCard(final Context context, String cardId, String targetType, String targetUserId, final RequestResult requestResult) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().getAccessToken());
        params.put("targetType", targetType);      // 0 群聊   1 单聊
        // targetType must not be null, since equals is called on it. Only "1" fills the card and
        // target-user fields. Any other value sends the target id as partyId and blanks the other
        // two, so all three keys are present in every request.
        if (targetType.equals("1")){
            params.put("userCardId", cardId);      // 名片ID
            params.put("targetUserId", targetUserId);      // 接收端ID   群聊时候ID为空
            params.put("partyId", "");
        }else {
            params.put("userCardId", "");      // 名片ID
            params.put("targetUserId", "");      // 接收端ID   群聊时候ID为空
            params.put("partyId", targetUserId);
        }
        HttpUtils.post().url(MyApplication.getInstance().getConfig().CARD_SENDCARD)
                .params(params)
                .build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> response) {
                DialogHelper.dismissProgressDialog();
                // Only a result code of 1 counts as success. Any other code shows the server
                // message as a toast and also passes it to onError, so the caller receives both.
                if (response.getResultCode() == 1) {
                    requestResult.onSuccess(response);
                } else {
                    ToastUtil.showToast(context, "" + response.getResultMsg());
                    requestResult.onError(response.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                requestResult.onError(e.getMessage());
            }
        });
    }
}
