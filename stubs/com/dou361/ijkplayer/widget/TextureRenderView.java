// Stand-in for TextureRenderView of the dou361 ijkplayer widget library (native player, not served by any registry): the TextureView the video is drawn in (getBitmap gives the frame).
package com.dou361.ijkplayer.widget;

import android.content.Context;
import android.view.TextureView;

public class TextureRenderView extends TextureView {

    public TextureRenderView(Context context) {
        super(context);
    }
}
