package core.sdk.pay.model;

import ad.report.ConfigReader2;
import app.base.impl.transport.log.Logger;

/**
 * The pay framework's bridge between the game and its pay channel: the game's requests (exit, the store
 * page, a request of the platform, the end of the process) go to the callbacks the channel sets, and
 * pay results and delivered orders go to the game's listener.
 */
public final class GameBridge {

    private static final String TAG = "GameBridge";
    private static final GameBridge INSTANCE = new GameBridge();

    /** The game's side: told each pay result, delivered orders, and the player's confirmed exit. */
    public interface GameListener {
        void onPayResult(PayInfo payInfo);

        void onExitGame();
    }

    private Runnable killProcessCallback;
    private Runnable openPageCallback;
    private Runnable openExitGameCallback;
    private GameListener listener;

    public static GameBridge getInstance() {
        return INSTANCE;
    }

    public void setGameListener(GameListener listener) {
        this.listener = listener;
    }

    public void setKillProcessCallback(Runnable callback) {
        killProcessCallback = callback;
    }

    public void setOpenPageCallback(Runnable callback) {
        openPageCallback = callback;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    /** The game asks to leave: the channel shows its exit confirmation. */
    public void exitGame() {
        run(openExitGameCallback);
    }

    /** The game asks for its page in the store. */
    public void openPage() {
        run(openPageCallback);
    }

    /** The game is done and ends its process. */
    public void killProcess() {
        run(killProcessCallback);
    }

    /** The platform opened the game with a request about its orders. */
    public void handlePlatformRequest() {
        Logger.i(TAG, "platform request");
    }

    /** The player confirmed leaving the game. */
    public void onExitGame() {
        if (listener != null) {
            listener.onExitGame();
        }
    }

    public void onPayResult(PayInfo payInfo) {
        Logger.i(TAG, "pay result " + payInfo);
        if (listener != null) {
            listener.onPayResult(payInfo);
        }
    }

    /** An order paid earlier and not yet delivered: the game delivers it now. */
    public void deliverOrder(PayInfo payInfo) {
        onPayResult(payInfo);
    }

    /** A value of the channel's settings ("" when there is none). */
    public String getConfig(String key) {
        return ConfigReader2.readConfig(null, key);
    }

    private static void run(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }
}
