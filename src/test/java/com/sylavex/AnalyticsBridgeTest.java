package com.sylavex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.api.http.ReportServer;
import app.net.api.http.task.StatReporter;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {

    /** The channel's event, with its label, goes on as a key event to the report server. */
    @Test
    public void channelEventReachesTheReportServer() throws Exception {
        try (ReportServer server = new ReportServer()) {
            new AnalyticsBridge().event(RuntimeEnvironment.getApplication(), "channel_event", "gold");
            StatReporter.getInstance().destroy();
            server.awaitUpload("\"channel_event\":\"gold\"");
        }
    }
}
