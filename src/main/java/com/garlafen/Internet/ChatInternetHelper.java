/*
 * Wraps the app server's HTTP endpoints for group rooms, friends, the blacklist, card groups,
 * group files, pinning and favourites as static calls that keep no state of their own. Most
 * methods follow the same path: put string parameters in a map, often show a cancellable progress
 * dialog, post to a URL read from the application config, then react in the callback. A result
 * code of 1 counts as success and usually triggers local DAO writes, EventBus posts or broadcasts
 * before the caller's RequestResult hears onSuccess. Any other code shows the server message and,
 * in most methods, is passed to onError. All shared state lives in the MyApplication singleton,
 * the DAO singletons and the dialog helper, so a dialog a method opens is closed from its own
 * callback.
 */
package com.garlafen.Internet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.adapter.MessageEventFriendUpdate;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.bean.AddAttentionResult;
import com.zenbevel.ichat.bean.CardGroupBean;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.bean.collection.CollectionEvery;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.broadcast.CardcastUiUpdateUtil;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.broadcast.MucgroupUpdateUtil;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.NewFriendDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.event.AddblackEvent;
import com.zenbevel.ichat.event.CommunicationMsg;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.FriendHelper;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.mucfile.MucFileBean;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.im.moss.TCPClient;
import com.briribex.common.http.async.TAsyncResult;
import com.garlafen.common.http.service.TServiceIMHelper;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.ChatMsgConvertUtil;
import com.garlafen.utils.FileUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds only static methods, so it is never instantiated; each call is independent and keeps
 * nothing between requests.
 */
public class ChatInternetHelper {

