/*
 * Exercises VivoPayChannel against a recorder that stands in for the SDK's client. A dynamic proxy
 * catches every call the channel makes and keeps its arguments by method name, so a test can read
 * what was sent and call back into the channel through the recorded callbacks. setUp launches
 * GameActivity, hands the recorder to the SDK's init coordinator, takes the channel from
 * PayChannelManager and collects pay results from GameBridge. Tests then press the game's
 * controls, run the main looper, and check the recorded calls, the login events and the results.
 */
package com.garlatix.o.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.game.host.GameActivity;
import com.payment.sdk.channel.PayChannelManager;
import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.service.registry.ServiceRegistry;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.report.MmkvStore;
import app.cache.events.ActiveState;
import app.dialog.AgreementSession;
import app.dialog.service.PayConfig;
import app.sdk.account.AccountManager;
import app.ui.view.callback.menu.event.MenuCallback;
import codec.text.bytes.util.support.StringDecoder;
import core.sdk.pay.channel.login.LoginManager;
import core.sdk.pay.model.FeeInfo;
import core.sdk.pay.model.GameBridge;
import core.sdk.pay.model.LoginEventBus;
import core.sdk.pay.model.OrderManager;
import core.sdk.pay.model.PayInfo;

@RunWith(RobolectricTestRunner.class)
public class VivoPayChannelTest {

    /** The SDK's calls in these tests: each method's last arguments (the SDK's client, here a recorder). */
    private final Map<String, Object[]> sdk = new HashMap<>();
    /**
     * Each pay result the game is told of, in order; an exit of the game adds a null entry.
     */
    private final List<PayInfo> results = new ArrayList<>();
    private GameActivity game;
    private VivoPayChannel channel;

    @Before
    public void setUp() {
        // Only the latest arguments of each method name are kept, so a repeated call overwrites
        // the earlier one; tests clear the map before a step whose call they want to see on its
        // own.
        ISdkClient recorder = (ISdkClient) Proxy.newProxyInstance(ISdkClient.class.getClassLoader(),
                new Class<?>[] {ISdkClient.class}, (p, m, a) -> {
                    sdk.put(m.getName(), a);
                    return null;
                });
        game = Robolectric.setupActivity(GameActivity.class);
        // Runs what the activity's start posted to the main looper before the SDK is initialized
        // with the recorder.
        idle();
        // the recorder takes the place of the SDK's own client
        SdkClientManager.getInitCoordinator(SdkClientManager.getInstance())
                .initSdk(recorder, game, "app", new HashMap<>(), null, null);
        idle();
        // The cast requires the channel that PayChannelManager holds after the start to be a
        // VivoPayChannel.
        channel = (VivoPayChannel) PayChannelManager.get();
        GameBridge.getInstance().setGameListener(new GameBridge.GameListener() {
            @Override
            public void onPayResult(PayInfo payInfo) {
                results.add(payInfo);
            }

            @Override
            public void onExitGame() {
                results.add(null);
            }
        });
    }

