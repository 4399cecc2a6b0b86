/*
 * Runs AdWebActivity against a local HTTP server and through direct calls into its WebViewClient
 * and JavaScript bridge. The activity loads the link from its start intent and lets a page reward
 * the player through the bridge, which sets the activity's result. It asks before a download and
 * writes the file where DownloadNotifier finds it. A reward is refused after a page from another
 * site starts and allowed again on a page of the link's own site, and a failed resource hides a
 * view.
 */
package com.obnorel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;
import com.yh.zjgwjh.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.download.net.worker.task.DownloadTaskManager;
import app.notify.util.download.progress.DownloadNotifier;

@RunWith(RobolectricTestRunner.class)
public class AdWebActivityTest {

    @Test
    public void pageLoadsTheLinkRewardsThroughTheBridgeAndDownloadsAfterConfirming() throws Exception {
        // Clearing both singletons gives this test a fresh notifier and task manager, built on its
        // own activity.
        DownloadNotifier.instance = null;
        DownloadTaskManager.instance = null;
        final byte[] body = "apk bytes".getBytes("UTF-8");
        // Port 0 lets the system pick a free port; the server answers only /app.apk, with a 200
        // response whose length is fixed to the body's.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String page = "http://localhost:" + server.getAddress().getPort() + "/offer.html";
            Intent intent = new Intent().putExtra("#000093", page);
            AdWebActivity activity = Robolectric.buildActivity(AdWebActivity.class, intent).setup().get();
            WebView webView = activity.findViewById(R.id.vk1);
            ShadowWebView shadowWebView = Shadows.shadowOf(webView);
            assertEquals(page, shadowWebView.getLastLoadedUrl());

            ((AdWebActivity.RewardBridge) shadowWebView.getJavascriptInterface("#000120")).giveReward("gold");
            // A reward leaves result code 2 with the reward's name as an extra for the caller.
            assertEquals(2, Shadows.shadowOf(activity).getResultCode());
            assertEquals("gold", Shadows.shadowOf(activity).getResultIntent().getStringExtra("#000071"));

            String apk = "http://localhost:" + server.getAddress().getPort() + "/app.apk";
            // a confirmation left with the back key is asked again on the next download
            shadowWebView.getDownloadListener().onDownloadStart(apk, "", "", "", body.length);
            ShadowDialog.getLatestDialog().onBackPressed();
            ShadowLooper.idleMainLooper();
            shadowWebView.getDownloadListener().onDownloadStart(apk, "", "", "", body.length);
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            // Only a confirmed dialog lets the download start.
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // An empty task is queued on the same executor as the download and waited on, so the
            // file is read only after that task has run.
            DownloadTaskManager.getInstance(activity).executor.submit(() -> { }).get();
            File file = DownloadNotifier.getInstance(activity).getFile(apk);
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));

            // Pressing the view edj finishes the activity.
            activity.findViewById(R.id.edj).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void onlyTheAdsOwnSiteMayRewardAndAPartThatFailsLeavesThePage() {
        Intent intent = new Intent().putExtra("#000093", "http://ads.example/offer.html");
        AdWebActivity activity = Robolectric.buildActivity(AdWebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.vk1);
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();
        AdWebActivity.RewardBridge bridge = (AdWebActivity.RewardBridge) Shadows.shadowOf(webView).getJavascriptInterface("#000120");
        // After a page from another site starts, a reward leaves the result at RESULT_CANCELED;
        // once a page on the link's own site starts, the same call sets code 2.
        client.onPageStarted(webView, "http://elsewhere.example/", null);
        bridge.giveReward("gold");
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
        client.onPageStarted(webView, "http://ads.example/next.html", null);
        bridge.giveReward("gold");
        assertEquals(2, Shadows.shadowOf(activity).getResultCode());

        // A failed request for an image that is not the main frame still hides the view lr5.
        client.onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://ads.example/missing.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }, null);
        assertEquals(View.GONE, activity.findViewById(R.id.lr5).getVisibility());
    }
}
