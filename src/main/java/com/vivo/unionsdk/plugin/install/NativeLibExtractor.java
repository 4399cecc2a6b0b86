/*
 * Copies native library entries out of an APK into an output directory for one chosen ABI.
 * getSupportedAbiLibs builds the ABI candidate list from the host app's own installed APK (the
 * context's sourceDir, not apkPath) intersected with the device ABIs, with the device's order
 * kept. extractFromApk then tries each candidate against apkPath and stops at the first one for
 * which extractLibrary returns true. extractLibrary also returns true when the APK holds no entry
 * under the library prefix at all.
 */
package com.vivo.unionsdk.plugin.install;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class NativeLibExtractor {

    public static void extractNativeLibs(Context context, String apkPath, String outputDir) throws IOException {
        File outputDirFile = new File(outputDir);
        // The directory is created before any copy so that extractLibrary has a target to write
        // into; the result of mkdirs is not checked.
        outputDirFile.mkdirs();

        ArrayList<String> supportedAbis = getSupportedAbiLibs(context);
        extractFromApk(apkPath, outputDirFile, supportedAbis);
    }

    /**
     * Tries the candidates in order and stops at the first success, so at most one ABI's libraries
     * are copied.
     */
    private static void extractFromApk(String apkPath, File outputDir, ArrayList<String> supportedAbis) throws IOException {
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            for (String abi : supportedAbis) {
                boolean libsFound = extractLibrary(zipFile, abi, outputDir);
                if (!libsFound) {
                    continue;
                }
                LOG.d(StringDecoder2.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 40) + abi);
                // Later, less preferred ABIs are never tried once one has produced libraries or
                // reported that no library entries exist.
                break;
            }
        }
    }

    private static ArrayList<String> getSupportedAbiLibs(Context context) throws IOException {
        // 在apk中存在的abi架构
        ArrayList<String> apkLibs = new ArrayList<>();
        // 在设备上存在的abi库
        ArrayList<String> deviceLibs = new ArrayList<>();
        // 上面两个ArrayList取交集的话，就是支持abi架构

        // 读取apk中的架构，保存至apkLibs
        try (ZipFile file = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> e = file.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                String name = entry.getName();
                // Only entries that start with the decoded prefix and end with the decoded suffix
                // are counted as ABI library entries.
                boolean match = name.startsWith(StringDecoder2.decode(new byte[]{}, 228))
                        && name.endsWith(StringDecoder.decode(new byte[]{}, 255));
                if (!match) {
                    continue;
                }
                String[] sp = name.split(StringDecoder.decode(new byte[]{}, 221));
                // Names must split into exactly three parts, and the middle one is taken as the
                // ABI name. Deeper or shallower paths are skipped.
                if (sp.length != 3) {
                    continue;
                }
                // The contains check keeps each ABI only once, although an APK usually holds many
                // libraries per ABI.
                if (!apkLibs.contains(sp[1])) {
                    apkLibs.add(sp[1]);
                }
            }
        }
        LOG.d(StringDecoder2.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 123) + apkLibs);

        // 读取设备上的架构，保存至deviceLibs
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // >= 21
            // SUPPORTED_ABIS is ordered by the device's preference, and that order decides which
            // ABI is tried first.
            deviceLibs.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            // Before API 21 only the primary ABI and an optional secondary ABI are available. An
            // empty CPU_ABI2 is left out.
            deviceLibs.add(Build.CPU_ABI);
            String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                deviceLibs.add(cpuAbi2);
            }
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 46) + deviceLibs);

        ArrayList<String> supportedAbis = new ArrayList<>();
        // 根据配置优先分配
        for (String lib : deviceLibs) {
            if (apkLibs.contains(lib)) {
                supportedAbis.add(lib);
            }
        }
        if (supportedAbis.isEmpty()) { // 没有交集时使用默认架构
            // With no common ABI (for example, an APK with no library entries), a single default
            // ABI is still returned, so the list is never empty.
            supportedAbis.add(StringDecoder2.decode(new byte[]{}, 86));
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 120) + supportedAbis);
        return supportedAbis;
    }

    /**
     * Copies every entry under this ABI's library path into outputDir and returns whether at least
     * one was copied, or true if no library-prefixed entry was seen.
     */
    private static boolean extractLibrary(ZipFile zipFile, String abi, File outputDir) throws IOException {
        byte[] buffer = null;
        boolean libsFound = false;
        LOG.d(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 240) + abi);
        String soPath = StringDecoder.decode(new byte[]{}, 98) + abi + StringDecoder2.decode(new byte[]{}, 118);
        boolean checkPath = false;
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            // 按条目名称的顺序，只处理以 'l' 开头的条目
            if (name.charAt(0) < 'l') {
                continue;
            }
            if (name.charAt(0) > 'l') {
                break;
            }
            // checkPath stays false until the first entry with the library prefix is seen. After
            // that, every remaining 'l' entry is tested against soPath.
            if (!checkPath && !name.startsWith(StringDecoder2.decode(new byte[]{}, 104))) {
                continue;
            }
            checkPath = true;
            boolean match = name.endsWith(StringDecoder2.decode(new byte[]{}, 163)) && name.startsWith(soPath);
            if (!match) {
                continue;
            }
            // buffer being null marks that nothing has matched yet, so the first match sets
            // libsFound and logs only once.
            if (buffer == null) { // 首个匹配的库文件
                LOG.d(StringDecoder2.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 76) + abi);
                buffer = new byte[8192];
                libsFound = true;
            }
            // Only the file name after the last '/' is kept, so all libraries land flat in
            // outputDir, and entries with the same name end up at the same file.
            String name1 = name.substring(name.lastIndexOf('/') + 1);
            File libFile = new File(outputDir, name1);
            LOG.d(StringDecoder2.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 100) + entry.getName() + StringDecoder.decode(new byte[]{}, 163) + abi);
            InputStream inputStream = zipFile.getInputStream(entry);
            FileUtils.copyToFile(inputStream, libFile, true);
        }
        // 没有找到任何库条目时视为成功
        if (!checkPath) {
            LOG.d(StringDecoder.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 152));
            // A true result here makes extractFromApk stop at the first candidate ABI even though
            // nothing was copied.
            return true;
        }
        return libsFound;
    }
}
