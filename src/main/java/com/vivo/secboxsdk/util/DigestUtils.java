/*
 * Hashes files and byte arrays with MessageDigest and renders the hash as upper-case hex through
 * toHex. It returns an empty string when hashing fails, and it also splits the class loader's text
 * form into entries. Failures are reported through Logger rather than thrown. The exception is a
 * non-Exception throwable while reading a file, which is rethrown after the stream is closed. The
 * two empty-check helpers stand apart from the rest.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class DigestUtils {
    public static String[] getClassLoaderPath() {
        ClassLoader loader = DigestUtils.class.getClassLoader();
        if (loader == null) {
            return null;
        }
        // Works on the loader's toString text: it cuts from the first decoded marker, strips one
        // literal and one regex match, then splits into entries. It returns null when there is no
        // loader or the marker is absent.
        String str = loader.toString();
        int start = str.indexOf(StringDecoder2.decode(new byte[]{},42));
        if (start != -1) {
            return str.substring(start)
                    .replace(StringDecoder2.decode(new byte[]{},52),"")
                    .replaceAll(StringDecoder.decode(new byte[]{},135),"")
                    .split(StringDecoder2.decode(new byte[]{},174));
        }
        return null;
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return true;
        }
        return false;
    }

    private static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns the signed byte into 0..255. For example, byte -1 gives 255
            // and hex ff, while byte 10 gives a, a single digit that gets the padding string
            // first.
            String current = Integer.toHexString(bytes[i] & 255);
            if (current.length() == 1) {
                sb.append(StringDecoder2.decode(new byte[]{},154));
            }
            sb.append(current);
        }
        // Upper-casing is done once over the whole string, so ff becomes FF.
        return sb.toString().toUpperCase();
    }


    public static String getFileDigest(File file) {
        MessageDigest digest;
        // Directories and missing paths give an empty string without opening anything.
        if (!file.isFile()) {
            return "";
        }
        byte[] buffer = new byte[20480];
        FileInputStream in = null;
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{},106));
            in = new FileInputStream(file);
            // Reads 20480-byte chunks until read returns -1, feeding only the len bytes actually
            // read. It then closes the stream and returns the hex of the finished digest.
            while (true) {
                int len = in.read(buffer);
                if (len != -1) {
                    digest.update(buffer, 0, len);
                } else {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            Logger.logErrorWithCause(StringDecoder2.decode(new byte[]{},159), new StringBuilder(StringDecoder2.decode(new byte[]{},119)).append(e.getMessage()).toString(), e);
                        }
                    }
                    return toHex(digest.digest());
                }
            }
        } catch (Exception e2) {

            // Covers an unknown algorithm name and read errors. Each is logged, the stream is
            // closed if it was opened, and an empty string is returned, the same value a non-file
            // gives.
            Logger.logErrorWithCause(StringDecoder2.decode(new byte[]{},97), new StringBuilder(StringDecoder2.decode(new byte[]{},233)).append(e2.getMessage()).toString(), e2);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e3) {
                    Logger.logErrorWithCause(StringDecoder.decode(new byte[]{},114), new StringBuilder(StringDecoder2.decode(new byte[]{},86)).append(e3.getMessage()).toString(), e3);

                }
            }
            return "";
        } catch (Throwable th) {
            // Throwables that are not Exceptions still close the stream but propagate to the
            // caller.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e4) {
                    Logger.logErrorWithCause(StringDecoder2.decode(new byte[]{},16), new StringBuilder(StringDecoder.decode(new byte[]{},1)).append(e4.getMessage()).toString(), e4);

                }
            }
            throw th;
        }
    }

    /**
     * Hashes the whole array in one update. Any Exception is logged and turned into an empty
     * string, so callers cannot tell the failure reasons apart.
     */
    public static String getBytesDigest(byte[] data) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{},59));
            digest.update(data);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.logErrorWithCause(StringDecoder2.decode(new byte[]{},190), new StringBuilder(StringDecoder2.decode(new byte[]{},10)).append(e.getMessage()).toString(), e);

            return "";
        } catch (Exception e2) {

            Logger.logErrorWithCause(StringDecoder2.decode(new byte[]{},254), new StringBuilder(StringDecoder.decode(new byte[]{},197)).append(e2.getMessage()).toString(), e2);
            return "";
        }
    }

    public static boolean isEmptyString(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }
}
