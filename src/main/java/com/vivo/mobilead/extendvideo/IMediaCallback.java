/*
 * Events a video player sends to its listener: lifecycle steps, errors, playback progress as
 * current and total time, and network type changes.
 */
package com.vivo.mobilead.extendvideo;

public interface IMediaCallback {
    void onVideoPrepared();

    void onRenderedFirstFrame();

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoCompletion();

    void onVideoError(int errorType, int frequency, String args);

    void onProgress(long currentTime, long maxTime);

    void netWorkReceiver(int netType);
}
