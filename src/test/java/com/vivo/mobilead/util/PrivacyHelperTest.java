/*
 * Checks that once an app installs a VCustomController forbidding phone state, location, Wi-Fi
 * state and personal recommendation, PrivacyHelper returns the app's own IMEI and location, an
 * empty MAC and 0 for recommendation. The @After method clears the controller again so it does not
 * carry into other tests.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;

import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyHelperTest {

    @After
    public void allowAllAgain() {
        PrivacyHelper.from().setCustomController(null);
    }

    @Test
    public void whatTheAppForbidsIsNotReadButTakenFromTheApp() {
        PrivacyHelper.from().setCustomController(new VCustomController() {
            @Override
            public boolean isCanUsePhoneState() { return false; }

            @Override
            public boolean isCanUseLocation() { return false; }

            @Override
            public boolean isCanUseWifiState() { return false; }

            @Override
            public boolean isCanPersonalRecommend() { return false; }

            @Override
            public String getImei() { return "860000000000001"; }

            @Override
            public VLocation getLocation() { return new VLocation(113.5, 22.25); }
        });
        assertEquals("860000000000001", PrivacyHelper.from().getVivoImei());
        // The two VLocation values are joined by '*' in the order they were passed.
        assertEquals("113.5*22.25", PrivacyHelper.from().getVivoLocation());
        // With Wi-Fi state forbidden, the MAC comes back empty.
        assertEquals("", PrivacyHelper.from().getVivoMac());
        assertEquals(0, PrivacyHelper.from().getPersonalRecommend());
        // app list, storage and IMSI stay allowed: bits 1, 4 and 32
        assertEquals(1 | 4 | 32, PrivacyHelper.from().getDefaultConfig());
    }
}
