/*
 * Gathers device and network values into one shared SensitiveParams object and hands them out
 * through a process-wide singleton. Each public getter returns the cached value. When that value
 * is empty, the getter triggers the matching private init method, which fetches the value and
 * stores it. Most fetches run on the calling thread, while the user agent, and OAID when it is
 * still missing, are fetched on a private HandlerThread. Every init method has its own attempt
 * counter and lock object, so each value is fetched at most a fixed number of times however many
 * threads ask. The String getters turn a null stored value into an empty string.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.id.union.IdUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.SensitiveParams;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SensitiveParamsHelper {

    /**
     * Starts as the context held by VivoAdHelper when the singleton is created. init replaces it
     * only with a non-null context, and the init methods that use it return early while it is
     * null.
     */
    private Context mContext = VivoAdHelper.from().getContext();
    /**
     * Attempt limits: values limited by MAX_GET_COUNT are fetched at most three times, while IP
     * and location (MIN_GET_COUNT) are fetched once. A fetch that yields nothing still uses up an
     * attempt.
     */
    private static final int MAX_GET_COUNT = 3;
    private static final int MIN_GET_COUNT = 1;
    /**
     * API level 29 is Android 10; from there on, IMEI, carrier and MNC/MCC are never fetched and
     * their getters return an empty string.
     */
    private static final int ANDROID_Q = 29;
    public static final int DEFAULT_INT = -1;

    /**
     * Per-value attempt counters. Each is read without the lock as a cheap early exit, then
     * incremented under the lock, so racing threads cannot exceed the limit: with a limit of 3,
     * the calls that raise it to 1, 2 and 3 fetch, a fourth racing call sees 4 and returns, and
     * any later call stops at the unlocked check.
     */
    private final java.util.concurrent.atomic.AtomicInteger mMacAtomicInteger =
            new java.util.concurrent.atomic.AtomicInteger(0);
    private final java.util.concurrent.atomic.AtomicInteger mIpAtomicInteger =
            new java.util.concurrent.atomic.AtomicInteger(0);
    private final java.util.concurrent.atomic.AtomicInteger mAndroidIdAtomicInteger =
            new java.util.concurrent.atomic.AtomicInteger(0);
    private final java.util.concurrent.atomic.AtomicInteger mLocationAtomicInteger =
            new java.util.concurrent.atomic.AtomicInteger(0);
    private final java.util.concurrent.atomic.AtomicInteger mIdAtomicInteger =
            new java.util.concurrent.atomic.AtomicInteger(0);
    private final java.util.concurrent.atomic.AtomicInteger mUaAtomicInteger =
            new java.util.concurrent.atomic.AtomicInteger(0);
    private final java.util.concurrent.atomic.AtomicInteger mImeiAtomicInteger =
            new java.util.concurrent.atomic.AtomicInteger(0);
    private final java.util.concurrent.atomic.AtomicInteger mMncmccAtomicInteger =
            new java.util.concurrent.atomic.AtomicInteger(0);
    private final java.util.concurrent.atomic.AtomicInteger mCarrierAtomicInteger =
            new java.util.concurrent.atomic.AtomicInteger(0);

    /**
     * Empty arrays used only as monitors, one per value, so fetching one value never blocks
     * fetching another.
     */
    private final byte[] mMacByte = new byte[]{};
    private final byte[] mIpByte = new byte[]{};
    private final byte[] mAndroidIdByte = new byte[]{};
    private final byte[] mLocationByte = new byte[]{};
    private final byte[] mIdByte = new byte[]{};
    private final byte[] mUaByte = new byte[]{};
    private final byte[] mImeiByte = new byte[]{};
    private final byte[] mMncmccByte = new byte[]{};
    private final byte[] mCarrierByte = new byte[]{};

    /**
     * Shared cache written by the init methods, some of them on the handler thread; getters read
     * it without taking the per-value locks.
     */
    private SensitiveParams mSensitiveParams = new SensitiveParams();
    /**
     * Handler on the background thread created in the constructor; message codes 1, 3 and 7 select
     * what to fetch there.
     */
    private Handler mHandler;

    /**
     * 敏感参数帮助类单例的持有者
     */
    public static class SensitiveParamsHelperHolder {
        /**
         * Created when the holder class is first initialized, normally on the first from() call;
         * JVM class initialization makes that creation happen once even with concurrent callers.
         */
        private static final SensitiveParamsHelper INSTANCE =
                new SensitiveParamsHelper();

        private SensitiveParamsHelperHolder() {
        }
    }

    /**
     * 获取包内用户敏感信息单例的方法
     */
    public static SensitiveParamsHelper from() {
        return SensitiveParamsHelper.SensitiveParamsHelperHolder.INSTANCE;
    }

    /**
     * 获取imei信息逻辑
     */
    private void initImei() {
        // Skipped on Android 10 and later, and below API 23, where Context.checkSelfPermission
        // does not exist.
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }

        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        if (mImeiAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }

        if (mContext == null) {
            return;
        }

        // Returns when the permission named by the decoded string is denied; -1 is
        // PackageManager.PERMISSION_DENIED.
        if (mContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 83)) == -1) {
            return;
        }

        synchronized (mImeiByte) {
            // Re-checks under the lock, because another thread may have raised the counter between
            // the unlocked check and here.
            if (mImeiAtomicInteger.incrementAndGet() > MAX_GET_COUNT) {
                return;
            }
            mSensitiveParams.setImei(SystemUtils.getImei(mContext));
        }
    }

    /**
     * 获取mac地址信息逻辑
     */
    private void initMac() {
        if (mMacAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }

        if (mContext == null) {
            return;
        }

        synchronized (mMacByte) {
            if (mMacAtomicInteger.incrementAndGet() > MAX_GET_COUNT) {
                return;
            }

            // MAC lookup is delegated to MacUtil; whatever it returns, including an empty value,
            // uses one of the three attempts.
            mSensitiveParams.setMac(MacUtil.getMac(mContext));
        }
    }

    /**
     * 获取ip信息逻辑
     */
    private void initIp() {
        // IP is read once only: after the first attempt, even a failed one, getIp keeps returning
        // whatever was stored.
        if (mIpAtomicInteger.get() >= MIN_GET_COUNT) {
            return;
        }

        synchronized (mIpByte) {
            if (mIpAtomicInteger.incrementAndGet() > MIN_GET_COUNT) {
                return;
            }

            try {
                // Walks every interface and its addresses, keeping non-IPv6 addresses whose text
                // differs from one decoded string. Any exception is swallowed and leaves the IP
                // unset.
                for (Enumeration<NetworkInterface> en =
                             NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddress =
                                 intf.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddress.nextElement();
                        if (!(inetAddress instanceof Inet6Address) && inetAddress != null) {
                            String ip = inetAddress.getHostAddress();
                            if (!StringDecoder.decode(new byte[]{}, 193).equals(ip)) {
                                mSensitiveParams.setIp(inetAddress.getHostAddress());
                                // This break leaves only the inner address loop; the outer loop
                                // moves on to the next interface, so a match on a later interface
                                // replaces the stored value.
                                break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取AndroidId信息逻辑
     */
    private void initAndroidId() {
        if (mContext == null) {
            return;
        }

        if (mAndroidIdAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }

        synchronized (mAndroidIdByte) {
            if (mAndroidIdAtomicInteger.incrementAndGet() > MAX_GET_COUNT) {
                return;
            }
            // Reads a Settings.System value under a decoded key. A null result leaves the field
            // empty, so getAndroidId calls this again until the three attempts are used.
            mSensitiveParams.setAndroidId(Settings.System.getString(mContext.getContentResolver(),
                    StringDecoder.decode(new byte[]{}, 216)));
        }
    }

    /**
     * 获取Location信息逻辑
     */
    private void initLocation() {
        // Location is never fetched below API 23; from 23 on it needs a context and one of two
        // permissions, and is tried once.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        if (mLocationAtomicInteger.get() >= MIN_GET_COUNT) {
            return;
        }

        if (mContext == null) {
            return;
        }

        // Proceeds when at least one of the two decoded permissions is granted.
        if (!(mContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 170)) ==
                PackageManager.PERMISSION_GRANTED || mContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 24)) ==
                PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        synchronized (mLocationByte) {
            if (mLocationAtomicInteger.incrementAndGet() > MIN_GET_COUNT) {
                return;
            }
            // The location helper is initialized with the context before it is asked for location
            // text, and the result is stored as returned.
            ADSDKLocationHelper.getInstance().init(mContext);
            mSensitiveParams.setLocation(ADSDKLocationHelper.getInstance().getLocationInfo());
        }
    }

    /**
     * 获取OAID/VAID信息逻辑
     */
    private void initId() {
        if (mContext == null) {
            return;
        }

        if (mIdAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }

        synchronized (mIdByte) {
            if (mIdAtomicInteger.incrementAndGet() > MAX_GET_COUNT) {
                return;
            }
            // Copies OAID, VAID and status from IdUtil inside one locked step.
            mSensitiveParams.setOaid(IdUtil.from().getOaid());
            mSensitiveParams.setVaid(IdUtil.from().getVaid());
            mSensitiveParams.setOaidStatus(IdUtil.from().getOaidStatus());
            // When IdUtil still has no OAID, it is asked to update with the context so a later
            // attempt may find one; this attempt still counts.
            if (TextUtils.isEmpty(mSensitiveParams.getOaid())) {
                IdUtil.from().update(mContext);
            }
        }

    }

    /**
     * 获取UA信息逻辑
     */
    private void initUa() {
        if (mUaAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }

        if (mContext == null) {
            return;
        }
        synchronized (mUaByte) {
            if (mUaAtomicInteger.incrementAndGet() > MAX_GET_COUNT) {
                return;
            }

            // Reads the default WebView user agent; when triggered by getUa this runs on the
            // handler thread through message 7.
            mSensitiveParams.setUa(WebSettings.getDefaultUserAgent(mContext));
        }
    }

    /**
     * 获取Carrier信息逻辑
     */
    private void initCarrier() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }

        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        if (mCarrierAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }

        if (mContext == null) {
            return;
        }

        if (mContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 39)) == -1) {
            return;
        }

        synchronized (mCarrierByte) {
            if (mCarrierAtomicInteger.incrementAndGet() > MAX_GET_COUNT) {
                return;
            }

            // Any exception from the telephony calls is swallowed and leaves the carrier unset;
            // the attempt is still counted.
            try {
                TelephonyManager telephonyManager = ((TelephonyManager) mContext.getSystemService(StringDecoder.decode(new byte[]{}, 249)));
                String networkType = "";
                // The subscriber id's prefix chooses the carrier label; a null TelephonyManager
                // gives a null id and so the fallback label.
                String networkOperator = telephonyManager != null ? telephonyManager.getSubscriberId() : null;
                if (!TextUtils.isEmpty(networkOperator)) {
                    // The first test accepts either of two prefixes, and the next two each test
                    // one prefix. An id matching none of them stores an empty string, so
                    // getCarrier tries again while attempts remain.
                    if (networkOperator.startsWith(StringDecoder2.decode(new byte[]{}, 251))
                            || networkOperator.startsWith(StringDecoder.decode(new byte[]{}, 28))) {
                        networkType = StringDecoder.decode(new byte[]{}, 36);
                    } else if (networkOperator.startsWith(StringDecoder2.decode(new byte[]{}, 232))) {
                        networkType = StringDecoder.decode(new byte[]{}, 204);
                    } else if (networkOperator.startsWith(StringDecoder2.decode(new byte[]{}, 42))) {
                        networkType = StringDecoder2.decode(new byte[]{}, 80);
                    }
                } else {
                    // A missing or empty subscriber id gets its own non-empty label, so getCarrier
                    // stops refetching after this.
                    networkType = StringDecoder.decode(new byte[]{}, 151);
                }
                mSensitiveParams.setCarrier(networkType);

            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取MNCMCC信息逻辑
     */
    private void initMncmcc() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }

        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        if (mMncmccAtomicInteger.get() >= MAX_GET_COUNT) {
            return;
        }

        if (mContext == null) {
            return;
        }

        if (mContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 94)) == -1) {
            return;
        }

        synchronized (mMncmccByte) {
            if (mMncmccAtomicInteger.incrementAndGet() > MAX_GET_COUNT) {
                return;
            }

            //S mnc or mcc
            try {
                TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(StringDecoder2.decode(new byte[]{}, 19));
                // A null TelephonyManager throws here, and the catch below swallows the exception.
                String networkOperator = telephonyManager.getSubscriberId();
                // Needs at least five characters. The first three and the next two are joined by a
                // decoded separator, so an id of 12345678 yields 123, the separator, then 45.
                if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 5) {
                    mSensitiveParams.setMncmcc(networkOperator.substring(0, 3)
                            + StringDecoder.decode(new byte[]{}, 110)
                            + networkOperator.substring(3, 5));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * imei为空或为特定值时返回true，表示需要重新获取
     */
    private boolean isValidImei(String imei) {
        // Returns true when the IMEI must be fetched again: null, empty, or equal to one decoded
        // string. getImei relies on true meaning refetch.
        return TextUtils.isEmpty(imei) || StringDecoder2.decode(new byte[]{}, 181).equals(imei);
    }

    private SensitiveParamsHelper() {
        // If creating the thread or handler throws, the exception is swallowed and mHandler stays
        // null.
        try {
            // Starts a dedicated thread whose looper runs the callback below.
            HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 249));
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public boolean handleMessage(Message msg) {
                    // Message 1 runs all nine fetches in order, 3 runs only the OAID/VAID fetch,
                    // and 7 runs only the user agent fetch; any other code is ignored.
                    switch (msg.what) {
                        case 1:
                            initImei();
                            initMac();
                            initIp();
                            initCarrier();
                            initMncmcc();
                            initLocation();
                            initAndroidId();
                            initId();
                            initUa();
                            break;
                        case 3:
                            initId();
                            break;
                        case 7:
                            initUa();
                            break;
                        default:
                            break;
                    }
                    // Returning false lets the Handler also call its own handleMessage, which does
                    // nothing for a plain Handler.
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the context only for a non-null argument, but always passes the argument on to
     * IdUtil, even when it is null.
     */
    public void init(Context context) {
        if (context != null) {
            this.mContext = context;
        }
        IdUtil.from().init(context);
    }

    // S Actions
    public String getImei() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }

        String imei = mSensitiveParams.getImei();
        // A stored IMEI that isValidImei flags triggers a synchronous fetch on the caller's
        // thread; otherwise the same value is written back.
        if (isValidImei(imei)) {
            initImei();
        } else {
            mSensitiveParams.setImei(imei);
        }
        return mSensitiveParams.getImei() == null ? "" : mSensitiveParams.getImei();
    }

    public String getMac() {
        String mac = mSensitiveParams.getMac();
        if (TextUtils.isEmpty(mac)) {
            initMac();
        } else {
            mSensitiveParams.setMac(mac);
        }
        return mSensitiveParams.getMac() == null ? "" : mSensitiveParams.getMac();
    }

    public String getIp() {
        // Only an empty stored address triggers the one-time fetch; a non-empty one is returned
        // directly.
        if (TextUtils.isEmpty(mSensitiveParams.getIp())) {
            initIp();
        }
        return mSensitiveParams.getIp() == null ? "" : mSensitiveParams.getIp();
    }

    public String getAndroidId() {
        String androidId = mSensitiveParams.getAndroidId();
        if (TextUtils.isEmpty(androidId)) {
            initAndroidId();
        } else {
            mSensitiveParams.setAndroidId(androidId);
        }
        return mSensitiveParams.getAndroidId() == null ? "" : mSensitiveParams.getAndroidId();
    }

    public String getLocationInfo() {
        if (TextUtils.isEmpty(mSensitiveParams.getLocation())) {
            initLocation();
        }
        return mSensitiveParams.getLocation() == null ? "" : mSensitiveParams.getLocation();
    }


    public String getOaid() {
        String oaid = mSensitiveParams.getOaid();
        // OAID, VAID and status are copied synchronously from IdUtil. Only if OAID is still empty
        // is message 3 posted, so the background initId may fill it for a later call while this
        // call returns an empty string.
        if (TextUtils.isEmpty(oaid)) {
            mSensitiveParams.setOaid(IdUtil.from().getOaid());
            mSensitiveParams.setVaid(IdUtil.from().getVaid());
            mSensitiveParams.setOaidStatus(IdUtil.from().getOaidStatus());
            if (TextUtils.isEmpty(mSensitiveParams.getOaid())) {
                mHandler.sendEmptyMessage(3);
            }
        } else {
            mSensitiveParams.setOaid(oaid);
        }
        return mSensitiveParams.getOaid() == null ? "" : mSensitiveParams.getOaid();
    }

    /**
     * Returns the status last copied from IdUtil by getOaid or initId; no fetch is triggered.
     */
    public int getOaidStatus() {
        return mSensitiveParams.getOaidStatus();
    }

    /**
     * VAID is filled only alongside OAID by getOaid or initId; this getter never triggers a fetch.
     */
    public String getVaid() {
        return mSensitiveParams.getVaid() == null ? "" : mSensitiveParams.getVaid();
    }

    public String getUa() {
        String ua = mSensitiveParams.getUa();
        // The user agent is fetched asynchronously: a call that finds it empty posts message 7 and
        // returns an empty string, and later calls see the value once the handler thread has
        // stored it.
        if (TextUtils.isEmpty(ua)) {
            mHandler.sendEmptyMessage(7);
        } else {
            mSensitiveParams.setUa(ua);
        }
        return mSensitiveParams.getUa() == null ? "" : mSensitiveParams.getUa();
    }

    public String getCarrier() {
        // Below API 23 this still calls initCarrier, which returns at once, so the result stays
        // empty.
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String carrier = mSensitiveParams.getCarrier();
        if (TextUtils.isEmpty(carrier)) {
            initCarrier();
        } else {
            mSensitiveParams.setCarrier(carrier);
        }
        return mSensitiveParams.getCarrier() == null ? "" : mSensitiveParams.getCarrier();
    }

    public String getMncmcc() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }

        String mncmcc = mSensitiveParams.getMncmcc();
        if (TextUtils.isEmpty(mncmcc)) {
            // Fetched synchronously; an id shorter than five characters stores nothing, so later
            // calls retry until the three attempts are used.
            initMncmcc();
        } else {
            mSensitiveParams.setMncmcc(mncmcc);
        }
        return mSensitiveParams.getMncmcc() == null ? "" : mSensitiveParams.getMncmcc();
    }

    public int getConnectType() {
        // Returns 0 when no context is available, otherwise whatever NetUtils reports for it.
        if (mContext != null) {
            return NetUtils.getNetType(mContext);
        }
        return 0;
    }

}
