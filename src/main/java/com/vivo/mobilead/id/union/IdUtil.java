/*
 * Holds one process-wide set of device advertising identifiers (OAID and VAID) plus a support flag
 * and a status code, filled by update() and read back through plain getters. update() picks a
 * source by manufacturer: on a matching device it reads everything synchronously through
 * IdentifierManager, otherwise it registers a reflection proxy listener with the MSA SDK and also
 * starts DeviceID.getOAID, both of which write the fields from callbacks. The vendor path reads
 * the context stored by init(), so init() must run first, while the other path uses the context
 * passed to update(). Until a source answers, the getters return null, false and -1.
 */
package com.vivo.mobilead.id.union;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.id.third.DeviceID;
import com.vivo.mobilead.id.third.IGetter;
import com.vivo.mobilead.id.vivo.IdentifierManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;
import app.base.impl.transport.log.Logger;

public class IdUtil {
    private Context context;
    private String oaid;
    private String vaid;
    /**
     * -1 means no status has been computed; only initVivo() replaces it, so on non-vendor devices
     * it stays -1.
     */
    private int oaidStatus = -1;
    private boolean isSupport = false;//判断当前设备是否支持

    /**
     * Volatile is required for the double-checked locking in from(), so no thread can see a partly
     * built instance.
     */
    private static volatile IdUtil instance;
    private IdUtil() {
    }

    /**
     * 获取输出数据的唯一入口
     */
    public static IdUtil from() {
        if (instance == null) {
            synchronized (IdUtil.class) {
                if (instance == null) {
                    instance = new IdUtil();
                }
            }
        }
        return instance;
    }

    /**
     * @param context 应用上下文
     */
    public void init(Context context) {
        // A null context, or one without an application context, is ignored and any previously
        // stored context is kept; the context itself is stored, not its application context.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        this.context = context;
    }

    public void update(Context context) {
        try {
            // Exceptions from either branch end in the empty catch below, so update() gives
            // callers no failure signal and results must be read through the getters.
            if (isVivoPhone()) {
                initVivo();
            } else {
                try {
                    // If any of these three classes cannot be loaded, the Throwable skips InitSdk
                    // and goes to the log call, but DeviceID.getOAID below still runs.
                    Class.forName(StringDecoder2.decode(new byte[]{}, 33));
                    Class.forName(StringDecoder.decode(new byte[]{}, 28));
                    Class.forName(StringDecoder.decode(new byte[]{}, 55));
                    // The dynamic proxy routes every listener method into invoke(), so whichever
                    // callback signature the SDK calls, the supplier argument is still found.
                    MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(
                            IIdentifierListener.class.getClassLoader(),
                            new Class[]{IIdentifierListener.class},
                            new InvocationHandler() {
                                private void getData(Object paramObject) {
                                    if (paramObject instanceof IdSupplier) {
                                        IdSupplier idSupplier = (IdSupplier) paramObject;
                                        try {
                                            // If getVAID() throws after getOAID() succeeded, oaid
                                            // is already updated while vaid keeps its earlier
                                            // value.
                                            oaid = idSupplier.getOAID();
                                            vaid = idSupplier.getVAID();
                                        } catch (Throwable e) {
                                        }
                                    }
                                }

                                // The supplier comes as the only argument or as the second of two.
                                @Override
                                public Object invoke(Object paramObject, Method paramMethod, Object[] paramArrayOfObject) throws Throwable {
                                    if (paramArrayOfObject != null) {
                                        if (paramArrayOfObject.length == 1)
                                            getData(paramArrayOfObject[0]);
                                        else if (paramArrayOfObject.length == 2)
                                            getData(paramArrayOfObject[1]);
                                    }
                                    return null;
                                }
                            }));
                } catch (Throwable e) {
                    Logger.logError(StringDecoder.decode(new byte[]{}, 0),
                            StringDecoder2.decode(new byte[]{}, 160));
                }
                // Runs after the MSA attempt whether or not it succeeded, and its completion
                // callback may later overwrite the oaid the MSA listener set.
                DeviceID.getOAID(context, iGetter);
            }
        } catch (Exception e) {
        }
    }

    private void initVivo() {
        isSupport = IdentifierManager.isSupported(context);
        oaid = IdentifierManager.getOAID(context);
        vaid = IdentifierManager.getVAID(context);
        // Uses the stored context field, so a null context left from a skipped init() reaches
        // IdentifierManager unchanged.
        oaidStatus = updateOaidStatus(context);
    }

    private IGetter iGetter = new IGetter() {
        @Override
        public void onOAIDGetError(Exception error) {
            // A failure only clears the flag; any oaid obtained earlier is left in place.
            isSupport = false;
        }

        @Override
        public void onOAIDGetComplete(String result) {
            isSupport = true;
            // The result replaces oaid as given, even when it is null or empty.
            oaid = result;
        }
    };

    private static boolean isVivoPhone() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer))
            return false;
        // Matching is case-insensitive through lower-casing, so a manufacturer string in upper or
        // mixed case is treated the same.
        return manufacturer.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 38))
                || manufacturer.toLowerCase().startsWith(StringDecoder2.decode(new byte[]{}, 156));
    }

    private int updateOaidStatus(Context context) {
        try {
            String status = IdentifierManager.getOAIDStatus(context);
            // Two known status strings map to 1 and 0; anything else, including a null status or
            // an exception while reading it, falls through to 2.
            if (StringDecoder.decode(new byte[]{}, 226).equals(status)) {
                return 1;
            } else if (StringDecoder.decode(new byte[]{}, 10).equals(status)) {
                return 0;
            }
        } catch (Exception ignore) {
        }
        return 2;
    }

    public int getOaidStatus() {
        return oaidStatus;
    }

    /**
     * @return 是否支持OAID
     */
    public boolean isSupport() {
        return isSupport;
    }

    /**
     * @return 返回OAID
     */
    public String getOaid() {
        return oaid;
    }

    /**
     * 获取VAID
     */
    public String getVaid() {
        return vaid;
    }
}
