/*
 * Writes log lines to the Android log, adding a tag prefix, replacing overlong tags on older API
 * levels and deciding whether a line is printed at all. The static allowedTags map is shared by
 * every instance and filled through addAllowedTags, while debug belongs to each instance and is
 * set through setDebug.
 */
package app.base.impl.transport.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AndroidLogPrinter implements LogPrinter {
    /**
     * Used as a set: only the keys matter, each mapped to an empty string, so duplicate tags
     * collapse to one entry.
     */
    public static HashMap<String, String> allowedTags = new HashMap<>();
    public boolean debug = true;
    public String tagPrefix = StringDecoder2.decode(new byte[0], 72);
    public String defaultTag = StringDecoder.decode(new byte[0], 247);

    /**
     * Null or empty lists leave the map unchanged.
     */
    public static void addAllowedTags(List<String> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                allowedTags.put(list.get(i), "");
            }
        }
    }

    public void setDebug(boolean z) {
        this.debug = z;
    }

    @Override
    public void println(int i, String str, String str2, Throwable th) {
        if (!TextUtils.isEmpty(str)) {
            // Tags longer than 23 bytes are rejected on API 25 and below
            if (Build.VERSION.SDK_INT <= 25 && str.getBytes().length > 23) {
                str = StringDecoder.decode(new byte[0], 171);
            }
            // Both the default tag and the given tag are checked against the platform's per-tag
            // level for this priority.
            boolean isLoggable = Log.isLoggable(this.defaultTag, i);
            boolean isLoggable2 = Log.isLoggable(str, i);
            HashMap<String, String> hashMap = allowedTags;
            // A line passes if its tag was allowed, debug is on, or either tag is loggable; since
            // debug starts true, every non-empty tag gets through until setDebug(false).
            if (hashMap == null || hashMap.containsKey(str) || this.debug || isLoggable || isLoggable2) {
                // Caller location is added only when the default tag is loggable, not when only
                // the given tag is.
                if (isLoggable) {
                    // Prefix the message with the caller's class, method and line
                    StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[5];
                    String className = stackTraceElement.getClassName();
                    String methodName = stackTraceElement.getMethodName();
                    int lineNumber = stackTraceElement.getLineNumber();
                    // Keeps the class name after the last decoded separator; if the separator is
                    // absent, lastIndexOf gives -1 and the whole name is kept.
                    str2 = className.substring(className.lastIndexOf(StringDecoder2.decode(new byte[0], 7)) + 1) + StringDecoder.decode(new byte[0], 52) + methodName + StringDecoder.decode(new byte[0], 247) + lineNumber + StringDecoder.decode(new byte[0], 243) + str2;
                }
                // The prefix is added after the loggable checks, so those checks see the
                // unprefixed tag.
                str = this.tagPrefix + str;
                // Priorities 2 to 6 match Log.VERBOSE through Log.ERROR; any other value, such as
                // 7, falls back to Log.i without the throwable.
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i != 5) {
                                if (i != 6) {
                                    Log.i(str, str2);
                                } else {
                                    Log.e(str, str2, th);
                                }
                            } else {
                                Log.w(str, str2, th);
                            }
                        } else {
                            Log.i(str, str2, th);
                        }
                    } else {
                        Log.d(str, str2, th);
                    }
                } else {
                    Log.v(str, str2, th);
                }
            }
        }
    }
}
