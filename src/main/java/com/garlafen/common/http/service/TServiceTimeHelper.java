/*
 * Builds the requests behind the memories feed: listing posts, comments and praise, recommending
 * and shielding users, deleting, forwarding and publishing. Each method fills a TRequest from
 * TServiceTimeUrl and hands it, with the callback, to the inherited sendData. The six
 * addOrEditMemory wrappers all funnel into addAndEditMemory. It picks the update or add URL by
 * whether editId is empty and adds media fields by content type. forwardMemory repeats the same
 * visibility, location and city rules. getInstance keeps one shared instance whose context, used
 * for device ids, is replaced on each call.
 */
package com.garlafen.common.http.service;

import android.content.Context;
import android.text.TextUtils;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.util.DeviceInfoUtil;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.bean.Area;
import com.garlafen.common.http.service.api.TServiceTimeUrl;

import java.util.List;

/**
 * 业务帮助类
 *
 */
public class TServiceTimeHelper extends TServiceBaseHelper {
    private static TServiceTimeHelper instance;

    /**
     * Creates the instance only when none exists, then always overwrites context. Device lookups
     * in forwardMemory and addAndEditMemory therefore use the latest Context passed in.
     */
    public static TServiceTimeHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new TServiceTimeHelper(ctx);
        }

        instance.context = ctx;

        return instance;
    }

    public TServiceTimeHelper(Context ctx) {
        super(ctx);
    }

    /**
     * 查询朋友圈列表
     *
     * @param pageIndex 页数
     * @param pageSize  每页大小
     * @param callBack
     */
    public void getMemoriesList(int pageIndex, int pageSize, String keyword, String date, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.getMemoriesList.getUrl());
        // Page numbers are put as ints, as given, with no offset. Keyword and date below are added
        // only when TextUtils.isEmpty is false for them.
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(keyword)) {
            request.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(date)) {
            request.put("date", date);
        }
        // The fixed sizes 3 and 8 go with every list request here; getMemoriseInfo and
        // getStrangerMemories send the same pair.
        request.put("commendPageSize", 3);
        request.put("praisePageSize", 8);
        request.setNeedLoading(true);

        sendData(request, callBack);
    }

    /**
     * 查询评论列表
     *
     * @param msgId     动态id
     * @param pageIndex 页数
     * @param pageSize  每页大小
     * @param callBack
     */
    public void queryCommentList(String msgId, int pageIndex, int pageSize, final TAsyncCallback callBack) {
        // The paging ints go out unchanged, and no loading flag is set.
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.queryCommentList.getUrl());
        request.put("msgId", msgId);
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);
        sendData(request, callBack);
    }

    /**
     * 回复/评论朋友圈
     *
     * @param msgId    动态id
     * @param body     内容
     * @param toUserId 被回复朋友圈 userId
     * @param callBack
     */
    public void addCommentMemories(String msgId, String body, String toUserId, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.addCommentMemories.getUrl());
        request.put("msgId", msgId);
        request.put("body", body);
        // The replied-to user goes out under the key toId, not toUserId as in the other methods.
        request.put("toId", toUserId);
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    /**
     * 删除评论
     *
     * @param msgId     动态id
     * @param commentId 评论id
     * @param callBack
     */
    public void deleteCommentMemories(String msgId, String commentId, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.deleteCommentMemories.getUrl());
        request.put("msgId", msgId);
        request.put("commentId", commentId);
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    /**
     * 获取人间好友
     *
     * @param callBack
     */
    public void getUserFriend(final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.getUserFriend.getUrl());
        request.setNeedLoading(false);
        sendData(request, callBack);
    }

    public void noticeMemories(String msgId, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.noticeMemories.getUrl());
        request.put("msgId", msgId);
        sendData(request, callBack);
    }

    public void getRecommendList(String keyword, String toUserId, String pageIndex, String pageSize, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.getRecommendList.getUrl());
        // All four fields are put with no emptiness check, and paging arrives as strings rather
        // than ints.
        request.put("keyword", keyword);
        request.put("toUserId", toUserId);
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);
        sendData(request, callBack);
    }

    public void deleteRecommend(List<String> ids, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.deleteRecommend.getUrl());
        // The list goes under msgIdList, the same key addRecommend uses; only the URL tells the
        // two calls apart.
        request.put("msgIdList", ids);
        sendData(request, callBack);
    }

    public void addRecommend(List<String> ids, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.addRecommend.getUrl());
        request.put("msgIdList", ids);
        sendData(request, callBack);
    }

    public void shieldStrangerAdd(String userId, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.shieldStrangerAdd.getUrl());
        request.put("toUserId", userId);
        sendData(request, callBack);
    }

    /**
     * Targets another user through toUserId, as getUserInfo and shieldStrangerAdd do.
     */
    public void getPersonPicture(String userId, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.getPersonPicture.getUrl());
        request.put("toUserId", userId);
        sendData(request, callBack);
    }

    /**
     * 删除点赞
     *
     * @param msgId    动态id
     * @param callBack
     */
    public void deleteMemoryPraise(String msgId, final TAsyncCallback callBack) {
        // Removing a praise is operatePraise with status "0"; addMemoryPraise below uses "1".
        operatePraise(msgId, "0", callBack);
    }

    /**
     * 点赞
     *
     * @param msgId    动态id
     * @param callBack
     */
    public void addMemoryPraise(String msgId, final TAsyncCallback callBack) {
        operatePraise(msgId, "1", callBack);
    }

    /**
     * Shared by both praise wrappers: msgId and the status string pass unchanged to the
     * operatePraise URL, with the loading flag on.
     */
    public void operatePraise(String msgId, String status, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.operatePraise.getUrl());
        request.put("msgId", msgId);
        request.put("status", status);
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    /**
     * 查询点赞列表
     *
     * @param msgId     动态id
     * @param pageIndex 页数
     * @param pageSize  每页大小
     * @param callBack
     */
    public void queryPraiseList(String msgId, String pageIndex, String pageSize, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.queryPraiseList.getUrl());
        request.put("msgId", msgId);
        // Paging values are strings here, unlike queryCommentList, which takes ints.
        request.put("pageSize", pageSize);
        request.put("pageIndex", pageIndex);
        sendData(request, callBack);
    }

    /**
     * Sends no fields beyond the URL; getMemoriesHome below has the same shape.
     */
    public void getUserPicture(final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.getUserPicture.getUrl());
        sendData(request, callBack);
    }

    public void getMemoriesHome(final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.getMemoriesHome.getUrl());
        sendData(request, callBack);
    }

    /**
     * Looks up one post by msgId, with the same fixed comment and praise sizes as the list calls.
     */
    public void getMemoriseInfo(String msgId, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.getMemoriseInfo.getUrl());
        request.put("commendPageSize", 3);
        request.put("praisePageSize", 8);
        request.put("msgId", msgId);
        sendData(request, callBack);
    }

    /**
     * Although it shares the name, this overload targets the memoriesUserList URL and filters by
     * keyword and date, each sent only when non-empty. Java picks it over the msgId version
     * because it takes three arguments.
     */
    public void getMemoriseInfo(String keyword, String date, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.memoriesUserList.getUrl());
        if (!TextUtils.isEmpty(keyword)) {
            request.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(date)) {
            request.put("date", date);
        }
        sendData(request, callBack);
    }

    public void getMemoriesByUserId(String commenterId, final TAsyncCallback callBack) {
        // Fetches one fixed page, index 1 and size 200, passing null keyword and date so that
        // neither filter is sent.
        getStrangerMemories(commenterId, 1, 200, null, null, callBack);
    }


    /**
     * Sends the same fields as getMemoriesList, with the user keyed in toUserId, but sets no
     * loading flag.
     */
    public void getStrangerMemories(String commenterId, int pageIndex, int pageSize, String keyword, String date, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.getStrangerMemories.getUrl());
        request.put("toUserId", commenterId);
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(keyword)) {
            request.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(date)) {
            request.put("date", date);
        }
        request.put("commendPageSize", 3);
        request.put("praisePageSize", 8);
        sendData(request, callBack);
    }

    public void getUserInfo(String commenterId, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.getUserInfo.getUrl());
        request.put("toUserId", commenterId);
        sendData(request, callBack);
    }

    public void updateMomentCover(String fileId, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.updateMomentCover.getUrl());
        // The file id is sent under the key momentCover.
        request.put("momentCover", fileId);
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    public void deleteMemories(String id, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.deleteMemories.getUrl());
        // Sends status "0" with the msgId, the same status value deleteMemoryPraise uses for
        // removal.
        request.put("status", "0");
        request.put("msgId", id);
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    /**
     * 转发时光记忆
     *
     * @param content
     * @param memoryId
     * @param privateType
     * @param privateIds
     * @param userRemindLook
     * @param latitude
     * @param longitude
     * @param address
     * @param callBack
     */
    public void forwardMemory(String content, String memoryId, int privateType, String privateIds, String userRemindLook, double latitude, double longitude, String address, TAsyncCallback callBack) {
        // Unlike addAndEditMemory, this sets no request type, so the TRequest default applies, and
        // it sets no loading flag.
        TRequest request = new TRequest();
        request.setUrl(TServiceTimeUrl.forwardMemories.getUrl());
        request.put("access_token", getAccessToken());
        request.put("type", "1"); // 1文字

        request.put("text", content);
        request.put("refMsgId", memoryId);

        //访客权限 3.仅对指定人可见 4.不可见相关人员
        request.put("visible", String.valueOf(privateType));

        // Recipients come as a comma list split into an array: "u1,u2" becomes ["u1","u2"].
        // privateIds must be non-null when privateType is 3 or 4, or split throws a
        // NullPointerException. Any other privateType sends no list.
        if (privateType == 3) {
            request.put("userLook", privateIds.split(","));
        } else if (privateType == 4) {
            request.put("userNotLook", privateIds.split(","));
        }

        // Reminded users are sent only when the string is non-empty, split on commas in the same
        // way.
        if (!TextUtils.isEmpty(userRemindLook)) {
            request.put("userRemindLook", userRemindLook.split(","));
        }

        //纬度	经度	地点
        if ((latitude != 0) && (longitude != 0) && !TextUtils.isEmpty(address)) {
            // The location fields are sent only when both coordinates are non-zero and address is
            // non-empty. A point with latitude exactly 0, or a missing address, drops all three.
            request.put("latitude", String.valueOf(latitude));
            request.put("longitude", String.valueOf(longitude));
            request.put("location", address);
        }

        //当前城市
        Area constArea = Area.getDefaultCity();
        // cityId falls back to "0" when Area.getDefaultCity returns null.
        if (constArea != null) {
            request.put("cityId", String.valueOf(constArea.getId()));
        } else {
            request.put("cityId", "0");
        }
        request.put("model", DeviceInfoUtil.getModel());
        request.put("osVersion", DeviceInfoUtil.getOsVersion());
        // The device id is read through the context last given to getInstance.
        request.put("serialNumber", DeviceInfoUtil.getDeviceId(context));
        request.put("languageType", getCurrentLanguage());
        sendData(request, callBack);
    }

    public void addOrEditMemoryByText(String editId, int privateType, String content, String privateIds, TAsyncCallback callBack) {
        // Passes null reminders, zero coordinates and a null address, so this path never sends
        // reminder or location fields.
        addOrEditMemoryByTextAndRemindUserAndLbs(editId, privateType, content, privateIds, null, 0, 0, null, callBack);
    }

    public void addOrEditMemoryByTextAndRemindUserAndLbs(String editId, int privateType, String content, String privateIds, String userRemindLook, double latitude, double longitude, String address, TAsyncCallback callBack) {
        // Edit mode is on when StringUtil.isEmpty(editId) is false, otherwise a new post is added.
        // Type 1 sends only text, because addAndEditMemory has no branch for it.
        addAndEditMemory(!StringUtil.isEmpty(editId), 1, privateType, content, privateIds, null, null, null, null, null, null, null, userRemindLook, latitude, longitude, address, editId, callBack);
    }

    public void addOrEditMemoryByLinkAndRemindUserAndLbs(String editId, int privateType, String content, String privateIds, String title, String linkUrl, String linkTypes, String userRemindLook, double latitude, double longitude, String address, TAsyncCallback callBack) {
        // Type 7 puts title, linkUrl and linkTypes in the link slots, and the media slots stay
        // null.
        addAndEditMemory(!StringUtil.isEmpty(editId), 7, privateType, content, privateIds, title, linkUrl, linkTypes, null, null, null, null, userRemindLook, latitude, longitude, address, editId, callBack);
    }

    public void addOrEditMemoryByTextOrImageOrVideoAndRemindUserAndLbs(String editId, int privateType, String content, String privateIds, String imageIds, String videoIds, String videoPoster, String userRemindLook, double latitude, double longitude, String address, TAsyncCallback callBack) {
        // Type 6 mixes images and video with an optional poster, and the audio slot stays null.
        addAndEditMemory(!StringUtil.isEmpty(editId), 6, privateType, content, privateIds, null, null, null, imageIds, videoIds, videoPoster, null, userRemindLook, latitude, longitude, address, editId, callBack);
    }

    public void addOrEditMemoryByImageAndRemindUserAndLbs(String editId, int privateType, String content, String privateIds, String imageIds, String userRemindLook, double latitude, double longitude, String address, TAsyncCallback callBack) {
        // Type 2 fills only the imageIds slot among the media arguments.
        addAndEditMemory(!StringUtil.isEmpty(editId), 2, privateType, content, privateIds, null, null, null, imageIds, null, null, null, userRemindLook, latitude, longitude, address, editId, callBack);
    }

    public void addOrEditMemoryByAudioAndRemindUserAndLbs(String editId, int privateType, String content, String privateIds, String audioIds, String userRemindLook, double latitude, double longitude, String address, TAsyncCallback callBack) {
        // Type 3 fills only the audioIds slot, which addAndEditMemory sends as audios.
        addAndEditMemory(!StringUtil.isEmpty(editId), 3, privateType, content, privateIds, null, null, null, null, null, null, audioIds, userRemindLook, latitude, longitude, address, editId, callBack);
    }

    public void addOrEditMemoryByVideoAndRemindUserAndLbs(String editId, int privateType, String content, String privateIds, String videoIds, String userRemindLook, double latitude, double longitude, String address, TAsyncCallback callBack) {
        // Type 4 passes null for imageIds and the poster, so the type 4 branch puts a null images
        // value and an empty firstFrame.
        addAndEditMemory(!StringUtil.isEmpty(editId), 4, privateType, content, privateIds, null, null, null, null, videoIds, null, null, userRemindLook, latitude, longitude, address, editId, callBack);
    }

    /**
     * Shared body for every add or edit; the wrappers fill unused slots with null. When isEdit is
     * true, it targets updateMemories and adds messageId from id; otherwise it targets addMemories
     * and ignores id. It then adds the device, language and token fields, type-specific media,
     * visibility lists, optional location and city. Finally it posts the request with the loading
     * flag on.
     */
    private void addAndEditMemory(boolean isEdit, int type, int privateType, String content, String privateIds, String title, String linkUrl, String linkTypes, String imageIds, String videoIds, String videoPoster, String audioIds, String userRemindLook, double latitude, double longitude, String address, String id, TAsyncCallback callBack) {
        TRequest request = new TRequest();

        if (isEdit) {
            request.setUrl(TServiceTimeUrl.updateMemories.getUrl());
            request.put("messageId", id);
        } else {
            request.setUrl(TServiceTimeUrl.addMemories.getUrl());
        }

        request.put("access_token", getAccessToken());
        request.put("model", DeviceInfoUtil.getModel());
        request.put("osVersion", DeviceInfoUtil.getOsVersion());
        request.put("serialNumber", DeviceInfoUtil.getDeviceId(context));
        request.put("languageType", getCurrentLanguage());
        // flag is always "3", for adds and edits alike.
        request.put("flag", "3");

        // type is put before the branches. Type 1, and any value not listed, matches no branch, so
        // it carries only text and the common fields.
        request.put("type", type + ""); // 1文字 2图片 3语音 4视频 6图文视频混合 7链接
        request.put("text", content);

        if (type == 2) {
            request.put("images", imageIds);
            request.put("type", type + "");
        } else if (type == 3) {
            request.put("audios", audioIds);
            request.put("type", type + "");
        } else if (type == 4) {
            request.put("videos", videoIds);
            // A null or empty poster becomes an empty string instead of being skipped.
            request.put("firstFrame", TextUtils.isEmpty(videoPoster) ? "" : videoPoster);
            request.put("images", imageIds);
            request.put("type", type + "");
        } else if (type == 6) {
            request.put("type", type + "");
            request.put("images", imageIds);
            request.put("videos", videoIds);
            request.put("firstFrame", TextUtils.isEmpty(videoPoster) ? "" : videoPoster);
        } else if (type == 7) {
            request.put("title", title);
            // The link URL is sent under address, while the place name from the location block
            // goes under location, so the two do not collide.
            request.put("address", linkUrl);
            request.put("type", type + "");
            // linkType is left out when linkTypes is empty.
            if (!StringUtil.isEmpty(linkTypes)) {
                request.put("linkType", linkTypes);
            }
        }

        request.put("visible", String.valueOf(privateType));

        // Same visibility rule as forwardMemory: 3 sends userLook and 4 sends userNotLook, each
        // split on commas. privateIds must be non-null for those two values.
        if (privateType == 3) {
            request.put("userLook", privateIds.split(","));
        } else if (privateType == 4) {
            request.put("userNotLook", privateIds.split(","));
        }

        if (!TextUtils.isEmpty(userRemindLook)) {
            request.put("userRemindLook", userRemindLook.split(","));
        }

        //纬度	经度	地点
        if ((latitude != 0) && (longitude != 0) && !TextUtils.isEmpty(address)) {
            // Mirrors forwardMemory: either all three location fields are sent or none.
            request.put("latitude", String.valueOf(latitude));
            request.put("longitude", String.valueOf(longitude));
            request.put("location", address);
        }

        //当前城市
        Area constArea = Area.getDefaultCity();
        if (constArea != null) {
            request.put("cityId", String.valueOf(constArea.getId()));
        } else {
            request.put("cityId", "0");
        }

        request.setNeedLoading(true);
        // Publishing sets the request type explicitly, while forwardMemory leaves it at the
        // TRequest default.
        request.setRequestType(TRequest.RequestType.Request_HttpPost);
        sendData(request, callBack);
    }

}
