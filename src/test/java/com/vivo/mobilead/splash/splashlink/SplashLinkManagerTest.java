/*
 * Feeds two stages of one splash task to the link manager and moves the Robolectric clock eleven
 * seconds ahead. It then polls the report database until a report whose URL contains "splashLink"
 * shows up, and checks that the URL carries the start stage.
 */
package com.vivo.mobilead.splash.splashlink;

import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashLinkManagerTest {

    @Test
    public void theStagesOfASplashRequestAreReportedAsOneLinkTenSecondsAfterTheFirst() throws Exception {
        SplashLinkManager.getInstance().putLink("task-1", LinkConstant.START);
        SplashLinkManager.getInstance().putLink("task-1", LinkConstant.INIT);
        // Eleven seconds puts the clock one second past the ten-second wait that follows the first
        // stage.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));

        String link = null;
        // Polls up to 100 times, 50 ms apart, about five seconds, because the report reaches the
        // database off the test thread; link stays null if none comes.
        for (int i = 0; i < 100 && link == null; i++) {
            Thread.sleep(50);
            for (ReportData report : DBManager.getInstance().getUnSuccReporterRequests()) {
                if (report.getUrl().contains("splashLink")) {
                    link = report.getUrl();
                }
            }
        }
        // substring(1) drops the first character of the START constant before it is matched inside
        // the URL.
        assertTrue(link, link.contains("splashLink") && link.contains(LinkConstant.START.substring(1)));
    }
}
