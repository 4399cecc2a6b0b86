/*
 * Verifies a plugin archive, then installs it, builds a class loader for it, or removes it. Each
 * path lives in a directory under the app's files directory whose last part is the hash code of
 * the record's name. install checks the archive with verify, extracts its native libraries once
 * and records the plugin with PluginManager. createClassLoader copies some of the archive's
 * manifest metadata into SdkClientManager before it builds a PluginClassLoader. uninstall deletes
 * that directory and the archive.
 */
package com.vivo.unionsdk.plugin.install;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.client2.PluginClassLoader;
import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.update.config.ConfigRecord;
import com.vivo.unionsdk.update.config.PluginManager;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PluginLoader {

    /**
     * verify runs before the enabled check, so a record that is already installed must still pass
     * the digest and signature checks to return true.
     */
    public static boolean install(Context context, ConfigRecord config) {
        if (!verify(config)) {
            return false;
        }
        try {
            if (config.enabled) {
                return true;
            }
            // The hash code may be negative, and two names with equal hash codes share one
            // directory; for example "abc".hashCode() is 96354.
            String str = context.getFilesDir().getAbsolutePath() + StringDecoder2.decode(new byte[0], 238) + config.name.hashCode();
            NativeLibExtractor.extractNativeLibs(context, config.url, str + StringDecoder2.decode(new byte[0], 66));
            // The record is only marked enabled and stored after extraction succeeds, so an
            // exception leaves it unregistered and a later call tries again.
            config.enabled = true;
            PluginManager.getInstance(context).add(config);
            return true;
        } catch (Exception ex) {
            // The exception is reported rather than rethrown, and the caller sees only false.
            StabilityMonitor.getInstance().report(ex, false);
        }
        return false;
    }

    public static ClassLoader createClassLoader(Context context, ConfigRecord config) {
        // Flag 128 is PackageManager.GET_META_DATA, which is what fills applicationInfo.metaData
        // for the archive at config.url.
        Bundle metaData = context.getPackageManager().getPackageArchiveInfo(config.url, 128).applicationInfo.metaData;
        if (metaData != null) {
            for (String k : metaData.keySet()) {
                // Only metadata keys that start with the decoded prefix are copied, each under its
                // own key.
                if (!TextUtils.isEmpty(k) && k.startsWith(StringDecoder2.decode(new byte[0], 135))) {
                    SdkClientManager.getInstance().putConfig(k, metaData.getString(k));
                }
            }
        }
        // The archive path is also published so other code can find it through SdkClientManager.
        SdkClientManager.getInstance().putConfig(StringDecoder2.decode(new byte[0], 182), config.url);
        String str = context.getFilesDir().getAbsolutePath() + StringDecoder2.decode(new byte[0], 49) + config.name.hashCode();
        String str2 = str + StringDecoder2.decode(new byte[0], 161);
        String str3 = str + StringDecoder.decode(new byte[0], 150);
        // The directory must exist before PluginClassLoader is given it.
        new File(str3).mkdirs();
        PluginClassLoader pcl = new PluginClassLoader(config.url, str3, str2, Context.class.getClassLoader());
        // The loader is built with the framework's loader as parent, then given this SDK's loader
        // through setParentLoader.
        pcl.setParentLoader(PluginLoader.class.getClassLoader());
        return pcl;
    }

    public static void uninstall(Context context, ConfigRecord config) {
        String path = context.getFilesDir().getAbsolutePath() + StringDecoder2.decode(new byte[0], 83) + config.name.hashCode();
        FileUtils.delete(new File(path));
        // The archive itself is deleted too, so reinstalling needs a fresh copy at config.url.
        FileUtils.delete(new File(config.url));
    }

    // Checks the archive digest and its signing certificate before it may be used.
    private static boolean verify(ConfigRecord config) {
        if (config == null) {
            return false;
        }
        File file = new File(config.url);
        int mode = config.sequence;
        // Only sequence 1 with a priority above 4771 reaches the checks; for example priority 4772
        // is checked, while 4771 falls through to the error log and returns false.
        if (mode == 1 && 4771 < config.priority) {
            String digest = FileUtils.digest(file, StringDecoder.decode(new byte[0], 25));
            if (!TextUtils.equals(digest, config.content)) {
                LOG.e(StringDecoder2.decode(new byte[0], 143), StringDecoder2.decode(new byte[0], 62) + config.content + StringDecoder2.decode(new byte[0], 22) + digest);
                return false;
            }
            // The digest alone is not enough: the SHA-256 of the archive's signing certificate
            // must also equal one fixed expected value.
            String dex = Helpers.getSignatureSha256(config.url);
            if (!StringDecoder.decode(new byte[0], 140).equals(dex)) {
                LOG.e(StringDecoder.decode(new byte[0], 234), StringDecoder2.decode(new byte[0], 147) + dex);
                return false;
            }
            return true;
        }
        LOG.e(StringDecoder2.decode(new byte[0], 129), StringDecoder2.decode(new byte[0], 25));
        return false;
    }
}
