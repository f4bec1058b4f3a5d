package com.garlafen.bean.moments.forward;

import com.garlafen.bean.moments.message.TMomentsMessageResource;

/**
 * An image of a forwarded moment; the short names are those of the JSON (tUrl thumbnail, oUrl original).
 */
public class TMomentsMessageForwardImages extends TMomentsMessageResource {

    public String getTUrl() {
        return getThumbnailUrl();
    }

    public String getOUrl() {
        return getOriginalUrl();
    }
}
