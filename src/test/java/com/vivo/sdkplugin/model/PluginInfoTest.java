/*
 * Registers a PluginDetail in PluginRegistry under the application's own package name, and checks
 * that the detail then reports the label set on it. init runs before register, and unregister in
 * finally removes the entry even when the assertion fails.
 */
package com.vivo.sdkplugin.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginInfoTest {

    /** A registered detail under its own package name gives its own label. */
    @Test
    public void aRegisteredDetailGivesItsLabel() {
        Application app = RuntimeEnvironment.getApplication();
        PluginRegistry.getInstance().init(app);
        PluginDetail detail = new PluginDetail();
        detail.setPackageName(app.getPackageName());
        detail.setLabel("Game");
        PluginRegistry.getInstance().register(app.getPackageName(), detail, null);
        try {
            assertEquals("Game", detail.getLabel());
        } finally {
            PluginRegistry.getInstance().unregister(app.getPackageName(), 0);
        }
    }
}
