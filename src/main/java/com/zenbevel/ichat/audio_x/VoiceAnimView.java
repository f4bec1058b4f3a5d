package com.zenbevel.ichat.audio_x;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The voice bubble of chat, collection and combined-message lists: the same view as
 * {@link ChatVoiceItemView} (icon, length, seek bar for longer voices), under the name those
 * lists and their layouts use.
 */
public class VoiceAnimView extends ChatVoiceItemView {

    public VoiceAnimView(Context context) {
        super(context);
    }

    public VoiceAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
