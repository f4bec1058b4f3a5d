/*
 * Wraps the live backend's HTTP endpoints and one WebSocket connection for the presenter layer.
 * Each request method puts its arguments in a string map, posts it with OkGo to a URL from the
 * LiveApi singleton, and builds headers from the same map through HttpUtil. On success the body
 * goes into a ServiceResponse under RESPONSE and is handed to the caller's listener; on failure it
 * is only logged. The constructor creates one LiveSocketManager with this object as its listener,
 * so socket events return through the four onLiveSocket methods and are relayed to the single
 * TLiveModuleSocketListener set by addTLiveModuleSocketListener. The connect, send, ping and
 * release methods simply delegate to that manager.
 */
package com.zenbevel.ichat.module.ichatlive.module;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.module.ichatlive.content.ServiceResponse;
import com.zenbevel.ichat.module.ichatlive.presenter.LiveResultCallback;
import com.zenbevel.ichat.module.ichatlive.presenter.TLiveContract;
import com.zenbevel.ichat.module.ichatlive.utils.IChatLiveUtils;
import com.zenbevel.ichat.module.ichatlive.utils.LiveApi;
import com.zenbevel.ichat.module.ichatlive.utils.LiveSocketManager;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.HttpUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import org.java_websocket.handshake.ServerHandshake;

/**
 * Description 处理直播模块获取网络数据的具体业务类，同时处理WebSocket相关数据传递
 */

public class TLiveModule implements TLiveContract.TLiveModuleContract, LiveSocketManager.LiveSocketListener {

    /**
     * The only receiver of relayed socket events; a later call to addTLiveModuleSocketListener
     * replaces it rather than adding a second one. It stays null until that call, and the
     * forwarding methods use it without a null check.
     */
    TLiveModuleSocketListener socketListener;
    /**
     * Created once in the constructor and kept for the life of this object; every socket method
     * here delegates to it.
     */
    private LiveSocketManager liveSocketManager;

    /**
     * Passing this lets the manager report open, message, close and error events back through the
     * LiveSocketListener methods at the end of the class.
     */
    public TLiveModule(){
        liveSocketManager = new LiveSocketManager(this);
    }

