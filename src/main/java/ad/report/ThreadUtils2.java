/*
 * Runs a task at once on the main looper's thread, otherwise hands it to HandlerUtils.post3.
 */
package ad.report;

import android.os.Looper;

public class ThreadUtils2 {

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HandlerUtils.post3(runnable);
        }
    }

}
