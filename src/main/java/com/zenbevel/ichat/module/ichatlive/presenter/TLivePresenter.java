/*
 * Sits between screens and the live module: each presenter method forwards its arguments to the
 * matching module call. The success callback parses the JSON response text with Gson into a bean
 * and checks its return code. It then either stores the bean back into the same ServiceResponse
 * under the bean's class name and calls onSuccess, or calls onError. The two login methods chain a
 * second registration request when the login answer carries return code "-2". WebSocket calls go
 * straight to the module, and the socket events the module reports back pass through this object
 * to the single listener set by addTLivePresenterSocketListener.
 */
package com.zenbevel.ichat.module.ichatlive.presenter;

import com.zenbevel.ichat.module.ichatlive.beans.Audience;
import com.zenbevel.ichat.module.ichatlive.beans.CreateAudience;
import com.zenbevel.ichat.module.ichatlive.beans.FocusLive;
import com.zenbevel.ichat.module.ichatlive.beans.HostDetail;
import com.zenbevel.ichat.module.ichatlive.beans.HostLiveLogin;
import com.zenbevel.ichat.module.ichatlive.beans.HotLiveStop;
import com.zenbevel.ichat.module.ichatlive.beans.LiveHost;
import com.zenbevel.ichat.module.ichatlive.beans.LiveLogin;
import com.zenbevel.ichat.module.ichatlive.beans.LiveRoomDetails;
import com.zenbevel.ichat.module.ichatlive.beans.OpenLiveStart;
import com.zenbevel.ichat.module.ichatlive.beans.ReplayHost;
import com.zenbevel.ichat.module.ichatlive.beans.ReplayRecommend;
import com.zenbevel.ichat.module.ichatlive.content.ServiceResponse;
import com.zenbevel.ichat.module.ichatlive.module.TLiveModule;
import com.google.gson.Gson;

import org.java_websocket.handshake.ServerHandshake;

/**
 * Also acts as the module's socket listener, so chat events can be relayed upward through the
 * methods at the end of the class.
 */
public class TLivePresenter implements TLiveContract.TLivePresenterContract, TLiveModule.TLiveModuleSocketListener {

    /**
     * Each presenter builds and owns its own module instance, and the constructor registers this
     * presenter as its socket listener before pConnectWebSocket can open any connection.
     */
    private TLiveModule liveModule;
    public TLivePresenter(){
        liveModule = new TLiveModule();
        liveModule.addTLiveModuleSocketListener(this);
    }

    /**
     * Logs an audience user in by number; the nickname and avatar are used only if the login
     * answer asks for registration. Both success paths put an Audience bean under
     * Audience.class.getName(), so callers can read that key without knowing which path ran.
     */
    @Override
    public void pLoginWithAudience(final String usrNo, final String nickName, final String avatarUrl, final LiveResultCallback.LivePresenterHttpListener serviceListenerHandler) {
        liveModule.mLoginWithAudience(usrNo, new LiveResultCallback.LiveModuleHttpListener() {
            @Override
            public void onHTTPDaoSuccess(ServiceResponse serviceResponse) {
                LiveLogin liveLogin = new Gson().fromJson(serviceResponse.getStringAttribute(ServiceResponse.RESPONSE), LiveLogin.class);
                // Return code "-2" starts a registration request with the user's details, and the
                // result of that request, not the login, decides between onSuccess and onError.
                if ("-2".equals(liveLogin.getReturnCode())) {
                    liveModule.mRegisterToBeNewAudience(usrNo, nickName, avatarUrl, new LiveResultCallback.LiveModuleHttpListener() {
                        @Override
                        public void onHTTPDaoSuccess(ServiceResponse serviceResponse) {
                            CreateAudience createAudience = new Gson().fromJson(serviceResponse.getStringAttribute(ServiceResponse.RESPONSE), CreateAudience.class);
                            // Registration counts as successful only when the code is "0" and a
                            // data block is present; if either check fails, the result is onError.
                            if ("0".equals(createAudience.getReturnCode())) {
                                CreateAudience.DataSsonBill dataSsonBill = createAudience.getData();
                                if (dataSsonBill != null) {
                                    Audience audience = new Audience();
                                    audience.setAudienceNo(dataSsonBill.getAudienceNo());
                                    audience.setNickName(dataSsonBill.getNickName());
                                    audience.setUsrNo(dataSsonBill.getUsrNo());
                                    // On this path the registration bean is stored under
                                    // CreateAudience's class name, so no LiveLogin entry is
                                    // present.
                                    serviceResponse.setAttribute(CreateAudience.class.getName(), createAudience);
                                    serviceResponse.setAttribute(Audience.class.getName(), audience);
                                    serviceListenerHandler.onSuccess(serviceResponse);
                                } else {
                                    serviceListenerHandler.onError();
                                }
                            } else {
                                serviceListenerHandler.onError();
                            }
                        }
                    });
                } else if ("0".equals(liveLogin.getReturnCode())) {
                    // The Audience bean is built from the nested audience info in the login
                    // answer; a missing info block is reported as an error rather than as an empty
                    // audience.
                    LiveLogin.DataSsonBill.AudienceInfoSsonBill audienceInfoSsonBill = liveLogin.getData().getAudienceInfo();
                    if (audienceInfoSsonBill != null) {
                        Audience audience = new Audience();
                        audience.setAudienceNo(audienceInfoSsonBill.getAudienceNo());
                        audience.setNickName(audienceInfoSsonBill.getNickName());
                        audience.setUsrNo(audienceInfoSsonBill.getUsrNo());
                        serviceResponse.setAttribute(LiveLogin.class.getName(), liveLogin);
                        serviceResponse.setAttribute(Audience.class.getName(), audience);
                        serviceListenerHandler.onSuccess(serviceResponse);
                    } else {
                        serviceListenerHandler.onError();
                    }
                } else {
                    // Any other return code ends in onError; because the module listener has no
                    // failure method, onError here only reflects a parsed answer that was not
                    // accepted.
                    serviceListenerHandler.onError();
                }
            }
        });
    }

