/*
 * Plays a vivo interstitial video full screen in its own activity. onCreate reads the ad and its
 * report fields from the starting intent, and takes the interstitial and media listeners stored
 * under the request id in RewardVideoCallbackManager. Without a video URL it reports NO_MATERIAL
 * to the media listener and finishes. Otherwise it builds a frame holding the video view and a
 * close button, where a touch release on the frame becomes a click, and play starts the video and
 * reports its start and show. onDestroy reports the played span, stops playback, tells the close
 * and removes the request id's listeners.
 */
package com.vivo.mobilead.unified.interstitial;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.video.RewardVideoCallbackManager;
import com.vivo.mobilead.video.VideoProxyManager;
import com.yh.zjgwjh.vivo.R;

/**
 * The full-screen video interstitial that BaseInterstitialAdWrap.showVideoAd starts: plays the ad's video (from
 * the video cache), tells the listeners that the wrap handed over under the request id, opens the ad on a tap and
 * closes on its close button.
 */
public class InterstitialVideoActivity extends Activity {
    private ADItemData adItemData;
    private String sourceAppend;
    private String reportAdType;
    private BackUrlInfo backUrlInfo;
    private String reqId;
    private UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private VideoView videoView;
    /**
     * Screen and view coordinates of the last touch release, stored just before onAdClick runs so
     * the click analysis carries them; zero until the first release.
     */
    private int rawX, rawY, x, y;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        adItemData = (ADItemData) intent.getSerializableExtra(StringDecoder.decode(new byte[0], 145));
        sourceAppend = intent.getStringExtra(StringDecoder.decode(new byte[0], 133));
        reportAdType = intent.getStringExtra(StringDecoder.decode(new byte[0], 194));
        backUrlInfo = (BackUrlInfo) intent.getSerializableExtra(StringDecoder2.decode(new byte[0], 176));
        reqId = intent.getStringExtra(StringDecoder.decode(new byte[0], 23));
        // Listeners are looked up by request id, so the starter must register them before starting
        // the activity; either may be null, and each use is null-checked.
        listener = RewardVideoCallbackManager.from().getInterstitialCallBack(reqId);
        mediaListener = RewardVideoCallbackManager.from().getMediaListener(reqId);
        // Without a video URL there is nothing to play, so the activity finishes before any view
        // is built; videoView then stays null, and onDestroy sends neither the play report nor
        // onAdClose but still removes the listeners.
        if (adItemData == null || adItemData.getVideo() == null || TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(ClientAdErrorCode.NO_MATERIAL, StringDecoder2.decode(new byte[0], 16)));
            }
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        Button close = new Button(this);
        close.setText(R.string.interstitial_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The frame consumes every touch it gets (it returns true) and treats each ACTION_UP as a
        // click; touches on the close button are handled by the button first, so they close
        // instead of clicking.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    x = (int) event.getX();
                    y = (int) event.getY();
                    onAdClick();
                }
                return true;
            }
        });
        setContentView(root);
        play();
    }

    private void play() {
        String url = adItemData.getVideo().getVideoUrl();
        // The proxy URL serves the video through the cache; when it is empty, the raw URL is
        // played instead.
        String playUrl = VideoProxyManager.from().getProxyUrl(url);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }
        });
        // Returning true marks the error as handled, so VideoView neither shows its own error
        // dialog nor calls the completion listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(what, String.valueOf(extra)));
                }
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(TextUtils.isEmpty(playUrl) ? url : playUrl));
        videoView.start();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
        // Start and show are reported right after start() is called, not on the first frame; the
        // show report passes zero coordinates, and listener.onAdShow follows.
        ReportUtil.reportVideoStartPlay(adItemData, sourceAppend, reportAdType, ParserField.MediaSource.VIVO + "");
        ReportUtil.reportAdShow(adItemData, 0, 0, 0, 0, reportAdType, sourceAppend, 1);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    private void onAdClick() {
        // The analysis carries the stored touch coordinates. JumpUtil.dealClick opens the ad with
        // this analysis, and its response is put back into the same analysis before the click is
        // reported.
        Analysis analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                .setSourceAppend(sourceAppend).setAdType(reportAdType).setBackUrlInfo(backUrlInfo).setInterfaceVersion(1);
        analysis.setClickResponse(JumpUtil.dealClick(this, adItemData, analysis));
        ReportUtil.reportAdClick(adItemData, analysis);
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    protected void onDestroy() {
        // videoView is non-null only when onCreate passed the material check and called play, so
        // the play report and onAdClose follow only a started video.
        super.onDestroy();
        if (videoView != null) {
            ReportUtil.reportVideoPlay(adItemData, videoView.getCurrentPosition(), videoView.getDuration(), 1, sourceAppend, reportAdType);
            videoView.stopPlayback();
            if (listener != null) {
                listener.onAdClose();
            }
        }
        // Removing the request id's entry ends the listener hand-off; it runs even when the
        // activity finished early.
        RewardVideoCallbackManager.from().remove(reqId);
    }
}
