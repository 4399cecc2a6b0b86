/*
 * Builds the option set for VivoAntiFraud and decides which items it must be told not to collect.
 * Two bit masks are set by initCp or initVivoServer. The ignore mask chooses, per item, whether
 * the server mask or the app-supplied VCustomController decides. The other mask holds the server's
 * per-item permissions. initSmSdk then clears notCollect, lets each initX method add keys for
 * denied items, and hands the set to VivoAntiFraud.create, so the masks should be set before
 * initSmSdk runs.
 */
package com.vivo.mobilead.util;

import app.base.impl.transport.log.Logger;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SmSdkHelper {

    private static SmSdkHelper instance = null;

    /**
     * Lazily builds the shared instance; the second null check inside the lock keeps a thread that
     * waited on the lock from replacing an instance another thread made meanwhile.
     */
    public static SmSdkHelper from() {
        if (instance == null) {
            synchronized (PrivacyHelper.class) {
                if (instance == null) {
                    instance = new SmSdkHelper();
                }
            }
        }
        return instance;
    }

    private final static String TAG = null;
    /**
     * Keys of items VivoAntiFraud is told not to collect; emptied and refilled on each initSmSdk
     * call.
     */
    private Set<String> notCollect = new HashSet<>();
    /**
     * Starts at SOURCE_DEFAULT_CONFIG, 0xffff >> 4 = 0x0fff, so bits 1 to 12 are set and every
     * item checked below (bits 1, 2, 3, 5, 10) counts as allowed until initCp or initVivoServer
     * replaces it.
     */
    private volatile int vivoUserPrivacyConfigItem = SOURCE_DEFAULT_CONFIG;  // 广告sdk 配置项
    /**
     * Starts at 0, so every bit is clear and each item defers to the app's controller.
     */
    private volatile int vivoIsIgnoreUserPrivacyConfig = SOURCE_DEFAULT_IGNORE_CONFIG;  // 按位：置位则忽略cp配置，走server配置
    private VCustomController vCustomController;

    /**
     * 默认全部允许
     */
    public static final int SOURCE_DEFAULT_CONFIG = 0x0000ffff >> 4;

    /**
     * 不忽略cp配置
     */
    public static final int SOURCE_DEFAULT_IGNORE_CONFIG = 0;

    /**
     * Wraps the app's controller: each method asks vCustomController and falls back to
     * VCustomController's own default when none is set or the call throws, so an exception from
     * the app's callback falls back instead of escaping.
     */
    private VCustomController myVCustomController = new VCustomController() {
        @Override
        public boolean isCanUseApplist() {
            try {
                if (null != vCustomController) {
                    return vCustomController.isCanUseApplist();
                }
            } catch (Exception e) {
            }
            return super.isCanUseApplist();
        }

        @Override
        public boolean isCanUseWifiState() {
            try {
                if (null != vCustomController) {
                    return vCustomController.isCanUseWifiState();
                }
            } catch (Exception e) {
            }
            return super.isCanUseWifiState();
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (null != vCustomController) {
                    return vCustomController.isCanUseWriteExternal();
                }
            } catch (Exception e) {
            }
            return super.isCanUseWriteExternal();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (null != vCustomController) {
                    return vCustomController.getLocation();
                }
            } catch (Exception e) {
            }
            return super.getLocation();
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (null != vCustomController) {
                    return vCustomController.isCanUseLocation();
                }
            } catch (Exception e) {
            }
            return super.isCanUseLocation();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (null != vCustomController) {
                    return vCustomController.isCanPersonalRecommend();
                }
            } catch (Exception e) {
            }
            return super.isCanPersonalRecommend();
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (null != vCustomController) {
                    return vCustomController.isCanUsePhoneState();
                }
            } catch (Exception e) {
            }
            return super.isCanUsePhoneState();
        }

        @Override
        public String getImei() {
            try {
                if (null != vCustomController) {
                    return vCustomController.getImei();
                }
            } catch (Exception e) {
            }
            return super.getImei();
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (null != vCustomController) {
                    return vCustomController.isCanUseImsi();
                }
            } catch (Exception e) {
            }
            return super.isCanUseImsi();
        }
    };


    /**
     * Stores the app controller and reloads both masks from FPSetting, using the same defaults as
     * the constants when nothing is stored; this overwrites whatever initVivoServer set earlier.
     */
    public void initCp(VCustomController cVCustomController) {
        vCustomController = cVCustomController;
        vivoUserPrivacyConfigItem = FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 83), 0x0000ffff >> 4);
        vivoIsIgnoreUserPrivacyConfig = FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 5), 0);
    }

    public void initSmSdk(Application application) {
        // Clearing first stops keys from an earlier call lingering after a permission has since
        // been granted.
        notCollect.clear();
        initData();
        VivoAntiFraud.VivoOption mVivoOption = new VivoAntiFraud.VivoOption();

        mVivoOption.setOrganization(StringDecoder2.decode(new byte[]{}, 184));
        mVivoOption.setAppId(StringDecoder.decode(new byte[]{}, 228));
        mVivoOption.setPublicKey(StringDecoder.decode(new byte[]{}, 124));
        mVivoOption.setUrl(StringDecoder.decode(new byte[]{}, 144));
        mVivoOption.setConfUrl(StringDecoder2.decode(new byte[]{}, 71));
        mVivoOption.setNotCollect(notCollect);


        // create reports success as a boolean, which is only logged here; setup continues either
        // way.
        boolean isInit = VivoAntiFraud.create(application, mVivoOption);
        Logger.d(StringDecoder2.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 185) + isInit);

        // Both callback handlers are empty, so the returned id and any error code are discarded.
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String smid) {
            }

            @Override
            public void onError(int code) {
            }
        });
    }

    /**
     * Runs each per-item check, then adds one key regardless of any setting.
     */
    private void initData() {
        initIp();
        initVivoMac();
        initVivoCanUseApplist();
        initVivoOaid();
        initVivoLocation();
        notCollect.add(StringDecoder.decode(new byte[]{}, 109));
    }

    public void initIp() {
        // Bit 2 of the ignore mask picks the server path; e.g. an ignore mask of 2 gives (2 >> 1)
        // & 1 = 1, so only bit 2 of the server mask decides; otherwise the app's Wi-Fi-state
        // permission decides.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 2)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 2)) {
                notCollect.add(StringDecoder.decode(new byte[]{}, 9));
            }
        } else {
            if (!myVCustomController.isCanUseWifiState()) {
                notCollect.add(StringDecoder.decode(new byte[]{}, 40));
            }
        }
    }

    public void initVivoMac() {
        // Same two-path choice on bit 1, where the app path also asks isCanUseWifiState; with an
        // ignore mask of 2, 2 & 1 = 0, so this item takes the app path.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 1)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 1)) {
                notCollect.add(StringDecoder.decode(new byte[]{}, 118));
            }
        } else {
            if (!myVCustomController.isCanUseWifiState()) {
                notCollect.add(StringDecoder2.decode(new byte[]{}, 149));
            }
        }
    }

    public void initVivoCanUseApplist() {
        // Same choice on bit 3, with the app path asking isCanUseApplist.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 3)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 3)) {
                notCollect.add(StringDecoder2.decode(new byte[]{}, 7));
            }
        } else {
            if (!myVCustomController.isCanUseApplist()) {
                notCollect.add(StringDecoder2.decode(new byte[]{}, 77));
            }
        }
    }

    public void initVivoLocation() {
        // Same choice on bit 5, with the app path asking isCanUseLocation.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 5)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 5)) {
                notCollect.add(StringDecoder2.decode(new byte[]{}, 22));
            }
        } else {
            if (!myVCustomController.isCanUseLocation()) {
                notCollect.add(StringDecoder.decode(new byte[]{}, 119));
            }
        }
    }

    public void initVivoOaid() {
        // Bit 10 has only a server path: when the ignore bit is clear nothing is added, whatever
        // the app controller allows.
        if (isUseServer(vivoIsIgnoreUserPrivacyConfig, 10)) {
            if (!isUseServer(vivoUserPrivacyConfigItem, 10)) {
                notCollect.add(StringDecoder2.decode(new byte[]{}, 181));
            }
        }
    }

    /**
     * Replaces both masks directly; notCollect does not change until initSmSdk runs again.
     */
    public void initVivoServer(int pConfigItems, int pIgnoreConfig) {
        vivoUserPrivacyConfigItem = pConfigItems;
        vivoIsIgnoreUserPrivacyConfig = pIgnoreConfig;
    }

    /**
     * True when the given 1-based bit of the mask is set.
     */
    private boolean isUseServer(int config, int configIndex) {
        return getBit(config, configIndex) != 0;
    }

    // index is 1-based
    private int getBit(int config, int index) {
        // Shifts the wanted bit down to position 0 and masks it; e.g. getBit(0x0fff, 10) = (4095
        // >> 9) & 1 = 7 & 1 = 1.
        return (config >> (index - 1)) & 1;
    }
}
