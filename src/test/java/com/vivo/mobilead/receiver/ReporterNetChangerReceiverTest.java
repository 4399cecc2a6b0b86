/*
 * Checks that a queued third-party report is retried when connectivity comes back. The test first
 * lets the start's retry run on an empty queue, resets ReportManager's once-per-process flag and
 * its receiver field by reflection, and reinitializes the helper with this application. With no
 * active network, beginToRetryReporter registers one ReporterNetChangerReceiver. Restoring the
 * network and sending the connectivity broadcast unregisters it, and retriesOfQueued then polls
 * the database until the single report shows a retry count above zero.
 */
package com.vivo.mobilead.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.WorkerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import codec.text.bytes.util.support.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class ReporterNetChangerReceiverTest {

    /**
     * Polls up to 100 times at 50 ms for exactly one queued report with a positive retry count. It
     * returns 0 on timeout, so the caller's check for more than zero fails.
     */
    private static int retriesOfQueued() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<ReportData> queue = DBManager.getInstance().getUnSuccReporterRequests();
            if (queue.size() == 1 && queue.get(0).getRetryTimes() > 0) {
                return queue.get(0).getRetryTimes();
            }
            Thread.sleep(50);
        }
        return 0;
    }

    /**
     * Counts this receiver type among the shadow application's registered receivers, to observe
     * registration and unregistration.
     */
    private static long receivers(Application app) {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof ReporterNetChangerReceiver).count();
    }

    @Test
    public void unsentReportsAreRetriedWhenTheNetworkComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));   // the start's retry runs on an empty queue
        CountDownLatch startRetryDone = new CountDownLatch(1);
        // The latch task goes onto the worker thread; the test waits up to 5 seconds for it before
        // resetting ReportManager's state.
        WorkerThread.runOnWorkerThread(startRetryDone::countDown, 0);
        assertTrue(startRetryDone.await(5, TimeUnit.SECONDS));
        // the retry runs once a process: this test's process is shared with the other tests
        Field retried = ReportManager.class.getDeclaredField("mRetryReport");
        retried.setAccessible(true);
        retried.set(ReportManager.getInstance(), false);
        // and so are the SDK's context and its receiver: make them this test's
        VivoAdHelper.from().init(app, "app", new VivoAdHelper.ThirdSdk(false, false, false));
        Field receiver = ReportManager.class.getDeclaredField("mReporterNetChangerReceiver");
        receiver.setAccessible(true);
        receiver.set(ReportManager.getInstance(), null);

        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager network = shadowOf(manager);
        // The connected network info is saved so it can be restored after the offline phase.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        ReportData report = new ReportData("http://localhost:18091/report/third?event=1", "third");
        report.setIsThirdReport(1);
        DBManager.getInstance().insertReportData(report);
        ReportManager.getInstance().beginToRetryReporter();   // no network: waits for it
        // One receiver is registered while there is no network.
        assertEquals(1, receivers(app));

        network.setActiveNetworkInfo(connected);
        // the system's connectivity broadcast, under the decoder's word for its action
        app.sendBroadcast(new Intent(StringDecoder2.decode(new byte[]{}, 167)));
        ShadowLooper.idleMainLooper();
        // Handling the broadcast unregisters the receiver, so the count drops back to zero.
        assertEquals(0, receivers(app));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        // the report connection fails here (hidden HTTP method), so the retry shows as a counted try
        assertTrue(retriesOfQueued() > 0);
    }
}
