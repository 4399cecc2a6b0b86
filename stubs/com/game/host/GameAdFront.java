// Stand-in (stubs/): the game's calls into its vivo ad front (host program): one control a format, results logged.
package com.game.host;

import android.app.Activity;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ad.base.model.view.NativeAdBean;
import ad.nativeview.VivoAdManager;
import ads.base.agent.AdController;
import ads.base.agent.AdRequest;
import ads.base.agent.AppContext;
import ads.base.agent.JsonPayload;
import ads.base.agent.OpenResult;
import app.sdk.ads.nativead.ViewBinder;
import codec.text.bytes.util.support.StringDecoder;

/**
 * The game's ad front buttons (ad.nativeview.VivoAdManager, started by SdkInitializer): each loads its position and,
 * once the front says it is ready, opens it in the game. The front tells the formats apart by its own (hidden)
 * names for each call, which the game hands as the request's type.
 */
final class GameAdFront {
    private static final String TAG = "GameAdFront";
    /** Loaded requests -> the front's name of their open call. */
    private static final Map<AdRequest, String> toOpen = new HashMap<>();
    private static int nextId = 100;

    private GameAdFront() {
    }

    static void addControls(Activity activity, LinearLayout controls) {
        AdController.obtainInstance().addCallback(new AdController.AdCallback() {
            public void onClicked(AdRequest request) {
                Log.i(TAG, "clicked " + request);
            }

            /** The game lays the native ad out on its screen and binds it, which opens it. */
            public void onNativeLoaded(AdRequest request) {
                Log.i(TAG, "native ad loaded " + request);
                NativeAdBean ad = request.getNativeAd();
                if (ad != null) {
                    FrameLayout root = new FrameLayout(activity);
                    TextView title = new TextView(activity);
                    title.setText(ad.getTitle());
                    root.addView(title);
                    controls.addView(root);
                    ad.bind(new ViewBinder.Holder(root), Collections.singletonList(root), null);
                }
            }

            public void onOpenResult(AdRequest request, OpenResult result, JsonPayload payload) {
                Log.i(TAG, "open " + result + " " + request + (payload == null ? "" : " " + payload));
            }

            public void onStatusChanged(AdRequest request, int status) {
                String openType = toOpen.remove(request);
                if (status == AdRequest.UPDATED && openType != null) {
                    request.putExtra("type", openType);
                    VivoAdManager.getInstance().openAD(request, AppContext.getInstance().findHost(request));
                }
            }
        });
        control(activity, controls, "Front banner", "front-banner", 63, 190);
        control(activity, controls, "Front interstitial", "front-interstitial", 118, 187);
        control(activity, controls, "Front reward video", "front-reward", 19, 144);
        control(activity, controls, "Front native express", "front-express", 156, 241);
        control(activity, controls, "Front float icon", "front-icon", 57, 91);
        control(activity, controls, "Front native", "front-native", 86, -1);
        Button splash = new Button(activity);
        splash.setText("Front splash");
        splash.setOnClickListener(v -> VivoAdManager.getInstance().openSplash("front-splash", "game", "Game",
                StringDecoder.decode(new byte[]{}, 7)));
        controls.addView(splash);
    }

    private static void control(Activity activity, LinearLayout controls, String text, String position, int loadKey, int openKey) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(nextId++));
            params.put("pos", position);
            params.put("name", position);
            params.put("type", StringDecoder.decode(new byte[]{}, loadKey));
            AdRequest request = new AdRequest(params);
            request.markProcessed();
            if (openKey >= 0) {
                toOpen.put(request, StringDecoder.decode(new byte[]{}, openKey));
            }
            VivoAdManager.getInstance().loadAD(request);
        });
        controls.addView(button);
    }
}
