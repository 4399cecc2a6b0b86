/*
 * Opens each HostActivity page from a game activity and checks what the page shows and how it
 * closes. Every path goes the same way. An SDK call starts an intent from the game, openNext takes
 * that intent from the game's shadow, checks that it names HostActivity and builds the activity
 * with it, and the test then inspects the page, its dialog or its WebView. Dialog buttons are
 * clicked directly, and the main looper is idled so that dismissals take effect before the checks.
 */
package com.vivo.unionsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.game.host.GameActivity;
import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.dialog.PayDialog;
import com.vivo.sdkplugin.dialog.ProcessKillNotice;
import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.account2.AuthVerifier;
import com.vivo.unionsdk.account2.LoginManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.web.WebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {

    /**
     * Fails if no activity was started or it is not HostActivity; reading the intent consumes it,
     * so repeated calls walk through the started activities in order.
     */
    private static HostActivity openNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(HostActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HostActivity.class, intent).setup().get();
    }

    @Test
    public void verificationWithoutTheServiceAppOpensTheVerificationPage() {
        // no service app connection (an earlier test may have left one)
        com.vivo.unionsdk.cmd.CommandClient.getInstance().onInvokerChanged(null);
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        // The registry gets an entry with a token for the game's package before verification
        // starts.
        PluginRegistry.getInstance().init(game);
        PluginDetail login = new PluginDetail();
        login.setToken("token-1");
        login.setVersionName("1.0");
        PluginRegistry.getInstance().register(game.getPackageName(), login, null);
        AuthVerifier.getInstance().setClientId("client-1");
        final int[] failed = {0};
        AuthVerifier.getInstance().verify(new AuthenticCallback() {
            @Override
            public void verifyOk() {
            }

            @Override
            public void verifyFailed(int code) {
                failed[0] = code;
            }
        }, game, "app-key");

        // The verification opens a host whose page is a PayDialog.
        HostActivity host = openNext(game);
        assertTrue(host.getPage() instanceof PayDialog);
        // the request names no pay type that the page knows: it closes and fails the verification
        assertTrue(host.isFinishing());
        assertEquals(107, failed[0]);
        // a second verification may start one second later
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void theAgreementDialogOpensTheTermsAndItsCancelClosesThePage() {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("page", String.valueOf(HostActivity.PAGE_VERIFY));
        // the pay type that asks for the agreement, under the key the page reads it with
        params.put(codec.text.bytes.util.support.StringDecoder.decode(new byte[]{}, 220),
                codec.text.bytes.util.support.StringDecoder.decode(new byte[]{}, 1));
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        HostActivity.open(game, params);
        HostActivity host = openNext(game);
        // The page shows its agreement dialog at once, found as the latest dialog.
        PayDialog.AgreementDialog dialog = (PayDialog.AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The right button opens the terms with an ACTION_VIEW intent started from the host.
        dialog.layout.getRightButton().performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(host).getNextStartedActivity().getAction());
        // The left button cancels: the dialog closes and the host finishes after the looper runs.
        dialog.layout.getLeftButton().performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void anAntiAddictionStopShowsTheNoticeThatCannotBeDismissed() {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        // The message passed here must appear as the notice's content.
        AntiAddictionManager.getInstance().handleAntiAddiction(game, "Play time is over", true);
        HostActivity host = openNext(game);
        assertTrue(host.getPage() instanceof ProcessKillNotice);

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("Play time is over", ((ProcessKillNotice.ProcessKillDialog) notice).layout.getContentView().getText().toString());
        // Back is pressed on both the dialog and the host, and neither may close, which is what
        // keeps the notice from being dismissed.
        notice.onBackPressed();
        host.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(notice.isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void theLoginPageOpensInTheHostAndLoadsTheSdkServersPage() {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        // Opening a URL through the login manager must put a WebPageActivity page in the host.
        LoginManager.getInstance().openUrlInClient(game, "http://localhost/login", 0);
        assertTrue(openNext(game).getPage() instanceof WebPageActivity);
        // the page reads its address under a key that its opener does not write: opened here under that key
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("page", String.valueOf(HostActivity.PAGE_WEB));
        params.put(codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 210), SdkConstants.SERVER + "/login");
        HostActivity.open(game, params);
        HostActivity host = openNext(game);
        // Only the prefix is checked, so anything the page appends to the address does not matter.
        assertTrue(shadowOf(webViewOf(host)).getLastLoadedUrl().startsWith(SdkConstants.SERVER + "/login"));
        // Back on the web page closes the host.
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void onlyTheSdkServersOwnPagesGetTheBridge() {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        String address = codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 210);
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("page", String.valueOf(HostActivity.PAGE_WEB));
        params.put(address, SdkConstants.SERVER.replace("://", "://other") + "/login"); // a host that only ends like the server's
        HostActivity.open(game, params);
        // Nothing is loaded at all for that address.
        assertNull(shadowOf(webViewOf(openNext(game))).getLastLoadedUrl());

        // The same map is reused with the server's own address, so only that value changes between
        // the two opens.
        params.put(address, SdkConstants.SERVER + "/login");
        HostActivity.open(game, params);
        WebView web = webViewOf(openNext(game));
        // After the view is asked to go to an outside address, a bridge call must no longer clear
        // the server's cookies.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page");
        CookieManager.getInstance().setCookie(SdkConstants.SERVER, "session=1");
        ((WebPageActivity.JsBridge) shadowOf(web).getJavascriptInterface("#000254")).clearAllCookie();
        // The cookie set before the bridge call survives it.
        assertEquals("session=1", CookieManager.getInstance().getCookie(SdkConstants.SERVER));
    }

    /**
     * Relies on the layout: the WebView is the first child of the first child of the content view.
     */
    private static WebView webViewOf(HostActivity host) {
        return (WebView) ((ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }
}
