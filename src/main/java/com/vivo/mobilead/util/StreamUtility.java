package com.vivo.mobilead.util;

import java.io.Closeable;

/** Closes streams, ignoring nulls and failures. */
public class StreamUtility {
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                    // nothing more to do with a stream that will not close
                }
            }
        }
    }
}
