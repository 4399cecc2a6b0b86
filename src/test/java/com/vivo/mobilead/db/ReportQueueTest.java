/*
 * Checks the persistent report queue in DBManager. The first test sends an ad-show report and
 * expects it to stay queued with two failed tries counted. The second test drops a third-party
 * report that already has five tries once it is sent again. The third test shows that the IP macro
 * in a report URL is replaced with PrivacyHelper's IP value.
 */
package com.vivo.mobilead.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.ReportUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportQueueTest {

    /**
     * Rereads the queue up to 100 times at 50 ms intervals, about 5 seconds, until its first entry
     * has at least the given number of tries. It returns the last read either way, so a timeout
     * shows up as the assertions failing on the real state.
     */
    private static List<ReportData> waitForQueue(int retryTimes) throws InterruptedException {
        List<ReportData> queue = DBManager.getInstance().getUnSuccReporterRequests();
        for (int i = 0; i < 100 && (queue.isEmpty() || queue.get(0).getRetryTimes() < retryTimes); i++) {
            Thread.sleep(50);
            queue = DBManager.getInstance().getUnSuccReporterRequests();
        }
        return queue;
    }

    @Test
    public void aReportIsQueuedForTheReportServerAndKeptWhileItFails() throws Exception {
        // The SDK is initialised with the application before any report is made.
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app", new VivoAdHelper.ThirdSdk(false, false, false));
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad-1").put("positionId", "pos-1").put("token", "t-1"));
        ReportUtil.reportAdShow(ad, 0, 0, 100, 50, "1", "src", 1);

        // the report connection sets its HTTP method by a hidden word, so every try fails: the report
        // is tried again at once and stays queued with its failed tries counted
        List<ReportData> queue = waitForQueue(2);
        assertEquals(1, queue.size());
        ReportData report = queue.get(0);
        // The queued URL carries the report server's host and port, the adShow path, and the ad's
        // id as its first query parameter.
        assertTrue(report.getUrl(), report.getUrl().startsWith("http://localhost:18091/report/adShow?adId=ad-1"));
        assertEquals("pos-1", report.getPosID());
        // Exactly two tries are counted, no more, by the time the queue is read.
        assertEquals(2, report.getRetryTimes());
    }

    @Test
    public void aThirdPartyReportThatFailedFiveTimesIsDropped() throws Exception {
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app", new VivoAdHelper.ThirdSdk(false, false, false));
        // third-party tracking is sent as it is (our own reports must be encrypted first)
        ReportData report = new ReportData("http://localhost:18091/report/third?event=3", "third");
        // The report is marked as third-party and given five tries already, before it is sent
        // again.
        report.setIsThirdReport(1);
        report.setRetryTimes(5);
        // The report is inserted first, so the test can watch it leave the queue after sending.
        DBManager.getInstance().insertReportData(report);
        ReportManager.getInstance().sendRequest(report);
        // Polls up to about 5 seconds for the queue to empty.
        for (int i = 0; i < 100 && !DBManager.getInstance().getUnSuccReporterRequests().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(DBManager.getInstance().getUnSuccReporterRequests().isEmpty());
    }

    @Test
    public void theIpMacroOfAReportUrlIsReplaced() {
        // the macro is the placeholder that the decoder gives for its key
        assertEquals("http://localhost/r?ip=" + PrivacyHelper.from().getVivoIp(),
                ReportManager.defineReplace("http://localhost/r?ip=#000077", 0));
    }
}
