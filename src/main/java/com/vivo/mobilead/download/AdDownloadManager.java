/*
 * A map holds one AdDownload per package name; addDownload creates it from the first ad seen for
 * that package and attaches buttons to it. The first addDownload call also hooks up the download
 * engine's listener, which routes progress and status events by package name. When the context is
 * the Application, it also adds an activity callback that calls toFront on every download at each
 * activity resume. Install broadcasts are routed separately: registerInstall must be called before
 * the callbacks added per package receive anything.
 */
package com.vivo.mobilead.download;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadListener;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ads' app downloads by package: joins each install button to its AdDownload, hands the download engine's
 * progress to it, tells it when the app comes to the front, and passes on the system's "package added".
 */
public final class AdDownloadManager {

    private static final AdDownloadManager INSTANCE = new AdDownloadManager();
    /**
     * Keyed by package name; an entry stays until removeDownload(pkgName) drops it, after which
     * the next addDownload builds a fresh AdDownload.
     */
    private final ConcurrentHashMap<String, AdDownload> downloads = new ConcurrentHashMap<>();
    /**
     * At most one callback per package; adding another replaces it.
     */
    private final ConcurrentHashMap<String, InstallCallback> installCallbacks = new ConcurrentHashMap<>();
    /** The buttons that made their first call. */
    private final Set<AdInstallView> buttons = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<AdInstallView, Boolean>()));
    /**
     * Guarded by the synchronized registerInstall, as listening is by the synchronized listen().
     */
    private boolean installRegistered;
    private boolean listening;

    public static AdDownloadManager from() {
        return INSTANCE;
    }

    public interface InstallCallback {
        void onReceive(Context context, Intent intent);
    }

    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadSizeChange(DownloadInfo info, long current, long total) {
            // String.valueOf turns a missing package name into the text null, because
            // ConcurrentHashMap.get would throw on a null key.
            AdDownload download = downloads.get(String.valueOf(info.getPackageName()));
            if (download != null) {
                download.downloadSizeChange(current, total);
            }
        }

        @Override
        public void onDownloadStatusChanged(DownloadInfo info, int status) {
            AdDownload download = downloads.get(String.valueOf(info.getPackageName()));
            if (download == null) {
                return;
            }
            // Checked in this order: success, then error, then pause; any other status is passed
            // on as a plain change.
            if (Downloads.Impl.isStatusSuccess(status)) {
                download.downloadSucceed(status);
            } else if (Downloads.Impl.isStatusError(status)) {
                download.downloadFailed(status);
            } else if (Downloads.Impl.isStatusPause(status)) {
                download.downloadPaused(status);
            } else {
                download.downloadStatusChanged(status);
            }
        }
    };

    private synchronized void listen() {
        if (listening) {
            return;
        }
        listening = true;
        DownloadManager.getInstance().addDownloadListener(downloadListener);
        Context context = VivoAdHelper.from().getContext();
        AdNotificaitonManager.from().init(context);
        // Only an Application context can carry activity callbacks, so with any other context no
        // download is told that the app came to the front.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    // Runs for every resumed activity, including moves between the app's own
                    // screens and not only returns from the background.
                    for (AdDownload download : downloads.values()) {
                        download.toFront();
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /**
     * Joins the button to the ad's download, on every call: a button taken off the window, or one whose download
     * ended, is joined again. The button's first call (its setText) shows the download's state on it; each later
     * call is its click, which starts, pauses, resumes or installs.
     */
    public void addDownload(AdInstallView view, ADItemData itemData) {
        NormalAppInfo info = itemData.getNormalAppInfo();
        if (info == null || info.getAppPackage() == null) {
            return;
        }
        listen();
        // computeIfAbsent keeps the item of the first ad for a package; a later ad for the same
        // package reuses that download and its data.
        AdDownload download = downloads.computeIfAbsent(info.getAppPackage(), pkg -> new AdDownload(itemData));
        download.addView(view);
        // The weak set forgets a button once it is garbage-collected; for a button already
        // present, add returns false, which marks this call as its click.
        if (!buttons.add(view)) {
            download.click(1, 1);
        }
    }

    public void removeDownload(String pkgName, AdInstallView view) {
        AdDownload download = pkgName == null ? null : downloads.get(pkgName);
        if (download != null) {
            download.removeView(view);
        }
    }

    public void removeDownload(String pkgName) {
        if (pkgName != null) {
            downloads.remove(pkgName);
        }
    }

    public synchronized void registerInstall() {
        Context context = VivoAdHelper.from().getContext();
        // The flag is set only once a context exists, so a call made before the context is ready
        // leaves a later call free to register.
        if (installRegistered || context == null) {
            return;
        }
        installRegistered = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                // For a package URI such as package:com.example.app, the scheme-specific part is
                // the bare package name used as the key.
                InstallCallback callback = data == null ? null : installCallbacks.get(data.getSchemeSpecificPart());
                if (callback != null) {
                    callback.onReceive(context, intent);
                }
            }
        }, filter, Context.RECEIVER_EXPORTED);
    }

    public void addInstallCallback(String pkgName, InstallCallback callback) {
        installCallbacks.put(pkgName, callback);
    }

    public void removeInstallCallback(String pkgName) {
        installCallbacks.remove(pkgName);
    }
}
