/*
 * Finds a native library file in the app's native library directories and reports either its size
 * or an uppercase hex digest of its bytes. The directory list is parsed from the class loader's
 * toString text. findSoFile takes the first directory that holds the fixed file name. getSoHash
 * and getSoLength turn every failure into "" and -1.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SecBoxCipherHelper {
    private SecBoxCipherHelper() {
    }

    /**
     * Each byte is masked to 0..255 before conversion, so byte -1 becomes 255 and then "ff";
     * single-digit results get a constant prepended, and the joined text is uppercased ("FF").
     * Null or empty input gives "".
     */
    private static String byte2Hex(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                stringBuffer.append(StringDecoder.decode(new byte[]{}, 150));
            }
            stringBuffer.append(hex);
        }
        return stringBuffer.toString().toUpperCase();
    }

    /**
     * Blank entries are skipped and the rest are trimmed before the lookup; any Throwable,
     * including a failure while parsing directories, yields null.
     */
    private static File findSoFile() {
        try {
            String[] directories = getNativeLibraryDirectories();
            if (directories != null) {
                for (String str : directories){
                    if (!TextUtils.isEmpty(str)) {
                        File file = new File(str.trim(), StringDecoder.decode(new byte[]{}, 187));
                        if (file.exists()) {
                            return file;
                        }
                    }
                }
                return null;
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Streams the file in 20480-byte chunks into a digest whose algorithm name is a constant. A
     * non-file or any Exception gives ""; other Throwables are rethrown after the stream is
     * closed.
     */
    private static String getFileHash(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        FileInputStream fileInputStream = null;
        try {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 56));
                fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[20480];
                while (true) {
                    int len = fileInputStream.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    messageDigest.update(buffer, 0, len);
                }
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
                return byte2Hex(messageDigest.digest());
            } catch (Exception e2) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    }
                    catch (Exception ignored) {
                    }
                }
                return "";
            }
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch (Exception ignored) {
                }
            }
            throw th;
        }
    }

    /**
     * Depends on the text format of the class loader's toString: it keeps everything from a marker
     * onward, strips two patterns (the second is a regex because replaceAll is used), and splits
     * the rest into paths. It returns null when there is no class loader or no marker.
     */
    private static String[] getNativeLibraryDirectories() {
        ClassLoader classLoader = SecBoxCipherHelper.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String classLoaderFullInfo = classLoader.toString();
        int separator = classLoaderFullInfo.indexOf(StringDecoder2.decode(new byte[]{}, 235));
        if (separator != -1) {
            return classLoaderFullInfo.substring(separator).replace(StringDecoder2.decode(new byte[]{}, 239), "").replaceAll(StringDecoder2.decode(new byte[]{}, 70), "").split(StringDecoder2.decode(new byte[]{}, 49));
        }
        return null;
    }

    /**
     * Returns "" when no library file is found or hashing fails.
     */
    public static String getSoHash() {
        try {
            File file = findSoFile();
            if (file != null) {
                return getFileHash(file);
            }
            return "";
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * -1 means the file was not found or the lookup threw; 0 would be a real, empty file.
     */
    public static long getSoLength() {
        try {
            File file = findSoFile();
            if (file != null) {
                return file.length();
            }
            return -1;
        } catch (Throwable th) {
            return -1;
        }
    }
}
