package com.garlafen.fragments.time.net;

import android.content.Context;
import android.text.TextUtils;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.async.TAsyncResult;
import com.garlafen.bean.moments.TMomentsComment;
import com.garlafen.bean.moments.TMomentsPraise;
import com.garlafen.common.http.service.TServiceTimeHelper;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.view.AppleLoadingDialog;
import com.garlafen.fragments.card.internet.RequestResult;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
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
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                AppleLoadingDialog.dismissDialog();


            }
        });

    }

    /**
     * One page of moments of the friends' feed (10 a page); the whole response goes to the
     * caller, which reads the list under "data".
     */
    public static void getMemoriesList(Context context, int pageIndex, final TAsyncResult<TResponse> result) {
        TServiceTimeHelper.getInstance(context).getMemoriesList(pageIndex, 10, null, null, forward(result, null));
    }

    /**
     * One page of the comments of a moment.
     */
    public static void commentList(Context context, String msgId, int pageIndex, int pageSize, final TAsyncResult<List<TMomentsComment>> result) {
        TServiceTimeHelper.getInstance(context).queryCommentList(msgId, pageIndex, pageSize, forward(result, TMomentsComment.class));
    }

    /**
     * One page of the praises of a moment.
     */
    public static void getPraiseList(Context context, String msgId, int pageIndex, int pageSize, final TAsyncResult<List<TMomentsPraise>> result) {
        TServiceTimeHelper.getInstance(context).queryPraiseList(msgId, String.valueOf(pageIndex), String.valueOf(pageSize), forward(result, TMomentsPraise.class));
    }

    /**
     * Praises a moment (praise true) or takes the praise back; the response goes to the caller.
     */
    public static void changePraiseStatus(Context context, String msgId, boolean praise, final TAsyncResult result) {
        TServiceTimeHelper.getInstance(context).operatePraise(msgId, praise ? "1" : "0", forward(result, null));
    }

    /**
     * The picture URLs of a user's moments (for the profile's moments strip).
     */
    public static void memoriesUser(Context context, String userId, final TAsyncResult<List<String>> result) {
        TServiceTimeHelper.getInstance(context).getPersonPicture(userId, forward(result, String.class));
    }

    /**
     * A failed response goes to onResultError with its message. A successful one goes to
     * onResultSuccess: the list under "data" (a plain array, or the "list" of a page) parsed as
     * itemType, or the response itself when itemType is null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static TAsyncCallback forward(final TAsyncResult result, final Class<?> itemType) {
        return response -> {
            if (result == null) {
                return;
            }
            if (!response.isSuccess()) {
                result.onResultError(response.getReturnmsg());
                return;
            }
            if (itemType == null) {
                result.onResultSuccess(response);
                return;
            }
            List<?> list = response.get("data") instanceof Map
                    ? response.getListValueForMapWithKey("data", "list", itemType)
                    : response.getListWithKey("data", itemType);
            result.onResultSuccess(list == null ? new ArrayList<>() : list);
        };
    }
}
