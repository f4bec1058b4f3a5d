package com.zenbevel.ichat.mvp.view;

import android.content.Context;

import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.mvp.listener.IDealCallback;
import com.zenbevel.ichat.mvp.listener.IDownloadCallback;

import java.util.List;
import java.util.Map;

/**
 * The base parts of the screens' model-view-presenter split: what every view offers its
 * presenter, how a presenter holds its view, and the HTTP work a model does.
 */
public interface Contract {

    /**
     * What a screen offers its presenter: who is logged in, the friend or room it shows, and
     * feedback to the user.
     */
    interface IBaseView {
        void showToast(String msg);

        void showDebugToast(String msg);

        void logErrorInfo(String info);

        void forgetBundleLog();

        void showProgressDialogWithCancel();

        void dismissDialog();

        Context getCurrentContext();

        User getCurrentLoginUser();

        String getCurrentUserId();

        String getCurrentLoginNickName();

        String getCurrentAccessToken();

        Friend getTargetFriend();

        void setTargetFriend(Friend friend);
    }

    /**
     * A presenter holds at most one view, which may go away before a reply arrives.
     */
    interface IBasePresenter {
        void attachView(IBaseView baseView);

        IBaseView getAttachView();

        void detachView();

        boolean isAttach();
    }

    /**
     * The HTTP work of a model; each answers through its callback.
     */
    interface IBaseModel {
        void getListHttp(IDealCallback callBack);

        void getObjectHttp(IDealCallback callBack);

        void postListHttp(IDealCallback callBack);

        void postObjectHttp(IDealCallback callBack);

        void downloadFile(Map<String, Object> configMap, IDownloadCallback callback);

        void httpUploadImFile(ChatMessage message, IDealCallback iDealCallback);

        void httpUploadFile(List<String> fileList, IDealCallback iDealCallback);
    }
}
