package app.adview.install;

import android.widget.Button;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;

import java.lang.ref.WeakReference;

/** Keeps the ad views that the wrapper's own layer looks up: the interstitial's close button and the banner's install button. */
public final class InstallViewFinder {
    private static WeakReference<Button> interstitialClose = new WeakReference<>(null);
    private static WeakReference<BaseInterstitialDialog> interstitialDialog = new WeakReference<>(null);
    private static WeakReference<BannerBtnAdInstallView> bannerInstallView = new WeakReference<>(null);

    private InstallViewFinder() {
    }

    public static void initBaseInterstitialDialog(Button bottomClose, BaseInterstitialDialog dialog) {
        interstitialClose = new WeakReference<>(bottomClose);
        interstitialDialog = new WeakReference<>(dialog);
    }

    public static void setBannerBtnAdInstallView(BannerBtnAdInstallView view) {
        bannerInstallView = new WeakReference<>(view);
    }
}
