/*
 * Drives the SDK's public calls against an AccountPayService installed at chosen versions, to
 * check which calls reach the service app and which are answered locally below a version boundary.
 * Each scenario calls ServiceApp.install and then ServiceApp.start, which clears the manager's
 * static instance and waits until it is connected, so every scenario runs on a fresh manager bound
 * to the service just installed. AccountPayService's static setters fix what the next service
 * answers. Its getReceived lists the command codes it got, which is how a test proves that a
 * command went out or did not.
 */
package com.vivo.unionsdk.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ServiceConnection;

import com.game.host.GameActivity;
import com.vivo.plugin.host.AccountPayService;
import com.vivo.unionsdk.ServiceApp;
import com.vivo.unionsdk.account.PluginConnector;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.open.shared.ISdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnionSdkManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers an account callback on the activity, starts a login and blocks until slot 1 is
     * written. A login fills slots 0 to 2 with the callback's three arguments in order, and a
     * cancel writes "cancelled" into slot 1, so the wait ends on either outcome.
     */
    private static String[] login(Activity activity) {
        final String[] login = new String[3];
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String authToken) {
                login[0] = name;
                login[1] = openId;
                login[2] = authToken;
            }

            @Override
            public void onVivoAccountLogout(int code) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
                login[1] = "cancelled";
            }
        });
        VivoUnionSDK.login(activity);
        ServiceApp.await(() -> login[1] != null);
        return login;
    }

    @Test
    public void loginThroughTheServiceAppReachesTheGamesCallback() {
        // The account answer is static on AccountPayService and applies to whichever instance is
        // installed next.
        AccountPayService.setAccount("open-1", "token-1", "Player");
        // 5320 is above every version boundary checked in this file, so every path to the service
        // app is open.
        ServiceApp.install(app, 5320, new AccountPayService());
        ServiceApp.start(app);
        // Start only waits for the launcher state to leave 2; with the service app present it must
        // settle on 0, while the client manager test sees 4 with none installed.
        assertEquals(0, UnionSdkManager.getPluginLauncher(UnionSdkManager.getInstance()).getState());
        Activity activity = Robolectric.setupActivity(GameActivity.class);
        String[] login = login(activity);
        assertEquals("open-1", login[1]);
        assertEquals("Player", login[2]);

        // a service app older than 600 answers through the account callback it was given
        AccountPayService.setAccount("open-2", "token-2", "Old");
        ServiceApp.install(app, 500, new AccountPayService());
        ServiceApp.start(app);
        assertEquals("open-2", login(activity)[1]);

        // With no account set the service answers a cancel, which the helper records as
        // "cancelled" in slot 1.
        AccountPayService.setAccount(null, null, null);
        ServiceApp.install(app, 5320, new AccountPayService());
        ServiceApp.start(app);
        assertEquals("cancelled", login(activity)[1]);
    }

    /** A command sent while the service app is away goes out when it is back, and not again at a later reconnection. */
    @Test
    public void aCommandSentWhileTheServiceAppIsAwayGoesOutOnceWhenItIsBack() {
        AccountPayService service = ServiceApp.install(app, 5320, new AccountPayService());
        ServiceApp.start(app);
        // With the service app connected, the launcher's plugin implementation is a
        // PluginConnector; otherwise the cast throws.
        PluginConnector connector = (PluginConnector) UnionSdkManager.getPluginLauncher(UnionSdkManager.getInstance()).getPluginImpl();
        // The connector's private ServiceConnection is fetched by reflection so the test can
        // signal a disconnect without unbinding anything.
        ServiceConnection connection = ReflectionHelpers.getField(connector, "serviceConnection");
        // Counts only later deliveries, so any earlier delivery of this command does not count.
        int before = Collections.frequency(service.getReceived(), QueryVibrateEnableStatusCommand.CODE);

        connection.onServiceDisconnected(null);
        // Sent while disconnected, the command has to be held until the connection returns.
        CommandClient.getInstance().sendCommandToServer(app.getPackageName(), new QueryVibrateEnableStatusCommand());
        // No reconnect is requested here: the wait succeeds only if the connector gets an execute
        // service back without an explicit startPlugin.
        ServiceApp.await(() -> connector.getExecuteService() != null);
        connection.onServiceDisconnected(null);
        // A second disconnect and an explicit restart: if the held command were still kept after
        // its first delivery it would go out again, and the count would grow by two.
        connector.startPlugin();
        ServiceApp.await(() -> connector.getExecuteService() != null);
        assertEquals(before + 1, Collections.frequency(service.getReceived(), QueryVibrateEnableStatusCommand.CODE));
    }

    /**
     * Orders differ only by the game's order number, which the pay tests read back as the
     * transaction number.
     */
    private static VivoPayInfo order(String cpOrderNo) {
        return new VivoPayInfo.Builder().setAppId("105000000").setCpOrderNo(cpOrderNo).setProductName("Gems")
                .setProductDesc("Gems").setOrderAmount("600").setVivoSignature("sig").setExtUid("").build();
    }

    /**
     * Waits on the result info rather than the code, because the code array is written in the same
     * callback and its starting value is left to the caller.
     */
    private static OrderResultInfo[] pay(Activity activity, String cpOrderNo, int[] code) {
        final OrderResultInfo[] result = new OrderResultInfo[1];
        VivoUnionSDK.payV2(activity, order(cpOrderNo), (c, info) -> {
            code[0] = c;
            result[0] = info;
        });
        ServiceApp.await(() -> result[0] != null);
        return result;
    }

    /** A service app where the player pays: set among the tests alone. */
    private static class PayingService extends AccountPayService {
        @Override
        protected boolean paid() {
            return true;
        }
    }

    @Test
    public void payIsAnsweredUnpaidByTheServiceAppAndPaidOnlyWhereATestSaysSo() {
        ServiceApp.install(app, 5320, new AccountPayService());
        ServiceApp.start(app);
        Activity activity = Robolectric.setupActivity(GameActivity.class);
        // 99 is a value neither answer uses, so the assertion below proves the callback wrote the
        // code.
        int[] code = {99};
        // Unpaid, the service still echoes the order number as the transaction number, with code
        // -1.
        assertEquals("order-1", pay(activity, "order-1", code)[0].getTransNo());
        assertEquals(-1, code[0]);

        // Same version, but paid() now returns true, which turns the answer code into 0.
        ServiceApp.install(app, 5320, new PayingService());
        ServiceApp.start(app);
        assertEquals("order-2", pay(activity, "order-2", code)[0].getTransNo());
        assertEquals(0, code[0]);
    }

    /** Two orders before the service app is connected: the loading dialog goes away after its wait. */
    @Test
    public void ordersBeforeTheServiceAppIsConnectedLeaveNoLoadingDialog() {
        ServiceApp.start(app); // no service app on the device: the game's calls stay queued, so the SDK's own pay is asked
        Activity activity = Robolectric.setupActivity(GameActivity.class);
        // Two pay calls in a row: both must leave no dialog behind, not only the last one.
        UnionSdkManager.getInstance().pay(activity, order("order-1"), (c, info) -> { });
        UnionSdkManager.getInstance().pay(activity, order("order-2"), (c, info) -> { });
        // One idle runs the posted work that shows the loading dialog, without advancing the
        // clock.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        // Advancing the main looper clock by three seconds lets the dialog's wait run out, after
        // which every dialog shown so far must be closed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /**
     * Slot 0 is set by both callbacks and ends the wait; slot 1 is set only by a confirm.
     */
    private static boolean[] exit(Activity activity) {
        final boolean[] confirmed = new boolean[2];
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                confirmed[0] = true;
            }

            @Override
            public void onExitConfirm() {
                confirmed[0] = true;
                confirmed[1] = true;
            }
        });
        ServiceApp.await(() -> confirmed[0]);
        return confirmed;
    }

    @Test
    public void exitAsksTheServiceAppFrom600AndOlderServicesConfirmAtOnce() {
        // At 600 the exit goes to the service app, which receives a JumpCommand and confirms.
        AccountPayService service = ServiceApp.install(app, 600, new AccountPayService());
        ServiceApp.start(app);
        Activity activity = Robolectric.setupActivity(GameActivity.class);
        assertTrue(exit(activity)[1]);
        assertTrue(service.getReceived().contains(JumpCommand.CODE));

        // At 599 the exit is confirmed without any JumpCommand reaching the service.
        service = ServiceApp.install(app, 599, new AccountPayService());
        ServiceApp.start(app);
        assertTrue(exit(activity)[1]);
        assertFalse(service.getReceived().contains(JumpCommand.CODE));
    }

    @Test
    public void rechargeNeedsTheCashierFrom622() {
        // 621 is one below the boundary, so the recharge is refused with code -1 and no
        // JumpCommand is sent.
        AccountPayService service = ServiceApp.install(app, 621, new AccountPayService());
        ServiceApp.start(app);
        Activity activity = Robolectric.setupActivity(GameActivity.class);
        int[] code = {99};
        UnionSdkManager.getInstance().startRecharge(activity, new VivoRechargeInfo(), (c, info) -> code[0] = c);
        ServiceApp.await(() -> code[0] != 99);
        assertEquals(-1, code[0]);
        assertFalse(service.getReceived().contains(JumpCommand.CODE));
    }

    @Test
    public void paidOrdersThatTheGameDidNotCompleteComeBackUntilReportedComplete() {
        // PayingService makes order-3 a paid order, so it can come back as a missed order.
        AccountPayService service = ServiceApp.install(app, 5320, new PayingService());
        ServiceApp.start(app);
        Activity activity = Robolectric.setupActivity(GameActivity.class);
        pay(activity, "order-3", new int[1]);
        List<OrderResultInfo> lost = new ArrayList<>();
        // the first handler stays: the one that the game's pay channel may have registered at the start gives way
        ReflectionHelpers.setField(UnionSdkManager.getInstance(), "missOrderEventHandler", null);
        VivoUnionSDK.registerMissOrderEventHandler(app, lost::addAll);
        VivoUnionSDK.queryMissOrderResult("order-3");
        ServiceApp.await(() -> !lost.isEmpty());
        assertEquals("order-3", lost.get(0).getCpOrderNumber());
        // Reporting the order's transaction number as complete must send a
        // SendCompleteOrderCommand to the service app, which the wait checks.
        VivoUnionSDK.reportOrderComplete(Collections.singletonList(lost.get(0).getTransNo()), true);
        ServiceApp.await(() -> service.getReceived().contains(SendCompleteOrderCommand.CODE));
    }

    /** The age that the real-name query answers, -1 when it fails. */
    private static int realNameAge(Activity activity) {
        final int[] age = {99};
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int years) {
                // A result that is not real-named counts as age 0, which keeps -1 for failure and
                // 99 for no answer yet.
                age[0] = isRealName ? years : 0;
            }

            @Override
            public void onGetRealNameInfoFailed() {
                age[0] = -1;
            }
        });
        ServiceApp.await(() -> age[0] != 99);
        return age[0];
    }

    @Test
    public void roleAndRealNameGoToTheServiceAppWhichAnswersRealNameFrom640() {
        // The real-name answer is set once and serves both installs below.
        AccountPayService.setRealName(true, 20);
        // At 639 the query fails with -1 and the service never receives GetRealNameInfoCommand.
        AccountPayService service = ServiceApp.install(app, 639, new AccountPayService());
        ServiceApp.start(app);
        Activity activity = Robolectric.setupActivity(GameActivity.class);
        assertEquals(-1, realNameAge(activity));
        assertFalse(service.getReceived().contains(GetRealNameInfoCommand.CODE));

        service = ServiceApp.install(app, 640, new AccountPayService());
        ServiceApp.start(app);
        // The role report is sent before the query and must reach the service as
        // RoleInfoReportCommand.
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo("role-1", "7", "Hero", "", ""));
        // At 640 the service's configured age of 20 comes back.
        assertEquals(20, realNameAge(activity));
        assertTrue(service.getReceived().contains(RoleInfoReportCommand.CODE));
    }

    @Test
    public void theServiceAppAnswersCommunityVibrationPassThroughAndSecretary() {
        AccountPayService.setCommunity("http://localhost/community", 3);
        AccountPayService.setVibration(4);
        AccountPayService.setSecretary(false, 7);
        ServiceApp.install(app, 5320, new AccountPayService());
        ServiceApp.start(app);
        // Calls the client interface directly through the proxy client that the client manager
        // holds after start.
        ISdkClient sdk = SdkClientManager.getInstance().getProxyClient();
        // Slots: 0 community address, 1 vibration status, 2 pass-through result and data, 3 unread
        // message count, 4 secretary state and code, 5 result of the call with an empty api.
        final Object[] got = new Object[6];
        sdk.requestCommunityInfo((ok, url, msg) -> got[0] = url);
        sdk.queryVibrateStatus(status -> got[1] = status);
        sdk.sendCommand(app, "api-1", "data-1", (api, result, data) -> got[2] = result + " " + data);
        sdk.sendCommand(app, "", "data-2", (api, result, data) -> got[5] = result);
        sdk.registerSecretaryHandler(app, new SecretaryHandler() {
            @Override
            public void onMessageCountChanged(int count) {
                got[3] = count;
            }

            @Override
            public void onSecretaryEnable(boolean enable, int code) {
                got[4] = enable + " " + code;
            }
        });
        ServiceApp.await(() -> got[0] != null && got[1] != null && got[2] != null && got[3] != null && got[5] != null);
        // The shared static answers are set back before any assertion can throw, so a failing
        // assertion does not carry them into later tests.
        AccountPayService.setVibration(0);
        AccountPayService.setSecretary(true, 0);
        assertEquals("http://localhost/community", got[0]);
        assertEquals(4, got[1]);
        assertEquals("0 data-1", got[2]);
        assertEquals(3, got[3]);
        assertEquals("false 7", got[4]);
        assertEquals("-1", got[5]); // a command without an api fails
    }

    @Test
    public void agreementPayNeedsTheCashierFrom4200AndIsAnsweredUnpaid() {
        // At 4199, one below the boundary, the sign pay is refused with -1 and no JumpCommand is
        // sent.
        AccountPayService service = ServiceApp.install(app, 4199, new AccountPayService());
        ServiceApp.start(app);
        Activity activity = Robolectric.setupActivity(GameActivity.class);
        int[] code = {99};
        UnionSdkManager.getInstance().startSignPay(activity, new SignPayInfo("105000000", "agreement-1", "sig"),
                (c, msg) -> code[0] = c);
        ServiceApp.await(() -> code[0] != 99);
        assertEquals(-1, code[0]);
        assertFalse(service.getReceived().contains(JumpCommand.CODE));

        // At 4200 the SDK sends a JumpCommand to the service, which still answers -1 because it
        // does not pay.
        service = ServiceApp.install(app, 4200, new AccountPayService());
        ServiceApp.start(app);
        code[0] = 99;
        UnionSdkManager.getInstance().startSignPay(activity, new SignPayInfo("105000000", "agreement-2", "sig"),
                (c, msg) -> code[0] = c);
        ServiceApp.await(() -> code[0] != 99);
        assertEquals(-1, code[0]);
        assertTrue(service.getReceived().contains(JumpCommand.CODE));
    }
}
