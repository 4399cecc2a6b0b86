/*
 * Drives the agreement screen that GameActivity starts over itself on launch. agreementOverHost
 * launches the host, takes the agreement intent the host started, and brings that screen up from
 * it. The tests then press its buttons or its terms link. Agreeing leaves the host running,
 * records privacy consent, and lets the account SDK's plugin launcher advance. Declining through
 * the second question finishes both screens and records no agreement. The first test resets the
 * AccountManager and UnionSdkManager singletons before it starts.
 */
package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.game.host.GameActivity;
import com.obnorel.AdWebActivity;
import com.vivo.unionsdk.ServiceApp;
import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.client2.ClientConnectCallback;
import com.vivo.unionsdk.client2.ClientLoader;
import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.yh.zjgwjh.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.dialog.AgreementSession;
import app.sdk.account.AccountManager;
import app.ui.view.common.privacy.PrivacyManager;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogActivityTest {

    /** The host's first screen, and the agreement that the start shows over it. */
    private static AgreementDialogActivity agreementOverHost(GameActivity[] host) {
        // Launching the host is what starts the agreement. The started intent is read from the
        // application's shadow, not the activity's, because the host starts it through its
        // application.
        host[0] = Robolectric.setupActivity(GameActivity.class);
        Intent shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementDialogActivity.class.getName(), shown.getComponent().getClassName());
        // The agreement is built from the very intent the host sent, so it receives the host's
        // extras.
        return Robolectric.buildActivity(AgreementDialogActivity.class, shown).setup().get();
    }

    @Test
    public void agreeingReleasesTheGameStartsTheAccountSdkAndIsKept() {
        // the account SDK's start behind its name check (as com.vivo.unionsdk.ServiceApp does), on a first launch
        AccountManager.instance = null;
        // Clears the SDK singleton so this test creates and starts its own instance.
        ReflectionHelpers.setStaticField(UnionSdkManager.class, "instance", null);
        // The SDK start only goes ahead on a device whose manufacturer passes the name check, so
        // the shadowed build value is set before loading.
        ShadowBuild.setManufacturer("vivo");
        Application app = RuntimeEnvironment.getApplication();
        ClientLoader loader = new ClientLoader();
        loader.loadClient(app, new ClientConnectCallback(SdkClientManager.getInstance(), loader,
                new StabilityReporter.InitStats(), 0, app, "app", new VivoConfigInfo()), 1);
        // Loading is asynchronous; the host must not come up before the SDK has its context, or
        // the agreement would release an SDK that is not yet attached.
        ServiceApp.await(() -> UnionSdkManager.getContext(UnionSdkManager.getInstance()) != null);
        GameActivity[] host = new GameActivity[1];
        AgreementDialogActivity agreement = agreementOverHost(host);
        // The body text view must hold exactly the agreement string resource.
        assertEquals(agreement.getString(R.string.z7h),
                ((TextView) agreement.findViewById(R.id.hk3)).getText().toString());
        // the agreement kind is not set: it may be declined, after a second question
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.gsg).getVisibility());

        // Pressing the agree button must finish only the agreement screen, keep the host alive and
        // store consent in PrivacyManager.
        agreement.findViewById(R.id.nwc).performClick();
        assertTrue(agreement.isFinishing());
        assertFalse(host[0].isFinishing());
        assertTrue(PrivacyManager.getInstance().isPrivacyAgreed());
        // The plugin launcher's state moves past 2 only once the agreement has released the SDK
        // start, so this waits for that.
        ServiceApp.await(() -> UnionSdkManager.getPluginLauncher(UnionSdkManager.getInstance()).getState() > 2);
    }

    @Test
    public void decliningTwiceClosesTheGame() {
        GameActivity[] host = new GameActivity[1];
        AgreementDialogActivity agreement = agreementOverHost(host);
        // The decline button does not close anything at first; it opens a second question as a
        // dialog.
        agreement.findViewById(R.id.gsg).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        // While the question is open, this part of the agreement is hidden but keeps its space.
        assertEquals(View.INVISIBLE, agreement.findViewById(R.id.ma2).getVisibility());
        // Answering no to the question finishes the agreement and the host, and leaves
        // AgreementSession unagreed.
        question.findViewById(R.id.btn_negative).performClick();
        assertTrue(agreement.isFinishing());
        assertTrue(host[0].isFinishing());
        assertFalse(AgreementSession.config(agreement).isAgreed());
    }

    @Test
    public void theTermsLinkOpensTheTermsPage() {
        AgreementDialogActivity agreement = agreementOverHost(new GameActivity[1]);
        TextView text = agreement.findViewById(R.id.hk3);
        // Takes the first clickable span that covers character 7 of the body text, where the terms
        // link sits.
        ClickableSpan terms = ((Spanned) text.getText()).getSpans(7, 8, ClickableSpan.class)[0];
        terms.onClick(text);
        // The link starts the web page from the agreement activity, so its own shadow holds the
        // intent.
        Intent page = Shadows.shadowOf(agreement).getNextStartedActivity();
        assertEquals(AdWebActivity.class.getName(), page.getComponent().getClassName());
    }
}
