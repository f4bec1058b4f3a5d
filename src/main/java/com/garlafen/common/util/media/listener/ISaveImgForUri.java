/*
 * Save-image callback that can also report success with an Android Uri.
 */
package com.garlafen.common.util.media.listener;

import android.net.Uri;

public interface ISaveImgForUri extends SaveImgInterface{
    void saveSuccess(Uri url);

    @Override
    void saveSuccess(String url);
}
