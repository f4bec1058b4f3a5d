/*
 * Holds one card bean as LiveData. The LiveData is created lazily on first access, so every
 * observer of this view model shares the same instance.
 */
package com.garlafen.fragments.card.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlafen.bean.TCardBean;

public class TBusinessCardDetailViewModel extends ViewModel {
    private MutableLiveData<TCardBean> businessCard;

    public MutableLiveData<TCardBean> getBusinessCard() {
        if (businessCard == null) {
            this.businessCard = new MutableLiveData<>();
        }
        return businessCard;
    }
}
