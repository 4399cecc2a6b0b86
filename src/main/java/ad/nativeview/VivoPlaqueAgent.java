/*
 * Loads vivo interstitial ads keyed by request id and shows one only when both its ad object and a
 * ready mark exist. The listener reports ready, shown and click to the request, closes it on the
 * SDK's close and reports failures. openPlaque consumes the ready mark, so each load is shown at
 * most once; close or failure destroys the ad and clears both arrays for that id.
 */
package ad.nativeview;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ads.base.agent.AdRequest;
import ads.base.agent.AppContext;
import ads.base.agent.WebHost;
import app.base.impl.transport.log.Logger;

/** The vivo ad front's interstitial (plaque) agent: loads an interstitial per request and shows it once ready. */
public class VivoPlaqueAgent {
    private static final String TAG = "VivoPlaqueAgent";
    private final SparseArray<UnifiedVivoInterstitialAd> plaqueAds = new SparseArray<>();
    /**
     * Ids whose interstitial reported ready and has not been shown yet; openPlaque removes the
     * entry before calling showAd.
     */
    private final SparseArray<AdRequest> readyRequests = new SparseArray<>();

    public void loadPlaque(final AdRequest adRequest) {
        final int id = adRequest.getId();
        AdParams params = new AdParams.Builder(adRequest.getPositionId()).build();
        // The ad is built on AppContext's current activity, and showAd takes no activity, so
        // openPlaque does not use its host.
        UnifiedVivoInterstitialAd plaqueAd = new UnifiedVivoInterstitialAd(AppContext.getInstance().getCurrentActivity(), params,
                new UnifiedVivoInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        Logger.i(TAG, "interstitial ready " + id);
                        readyRequests.put(id, adRequest);
                        adRequest.onReady();
                        adRequest.reportReady();
                    }

                    @Override
                    public void onAdShow() {
                        adRequest.onShown();
                        adRequest.reportShown();
                    }

                    @Override
                    public void onAdClick() {
                        adRequest.onClick();
                    }

                    @Override
                    public void onAdClose() {
                        closePlaque(adRequest);
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        Logger.i(TAG, "interstitial failed " + id + " " + error);
                        clearTimeOutAd(adRequest);
                        adRequest.reportLoadFailed("" + error.getCode(), error.getMsg());
                    }
                });
        plaqueAds.put(id, plaqueAd);
        plaqueAd.loadAd();
    }

    public void openPlaque(AdRequest adRequest, WebHost host) {
        UnifiedVivoInterstitialAd plaqueAd = plaqueAds.get(adRequest.getId());
        // Before onAdReady, after a show, close or failure, the show fails with "no_ad". Example:
        // a second openPlaque for the same id finds no ready mark and fails.
        if (plaqueAd == null || readyRequests.get(adRequest.getId()) == null) {
            adRequest.reportShowFailed("no_ad", adRequest.getType());
            return;
        }
        // The mark is removed before showAd, so a repeated open during the show fails instead of
        // showing the ad again.
        readyRequests.remove(adRequest.getId());
        plaqueAd.showAd();
    }

    public void closePlaque(AdRequest adRequest) {
        // Skips ids already cleared, so a close after a failure or a second close does not release
        // the request twice.
        if (plaqueAds.get(adRequest.getId()) == null) {
            return;
        }
        clearTimeOutAd(adRequest);
        adRequest.release();
    }

    public void clearTimeOutAd(AdRequest adRequest) {
        UnifiedVivoInterstitialAd plaqueAd = plaqueAds.get(adRequest.getId());
        if (plaqueAd != null) {
            plaqueAd.destroy();
            plaqueAds.remove(adRequest.getId());
        }
        readyRequests.remove(adRequest.getId());
    }
}
