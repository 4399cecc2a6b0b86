/*
 * Derives a per-app key from the process's Linux UID and hands it to a ResultCallback.
 * reportDeviceKey calls resolveDeviceKey. That method parses a UID from a shell command's output,
 * using runShellCommand and readStreamToString, and falls back to the ApplicationInfo uid from
 * AppContextHolder.context. buildKeyForUid then turns the UID into a key, by string formatting on
 * newer API levels or by reflection on older ones. reportDeviceKey catches any exception, so its
 * callers never see one.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.ResultCallback;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class DeviceKeyResolver {
    private static String resolveDeviceKey() {
        int uid = 0;
        try {
            // The output should hold a marker followed by the numeric UID. The last marker is
            // used, and the UID text runs from four characters past it up to the last occurrence
            // of a second marker. If that second marker is absent or sits at index 0, the text
            // runs to the end of the output.
            String output = runShellCommand(StringDecoder.decode(new byte[]{-54, -85, -33, -1, -48, -96, -46, -67, -34, -15, -126, -25, -117, -19, -62, -95, -58, -76, -37, -82, -34}, 169));
            if (!TextUtils.isEmpty(output)) {
                int packageIdx = output.lastIndexOf(StringDecoder.decode(new byte[]{}, 115));
                int endIdx = output.lastIndexOf(StringDecoder.decode(new byte[]{}, 79));
                if (packageIdx >= 0) {
                    String idStr = output.substring(packageIdx + 4, endIdx > 0 ? endIdx : output.length());
                    // Characters matching the decoded pattern are stripped first, so only a fully
                    // numeric remainder is parsed.
                    String cleaned = idStr.replaceAll(StringDecoder2.decode(new byte[]{}, 236), "");
                    boolean isDigit = true;
                    if (cleaned == null || cleaned.length() == 0) {
                        isDigit = false;
                    } else {
                        for (int i = 0; i < cleaned.length(); i++) {
                            if (!Character.isDigit(cleaned.charAt(i))) {
                                isDigit = false;
                                break;
                            }
                        }
                    }
                    if (isDigit) {
                        // A digit string too long for an int makes valueOf throw; the catch below
                        // leaves uid at 0, so the ApplicationInfo fallback runs.
                        uid = Integer.valueOf(cleaned);
                    }
                }
            }
        } catch (Exception e) {
        }
        // 0 doubles as "not found", so a parsed or reported UID of 0 counts as missing.
        if (uid == 0) {
            try {
                Context context = AppContextHolder.context;
                if (context != null) {
                    uid = context.getApplicationInfo().uid;
                }
            } catch (Exception e2) {
            }
        }
        if (uid == 0) {
            return null;
        }
        return buildKeyForUid(uid);
    }

    /**
     * Maps a UID to a key string. The result stays null when reflection succeeds but finds no
     * instance or no record.
     */
    private static String buildKeyForUid(int uid) {
        String key = null;
        // API level 28 and above skips reflection and formats uid minus 10000, the first
        // application UID; uid 10057 formats the number 57.
        if (Build.VERSION.SDK_INT > 27) {
            key = String.format(Locale.CHINA, StringDecoder2.decode(new byte[]{}, 115), new Object[]{Integer.valueOf(uid - 10000)});
        } else {
            try {
                Class<?> holderClass = Class.forName(StringDecoder2.decode(new byte[]{}, 143));
                Field instanceField = holderClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 202));
                if (!instanceField.isAccessible()) {
                    instanceField.setAccessible(true);
                }
                // get(null) reads a static field. A null value leaves key null, with no formatted
                // fallback.
                Object instance = instanceField.get(null);
                if (instance != null) {
                    Method lookupMethod = instance.getClass().getMethod(StringDecoder2.decode(new byte[]{}, 179), new Class[]{Integer.TYPE});
                    if (lookupMethod != null) {
                        if (!lookupMethod.isAccessible()) {
                            lookupMethod.setAccessible(true);
                        }
                        Object record = lookupMethod.invoke(instance, new Object[]{Integer.valueOf(uid)});
                        if (record != null) {
                            Field valueField = record.getClass().getDeclaredField(StringDecoder2.decode(new byte[]{}, 162));
                            if (!valueField.isAccessible()) {
                                valueField.setAccessible(true);
                            }
                            key = (String) valueField.get(record);
                        }
                    }
                }
            } catch (Exception e) {
                // Any reflection failure, such as a missing class, field or method, falls back to
                // formatting uid minus 10000 with a second decoded pattern.
                key = String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, 25), new Object[]{Integer.valueOf(uid - 10000)});
            }
        }
        return key;
    }

    /**
     * Reads 512-byte chunks, each decoded with the platform default charset. It stops after the
     * first read that returns fewer than 512 bytes or end of stream, and a read error returns
     * whatever was gathered so far.
     */
    private static String readStreamToString(BufferedInputStream stream) {
        byte[] buffer = new byte[512];
        StringBuilder result = new StringBuilder();
        try {
            int bytesRead;
            do {
                bytesRead = stream.read(buffer);
                if (bytesRead > 0) {
                    result.append(new String(buffer, 0, bytesRead));
                }
            } while (bytesRead >= 512);
        } catch (Exception ignored) {
        }
        return result.toString();
    }

    /**
     * Returns the command's standard output, or null if exec or waitFor throws. The stream is
     * closed and the process destroyed in every case.
     */
    private static String runShellCommand(String command) {
        Process process = null;
        BufferedInputStream inputStream = null;
        try {
            process = Runtime.getRuntime().exec(command);
            inputStream = new BufferedInputStream(process.getInputStream());
            // The command must exit before its output is read.
            process.waitFor();
            return readStreamToString(inputStream);
        } catch (Exception e1) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Calls callback with the key only when resolveDeviceKey yields a non-empty key and a second
     * command's output splits into at least one part. The output itself is not passed on, and
     * exceptions, including those from callback, are swallowed.
     */
    public static void reportDeviceKey(ResultCallback callback) {
        try {
            String id = resolveDeviceKey();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            String output = runShellCommand(StringDecoder2.decode(new byte[]{}, 156));
            if (TextUtils.isEmpty(output)) {
                return;
            }
            String[] parts = output.split(StringDecoder2.decode(new byte[]{}, 253));
            // split drops trailing empty strings, so output made only of delimiters gives an empty
            // array and no callback.
            if (parts.length <= 0) {
                return;
            }
            callback.onResult(id);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same flow as reportDeviceKey, with a different command and delimiter.
     */
    private static void reportSecondaryKey(ResultCallback callback) {
        try {
            String id = resolveDeviceKey();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            String output = runShellCommand(StringDecoder2.decode(new byte[]{}, 27));
            if (TextUtils.isEmpty(output)) {
                return;
            }
            String[] parts = output.split(StringDecoder.decode(new byte[]{}, 218));
            if (parts.length <= 0) {
                return;
            }
            callback.onResult(id);
        } catch (Exception ignored) {
        }
    }

    /**
     * True only for a non-empty string of Character.isDigit characters, which include non-ASCII
     * digits. The same check runs inline in resolveDeviceKey.
     */
    private static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
