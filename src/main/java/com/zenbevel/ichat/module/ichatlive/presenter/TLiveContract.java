/*
 * Splits the live feature into two contracts: the presenter side that screens call, which reports
 * success or error, and the module side that issues the network requests and only reports a
 * successful response. Each presenter operation maps onto a module operation with the same
 * purpose, and the presenter turns the module's raw response into a parsed result or an error. The
 * module side also carries host and audience registration, which has no presenter counterpart
 * because the presenter login methods call registration themselves when needed.
 */
package com.zenbevel.ichat.module.ichatlive.presenter;

public interface TLiveContract {
    //库封装给外部操作数据的方法
    interface TLivePresenterContract {
        /**
         * Login methods take a nickname and avatar as well as the user number, so the
         * implementation can register the user if the first login answer calls for it; the module
         * login sends only the number.
         */
        void pLoginWithAudience(String userNo, String userNick, String userIcon, LiveResultCallback.LivePresenterHttpListener serviceListenerHandler);
        void pLoginWithHost(String userNo, String userNick, String userIcon, LiveResultCallback.LivePresenterHttpListener serviceListenerHandler);
        void pStartHostLive(String roomName, String hostNo, String liveRoomCover, String liveRoomDes, LiveResultCallback.LivePresenterHttpListener serviceListenerHandler);
        void pStopHostLive(String liveRoomNo, LiveResultCallback.LivePresenterHttpListener serviceListenerHandler);
        /**
         * Paging arguments are strings and are passed to the module unchanged.
         */
        void pLoadRoomPage(String currentStart, String currentNum, LiveResultCallback.LivePresenterHttpListener serviceListenerHandler);
        void pLoadFollowPage(String currentStart, String currentNum, String audienceNo, LiveResultCallback.LivePresenterHttpListener serviceListenerHandler);
        void pLoadRoomDetail(String roomNo, String usrNo, String type, LiveResultCallback.LivePresenterHttpListener serviceListenerHandler);
        void pLoadReplayRecommendList(String pageIndex, String pageSize, LiveResultCallback.LivePresenterHttpListener serviceListenerHandler);
        void pLoadReplayAllList(LiveResultCallback.LivePresenterHttpListener serviceListenerHandler);
        void pLoadHostDetail(String hostNo, String usrNo, LiveResultCallback.LivePresenterHttpListener serviceListenerHandler);
    }
    //库内与网络模块处理数据的接口
    interface TLiveModuleContract {
        void mLoginWithAudience(String userNo, LiveResultCallback.LiveModuleHttpListener moduleHttpListener);
        void mLoginWithHost(String userNo, LiveResultCallback.LiveModuleHttpListener moduleHttpListener);
        void mStartHostLive(String roomName, String hostNo, String liveRoomCover, String liveRoomDes, LiveResultCallback.LiveModuleHttpListener moduleHttpListener);
        void mStopHostLive(String liveRoomNo, LiveResultCallback.LiveModuleHttpListener moduleHttpListener);
        void mLoadRoomByPage(String currentStart, String currentNum, LiveResultCallback.LiveModuleHttpListener moduleHttpListener);
        void mLoadFollowingByPage(String currentStart, String currentNum, String audienceNo, LiveResultCallback.LiveModuleHttpListener moduleHttpListener);
        void mLoadRoomDetail(String roomNo, String usrNo, String type, LiveResultCallback.LiveModuleHttpListener moduleHttpListener);
        void mLoadReplayRecommendList(String pageIndex, String pageSize, LiveResultCallback.LiveModuleHttpListener resultCallback);
        void mLoadReplayAllList(LiveResultCallback.LiveModuleHttpListener resultCallback);
        void mLoadHostDetail(String hostNo, String usrNo, LiveResultCallback.LiveModuleHttpListener resultCallback);
        /**
         * These are used by the presenter's login methods after a login return code of "-2";
         * nothing in the presenter contract exposes them directly.
         */
        void mRegisterToBeHost(String hostNo, String nickName, String avatarUrl, LiveResultCallback.LiveModuleHttpListener moduleHttpListener);
        void mRegisterToBeNewAudience(String userNo, String userNick, String userIcon, LiveResultCallback.LiveModuleHttpListener moduleHttpListener);
    }
}
