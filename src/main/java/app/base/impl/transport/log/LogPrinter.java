/*
 * Sink for one log line, given as priority, tag, message and an optional throwable.
 */
package app.base.impl.transport.log;

public interface LogPrinter {
    void println(int i, String str, String str2, Throwable th);
}
