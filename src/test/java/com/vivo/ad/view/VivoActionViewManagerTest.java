/*
 * Checks the splash ad's default action button against a StandInAdServer on port 18091. The splash
 * picture is put into MaterialHelper's cache before the ad loads. splashButton loads a
 * UnifiedVivoSplashAd, waits until it is ready or has failed, sets the ad view as the activity's
 * content, and returns the action view. The first test checks the text offered for an app that is
 * not installed, and that a tap is recorded as a button click. The second test installs the
 * server's packages and expects the text for an installed app.
 */
package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;

import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.SplashAdView;
import com.vivo.mobilead.unified.base.view.area.BtnAdTextView;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/** The splash's action button: a server app ad gets the default text button, worded by install state; a tap is a button click of the splash. */
@RunWith(RobolectricTestRunner.class)
public class VivoActionViewManagerTest {
    /**
     * Holds failure codes from onAdFailed and btnClick records, so the wait loop in splashButton
     * also ends on a failure.
     */
    private final List<String> events = new ArrayList<>();

    private BtnAdTextView splashButton(ActivityController<Activity> controller) throws Exception {
        final View[] ready = {null};
        UnifiedVivoSplashAd ad = new UnifiedVivoSplashAd(controller.get(), new UnifiedVivoSplashAdListener() {
            public void onAdReady(View adView) { ready[0] = adView; }
            public void onAdShow() { }
            public void onAdClick() { }
            public void onAdSkip() { }
            public void onAdTimeOver() { }
            public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
        }, new AdParams.Builder("app-splash").setFetchTimeout(3000).build());
        ad.loadAd();
        // The loop polls at most 200 times at 50 ms each, about 10 seconds, idling the main looper
        // each round. It stops early once the ad is ready or any event is recorded.
        for (int i = 0; i < 200 && ready[0] == null && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The error carries the recorded events, such as a failure code, to explain why the ad
        // never became ready.
        if (ready[0] == null) throw new AssertionError(events.toString());
        // The ad view is attached to the activity's window so that the button's isShown can be
        // true.
        controller.get().setContentView(ready[0]);
        // the splash wrap sets no click listener on its view (a gap of the splash format): record as it would
        ((SplashAdView) ready[0]).setSplashClickListener((SplashClickListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SplashClickListener.class}, (proxy, method, args) -> {
                    // The proxy handles only btnClick, reading the btnClick flag from the Analysis
                    // passed as the second argument, and returns null for every call.
                    if (method.getName().equals("btnClick")) events.add("btnClick " + ((Analysis) args[1]).btnClick);
                    return null;
                }));
        return (BtnAdTextView) ((SplashAdView) ready[0]).mVivoActionViewManager.getActionView();
    }

    /**
     * The decoded arrow is appended to both expected button texts.
     */
    private String arrow = StringDecoder.decode(new byte[]{}, 140);
    private StandInAdServer server;
    private ActivityController<Activity> controller;

    @Before
    public void setUp() throws Exception {
        // The port must match the host and port of the picture URL cached below.
        server = StandInAdServer.start(18091);
        controller = Robolectric.buildActivity(Activity.class).setup();
        // the SDK cannot fetch the splash's picture here: it is in the cache already
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Builds a 72×128 bitmap and encodes it as PNG to supply the cached picture's bytes.
        Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MaterialHelper.from().putMaterialFile("http://localhost:18091/img/1.png", new ByteArrayInputStream(png.toByteArray()));
    }

    @After
    public void tearDown() {
        // Each test closes its activity and stops the server, so the next test can start a server
        // on the same port again.
        controller.close();
        server.stop();
    }

    @Test
    public void theDefaultButtonOffersTheDownloadAndATapIsAButtonClick() throws Exception {
        BtnAdTextView button = splashButton(controller);
        assertEquals(StringDecoder.decode(new byte[]{}, 172) + arrow, button.getText().toString());
        assertTrue(button.isShown());
        button.performClick();
        assertEquals("[btnClick true]", events.toString());
    }

    @Test
    public void theDefaultButtonOffersToOpenAnInstalledApp() throws Exception {
        for (int n = 1; n <= 20; n++) { // the server numbers its apps, named after the position
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example.appsplash" + n;
            // Registers each package with Robolectric's package manager, so the app counts as
            // installed on the device.
            shadowOf(controller.get().getPackageManager()).installPackage(info);
        }
        assertEquals(StringDecoder2.decode(new byte[]{}, 85) + arrow, splashButton(controller).getText().toString());
    }
}
