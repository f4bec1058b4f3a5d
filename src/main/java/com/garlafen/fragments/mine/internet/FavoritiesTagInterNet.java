/*
 * Wraps the server calls for favorite tags and friend recommendations. Each method posts to an
 * address from the app config, parses the reply with the list or object callback, and reports back
 * through a RequestResult or TAsyncResult. Every response and error handler closes the shared
 * progress dialog first, so a dialog the caller showed is closed whatever the outcome. Only some
 * methods require result code 1 before reporting success, three never notify the caller on a
 * transport error, and a few thin methods only reshape their arguments and delegate.
 */
package com.garlafen.fragments.mine.internet;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.helper.DialogHelper;
import com.briribex.common.http.async.TAsyncResult;
import com.garlafen.data.TAppHomeRecommendBean;
import com.garlafen.data.TRecommendUser;
import com.garlafen.fragments.card.internet.RequestResult;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FavoritiesTagInterNet {
    //获取所有喜好标签
    public static void getAllFavoriteTag(final RequestResult<List<FavoriteBean>> requestResult){
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ALLFAVORITESTAG)
                .build()
                .execute(new IChatListCallBack<FavoriteBean>(FavoriteBean.class) {
                    @Override
                    public void onResponse(ArrayResult<FavoriteBean> response) {
                        DialogHelper.dismissProgressDialog();
                        // There is no result-code check here: response.getData() goes to onSuccess
                        // for any code the server returns.
                        requestResult.onSuccess(response.getData());
                    }

                    // On failure only the dialog is dismissed; requestResult is never called, so a
                    // caller's onError never fires from this method.
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }


    //获取所有喜好标签（注册的喜好一步）
    public static void getAllFavoriteTag(Activity activity, final RequestResult<List<FavoriteBean>> requestResult){
        // The activity argument is not used, so the call is the same as the one-argument form.
        getAllFavoriteTag(requestResult);
    }

    //获取我的喜好标签
    public static void getMyFavoriteTag(final RequestResult<List<FavoriteBean>> requestResult){
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().MYFAVORITETAG)
                .build()
                .execute(new IChatListCallBack<FavoriteBean>(FavoriteBean.class) {
                    @Override
                    public void onResponse(ArrayResult<FavoriteBean> response) {
                        DialogHelper.dismissProgressDialog();
                        // A code other than 1 is treated as a failure, and the server's message
                        // goes to onError instead of the data.
                        if (response.getResultCode() != 1) {
                            requestResult.onError(response.getResultMsg());
                            return;
                        }
                        requestResult.onSuccess(response.getData());
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        // A missing exception yields a null message, so the caller's onError must
                        // accept null.
                        requestResult.onError(e == null ? null : e.getMessage());
                    }
                });
    }

    //设置喜好标签
    public static void setFavoriteTag(String tagIds,final RequestResult requestResult){
        Map<String,String> map = new HashMap<>();
        // tagIds is sent as a single form field exactly as given, with no parsing or checks here.
        map.put("tagIds",tagIds);
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().SETFAVORITETAG)
                .params(map)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> response) {
                        DialogHelper.dismissProgressDialog();
                        if (response.getResultCode() != 1) {
                            requestResult.onError(response.getResultMsg());
                            return;
                        }
                        requestResult.onSuccess(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        // A transport failure reports a null message, unlike the server-code
                        // branch above, which passes resultMsg.
                        requestResult.onError(null);
                    }
                });
    }


    //设置喜好标签：tagIds 按选择的顺序，作为 JSON 数组文本发送
    public static void setFavoriteTag(List<String> tagIds, final RequestResult requestResult){
        // fastjson turns the list into array text before the String overload sends it; for
        // example, a list of "3" and "5" goes out as tagIds=["3","5"].
        setFavoriteTag(JSON.toJSONString(tagIds), requestResult);
    }


    //不推荐此好友
    public static void notRecommendFriend(String userId,final RequestResult requestResult){
        Map<String,String> map = new HashMap<>();
        map.put("userId",userId);
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().NOTRECOMMENDTAG)
                .params(map)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> response) {
                        DialogHelper.dismissProgressDialog();
                        // Success is reported for any result code, and onError below does not call
                        // requestResult, so a failed request leaves the caller without any
                        // callback.
                        requestResult.onSuccess(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }


    //查询推荐好友
    public static void getRecommendFriends(int pageIndex,String recordId,final RequestResult<List<TAppHomeRecommendBean>> requestResult){
        Map<String,String> map = new HashMap<>();
        // pageIndex is sent as decimal text and the page size is fixed at ten; recordId is put in
        // the map even when it is null.
        map.put("pageIndex",pageIndex+"");
        map.put("recordId",recordId);
        map.put("pageSize","10");
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().GETRECOMMENDFRIENDS)
                .params(map)
                .build()
                .execute(new IChatListCallBack<TAppHomeRecommendBean>(TAppHomeRecommendBean.class) {
                    @Override
                    public void onResponse(ArrayResult<TAppHomeRecommendBean> response) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onSuccess(response.getData());
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    //首页推荐好友卡片：第一页推荐好友
    public static void getFriendRecommendUsers(final TAsyncResult<List<TRecommendUser>> result){
        // Page 1 with null ids means no userIds field is sent, and the filter in onResponse keeps
        // every non-null user.
        getRecommendFriends(1, null, result);
    }

    //查询推荐好友：ids 是已在卡片里的用户，不再返回
    public static void getRecommendFriends(int pageIndex, final String[] ids, final TAsyncResult<List<TRecommendUser>> result){
        Map<String,String> map = new HashMap<>();
        map.put("pageIndex",pageIndex+"");
        map.put("pageSize","10");
        if (ids != null && ids.length > 0) {
            // Ids that are already shown are sent comma-joined; for example, {"12","34"} gives
            // userIds=12,34.
            map.put("userIds", String.join(",", ids));
        }
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().GETRECOMMENDFRIENDS)
                .params(map)
                .build()
                .execute(new IChatListCallBack<TRecommendUser>(TRecommendUser.class) {
                    @Override
                    public void onResponse(ArrayResult<TRecommendUser> response) {
                        DialogHelper.dismissProgressDialog();
                        if (response.getResultCode() != 1) {
                            result.onResultError(response.getResultMsg());
                            return;
                        }
                        // The server list is also filtered here, dropping null entries and any
                        // user whose id is in ids. For example, with ids {"12","34"} and a reply
                        // of users 12 and 56, only 56 is passed on. When the reply has no data, an
                        // empty list is reported, not null.
                        List<TRecommendUser> users = new ArrayList<>();
                        List<String> shown = ids == null ? new ArrayList<>() : Arrays.asList(ids);
                        if (response.getData() != null) {
                            for (TRecommendUser user : response.getData()) {
                                if (user != null && !shown.contains(user.getUserId())) {
                                    users.add(user);
                                }
                            }
                        }
                        result.onResultSuccess(users);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        result.onResultError(e == null ? null : e.getMessage());
                    }
                });
    }
}
