/*
 * Static helpers that send moment requests through HttpUtils to endpoints taken from the app
 * config. The requests check whether a moment can be edited, fetch pages of comments or praises,
 * add or remove a praise, and set the pinned state. Each method builds a String parameter map,
 * posts it, and in the callback dismisses the shared progress dialog before calling onSuccess or
 * onError on the caller's RequestResult. Only timeCanEdit opens that dialog; the other methods
 * dismiss whatever dialog is showing. Success means isSuccess() in timeCanEdit and result code 1
 * everywhere else, and most non-success paths also toast the server message.
 */
package com.garlafen.fragments.time;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.circle.Comment;
import com.zenbevel.ichat.bean.circle.Praise;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.fragments.card.internet.RequestResult;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TimeRequestHelper {


    /**
     * Opens a cancelable progress dialog before posting. Cancelling it only closes the dialog, so
     * the request still runs and the callback still fires. The body is Void, so success is
     * reported with an empty string.
     */
    public static void timeCanEdit(final Activity activity, String messageId, final RequestResult requestResult) {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface
                .OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("messageId", messageId);
        // The parameter map holds only messageId.
        HttpUtils.post().url(MyApplication.getInstance().getConfig().MSG_CANEDIT).params(params)
                .build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> response) {
                DialogHelper.dismissProgressDialog();
                // Here success is judged by isSuccess(), unlike the other methods, which compare
                // the result code with 1, and a failure is not toasted.
                if (response.isSuccess()) {
                    requestResult.onSuccess("");
                } else {
                    requestResult.onError(response.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                // A transport failure reports the exception's message, which can be null, so the
                // callback cannot tell it from a server message by type.
                requestResult.onError(e.getMessage());
            }
        });
    }


    /**
     * The paging numbers are turned into strings by concatenation, for example pageIndex 2 becomes
     * "2". A success passes the List of Comment from the response to the raw RequestResult.
     */
    public static void commentList(final Activity activity, String messageId, int pageIndex, int
            pageSize, final RequestResult requestResult) {
        Map<String, String> paramscomment = new HashMap<>();
        paramscomment.put("messageId", messageId);
        paramscomment.put("pageIndex", pageIndex + "");
        paramscomment.put("pageSize", pageSize + "");
        HttpUtils.post().url(MyApplication.getInstance().getConfig().MSG_COMMENT_LIST).params
                (paramscomment).build()
                .execute(new IChatListCallBack<Comment>(Comment.class) {
                    @Override
                    public void onResponse(ArrayResult<Comment> response) {
                        DialogHelper.dismissProgressDialog();
                        // Any code other than 1 is both toasted here and passed to onError, so
                        // callers need not toast it again.
                        if (response.getResultCode() == 1) {
                            requestResult.onSuccess(response.getData());
                        } else {
                            ToastUtil.showToast(activity, response.getResultMsg());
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

    /**
     * Works like commentList, but the result is typed as List of Praise and the endpoint is the
     * praise list.
     */
    public static void getPraiseList(final Activity activity, String messageId, int pageIndex, int
            pageSize, final RequestResult<List<Praise>> requestResult) {
        Map<String, String> paramscomment = new HashMap<>();
        paramscomment.put("messageId", messageId);
        paramscomment.put("pageIndex", pageIndex + "");
        paramscomment.put("pageSize", pageSize + "");
        HttpUtils.post().url(MyApplication.getInstance().getConfig().MSG_PRAISE_LIST).params
                (paramscomment).build()
                .execute(new IChatListCallBack<Praise>(Praise.class) {
                    @Override
                    public void onResponse(ArrayResult<Praise> response) {
                        DialogHelper.dismissProgressDialog();
                        if (response.getResultCode() == 1) {
                            requestResult.onSuccess(response.getData());

                        } else {
                            ToastUtil.showToast(activity, response.getResultMsg());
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

    /**
     * Adds or removes a praise on one moment. The token comes from UserSp, with MyApplication's
     * in-memory mAccessToken passed to getAccessToken.
     */
    public static void changePraiseStatus(final Activity activity, String messageId, boolean
            isPraise, final RequestResult requestResult) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext())
                .getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageId", messageId);


        // True picks the add endpoint and false the delete endpoint; both get the same two
        // parameters.
        String url = isPraise ? MyApplication.getInstance().getConfig().MSG_PRAISE_ADD :
                MyApplication.getInstance().getConfig().MSG_PRAISE_DELETE;
        HttpUtils.post().url(url).params(params).build().execute(new IChatCallBack<Void>
                (Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> response) {
                DialogHelper.dismissProgressDialog();
                if (response.getResultCode() == 1) {
                    // On success the caller receives the server's result message, not any data.
                    requestResult.onSuccess(response.getResultMsg());


                } else {
                    ToastUtil.showToast(activity, response.getResultMsg());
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

    /**
     * Sets the pinned state of one moment. The id is sent under "msgId", not "messageId", and
     * isTopStatus is passed through unchanged under "top".
     */
    public static void changeIsTop(final Activity activity, String messageId, String
            isTopStatus, final RequestResult requestResult) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext())
                .getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("msgId", messageId);
        params.put("top", isTopStatus);


        String url = MyApplication.getInstance().getConfig().TIME_ISTOP;
        HttpUtils.post().url(url).params(params).build().execute(new IChatCallBack<Void>
                (Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> response) {
                DialogHelper.dismissProgressDialog();
                if (response.getResultCode() == 1) {
                    requestResult.onSuccess(response.getResultMsg());


                } else {
                    // A failed pin change is toasted with the server message and also reported
                    // through onError.
                    ToastUtil.showToast(activity, response.getResultMsg());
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
