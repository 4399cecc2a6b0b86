/*
 * Every event, errors included, is dropped and no state is kept, so a subclass that must react to
 * onVideoError or onProgress has to override that method itself.
 */
package com.vivo.mobilead.extendvideo;

/** Empty IMediaCallback: users override only the events they follow. */
public class IMediaCallbackImpl implements IMediaCallback {
    @Override public void onVideoPrepared() {}
    @Override public void onRenderedFirstFrame() {}
    @Override public void onVideoStart() {}
    @Override public void onVideoResume() {}
    @Override public void onVideoPause() {}
    @Override public void onVideoCompletion() {}
    @Override public void onVideoError(int errorType, int frequency, String args) {}
    @Override public void onProgress(long currentTime, long maxTime) {}
    @Override public void netWorkReceiver(int netType) {}
}
