/*
 * Loads vivo banner ads keyed by request id, keeping each banner object and, once ready, its view
 * in two sparse arrays. loadBanner starts the load, and the listener stores the view and reports
 * ready, shown, click, close and failure to the request. openBanner attaches the stored view to
 * the host; closeBanner or a failure removes the view, destroys the banner and clears both arrays
 * for that id.
 */
package ad.nativeview;

import android.util.SparseArray;
import android.view.View;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import ads.base.agent.AdRequest;
import ads.base.agent.AppContext;
import ads.base.agent.WebHost;
import app.base.impl.transport.log.Logger;
import app.ui.util.ViewRemover;

/** The vivo ad front's banner agent: loads a banner per request, shows its view in the host, closes it. */
public class BannerAdController {
    private static final String TAG = "BannerAdController";
    /**
     * Both arrays use the request id as key; an id sits in bannerAds from loadBanner until
     * clearTimeOutAd, but in bannerViews only after onAdReady.
     */
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdRequest adRequest) {
        final int id = adRequest.getId();
        AdParams params = new AdParams.Builder(adRequest.getPositionId()).build();
        // The banner is built on AppContext's current activity rather than on the application.
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(AppContext.getInstance().getCurrentActivity(), params,
                new UnifiedVivoBannerAdListener() {
                    @Override
                    public void onAdReady(View adView) {
                        Logger.i(TAG, "banner ready " + id);
                        bannerViews.put(id, adView);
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
                        closeBanner(adRequest);
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        Logger.i(TAG, "banner failed " + id + " " + error);
                        clearTimeOutAd(adRequest);
                        adRequest.reportLoadFailed("" + error.getCode(), error.getMsg());
                    }
                });
        bannerAds.put(id, bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdRequest adRequest, WebHost host) {
        View view = bannerViews.get(adRequest.getId());
        if (view == null || host == null) {
            // Before onAdReady, after a failure or close, or without a host, the show fails with
            // "no_ad" and the request's type.
            adRequest.reportShowFailed("no_ad", adRequest.getType());
            return;
        }
        // The view goes through ViewRemover.remove before host.attachView; Android throws when a
        // view that still has a parent is added again.
        ViewRemover.remove(view);
        host.attachView(view, adRequest.getType());
    }

    public void closeBanner(AdRequest adRequest) {
        // A request never loaded or already closed is ignored, so a second onAdClose or
        // closeBanner does not release it twice.
        if (bannerAds.get(adRequest.getId()) == null) {
            return;
        }
        // The view is looked up before clearTimeOutAd drops it from bannerViews; in the other
        // order the lookup would give null.
        ViewRemover.remove(bannerViews.get(adRequest.getId()));
        clearTimeOutAd(adRequest);
        adRequest.release();
    }

    public void clearTimeOutAd(AdRequest adRequest) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(adRequest.getId());
        if (bannerAd != null) {
            bannerAds.remove(adRequest.getId());
            bannerAd.destroy();
        }
        bannerViews.remove(adRequest.getId());
    }
}
