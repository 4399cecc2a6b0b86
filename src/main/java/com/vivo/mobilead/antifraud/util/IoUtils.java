/*
 * Stateless static helpers: MD5 hex hashing, a permission check against the shared context in
 * AppContextHolder, reading a file as UTF-8 text, gzip plus Base64 encoding, and turning an
 * object's fields into JSON by reflection.
 */
package com.vivo.mobilead.antifraud.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

/** File, hash, permission and encoding helpers of the anti-fraud part. */
public final class IoUtils {

    private IoUtils() {
    }

    public static String hashString(String text) {
        try {
            // Returns 32 lowercase hex digits; a null text throws inside the try, so the caller
            // gets null instead of an exception.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte print as two digits, e.g. -1 gives ff
                // and not a sign-extended int.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAllowed(String permission) {
        // False whenever AppContextHolder.context has not been set yet.
        Context context = AppContextHolder.context;
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decodes the whole file at once, after all reads, so a multi-byte character split
            // across two 1024-byte reads stays intact.
            return out.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    /** Gzips the bytes and writes them as Base64 text. */
    public static String encodeBytes(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // Closing before toByteArray writes the gzip trailer; without it the Base64 text would
        // hold an incomplete stream.
        gzip.close();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String encode(byte[] data) throws IOException {
        return encodeBytes(data);
    }

    /** The object's own and inherited fields as a JSON object. */
    public static Object toJson(Object bean) throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        // Walks from the object's own class up to, but not including, Object, so when a superclass
        // field has the same name as a subclass field, the superclass's value is the one kept.
        for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    // putOpt skips null values, so null fields are left out of the JSON; other
                    // values are put as they are, without converting them recursively.
                    json.putOpt(field.getName(), field.get(bean));
                }
            }
        }
        return json;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
