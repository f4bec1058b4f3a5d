/*
 * Does nothing: every method of Contract.IBaseModel has an empty body and never calls its
 * callback. HttpModel overrides all seven methods, and five of its overrides call these bodies
 * first, to no effect.
 */
package com.zenbevel.ichat.mvp.model;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.mvp.listener.IDealCallback;
import com.zenbevel.ichat.mvp.listener.IDownloadCallback;
import com.zenbevel.ichat.mvp.view.Contract;

import java.util.List;
import java.util.Map;

public class BaseModelImpl implements Contract.IBaseModel {

    @Override
    public void getListHttp(IDealCallback callBack) {

    }

    @Override
    public void getObjectHttp(IDealCallback callBack) {

    }

    @Override
    public void postListHttp(IDealCallback callBack) {

    }

    @Override
    public void postObjectHttp(IDealCallback callBack) {


    }

    @Override
    public void downloadFile(Map<String, Object> configMap, IDownloadCallback callback) {

    }

    @Override
    public void httpUploadImFile(ChatMessage message, IDealCallback iDealCallback) {

    }

    @Override
    public void httpUploadFile(List<String> fileList, IDealCallback iDealCallback) {

    }
}
