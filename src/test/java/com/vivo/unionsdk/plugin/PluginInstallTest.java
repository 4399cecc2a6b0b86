/*
 * Writes a plain text file where a downloaded client APK would be and checks that both the
 * verifier and the loader reject it, leaving no plugin record.
 */
package com.vivo.unionsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.vivo.unionsdk.plugin.config.server.response.ConfigResponse;
import com.vivo.unionsdk.plugin.install.PluginLoader;
import com.vivo.unionsdk.plugin.install2.ApkInstaller;
import com.vivo.unionsdk.update.config.ConfigRecord;
import com.vivo.unionsdk.update.config.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluginInstallTest {

    @Test
    public void aDownloadThatIsNoSignedClientIsNeverInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File download = new File(app.getFilesDir(), "client.apk");
        try (FileOutputStream out = new FileOutputStream(download)) {
            out.write("not an apk".getBytes("UTF-8"));
        }
        ConfigResponse response = new ConfigResponse();
        response.name = "client";
        response.priority = 5000;
        // The name, priority and checksum form the config the verifier checks the file against.
        response.checksum = "00";
        assertEquals(3, ApkInstaller.verifyApk(app, download.getPath(), response));

        ConfigRecord record = new ConfigRecord();
        record.name = "client";
        record.url = download.getPath();
        record.priority = 5000;
        // The record points its url at the local file, so install reads the same bytes.
        record.sequence = 1;
        assertFalse(PluginLoader.install(app, record));
        // A failed install must not leave a record in the plugin manager.
        assertNull(PluginManager.getInstance(app).getRecord());
    }
}