    /**
     * Host login mirrors the audience flow, but a "-2" answer triggers host registration, and the
     * registration reply is parsed as the same HostLiveLogin type, so callers find the result
     * under one key whichever path ran.
     */
    @Override
    public void pLoginWithHost(final String usrNo, final String name, final String avatarUrl, final LiveResultCallback.LivePresenterHttpListener serviceListenerHandler) {
        liveModule.mLoginWithHost(usrNo, new LiveResultCallback.LiveModuleHttpListener() {
            @Override
            public void onHTTPDaoSuccess(ServiceResponse serviceResponse) {
                HostLiveLogin hostLiveLogin = new Gson().fromJson(serviceResponse.getStringAttribute(ServiceResponse.RESPONSE), HostLiveLogin.class);
                String returnCode = hostLiveLogin.getReturnCode();
                if ("0".equals(returnCode)) {
                    serviceResponse.setAttribute(HostLiveLogin.class.getName(), hostLiveLogin);
                    serviceListenerHandler.onSuccess(serviceResponse);
                } else if ("-2".equals(returnCode)){
                    liveModule.mRegisterToBeHost(usrNo, name, avatarUrl, new LiveResultCallback.LiveModuleHttpListener() {
                        @Override
                        public void onHTTPDaoSuccess(ServiceResponse serviceResponse) {
                            // This inner hostLiveLogin shadows the outer one, so the stored bean
                            // is the registration answer, not the first login answer.
                            HostLiveLogin hostLiveLogin = new Gson().fromJson(serviceResponse.getStringAttribute(ServiceResponse.RESPONSE), HostLiveLogin.class);
                            String returnCode = hostLiveLogin.getReturnCode();
                            if ("0".equals(returnCode)) {
                                serviceResponse.setAttribute(HostLiveLogin.class.getName(), hostLiveLogin);
                                serviceListenerHandler.onSuccess(serviceResponse);
                            } else {
                                serviceListenerHandler.onError();
                            }
                        }
                    });
                } else {
                    // Codes other than "0" and "-2" are reported as errors, with no retry.
                    serviceListenerHandler.onError();
                }
            }
        });
    }

    /**
     * Opens a live room for a host; the OpenLiveStart bean stored on success is the caller's only
     * access to the server's answer.
     */
    @Override
    public void pStartHostLive(String roomName, String hostNo, String liveRoomCover, String liveRoomDes, final LiveResultCallback.LivePresenterHttpListener serviceListenerHandler) {
        liveModule.mStartHostLive(roomName, hostNo, liveRoomCover, liveRoomDes, new LiveResultCallback.LiveModuleHttpListener() {
            @Override
            public void onHTTPDaoSuccess(ServiceResponse serviceResponse) {
                String response = (String) serviceResponse.getAttribute(ServiceResponse.RESPONSE);
                OpenLiveStart openLiveStart = new Gson().fromJson(response, OpenLiveStart.class);
                if ("0".equals(openLiveStart.getReturnCode())) {
                    serviceResponse.setAttribute(OpenLiveStart.class.getName(), openLiveStart);
                    serviceListenerHandler.onSuccess(serviceResponse);
                } else {
                    serviceListenerHandler.onError();
                }
            }
        });
    }

