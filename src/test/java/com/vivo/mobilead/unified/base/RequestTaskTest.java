/*
 * Runs a vivo RequestTask against a local StandInAdServer on port 18091 and reduces the outcome to
 * one line of text: "ads N" on success or "failed CODE" on failure. load fixes the position,
 * render type, request id and a 5000 ms timeout. It varies only the ad type and material type,
 * then pumps the main looper until the callback answers.
 */
package com.vivo.mobilead.unified.base;

import static org.junit.Assert.assertEquals;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.unified.base.callback.RequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The vivo request as the format wraps run it: the server's ads pass its checks or are dropped. */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

    private static String load(int adType, int materialType) throws InterruptedException {
        final List<String> result = new ArrayList<>();
        // The builder chain ends in run(), which starts the request. The callback adds exactly one
        // entry, which ends the wait loop.
        RequestTask.build().setPosId("reward-pos").setAdType(adType).setMaterialType(materialType).setRenderType(1)
                .setRequestId("req").setRequestTimeout(5000).setRequestCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(List<ADItemData> ads, long remainTime) {
                        result.add("ads " + ads.size());
                    }

                    @Override
                    public void onFailed(AdError error) {
                        result.add("failed " + error.getErrorCode());
                    }
                }).run();
        // Up to 200 rounds of 25 ms, about five seconds, the same as the request timeout; with no
        // callback the result prints as [].
        for (int i = 0; i < 200 && result.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return result.toString();
    }

    /** A reward ad (type 9) passes as a video (material 2); without an interactive page it is dropped as one (44). */
    @Test
    public void aRewardAdIsKeptAsVideoAndDroppedAsAnInteractivePageWithoutItsPage() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        try {
            // Ad type 9 with material 2 keeps the server's single ad.
            assertEquals("[ads 1]", load(9, 2));
            // Material 44 makes the load fail with the server's no-ad code rather than a separate
            // error.
            assertEquals("[failed " + StandInAdServer.NO_AD_CODE + "]", load(9, 44));
        } finally {
            server.stop();
        }
    }
}
