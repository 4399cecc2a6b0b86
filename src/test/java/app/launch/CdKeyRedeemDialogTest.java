/*
 * Opens the redeem dialog from the game's second control and checks its buttons. R.id.h3x shows
 * one toast while the code field R.id.fms is empty and the code itself once it is filled. R.id.obz
 * closes the dialog.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.game.host.GameActivity;
import com.yh.zjgwjh.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CdKeyRedeemDialogTest {

    @Test
    public void theGamesRedeemControlOpensTheDialogThatHandsOnTheCode() {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        ((Button) game.getControls().getChildAt(1)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CdKeyRedeemDialog && dialog.isShowing());

        // With the field still empty, the press gives the "#000003" toast instead of a code.
        dialog.findViewById(R.id.h3x).performClick();
        assertEquals("#000003", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.fms)).setText("GIFT-2024");
        // Once the field holds a code, the same button's toast carries that code after "Code: ".
        dialog.findViewById(R.id.h3x).performClick();
        assertEquals("Code: GIFT-2024", ShadowToast.getTextOfLatestToast());

        // R.id.obz dismisses the dialog.
        dialog.findViewById(R.id.obz).performClick();
        assertTrue(!dialog.isShowing());
    }
}
