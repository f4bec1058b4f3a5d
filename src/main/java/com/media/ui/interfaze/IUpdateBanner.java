/*
 * Declares a callback that receives new text content for a banner.
 */
package com.media.ui.interfaze;

public interface IUpdateBanner {
    void updateBanner(String content);
}
