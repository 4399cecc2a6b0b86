/*
 * Checks the three sources of the server id in turn. With no cached id and nothing stored, the id
 * is a fixed prefix followed by Base64 of gzipped JSON device info that contains the model. Once
 * an id is persisted, the stored value comes back with a different prefix. When the static
 * cachedServerId is set, requestDeviceId delivers that value with a third prefix.
 */
package com.vivo.mobilead.antifraud.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.core.ServerIdCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class ServerIdFetcherTest {

    @Test
    public void theIdFallsBackFromThisRunsServerIdToTheStoredOneToTheEncodedDeviceInfo() throws Exception {
        assertEquals("#000144", VivoAntiFraud.option.getRequestHost());
        // Clears the static cache so that this run has no server id of its own yet.
        ServerIdCache.cachedServerId = null;

        String id = ServerIdFetcher.getInstance().getServerId();
        assertTrue(id, id.startsWith("#000143"));
        // Strips the seven-character prefix, then decodes the Base64 text and ungzips it back into
        // the JSON device info.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(id.substring(7), 0)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads until the stream returns -1, keeping only the n bytes filled on each read.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        assertEquals(Build.MODEL, new JSONObject(out.toString("UTF-8")).getString("model"));

        // an id that a server gave in an earlier run is read back from the app's preferences
        DeviceIdProvider.getInstance().persistValue("stored-id");
        assertEquals("#000241stored-id", ServerIdFetcher.getInstance().getServerId());

        ServerIdCache.cachedServerId = "server-id";
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        // The callback puts the answer into the queue, so the test thread can wait for it even if
        // it is delivered on another thread.
        ServerIdFetcher.getInstance().requestDeviceId(answers::add, false);
        // poll returns null if no answer arrives within 5 seconds, and the assertion then fails.
        assertEquals("#000031server-id", answers.poll(5, TimeUnit.SECONDS));
        // Resets the static cache so later tests start with no cached server id.
        ServerIdCache.cachedServerId = null;
    }
}
