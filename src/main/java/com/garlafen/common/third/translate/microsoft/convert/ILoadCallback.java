package com.garlafen.common.third.translate.microsoft.convert;

/**
 * Reports that a load finished, or the exception that stopped it.
 */
public interface ILoadCallback {

    void onSuccess();

    void onFailure(Exception ex);
}
