/*
 * Loads vivo native express ads keyed by request id, keeping only each ready view, not the ad
 * object. The listener stores the view on ready, reports show and click, and on close detaches the
 * view, forgets it and releases the request. openSplash attaches a stored view to the host, and
 * clearTimeOutAd drops a view that was never closed.
 */
package ad.nativeview;

import android.util.SparseArray;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import ads.base.agent.AdRequest;
import ads.base.agent.AppContext;
import ads.base.agent.WebHost;
import app.base.impl.transport.log.Logger;
import app.ui.util.ViewRemover;

/** The vivo ad front's native express (message) agent: loads a rendered native ad per request and shows it in the host. */
public class VivoNativeMsgAgent {
    private static final String TAG = "VivoNativeMsgAgent";
    /**
     * An id is present only between onAdReady and close, failure or clearTimeOutAd.
     */
    private final SparseArray<View> msgViews = new SparseArray<>();

    public void loadMsg(final AdRequest adRequest) {
        final int id = adRequest.getId();
        AdParams params = new AdParams.Builder(adRequest.getPositionId()).build();
        // This code keeps no reference to the ad object; every later step works through the views
        // the listener receives.
        new UnifiedVivoNativeExpressAd(AppContext.getInstance().getCurrentActivity(), params,
                new UnifiedVivoNativeExpressAdListener() {
                    @Override
                    public void onAdReady(VivoNativeExpressView view) {
                        Logger.i(TAG, "native express ready " + id);
                        msgViews.put(id, view);
                        adRequest.onReady();
                        adRequest.reportReady();
                    }

                    @Override
                    public void onAdShow(VivoNativeExpressView view) {
                        adRequest.onShown();
                        adRequest.reportShown();
                    }

                    @Override
                    public void onAdClick(VivoNativeExpressView view) {
                        adRequest.onClick();
                    }

                    @Override
                    public void onAdClose(VivoNativeExpressView view) {
                        // Close works on the view the SDK passes in rather than the stored one,
                        // then removes the id and releases the request.
                        ViewRemover.remove(view);
                        msgViews.remove(id);
                        adRequest.release();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        Logger.i(TAG, "native express failed " + id + " " + error);
                        // A failure forgets any stored view for the id and reports the SDK's code
                        // and message to the request.
                        msgViews.remove(id);
                        adRequest.reportLoadFailed("" + error.getCode(), error.getMsg());
                    }
                }).loadAd();
    }

    /** Shows the loaded native ad (as a splash or in a message slot) in the host. */
    public void openSplash(AdRequest adRequest, WebHost host) {
        View view = msgViews.get(adRequest.getId());
        // Before onAdReady, after close, failure or clearTimeOutAd, or without a host, the show
        // fails with "no_ad" and the request's type.
        if (view == null || host == null) {
            adRequest.reportShowFailed("no_ad", adRequest.getType());
            return;
        }
        // ViewRemover.remove runs before attachView because Android throws when a view that still
        // has a parent is added again.
        ViewRemover.remove(view);
        host.attachView(view, adRequest.getType());
    }

    public void clearTimeOutAd(AdRequest adRequest) {
        // The view is looked up before the id leaves msgViews; with nothing stored,
        // ViewRemover.remove is handed null.
        ViewRemover.remove(msgViews.get(adRequest.getId()));
        msgViews.remove(adRequest.getId());
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
