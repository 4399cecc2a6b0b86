package app.sdk.account;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.host.GameActivity;
import com.vivo.plugin.host.AccountPayService;
import com.vivo.unionsdk.ServiceApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.dialog.AgreementSession;

/** In a process of its own (the game's pay channel starts once per process, on the SDK that it found): its own sandbox. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.sdk.account")
public class AccountButtonTest {

    /** Behind the SDK's start check: the game's Login through the service app, then its Account button shows the open id. */
    @Test
    public void afterAServiceAppLoginTheAccountButtonShowsTheAccount() {
        Application app = RuntimeEnvironment.getApplication();
        AccountPayService.setAccount("open-3", "token-3", "Player");
        ServiceApp.install(app, 5320, new AccountPayService());
        ServiceApp.start(app);
        AgreementSession.config(app).stop(); // the user agreed to the privacy agreement at an earlier start
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        LinearLayout controls = game.getControls();
        List<String> shown = new ArrayList<>(); // what the game's status line shows, in turn
        for (int i = 0; i < controls.getChildCount(); i++) {
            if (controls.getChildAt(i) instanceof TextView && !(controls.getChildAt(i) instanceof Button)) {
                ((TextView) controls.getChildAt(i)).addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence t, int a, int b, int c) { }
                    public void onTextChanged(CharSequence t, int a, int b, int c) { }
                    public void afterTextChanged(Editable t) { shown.add(t.toString()); }
                });
            }
        }
        click(controls, "Login");
        ServiceApp.await(() -> shown.stream().anyMatch(t -> t.startsWith("Login: 0")));
        click(controls, "Account");
        ServiceApp.await(() -> shown.stream().anyMatch(t -> t.startsWith("Account:")));
        assertTrue(shown.toString(), shown.contains("Account: open-3"));
    }

    private static void click(LinearLayout controls, String label) {
        for (int i = 0; i < controls.getChildCount(); i++) {
            if (controls.getChildAt(i) instanceof Button && label.equals(((Button) controls.getChildAt(i)).getText().toString())) {
                controls.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(label);
    }
}
