/*
 * Looks up strings through an AssetHelper built from the current app context, exposed as a
 * singleton via BaseSingleton. Each overload returns an empty string when no helper is set and
 * otherwise delegates to translate, lookup or findValue; resolve is an alias for the one-argument
 * asset.
 */
package app.ui.toast;

import ad.manager.core.AppContextHolder;
import app.core.app.common.asset.AssetHelper;
import app.util.BaseSingleton;

public class ToastManager extends BaseSingleton {

    public AssetHelper assetHelper = null;

    public static ToastManager getToastManager() {
        return (ToastManager) BaseSingleton.getInstance(ToastManager.class);
    }

    public ToastManager() {
        // The field initializer has already set assetHelper to null before this body runs, so the
        // helper is created on every construction.
        if (null == assetHelper) {
            assetHelper = AssetHelper.getInstance(AppContextHolder.getCurrent().getContext());
        }
    }

    public String asset(String key) {
        if (null == assetHelper) {
            return "";
        }
        return assetHelper.translate(key);
    }

    public String resolve(String key) {
        return asset(key);
    }

    public String asset(String key, boolean flag) {
        if (null == assetHelper) {
            return "";
        }
        return assetHelper.lookup(key, flag);
    }

    /**
     * With no helper this returns an empty string, not defaultValue.
     */
    public String asset(String key, String defaultValue) {
        if (null == assetHelper) {
            return "";
        }
        return assetHelper.findValue(key, defaultValue);
    }

}
