package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    @Test
    public void aReportThatCannotBeSentIsRetriedOnceAndKeptForTheNextRetryRound() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        ReportData report = new ReportData("http://localhost:" + port + "/report?ev=1", "test");
        DBManager.getInstance().insertReportData(report);
        assertTrue(report.getRowID() >= 0);

        ReportManager.getInstance().sendRequest(report);

        ReportData kept = null;
        for (int i = 0; i < 100 && kept == null; i++) {
            Thread.sleep(100);
            for (ReportData row : DBManager.getInstance().getUnSuccReporterRequests()) {
                if (row.getRowID() == report.getRowID() && row.getRetryTimes() == 1) {
                    kept = row;
                }
            }
        }
        assertEquals(1, kept.getRetryTimes());
    }
}
