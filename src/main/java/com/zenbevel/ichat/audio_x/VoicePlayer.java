package com.zenbevel.ichat.audio_x;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps which voice item view is playing. Playing a view stops the one playing before; playing
 * the view that is already playing stops it. When the voice ends by itself or fails, the view is
 * reset and the added listeners are told (a chat list uses that to play the next unread voice).
 */
public class VoicePlayer {

    private static VoicePlayer sInstance;

    private final List<VoiceManager.VoicePlayListener> mListeners = new ArrayList<>();
    private IChatVoiceItemView mCurrentView;

    private VoicePlayer() {
        VoiceManager.instance().setVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay() {
                resetCurrent();
                for (VoiceManager.VoicePlayListener listener : new ArrayList<>(mListeners)) {
                    listener.onFinishPlay();
                }
            }

            @Override
            public void onErrorPlay() {
                resetCurrent();
                for (VoiceManager.VoicePlayListener listener : new ArrayList<>(mListeners)) {
                    listener.onErrorPlay();
                }
            }
        });
    }

    public static synchronized VoicePlayer instance() {
        if (sInstance == null) {
            sInstance = new VoicePlayer();
        }
        return sInstance;
    }

    public void addVoicePlayListener(VoiceManager.VoicePlayListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Plays the view's voice, from its local file when there is one, else from the network.
     */
    public void playVoice(IChatVoiceItemView view) {
        if (toggleOff(view)) {
            return;
        }
        mCurrentView = view;
        view.start();
    }

    /**
     * Plays the view's voice from the network.
     */
    public void playVoiceUrl(IChatVoiceItemView view) {
        if (toggleOff(view)) {
            return;
        }
        mCurrentView = view;
        view.startUrl();
    }

    /**
     * The user dragged the view's progress to the given second.
     */
    public void playSeek(int second, IChatVoiceItemView view) {
        if (view == mCurrentView) {
            VoiceManager.instance().seekTo(second);
        }
    }

    public void stop() {
        resetCurrent();
        VoiceManager.instance().stop();
    }

    /** Stops what plays; true when the view given was that one (a second tap stops it). */
    private boolean toggleOff(IChatVoiceItemView view) {
        IChatVoiceItemView playing = mCurrentView;
        stop();
        return playing == view;
    }

    private void resetCurrent() {
        IChatVoiceItemView view = mCurrentView;
        mCurrentView = null;
        if (view != null) {
            view.stop();
        }
    }
}
