/*
 * Sends runnables to one shared Handler, the instance from MessageDispatcher.getInstance() that
 * HandlerHolder keeps, and every post method here goes through it.
 */
package ad.report;

import android.os.Handler;

import ad.splash.vivo.MessageDispatcher;

public class HandlerUtils {

    public static void post3(Runnable runnable) {
        HandlerHolder.getHandler().post(runnable);
    }

    public static void postDelayed3(Runnable runnable, long delayTime) {
        HandlerHolder.getHandler().postDelayed(runnable, delayTime);
    }

    /**
     * Same as postDelayed3; delayTime is in milliseconds, as with Handler.postDelayed.
     */
    public static void postDelayed(Runnable runnable, long delayTime) {
        postDelayed3(runnable, delayTime);
    }

    public static Handler getHandler() {
        return HandlerHolder.getHandler();
    }

    /**
     * @des 静态持有共享的 Handler
     */
    public static class HandlerHolder {

        /**
         * Set once when HandlerHolder is initialised; being final, it stays the same Handler for
         * every caller.
         */
        public final static Handler handler = MessageDispatcher.getInstance();

        public static void postDelayed(Runnable runnable, long delayTime) {
        postDelayed3(runnable, delayTime);
    }

    public static Handler getHandler() {
            return handler;
        }

    }
}