    /**
     * 群举报
     *
     * @param activity
     * @param roomId     群Id
     * @param text       举报内容
     * @param email      邮箱
     * @param images     图片路径
     * @param callBack
     */
    public static void reportRoom(final Activity activity, final String roomId, final String text, final String email, final String images, final RequestResult callBack) {

        // Builds the report request from the four caller values as given, with images passed
        // through as one string, so any joining of several image paths must already be done by the
        // caller.
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("text", text);
        params.put("email", email);
        params.put("images", images);

        // The body is posted as form parameters, and the reply is parsed as a void ObjectResult
        // whose only useful parts are the result code and message.
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().REPORT_ROOM)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // Dismisses the shared progress dialog even though this method never opens
                        // one, so a dialog the caller showed before reporting is closed as soon as
                        // the server answers.
                        DialogHelper.dismissProgressDialog();
                        // A code of 1 is the only success value; any other code shows the server's
                        // message to the user and hands the same text to onError.
                        if (result.getResultCode() == 1) {
                            callBack.onSuccess(result);
                        } else {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            callBack.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A transport failure gives the exception's message to the caller first
                        // and then shows the network error toast.
                        callBack.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }
                });
    }

    /**
     * 添加房间管理员
     *
     * @param mContext
     * @param roomid           房间roomid(房间jid)
     * @param manageUserId    被设置为管理员的成员用户Id
     * @param requestResult
     */
    public static void setManager(final Context mContext, final String roomid, final String manageUserId, final RequestResult requestResult) {
        HashMap<String, String> params = new HashMap<>();
        // The token is read through UserSp, with the in-memory token from MyApplication handed in
        // as its argument, and is sent with the room id and the member to promote.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", roomid);
        params.put("manageUserId", manageUserId);
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ROOM_ADD_MANAGER)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // On success a localized confirmation string is toasted before the
                        // caller's onSuccess runs, so the caller does not need its own message.
                        if (result.getResultCode() == 1) {
                            Toast.makeText(mContext, InternationalizationHelper.getString("A02_02_L027"), Toast.LENGTH_SHORT).show();
                            requestResult.onSuccess(result);
                        } else {
                            // A refused promotion shows and forwards the server's own text rather
                            // than a fixed string.
                            Toast.makeText(mContext, result.getResultMsg(), Toast.LENGTH_SHORT).show();
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Closes the dialog before the generic network toast, so the user never
                        // sees both at once.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                        requestResult.onError(e.getMessage());
                    }
                });
    }

    /**
     * 删除房间管理员
     *
     * @param mContext
     * @param roomid           房间roomid(房间jid)
     * @param manageUserId    被取消管理员的成员用户Id
     * @param requestResult
     */
    public static void cancleManager(final Context mContext, final String roomid, final String manageUserId, final RequestResult requestResult) {
        HashMap<String, String> params = new HashMap<>();
        // Uses the same three parameters as setManager but posts them to the demotion endpoint.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", roomid);
        params.put("manageUserId", manageUserId);
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ROOM_DELETE_MANAGER)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // This callback never touches the progress dialog, so a caller that opened
                        // one before demoting must close it itself.
                        if (result.getResultCode() == 1) {
                            Toast.makeText(mContext, InternationalizationHelper.getString("A02_02_L028"), Toast.LENGTH_SHORT).show();
                            requestResult.onSuccess(result);
                        } else {
                            Toast.makeText(mContext, result.getResultMsg(), Toast.LENGTH_SHORT).show();
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a transport failure the raw exception message is toasted instead of
                        // the generic network notice.
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        requestResult.onError(e.getMessage());
                    }
                });
    }

    /**
     * 删除群成员
     *
     * @param mContext
     * @param roomId
     * @param userId
     * @param requestResult
     */
    public static void deleteRoomber(final Context mContext, final String roomId, final String userId, final RequestResult requestResult) {
        HashMap<String, String> params = new HashMap<>();
        // Sends the room and the member to remove; the removal acts on the member named here, not
        // on the logged-in user.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", roomId);
        params.put("userId", userId);

        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ROOM_MEMBER_DELETE)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() == 1) {
                            // The local member row is deleted only after the server confirms, so
                            // the local member table never loses a row the server still holds.
                            RoomMemberDao.getInstance().deleteRoomMember(roomId, userId);
                            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A05_01_L006"));
                            requestResult.onSuccess(result);
                        } else {
                            // A refusal toasts a fixed localized string instead of the server
                            // text, but the server text is still what reaches onError.
                            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_01_L157"));
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                        requestResult.onError(e.getMessage());
                    }
                });
    }

    /**
     * 退出群聊或者销毁群聊
     *
     * @param activity
     * @param mucRoom
     * @param requestResult
     */
    public static void quitRoom(final Activity activity, final MucRoom mucRoom, final RequestResult requestResult) {
        HashMap<String, String> params = new HashMap<>();
        // Only the token and room id go in at first, because whether a userId is needed depends on
        // the branch below.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mucRoom.getId());
        final String url;
        // Compares the logged-in user with the room's creator. For example, with login id 100 and
        // creator 100 the whole room is deleted through ROOM_DELETE without a userId. With login
        // id 200 only that user is removed through ROOM_MEMBER_DELETE, with userId 200 added.
        if (MyApplication.getInstance().getLoginUserId().equals(mucRoom.getUserId())) {
            url = MyApplication.getInstance().getConfig().ROOM_DELETE;
        } else {
            url = MyApplication.getInstance().getConfig().ROOM_MEMBER_DELETE;
            params.put("userId", MyApplication.getInstance().getLoginUserId());
        }

        // The dialog is opened before the request, and cancelling it only hides the dialog; the
        // request keeps running and its callback still applies every local change below.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() == 1) {
                            // The dialog is closed before the local cleanup, so the DAO work and
                            // broadcasts run without the spinner.
                            DialogHelper.dismissProgressDialog();
                            // 把当前群聊相关聊天记录都删除
                            ChatInternetHelper.deleteFriend(activity,mucRoom);
                            // 把当前群聊的成员，（当前用户数据本地已经全部移除）都移除
                            RoomMemberDao.getInstance().deleteRoomMemberTable(mucRoom.getId());
                            // Repeats the creator test so listeners learn whether the room was
                            // destroyed or only left, matching the URL chosen before the request.
                            if (MyApplication.getInstance().getLoginUserId().equals(mucRoom.getUserId())) {
                                ListenerManager.getInstance().notifyDeleteMucRoom(mucRoom.getId());
                            }else{
                                ListenerManager.getInstance().notifyQuitMucRoom(mucRoom.getId());
                            }
                            // The group list refresh is broadcast after the tables are cleared, so
                            // a screen that reloads on it no longer finds the room or its members.
                            MucgroupUpdateUtil.broadcastUpdateUi(activity);
                            requestResult.onSuccess(result);
                        } else {
                            // On refusal nothing local is touched; the room, its messages and its
                            // members stay as they were.
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }
                });
    }

    /**
     * Removes a room from the local store without any network call: the room's row in the friend
     * table and its message table, both keyed by the room's jid for the logged-in user. Then it
     * resets unread counts and tells the UI to refresh. quitRoom calls it after a successful
     * server call; called alone it clears only the local copy.
     */
    public static void deleteFriend(Activity activity,MucRoom mucRoom){
        FriendDao.getInstance().deleteFriend(MyApplication.getInstance().getLoginUserId(), mucRoom.getJid());// 删除朋友表中的好友
        ChatMessageDao.getInstance().deleteMessageTable(MyApplication.getInstance().getLoginUserId(), mucRoom.getJid());
        MsgBroadcast.broadcastMsgNumReset(activity);// 发广播重置消息数
        // The EventBus post carries -1 and the room jid, so subscribers can tell which
        // conversation vanished; the two broadcasts after it refresh the card and group lists.
        EventBus.getDefault().post(new MessageEventUpdate(-1, mucRoom.getJid()));
        CardcastUiUpdateUtil.broadcastUpdateUi(activity);
        MucgroupUpdateUtil.broadcastUpdateUi(activity);
    }

    /**
     * 修改房间背景图
     *
     * @param activity
     * @param roomId
     * @param backgroundPic
     * @param requestResult
     */
    public static void updateRoomBg(final Activity activity,final String roomId,final String backgroundPic,final RequestResult requestResult){
        // A raw Map is used here, so keys and values are not type-checked; appending an empty
        // string turns a null picture into the text null, which is sent and later stored.
        Map params = new HashMap();
        params.put("roomId", roomId);
        params.put("backGroundPic", backgroundPic + "");

        // Every cancellable dialog in this class only dismisses itself on cancel and never aborts
        // the HTTP call.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ROOM_UPDATE)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            // The new picture is written to the local room row only after the
                            // server accepts it, and it is converted to a string in the same way
                            // as the request value, so both sides hold the same text.
                            FriendDao.getInstance().updateRoomBackGroundPic(roomId,backgroundPic+"");
                            ToastUtil.showToast(activity, InternationalizationHelper.getString("A04_01_L020"));
                            requestResult.onSuccess(result);
                        } else {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }
                });
    }

    /**
     * 加载群的全部成员
     */
    public static void loadMemberDataInRoomByPage(final Context mContext, final String roomId, final TAsyncResult<List<MucRoomMember>> result) {
        // Every page of the room's members (200 a page), gathered by the IM service.
        TServiceIMHelper.getInstance(mContext).loadMemberDataInRoomAllOf(roomId, null, response -> {
            if (response.isSuccess()) {
                // Paged data is read only when the response carries it, and both a missing page
                // and a null list become an empty list, so a successful call never hands the
                // caller null.
                List<MucRoomMember> members = response.getPageData() == null ? null : response.getListWitPageData(MucRoomMember.class);
                result.onResultSuccess(members == null ? new ArrayList<>() : members);
            } else {
                // On failure the service's return message, not an exception, is what the caller
                // receives.
                result.onResultError(response.getReturnmsg());
            }
        });
    }

    /**
     * 获取房间信息
     *
     * @param mContext
     * @param mRoomId
     */
    public static void getRoomInfo(final Context mContext, String mRoomId,boolean isShowDialog,final RequestResult requestResult) {
        // Ids that StringUtils does not accept as a group return at once, with no dialog, no
        // request and no callback, so a caller waiting on requestResult hears nothing for them.
        if (!StringUtils.checkIsGroup(mRoomId)) {
            return;
        }
        if (isShowDialog){
            // The context is cast to Activity only when a dialog is wanted; passing true with a
            // non-Activity context makes this cast throw a ClassCastException.
            DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) mContext, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DialogHelper.dismissProgressDialog();
                }
            });
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken
                (MyApplication.getInstance().mAccessToken));
        params.put("roomId", mRoomId);
        HttpUtils.post().
                url(MyApplication.getInstance().getConfig().ROOM_GET).
                params(params)
                .build()
                .execute(new IChatCallBack<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(final ObjectResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            // On success the caller receives the parsed MucRoom itself rather than
                            // the ObjectResult wrapper that other methods here pass along.
                            requestResult.onSuccess(result.getData());
                        } else {
                            // A non-1 code only shows the server text; requestResult is not called
                            // on this path.
                            ToastUtil.showToast(mContext,result.getResultMsg());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        // Network failures reach onError first and then close the dialog, since
                        // both the caller and the user are told.
                        requestResult.onError(e.getMessage());
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * 设置群内是否允许加好友
     *
     * @param activity
     * @param isNeedVerify    allowAddFriend 的值
     * @param roomId
     * @param requestResult
     */
    public static void updateRoomAboutAllowAddFriend(final Activity activity, final int isNeedVerify, final String roomId, final RequestResult requestResult) {
        Map params = new HashMap();
        params.put("roomId", roomId);
        // The int flag is sent as its decimal string, so 1 becomes "1", and that same string is
        // what is stored locally on success.
        params.put("allowAddFriend", isNeedVerify + "");
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ROOM_UPDATE)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            // The local room row is changed only after the server accepts it,
                            // keeping the local flag matched to the server's.
                            FriendDao.getInstance().updateRoomAboutAllowFriend(roomId, isNeedVerify + "");
                            requestResult.onSuccess(result);
                        } else {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }
                });
    }

    /**
     * 修改群成员备注
     *
     * @param activity
     * @param remark
     * @param memberId
     * @param requestResult
     */
    public static void updateRoomRemark(final Activity activity, final String memberId, final String remark, final RequestResult requestResult) {
        Map params = new HashMap();
        // The member id and remark are sent as given, with a null remark becoming the text null;
        // nothing is written locally, so the caller must update its own view or cache on success.
        params.put("memberId", memberId);
        params.put("remark", remark + "");
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ROOM_UPDATE_MEMBERINFO)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // Success only forwards the result; no local DAO or event follows, unlike
                        // the room settings calls above.
                        if (result.getResultCode() == 1) {
                            requestResult.onSuccess(result);
                        } else {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }
                });
    }

    /**
     * 修改房间是否需要验证
     *
     * @param mContext
     * @param mRoomId
     * @param isNeedVerify
     */
    public static void updateRoomIsVerify(final Context mContext, final String mRoomId, final String isNeedVerify) {
        HashMap<String, String> params = new HashMap<>();
        // The verification flag is passed as a string chosen by the caller and sent unchanged.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken
                (MyApplication.getInstance().mAccessToken));
        params.put("roomId", mRoomId);
        params.put("isNeedVerify", isNeedVerify);
        // The context must be an Activity here, since it is cast unconditionally for the dialog.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) mContext, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().
                url(MyApplication.getInstance().getConfig().ROOM_UPDATE).
                params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A04_01_L020"));
                        } else {
                            ToastUtil.showToast(mContext,result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * 获取用户的动态列表
     *
     * @param mContext
     * @param userId
     * @param requestResult
     */
    public static void memoriesUser(final Context mContext, final String userId, final RequestResult requestResult) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("userId", userId);
        // Only the first page is requested because no page index is sent; it holds up to 10
        // entries, with 3 comments and 8 praise records asked for in each.
        params.put("pageSize", String.valueOf(10));
        params.put("commentNumber", String.valueOf(3));
        params.put("praiseNumber", String.valueOf(8));

        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().MSG_USER_LIST)
                .params(params)
                .build().execute(new IChatListCallBack<PublicMessage>(PublicMessage.class) {
            @Override
            public void onResponse(ArrayResult<PublicMessage> result) {
                DialogHelper.dismissProgressDialog();
                if (result.getResultCode() == 1) {
                    // The parsed list is handed over directly; a non-1 code or a network failure
                    // only closes the dialog and toasts, and requestResult is never called.
                    requestResult.onSuccess(result.getData());
                } else {

                    ToastUtil.showToast(mContext,result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(mContext);
            }
        });
    }


    /**
     * 设置备注名
     * @param activity
     * @param toUserId
     * @param remarkName
     * @param requestResult
     */
    public static void remarkFriend(final Activity activity, final String toUserId, final String remarkName, final RequestResult requestResult) {
        Map<String, String> params = new HashMap<>();
        // The new remark name and its target friend are sent with the token; the remark is applied
        // locally only after the server agrees.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId", toUserId);
        params.put("remarkName", remarkName);
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().url(MyApplication.getInstance().getConfig().FRIENDS_REMARK)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            // The local friend row is updated first and the EventBus post comes
                            // second, so subscribers refreshing on the event read the new remark.
                            FriendDao.getInstance().setRemarkName(MyApplication.getInstance().getLoginUserId(), toUserId, remarkName);
                            EventBus.getDefault().post(new MessageEventUpdate(0, toUserId));
                            requestResult.onSuccess(result);
                        }else{
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }

                });
    }

    /**
     * 回复加好友或者加好友
     *
     * @param activity
     * @param sourceType            来源
     * @param remark                申请说明
     * @param groupId               分组ID
     * @param remarkName            好友请求的验证信息
     * @param mFriendUser           朋友对象
     * @param requestResult
     */
    public static void addAttention(final Activity activity, String sourceType, String remark, String groupId, final String remarkName, final User mFriendUser, final RequestResult requestResult) {
        Map<String, String> params = new HashMap<>();
        // Only the target id, source type, note and group go to the server; remarkName is not sent
        // here and is used only in the request message sent to the friend afterwards.
        params.put("toUserId", mFriendUser.getUserId());
        params.put("sourceType", sourceType);
        // Empty or null notes and group ids are sent as empty strings rather than omitted or sent
        // as null.
        params.put("remark", TextUtils.isEmpty(remark) ? "" : remark);
        params.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().url(MyApplication.getInstance().getConfig().REPLY_ADD_FRIEND)
                .params(params)
                .build()
                .execute(new IChatCallBack<AddAttentionResult>(AddAttentionResult.class) {
                    @Override
                    public void onResponse(ObjectResult<AddAttentionResult> result) {
                        DialogHelper.dismissProgressDialog();
                        // A refused request returns after the toast and never calls requestResult.
                        if (result.getResultCode() != 1) {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            return;
                        }
                        // A success code with no data counts as failure: the request message is
                        // sent only in debug network mode, then a localized toast is shown and
                        // onError receives the server message.
                        if (result.getData() == null) {
                            if (AppConfig.DEBUGNET) {
                                // 调试环境下仍发送好友请求消息
                                ChatMsgConvertUtil.sendAddFriendMessage(remarkName, mFriendUser);
                            }
                            ToastUtil.showToast(activity, InternationalizationHelper.getString("A03_05_L006"));
                            requestResult.onError(result.getResultMsg());
                            return;
                        }
                        // Types 1 and 3 only send the friend request message and wait for the
                        // other side, so no local friend data changes on this path.
                        if (result.getData().getType() == 1 || result.getData().getType() == 3) {// 如果type=1或3，需设置验证信息
                            // 1. 发送好友请求的消息
                            ChatMsgConvertUtil.sendAddFriendMessage(remarkName, mFriendUser);
                            ToastUtil.showToast(activity, InternationalizationHelper.getString("A02_01_L035"));
                        } else if (result.getData().getType() == 2 || result.getData().getType() == 4) {// 如果type=2或4，直接创建好友关系
                            // For types 2 and 4 the friendship is already made on the server, so a
                            // message of type 508 is built from the logged-in user to the new
                            // friend and sent over TCP before the local tables are updated.
                            User user = MyApplication.getInstance().getLoginUser();
                            NewFriendMessage message = NewFriendMessage.createWillSendMessage(user, 508, null, mFriendUser);
                            TCPClient.getInstance()
                                    .sendMsg(ChatMsgConvertUtil.formatMessage(mFriendUser.getUserId(), message));
                            NewFriendDao.getInstance().getNewFriendById(message.getOwnerId(), message.getUserId());
                            // The new-friend record is moved up using the message and the value 2,
                            // then the shared extra steps for an accepted friend run for the owner
                            // and friend pair.
                            NewFriendDao.getInstance().ascensionNewFriend(message,2);
                            //接受加好友后的扩展操作
                            FriendHelper.beAddFriendExtraOperation(message.getOwnerId(), message.getUserId());
                            // 刷新聊天界面
                            FriendDao.getInstance().updateLastChatMessage(user.getUserId(), message.getUserId(), "");
                            // 刷新小助手数据
                            String lastChatText = message.getNickName() + " " + InternationalizationHelper.getString("A02_01_L169");
                            // Sets a short text made from the friend's nickname plus a localized
                            // string as the last message of the conversation with id 10001, so
                            // that list row shows the new friendship.
                            FriendDao.getInstance().updateLastChatMessage(user.getUserId(), "10001", lastChatText);

                            // 3. 更新自己的New Friend 表 设置好友状态为同意
                            NewFriendDao.getInstance().changeNewFriendState(message.getUserId(), 21);
                            // 4. 通知通讯页面更新数据
                            EventBus.getDefault().post(new CommunicationMsg("change"));
                            EventBus.getDefault().post(new MessageEventHongdian(123));

                            EventBus.getDefault().post(new MessageEventFriendUpdate(1, message.getUserId()));

                            ToastUtil.showToast(activity, InternationalizationHelper.getString("A02_05_L053"));
                        } else if (result.getData().getType() == 5) {
                            ToastUtil.showToast(activity, InternationalizationHelper.getString("A02_01_L160"));
                        }
                        requestResult.onSuccess(result);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }
                });
    }

    /**
     * 添加黑名单
     *
     * @param activity
     * @param toUserId    用户id
     * @param requestResult
     */
    public static void addFriendToBlack(final Activity activity, final String toUserId, final RequestResult requestResult) {
        HashMap<String, String> params = new HashMap<>();
        // The token and target id are all the server needs; the rest of the blacklisting is done
        // locally in the callback.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId",toUserId);
        // Uses the shared helper to show the same cancellable dialog that other methods build
        // inline.
        showProgressDialogWithCancel(activity);
        HttpUtils.post().url(MyApplication.getInstance().getConfig().FRIENDS_BLACKLIST_ADD)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            // The blacklist flag is written through updateFriendBlack, then the
                            // extra blacklist steps run, and then the friend row is read back, set
                            // to 1 again and saved, so the stored row carries the flag whatever
                            // the helper did.
                            FriendDao.getInstance().updateFriendBlack(MyApplication.getInstance().getLoginUserId(), toUserId, 1);
                            FriendHelper.addBlacklistExtraOperation(MyApplication.getInstance().getLoginUserId(), toUserId);
                            Friend friend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), toUserId);
                            friend.setBlacklist(1);
                            FriendDao.getInstance().createOrUpdateFriend(friend);
                            // A message of type 507 is built for the blocked friend, read fresh
                            // from the DAO, then formatted for that user and sent over TCP.
                            NewFriendMessage message = NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(), 507, null,
                                    FriendDao.getInstance().getFriend(MyApplication.getInstance().getCurrentUserId(), toUserId ));
                            TCPClient.getInstance()
                                    .sendMsg(ChatMsgConvertUtil.formatMessage(toUserId, message));
                            ToastUtil.showToast(activity, InternationalizationHelper.getString("A02_01_L036"));
                            EventBus.getDefault().post(new CommunicationMsg("change"));
                            // The new-friend record for this user moves to state 18, and
                            // AddblackEvent lets open screens react to the block.
                            NewFriendDao.getInstance().changeNewFriendState(toUserId, 18);
                            EventBus.getDefault().post(new AddblackEvent());
                            requestResult.onSuccess(result);
                        } else {
                            // Appending an empty string turns a null server message into the text
                            // null before it is toasted.
                            ToastUtil.showToast(activity, result.getResultMsg()+"");
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }
                });
    }

    /**
     * 解除黑名单
     * @param activity
     * @param mFriendUser
     * @param requestResult
     */
    public static void removeBlacklist(final Activity activity, final User mFriendUser,final RequestResult requestResult) {
        Map<String, String> params = new HashMap<>();

        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        // Unblocking is keyed only on the friend's user id, taken from the User object the caller
        // holds.
        params.put("toUserId", mFriendUser.getUserId());
        showProgressDialogWithCancel(activity);
        HttpUtils.post().url(MyApplication.getInstance().getConfig().FRIENDS_BLACKLIST_DELETE)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            // 发一条移出黑名单的消息
                            NewFriendMessage message = NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(), 509,
                                    null, mFriendUser);
                            TCPClient.getInstance()
                                    .sendMsg(message);
                            // Success is not reported here: the same requestResult goes to
                            // ApiHelper.loadPersonInfo, so the caller hears back only when the
                            // friend's profile has been reloaded.
                            ApiHelper.loadPersonInfo(activity, mFriendUser.getUserId(),requestResult);
                        }else{
                            ToastUtil.showToast(activity,result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity,e.getMessage());
                    }
                });
    }

    /**
     * Opens the shared progress dialog with a cancel action that only dismisses it; the matching
     * dismiss happens in each caller's HTTP callback.
     */
    private static void showProgressDialogWithCancel(Activity activity){
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    /**
     * 获取群文件列表
     */
    public static void getGroupFileList(final Activity activity, String mRoomId, int startIndex, final RequestResult<List<MucFileBean>> requestResult) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mRoomId);
        // Each page holds 15 files, and startIndex is sent unchanged as the page index, so 0 asks
        // for the first 15 files and 1 for the next 15.
        params.put("pageSize", "15");
        params.put("pageIndex", startIndex + "");

        HttpUtils.post().url(MyApplication.getInstance().getConfig().UPLOAD_MUC_FILE_FIND_ALL)
                .params(params)
                .build()
                .execute(new IChatListCallBack<MucFileBean>(MucFileBean.class) {
                    @Override
                    public void onResponse(ArrayResult<MucFileBean> result) {
                        // No dialog is used here, so the callback only passes on the list or the
                        // error; the list may be whatever the result parser produced for an empty
                        // page.
                        if (result.getResultCode() == 1) {
                            List<MucFileBean> data = result.getData();
                            requestResult.onSuccess(data);
                        } else {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }
                });
    }

    /**
     * 删除群文件
     *
     * @param activity
     * @param mRoomId
     * @param mucFileBean
     * @param requestResult
     */
    public static void deleteFile(final Activity activity, String mRoomId, MucFileBean mucFileBean,final RequestResult requestResult) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mRoomId);
        // The current user's id and the file's share id together identify the file to delete;
        // nothing local is removed, so the caller must drop the item from its own list on success.
        params.put("userId", MyApplication.getInstance().getCurrentUserId());
        params.put("shareId", mucFileBean.getShareId());

        showProgressDialogWithCancel(activity);
        HttpUtils.post().url(MyApplication.getInstance().getConfig().UPLOAD_MUC_FILE_DEL)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            requestResult.onSuccess(result);
                        } else {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }

                });
    }

    /**
     * 获取我的群组
     *
     * @param activity
     */
    public static void getMyMucGroup(final Activity activity,final RequestResult<List<CardGroupBean.GroupListBean>> requestResult) {
        // The map stays empty, so the request carries no parameters of its own.
        HashMap<String, String> params = new HashMap<>();

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HttpUtils.post().url(MyApplication.getInstance().getConfig().ROOM_GET_GROUPS)
                .params(params)
                .build()
                .execute(new IChatListCallBack<CardGroupBean.GroupListBean>(CardGroupBean.GroupListBean.class) {
                    @Override
                    public void onResponse(ArrayResult<CardGroupBean.GroupListBean> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            // The parsed list of room groups is handed to the caller unchanged.
                            requestResult.onSuccess(result.getData());
                        } else {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }
                });
    }

    /**
     * 获取我的好友组
     *
     * @param activity
     */
    public static void getMyFriendGroup(final Activity activity, final RequestResult<List<CardGroupBean.GroupListBean>> requestResult) {
        // Same empty request as getMyMucGroup, only posted to the friend-group endpoint.
        HashMap<String, String> params = new HashMap<>();

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HttpUtils.post().url(MyApplication.getInstance().getConfig().FRIEND_GET_GROUPS)
                .params(params)
                .build()
                .execute(new IChatListCallBack<CardGroupBean.GroupListBean>(CardGroupBean.GroupListBean.class) {
                    @Override
                    public void onResponse(ArrayResult<CardGroupBean.GroupListBean> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            requestResult.onSuccess(result.getData());
                        } else {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }
                });
    }

    /**
     * 创建组
     *
     * @param activity
     * @param name 分组名称
     */
    public static void createMucGroup(final Activity activity, String name, final RequestResult<CardGroupBean> requestResult) {
        HashMap<String, String> params = new HashMap<>();
        // Creates a room group with the given name; the server's new group object is returned on
        // success so the caller can show it without reloading.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("name", name);

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HttpUtils.post().url(MyApplication.getInstance().getConfig().ROOM_CREAT_GROUP)
                .params(params)
                .build()
                .execute(new IChatCallBack<CardGroupBean>(CardGroupBean.class) {
                    @Override
                    public void onResponse(ObjectResult<CardGroupBean> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            requestResult.onSuccess(result.getData());
                        } else {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }

                });
    }

    /**
     * 创建好友组
     *
     * @param activity
     * @param name 分组名称
     */
    public static void createFriendGroup(final Activity activity, String name, final RequestResult<CardGroupBean> requestResult) {
        HashMap<String, String> params = new HashMap<>();
        // Same as createMucGroup but for friend groups, posted to its own endpoint.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("name", name);

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HttpUtils.post().url(MyApplication.getInstance().getConfig().FRIEND_CREAT_GROUP)
                .params(params)
                .build()
                .execute(new IChatCallBack<CardGroupBean>(CardGroupBean.class) {
                    @Override
                    public void onResponse(ObjectResult<CardGroupBean> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            requestResult.onSuccess(result.getData());
                        } else {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }
                });
    }

    /**
     * 将群组移动到某一个组
     *
     * @param activity
     * @param roomId  群ID
     * @param groupId 组ID
     */
    public static void moveMuc2OtherGroup(final Activity activity, String roomId, String groupId,final RequestResult requestResult) {
        // Raw Map again; a null groupId is sent as the text null because of the empty-string
        // append.
        Map params = new HashMap();
        params.put("roomId", roomId);
        params.put("groupId", groupId + "");

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        // Only the server assignment changes; no local record is updated, so the caller must
        // reload or move the room itself on success.
        HttpUtils.post().url(MyApplication.getInstance().getConfig().ROOM_TO_GROUP)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            requestResult.onSuccess(result);
                        } else {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }
                });
    }

    /**
     * 将朋友移动到某一个组
     *
     * @param activity
     * @param   toUserId  朋友ID
     * @param   groupId 组ID
     */
    public static void moveFirends2OtherGroup(final Activity activity, String toUserId, String groupId,final RequestResult requestResult) {
        Map params = new HashMap();
        // Mirrors moveMuc2OtherGroup, but keyed by the friend's user id.
        params.put("toUserId", toUserId);
        params.put("groupId", groupId + "");

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HttpUtils.post().url(MyApplication.getInstance().getConfig().FRIEND_TO_GROUP)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            requestResult.onSuccess(result);
                        } else {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }
                });
    }

    /**
     * 房间禁言
     *
     * @param activity
     * @param roomId                房间jid
     * @param slientFlag            禁言标志
     * @param expireSeconds
     * @param requestResult
     */
    public static void roomSlient(final Activity activity, final String roomId,final int slientFlag,final long expireSeconds,final RequestResult requestResult) {
        Map params = new HashMap();
        params.put("roomId", roomId);
        // The flag and the expiry are sent as decimal strings, so an expiry of 3600 becomes
        // "3600".
        params.put("slientFlag", slientFlag + "");
        params.put("expireSeconds", expireSeconds + "");

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ROOM_SLIENT)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            // The localized confirmation is shown before onSuccess, so the caller
                            // only has to refresh its own view.
                            ToastUtil.showToast(activity, InternationalizationHelper.getString("A02_02_L008"));
                            requestResult.onSuccess(result);
                        } else {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(activity, e.getMessage());
                        requestResult.onError(e.getMessage());
                    }
                });
    }


    /**
     * 转让群
     *
     * @param activity
     * @param roomId        群jid
     * @param manageUserId 新群主的用户Id
     * @param requestResult
     */
    public static void transferRoom(final Activity activity, final String roomId,final String manageUserId,final RequestResult requestResult) {
        HashMap<String, String> params = new HashMap<>();
        // The room and the new owner's id are sent without an access token in this map.
        params.put("roomId", roomId);
        params.put("manageUserId", manageUserId);

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ROOM_TRANSFERROOM)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            // After the server confirms, the current user's role for this room is
                            // stored locally as "3", so local checks based on role see the change
                            // at once.
                            FriendDao.getInstance().updateFriendAboutRole(roomId, "3");
                            requestResult.onSuccess(result);
                        } else {
                            ToastUtil.showToast(activity, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(activity, e.getMessage());
                    }
                });
    }

    /**
     * 聊天界面好友置顶
     *
     * @param activity
     * @param roomFlag
     * @param userId    好友或群的Id
     * @param addTop    是否置顶
     * @param requestResult
     */
    public static void friendTop(final Activity activity,final long roomFlag,final String userId, final boolean addTop,final RequestResult requestResult) {

        HashMap<String, String> params = new HashMap<>();
        // A roomFlag of 1 maps to type "2" and any other value to "1", so 0 gives "1"; top is "1"
        // to pin and "0" to unpin.
        params.put("type", roomFlag == 1?"2":"1");// 1是朋友2是群
        params.put("id", userId);
        params.put("top", addTop?"1":"0");

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HttpUtils.post().url(MyApplication.getInstance().getConfig().FRIENDTOP)
                .params(params)
                .build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                if (result.getResultCode() == 1) {
                    // Pinning stores 1 as the top value for that id, while unpinning resets it
                    // through a separate DAO call; after either, an update event with 1 and the id
                    // prompts a list re-sort.
                    if (addTop) {
                        FriendDao.getInstance().updateTopFriend(userId, 1L);
                    } else {
                        FriendDao.getInstance().resetTopFriend(userId);
                    }
                    EventBus.getDefault().post(new MessageEventUpdate(1, userId));
                    requestResult.onSuccess(result);
                } else {
                    ToastUtil.showToast(activity, result.getResultMsg());
                    requestResult.onError(result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(activity, e.getMessage());
                requestResult.onError(e.getMessage());
            }
        });


    }

    /**
     * 批量收藏消息
     *
     * @param mContext
     * @param roomChat
     * @param chatMessage
     * @param mToUserId
     * @param chatMessageList
     * @param requestResult
     */
    public static void listCollect(final Context mContext, boolean roomChat, final boolean chatMessage, String mToUserId, List<ChatMessage> chatMessageList,final RequestResult requestResult) {

        // Builds one JSON object per message so all of them are saved in a single request; an
        // empty list is sent as an empty array.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < chatMessageList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            ChatMessage chatMessages = chatMessageList.get(i);
            // This first type is the raw chat type as a string, and both branches below overwrite
            // it, so what is sent is always the converted or fixed value.
            jsonObject.put("type", chatMessages.getType() + "");
            jsonObject.put("from", chatMessages.getFromUserId());// 发送人的id
            jsonObject.put("fromNickname", chatMessages.getFromUserName());// 昵称
            // Only voice messages (type 3) carry a real duration and only file messages (type 9) a
            // real name and size; every other type gets 0 or empty values.
            if (chatMessages.getType() == 3) {
                jsonObject.put("duration", "" + chatMessages.getTimeLen());// 语音长度
            } else {
                jsonObject.put("duration", "0");
            }
            if (chatMessages.getType() == 9) {
                jsonObject.put("fileName", FileUtil.getFileNameFromMessage(chatMessages));// 消息名
                jsonObject.put("fileSize", "" + chatMessages.getFileSize());// 文件长度
            } else {
                jsonObject.put("fileName", "");
                jsonObject.put("fileSize", "" + 0);
            }
            if (chatMessage) {
                // For chat collects the type is mapped through chatMessageTypeToCollectType, so a
                // file message of type 9 is saved as collect type 3.
                jsonObject.put("type", "" + chatMessageTypeToCollectType(chatMessages.getType()));
                jsonObject.put("msgId", chatMessages.getPacketId());// 消息Id，收藏为聊天消息时需要传这个
                if (roomChat) {
                    jsonObject.put("roomJid", mToUserId); // 收藏聊天消息，页面是在群聊时需要传这个参数
                }
                jsonObject.put("body", chatMessages.getContent());// 收藏聊天消息时需要传这个
            } else {
                // Non-chat collects store the content as a URL under type 6, put as a number
                // rather than the string used in the other branch.
                jsonObject.put("type", 6);
                jsonObject.put("url", chatMessages.getContent());
            }
            jsonArray.add(jsonObject);
        }

        HashMap<String, String> params = new HashMap<>();
        // The whole array goes in one form field named exs, serialized by fastjson.
        params.put("exs", jsonArray.toString());

        HttpUtils.post().url(MyApplication.getInstance().getConfig().Collection_ADDBATCH)
                .params(params)
                .build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (result.getResultCode() == 1) {
                    Toast.makeText(mContext, InternationalizationHelper.getString("A03_02_L027"), Toast.LENGTH_SHORT).show();
                    // The refresh broadcast is sent only for non-chat collects, so favourites
                    // screens reload when something other than a chat message was saved.
                    if (!chatMessage) {
                        MyApplication.getInstance().sendBroadcast(new Intent("CollectionRefresh"));
                    }
                    requestResult.onSuccess(result);
                } else {
                    ToastUtil.showToast(mContext, result.getResultMsg());
                    requestResult.onError(result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                requestResult.onError(e.getMessage());
                ToastUtil.showErrorNet(mContext);
            }
        });

    }

    /**
     * 单独收藏某一条消息
     *
     * @param mContext
     * @param chatMessages 单独的一条数据，不是列表
     * @param chatMessage
     * @param roomChat
     * @param mToUserId
     * @param requestResult
     */
    public static void collect(final Context mContext, final ChatMessage chatMessages, final boolean chatMessage, boolean roomChat, String mToUserId,final RequestResult requestResult) {
        // Messages with empty content return at once, with no request and no callback.
        if (TextUtils.isEmpty(chatMessages.getContent())) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("from", chatMessages.getFromUserId());// 发送人的id
        params.put("fromNickname", chatMessages.getFromUserName());// 昵称
        if (chatMessages.getType() == 3) {
            params.put("duration", "" + chatMessages.getTimeLen());// 语音长度
        } else {
            params.put("duration", "0");
        }
        if (chatMessages.getType() == 9) {
            params.put("fileName", FileUtil.getFileNameFromMessage(chatMessages));// 消息名
            params.put("fileSize", "" + chatMessages.getFileSize());// 文件长度
        } else {
            // For non-file messages only an empty fileName is sent and fileSize is left out,
            // whereas listCollect sends 0.
            params.put("fileName", "");
        }

        if (chatMessage) {
            // Chat messages go in with their converted type, packet id and body, plus the room jid
            // when collected from a group chat.
            params.put("type", ""+chatMessageTypeToCollectType(chatMessages.getType()));
            params.put("msgId", chatMessages.getPacketId());// 消息Id，收藏为聊天消息时需要传这个
            if (roomChat) {
                params.put("roomJid", mToUserId); // 收藏聊天消息，页面是在群聊时需要传这个参数
            }
            params.put("body", chatMessages.getContent());// 收藏聊天消息时需要传这个
        } else {
            params.put("type", "6");
            params.put("url", chatMessages.getContent());
        }

        HttpUtils.post().url(MyApplication.getInstance().getConfig().Collection_ADD)
                .params(params)
                .build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (result.getResultCode() == 1) {
                    Toast.makeText(mContext, InternationalizationHelper.getString("A03_02_L027"), Toast.LENGTH_SHORT).show();
                    // onSuccess runs before the refresh broadcast, and a failed code or a network
                    // error only shows a toast without calling requestResult.
                    requestResult.onSuccess(result);
                    if (!chatMessage) {
                        MyApplication.getInstance().sendBroadcast(new Intent("CollectionRefresh"));
                    }
                } else {
                    ToastUtil.showToast(mContext, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showErrorNet(mContext);
            }
        });

    }

    /**
     * 获取其它收藏列表
     *
     * @param mContext
     * @param key
     * @param pageIndex
     * @param pageSize
     * @param mKeywoord
     * @param requestResult
     */
    public static void getCollectList(final Context mContext, int key, int pageIndex, int pageSize, String mKeywoord, final RequestResult<List<CollectionEvery>> requestResult) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", MyApplication.getInstance().getLoginUserId());
        params.put("keyword", mKeywoord);
        List<Integer> types = new ArrayList<>();
        // Maps the tab key to collect types: 0 gives 1 and 2, both 1 and 2 give 3 and 4, 3 gives
        // 5, 6 and 7, and any other key asks for every type from 1 to 7.
        switch (key) {
            case 0:
                types.add(1);
                types.add(2);
                break;
            case 1:
                types.add(3);
                types.add(4);
                break;
            case 2:
                types.add(3);
                types.add(4);
                break;
            case 3:
                types.add(5);
                types.add(6);
                types.add(7);
                break;
            default:
                types.add(1);
                types.add(2);
                types.add(3);
                types.add(4);
                types.add(3);
                types.add(4);
                types.add(5);
                types.add(6);
                types.add(7);
                break;
        }
        // The list is sent as a JSON array string, so key 3 becomes "[5,6,7]".
        params.put("types", JSON.toJSONString(types));
        // Page index and size are passed as given, with no default or bound applied.
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "" + pageSize);

        HttpUtils.post().url(MyApplication.getInstance().getConfig().Collection_LIST_OTHER)
                .params(params)
                .build()
                .execute(new IChatListCallBack<CollectionEvery>(CollectionEvery.class) {
                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        // The parsed list goes to the caller unchanged, and errors reach both the
                        // toast and onError.
                        if (result.getResultCode() == 1) {
                            requestResult.onSuccess(result.getData());
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                            requestResult.onError(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        requestResult.onError(e.getMessage());
                        ToastUtil.showErrorNet(mContext, e.getMessage());
                    }
                });
    }


    /**
     * 聊天消息类型转换为收藏类型
     *
     * @param type
     * @return
     */
    public static int chatMessageTypeToCollectType(int type){
        // Maps a chat message type to the collect type sent with favourites: 1→5, 2→1, 3→4, 6→2,
        // 9→3, 29→7. Any other type returns 0, so a caller cannot tell an unmapped type from a
        // real 0.
        switch (type) {
            case 1:
                return 5;
            case 2:
                return 1;
            case 3:
                return 4;
            case 6:
                return 2;
            case 9:
                return 3;
            case 29:
                return 7;
        }
        return 0;
    }

    /**
     * 收藏类型转换为聊天消息类型
     *
     * @param type
     * @return
     */
    public static int collectionTypeToChatMessageType(int type){
        // Inverse of chatMessageTypeToCollectType for 1, 2, 3, 4, 5 and 7; for example 3 gives 9
        // and 9 goes back to 3. Collect type 6, used for non-chat collects, and any unknown value
        // return 0.
        switch (type) {
            case 1:
                return 2;
            case 2:
                return 6;
            case 3:
                return 9;
            case 4:
                return 3;
            case 5:
                return 1;
            case 7:
                return 29;
        }
        return 0;
    }

}