    /**
     * Ends a host's live room by its room number; a "0" code stores the HotLiveStop bean under its
     * class name before onSuccess is called.
     */
    @Override
    public void pStopHostLive(String liveRoomNo, final LiveResultCallback.LivePresenterHttpListener serviceListenerHandler) {
        liveModule.mStopHostLive(liveRoomNo, new LiveResultCallback.LiveModuleHttpListener() {
            @Override
            public void onHTTPDaoSuccess(ServiceResponse response) {
                String responseStr = (String) response.getAttribute(ServiceResponse.RESPONSE);
                HotLiveStop stop = new Gson().fromJson(responseStr, HotLiveStop.class);
                if ("0".equals(stop.getReturnCode())) {
                    response.setAttribute(HotLiveStop.class.getName(), stop);
                    serviceListenerHandler.onSuccess(response);
                } else {
                    serviceListenerHandler.onError();
                }
            }
        });
    }

    /**
     * Loads one page of live rooms; on success the parsed bean is stored under
     * LiveHost.class.getName().
     */
    @Override
    public void pLoadRoomPage(String currentStart, String currentNum, final LiveResultCallback.LivePresenterHttpListener serviceListenerHandler) {
        liveModule.mLoadRoomByPage(currentStart, currentNum, new LiveResultCallback.LiveModuleHttpListener() {
            @Override
            public void onHTTPDaoSuccess(ServiceResponse serviceResponse) {
                LiveHost liveHost = new Gson().fromJson(serviceResponse.getStringAttribute(ServiceResponse.RESPONSE), LiveHost.class);
                if ("0".equals(liveHost.getReturnCode())) {
                    serviceResponse.setAttribute(LiveHost.class.getName(), liveHost);
                    serviceListenerHandler.onSuccess(serviceResponse);
                } else {
                    serviceListenerHandler.onError();
                }
            }
        });
    }

    /**
     * Uses the same paging pattern as pLoadRoomPage, with the audience number passed through as
     * well, and stores the result as a FocusLive bean.
     */
    @Override
    public void pLoadFollowPage(String currentStart, String currentNum, String audienceNo, final LiveResultCallback.LivePresenterHttpListener serviceListenerHandler) {
        liveModule.mLoadFollowingByPage(currentStart, currentNum, audienceNo, new LiveResultCallback.LiveModuleHttpListener() {
            @Override
            public void onHTTPDaoSuccess(ServiceResponse serviceResponse) {
                FocusLive focusLive = new Gson().fromJson(serviceResponse.getStringAttribute(ServiceResponse.RESPONSE), FocusLive.class);
                if ("0".equals(focusLive.getReturnCode())) {
                    serviceResponse.setAttribute(FocusLive.class.getName(), focusLive);
                    serviceListenerHandler.onSuccess(serviceResponse);
                } else {
                    serviceListenerHandler.onError();
                }
            }
        });
    }

    /**
     * Loads one room's detail for a user; the type string is forwarded unchanged and is not
     * interpreted here.
     */
    @Override
    public void pLoadRoomDetail(String roomNo, String usrNo, String type, final LiveResultCallback.LivePresenterHttpListener serviceListenerHandler) {
        liveModule.mLoadRoomDetail(roomNo, usrNo, type, new LiveResultCallback.LiveModuleHttpListener() {
            @Override
            public void onHTTPDaoSuccess(ServiceResponse serviceResponse) {
                LiveRoomDetails details = new Gson().fromJson(serviceResponse.getStringAttribute(ServiceResponse.RESPONSE), LiveRoomDetails.class);
                if ("0".equals(details.getReturnCode())) {
                    serviceResponse.setAttribute(LiveRoomDetails.class.getName(), details);
                    serviceListenerHandler.onSuccess(serviceResponse);
                } else {
                    serviceListenerHandler.onError();
                }
            }
        });
    }

    /**
     * Loads the recommended replay list for the given page index and size, and stores it as a
     * ReplayRecommend bean when the code is "0".
     */
    @Override
    public void pLoadReplayRecommendList(String pageIndex, String pageSize, final LiveResultCallback.LivePresenterHttpListener serviceListenerHandler) {
        liveModule.mLoadReplayRecommendList(pageIndex, pageSize, new LiveResultCallback.LiveModuleHttpListener() {
            @Override
            public void onHTTPDaoSuccess(ServiceResponse serviceResponse) {
                ReplayRecommend replayRecommend = new Gson().fromJson(serviceResponse.getStringAttribute(ServiceResponse.RESPONSE), ReplayRecommend.class);
                if ("0".equals(replayRecommend.getReturnCode())) {
                    serviceResponse.setAttribute(ReplayRecommend.class.getName(), replayRecommend);
                    serviceListenerHandler.onSuccess(serviceResponse);
                } else {
                    serviceListenerHandler.onError();
                }
            }
        });
    }

