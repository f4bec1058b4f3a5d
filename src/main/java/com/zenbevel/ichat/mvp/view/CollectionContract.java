package com.zenbevel.ichat.mvp.view;

/**
 * The collection (favourites) screen's part of the model-view-presenter split.
 */
public interface CollectionContract {

    interface CollectionView extends Contract.IBaseView {
        /** The collected items loaded for the screen. */
        void showCollectionResultList(Object data);
    }
}
