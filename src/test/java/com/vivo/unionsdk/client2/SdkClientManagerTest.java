package com.vivo.unionsdk.client2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.game.host.GameActivity;
import com.vivo.unionsdk.ServiceApp;
import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkClientManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutTheServiceAppTheCallsGoToTheWebClient() {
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
        ServiceApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServiceApp.await(() -> confirmed[0]);
    }
}
