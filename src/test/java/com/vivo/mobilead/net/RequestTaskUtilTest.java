/*
 * Calls RequestTaskUtil.ADRequest directly against the test ad server on port 18091. The first
 * test parses an app position into one ad and checks the form the server received: the position
 * id, the app id resource, the generated IMEI and the screen size under their common-parameter
 * keys. It also checks that a no-ad position returns null and passes NO_AD_CODE to onFail. The
 * second test gets a no-ad answer for an exit-box request and then checks that the exit-float
 * manager makes no further request. request builds each call with fixed arguments and writes
 * onFail's code into the caller's array.
 */
package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.ad.model.ADItemData;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdManager;
import com.vivo.mobilead.util.CommonParamUtils;
import com.yh.zjgwjh.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskUtilTest {

    /**
     * Defaults to adType 3 and render style 0; the parsed ad is later expected to report adType 3.
     */
    private static RequestTaskUtil.ADRequest request(String posId, final int[] failure) {
        return request(posId, 3, 0, failure);
    }

    private static RequestTaskUtil.ADRequest request(String posId, int adType, int renderStyle, final int[] failure) {
        // onGet is empty because call() returns the list directly; only a failure code is
        // captured.
        return new RequestTaskUtil.ADRequest(posId, "src", adType, 1, 1, 1, 2, null, null, new RequestTaskUtil.ADRequestListener() {
            @Override
            public void onGet(List<ADItemData> list) {
            }

            @Override
            public void onFail(int code, String msg) {
                failure[0] = code;
            }
        }, renderStyle, -1, "", "", 0, 0);
    }

    @Test
    public void theAdServersAnswerIsParsedIntoAdsOrIntoTheNoAdError() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        try {
            // Stays 0 through the successful call; only the no-ad call writes to it.
            int[] failure = {0};
            List<ADItemData> ads = request("app-pos", failure).call();
            assertEquals(1, ads.size());
            ADItemData ad = ads.get(0);
            assertEquals(3, ad.getAdType());
            assertEquals(1, ad.getSubCode());
            assertEquals("App 1", ad.getNormalAppInfo().getName());
            assertEquals("Ad title 1", ad.getAdMaterial().getTitle());
            // The server was started in this test, so the first recorded form is the app-pos
            // request.
            Map<String, String> form = server.adRequests().get(0);
            assertEquals("app-pos", form.get("posId"));
            // the app id (a setting) and the device's parameters, under the common parameters' keys
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.vivo_ad_app_id), form.get("#000104"));
            assertEquals(FPSetting.getInstance().getGenerateIMEI(), form.get("#000084"));
            assertEquals(CommonParamUtils.getInstance(RuntimeEnvironment.getApplication()).getScreensize(), form.get("#000112"));

            assertNull(request("noad-pos", failure).call());
            assertEquals(StandInAdServer.NO_AD_CODE, failure[0]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void afterTheServerSaysThereIsNoExitBoxAdNoneIsAskedForAgain() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        try {
            int[] failure = {0};
            // The null result means the server answered this exit-box request with no ad.
            assertNull(request("noad-exit", 5, 43, failure).call());
            // a closed exit box asks for the next one, unless the server has said that there is none
            UnifiedVivoExitFloadAdManager.from().loadAd();
            // Waits up to 20 rounds of 50 ms, about 1 second, for a second request. None arriving
            // is the expected outcome, so the loop normally runs its full length.
            for (int i = 0; i < 20 && server.adRequests().size() == 1; i++) {
                Thread.sleep(50);
            }
            assertEquals(1, server.adRequests().size());
        } finally {
            // setHasAd(true) resets the manager before the next test in the process, whatever the
            // outcome here.
            UnifiedVivoExitFloadAdManager.from().setHasAd(true);
            server.stop();
        }
    }
}