    /**
     * The request carries no paging arguments, and its answer is stored as a ReplayHost bean.
     */
    @Override
    public void pLoadReplayAllList(final LiveResultCallback.LivePresenterHttpListener serviceListenerHandler) {
        liveModule.mLoadReplayAllList(new LiveResultCallback.LiveModuleHttpListener() {
            @Override
            public void onHTTPDaoSuccess(ServiceResponse serviceResponse) {
                ReplayHost replayHost = new Gson().fromJson(serviceResponse.getStringAttribute(ServiceResponse.RESPONSE), ReplayHost.class);
                if ("0".equals(replayHost.getReturnCode())) {
                    serviceResponse.setAttribute(ReplayHost.class.getName(), replayHost);
                    serviceListenerHandler.onSuccess(serviceResponse);
                } else {
                    serviceListenerHandler.onError();
                }
            }
        });
    }

    /**
     * Loads detail for the given host and user numbers, and stores it as a HostDetail bean on
     * success.
     */
    @Override
    public void pLoadHostDetail(String hostNo, String usrNo, final LiveResultCallback.LivePresenterHttpListener serviceListenerHandler) {
        liveModule.mLoadHostDetail(hostNo, usrNo, new LiveResultCallback.LiveModuleHttpListener() {
            @Override
            public void onHTTPDaoSuccess(ServiceResponse serviceResponse) {
                HostDetail hostDetail = new Gson().fromJson(serviceResponse.getStringAttribute(ServiceResponse.RESPONSE), HostDetail.class);
                if ("0".equals(hostDetail.getReturnCode())) {
                    serviceResponse.setAttribute(HostDetail.class.getName(), hostDetail);
                    serviceListenerHandler.onSuccess(serviceResponse);
                } else {
                    serviceListenerHandler.onError();
                }
            }
        });
    }
    /*****************************************************************************************
     * <p>WebSocket聊天处理</p>
     ****************************************************************************************/

    public void pConnectWebSocket(String roomNo, String userNo) {
        // Socket calls go straight to the module; events from the connection arrive through the
        // mSocket methods below, not as return values.
        liveModule.mConnectWebSocket(roomNo, userNo);
    }

    public void pSendWebSocketMessage(String msg) {
        // The message is handed to the module unchanged, so any formatting is the caller's job.
        liveModule.mSendWebSocketMessage(msg);
    }

    public void pReleaseSocketManager(){
        // Only the socket side is released here; the liveModule field is kept.
        liveModule.mReleaseSocketManager();
    }
    /**
     * Holds a single listener: addTLivePresenterSocketListener replaces any earlier one rather
     * than adding to a list, and it should be set before socket events arrive because each
     * forwarding method calls it directly.
     */
    TLivePresenterSocketListener socketListener;
    public void addTLivePresenterSocketListener(TLivePresenterSocketListener socketListener){
        this.socketListener = socketListener;
    }

    /**
     * Each of these four module callbacks hands its arguments unchanged to the matching p-prefixed
     * method of the registered listener.
     */
    @Override
    public void mSocketOpen(ServerHandshake serverHandshake) {
        socketListener.pSocketOpen(serverHandshake);
    }

    @Override
    public void mSocketMessage(String msg) {
        socketListener.pSocketMessage(msg);
    }

    @Override
    public void mSocketClose(int code, String reason, boolean remote) {
        // The close code, reason and remote flag are passed through as the Java-WebSocket library
        // reports them, where remote tells whether the other side closed the connection.
        socketListener.pSocketClose(code, reason, remote);
    }

    @Override
    public void mSocketException(Exception e) {
        socketListener.pSocketException(e);
    }
    /**
     * Screens implement this to receive chat socket events; the ServerHandshake type comes from
     * the Java-WebSocket library, so implementers depend on that library too.
     */
    public interface TLivePresenterSocketListener {
        void pSocketOpen(ServerHandshake serverHandshake);
        void pSocketMessage(String msg);
        void pSocketClose(int code, String reason, boolean remote) ;
        void pSocketException(Exception e);
    }
}
