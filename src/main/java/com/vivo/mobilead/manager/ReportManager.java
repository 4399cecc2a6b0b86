/*
 * Queues ad event reports onto a thread pool, expands each stored URL with request, device and app
 * parameters, encrypts non-third-party URLs with SecBoxCipher and sends them through
 * ReporterUrlConnection. Each outcome goes back to DBManager: a delivered report, or a failed one
 * already retried five or more times, is deleted along with CrashSpManager's error info, and other
 * failures go through retrySendRequest. beginToRetryReporter reloads unsent rows from the
 * database, first queues a summary report of how many were pending, then resends at most 100 of
 * them; when the connection type is 0 it registers a network-change receiver instead. Encryption
 * failures are reported separately through sendCipherFailure.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobad.BuildConfig;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.net.ReporterUrlConnection;
import com.vivo.mobilead.receiver.ReporterNetChangerReceiver;
import com.vivo.mobilead.sp.CrashSpManager;
import com.vivo.mobilead.util.CommonParamUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.SecBoxCipherHelper;
import app.base.impl.transport.log.Logger;
import com.vivo.secboxsdk.SecBoxCipher;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ReportManager {
    public static final String TAG = StringDecoder.decode(new byte[]{},149);
    /**
     * Null until registerReporterNetworkChangeListener creates it and null again after
     * unRegisterReporterNetworkChangeListener, so the receiver is registered at most once between
     * those calls.
     */
    private ReporterNetChangerReceiver mReporterNetChangerReceiver;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Keeps between 2 and 4 core threads: with 8 processors min(7, 4) = 4 gives 4, and with 2
     * processors min(1, 4) = 1 is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 processors this is 17, but because the work queue below is an unbounded
     * LinkedBlockingQueue, ThreadPoolExecutor queues extra tasks rather than starting threads
     * beyond the core size.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;
    private ThreadFactory mThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);
        // Names each pool thread with a fixed prefix plus a counter that starts at 1 and is shared
        // by every thread this factory creates.
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoder2.decode(new byte[]{},182) + mCount.getAndIncrement());
        }
    };
    /**
     * Declared as Executor but always built as a ThreadPoolExecutor in the constructor, which
     * relies on that to cast it.
     */
    private Executor mThreadPoolExecutor;
    /**
     * Set to true once a retry pass starts, after which beginToRetryReporter returns at once;
     * nothing in this class sets it back to false.
     */
    private Boolean mRetryReport = false;
    /**
     * Zero-length array used only as the monitor that serialises retry passes across worker
     * threads.
     */
    private static final byte[] RETRY_LOCK = new byte[0];

    private ReportManager() {
        // allowCoreThreadTimeOut lets even core threads exit after 30 idle seconds, so an idle
        // manager holds no threads.
        mThreadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                mThreadFactory);
        ((ThreadPoolExecutor) mThreadPoolExecutor).allowCoreThreadTimeOut(true);
    }

    /**
     * The nested holder is initialised on the first getInstance call, and JVM class initialisation
     * guarantees that exactly one ReportManager is built.
     */
    public static class ReportManagerHolder {
        private static final ReportManager INSTANCE = new ReportManager();

        private ReportManagerHolder() {}
    }

    public static ReportManager getInstance() {
        return ReportManagerHolder.INSTANCE;
    }

    /**
     * 追加参数
     */
    public static String appendQueryParam(String baseUrl, String key, String value) {
        // The value is encoded with HttpUtils.paramsEncode, but the key is appended as given, so
        // callers must pass keys that need no encoding.
        String url;
        // Picks one of two joining strings depending on whether the base URL already contains a
        // given marker, so the same helper can add the first parameter or any later one.
        if (baseUrl.contains(StringDecoder.decode(new byte[]{},254))) {
            url = baseUrl + StringDecoder2.decode(new byte[]{},201)
                    + key + StringDecoder2.decode(new byte[]{},113) + HttpUtils.paramsEncode(value);
        } else {
            url = baseUrl + StringDecoder.decode(new byte[]{},167)
                    + key + StringDecoder.decode(new byte[]{},186) + HttpUtils.paramsEncode(value);
        }
        return url;
    }

    /**
     * 添加第几次上报的标识
     */
    private String appendRequestTimes(String url, int reportTimes) {
        // Adds the attempt count only when the URL lacks this marker, so resending an already
        // tagged URL does not add a second count.
        if (!url.contains(StringDecoder.decode(new byte[]{},238))) {
            if (url.contains(StringDecoder2.decode(new byte[]{},243))) {
                url += StringDecoder.decode(new byte[]{},231) + StringDecoder.decode(new byte[]{},0)
                        + StringDecoder2.decode(new byte[]{},249) + reportTimes;
            } else {
                url += StringDecoder2.decode(new byte[]{},82) + StringDecoder.decode(new byte[]{},239)
                        + StringDecoder.decode(new byte[]{},135) + reportTimes;
            }
        }
        return url;
    }

    /**
     * 注册网络变化的监听
     */
    private void registerReporterNetworkChangeListener() {
        // The null check makes repeated calls harmless; the field is set before registration, so
        // it stays set even if registerReceiver throws.
        if (mReporterNetChangerReceiver == null) {
            mReporterNetChangerReceiver = new ReporterNetChangerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder2.decode(new byte[]{},167));

            try {
                //Android 8.0及以上，注册时带上导出标志
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From API 26 the receiver is registered with an explicit exported flag; older
                    // releases use the overload without flags.
                    VivoAdHelper.from().getContext().registerReceiver(mReporterNetChangerReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    VivoAdHelper.from().getContext().registerReceiver(mReporterNetChangerReceiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消注册网络变化的监听
     */
    public void unRegisterReporterNetworkChangeListener() {
        if (mReporterNetChangerReceiver != null) {
            try {
                VivoAdHelper.from().getContext().unregisterReceiver(mReporterNetChangerReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when unregisterReceiver throws, so a later register call builds a fresh
            // receiver.
            mReporterNetChangerReceiver = null;
        }
    }

    /**
     * 上报数据库查询数量
     */
    private void reportDbExceptionCount(int count, List<ReportData> list) {
        // Collects each row's cfrom value in list order and logs every row, with duplicates kept.
        List<String> cFroms = new ArrayList<>();
        for (ReportData d : list) {
            Logger.e(StringDecoder.decode(new byte[]{},251), StringDecoder.decode(new byte[]{},97) + d.toString());
            String cFrom = d.getCfrom();
            Logger.e(StringDecoder2.decode(new byte[]{},99), StringDecoder2.decode(new byte[]{},55) + cFrom);
            cFroms.add(cFrom);
        }
        StringBuilder cFromStr = new StringBuilder();
        // Joins the values with a separator placed only between items, e.g. a, b, c become a,
        // separator, b, separator, c, with none at the start or end.
        for (int i = 0; i < cFroms.size(); i++) {
            if (i < cFroms.size() && i > 0) {
                cFromStr.append(StringDecoder2.decode(new byte[]{},202));
            }
            cFromStr.append(cFroms.get(i));
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{},94), StringDecoder2.decode(new byte[]{},216));
        params.put(StringDecoder2.decode(new byte[]{},123), String.valueOf(count));
        params.put(StringDecoder2.decode(new byte[]{},126), cFromStr.toString());
        // The summary is itself a ReportData sent through sendRequest, so it follows the same
        // encryption, retry and deletion path as ordinary reports.
        ReportData dbReport = new ReportData(ReportData.buildUrl(StringDecoder2.decode(new byte[]{},102), params), StringDecoder2.decode(new byte[]{},187));
        ReportManager.getInstance().sendRequest(dbReport);
    }

    public void beginToRetryReporter() {
        // This unlocked check is only a fast exit; the real guard is repeated inside RETRY_LOCK
        // below.
        if (mRetryReport) {
            return;
        }
        // With a context present and connection type 0, the pass is skipped and the network
        // receiver is registered instead; without a context the pass proceeds.
        if (VivoAdHelper.from().getContext() != null && PrivacyHelper.from().getVivoConnectType() == 0) {
            Logger.w(StringDecoder.decode(new byte[]{},101), StringDecoder.decode(new byte[]{},246));
            registerReporterNetworkChangeListener();
            return;
        }
        // The database read and resends run on the worker thread, with 1000 * 10 = 10000 passed
        // along with the task.
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Holding the lock while the flag is checked and set means only one task per
                // process starts a retry pass, even if several were scheduled.
                synchronized (RETRY_LOCK) {
                    List<ReportData> list = DBManager.getInstance().getUnSuccReporterRequests();
                    int dbCount;
                    if (list != null && list.size() > 0) {
                        dbCount = list.size();
                        Logger.w(StringDecoder2.decode(new byte[]{},206), StringDecoder2.decode(new byte[]{},202) + dbCount);
                        //判断是否已经有线程在处理重传消息
                        if (mRetryReport) {
                            // A second task that reaches this point after the flag was set returns
                            // without sending anything.
                            Logger.d(StringDecoder.decode(new byte[]{},99), StringDecoder.decode(new byte[]{},28));
                            return;
                        }
                        // The flag is set only when rows exist, so an empty database leaves later
                        // calls free to try again.
                        mRetryReport = true;

                        // 上报数据库中未成功的条数
                        reportDbExceptionCount(list.size(), list);

                        // The summary reports the full count, but at most 100 rows are resent:
                        // with 250 pending rows the count is 250 and the first 100 are queued.
                        dbCount = Math.min(list.size(), 100);
                        for (int i = 0; i < dbCount; i++) {
                            ReportData entity = list.get(i);
                            ReportManager.getInstance().sendRequest(entity);
                        }
                    } else {
                        Logger.i(StringDecoder.decode(new byte[]{},219), StringDecoder2.decode(new byte[]{},18));
                    }
                }
            }
        }, 1000 * 10);
    }

    /**
     * 用getVivoIp()的值替换url中的参数
     */
    public static String defineReplace(String url, long creattime) {
        // Replaces every occurrence of a fixed marker with PrivacyHelper's IP value; a URL without
        // the marker is returned unchanged.
        if (url.contains(StringDecoder2.decode(new byte[]{},77))) {
            url = url.replace(StringDecoder2.decode(new byte[]{},77), PrivacyHelper.from().getVivoIp());
        }
        return url;
    }

    /**
     * 进行数据的发送
     *
     * @param entity 上报数据实体类
     */
    private void sendReportRequest(final ReportData entity) {
        // A null entity or empty URL returns without touching the database, so such a row is
        // neither retried nor deleted here.
        if (entity == null) {
            return;
        }
        String url = entity.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // With no connection the method returns before sending, leaving the row stored for a later
        // retry pass; with a null context this check is skipped.
        if (VivoAdHelper.from().getContext() != null && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            return;
        }

        // 添加第几次上报的标志
        if (entity.getRetryTimes() > 0) {
            // A retried send carries its attempt count, e.g. retryTimes 2 appends the marker
            // followed by 2.
            url = appendRequestTimes(url, entity.getRetryTimes());
        }
        // 第三方直接发送
        if (entity.getIsThirdReport() != 1) {

            // Third-party reports (isThirdReport == 1) skip all the parameters below and also skip
            // encryption later.
            if (!TextUtils.isEmpty(entity.getAdCoop())) {
                url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},79), entity.getAdCoop());
            }
            if (!TextUtils.isEmpty(entity.getResultDetails())) {
                url = appendQueryParam(url, StringDecoder.decode(new byte[]{},38), entity.getResultDetails());
            }

            // Any exception in this block is printed and ignored, so the URL keeps whatever
            // parameters were appended before the failing call.
            try {
                url = appendQueryParam(url, StringDecoder.decode(new byte[]{},183), String.valueOf(entity.getReqID()));
                url = appendQueryParam(url, StringDecoder.decode(new byte[]{},101), String.valueOf(entity.getPosID()));
                url = appendQueryParam(url, StringDecoder.decode(new byte[]{},225), SystemUtils.getProductName());
                url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},179), String.valueOf(System.currentTimeMillis()));
                url = appendQueryParam(url, StringDecoder.decode(new byte[]{},155), String.valueOf(PrivacyHelper.from().getVivoConnectType()));
                url = appendQueryParam(url, StringDecoder.decode(new byte[]{},103), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
                url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},241), String.valueOf(6110));
                url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},213), String.valueOf(3));

                String imei = PrivacyHelper.from().getVivoImei();
                // An empty IMEI, or one equal to a fixed placeholder value, is replaced by
                // FPSetting's generated IMEI.
                if (TextUtils.isEmpty(imei) || StringDecoder2.decode(new byte[]{},79).equals(imei)) {
                    imei = FPSetting.getInstance().getGenerateIMEI();
                }

                url = appendQueryParam(url, StringDecoder.decode(new byte[]{},87), imei);

                url = appendQueryParam(url, StringDecoder.decode(new byte[]{},105), Uri.encode(String.valueOf(Build.MANUFACTURER)));
                url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},170), Uri.encode(PrivacyHelper.from().getVivoAndroidId()));
                url = appendQueryParam(url, StringDecoder.decode(new byte[]{},215), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
                url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},20), entity.getSourceAppend());
                url = appendQueryParam(url, StringDecoder.decode(new byte[]{},177), StringDecoder2.decode(new byte[]{},150));
                url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},62), String.valueOf(entity.getCreateTime()));
                url = appendQueryParam(url, StringDecoder.decode(new byte[]{},63), String.valueOf(android.os.Process.myPid()));
                url = appendQueryParam(url, StringDecoder.decode(new byte[]{},132), InstallToastHelper.from().getTopActivityStr());

                url = appendQueryParam(url, StringDecoder.decode(new byte[]{},156), PrivacyHelper.from().getVivoOaid());
                url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},204), PrivacyHelper.from().getVivoVaid());
                // The page source is added only when it is non-empty and differs from a fixed
                // excluded value.
                if (!TextUtils.isEmpty(entity.getPageSrc())) {
                    if (!StringDecoder2.decode(new byte[]{},89).equals(entity.getPageSrc())) {
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{},170), entity.getPageSrc());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Macro replacement runs for every report, third-party ones included, and after the
        // parameters are appended so their values are included too.
        url = defineReplace(url, entity.getCreateTime());

        // Substitutes the entity's bidding price for a fixed price macro wherever it appears.
        if (url.contains(StringDecoder.decode(new byte[]{},216))) {
            url = url.replace(StringDecoder.decode(new byte[]{},216), String.valueOf(entity.getBiddingPrice()));
        }

        // Level 1 URLs get the channel macro filled only for SHOW and CLICK events with a
        // non-empty channel, and all level 1 URLs then pass through HttpUtils.processUrl.
        if (entity.getLevel() == 1) {
            String channel = FPSetting.getInstance().getChannel();
            boolean needChannel = entity.getReportType() == Constants.AdEventType.SHOW || entity.getReportType() == Constants.AdEventType.CLICK;
            if (needChannel && url.contains(StringDecoder.decode(new byte[]{},196))
                    && !TextUtils.isEmpty(channel)) {
                url = url.replace(StringDecoder.decode(new byte[]{},196), channel);
            }
            url = HttpUtils.processUrl(url);
        }

        // Only non-third-party reports are encrypted; a third-party URL is sent in the clear
        // exactly as built above.
        if (entity.getIsThirdReport() != 1) {

            if (BuildConfig.DEBUG) {
                Logger.w(StringDecoder.decode(new byte[]{},147), StringDecoder2.decode(new byte[]{},66) + url);
            }

            SecBoxCipher cipher = SecBoxCipher.getInstance();
            boolean encrypted = false;
            try {
                // Each send uses a fresh key from generateAdvRandomKey, so the same report
                // encrypts differently on each attempt.
                url = cipher.toSecurityUrl(url, cipher.generateAdvRandomKey());
                encrypted = true;
            } catch (Throwable e) {
                // Catches Throwable rather than Exception, so errors from the cipher are also
                // reported through sendCipherFailure instead of ending the task.
                sendCipherFailure(e);
                Logger.w(StringDecoder.decode(new byte[]{},133),
                        StringDecoder.decode(new byte[]{},9) + e.getMessage());
                url = "";
            }

            // When encryption fails nothing is sent; the report goes to retrySendRequest and stays
            // in the database.
            if (!encrypted) {
                //需要加密才能上传
                retrySendRequest(entity);
                return;
            }
        }

        Logger.d(StringDecoder2.decode(new byte[]{},110), StringDecoder2.decode(new byte[]{},133) + url);

        // The call blocks on this pool thread until the request finishes and returns only a
        // success flag.
        boolean isSendSuccess = new ReporterUrlConnection().doRequestReport(url);

        Logger.d(StringDecoder2.decode(new byte[]{},182), StringDecoder.decode(new byte[]{},27) + isSendSuccess +
                StringDecoder2.decode(new byte[]{},110) + entity.getRowID() +
                StringDecoder2.decode(new byte[]{},101) + entity.getRetryTimes());
        // Success and a fifth or later failure both delete the row and clear CrashSpManager's
        // error info; only the failure path with fewer than five attempts keeps the row.
        if (!isSendSuccess) {
            // For example, retryTimes 4 still retries, while retryTimes 5 drops the report.
            if (entity.getRetryTimes() < 5) {
                // 数据发送失败重试处理
                retrySendRequest(entity);
            } else {
                // 删除数据库数据
                DBManager.getInstance().deleteReportData(entity);
                // 删除sp数据库的存储数据
                CrashSpManager.getInstance().deleteErrorInfo();
            }
        } else {
            // 删除数据库数据
            DBManager.getInstance().deleteReportData(entity);
            // 删除sp数据库的存储数据
            CrashSpManager.getInstance().deleteErrorInfo();
        }
    }

    /**
     * Stores the updated retry count through DBManager first, then resends in the same session
     * only on the first failure.
     */
    private void retrySendRequest(ReportData entity) {
        if (entity == null) {
            return;
        }
        // 失败条数更新到最新
        DBManager.getInstance().updateRetryTimes(entity);

        // Only the first failure (retryTimes 0) resends at once: the entity is marked 1 and
        // requeued, and if that send also fails retryTimes is no longer 0, so the row waits for
        // the next beginToRetryReporter pass.
        if (entity.getRetryTimes() == 0) {
            Logger.d(StringDecoder2.decode(new byte[]{},95), StringDecoder.decode(new byte[]{},186));
            entity.setRetryTimes(1);
            sendRequest(entity);
        }
    }

    /**
     * Builds the same common parameter set as sendReportRequest and returns the expanded URL
     * without sending it.
     */
    public String bigDataCommonParams(ReportData entity, String url) {
        if (!TextUtils.isEmpty(entity.getAdCoop())) {
            url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},35), entity.getAdCoop());
        }
        if (!TextUtils.isEmpty(entity.getResultDetails())) {
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{},161), entity.getResultDetails());
        }
        // As in sendReportRequest, an exception part-way through returns the URL with only the
        // parameters appended up to that point.
        try {
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{},233), String.valueOf(entity.getReqID()));
            url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},49), String.valueOf(entity.getPosID()));
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{},98), SystemUtils.getProductName());
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{},75), String.valueOf(System.currentTimeMillis()));
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{},59), String.valueOf(PrivacyHelper.from().getVivoConnectType()));
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{},158), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
            url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},114), String.valueOf(6110));
            url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},87), String.valueOf(3));

            String imei = PrivacyHelper.from().getVivoImei();
            if (TextUtils.isEmpty(imei) || StringDecoder.decode(new byte[]{},91).equals(imei)) {
                imei = FPSetting.getInstance().getGenerateIMEI();
            }

            url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},226), imei);

            url = appendQueryParam(url, StringDecoder.decode(new byte[]{},61), Uri.encode(String.valueOf(Build.MANUFACTURER)));
            url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},169), Uri.encode(PrivacyHelper.from().getVivoAndroidId()));
            url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},56), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{},219), entity.getSourceAppend());

            // Unlike sendReportRequest, OAID and VAID are read from FPSetting rather than
            // PrivacyHelper, and creation time, process id and top activity are not added.
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{},121), FPSetting.getInstance().getOaid());
            url = appendQueryParam(url, StringDecoder.decode(new byte[]{},47), FPSetting.getInstance().getVaid());

            if (!TextUtils.isEmpty(entity.getPageSrc())) {
                if (!StringDecoder.decode(new byte[]{},212).equals(entity.getPageSrc())) {
                    url = appendQueryParam(url, StringDecoder.decode(new byte[]{},215), entity.getPageSrc());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Turns a throwable into an error code and message and hands them to the context-taking
     * overload; null input is ignored.
     */
    public void sendCipherFailure(Throwable error) {
        if (error == null) {
            return;
        }

        // The code stays empty unless the error is a SecBoxCipherException, whose error code is
        // used.
        String code = "";
        String message = "";
        if (error instanceof SecBoxCipherException) {
            code = "" + ((SecBoxCipherException) error).getErrorCode();
        }

        message = error.getMessage();
        if (!TextUtils.isEmpty(message)) {
            // Long messages are cut to 108 characters, e.g. a 150-character message keeps
            // characters 0 to 107; a null or empty message becomes an empty string.
            if (message.length() > 108) {
                message = message.substring(0, 108);
            }
        } else {
            message = "";
        }

        // getInstance() returns this same singleton, so the call goes to this object's other
        // overload.
        getInstance().sendCipherFailure(VivoAdHelper.from().getContext(), code, message);
    }

    /**
     * Builds a diagnostic URL from a fixed base with cipher SDK version, library hash and length,
     * app version and package, and sends it once on the pool without encryption.
     */
    public void sendCipherFailure(final Context context, final String errorCode, final String errorMsg) {
        try {
            // The request runs on the pool so callers, including the send path after an encryption
            // failure, are not blocked by it.
            mThreadPoolExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    String url = StringDecoder.decode(new byte[]{},28);
                    try {
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{},229), StringDecoder.decode(new byte[]{},159));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{},121), String.valueOf(errorCode));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{},60), String.valueOf(errorMsg));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{},111), SystemUtils.getProductName());
                        // The system version parameter is added only when a context is given; the
                        // other parameters do not need one.
                        if (context != null) {
                            url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},132), CommonParamUtils.getInstance(context).getSysVersion());
                        }
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{},66), Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
                        url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},206), String.valueOf(6110));
                        url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},150), String.valueOf(3));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{},169), String.valueOf(SecBoxCipher.getInstance().getSdkVersion()));
                        url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},108), String.valueOf(SecBoxCipher.getInstance().getSdkVersionName()));
                        url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},2), String.valueOf(SecBoxCipherHelper.getSoHash()));
                        url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},198), String.valueOf(SecBoxCipherHelper.getSoLength()));
                        url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},25), StringDecoder2.decode(new byte[]{},140));
                        url = appendQueryParam(url, StringDecoder2.decode(new byte[]{},25), String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
                        url = appendQueryParam(url, StringDecoder.decode(new byte[]{},29), String.valueOf(DeviceInfo.getPkgName()));
                        // The send result is ignored and exceptions are swallowed, so a failed
                        // diagnostic report is neither retried nor stored.
                        new ReporterUrlConnection().doRequestReport(url);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{},222), StringDecoder2.decode(new byte[]{},147) + e.getMessage());
        }
    }

    /**
     * Queues every report, including retries and the pending-count summary, on the shared pool; if
     * submission fails the error is logged and the report is not sent.
     */
    public void sendRequest(final ReportData entity) {
        try {
            mThreadPoolExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    sendReportRequest(entity);
                }
            });
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{},88), StringDecoder.decode(new byte[]{},36) + e.getMessage());
        }
    }
}
