/*
 * Downloads a plugin package, writes it under the app's files directory, checks it and registers
 * it through PluginLoader, reporting the outcome to StabilityReporter. installPlugin starts an
 * asynchronous load of the configured URL, and its listener copies the stream to a file and then
 * calls verifyApk, which runs doVerifyApk. The checks run in order: the archive must parse, a
 * metadata value must be nonzero, and the file digest must match the response checksum. Only when
 * all of them pass is a ConfigRecord built and installed, and the resulting integer status flows
 * back into the install report.
 */
package com.vivo.unionsdk.plugin.install2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.update.config.ConfigRecord;
import com.vivo.unionsdk.plugin.config.server.response.ConfigResponse;
import com.vivo.unionsdk.plugin.install.PluginLoader;
import com.vivo.unionsdk.request.DataLoadListener2;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ApkInstaller {

    /**
     * Returns 0 on success, -1 for a null context or response, 3 when the archive cannot be
     * parsed, 2 when the metadata value is zero or absent, 4 on a checksum mismatch, and 5 when
     * PluginLoader.install fails.
     */
    public static int verifyApk(Context context, String path, ConfigResponse cRes) {
        return doVerifyApk(context, path, cRes);
    }

    private static int doVerifyApk(Context context, String path, ConfigResponse cRsp) {
        //校验规则：包可解析，元数据值非0，文件摘要一致
        if (context == null || cRsp == null) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 187));
            return -1;
        }

        /*解析安装包*/
        PackageInfo pkgInfo;
        // Stays 0 if parsing or the metadata lookup throws, for instance when the archive has no
        // metadata bundle, so those cases fall through to status 2 instead of aborting here.
        int metaValue = 0;
        try {
            pkgInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
            if (pkgInfo == null) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 25));
                return 3;
            }
            Object obj = pkgInfo.applicationInfo.metaData.get(StringDecoder2.decode(new byte[]{}, 214));
            if (obj != null) {
                metaValue = Helpers.stringToInt(obj.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 51), e);
        }

        /*校验元数据值*/
        if (metaValue == 0) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 192));
            return 2;
        }

        /*校验文件摘要*/
        File file = new File(path);
        String actualDigest = FileUtils.digest(file, StringDecoder2.decode(new byte[]{}, 242));
        // An empty expected checksum or an empty computed digest counts as a mismatch, so a
        // missing value can never pass; the comparison ignores letter case.
        if (TextUtils.isEmpty(cRsp.checksum) || TextUtils.isEmpty(actualDigest)
                || !cRsp.checksum.equalsIgnoreCase(actualDigest)) {
            LOG.e(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 59));
            return 4;
        }
        //摘要一致，生成记录并安装
        ConfigRecord confRec = new ConfigRecord();
        confRec.type = -1;
        confRec.content = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 138));
        confRec.name = cRsp.name;
        confRec.priority = cRsp.priority;
        // The nonzero metadata value becomes the record's sequence, and url points at the local
        // file rather than the download address.
        confRec.sequence = metaValue;
        confRec.url = path;
        boolean res = PluginLoader.install(context, confRec);
        LOG.d(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 106) + res);
        if (!res) {
            return 5;
        }
        return 0;
    }

    public static void installPlugin(final Context context, final ConfigResponse config) {
        if (config == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 95));
            return;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 244) + config.name);
        // 下载插件
        DataLoader.load(config.url, 1, null, new DataLoadListener2() {

            @Override
            public void onDataLoaded(InputStream data) {
                ConfigRecord confRec = new ConfigRecord();
                // Assigns the priority into the record and keeps its string form, which every
                // report below reuses.
                final String priority = String.valueOf(confRec.priority = config.priority);
                confRec.name = config.name;
                confRec.type = -1;
                StabilityReporter.onInstallStart(context, String.valueOf(confRec.priority));
                String targetPath = context.getFilesDir().getAbsolutePath()
                        + StringDecoder2.decode(new byte[]{}, 40) + config.name;
                File pluginFile = new File(targetPath);
                boolean success = FileUtils.copyToFile(data, pluginFile, false);
                if (success) { //下载成功并写文件成功后呼起verifyApk校验入库方法
                    int status = verifyApk(context, targetPath, config);
                    // Any nonzero status leads to an uninstall with a record carrying the same
                    // name, priority and type that doVerifyApk builds; a throwing uninstall is
                    // only logged, so the failure is still reported.
                    if (status != 0) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 159));
                        try {
                            PluginLoader.uninstall(context, confRec);
                        } catch (Exception e) {
                            LOG.e(StringDecoder2.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 6));
                        }
                        StabilityReporter.reportInstallResult(context, 1, status, priority);
                    } else {
                        LOG.d(StringDecoder2.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 231));
                        StabilityReporter.reportInstallResult(context, 0, status, priority);
                    }
                } else {
                    // A failed file write is reported as failure with status 1, a code doVerifyApk
                    // never returns, so it stays distinguishable from check failures.
                    StabilityReporter.reportInstallResult(context, 1, 1, priority);
                    LOG.e(StringDecoder2.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 245));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A download failure is only logged; neither an install start nor a result is
                // reported for it.
                LOG.e(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 211));
            }
        }, null);
    }

}
