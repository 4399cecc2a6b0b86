/*
 * Tracks one ad app's APK download and install, drives a shared DownloadManager, and mirrors the
 * state onto every registered AdInstallView. A click is routed by mStatus to start, pause, resume
 * or install. Manager callbacks (downloadSizeChange, downloadSucceed, downloadFailed,
 * downloadPaused, downloadStatusChanged) update mStatus, the view labels and the notification. A
 * failure schedules up to four restarts, 15 seconds apart, before the instance gives up and
 * removes itself from AdDownloadManager. Once the installer is launched, the result is settled by
 * the install callback, by toFront, or by a 15-minute timeout that checks whether the package is
 * present.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.provider.VIVOFileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AppBackgroundManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * AdDownloadManager is asked to drop this instance by package name when an install completes or
 * fails, or when the retries run out.
 */
public class AdDownload {

    /**
     * Every label update goes to all of these views; copy-on-write lets UI-thread loops iterate
     * while addView, removeView or clear run on other threads without
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<AdInstallView> mViews = new CopyOnWriteArrayList<>();
    private ADItemData mAdItemData;
    private String mUrl;
    private String mIconUrl;
    private String mAppName;
    private String mPkgName;
    /**
     * Counts restarts after failures; cancel resets it to zero, so each later failure cycle gets a
     * fresh budget of four.
     */
    private final AtomicInteger mRetryCount = new AtomicInteger(0);
    /**
     * 190 is the value isInit and enableClick treat as the initial state; success, pause and error
     * are classified through Downloads.Impl, not by direct comparison.
     */
    private int mStatus = 190;
    /**
     * Written on a worker thread by start (queryTask) or doStart, and read by pause, resume and
     * cancel.
     */
    private long mDownloadId;
    /**
     * Each flag blocks repeat taps for one click action; downloadStatusChanged clears the start,
     * resume and pause flags, and click clears the install flag right after installApp returns.
     */
    private final AtomicBoolean mAtomicInstall = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicResume = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicPause = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicStart = new AtomicBoolean(false);
    private static final int NO_INSTALL = 0;
    private static final int INSTALLING = 1;
    private static final int INSTALLED = 2;
    /**
     * Install progress is kept apart from mStatus; getDownloadStatus and toFront read both.
     */
    private int mInstallStatus = NO_INSTALL;
    /**
     * Delay before each retry after a failure, in milliseconds (15 s).
     */
    private static final long INTERVAL = 15000;
    /**
     * mClickArea and mPopup are passed on to the start and resume reports.
     */
    private int mClickArea = 9;
    private int mPopup = 1;
    /**
     * Created once per instance, so every report for this download, retries included, carries the
     * same task id.
     */
    private String mTaskId;
    /**
     * Each flag makes one report one-shot; this class never resets them.
     */
    private volatile boolean isReportStart = false;
    private volatile boolean isReportFailed = false;
    private volatile boolean isReportSuccess = false;
    /**
     * 15 * 60 * 1000 = 900000 ms, the wait before the install timeout checks the package.
     */
    private static final long INSTALL_TIME = 15 * 60 * 1000;