    @Override
    public void mLoginWithAudience(String audienceNo, final LiveResultCallback.LiveModuleHttpListener liveRequestDaoListenerHandler) {
        // The same map feeds both the form body and HttpUtil's header builder, so a key added here
        // changes the headers as well as the body.
        Map<String, String> params = new HashMap<>();
        params.put("usrNo", audienceNo);
        // Unlike most requests here, this one is tagged with this instance, which lets OkGo cancel
        // it by tag. isMultipart(true) makes it send a multipart body even though only text fields
        // are present.
        OkGo.<String>post(LiveApi.getInstance().getAudienceLogin())
                .params(params,false)
                .headers(HttpUtil.getHeaDers(true,params))
                .tag(this)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is copied with String.valueOf, so a null body reaches the
                        // listener as the text "null" rather than as null. The listener receives
                        // the raw text, and parsing is left to it.
                        ServiceResponse serviceResponse = new ServiceResponse();
                        serviceResponse.setAttribute(ServiceResponse.RESPONSE, String.valueOf(response.body()));
                        liveRequestDaoListenerHandler.onHTTPDaoSuccess(serviceResponse);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failure is only written to the error log. The listener passed in gets
                        // no call, so the caller cannot tell a failed request from one that is
                        // still pending.
                        errorTips(response);
                    }
                });
    }

    /**
     * Sends the viewer number, nickname and avatar URL. Like the audience login, it is tagged and
     * multipart.
     */
    @Override
    public void mRegisterToBeNewAudience(String audienceNo,String nickname,String avatarUrl,
                                         final LiveResultCallback.LiveModuleHttpListener liveRequestDaoListenerHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("usrNo",audienceNo);
        params.put("nickName",nickname);
        params.put("avatarUrl",avatarUrl);
        OkGo.<String>post(LiveApi.getInstance().getAuthSetNewAudience())
                .params(params,false)
                .headers(HttpUtil.getHeaDers(true,params))
                .tag(this)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ServiceResponse serviceResponse = new ServiceResponse();
                        serviceResponse.setAttribute(ServiceResponse.RESPONSE, String.valueOf(response.body()));
                        liveRequestDaoListenerHandler.onHTTPDaoSuccess(serviceResponse);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        errorTips(response);
                    }
                });
    }

    /**
     * Uses the same form-and-header flow, but with no tag and no multipart flag.
     */
    @Override
    public void mLoginWithHost(String hostNo, final LiveResultCallback.LiveModuleHttpListener liveRequestDaoListenerHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("usrNo",hostNo);
        OkGo.<String>post(LiveApi.getInstance().getHostLoginWith2U())
                .params(params,false)
                .headers(HttpUtil.getHeaDers(true,params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ServiceResponse serviceResponse = new ServiceResponse();
                        serviceResponse.setAttribute(ServiceResponse.RESPONSE, String.valueOf(response.body()));
                        liveRequestDaoListenerHandler.onHTTPDaoSuccess(serviceResponse);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        errorTips(response);
                    }
                });
    }

    /**
     * All four values go into both the body and the header builder, so changing any of them
     * changes the headers too.
     */
    @Override
    public void mStartHostLive(String roomNo, String hostNo, String coverImage, String desc,
                               final LiveResultCallback.LiveModuleHttpListener liveRequestDaoListenerHandler){
        Map<String, String> params = new HashMap<>();
        params.put("roomNo",roomNo);
        params.put("hostNo",hostNo);
        params.put("desc",desc);
        params.put("coverImage",coverImage);
        OkGo.<String>post(LiveApi.getInstance().getHostStartLive())
                .params(params,false)
                .headers(HttpUtil.getHeaDers(true,params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ServiceResponse serviceResponse = new ServiceResponse();
                        serviceResponse.setAttribute(ServiceResponse.RESPONSE, String.valueOf(response.body()));
                        liveRequestDaoListenerHandler.onHTTPDaoSuccess(serviceResponse);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        errorTips(response);
                    }
                });
    }

    /**
     * An access_token header is set first, read from UserSp with "" as the argument. HttpUtil's
     * headers are then added on top of it.
     */
    @Override
    public void mStopHostLive(String roomNo, final LiveResultCallback.LiveModuleHttpListener liveRequestDaoListenerHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("roomNo",roomNo);
        OkGo.<String>post(LiveApi.getInstance().getHostStopLive())
                .headers("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(""))
                .params(params,false)
                .headers(HttpUtil.getHeaDers(true,params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ServiceResponse serviceResponse = new ServiceResponse();
                        serviceResponse.setAttribute(ServiceResponse.RESPONSE, String.valueOf(response.body()));
                        liveRequestDaoListenerHandler.onHTTPDaoSuccess(serviceResponse);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        errorTips(response);
                    }
                });
    }

    /**
     * Also sends the stored access_token. It is the only request that passes false rather than
     * true to HttpUtil.getHeaDers, so its headers are built differently from every other call
     * here.
     */
    @Override
    public void mRegisterToBeHost(String usrNo, String name, String avatarUrl,
                                  final LiveResultCallback.LiveModuleHttpListener liveRequestDaoListenerHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("usrNo",usrNo);
        params.put("name",name);
        params.put("avatarUrl",avatarUrl);
        OkGo.<String>post(LiveApi.getInstance().getAuthPassHost())
                .headers("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(""))
                .params(params,false)
                .headers(HttpUtil.getHeaDers(false,params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ServiceResponse serviceResponse = new ServiceResponse();
                        serviceResponse.setAttribute(ServiceResponse.RESPONSE, String.valueOf(response.body()));
                        liveRequestDaoListenerHandler.onHTTPDaoSuccess(serviceResponse);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        errorTips(response);
                    }
                });
    }

    /**
     * currentStart and numPerPage are sent as pageIndex and pageSize with no conversion or range
     * check. For example, ("1", "20") posts pageIndex=1 and pageSize=20.
     */
    @Override
    public void mLoadRoomByPage(String currentStart, String numPerPage,
                                final LiveResultCallback.LiveModuleHttpListener liveRequestDaoListenerHandler) {

        Map<String, String> params = new HashMap<>();
        params.put("pageIndex",currentStart);
        params.put("pageSize",numPerPage);

        OkGo.<String>post(LiveApi.getInstance().getRoomByPage())
                .params(params,false)
                .headers(HttpUtil.getHeaDers(true,params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ServiceResponse serviceResponse = new ServiceResponse();
                        serviceResponse.setAttribute(ServiceResponse.RESPONSE, String.valueOf(response.body()));
                        liveRequestDaoListenerHandler.onHTTPDaoSuccess(serviceResponse);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        errorTips(response);
                    }
                });
    }

    /**
     * Uses the same paging keys as mLoadRoomByPage, plus the viewer number under audienceNo, and
     * is sent as multipart.
     */
    @Override
    public void mLoadFollowingByPage(String currentStart, String numPerPage, String audienceNo,
                                     final LiveResultCallback.LiveModuleHttpListener liveRequestDaoListenerHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex",currentStart);
        params.put("pageSize",numPerPage);
        params.put("audienceNo",audienceNo);

        OkGo.<String>post(LiveApi.getInstance().getFollowingByPage())
                .isMultipart(true)
                .params(params,false)
                .headers(HttpUtil.getHeaDers(true,params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ServiceResponse serviceResponse = new ServiceResponse();
                        serviceResponse.setAttribute(ServiceResponse.RESPONSE, String.valueOf(response.body()));
                        liveRequestDaoListenerHandler.onHTTPDaoSuccess(serviceResponse);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        errorTips(response);
                    }
                });
    }

    /**
     * type is passed through as an opaque string; all three values also go to the header builder
     * through the map.
     */
    @Override
    public void mLoadRoomDetail(String roomNo,String usrNo,String type,
                                final LiveResultCallback.LiveModuleHttpListener liveRequestDaoListenerHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("roomNo",roomNo);
        params.put("usrNo",usrNo);
        params.put("type",type);
        // The three values are added individually and then the map is added again. With the true
        // flag, the map's entries replace the keys already set rather than being appended.
        OkGo.<String>post(LiveApi.getInstance().getRoomDetail())
                .params("roomNo",roomNo)
                .params("usrNo",usrNo)
                .params("type",type)
                .params(params,true)
                .headers(HttpUtil.getHeaDers(true,params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ServiceResponse serviceResponse = new ServiceResponse();
                        serviceResponse.setAttribute(ServiceResponse.RESPONSE, String.valueOf(response.body()));
                        liveRequestDaoListenerHandler.onHTTPDaoSuccess(serviceResponse);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        errorTips(response);
                    }
                });
    }

    /**
     * Pages with the same pageIndex/pageSize keys as the room list, and the values are again sent
     * unchanged.
     */
    @Override
    public void mLoadReplayRecommendList(String pageIndex, String pageSize, final LiveResultCallback.LiveModuleHttpListener liveRequestDaoListenerHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex",pageIndex);
        params.put("pageSize",pageSize);

        OkGo.<String>post(LiveApi.getInstance().getReplayRecommendList())
                .params(params,false)
                .headers(HttpUtil.getHeaDers(true,params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ServiceResponse serviceResponse = new ServiceResponse();
                        serviceResponse.setAttribute(ServiceResponse.RESPONSE, String.valueOf(response.body()));
                        liveRequestDaoListenerHandler.onHTTPDaoSuccess(serviceResponse);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        errorTips(response);
                    }
                });
    }

    /**
     * The only request with an empty body: nothing is put into params, and null is handed to the
     * header builder in place of a map.
     */
    @Override
    public void mLoadReplayAllList(final LiveResultCallback.LiveModuleHttpListener liveRequestDaoListenerHandler) {
        OkGo.<String>post(LiveApi.getInstance().getReplayAllList())
                .headers(HttpUtil.getHeaDers(true,null))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ServiceResponse serviceResponse = new ServiceResponse();
                        serviceResponse.setAttribute(ServiceResponse.RESPONSE, String.valueOf(response.body()));
                        liveRequestDaoListenerHandler.onHTTPDaoSuccess(serviceResponse);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        errorTips(response);
                    }
                });
    }

    /**
     * The userNo argument is sent under the key usrNo, matching the other requests that identify a
     * user.
     */
    @Override
    public void mLoadHostDetail(String hostNo, String userNo,
                                final LiveResultCallback.LiveModuleHttpListener liveRequestDaoListenerHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("hostNo",hostNo);
        params.put("usrNo",userNo);

        OkGo.<String>post(LiveApi.getInstance().getHostDetail())
                .params(params,false)
                .headers(HttpUtil.getHeaDers(true,params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ServiceResponse serviceResponse = new ServiceResponse();
                        serviceResponse.setAttribute(ServiceResponse.RESPONSE, String.valueOf(response.body()));
                        liveRequestDaoListenerHandler.onHTTPDaoSuccess(serviceResponse);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        errorTips(response);
                    }
                });
    }


    /**
     * Hands the text straight to the socket manager, with no queuing, encoding or state check in
     * this class.
     */
    public void mSendWebSocketMessage(String message) {
        liveSocketManager.sendMessage(message);
    }

    /**
     * Shared failure handler for every request. It logs the error body together with the runtime
     * class and neither rethrows nor notifies anyone.
     */
    private void errorTips(Response<String> response) {
        IChatLiveUtils.printLogE(response.body(), this.getClass());
    }

    /**
     * The presenter-facing form of the socket events. Its four methods match LiveSocketListener's
     * one to one, so each event is relayed without any translation.
     */
    public interface TLiveModuleSocketListener {
        void mSocketOpen(ServerHandshake handShakeData);

        void mSocketMessage(String message);

        void mSocketClose(int code, String reason, boolean remote);

        void mSocketException(Exception ex);
    }

    /**
     * Call this before mConnectWebSocket; an event arriving while no listener is set would throw a
     * NullPointerException inside the forwarding methods.
     */
    public void addTLiveModuleSocketListener(TLiveModuleSocketListener socketListener) {
        this.socketListener = socketListener;
    }

    /*implements LiveSocketManager.LiveSocketListener*/

    @Override
    public void onLiveSocketOpen(ServerHandshake handShakeData) {
        // Relayed unchanged on the thread the socket manager calls back on, with no thread switch
        // here.
        socketListener.mSocketOpen(handShakeData);
    }

    @Override
    public void onLiveSocketMessage(String message) {
        // The raw message text is passed on with no parsing or filtering.
        socketListener.mSocketMessage(message);
    }

    @Override
    public void onLiveSocketClose(int code, String reason, boolean remote) {
        // The close code, reason and remote flag are relayed exactly as the socket layer reports
        // them.
        socketListener.mSocketClose(code, reason, remote);
    }

    @Override
    public void onLiveSocketException(Exception ex) {
        // The exception is handed on as it is, without being logged or rethrown here.
        socketListener.mSocketException(ex);
    }

    /**
     * Opens the connection for a room and user; its events come back through the onLiveSocket
     * methods above.
     */
    public void mConnectWebSocket(String roomNo, String userNo) {
        liveSocketManager.connectWebSocket(roomNo, userNo);
    }

    /**
     * Delegates a single ping for the given room and user. No timer exists in this class, so the
     * caller decides how often to send it.
     */
    public void mSendPing(String roomNo,String userNo) {
        liveSocketManager.sendPing(roomNo,userNo);
    }

    /**
     * Releases the manager built in the constructor. The field is neither cleared nor recreated,
     * so later socket calls still go to that released manager.
     */
    public void mReleaseSocketManager() {
        liveSocketManager.release();
    }
}
