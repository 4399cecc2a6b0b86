/*
 * Exercises SdkImpl directly, with no service app involved. It checks the exit dialog, whose two
 * buttons map to the game's cancel and confirm callbacks, and the process check that initSdk
 * applies before an order handler is registered.
 */
package com.vivo.unionsdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.game.host.GameActivity;
import com.vivo.unionsdk.open.VivoExitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SdkImplExitTest {

    @Test
    public void theFallbackExitDialogAsksAndTellsTheGame() {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        final StringBuilder said = new StringBuilder();
        VivoExitCallback callback = new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                said.append("cancel;");
            }

            @Override
            public void onExitConfirm() {
                said.append("confirm;");
            }
        };
        SdkImpl client = new SdkImpl();
        // Same init as the other test but with an empty config, so no process name is set.
        client.initSdk(game, "1001", new java.util.HashMap<String, String>(), null, null);
        client.exit(game, callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must call onExitCancel and close the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        // A second exit opens a new dialog, and its positive button appends after the earlier
        // cancel, so the buffer shows both calls in order.
        client.exit(game, callback);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel;confirm;", said.toString());
    }

    /** In a process other than the configured one the order handler is not registered, and nothing is thrown. */
    @Test
    public void anotherProcessSkipsTheOrderHandler() {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        java.util.HashMap<String, String> config = new java.util.HashMap<>();
        // Names a process that is not the one the test runs in, by appending ":other" to the
        // package name.
        config.put("processName", game.getPackageName() + ":other");
        SdkImpl client = new SdkImpl();
        client.initSdk(game, "1001", config, null, null);
        client.registerOrderResultEventHandler(game, null);
        assertNull(ReflectionHelpers.getField(client, "orderHandler"));
    }
}