    /**
     * A null item leaves every field at its default, and the task id is then never created;
     * missing app info leaves the URL, icon, name and package null.
     */
    public AdDownload(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        mAdItemData = adItemData;
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            mUrl = normalAppInfo.getDownloadUrl();
            mIconUrl = normalAppInfo.getIconUrl();
            mAppName = normalAppInfo.getName();
            mPkgName = normalAppInfo.getAppPackage();
        }
        mTaskId = MD5Util.createReqId();
    }

    /**
     * 暂停
     */
    public void pause() {
        // Returns early only when the status is success and the file on disk passes the size
        // check; the pause itself runs on a common worker thread.
        if (isDownloadSuccess(mStatus)) {
            return;
        }
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(mDownloadId);
            }
        });
    }

    public void downloadSizeChange(final long current, final long total) {
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    if (!StringDecoder.decode(new byte[]{}, 95).equals(view.getText().toString())) {
                        view.setInstallText(StringDecoder2.decode(new byte[]{}, 28));

                    }
                }
                // Progress is integer math; for example current 30 and total 200 give 3000 / 200 =
                // 15. A total of zero or less skips the notification, which avoids a division by
                // zero, but the labels above are still updated.
                if (total <= 0) {
                    return;
                }
                AdNotificaitonManager.from().showNotification(current * 100 / total, mIconUrl);
            }
        });


    }

    /**
     * 成功
     */
    public void downloadSucceed(int status) {
        // The file is checked against the expected size first, and only when both the item and its
        // app info exist; a mismatch becomes downloadFailed(495), which leads into the retry path
        // instead of an install.
        if (mAdItemData != null) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                if (!DownloadUtil.isDownload(VivoAdHelper.from().getContext(), mPkgName, normalAppInfo.getSize())) {
                    downloadFailed(495);
                    return;
                }
            }
        }
        //清理历史不成功数据
        DownloadUtil.removeOldTask();
        //状态改变
        mStatus = status;
        // The installer launches only while the host app is in the foreground; otherwise toFront
        // launches it later, because the status is success and mInstallStatus is still NO_INSTALL.
        if (AppBackgroundManager.getInstance().isAppOnForeground()) {
            installApp();
        }
        // Runs in both branches: it resets the retry count, cancels the manager task and clears
        // the notification.
        cancel();
    }

    /**
     * 失败
     */
    public void downloadFailed(int status) {
        mStatus = status;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(StringDecoder.decode(new byte[]{}, 56));
                }
                AdNotificaitonManager.from().cancel();
            }
        });
        // Unlike cancel(), which posts to a worker, this cancels on the caller's thread, before
        // the partial file is deleted and the retry is scheduled.
        DownloadManager.getInstance().cancel(mDownloadId);
        //清理失败文件
        DownloadUtil.deleteFile(mPkgName);
        // Each failure schedules one retry 15 seconds later.
        ThreadUtils.executeTask(mRunnable, INTERVAL);
    }

    /**
     * Attempts one to four restart the download. On the fifth failure the count reaches 5, so the
     * code gives up: it relabels the views, shows the failure toast, restores status 190 (which
     * cancel resets the count for), drops the views and leaves AdDownloadManager.
     */
    private SafeRunnable mRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            int count = mRetryCount.incrementAndGet();
            if (count <= 4) {
                reStart();
            } else {
                ThreadUtils.uiExecute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (AdInstallView view : mViews) {
                            view.setInstallText(StringDecoder2.decode(new byte[]{}, 24));
                        }
                        showFailToast(mAppName);
                    }
                });
                // With status 190, isInit and enableClick return true, so a later click starts
                // over through the start branch.
                mStatus = 190;
                cancel();
                mViews.clear();
                AdDownloadManager.from().removeDownload(mPkgName);
            }
        }
    };

    public void downloadPaused(int status) {
        mStatus = status;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(StringDecoder2.decode(new byte[]{}, 176));
                }
            }
        });
        // Unlike the start, failure and success reports, the pause report is sent on every call.
        ReportUtil.reportPauseDownload(mAdItemData, mTaskId);
    }


    public void downloadStatusChanged(final int status) {
        // Clearing the three click flags re-enables the start, resume and pause taps once the
        // manager reports any status change.
        mAtomicStart.set(false);
        mAtomicResume.set(false);
        mAtomicPause.set(false);
        mStatus = status;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Only 192 and paused statuses change the label; any other status just updates
                // mStatus.
                if (status == 192) {
                    for (AdInstallView view : mViews) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 74));
                    }
                } else if (Downloads.Impl.isStatusPause(mStatus)) {
                    for (AdInstallView view : mViews) {
                        view.setInstallText(StringDecoder2.decode(new byte[]{}, 239));
                    }
                }
            }
        });

    }

    /**
     * 是否正在下载
     */
    public boolean isDownloading() {
        // True for any status except success and 190, so error and paused statuses also count.
        return !Downloads.Impl.isStatusSuccess(mStatus) && mStatus != 190;
    }

    public boolean isInit() {
        return mStatus == 190;
    }

    public void cancel() {
        mRetryCount.set(0);
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(mDownloadId);
            }
        });
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdNotificaitonManager.from().cancel();
            }
        });
    }

    public boolean enableClick() {
        return mStatus == 190
                || Downloads.Impl.isStatusPause(mStatus)
                || Downloads.Impl.isStatusSuccess(mStatus);
    }


    /**
     * Branch order matters: success, then pause, then downloading, then error, and otherwise
     * start. The explicit != 190 test keeps the initial status out of the pause branch.
     */
    public void click(int area, int popup) {
        if (Downloads.Impl.isStatusSuccess(mStatus)) {
            // The flag is set and cleared around a synchronous installApp call.
            if (!mAtomicInstall.get()) {
                mAtomicInstall.set(true);
                installApp();
                mAtomicInstall.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(mStatus)) {
            if (!mAtomicResume.get()) {
                mAtomicResume.set(true);
                mClickArea = area;
                resume();
            }
        } else if (mStatus != 190 && Downloads.Impl.isDownloading(mStatus)) {
            // A click with area 14 never pauses a running download.
            if (area != 14 && !mAtomicPause.get()) {
                mAtomicPause.set(true);
                pause();
            }
        } else if (Downloads.Impl.isStatusError(mStatus)) {
            // An error status only relabels the views; restarting is left to the retry runnable.
            ThreadUtils.uiExecute(new Runnable() {
                @Override
                public void run() {
                    for (AdInstallView view : mViews) {
                        view.setInstallText(StringDecoder2.decode(new byte[]{}, 28));
                    }
                }
            });
        } else {
            if (!mAtomicStart.get()) {
                mAtomicStart.set(true);
                mClickArea = area;
                start();
                mPopup = popup;
            }
        }
    }

    public void resume() {
        // Past the early return, the resume report is sent on every call.
        if (isDownloadSuccess(mStatus)) {
            return;
        }
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(mDownloadId);
            }
        });
        //上报
        ReportUtil.reportResumeDownload(mAdItemData, mClickArea, mTaskId);
    }

    /**
     * Requires both a success status and a file on disk that matches the expected size; with no
     * item or app info the result is false.
     */
    public boolean isDownloadSuccess(int status) {
        boolean alreadyDown = false;
        if (mAdItemData != null) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                alreadyDown = DownloadUtil.isDownload(VivoAdHelper.from().getContext(),
                        mPkgName, normalAppInfo.getSize());
            }
        }
        return alreadyDown && Downloads.Impl.isStatusSuccess(status);
    }

    public void start() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                mDownloadId = DownloadUtil.queryTask(mUrl, mPkgName);
                // When queryTask returns something other than -1, the existing task is resumed and
                // the views are labelled as 192, with no new task and no start toast.
                if (mDownloadId != -1L) {
                    //中断重新开始直接开始下载
                    resume();
                    // Called from this worker thread; downloadStatusChanged posts its label
                    // changes to the UI thread itself.
                    downloadStatusChanged(192);
                } else {
                    doStart();
                    ThreadUtils.uiExecute(new Runnable() {
                        @Override
                        public void run() {
                            showStartToast(mAppName);
                        }
                    });

                }
            }
        });
    }

    /**
     * Marks the install done, deletes the APK on a worker thread, reports success (1), detaches
     * all views and removes this instance from AdDownloadManager.
     */
    private void completeInstall() {
        mInstallStatus = INSTALLED;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(StringDecoder.decode(new byte[]{}, 175));
                }
            }
        });
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                //清理文件
                DownloadUtil.deleteFile(mPkgName);
            }
        });
        ReportUtil.reportCompleteInstall(mAdItemData, 1);
        mViews.clear();
        AdDownloadManager.from().removeDownload(mPkgName);
    }

    /**
     * Unlike completeInstall, leaves the APK file in place and reports 0.
     */
    private void failInstall() {
        mInstallStatus = NO_INSTALL;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(StringDecoder2.decode(new byte[]{}, 129));
                }
            }
        });
        ReportUtil.reportCompleteInstall(mAdItemData, 0);
        mViews.clear();
        AdDownloadManager.from().removeDownload(mPkgName);
    }

    /**
     * Timeout path: it unposts itself and removes the install callback, then settles the result by
     * checking whether the package is installed.
     */
    private Runnable mInstallRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            AdDownloadManager.from().removeInstallCallback(mPkgName);
            boolean isInstalled = CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), mPkgName);
            if (isInstalled) {
                completeInstall();
            } else {
                failInstall();
            }
        }
    };

    /**
     * Cancels the pending timeout before it completes the install, so mInstallRunnable cannot also
     * run completeInstall or failInstall later.
     */
    private AdDownloadManager.InstallCallback installCallback = new AdDownloadManager.InstallCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            completeInstall();
        }
    };

    private void startInstall(Context context, String path) {
        Intent installIntent = new Intent(StringDecoder.decode(new byte[]{}, 219));
        installIntent.setDataAndType(Uri.parse(StringDecoder.decode(new byte[]{}, 56) + path),
                StringDecoder2.decode(new byte[]{}, 45));
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(installIntent);
    }

    /**
     * From Android 7 a file URI cannot be passed to another app, so this path builds a content URI
     * from the file provider (authority = host package name + suffix) and grants read permission
     * on it.
     */
    public void startInstallN(Context context, String path) {
        Uri apkUri = VIVOFileProvider.getUriForFile(context, context.getPackageName() + StringDecoder2.decode(new byte[]{}, 134), new File(path));
        Intent install = new Intent(StringDecoder.decode(new byte[]{}, 53));
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(apkUri, StringDecoder2.decode(new byte[]{}, 182));
        context.startActivity(install);
    }

    private void startMonitorInstall() {
        ThreadUtils.uiExecute(mInstallRunnable, INSTALL_TIME);
    }

    public void installApp() {
        try {
            // Order: status, labels, start-install report, INSTALLING, installer intent, then
            // callback registration and timeout; the callback and the timeout are armed only if
            // the installer launch returns normally.
            mStatus = 200;
            final String path = DownloadUtil.getFilePath(VivoAdHelper.from().getContext(),
                    mPkgName);
            ThreadUtils.uiExecute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (AdInstallView view : mViews) {
                        view.setInstallText(StringDecoder2.decode(new byte[]{}, 107));
                    }
                }
            });
            ReportUtil.reportStartInstall(mAdItemData);
            mInstallStatus = INSTALLING;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                startInstallN(VivoAdHelper.from().getContext(), path);
            } else {
                startInstall(VivoAdHelper.from().getContext(), path);
            }
            //注册安装回调
            AdDownloadManager.from().registerInstall();
            AdDownloadManager.from().addInstallCallback(mPkgName, installCallback);
            //开始监听安装状态
            startMonitorInstall();
        } catch (Exception e) {

        }
    }

    /**
     * Rejects null and duplicates, so each view gets each update once.
     */
    public void addView(AdInstallView view) {
        if (view == null) {
            return;
        }
        if (mViews.contains(view)) {
            return;
        }
        mViews.add(view);
    }

    public void removeView(AdInstallView installView) {
        if (installView == null) {
            return;
        }
        mViews.remove(installView);
    }


    /**
     * Besides fixed entries, the row carries mUrl, a file name from
     * DownloadUtil.getFileName(mPkgName), the integer 3 and mPkgName; the returned id replaces
     * mDownloadId, which is why reStart never touches the old task.
     */
    private void doStart() {
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecoder2.decode(new byte[]{}, 113), mUrl);
            values.put(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 168));
            values.put(StringDecoder.decode(new byte[]{}, 54), DownloadUtil.getFileName(mPkgName));
            values.put(StringDecoder.decode(new byte[]{}, 160), Integer.valueOf(3));
            values.put(StringDecoder.decode(new byte[]{}, 186), mPkgName);
            mDownloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {

        }
    }

    public void toFront() {
        // Case one: a finished download that was never installed, for example one that succeeded
        // while in the background, launches the installer. Case two: an install in progress is
        // settled at once, the same way mInstallRunnable settles it.
        if(isDownloadSuccess(mStatus) && mInstallStatus == NO_INSTALL) {
            installApp();
        } else if (mInstallStatus == INSTALLING) {
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            AdDownloadManager.from().removeInstallCallback(mPkgName);
            boolean isInstalled = CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), mPkgName);
            if (isInstalled) {
                completeInstall();
            } else {
                failInstall();
            }
        }
    }

    public void toBackground() {

    }

    public int getDownloadStatus() {
        int status;
        // Maps the pair to a code; for example a success status with INSTALLING gives 6, a paused
        // status gives 2, and 190 gives 1.
        if (Downloads.Impl.isStatusSuccess(mStatus)) {
            if (mInstallStatus == INSTALLED) {
                status = 7;
            } else if (mInstallStatus == INSTALLING) {
                status = 6;
            } else if (mInstallStatus == NO_INSTALL) {
                status = 4;
            } else {
                status = 1;
            }
        } else {
            if (Downloads.Impl.isStatusError(mStatus)) {
                status = 5;
            } else if (Downloads.Impl.isStatusPause(mStatus)) {
                status = 2;
            } else {
                if (mStatus != 190 && Downloads.Impl.isDownloading(mStatus)) {
                    status = 3;
                } else {
                    status = 1;
                }
            }
        }
        return status;
    }

    public void reportStartDownload() {
        if (isReportStart) {
            return;
        }
        isReportStart = true;
        ReportUtil.reportStartDownload(mAdItemData, mClickArea, mPopup, mTaskId);
    }

    public void reportFailedDownload(int errorCode) {
        if (isReportFailed) {
            return;
        }
        isReportFailed = true;
        ReportUtil.reportCompleteDownload(mAdItemData, 0, errorCode, mTaskId);
    }

    public void reportSuccessDownload() {
        if (isReportSuccess) {
            return;
        }
        isReportSuccess = true;
        // The success report always carries -1 as its error code.
        int errorCode = -1;
        ReportUtil.reportCompleteDownload(mAdItemData, 1, errorCode, mTaskId);
    }

    /**
     * Always creates a new task through doStart and never resumes, because downloadFailed has
     * already cancelled the old id.
     */
    public void reStart() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                doStart();
            }
        });
    }

    public void showStartToast(String appName) {
        Context context = VivoAdHelper.from().getContext();
        // Shows no toast when the name is empty or no context is available; callers run this on
        // the UI thread through uiExecute.
        if (!TextUtils.isEmpty(appName) && context != null) {
            Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 193) + appName, Toast.LENGTH_SHORT).show();
        }
    }

    public void showFailToast(String appName) {
        Context context = VivoAdHelper.from().getContext();
        if (!TextUtils.isEmpty(appName) && context != null) {
            Toast.makeText(context, appName + StringDecoder2.decode(new byte[]{}, 54), Toast.LENGTH_SHORT).show();
        }
    }
}
