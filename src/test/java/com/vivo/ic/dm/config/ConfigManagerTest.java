/*
 * Checks that ConfigManager reads values from a shared-preferences file. A probe_host value is
 * written into that file, and the singleton is then initialised with the application. A stored key
 * returns its value, and a key with no entry returns the default passed to getValueFor.
 */
package com.vivo.ic.dm.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import codec.text.bytes.util.support.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void valuesComeFromTheSettingsFileElseTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        // the settings file that the preference source reads, under its (hidden) name
        app.getSharedPreferences(StringDecoder.decode(new byte[]{}, 138), Context.MODE_PRIVATE)
                .edit().putString("probe_host", "localhost").commit();
        ConfigManager config = ConfigManager.getInstance();
        config.init(app);
        assertEquals("localhost", config.getValueFor("probe_host", "none", "com.example.other"));
        // A key that is not in the file falls back to the supplied default, "none".
        assertEquals("none", config.getValueFor("missing", "none", "com.example.other"));
    }
}
