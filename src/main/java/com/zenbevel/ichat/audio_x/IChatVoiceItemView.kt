/*
 * Playback controls for a chat voice item: two start methods and stop.
 */
package com.zenbevel.ichat.audio_x

interface IChatVoiceItemView {

    /**
     * 开始播放
     */
    fun start()

    /**
     * 开始播放
     */
    fun startUrl()

    /**
     * 停止播放
     */
    fun stop()
}