    /**
     * Robolectric's main looper runs posted tasks only when idled, so a step that posts work must
     * be followed by idle before its effect is checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the first Button in the game's controls whose text equals the label, then runs the
     * looper; with no such button the test fails with the label as message.
     */
    private void click(String label) {
        LinearLayout controls = game.getControls();
        for (int i = 0; i < controls.getChildCount(); i++) {
            if (controls.getChildAt(i) instanceof Button
                    && label.equals(((Button) controls.getChildAt(i)).getText().toString())) {
                controls.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(label);
    }

    private static OrderResultInfo order(String cpOrder, String transNo, String price) {
        return new OrderResultInfo.Builder().cpOrderNumber(cpOrder).transNo(transNo).productPrice(price).build();
    }

    @Test
    public void startCreatesTheChannelOfPayType107AndItReadsTheChannelOnce() {
        assertEquals(107, channel.getPayType());
        assertTrue(channel.isInited());
        PayConfig config = new PayConfig();
        // The config filled from the channel must list "107" and "3" among its map's values.
        config.copyPayInfo(channel);
        assertTrue(PayConfig.toMap(config).values().containsAll(Arrays.asList("107", "3")));
        // With the flag gone, the first readChannelInfo below asks the SDK for the channel.
        MmkvStore.remove(StringDecoder.decode(new byte[]{}, 225)); // the flag of a channel read before
        sdk.clear();
        channel.readChannelInfo();
        idle();
        ((ChannelInfoCallback) sdk.get("getChannelInfo")[0]).onReadResult("ch-7");
        assertEquals("ch-7", LoginManager.getInstance().getChannel());
        // The channel text from the callback reaches LoginManager, and the second read makes no
        // getChannelInfo call.
        sdk.clear();
        channel.readChannelInfo();
        idle();
        assertNull(sdk.get("getChannelInfo"));
    }

    @Test
    public void loginControlLogsInAndTriesAgainAfter15sWithoutAnAnswer() {
        // loggedIn is cleared so that the channel treats the player as logged out when Login is
        // pressed.
        channel.loggedIn = false;
        click("Login");
        assertEquals(game, sdk.get("login")[0]);
        sdk.clear();
        // With no answer, 15 seconds of looper time bring a second login call with the same
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(game, sdk.get("login")[0]);
        LoginManager.getInstance().onVivoAccountLogin("nick", "open-1", "token-1");
        // In these tests, code 0 on the login event bus follows a login, and code 1 follows a
        // cancel or a logout.
        assertEquals(0, LoginEventBus.getInstance().getLastEvent().getCode());
    }

    @Test
    public void cancelledLoginForcesTheLoginDialogWhoseExitEndsTheGame() {
        // A cancel posts code 1 and shows an AlertDialog; its positive button starts a new login,
        // and its negative one finishes the game.
        LoginManager.getInstance().onVivoAccountLoginCancel();
        assertEquals(1, LoginEventBus.getInstance().getLastEvent().getCode());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        sdk.clear();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(game, sdk.get("login")[0]);
        // loginCallback.show brings the dialog up again so that its other button can be pressed.
        channel.loginCallback.show();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void payOfTheLoggedInPlayerSignsTheOrderAndMapsEachResult() throws Exception {
        LoginManager.getInstance().onVivoAccountLogin("nick", "open-1", "token-1");
        // Each pair is an SDK result code and the pay result the game must get: -1 gives 2, -7
        // gives 1, 0 gives 0.
        int[][] codes = {{-1, 2}, {-7, 1}, {0, 0}};
        for (int[] code : codes) {
            sdk.clear();
            click("Pay");
            // Half a second of looper time lets the request from the Pay control reach payV2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Object[] pay = sdk.get("payV2");
            // The second argument of payV2 is the order and the third its callback; the order must
            // carry amount "600" and a 32-character signature.
            Map<String, String> params = ((VivoPayInfo) pay[1]).toMapParams();
            assertEquals("600", params.get("orderAmount"));
            assertEquals(32, params.get("vivoSignature").length());
            ((VivoPayCallback) pay[2]).onVivoPayResult(code[0],
                    order(params.get("cpOrderNumber"), "trans-" + code[0], "600"));
            // The reply carries the order's own cpOrderNumber, and the latest result the game got
            // must hold the mapped code.
            assertEquals(code[1], results.get(results.size() - 1).getResultCode());
        }
        // the paid order passes the replay check: the SDK is told that it is complete, and it is not kept
        idle();
        assertEquals(Arrays.asList("trans-0"), sdk.get("reportOrderComplete")[0]);
        assertNull(OrderManager.getInstance().findOrder("", "trans-0"));
        // an unknown result asks the SDK for missed orders
        sdk.clear();
        channel.payCallback.onVivoPayResult(-100, order("x", "t", "600"));
        assertNotNull(sdk.get("queryOrderResult"));
    }

    @Test
    public void missedOrdersAreDeliveredByPriceAndReportedComplete() throws Exception {
        // A one-item fee table prices pay code c100 at 600, which is what a missed order's price
        // is matched against.
        channel.mFeeInfo = FeeInfo.parse(new ByteArrayInputStream(
                "<feeinfo><item payCode=\"c100\" name=\"100 coins\" price=\"600\" desc=\"d\"/></feeinfo>".getBytes()));
        // initSdk registers the missed-order handler, which is the second argument of that call.
        channel.initSdk(game.getApplication());
        idle();
        ((MissOrderEventHandler) sdk.get("registerOrderResultEventHandler")[1]).process(
                Arrays.asList(order("a", "t-1", "600"), order("b", "t-2", ""), order("c", "t-3", "100")));
        // Of the three missed orders, only t-1 (price 600) matches c100 and is delivered. t-2 has
        // no price and t-3's 100 matches no item. Yet t-1 and t-3 are reported complete, and t-2
        // is not.
        assertEquals(1, results.size());
        assertEquals("c100", results.get(0).getPayCode());
        assertEquals(0, results.get(0).getResultCode());
        assertEquals(Arrays.asList("t-1", "t-3"), sdk.get("reportOrderComplete")[0]);
    }

    @Test
    public void accountManagerHandsTheSdkLoginToTheChannelAndTheLoginServiceAnswersTheAccount() {
        // Clearing the singleton makes getInstance build a new AccountManager, so its registration
        // reaches the recorder.
        AccountManager.instance = null;
        AccountManager.getInstance().registerSdkCallback(game, LoginManager.getInstance());
        idle();
        ((VivoAccountCallback) sdk.get("registerAccountCallback")[1]).onVivoAccountLogout(3);
        // A logout through the account callback posts code 1, and the login after it posts code 0.
        assertEquals(1, LoginEventBus.getInstance().getLastEvent().getCode());
        ((VivoAccountCallback) sdk.get("registerAccountCallback")[1]).onVivoAccountLogin("name-2", "open-2", "t-2");
        assertEquals(0, LoginEventBus.getInstance().getLastEvent().getCode());
        List<String> ids = new ArrayList<>();
        // Takes the first MenuCallback in the ServiceRegistry and asks it for the account.
        MenuCallback service = (MenuCallback) new ServiceRegistry().getRegistry().get(MenuCallback.class).get(0);
        service.requestLogin(ids::add);
        // Before the user has agreed, no answer comes at once; open-2 arrives after two seconds of
        // looper time.
        assertEquals(0, ids.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("open-2"), ids);
        // once the user has agreed (and the account SDK was told), the service answers at once
        AgreementSession.config(game).stop();
        LoginManager.getInstance().init(game);
        service.requestLogin(ids::add);
        assertEquals(Arrays.asList("open-2", "open-2"), ids);
    }

    @Test
    public void exitRealNameAndRoleControlsReachTheSdk() {
        click("Report role");
        VivoRoleInfo role = (VivoRoleInfo) sdk.get("reportRoleInfo")[0];
        assertEquals("player-1", role.getRoleId());
        assertEquals("10", role.getRoleLevel());
        assertEquals("Hero", role.getRoleName());
        click("Real name");
        assertEquals(game, sdk.get("getRealNameInfo")[0]);
        // the answer (an adult, no certification needed) is reported to the app's analytics
        ((VivoRealNameInfoCallback) sdk.get("getRealNameInfo")[1]).onGetRealNameInfoSucc(false, 20);
        // The query event keyed by StringDecoder index 130 must have been triggered.
        assertTrue(ActiveState.getInstance().isQueryEventTrigger(StringDecoder.decode(new byte[]{}, 130)));
        click("Exit");
        ((VivoExitCallback) sdk.get("exit")[1]).onExitCancel();
        // Cancelling the exit leaves the game running; confirming it gives the game listener its
        // null entry and finishes the activity.
        assertFalse(game.isFinishing());
        ((VivoExitCallback) sdk.get("exit")[1]).onExitConfirm();
        assertNull(results.get(0));
        assertTrue(game.isFinishing());
    }
}
