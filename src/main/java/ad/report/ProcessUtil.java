/*
 * Finds the name of the current process by trying three sources in turn. First a reflective static
 * call on a framework class, then a file read byte by byte, then the ActivityManager list of
 * running processes, matched by pid. Each source returns an empty string on failure, so
 * getProcessName moves on to the next one. isMainProcess compares the final name with the package
 * name.
 */
package ad.report;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessUtil {
    public static String getProcessNameReflect(Context context) {
        String className = StringDecoder2.decode(new byte[] {}, 77);
        try {
            // Passing false loads the class without running its static initializers.
            final Class<?> activityThread = Class.forName(className, false, Application.class.getClassLoader());
            @SuppressLint("DiscouragedPrivateApi") final Method method = activityThread.getDeclaredMethod(StringDecoder2.decode(new byte[] {}, 9));
            method.setAccessible(true);
            // A null receiver works because the looked-up method is invoked as a static method;
            // setAccessible above allows calling it even when it is not public.
            final Object result = method.invoke(null);
            // A null or non-String result falls through to the empty-string return.
            if (result instanceof String)
                return (String) result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isMainProcess(Context ctx) {
        String pkgName = ctx.getPackageName();
        String procName = getProcessName(ctx);
        // An empty name never counts as the main process, even though the equality test is checked
        // first.
        return pkgName.equals(procName) && procName.length() > 0;
    }

    public static String getProcessNameFromAm(Context context) {
        final int myPid = android.os.Process.myPid();
        final ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[] {}, 199));
        final List<ActivityManager.RunningAppProcessInfo> lstAppInfo = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, which is treated like having no match.
        if (lstAppInfo == null)
            return "";
        for (ActivityManager.RunningAppProcessInfo ai : lstAppInfo) {
            if (ai.pid == myPid)
                return ai.processName;
        }
        return "";
    }

    public static String readProcessNameFromCmdline() {

        String file = StringDecoder2.decode(new byte[] {}, 119);
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            int len = 0;
            byte[] buffer = new byte[256];
            int ch;
            // Stops at the first zero byte, at end of stream (read returns -1), or once 256 bytes
            // are stored, so only the leading zero-terminated field is kept.
            while ((ch = fin.read()) > 0 && len < 256) {
                buffer[len++] = (byte) ch;
            }

            if (len > 0) {
                return new String(buffer, 0, len, StringDecoder2.decode(new byte[] {}, 165));
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                fin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Each fallback runs only when the previous one returned an empty string, so the cheapest
     * source is tried first and ActivityManager is queried last.
     */
    public static String getProcessName(Context context) {
        String procName = getProcessNameReflect(context);
        if (procName.isEmpty()) {
            procName = readProcessNameFromCmdline();
            if (procName.isEmpty()) {
                procName = getProcessNameFromAm(context);
            }
        }
        return procName;
    }
}
