package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.ad.model.ADItemData;
import com.vivo.adserver.StandInAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskUtilTest {

    private static RequestTaskUtil.ADRequest request(String posId, final int[] failure) {
        return new RequestTaskUtil.ADRequest(posId, "src", 3, 1, 1, 1, 2, null, null, new RequestTaskUtil.ADRequestListener() {
            @Override
            public void onGet(List<ADItemData> list) {
            }

            @Override
            public void onFail(int code, String msg) {
                failure[0] = code;
            }
        }, 0, -1, "", "", 0, 0);
    }

    @Test
    public void theAdServersAnswerIsParsedIntoAdsOrIntoTheNoAdError() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        try {
            int[] failure = {0};
            List<ADItemData> ads = request("app-pos", failure).call();
            assertEquals(1, ads.size());
            ADItemData ad = ads.get(0);
            assertEquals(3, ad.getAdType());
            assertEquals(1, ad.getSubCode());
            assertEquals("App 1", ad.getNormalAppInfo().getName());
            assertEquals("Ad title 1", ad.getAdMaterial().getTitle());
            assertEquals("app-pos", server.adRequests().get(0).get("posId"));

            assertNull(request("noad-pos", failure).call());
            assertEquals(StandInAdServer.NO_AD_CODE, failure[0]);
        } finally {
            server.stop();
        }
    }
}
