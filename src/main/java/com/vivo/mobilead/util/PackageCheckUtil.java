/*
 * Reports whether optional third-party ad SDK classes can be loaded at runtime and whether the
 * host's third-party settings enable them. Each public check runs the same chain: a private probe
 * (isTTVersion, isGdtVersion or isKsVersion) must pass first, then one or two more Class.forName
 * lookups on decoded names, and finally both the per-SDK flag and isThird() from
 * VivoAdHelper.from().getThirdSdk() must be true. Only when every step passes does a check return
 * true. The class keeps no state, so the checks can be called in any order and repeated.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.third.GdtSdkVersion;
import com.vivo.mobilead.util.third.KsSdkVersion;
import com.vivo.mobilead.util.third.TTSdkVersion;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 判断包或者类是否存在
 */

public class PackageCheckUtil {
    /**
     * 优量汇Sdk是否存在
     *
     * @return
     */
    private static boolean isGdtVersion() {
        // The lookup must succeed before the version helper is called, so the helper is only
        // reached when the decoded class is present.
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 149));
            // Catching Exception covers both a failed lookup and a runtime exception from the
            // version helper, so either one gives false here. Errors such as a LinkageError thrown
            // while the class is loaded or initialized are not Exceptions and are not caught.
            return GdtSdkVersion.isGdtVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 快手Sdk是否存在
     *
     * @return
     */
    private static boolean isKsVersion() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 90));
            return KsSdkVersion.isKsVersion();
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 头条Sdk是否存在
     *
     * @return
     */
    private static boolean isTTVersion() {
        try {
            // The same probe as isGdtVersion, except that the class name comes from StringDecoder2
            // rather than StringDecoder.
            Class.forName(StringDecoder2.decode(new byte[]{}, 36));
            return TTSdkVersion.isTTVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 微信sdk是否存在
     *
     * @return
     */
    public static boolean isWxSdkVersion() {
        try {
            // There is no version helper here and no settings flag, so the result depends only on
            // whether this one class can be loaded.
            Class.forName(StringDecoder2.decode(new byte[]{}, 26));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 头条sdk信息流广告是否可用
     *
     * @return
     */
    public static boolean ttNativeCheck() {
        // The version probe comes first, so when it fails, neither the further lookup nor
        // VivoAdHelper is consulted.
        if (!isTTVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 13));
            // The class lookup comes before the settings check, so VivoAdHelper is only read once
            // the class is present. Both flags are required: for example, if isTt() is true but
            // isThird() is false, the code skips the return and ends with false.
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException is caught in the public checks, so an exception from
            // VivoAdHelper.from() or getThirdSdk() reaches the caller.
            return false;
        }
        return false;
    }

    /**
     * 优量汇sdk信息流广告是否可用
     *
     * @return
     */
    public static boolean gdtNativeCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        try {
            // Both lookups must succeed. If the first one throws, the second never runs and the
            // check returns false.
            Class.forName(StringDecoder2.decode(new byte[]{}, 56));
            Class.forName(StringDecoder2.decode(new byte[]{}, 125));
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * 快手sdk信息流广告是否可用
     *
     * @return
     */
    public static boolean ksNativeCheck() {
        if (!isKsVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 107));
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Has the same shape as ttNativeCheck, but requires a different class, whose name is decoded
     * by StringDecoder2.
     */
    public static boolean ttSplashCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 188));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Requires the GDT probe, one further class, and both the isGdt() and isThird() flags.
     */
    public static boolean gdtSplashCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 236));
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Uses the KS probe, a StringDecoder2 lookup, and the isKs() and isThird() flags.
     */
    public static boolean ksSplashCheck() {
        if (!isKsVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 161));
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean ksInterstitialCheck() {
        if (!isKsVersion()) {
            return false;
        }
        try {
            // Decodes with the same decoder and argument (StringDecoder, 88) as ttBannerCheck, so
            // both checks look up the same class name even though they sit behind different probes
            // and flags.
            Class.forName(StringDecoder.decode(new byte[]{}, 88));
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Uses the same KS probe and flags as ksInterstitialCheck but a different class lookup, so the
     * two interstitial checks can give different answers.
     */
    public static boolean ksInterstitialVideoCheck() {
        if (!isKsVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 77));
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Shares the KS gating and differs only in the class that must be loadable.
     */
    public static boolean ksRewardCheck() {
        if (!isKsVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 128));
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean gdtInterstitialCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        try {
            // Uses the same decoder and argument (StringDecoder, 149) as isGdtVersion, so once the
            // probe has passed, this lookup asks for a class that was already found.
            Class.forName(StringDecoder.decode(new byte[]{}, 149));
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean gdtRewardCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        try {
            // The class name comes from StringDecoder2, unlike the probe's lookup. The flags
            // checked are isGdt() and isThird().
            Class.forName(StringDecoder2.decode(new byte[]{}, 150));
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean ttInterstitialCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            // Two classes from different decoders must both load. A failure in either one returns
            // false through the catch.
            Class.forName(StringDecoder.decode(new byte[]{}, 232));
            Class.forName(StringDecoder2.decode(new byte[]{}, 16));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Uses the GDT probe followed by a single StringDecoder2 lookup.
     */
    public static boolean gdtInitCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 42));
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean ksInitCheck() {
        if (!isKsVersion()) {
            return false;
        }
        try {
            // Both lookups must succeed, after isKsVersion has already loaded its own class, so
            // three loads in total precede the flag check.
            Class.forName(StringDecoder.decode(new byte[]{}, 184));
            Class.forName(StringDecoder2.decode(new byte[]{}, 197));
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean ttInitCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            // Like ksInitCheck, this needs two lookups, here in the order StringDecoder2 then
            // StringDecoder, and the TT flags.
            Class.forName(StringDecoder2.decode(new byte[]{}, 52));
            Class.forName(StringDecoder.decode(new byte[]{}, 116));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean ttBannerCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            // Same lookup as ksInterstitialCheck, but gated by the TT probe and the isTt() flag
            // instead of KS.
            Class.forName(StringDecoder.decode(new byte[]{}, 88));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean gdtBannerCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        try {
            // A single StringDecoder2 lookup behind the GDT probe.
            Class.forName(StringDecoder2.decode(new byte[]{}, 69));
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean ttOldInterstitialCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            // A distinct TT lookup, separate from the one used by ttInterstitialCheck.
            Class.forName(StringDecoder.decode(new byte[]{}, 37));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean ttNativeExpressCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            // Again uses the TT probe and isTt()/isThird(), with one StringDecoder lookup.
            Class.forName(StringDecoder.decode(new byte[]{}, 148));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean ksNativeExpressCheck() {
        if (!isKsVersion()) {
            return false;
        }
        try {
            // Uses the KS probe, a single StringDecoder lookup, and the isKs() and isThird()
            // flags.
            Class.forName(StringDecoder.decode(new byte[]{}, 180));
            if (VivoAdHelper.from().getThirdSdk().isKs() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean gdtNativeExpressCheck() {
        if (!isGdtVersion()) {
            return false;
        }
        try {
            // The two lookups come from different decoders. Both must succeed before the GDT flags
            // are read.
            Class.forName(StringDecoder.decode(new byte[]{}, 62));
            Class.forName(StringDecoder2.decode(new byte[]{}, 189));
            if (VivoAdHelper.from().getThirdSdk().isGdt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean ttRewardCheck() {
        if (!isTTVersion()) {
            return false;
        }
        try {
            // The last TT check follows the same sequence: probe, one StringDecoder2 lookup, then
            // both flags. Any missing class or false flag gives false.
            Class.forName(StringDecoder2.decode(new byte[]{}, 238));
            if (VivoAdHelper.from().getThirdSdk().isTt() && VivoAdHelper.from().getThirdSdk().isThird()) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }
}
