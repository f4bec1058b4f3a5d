// Stand-in for NERtc of the NetEase NERtc SDK (native, not served for this build): the engine; its single
// instance is the NERtcEx one.
package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.sdk.video.NERtcVideoView;

public abstract class NERtc {

    public static NERtc getInstance() {
        return NERtcEx.getInstance();
    }

    public abstract int setupLocalVideoCanvas(NERtcVideoView view);
}
