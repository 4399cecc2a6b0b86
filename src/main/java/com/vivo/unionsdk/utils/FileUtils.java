/*
 * Moves plugin files between streams and disk, removes file trees and computes content digests.
 * Every method catches its own failures and reports them through its return value, so callers test
 * false or null instead of handling exceptions. The copy and digest methods read in 8 KB chunks
 * and always release their streams through closeQuietly in a finally block.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/** File copying, deleting and digests for the plugin files. */
public final class FileUtils {

    private FileUtils() {
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    public static boolean copyToFile(InputStream in, File target, boolean closeInput) {
        OutputStream out = null;
        try {
            File parent = target.getParentFile();
            // Creates any missing parent directories first, since FileOutputStream cannot create
            // them itself.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            LOG.e("FileUtils", "copy failed: " + target, e);
            return false;
        } finally {
            closeQuietly(out);
            // The input is closed only when asked, so a caller can keep using or closing a stream
            // it still owns.
            if (closeInput) {
                closeQuietly(in);
            }
        }
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so only directories recurse; children go first
        // because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result reflects only this top-level file; failures on children are ignored.
        return file.delete();
    }

    /** Hex digest of a file's bytes with the named algorithm, or null when it can't be read. */
    public static String digest(File file, String algorithm) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Each byte becomes two lowercase hex digits (byte -1 gives "ff"), so SHA-256
                // yields 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LOG.e("FileUtils", "digest failed: " + file, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}
