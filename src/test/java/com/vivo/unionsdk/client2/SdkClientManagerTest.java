/*
 * Runs the SDK's start with and without an AccountPayService installed. Without one, the launcher
 * settles on state 4 and the exit is handled by an alert dialog in the game. With one, a login
 * through the service app is followed by an authentication through the proxy client, which must
 * pass.
 */
package com.vivo.unionsdk.client2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.game.host.GameActivity;
import com.vivo.plugin.host.AccountPayService;
import com.vivo.unionsdk.ServiceApp;
import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SdkClientManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutTheServiceAppTheCallsGoToTheWebClient() {
        // Nothing is installed here, so start has no service app to connect to.
        ServiceApp.start(app);
        assertEquals(4, UnionSdkManager.getPluginLauncher(UnionSdkManager.getInstance()).getState());
        Activity activity = Robolectric.setupActivity(GameActivity.class);
        final boolean[] confirmed = {false};
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                confirmed[0] = true;
            }
        });
        // The dialog may appear only after posted work runs, so the test polls for it instead of
        // reading it at once.
        ServiceApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The positive button must reach onExitConfirm.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServiceApp.await(() -> confirmed[0]);
    }

    /**
     * Runs one authentication and returns 0 on success or the failure code, with 99 marking no
     * answer yet.
     */
    private static int authenticate(Activity activity) {
        final int[] result = {99};
        SdkClientManager.getInstance().getProxyClient().doAuthentication(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                result[0] = 0;
            }

            @Override
            public void verifyFailed(int code) {
                result[0] = code;
            }
        }, activity, "app-key");
        ServiceApp.await(() -> result[0] != 99);
        // a second verification may start one second later
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return result[0];
    }

    @Test
    public void afterALoginThroughTheServiceAppTheAuthenticationPasses() {
        // Both answers are static and must be set before install, so the service installed next
        // gives them.
        AccountPayService.setAccount("open-1", "token-1", "Player");
        AccountPayService.setRealName(true, 20);
        ServiceApp.install(app, 5320, new AccountPayService());
        ServiceApp.start(app);
        Activity activity = Robolectric.setupActivity(GameActivity.class);
        final boolean[] loggedIn = {false};
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String authToken) {
                loggedIn[0] = true;
            }

            @Override
            public void onVivoAccountLogout(int code) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        // The login runs first, and the authentication below is checked only after the login
        // callback has fired.
        VivoUnionSDK.login(activity);
        ServiceApp.await(() -> loggedIn[0]);
        // 0 is what the helper returns when verifyOk is called.
        assertEquals(0, authenticate(activity));
    }
}
