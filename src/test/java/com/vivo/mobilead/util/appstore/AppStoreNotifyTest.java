/*
 * Checks how PartAppStoreNofityHandler delivers app store status broadcasts for a registered ad.
 * Statuses that arrive while no activity is in front are held and handed to the callback when an
 * activity comes up, and later ones pass straight through. sendStatus builds the broadcast with
 * action and extra names from StringDecoder and StringDecoder2, sends it through the application
 * and idles the main looper so the receiver runs.
 */
package com.vivo.mobilead.util.appstore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.ADItemData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class AppStoreNotifyTest {

    private static void sendStatus(String callbackId, int status) {
        // the App Store's broadcast, under the decoder's words for its action and extras
        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 208));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 108), status);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 69), callbackId);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void statusesThatArriveInTheBackgroundAreReplayedInOrderOnReturn() throws Exception {
        // the server asks for App Store statuses of this ad (inAdPage)
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad-1").put("adStyle", 2)
                .put("adConfig", new JSONObject().put("inAdPage", 1)));
        // Final so that the anonymous callback can add to it.
        final List<Integer> statuses = new ArrayList<>();
        PartAppStoreNofityHandler.register(ad, new AppStoreNotifyCallback() {
            @Override
            public void onAppStoreNotifyData(AppStoreNotifyData data) {
                statuses.add(data.getStatus());
            }
        });
        // The same id goes into every broadcast below.
        String id = ad.getAppStoreStatusCallbackId();

        sendStatus(id, 3);   // no activity in front: kept
        assertEquals(0, statuses.size());

        Robolectric.buildActivity(Activity.class).setup();   // back in front: 1, 2, 3
        // Only status 3 was sent, yet on return the callback receives 1, 2 and 3 in that order.
        assertEquals(List.of(1, 2, 3), statuses);

        sendStatus(id, 1);   // in front: handed on at once
        assertEquals(List.of(1, 2, 3, 1), statuses);
    }
}
