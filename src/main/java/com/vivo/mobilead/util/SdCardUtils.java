/*
 * Keeps one shared instance that gets an installed-app information string in two ways. The first
 * is a content provider call, run on an executor, whose result the caller waits for within a
 * timeout chosen by ad position. The second is a background read of a file under external storage,
 * with the text cached in appInfoStr for getAppInfoStr. readAppInstallStatus only starts that
 * read, so getAppInfoStr returns the empty string until a read has finished. Per-position timeouts
 * start at fixed defaults and can be changed through setters that treat -1 as "keep current".
 */
package com.vivo.mobilead.util;

import app.base.impl.transport.log.Logger;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SdCardUtils {
    /**
     * Tag used by every log call in this class.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, 213);
    private String appInfoStr = "";
    private int useRealTimeAppList = 0;
    /**
     * Timeouts in milliseconds, used as the future.get wait in readAppInstallStatusInMain.
     */
    private int bannerReadFileTimeout = 50;
    private int screenReadFileTimeout = 10;
    private int interstitialReadFileTimeout = 20;
    private int nativeReadFileTimeout = 20;
    private int incentiveReadFileTimeout = 20;
    private static final int REAL_TIME = 1;
    private static final int ASYNC = 0;
    /**
     * Maximum accepted length in characters; longer file content is cached as the empty string
     * instead.
     */
    private static final int LENGTH_LIMIT = 2 * 1000;

    /**
     * Returns the string stored in the provider's returned Bundle; returns "" when there is no
     * context, when the call returns no Bundle, or when it throws, and null when the Bundle lacks
     * the key.
     */
    private String getAppInstallStatus() {
        if (VivoAdHelper.from().getContext() == null) return "";
        String appInfo = "";
        try {
            Uri FILE_PROVIDER_URI = Uri.parse(StringDecoder2.decode(new byte[]{}, 159));
            Bundle path = VivoAdHelper.from().getContext().getContentResolver().call(FILE_PROVIDER_URI, StringDecoder.decode(new byte[]{}, 199), null, null);
            if (path != null) {
                appInfo = path.getString(StringDecoder.decode(new byte[]{}, 148));
            }
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, 43));
        }
        return appInfo;
    }

    /**
     * The JVM creates INSTANCE once, the first time getInstance touches this holder class.
     */
    public static class SdCardUtilsHolder {
        private static final SdCardUtils INSTANCE = new SdCardUtils();

        private SdCardUtilsHolder() {
        }
    }

    private SdCardUtils() {
    }

    public static SdCardUtils getInstance() {
        return SdCardUtils.SdCardUtilsHolder.INSTANCE;
    }

    /**
     * Returns at once; the cached string is updated later on the worker thread.
     */
    private void readAppInstallStatusInChild() {
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                readAppInstallStatusRealtime();
            }
        });
    }

    /**
     * Builds the cached string from the file at the external storage root plus a fixed suffix;
     * lines are joined with no separators and each is also printed to standard output.
     */
    private void readAppInstallStatusRealtime() {
        StringBuilder appJsonStr = new StringBuilder();
        BufferedReader reader = null;
        // The message logged when the final close fails depends on how the read ended
        String closeErrorMessage = StringDecoder.decode(new byte[]{}, 74);
        try {
            String file = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 179);
            File tempFile = new File(file);
            Logger.i(TAG, StringDecoder.decode(new byte[]{}, 43) + tempFile.getFreeSpace());
            reader = new BufferedReader(new FileReader(tempFile));
            String str;
            while ((str = reader.readLine()) != null) {
                System.out.println(StringDecoder2.decode(new byte[]{}, 227) + str);
                appJsonStr.append(str);
            }

            Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 118) + appJsonStr.toString().length());
            // Only lengths above the limit are dropped: a 2000-character file is cached, while a
            // 2500-character file leaves appInfoStr as "".
            if (appJsonStr.toString().length() > LENGTH_LIMIT) {
                appInfoStr = "";
            } else {
                appInfoStr = appJsonStr.toString();
            }
            // The finally block closes the reader again; a second close of a BufferedReader has no
            // effect.
            reader.close();

            Logger.v(TAG, StringDecoder2.decode(new byte[]{}, 84) + appInfoStr);
            // Reached only when the whole read succeeded, so a later close failure logs the
            // success-path message.
            closeErrorMessage = StringDecoder.decode(new byte[]{}, 131);
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, 222), e);
            // Any failure clears the cache, so getAppInfoStr never returns content from an earlier
            // read after a failed one.
            appInfoStr = "";
            closeErrorMessage = StringDecoder.decode(new byte[]{}, 248);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException el) {
                    Logger.e(TAG, closeErrorMessage, el);
                }
            }
        }
    }

    /**
     * Returns the last cached value without reading anything; writes from the worker thread show
     * up here only after the read finishes.
     */
    public String getAppInfoStr() {
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, 29) + appInfoStr);
        return appInfoStr;
    }

    /**
     * Starts a background file read and returns at once.
     */
    public void readAppInstallStatus(int position) {
        readAppInstallStatusInChild();
    }

    /**
     * Blocks the caller for at most the position's timeout; a timeout, interrupt or provider
     * failure returns "", and the submitted task is not cancelled.
     */
    public String readAppInstallStatusInMain(int position) {
        try {
            Future<String> future = WorkerThread.submitOnExecutor(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return getAppInstallStatus();
                }
            });
            // Each position waits with its own read timeout
            switch (position) {
                // For example, position 3 waits bannerReadFileTimeout (50 ms by default), while an
                // unlisted position such as 7 falls back to the 10 ms screen timeout.
                case 2:
                    return future.get(screenReadFileTimeout, TimeUnit.MILLISECONDS);
                case 3:
                    return future.get(bannerReadFileTimeout, TimeUnit.MILLISECONDS);
                case 4:
                    return future.get(interstitialReadFileTimeout, TimeUnit.MILLISECONDS);
                case 5:
                    return future.get(nativeReadFileTimeout, TimeUnit.MILLISECONDS);
                case 9:
                    return future.get(incentiveReadFileTimeout, TimeUnit.MILLISECONDS);
                default:
                    return future.get(screenReadFileTimeout, TimeUnit.MILLISECONDS);
            }
        } catch (ExecutionException e) {
            Logger.e(TAG, StringDecoder2.decode(new byte[]{}, 156) + e.getMessage());
        } catch (InterruptedException e) {
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, 184) + e.getMessage());
        } catch (TimeoutException e) {
            Logger.e(TAG, StringDecoder2.decode(new byte[]{}, 65) + e.getMessage());
        }
        return "";
    }

    /**
     * Any value other than -1 is stored as given; with 0 the later future.get does not wait at
     * all.
     */
    public void setBannerReadFileTimeout(int bannerReadFileTimeout) {
        if (bannerReadFileTimeout == -1) return;
        this.bannerReadFileTimeout = bannerReadFileTimeout;
    }

    public void setIncentiveReadFileTimeout(int incentiveReadFileTimeout) {
        if (incentiveReadFileTimeout == -1) return;
        this.incentiveReadFileTimeout = incentiveReadFileTimeout;
    }

    public void setInterstitialReadFileTimeout(int interstitialReadFileTimeout) {
        if (interstitialReadFileTimeout == -1) return;
        this.interstitialReadFileTimeout = interstitialReadFileTimeout;
    }

    public void setNativeReadFileTimeout(int nativeReadFileTimeout) {
        if (nativeReadFileTimeout == -1) return;
        this.nativeReadFileTimeout = nativeReadFileTimeout;
    }

    public void setScreenReadFileTimeout(int screenReadFileTimeout) {
        if (screenReadFileTimeout == -1) return;
        this.screenReadFileTimeout = screenReadFileTimeout;
    }

    /**
     * Same rule as the timeout setters: -1 leaves the current mode unchanged.
     */
    public void setUseRealTimeAppList(int useRealTimeAppList) {
        if (useRealTimeAppList == -1) return;
        this.useRealTimeAppList = useRealTimeAppList;
    }
}
