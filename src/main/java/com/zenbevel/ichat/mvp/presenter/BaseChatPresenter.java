/*
 * Drives a one-to-one chat screen by taking request parameters or a ChatMessage from the attached
 * view and turning them into work. Each method either runs an HTTP call through HttpUtils or
 * HttpModel, or hands the work to a BaseChatModel bound to the current Friend, and then reports
 * the outcome back through a matching view method. Responses can arrive after the view has been
 * detached, so most callbacks check isAttach() or getAttachView() before touching it. The context
 * and friend are read once in the constructor and shared by every later call. Outgoing messages
 * are reported through viewMessageSendState as "sending" or "failed" as the model answers.
 */
package com.zenbevel.ichat.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.PublicMenu;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.redpacket.RedPacket;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.mvp.listener.IDealCallback;
import com.zenbevel.ichat.mvp.listener.IDownloadCallback;
import com.zenbevel.ichat.mvp.model.BaseChatModel;
import com.zenbevel.ichat.mvp.model.HttpModel;
import com.zenbevel.ichat.mvp.view.BaseChatContract;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.im.moss.TCPClient;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BaseChatPresenter extends BasePresenterImpl<BaseChatContract.IChatView> implements BaseChatContract.IChatPresenter {

    private Context context;

    private Friend friend;

    private BaseChatModel baseChatModel;

    /**
     * attachView must run first, because the friend is read through getAttachView(); the model is
     * built once with that context and friend, so later calls keep using the same friend.
     */
    public BaseChatPresenter(BaseChatContract.IChatView iMapView) {
        attachView(iMapView);
        context = iMapView.getCurrentContext();
        friend = getAttachView().getTargetFriend();
        baseChatModel = new BaseChatModel(context, friend);
    }

    @Override
    public void getNetSingleList(Map<String, String> params) {
        if (!isAttach()) return;
        // The reply is parsed by IChatListCallBack into an ArrayResult of ChatMessage, and that
        // result is handed to the view without changes.
        HttpUtils.getA()
                .url(MyApplication.getInstance().getConfig().GET_CHAT_MSG_NET)
                .params(params)
                .build()
                .execute(new IChatListCallBack<ChatMessage>(ChatMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<ChatMessage> result) {
                        // The view can be detached while the request is in flight, so the check is
                        // repeated here rather than relying on the one made before sending.
                        if (getAttachView() != null)
                            getAttachView().getSuccessNetSingleList(result);

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (getAttachView() != null)
                            getAttachView().getFailedNetSingleList(e);
                    }
                });
    }

    @Override
    public void sendRed(Map<String, String> params, final String[] info) {

        // The empty braces make an anonymous subclass, which keeps the type argument in the
        // class's generic superclass where reflection can read it; the same pattern is used for
        // every HttpModel below.
        new HttpModel<RedPacket>() {
        }
                .setParams(params)
                .url(MyApplication.getInstance().getConfig().REDPACKET_SEND)
                .getObjectHttp(new IDealCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // The info array is not sent; it is passed back untouched with the server
                        // result so the view receives both together.
                        if (isAttach()) getAttachView().viewSendRed(obj, info);
                    }

                    @Override
                    public void onFailed(Object obj) {

                    }

                    @Override
                    public void onError(String error) {
                        if (!isAttach()) return;
                        getAttachView().logErrorInfo(error);
                    }
                });

    }

    @Override
    public void addCourse(Map<String, String> params) {
        if (!isAttach()) return;
        // The dialog opened here is closed on both the success and the error path below.
        getAttachView().showProgressDialogWithCancel();

        new HttpModel<Void>() {
        }
                .setParams(params)
                .url(MyApplication.getInstance().getConfig().USER_ADD_COURSE)
                .getObjectHttp(new IDealCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (!isAttach()) return;
                        getAttachView().dismissDialog();
                        getAttachView().showToast("课件创建成功");
                    }

                    @Override
                    public void onFailed(Object obj) {

                    }

                    @Override
                    public void onError(String error) {
                        if (!isAttach()) return;
                        getAttachView().dismissDialog();
                        getAttachView().logErrorInfo(error);
                        ToastUtil.showErrorNet(context);
                    }
                });

    }

    @Override
    public void onMessageBack(Map<String, String> params, final ChatMessage msg) {

        // The view receives its progress dialog dismissal here; the dialog is not opened by this
        // method.
        new HttpModel<Void>() {
        }
                .setParams(params)
                .url(MyApplication.getInstance().getConfig().USER_DEL_CHATMESSAGE)
                .getObjectHttp(new IDealCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (!isAttach()) return;
                        getAttachView().dismissDialog();
                        ObjectResult o = (ObjectResult) obj;
                        // The call can succeed at the HTTP level and still be refused: for
                        // example, a result code of 0 shows the localized failure toast, and only
                        // a code of exactly 1 tells the view to drop msg through viewMessageBack.
                        if (o.getResultCode() != 1) {
                            ToastUtil.showToast(context, InternationalizationHelper.getString("A02_04_L029"));
                        } else {
                            getAttachView().viewMessageBack(msg);
                        }
                    }

                    @Override
                    public void onFailed(Object obj) {

                    }

                    @Override
                    public void onError(String error) {
                        if (!isAttach()) return;
                        getAttachView().dismissDialog();
                        getAttachView().logErrorInfo(error);
                        // A transport error shows the same localized text as a refused result
                        // code, so the user sees one message for both cases.
                        getAttachView().showToast(InternationalizationHelper.getString("A02_04_L029"));
                    }
                });

    }

    @Override
    public void translateText(Map<String, String> params, int translationType, String curLangType) {

        new HttpModel<String>() {
        }
                .setParams(params)
                .url(MyApplication.getInstance().getConfig().SPEECH_TEXT_TRANSLATION_URL)
                .getObjectHttp(new IDealCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // translationType and curLangType are not part of the request; they are
                        // handed back unchanged with the result so the view gets them with the
                        // translated text.
                        if (isAttach())
                            getAttachView().viewTranslateText(obj, translationType, curLangType);
                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onFailed(Object obj) {

                    }
                });

    }

    @Override
    public void updatePic(Map<String, String> params) {
        if (!isAttach()) return;
        getAttachView().showProgressDialogWithCancel();
        new HttpModel<BusinessCard>() {
        }
                .setParams(params)
                .url(MyApplication.getInstance().getConfig().CARD_RECOGNIZE)
                .getObjectHttp(new IDealCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (!isAttach()) return;
                        getAttachView().dismissDialog();
                        // The server reply is passed on as an Object; the view is left to cast it.
                        getAttachView().viewUpdatePic(obj);
                    }

                    @Override
                    public void onFailed(Object obj) {

                    }

                    @Override
                    public void onError(String error) {
                        if (!isAttach()) return;
                        getAttachView().dismissDialog();
                        getAttachView().showToast(InternationalizationHelper.getString("A02_04_L126"));
                    }
                });

    }

    @Override
    public void sendCardData(Map<String, String> params, final BusinessCard businessCard) {
        if (isAttach()) getAttachView().showProgressDialogWithCancel();
        // The type argument is Void, so the server reply carries nothing used here and the view
        // gets the businessCard supplied by the caller.
        new HttpModel<Void>() {
        }
                .setParams(params)
                .url(MyApplication.getInstance().getConfig().CARD_CREATE)
                .getObjectHttp(new IDealCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (!isAttach()) return;
                        // The order is fixed: dismiss the dialog, show the success toast, then let
                        // the view act on the card.
                        getAttachView().dismissDialog();
                        getAttachView().showToast(InternationalizationHelper.getString("A01_05_L011"));
                        getAttachView().viewSendCardData(businessCard);
                    }

                    @Override
                    public void onFailed(Object obj) {

                    }

                    @Override
                    public void onError(String error) {
                        if (isAttach()) {
                            getAttachView().dismissDialog();
                            ToastUtil.showErrorNet(context);
                        }
                    }
                });
    }

    @Override
    public void initSpecialMenu(Map<String, String> params) {
        new HttpModel<PublicMenu>() {
        }
                .setParams(params)
                .url(MyApplication.getInstance().getConfig().USER_GET_PUBLIC_MENU)
                .getListHttp(new IDealCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (!isAttach()) return;
                        getAttachView().viewInitSpecialMenu(obj);
                    }

                    @Override
                    public void onFailed(Object obj) {

                    }

                    @Override
                    public void onError(String error) {
                        if (!isAttach()) return;
                        getAttachView().logErrorInfo(error);
                        ToastUtil.showErrorNet(context);
                    }
                });

    }

    @Override
    public void initFriendState(Map<String, String> params) {
        new HttpModel<User>() {
        }
                .setParams(params)
                .url(MyApplication.getInstance().getConfig().USER_GET_URL)
                .getObjectHttp(new IDealCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (!isAttach()) return;
                        getAttachView().viewInitFriendState(obj);
                    }

                    @Override
                    public void onFailed(Object obj) {

                    }

                    @Override
                    public void onError(String error) {
                        // Unlike most error paths here, nothing is logged through the view; only
                        // the generic network toast is shown.
                        if (!isAttach()) return;
                        ToastUtil.showErrorNet(context);
                    }
                });

    }

    @Override
    public void pUpdateMyBalance() {

    }

    @Override
    public void onSaveContent(String msg, List<ChatMessage> mSelectList) {
        if (!isAttach()) return;
        // Runs synchronously in the model; there is no callback and nothing is reported back to
        // the view.
        baseChatModel.onSaveContent(msg, mSelectList);
    }

    @Override
    public void shareToCircle(ChatMessage mMessage) {
        baseChatModel.shareToMyCircle(mMessage, new IDealCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (isAttach()) getAttachView().viewShareToCircle();
            }

            @Override
            public void onFailed(Object obj) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void saveMessageFromServer(List<ChatMessage> dataList) {
        baseChatModel.saveMessageFromServer(dataList, new IDealCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The view gets the same dataList that was passed in, not the object the model
                // returns.
                if (isAttach()) getAttachView().viewSaveMessageFromServer(dataList);
            }

            @Override
            public void onFailed(Object obj) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void translateVoice(Map<String, String> params, final String filePath, final int translationType, final String curLangType) {
        baseChatModel.translateVoice(params, filePath, new IDealCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The result is cast to String, so the model must deliver the text as a String or
                // this line throws ClassCastException.
                if (isAttach()) getAttachView().viewTranslateVoice((String) obj, translationType, curLangType);
            }

            @Override
            public void onFailed(Object obj) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void downloadFile(final Map<String, Object> config, final int translationType, final String curLangType) {
        // The url is taken from the config map, and the whole map is also passed to downloadFile.
        String url = (String) config.get("url");
        new HttpModel<Void>() {
        }
                .url(url)
                .downloadFile(config, new IDownloadCallback() {
                    @Override
                    public void onFinish(final Map<String, Object> jsonObject) {
                        // A Handler created without a Looper binds to the looper of the thread
                        // running onFinish, so the view update is queued on that thread's message
                        // queue instead of running inline.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAttach()) getAttachView().viewDownloadFile(jsonObject, translationType, curLangType);
                            }
                        });
                    }
                });
    }

    @Override
    public boolean pIsInBlackList(ChatMessage mMessage) {
        // Answered directly by the model with no network call, so the result is available
        // immediately.
        return baseChatModel.mIsInBlackList(mMessage);
    }

    @Override
    public void pUpdateMessageState(ChatMessage chatMessage) {
        baseChatModel.updateSendMessageState(chatMessage);
    }

    @Override
    public void sendCompressImageMessage(TCPClient service, final ChatMessage targetImageMessage) {
        // The sender fields, a state of 0 and the first "sending" notice are set only while a view
        // is attached; the send below runs either way.
        if (isAttach()) {
            targetImageMessage.setFromUserId(MyApplication.getInstance().getLoginUserId());
            targetImageMessage.setFrom(MyApplication.getInstance().getLoginUserId());
            targetImageMessage.setToUserId(targetImageMessage.getToUserId());
            targetImageMessage.setTo(targetImageMessage.getToUserId());
            targetImageMessage.setMessageState(0);
            getAttachView().viewMessageSendState("sending", targetImageMessage);
        }
        // Messages whose type is 5 go to mSendImageMessage as they are; every other type is first
        // passed through compressImage. Both paths report the ChatMessage returned by the model.
        if (5 == targetImageMessage.getType()) {
            baseChatModel.mSendImageMessage(service, targetImageMessage, new IDealCallback() {
                @Override
                public void onSuccess(Object obj) {
                    ChatMessage chatMessage = (ChatMessage) obj;
                    // The model's success still maps to "sending" here; the view receives the
                    // message object returned by the model, which may differ from
                    // targetImageMessage.
                    if (isAttach()) getAttachView().viewMessageSendState("sending", chatMessage);
                }

                @Override
                public void onFailed(Object obj) {
                    ChatMessage chatMessage = (ChatMessage) obj;
                    if (isAttach()) getAttachView().viewMessageSendState("failed", chatMessage);
                }

                @Override
                public void onError(String error) {

                }
            });
        } else {
            baseChatModel.compressImage(service, targetImageMessage, new IDealCallback() {
                @Override
                public void onSuccess(Object obj) {
                    ChatMessage chatMessage = (ChatMessage) obj;
                    if (isAttach()) getAttachView().viewMessageSendState("sending", chatMessage);
                }

                @Override
                public void onFailed(Object obj) {
                    ChatMessage chatMessage = (ChatMessage) obj;
                    if (isAttach()) getAttachView().viewMessageSendState("failed", chatMessage);
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    @Override
    public void pSendMessageVideo(TCPClient service, final ChatMessage chatMessage) {
        // The same preparation as for image messages: the sender is set to the logged-in user and
        // the view is told the message is sending before the model is called.
        if (isAttach()) {
            chatMessage.setFromUserId(MyApplication.getInstance().getLoginUserId());
            chatMessage.setFrom(MyApplication.getInstance().getLoginUserId());
            chatMessage.setToUserId(chatMessage.getToUserId());
            chatMessage.setTo(chatMessage.getToUserId());
            chatMessage.setMessageState(0);
            getAttachView().viewMessageSendState("sending", chatMessage);
        }
        // Unlike the image path, no compression step is chosen here; every message goes straight
        // to mSendSingleMessage.
        baseChatModel.mSendSingleMessage(service, chatMessage, new IDealCallback() {
            @Override
            public void onSuccess(Object obj) {
                ChatMessage msg = (ChatMessage) obj;
                if (isAttach()) getAttachView().viewMessageSendState("sending", msg);
            }

            @Override
            public void onFailed(Object obj) {
                ChatMessage msg = (ChatMessage) obj;
                if (isAttach()) getAttachView().viewMessageSendState("failed", msg);
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    @Override
    public void pSendMessage(TCPClient service, final ChatMessage chatMessage) {
        // Only messages of type 9 get a state of 0 and an early "sending" notice; all other types
        // are sent with whatever state the caller gave them.
        if (chatMessage.getType() == 9) {
            chatMessage.setMessageState(0);
            getAttachView().viewMessageSendState("sending", chatMessage);
        }
        baseChatModel.mSendSingleMessage(service, chatMessage, new IDealCallback() {
            //成功
            @Override
            public void onSuccess(Object obj) {
                ChatMessage msg = (ChatMessage) obj;
                if (isAttach()) getAttachView().viewMessageSendState("sending", msg);
            }

            //进度
            @Override
            public void onProgress(long progress, ChatMessage msg) {
                // Each progress report is written to the log at error level before being forwarded
                // to the view.
                Log.e("上传 pSendMessage", "" + progress);
                // The progress value is forwarded together with the chatMessage passed to
                // pSendMessage.
                if (isAttach()) getAttachView().viewMessageSendProgressState(progress, chatMessage);
            }

            //失败
            @Override
            public void onFailed(Object obj) {
                ChatMessage msg = (ChatMessage) obj;
                if (isAttach()) getAttachView().viewMessageSendState("failed", msg);
            }

            @Override
            public void onError(String error) {

            }
        });

    }

}
