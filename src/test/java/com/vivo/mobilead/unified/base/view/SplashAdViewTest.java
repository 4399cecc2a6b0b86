/*
 * Renders splash ads from a local StandInAdServer on port 18091 into a SplashAdView inside a
 * Robolectric activity. The first test fetches an ad and stores a 72 by 128 PNG as the cached file
 * for its first image URL. It then checks that the view shows that picture cropped to fill. The
 * second test empties the image list and checks that the failure reaches the click listener. Each
 * test destroys the activity and stops the server in a finally block, so a failed assertion does
 * not leave the port bound.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADImageView;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdViewTest {

    /**
     * Depth-first search for the first ADImageView, returning null when there is none.
     */
    private static ADImageView find(View view) {
        if (view instanceof ADImageView) {
            return (ADImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ADImageView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSplashAdFromTheServerShowsItsCachedPicture() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        try {
            // call() runs the request on the test thread, so the ads are in hand before rendering;
            // the arguments are passed as given for the splash position.
            List<ADItemData> ads = new RequestTaskUtil.ADRequest("splash-pos", "src", 2, 1, 1, 1, 2, null, null, null,
                    0, -1, "", "", 0, 0).call();
            ADItemData ad = ads.get(0);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A blank 72 by 128 bitmap compressed to PNG at quality 100; its width, 72, is checked
            // on the drawable later.
            Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            // The bytes are stored under the ad's first image URL, so rendering can find the
            // picture by that URL.
            MaterialHelper.from().putMaterialFile(ad.getAdMaterial().getImageUrls().get(0), new ByteArrayInputStream(png.toByteArray()));

            SplashAdView view = new SplashAdView(controller.get(), new AdParams.Builder("splash-pos").build());
            // The view is attached before render so that isShown can become true.
            controller.get().setContentView(view);
            view.render(ad, "src");

            ADImageView image = find(view);
            assertNotNull(image);
            assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());
            // An intrinsic width of 72 ties the drawable to the cached PNG.
            assertEquals(72, image.getDrawable().getIntrinsicWidth());
            assertTrue(image.isShown());
            // The view is torn down before the finally block destroys the activity.
            view.destory();
        } finally {
            controller.destroy();
            server.stop();
        }
    }

    /** A splash ad whose material names no picture fails to the listener instead of crashing its rendering. */
    @Test
    public void aSplashAdWithoutAPictureFails() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        try {
            ADItemData ad = new RequestTaskUtil.ADRequest("splash-pos", "src", 2, 1, 1, 1, 2, null, null, null,
                    0, -1, "", "", 0, 0).call().get(0);
            // An empty list leaves the material with no picture to load.
            ad.getAdMaterial().setImageUrls(new ArrayList<>());
            final List<Object> failures = new ArrayList<>();
            SplashAdView view = new SplashAdView(controller.get(), new AdParams.Builder("splash-pos").build());
            // A dynamic proxy implements every listener method. It records only the first argument
            // of onAdFailed and answers every other call with null, so no full listener class is
            // needed.
            view.setSplashClickListener((SplashClickListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{SplashClickListener.class}, (proxy, method, args) -> {
                        if (method.getName().equals("onAdFailed")) {
                            failures.add(args[0]);
                        }
                        return null;
                    }));
            // The failure must arrive within render itself, since the count is checked right after
            // without idling the looper.
            view.render(ad, "src");
            // Exactly one failure is reported, not one per retry or view.
            assertEquals(1, failures.size());
            view.destory();
        } finally {
            controller.destroy();
            server.stop();
        }
    }
}
