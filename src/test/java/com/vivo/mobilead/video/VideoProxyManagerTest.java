/*
 * Checks VideoProxyManager caching against a StandInAdServer on port 18091. It asks the server for
 * an ad with RequestTaskUtil.ADRequest and loads that ad's video through the proxy. It then waits
 * on a latch for the cache listener to report 100 percent, and expects the source length to match
 * the server's and getProxyUrl to give a file: URL. A URL never loaded comes back from getProxyUrl
 * unchanged. The server is stopped in finally.
 */
package com.vivo.mobilead.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoProxyManagerTest {

    @Test
    public void aVideoIsCachedAndThenPlayedFromTheCache() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        try {
            VideoProxyManager.from().init(RuntimeEnvironment.getApplication(), 0, 0);
            // the video of an ad that the server answers (it serves the videos its ads name)
            String url = new RequestTaskUtil.ADRequest("video", "src", 3, 2, 1, 1, 2, null, null, null, 0, -1, "", "", 0, 0)
                    .call().get(0).getVideo().getVideoUrl();
            // Counted down only when percentsAvailable reaches 100; progress reports below that
            // are ignored.
            final CountDownLatch cached = new CountDownLatch(1);
            // A one-slot array lets the listener, which may run off the test thread, hand out the
            // SourceInfo.
            final SourceInfo[] source = new SourceInfo[1];
            VideoProxyManager.from().loadVideo(url, new CacheListener() {
                @Override
                public void onCacheAvailable(File cacheFile, String u, int percentsAvailable) {
                    if (percentsAvailable == 100) {
                        cached.countDown();
                    }
                }

                @Override
                public void onSourceInfo(SourceInfo sourceInfo) {
                    source[0] = sourceInfo;
                }
            });
            String notCached = "http://localhost:18091/video/other.mp4";
            // A URL never passed to loadVideo is returned unchanged, not rewritten to the proxy.
            assertEquals(notCached, VideoProxyManager.from().getProxyUrl(notCached));
            // Waits up to 10 seconds; false means the download never completed.
            assertTrue(cached.await(10, TimeUnit.SECONDS));
            // The length the proxy saw equals the byte count the server sends.
            assertEquals(StandInAdServer.VIDEO_LENGTH, source[0].length);
            String proxyUrl = VideoProxyManager.from().getProxyUrl(url);
            assertTrue(proxyUrl, proxyUrl.startsWith("file:"));
        } finally {
            server.stop();
        }
    }
}
