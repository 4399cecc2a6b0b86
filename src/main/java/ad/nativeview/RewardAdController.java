/*
 * Loads vivo reward videos keyed by request id and shows one only when both its ad object and a
 * ready mark exist. The listener moves the request through ready, shown, click, reward and close,
 * while a shared showing flag lets onBackPressed tell the host a video is on screen. openVideo
 * consumes the ready mark, so one load is shown once; close or failure destroys the ad and clears
 * both arrays for that id.
 */
package ad.nativeview;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ads.base.agent.AdRequest;
import ads.base.agent.AppContext;
import ads.base.agent.WebHost;
import app.base.impl.transport.log.Logger;

/**
 * The vivo ad front's reward video agent: loads a video per request and shows it once ready; a watched video marks
 * its request "reward" = "1" before the request is closed.
 */
public class RewardAdController {
    private static final String TAG = "RewardAdController";
    private final SparseArray<UnifiedVivoRewardVideoAd> videoAds = new SparseArray<>();
    /**
     * Ids whose video reported ready and has not been shown yet; openVideo removes the entry
     * before calling showAd.
     */
    private final SparseArray<AdRequest> readyRequests = new SparseArray<>();
    /**
     * One flag for all requests: set by onAdShow, cleared by onAdClose or onAdFailed, and returned
     * by onBackPressed.
     */
    private boolean showing;

    public void loadVideo(final AdRequest adRequest) {
        final int id = adRequest.getId();
        AdParams params = new AdParams.Builder(adRequest.getPositionId()).build();
        // Unlike the banner, the video is built on the Application; the activity is supplied only
        // at show time, from the host.
        UnifiedVivoRewardVideoAd videoAd = new UnifiedVivoRewardVideoAd(AppContext.getInstance().getApplication(), params,
                new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                        Logger.i(TAG, "reward video ready " + id);
                        readyRequests.put(id, adRequest);
                        adRequest.onReady();
                        adRequest.reportReady();
                    }

                    @Override
                    public void onAdShow() {
                        showing = true;
                        adRequest.onShown();
                        adRequest.reportShown();
                    }

                    @Override
                    public void onAdClick() {
                        adRequest.onClick();
                    }

                    @Override
                    public void onRewardVerify() {
                        // The mark is written when the SDK verifies the reward, so it is already
                        // on the request when onAdClose runs closeVideo and release; a video with
                        // no verification never gets it.
                        adRequest.putParam("reward", "1");
                    }

                    @Override
                    public void onAdClose() {
                        showing = false;
                        closeVideo(adRequest);
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        Logger.i(TAG, "reward video failed " + id + " " + error);
                        showing = false;
                        clearTimeOutAd(adRequest);
                        adRequest.reportLoadFailed("" + error.getCode(), error.getMsg());
                    }
                });
        videoAds.put(id, videoAd);
        videoAd.loadAd();
    }

    public void openVideo(AdRequest adRequest, WebHost host) {
        UnifiedVivoRewardVideoAd videoAd = videoAds.get(adRequest.getId());
        // Showing needs the ad object, an unused ready mark, a host and its activity; without any
        // one, the show fails with "no_ad". Example: a second openVideo for the same id finds no
        // ready mark and fails.
        if (videoAd == null || readyRequests.get(adRequest.getId()) == null || host == null || host.getActivity() == null) {
            adRequest.reportShowFailed("no_ad", adRequest.getType());
            return;
        }
        readyRequests.remove(adRequest.getId());
        videoAd.showAd(host.getActivity());
    }

    public void closeVideo(AdRequest adRequest) {
        // Skips ids already cleared, so a close after a failure does not release the request a
        // second time.
        if (videoAds.get(adRequest.getId()) == null) {
            return;
        }
        clearTimeOutAd(adRequest);
        adRequest.release();
    }

    public void clearTimeOutAd(AdRequest adRequest) {
        UnifiedVivoRewardVideoAd videoAd = videoAds.get(adRequest.getId());
        if (videoAd != null) {
            videoAd.destroy();
            videoAds.remove(adRequest.getId());
        }
        readyRequests.remove(adRequest.getId());
    }

    /** While a video shows, the back key is the video's (true: taken). */
    public boolean onBackPressed() {
        return showing;
    }

    /**
     * Nothing is done on pause or resume.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
