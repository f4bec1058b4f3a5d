/*
 * Sets up a yasea camera publisher and acts as the listener for its encoding, RTMP and recording
 * events. initPublisher must run before mPublisher is used: it links the three event handlers back
 * to this activity, sets sizes and encoder mode, and then starts the camera preview. Every
 * callback here is empty, so a subclass overrides only the events it wants to react to.
 */
package com.zenbevel.ichat.module.ichatlive.ui.activity;

import android.os.Bundle;

import com.zenbevel.ichat.ui.base.BaseActivity;
import com.github.faucamp.simplertmp.RtmpHandler;

import java.io.IOException;
import java.net.SocketException;

import net.ossrs.yasea.SrsCameraView;
import net.ossrs.yasea.SrsEncodeHandler;
import net.ossrs.yasea.SrsPublisher;
import net.ossrs.yasea.SrsRecordHandler;

public class LiveBaseActivity extends BaseActivity implements RtmpHandler.RtmpListener,
        SrsRecordHandler.SrsRecordListener, SrsEncodeHandler.SrsEncodeListener {

    /**
     * Stays null until initPublisher runs. It is public so subclasses can start and stop streaming
     * through it.
     */
    public SrsPublisher mPublisher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Each handler wraps this activity, so library events arrive at the callbacks below. The
     * handlers are attached before any setting is applied, and the camera starts last, after the
     * resolution, HD mode and software encoder are chosen.
     */
    public void initPublisher(SrsCameraView mCameraView) {
        mPublisher = new SrsPublisher(mCameraView);

        mPublisher.setEncodeHandler(new SrsEncodeHandler(this));
        mPublisher.setRtmpHandler(new RtmpHandler(this));
        mPublisher.setRecordHandler(new SrsRecordHandler(this));

        // Screen height is passed first and width second. Preview and output get the same pair, so
        // encoded frames match the preview size.
        mPublisher.setPreviewResolution(getScreenHeightPixels(), getScreenWidthPixels());
        mPublisher.setOutputResolution(getScreenHeightPixels(), getScreenWidthPixels());
        mPublisher.setVideoHDMode();
        mPublisher.switchToSoftEncoder();

        mPublisher.startCamera();
    }


    /**
     * Both network-quality callbacks do nothing here. A subclass can override them to change
     * quality or warn the user.
     */
    @Override
    public void onNetworkWeak() {

    }

    @Override
    public void onNetworkResume() {

    }

    @Override
    public void onEncodeIllegalArgumentException(IllegalArgumentException e) {
    }

    //rtmp

    @Override
    public void onRtmpConnecting(String msg) {
    }

    /**
     * The RTMP lifecycle and statistics callbacks are no-ops by default.
     */
    @Override
    public void onRtmpConnected(String msg) {
    }

    @Override
    public void onRtmpVideoStreaming() {
    }

    @Override
    public void onRtmpAudioStreaming() {

    }

    @Override
    public void onRtmpStopped() {
    }

    @Override
    public void onRtmpDisconnected() {
    }

    @Override
    public void onRtmpVideoFpsChanged(double fps) {


    }

    @Override
    public void onRtmpVideoBitrateChanged(double bitrate) {
    }

    @Override
    public void onRtmpAudioBitrateChanged(double bitrate) {

    }

    /**
     * Socket, IO and argument or state exceptions from RTMP are swallowed unless a subclass
     * overrides these callbacks.
     */
    @Override
    public void onRtmpSocketException(SocketException e) {

    }

    @Override
    public void onRtmpIOException(IOException e) {
    }

    @Override
    public void onRtmpIllegalArgumentException(IllegalArgumentException e) {
    }

    @Override
    public void onRtmpIllegalStateException(IllegalStateException e) {
    }

    /**
     * The recording callbacks are empty as well, so recording events and errors pass silently by
     * default.
     */
    @Override
    public void onRecordPause() {

    }

    @Override
    public void onRecordResume() {

    }

    @Override
    public void onRecordStarted(String msg) {

    }

    @Override
    public void onRecordFinished(String msg) {

    }

    @Override
    public void onRecordIllegalArgumentException(IllegalArgumentException e) {

    }

    @Override
    public void onRecordIOException(IOException e) {
    }

}
