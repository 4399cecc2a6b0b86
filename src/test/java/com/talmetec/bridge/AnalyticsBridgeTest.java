/*
 * Runs the own-stats AnalyticsBridge through its lifecycle in the order an app uses it: base
 * context, init, a game screen resumed, a level started, then paused. It then waits for the local
 * ReportServer to receive two uploads, matched by decoded text.
 */
package com.talmetec.bridge;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.game.host.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.api.http.ReportServer;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {

    /** The own-stats provider reports a level and the play time on a game screen to the report server. */
    @Test
    public void levelAndPlayTimeReachTheReportServer() throws Exception {
        try (ReportServer server = new ReportServer()) {
            AnalyticsBridge bridge = new AnalyticsBridge();
            // The base context is attached before init, as an Application does.
            bridge.applicationAttachBaseContext(RuntimeEnvironment.getApplication());
            bridge.init(RuntimeEnvironment.getApplication());
            GameActivity game = Robolectric.setupActivity(GameActivity.class);
            bridge.onResume(game);
            bridge.startLevel("7");
            Thread.sleep(5);
            // Robolectric's SystemClock.sleep moves the emulated clock forward by 5 seconds. The
            // play time between onResume and onPause is therefore nonzero without waiting in real
            // time.
            SystemClock.sleep(5000);
            bridge.onPause(game);
            // Each call blocks until an upload containing the decoded text reaches the server.
            // Closing the server in the try-with-resources ends the wait.
            server.awaitUpload(StringDecoder2.decode(new byte[]{}, 148));
            server.awaitUpload(StringDecoder.decode(new byte[]{}, 240));
        }
    }
}
