/*
 * Holds the keys that callers put into the ContentValues passed to DownloadManager.start and the
 * status codes it stores, with helpers that classify a code by its range.
 */
package com.vivo.ic.dm;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/** The download manager's column names (the keys its callers put in a start request) and status codes. */
public final class Downloads {

    public static final class Column {
        public static final String URI = StringDecoder2.decode(new byte[]{}, 113);
        public static final String FILE_NAME_HINT = StringDecoder.decode(new byte[]{}, 54);
        public static final String PACKAGE_NAME = StringDecoder.decode(new byte[]{}, 186);
    }

    public static final class Impl {
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_WAITING_FOR_NETWORK = 195;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_CANCELED = 490;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        /**
         * Any 2xx counts as success, so resume leaves such a row alone.
         */
        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            // 400 to 599, which takes in the HTTP codes DownloadManager stores directly as well as
            // STATUS_CANCELED and STATUS_HTTP_DATA_ERROR.
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            // 193 to 196, so STATUS_WAITING_FOR_NETWORK (195) also counts as paused.
            return status >= STATUS_PAUSED_BY_APP && status <= 196;
        }

        public static boolean isDownloading(int status) {
            // 190 to 192, so pending and running both count.
            return status >= STATUS_PENDING && status <= STATUS_RUNNING;
        }
    }
}
