/*
 * Writes 100 * 1024 = 102400 bytes at the path DownloadUtil gives for a package, then checks
 * isDownload against sizes. A size of 100 matches that file and 200 does not. After deleteFile,
 * the same 100 no longer matches, so the check depends on the file being present.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {

    @Test
    public void anApkCountsAsDownloadedWhenItsFileHasTheAdvertisedSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(DownloadUtil.getFilePath(context, "com.example.game"));
        // The parent directory is created first, because FileOutputStream cannot create a file in
        // a missing directory.
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[100 * 1024]);
        }
        assertTrue(DownloadUtil.isDownload(context, "com.example.game", 100));
        assertFalse(DownloadUtil.isDownload(context, "com.example.game", 200));

        DownloadUtil.deleteFile("com.example.game");
        assertFalse(DownloadUtil.isDownload(context, "com.example.game", 100));
    }
}
