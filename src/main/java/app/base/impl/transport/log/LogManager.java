/*
 * Provides a process-wide logger: getInstance lazily creates one LogManager under double-checked
 * locking, and log hands each message to an optional custom printer and to a built-in
 * AndroidLogPrinter. The custom printer gets the message whole, while the built-in one gets long
 * messages in pieces.
 */
package app.base.impl.transport.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    /**
     * Volatile so the unlocked null check in getInstance sees a fully built instance.
     */
    public static volatile LogManager instance;
    public static ReentrantLock lock = new ReentrantLock();
    /**
     * Never assigned in this class, so it stays null and is skipped by log unless set from
     * outside.
     */
    public LogPrinter printer;
    public AndroidLogPrinter defaultPrinter = new AndroidLogPrinter();

    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public void setDebug(boolean z) {
        AndroidLogPrinter androidLogPrinter = this.defaultPrinter;
        if (androidLogPrinter != null) {
            androidLogPrinter.setDebug(z);
        }
    }

    public void log(int priority, String tag, String str, Throwable th) {
        LogPrinter logPrinter = this.printer;
        if (logPrinter != null) {
            logPrinter.println(priority, tag, str, th);
        }
        LogPrinter logPrinter2 = this.defaultPrinter;
        // Null or empty messages skip the built-in printer but still reach the custom one.
        if (logPrinter2 != null && !TextUtils.isEmpty(str)) {
            // Long messages are split into 3000-character chunks; the last chunk takes the remainder
            int length = str.length();
            // For example, 7500 characters gives i = 2, so the chunks cover 0 to 3000 and 3000 to
            // 7500; under 3000 gives 0 and the message goes out whole.
            int i = length / 3000;
            if (i >= 1) {
                for (int i2 = 0; i2 < i; i2++) {
                    String substring;
                    if (i2 == i - 1) {
                        substring = str.substring(i2 * 3000);
                    } else {
                        substring = str.substring(i2 * 3000, (i2 + 1) * 3000);
                    }
                    logPrinter2.println(priority, tag, substring, th);
                }
                return;
            }
            logPrinter2.println(priority, tag, str, th);
        }
    }

    public void addAllowedTags(List<String> list) {
        AndroidLogPrinter.addAllowedTags(list);
    }
}
