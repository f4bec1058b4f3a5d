/*
 * Turns a scanned QR string into an action. A link with shikuId, or JSON text with a shiku field,
 * is split into a group or user action. A group id goes through getRoomInfo, which opens a cached
 * group chat, shows a verification dialog that leads to startSendInvite, or calls joinRoom. Other
 * links open in a web page, and any other text shows a toast. startSendInvite and joinRoom show a
 * progress dialog before posting and dismiss it in both callbacks. joinRoom also writes the room
 * into FriendDao before opening its chat.
 */
package com.zenbevel.ichat.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.util.JsonUtils;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.TipEditDialog;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.LogUtils;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * <p>
 * 处理扫码结果得工具类
 */

public class ScanResultsHelper  {
    /**
     * Created lazily, once per process; later getInstance calls ignore their Activity argument, so
     * apiHelper stays built from the first Activity passed in.
     */
    private static ScanResultsHelper instance;
    /**
     * Read only by bindInviteCode, which rebuilds it when it is null.
     */
    private ApiHelper apiHelper;

    private ScanResultsHelper(Activity activity) {
        apiHelper = new ApiHelper(activity);
    }

    public static ScanResultsHelper getInstance(Activity activity) {
        // Locking on the class lets concurrent first calls create just one instance.
        synchronized (ScanResultsHelper.class) {
            if (instance == null) {
                instance = new ScanResultsHelper(activity);
            }
        }
        return instance;
    }


    /**
     * The text after name= in a scanned link, up to the next '&' or the end; null without it.
     */
    public static String linkValue(String link, String name) {
        int start = link.indexOf(name + "=");
        if (start < 0) {
            return null;
        }
        // Skips the name plus one for '=', so for "action" the offset moves seven characters
        // forward.
        start += name.length() + 1;
        int end = link.indexOf('&', start);
        // With no '&' after the value it runs to the end, so "shikuId" in the example yields "42"
        // and "action" yields "group".
        return end < 0 ? link.substring(start) : link.substring(start, end);
    }

