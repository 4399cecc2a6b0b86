/*
 * Builds an install button for an app item whose download URL points at local port 1 and clicks it
 * twice. Each click must reach the widget listener, and starting the download must show a toast
 * ending in the app's name. The toast is awaited by idling the main looper for up to about two
 * seconds.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdInstallViewTest {
    @Test
    public void installButtonClickReachesItsListenerAndStartsTheDownload() throws Exception {
        String url = "http://localhost:1/app.apk";
        // The item's appInfo holds the download URL and the name "Example Game", which the toast
        // is later matched against.
        ADItemData item = new ADItemData(new JSONObject()
                .put("appInfo", new JSONObject().put("#000028", "com.example.game").put("#000044", "Example Game").put("downloadUrl", url)));
        AdInstallView button = new AdInstallView(RuntimeEnvironment.getApplication());
        // The item and the listener are set straight on the fields rather than through a setter.
        button.mAdItemData = item;
        final List<Analysis> clicks = new ArrayList<>();
        button.mListener = new OnADWidgetItemClickListener() {
            @Override public void onClick(View view, Analysis analysis) {
                clicks.add(analysis);
            }
        };
        button.performClick(); // joins the button to the app's download
        button.performClick(); // starts it
        assertEquals(2, clicks.size());
        // The first click's analysis is marked as a button click.
        assertTrue(clicks.get(0).btnClick);

        String toast = null;
        // Up to 100 rounds of 20 ms; each idles the main looper so a toast posted there can
        // appear.
        for (int i = 0; i < 100 && toast == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            toast = ShadowToast.getTextOfLatestToast();
        }
        assertTrue(toast, toast.endsWith("Example Game"));
    }
}
