/*
 * Keeps one view reference: attachView stores it with an unchecked cast to V, detachView sets it
 * to null, and isAttach tests for null before callbacks touch the view.
 */
package com.zenbevel.ichat.mvp.presenter;

import com.zenbevel.ichat.mvp.view.Contract;

public class BasePresenterImpl<V extends Contract.IBaseView> implements Contract.IBasePresenter {
    private V view;

    @Override
    public void attachView(Contract.IBaseView baseView) {
        view = (V) baseView;
    }

    @Override
    public V getAttachView() {
        return view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public boolean isAttach() {
        return view != null;
    }
}
