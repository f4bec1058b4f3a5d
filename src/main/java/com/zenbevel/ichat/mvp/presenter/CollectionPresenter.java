/*
 * Attaches the given collection view at construction; all other behaviour is inherited from
 * BasePresenterImpl.
 */
package com.zenbevel.ichat.mvp.presenter;

import com.zenbevel.ichat.mvp.view.CollectionContract;

public class CollectionPresenter extends BasePresenterImpl<CollectionContract.CollectionView> {
    public CollectionPresenter(CollectionContract.CollectionView collectionView) {
        attachView(collectionView);
    }
}
