// Stand-in (stubs/): the game's pay and login part (host program): one control per call it makes into the pay channel.
package com.game.host;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatix.o.pay.VivoPayChannel;
import com.payment.sdk.channel.BasePayChannel;
import com.payment.sdk.channel.PayChannelManager;
import com.service.registry.ServiceRegistry;
import com.torletor.manager.SocialManager;

import core.sdk.pay.model.GameBridge;
import core.sdk.pay.model.LoginEventBus;
import core.sdk.pay.model.PayInfo;
import app.ui.view.callback.menu.event.MenuCallback;

/**
 * Starts the social manager and the pay channel on the game's screen, shows login and pay results, and adds the
 * game's pay buttons.
 */
public final class GamePay {

    private GamePay() {
    }

    public static BasePayChannel channel() {
        return PayChannelManager.get();
    }

    /**
     * Starts the channel in full on the game's screen and adds Login / Pay / Exit / Real name / Account / Role
     * buttons (Account asks the app's login service, as another module does, for the account id).
     */
    public static void addControls(final Activity activity, LinearLayout controls) {
        SocialManager.getInstance().activityOnCreate(activity);
        final BasePayChannel channel = channel();
        if (channel == null) {
            return;
        }
        final TextView status = new TextView(activity);
        controls.addView(status);
        LoginEventBus.getInstance().register(e -> status.setText("Login: " + e.getCode() + " " + e.getInfo()));
        GameBridge.getInstance().setGameListener(new GameBridge.GameListener() {
            @Override
            public void onPayResult(PayInfo payInfo) {
                status.setText("Pay: " + payInfo.getResultCode() + " " + payInfo.getName());
            }

            @Override
            public void onExitGame() {
                status.setText("Exit");
            }
        });
        channel.init(activity);
        final VivoPayChannel vivo = channel instanceof VivoPayChannel ? (VivoPayChannel) channel : null;
        addButton(activity, controls, "Login", () -> vivo.checkAndLogin());
        addButton(activity, controls, "Pay", () -> channel.pay(activity, product()));
        addButton(activity, controls, "Exit", () -> GameBridge.getInstance().exitGame());
        addButton(activity, controls, "Real name", () -> vivo.queryRealNameInfo());
        addButton(activity, controls, "Account", () -> ((MenuCallback) new ServiceRegistry().getRegistry()
                .get(MenuCallback.class).get(0)).requestLogin(id -> status.setText("Account: " + id)));
        addButton(activity, controls, "Report role", () -> channel.reportUserGameInfo("player-1", "Hero", 10, "0",
                "s1", "main", 100, 1, String.valueOf(System.currentTimeMillis() / 1000)));
    }

    /** The game's product: 100 coins for 6 yuan (600 cents), under a new order id of the game. */
    public static PayInfo product() {
        PayInfo info = new PayInfo();
        info.setPayCode("coins100");
        info.setName("100 coins");
        info.setDesc("100 coins");
        info.setPrice(600);
        info.setOrderId("game-" + System.currentTimeMillis());
        return info;
    }

    private static void addButton(Activity activity, LinearLayout controls, String label, Runnable action) {
        Button button = new Button(activity);
        button.setText(label);
        button.setOnClickListener(v -> action.run());
        controls.addView(button);
    }
}