    /**
     *
     * @param result 扫码后结果
     * @param easyFragment 需要手机的页面
     */
    public void processScanResult(String result, EasyFragment easyFragment) {

        LogUtils.log().i("扫描结果=" + result);

        // A null or empty scan returns without any toast.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // This branch must come before the generic URL branch, or such links would open as web
        // pages; an action other than group or user does nothing.
        if (result.contains("shikuId") && HttpUtil.isURl(result)) {
            // Either value is null when its key is absent; getRoomInfo returns on an empty id.
            String action = linkValue(result, "action");
            String shikuId = linkValue(result, "shikuId");
            if ("group".equals(action)) {
                this.getRoomInfo(easyFragment,  shikuId);
            } else if ("user".equals(action)) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", shikuId);
                // The scanned id goes to the basic info screen together with the fixed type value
                // 3.
                bundle.putInt("type", 3);
                easyFragment.newIntent(GarlaFenTrancode.t_code_basic_info, bundle);
            }
        }else if (result.contains("shiku") && !HttpUtil.isURl((result))) {
            // 拿到JSON
            JSONObject map = null;
            // If parsing fails, map stays null, action is null and neither branch below runs, so
            // bad text is only logged.
            try {
                map = JSON.parseObject(result);
            } catch (RuntimeException e) {
                LogUtils.log().i("扫描结果不是JSON=" + result);
            }
            String action = map == null ? null : JsonUtils.fromAt(map, ("action"));// 这里只是用了action
            if ("group".equals(action)) {
                // In this JSON form the shiku field carries the room id for a group and the user
                // id for a user.
                String roomJid =JsonUtils.fromAt(map, ("shiku"));
                this.getRoomInfo(easyFragment, roomJid);
            } else if ("user".equals(action)) {
                Bundle bundle = new Bundle();
                bundle.putString("userId",JsonUtils.fromAt(map, ("shiku")) );
                bundle.putInt("type", 3);
                easyFragment.newIntent(GarlaFenTrancode.t_code_basic_info, bundle);
            }
        } else if (result.contains("userCardId=")) {
            // Only reached when neither shiku branch matched, so card links just show a toast.
            easyFragment.showToast(InternationalizationHelper.getString("A04_03_175"));
        } else if (result.contains("${access_token}")) {
            // 带有 ${access_token} 占位符的链接交给网页页面打开
            TOpenWebFragment.start(easyFragment, "commenurl", result);
        } else if (HttpUtil.isURl(result)) {
            // 扫出来的是连接。都打开
            Bundle bundle = new Bundle();
            // Same open type as the access_token branch, but shown through the generic webview
            // screen.
            bundle.putString("openType", "commenurl");
            bundle.putString("webview_url", result);
            easyFragment.newIntent(GarlaFenTrancode.t_code_webview_fragment, bundle);

        }else {
            // 只是生成一个文本二维码，这个我们没有需求
            //请扫描IChat二维码
            easyFragment.showToast(InternationalizationHelper.getString("A02_04_L033"));
        }

    }


    /**
     * 绑定二维码邀请码
     */
    private void bindInviteCode(Context context, String result) {
        // Requires an Activity context, since the context is cast to Activity here.
        if (apiHelper == null)
            apiHelper = new ApiHelper((Activity) context);
        apiHelper.invitees(result, new RequestResult() {
            @Override
            public void onSuccess(Object t) {
                // The result is assumed to be an ObjectResult; failures in onError are ignored
                // without feedback.
                ObjectResult objectResult = (ObjectResult) t;
                ToastUtil.showToast(context, objectResult.getResultMsg());
            }

            @Override
            public void onError(String errMsg) {
            }
        });
    }



    /**
     * 获取房间信息
     */
    public void getRoomInfo(final EasyFragment easyFragment, final String resultId) {
        // Stops when LoginHelper.isLoginToast returns false.
        if(!LoginHelper.isLoginToast()){
            return;
        }

        if(easyFragment==null){
            return;
        }
        if (TextUtils.isEmpty(resultId)) {
            return;
        }
        // Built up front so the network callback can capture it; it is shown only for rooms that
        // need verification.
        final TipEditDialog tipEditDialog = new TipEditDialog(easyFragment.getContext());
        final String userId = MyApplication.getInstance().getLoginUserId();
        Friend friend = FriendDao.getInstance().getMucFriendByRoomId(resultId,userId);
        // Fast path without network: a cached group whose groupStatus is not 1 and whose
        // isNeedVerify is not 1 opens directly. No record, status 1 or verify 1 all fall through
        // to a fresh room lookup.
        if (friend != null && friend.getGroupStatus() != 1 && friend.getIsNeedVerify() != 1) {
            //不需要验证且不是被踢等等发起跳转啊，否则重新获取

            Bundle bundle = new Bundle();
            bundle.putString("friend_user_id", friend.getUserId());
            easyFragment.newIntent(GarlaFenTrancode.t_code_muc_chat,bundle);
        } else {
            //不是群动忽略
            if (!StringUtils.checkIsGroup(resultId)) {
                // Ids that StringUtils.checkIsGroup rejects return silently.
                return;
            }
            //需要请求网络
            Map<String, String> params = new HashMap<>();
            // The token comes from UserSp, with MyApplication's mAccessToken passed in as its
            // argument.
            params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
            params.put("roomId", resultId);
            HttpUtils.post().url(MyApplication.getInstance().getConfig().ROOM_GET)
                    .params(params)
                    .build()
                    .execute(new IChatCallBack<MucRoom>(MucRoom.class) {
                        @Override
                        public void onResponse(ObjectResult<MucRoom> result) {
                            // A response without room data does nothing.
                            final MucRoom room = result.getData();
                            if (room != null) {
                                if (room.getIsNeedVerify() == 1) {
                                    // 需要验证，弹窗输入验证信息后发送入群申请
                                    tipEditDialog.addConfirmOnClickListener(new TipEditDialog.ConfirmOnClickListener() {
                                        // Updated by inputContent as the user types; confirm reads
                                        // the last value.
                                        private String verifyStr;

                                        @Override
                                        public void confirm() {
                                            // Empty text shows a toast and leaves the dialog open
                                            // for another try.
                                            if (TextUtils.isEmpty(verifyStr)) {
                                                ToastUtil.showToast(easyFragment.getContext(), InternationalizationHelper.getString("A02_01_L085"));
                                                return;
                                            }
                                            // Hands off to startSendInvite, which clears the input
                                            // but leaves the dialog showing.
                                            startSendInvite(resultId, verifyStr, tipEditDialog, easyFragment.getContext());
                                        }

                                        @Override
                                        public void cancel() {
                                            tipEditDialog.dismiss();
                                        }

                                        @Override
                                        public void inputContent(String content) {
                                            this.verifyStr = content;
                                        }
                                    });
                                    tipEditDialog.show();
                                } else {
                                    // No verification needed, so the user joins straight away.
                                    joinRoom(room,userId,easyFragment);
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // The exception message is shown to the user as-is.
                            ToastUtil.showToast(easyFragment.getContext(), e.getMessage());
                        }
                    });
        }

    }


    /**
     * 发送邀请
     *
     * @param roomId
     * @param memo
     * @param context
     */
    public void startSendInvite(String roomId, String memo, final TipEditDialog tipEditDialog, final Context context) {
        // The context must be an Activity; cancelling only hides the progress dialog and does not
        // stop the request.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) context, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().getAccessToken()));
        params.put("roomId", roomId);
        params.put("memo", memo);
        params.put("memberId", MyApplication.getInstance().getLoginUserId());
        // Clears the typed memo before the request is sent; the memo is already in params.
        tipEditDialog.clearContent();

        HttpUtils.post().url(MyApplication.getInstance().getConfig().ROOM_ADD_INVITE)
                .params(params)
                .build()
                .execute(new IChatListCallBack<MucRoom.Invites>(MucRoom.Invites.class) {

                    @Override
                    public void onResponse(ArrayResult<MucRoom.Invites> result) {
                        DialogHelper.dismissProgressDialog();
                        // Result code 1 shows the local success string; any other code shows the
                        // server's message.
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A02_01_L094"));
                        } else {
                            ToastUtil.showToast(context, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure shows the generic error toast and hides the progress
                        // dialog.
                        ToastUtil.showErrorNet(context);
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }



    // 加入房间
    public void joinRoom(final MucRoom mucRoom,final String loginUserId,final EasyFragment easyFragment) {
        // Shown on the fragment's current activity and closed in both callbacks.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(easyFragment.getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mucRoom.getId());
        // Type 1 when the logged-in user created the room, type 2 otherwise; mucRoom.getUserId()
        // must be non-null here.
        if (mucRoom.getUserId().equals(loginUserId)) {
            params.put("type", "1");
        } else {
            params.put("type", "2");
        }

        HttpUtils.post().url(MyApplication.getInstance().getConfig().ROOM_JOIN)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // showRead 1 sets a per-room flag under the key "SHOW_READ" plus the room
                        // id.
                        if (mucRoom.getShowRead() == 1) {
                            PreferenceUtils.putBoolean(easyFragment.getContext(), "SHOW_READ" + mucRoom.getId(), true);
                        }

                        // The local group record is updated before the chat opens, so the chat
                        // screen finds it.
                        Friend friend = FriendDao.getInstance().getFriend(loginUserId, mucRoom.getId());
                        if (friend != null) {
                            // Resetting groupStatus to 0 and copying isNeedVerify lets
                            // getRoomInfo's fast path open this room next time when no
                            // verification is required.
                            friend.setGroupStatus(0);
                            friend.setIsNeedVerify(mucRoom.getIsNeedVerify());
                            FriendDao.getInstance().createOrUpdateFriend(friend);
                        } else {

                            // New record for a room not seen before: roomFlag 1, status 2, owned
                            // by the logged-in user and keyed by the room id.
                            Friend mFriend = new Friend();
                            mFriend.setOwnerId(loginUserId);
                            mFriend.setUserId(mucRoom.getId());
                            mFriend.setNickName(mucRoom.getName());
                            mFriend.setDescription(mucRoom.getDesc());
                            mFriend.setRoomFlag(1);
                            mFriend.setRoomId(mucRoom.getId());
                            mFriend.setRoomCreateUserId(mucRoom.getUserId());
                            mFriend.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
                            mFriend.setStatus(2);
                            mFriend.setIsNeedVerify(mucRoom.getIsNeedVerify());
                            FriendDao.getInstance().createOrUpdateFriend(mFriend);
                        }
                        // The chat is opened by room id, the same key used as the record's userId.
                        Bundle bundle = new Bundle();
                        bundle.putString("friend_user_id", mucRoom.getId());
                        easyFragment.newIntent(GarlaFenTrancode.t_code_muc_chat,bundle);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a failed join the local record is left unchanged and no chat opens.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(easyFragment.getContext());
                    }
                });
    }


}
