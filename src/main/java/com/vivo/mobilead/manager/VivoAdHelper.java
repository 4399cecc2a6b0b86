package com.vivo.mobilead.manager;

import android.content.Context;

/** What the ads SDK was started with: the application context, the host's app id and its third-party SDKs. */
public final class VivoAdHelper {

    private static final VivoAdHelper INSTANCE = new VivoAdHelper();
    private volatile Context context;
    private volatile String appId;
    private volatile ThirdSdk thirdSdk = new ThirdSdk(false, false, false);

    public static VivoAdHelper from() {
        return INSTANCE;
    }

    public void init(Context context, String appId, ThirdSdk thirdSdk) {
        this.appId = appId;
        this.thirdSdk = thirdSdk;
        this.context = context.getApplicationContext();
    }

    public boolean isInit() {
        return context != null;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public ThirdSdk getThirdSdk() {
        return thirdSdk;
    }

    /** The third-party ad SDKs that the host set up beside this one. */
    public static final class ThirdSdk {
        private final boolean tt;
        private final boolean gdt;
        private final boolean ks;

        public ThirdSdk(boolean tt, boolean gdt, boolean ks) {
            this.tt = tt;
            this.gdt = gdt;
            this.ks = ks;
        }

        public boolean isTt() {
            return tt;
        }

        public boolean isGdt() {
            return gdt;
        }

        public boolean isKs() {
            return ks;
        }

        public boolean isThird() {
            return tt || gdt || ks;
        }
    }
}
