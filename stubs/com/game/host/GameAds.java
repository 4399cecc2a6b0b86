// Stand-in (stubs/): the game's ad part (host program): its ad positions, its ad network and one control per ad call.
package com.game.host;

import android.app.Activity;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ehezqp.wrhktr;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitAdListener;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloatAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.HashMap;

import ads.base.agent.AdController;
import ads.base.agent.AdRequest;
import ads.base.agent.AppContext;
import adsdk.core.ad.request.AdSpec;

/** The game's ad positions ("banner", "native"), its network plug-in and the buttons that ask for ads. */
public final class GameAds {
    public static final GameAdPlugin PLUGIN = new GameAdPlugin();

    private GameAds() {
    }

    /** Registers and initialises the network, registers the positions, and adds the Banner / Native / Splash / Native express / App ad / Interstitial / Reward video / Float icon / Exit float buttons. */
    public static void addControls(Activity activity, LinearLayout controls) {
        AppContext.getInstance().setPlugin(PLUGIN);
        PLUGIN.loadAdSource(() -> "game");
        position(1, "banner", "3", "Banner ad");
        position(2, "native", "15", "Native ad");
        addButton(activity, controls, "Banner", () -> AdController.obtainInstance().isAdAllowed("banner"));
        addButton(activity, controls, "Native", () -> AdController.obtainInstance().shouldShow("native", 0, 0, 0));
        addButton(activity, controls, "Splash", () -> PLUGIN.openSplash("splash", "host", "splash", "0"));
        addButton(activity, controls, "Native express", () -> new UnifiedVivoNativeExpressAd(activity,
                new AdParams.Builder("native-express").build(), new ExpressListener(controls)).loadAd());
        // a native express ad of an app: its install button downloads the app
        addButton(activity, controls, "App ad", () -> new UnifiedVivoNativeExpressAd(activity,
                new AdParams.Builder("app-express").build(), new ExpressListener(controls)).loadAd());
        addButton(activity, controls, "Interstitial", () -> interstitial(activity, "interstitial"));
        addButton(activity, controls, "Reward video", () -> rewardVideo(activity));
        addButton(activity, controls, "Float icon", () -> new IconListener(activity).ad.loadAd());
        addButton(activity, controls, "Exit float", () -> new ExitListener(activity).ad.loadAd());
        GameAdFront.addControls(activity, controls);
    }

    /** Loads an interstitial through the ads SDK's facade and shows it once it is ready; logs what the SDK tells. */
    private static void interstitial(Activity activity, String positionId) {
        final UnifiedVivoInterstitialAd[] ad = new UnifiedVivoInterstitialAd[1];
        ad[0] = new UnifiedVivoInterstitialAd(activity, new AdParams.Builder(positionId).build(), new UnifiedVivoInterstitialAdListener() {
            public void onAdReady() { Log.d("GameAds", "interstitial ready"); ad[0].showAd(); }
            public void onAdShow() { Log.d("GameAds", "interstitial shown"); }
            public void onAdClick() { Log.d("GameAds", "interstitial clicked"); }
            public void onAdClose() { Log.d("GameAds", "interstitial closed"); }
            public void onAdFailed(VivoAdError error) { Log.d("GameAds", "interstitial failed: " + error.getCode() + " " + error.getMsg()); }
        });
        ad[0].loadAd();
    }

    /** Loads a reward video from the ads SDK and shows it once it is ready; the results go to the log. */
    private static void rewardVideo(final Activity activity) {
        final UnifiedVivoRewardVideoAd[] ad = new UnifiedVivoRewardVideoAd[1];
        ad[0] = new UnifiedVivoRewardVideoAd(activity, new AdParams.Builder("reward").build(), new UnifiedVivoRewardVideoAdListener() {
            public void onAdReady() { Log.i("GameAds", "reward video ready"); ad[0].showAd(activity); }
            public void onAdShow() { Log.i("GameAds", "reward video shown"); }
            public void onAdClick() { Log.i("GameAds", "reward video clicked"); }
            public void onAdClose() { Log.i("GameAds", "reward video closed"); }
            public void onRewardVerify() { Log.i("GameAds", "reward earned"); }
            public void onAdFailed(VivoAdError error) { Log.i("GameAds", "reward video failed " + error.getCode() + " " + error.getMsg()); }
        });
        ad[0].loadAd();
    }

    private static void position(int id, String name, String template, String title) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("name", name);
        params.put("template", template);
        params.put("title", title);
        params.put("desc", title + " text");
        params.put("action", "Open");
        wrhktr.chains.put(name, String.valueOf(id));
        AdController.obtainInstance().loadAd(new AdSpec(new AdRequest(params)), name);
    }

    private static void addButton(Activity activity, LinearLayout controls, String text, Runnable action) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        controls.addView(button);
    }

    /** Shows a native express ad under the buttons and logs what the SDK says. */
    private static final class ExpressListener implements UnifiedVivoNativeExpressAdListener {
        private final LinearLayout controls;

        ExpressListener(LinearLayout controls) {
            this.controls = controls;
        }

        public void onAdReady(VivoNativeExpressView view) {
            Log.i("GameAds", "native express ready");
            controls.addView(view);
        }

        public void onAdShow(VivoNativeExpressView view) {
            Log.i("GameAds", "native express shown");
        }

        public void onAdClick(VivoNativeExpressView view) {
            Log.i("GameAds", "native express clicked");
        }

        public void onAdClose(VivoNativeExpressView view) {
            controls.removeView(view);
        }

        public void onAdFailed(VivoAdError error) {
            Log.i("GameAds", "native express failed: " + error);
        }
    }

    /** Shows a float icon over the game once it is loaded and logs what the SDK says. */
    private static final class IconListener implements UnifiedVivoFloatIconAdListener {
        private final Activity activity;
        private final UnifiedVivoFloatIconAd ad;

        IconListener(Activity activity) {
            this.activity = activity;
            ad = new UnifiedVivoFloatIconAd(activity, new AdParams.Builder("float-icon").build(), this);
        }

        public void onAdReady() {
            Log.i("GameAds", "float icon ready");
            ad.showAd(activity);
        }

        public void onAdShow() {
            Log.i("GameAds", "float icon shown");
        }

        public void onAdClick() {
            Log.i("GameAds", "float icon clicked");
        }

        public void onAdClose() {
            Log.i("GameAds", "float icon closed");
        }

        public void onAdFailed(VivoAdError error) {
            Log.i("GameAds", "float icon failed: " + error);
        }
    }

    /** Shows the exit box once it is loaded and logs what the SDK says. */
    private static final class ExitListener implements UnifiedVivoExitAdListener {
        private final Activity activity;
        private final UnifiedVivoExitFloatAd ad;

        ExitListener(Activity activity) {
            this.activity = activity;
            ad = new UnifiedVivoExitFloatAd(activity);
            ad.setAdListener(this);
        }

        public void onAdReady() {
            Log.i("GameAds", "exit float ready");
            ad.showAd(activity);
        }

        public void onAdShow() {
            Log.i("GameAds", "exit float shown");
        }

        public void onAdClick(int position) {
            Log.i("GameAds", "exit float clicked: " + position);
        }

        public void onAdClose() {
            Log.i("GameAds", "exit float closed");
        }

        public void onAdFailed(VivoAdError error) {
            Log.i("GameAds", "exit float failed: " + error);
        }
    }
}
