/*
 * Declares a callback that receives a loaded User object.
 */
package com.zenbevel.media;

import com.zenbevel.ichat.bean.User;

public interface ILoader {
    void onLoad(User response);
}
