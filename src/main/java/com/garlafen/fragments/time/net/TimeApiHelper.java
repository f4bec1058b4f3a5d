package com.garlafen.fragments.time.net;

import android.text.TextUtils;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.view.AppleLoadingDialog;
import com.garlafen.fragments.card.internet.RequestResult;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TimeApiHelper {



    /**
     * Loads one page of public messages, asking for at most 3 comments and 8 praises on each. A
     * non-empty date takes precedence as the paging anchor, and lastId is sent only when date is
     * empty.
     */
    public static void search(String lastId, String keyWord, String date,
                              final int loadNumber,
                              String userId,
                              final RequestResult<List<PublicMessage>> requestResult
    ) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext())
                .getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("pageSize", String.valueOf(loadNumber));
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyword", keyWord);
        }
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
        } else {
            if (lastId != null) {
                params.put("messageId", lastId);
            }
        }

        params.put("commentNumber", String.valueOf(3));
        params.put("praiseNumber", String.valueOf(8));
        String request;
        // An empty userId requests the general list. Otherwise userId is added and that user's
        // list is requested.
        if (TextUtils.isEmpty(userId)) {
            request = MyApplication.getInstance().getConfig().MSG_LIST;
        } else {
            params.put("userId", userId);
            request = MyApplication.getInstance().getConfig().MSG_USER_LIST;
        }

        HttpUtils.post().url(request).params(params)
                .build().execute(new IChatListCallBack<PublicMessage>(PublicMessage.class) {

            @Override
            public void onResponse(ArrayResult<PublicMessage> response) {
                DialogHelper.dismissProgressDialog();
                requestResult.onSuccess(response.getData());

            }

            // A transport error only closes both loading dialogs; requestResult gets no callback.
            @Override
            public void onError(Call arg0, Exception e) {
                DialogHelper.dismissProgressDialog();
                AppleLoadingDialog.dismissDialog();


            }
        });

    }

}
