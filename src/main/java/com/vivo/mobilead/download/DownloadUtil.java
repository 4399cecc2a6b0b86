/*
 * Manages cached ad download files and the download manager's task records. getFileName turns a
 * URL into a Base64 name with a decoded suffix, and getFilePath places it under the cache
 * directory, or under external storage below API 24. isDownload, deleteFile and queryTask find a
 * file or task by that name. removeOldTask and deleteDownloadTask cancel task records from the
 * head of the queried list until at most MAX_SAVE_NUM remain, then delete files in the download
 * directory that no kept task names. Most methods swallow exceptions and then return a default or
 * do nothing.
 */
package com.vivo.mobilead.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class DownloadUtil {
    public final static String AD_DOWNLOAD = null;

    /**
     * 48 hours in milliseconds (1000*60*60*48 = 172,800,000), small enough for int arithmetic
     * before widening to long.
     */
    private static final long SAVE_TIME = 1000 * 60 * 60 * 48;
    /**
     * Target count of task records, and of files of each kind in the download directory, that the
     * cleanup methods leave behind.
     */
    private static final int MAX_SAVE_NUM = 5;

    //删除下载的缓存文件
    public static void deleteFile(String mDownloadId) {
        if (TextUtils.isEmpty(mDownloadId)) {
            return;
        }
        try {
            // The id is handed to getFilePath as if it were a download URL, so the file removed is
            // the Base64-named path built from it; File.delete reports a missing file with false,
            // which is ignored here.
            Context act = VivoAdHelper.from().getContext();
            //删除ad下载的sdcard包
            new File(getFilePath(act, mDownloadId)).delete();
        } catch (Exception e) {
        }
    }

    //手动删除文件
    public static void deleteFilePath(String path) {

        if (TextUtils.isEmpty(path)) {
            return;
        }

        try {
            new File(path).delete();
        } catch (Exception e) {
        }
    }

    //清除掉之前下载的内容，防止占用存储空间
    public static void removeOldTask() {

        try {
            //保存需要保留的缓存文件的名称
            List<String> saveFileList = new ArrayList<>();
            //查询全部下载任务
            List<DownloadInfo> downloadInfoList = DownloadManager.getInstance().queryDownloads(null, null, null);
            // saveFileList starts with every task's file name, and entries are dropped only for
            // tasks cancelled below.
            if (downloadInfoList != null && downloadInfoList.size() > 0) {
                for (DownloadInfo info : downloadInfoList) {
                    saveFileList.add(info.getFileName());
                }
                // Cancels entries from index 0 in query order until five remain; for example, with
                // 8 tasks the first 3 are cancelled and their file and suffixed companion are
                // deleted.
                while (downloadInfoList.size() > MAX_SAVE_NUM) {
                    DownloadInfo info = downloadInfoList.remove(0);
                    DownloadManager.getInstance().cancel(info.getId());
                    deleteFilePath(info.getFileName());
                    deleteFilePath(info.getFileName() + StringDecoder2.decode(new byte[]{}, 91));
                    saveFileList.remove(info.getFileName());
                }
            }


            Context act = VivoAdHelper.from().getContext();
            if (act != null) {
                //删除之前的下载文件
                String downLoadPath = act.getCacheDir() + StringDecoder2.decode(new byte[]{}, 90);
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        downLoadPath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 247) + StringDecoder.decode(new byte[]{}, 252);
                    } catch (Exception e) {
                    }
                }
                File downladLoadFile = new File(downLoadPath);
                File[] files = downladLoadFile.listFiles();
                List<String> filePathList = new ArrayList<>();
                List<String> fileNoSuffixList = new ArrayList<>();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        String source = file.getPath();
                        if (!TextUtils.isEmpty(source)) {
                            // Splits entries by a decoded suffix, so the two kinds are pruned
                            // separately, each against the same limit.
                            if (source.endsWith(StringDecoder2.decode(new byte[]{}, 117))) {
                                filePathList.add(source);
                            } else {
                                fileNoSuffixList.add(source);
                            }
                        }
                    }

                    //先删除文件
                    int len = filePathList.size();
                    // k marks the first kept candidate: a deleted path leaves the list, so index k
                    // then holds the next one, while a referenced path moves k on. The loop stops
                    // at five entries or after len-1 passes; with 7 unreferenced files it deletes
                    // two.
                    for (int i = 1, k = 0; filePathList.size() > MAX_SAVE_NUM && i < len; i++) {

                        String path = filePathList.get(k);
                        // Strips a decoded piece from the path so it can be compared with the task
                        // file names in saveFileList.
                        String suffixname = path.replace(StringDecoder2.decode(new byte[]{}, 140), "");

                        if (!saveFileList.contains(suffixname)) {
                            new File(path).delete();
                            filePathList.remove(path);
                        } else {
                            k++;
                        }
                    }

                    int len2 = fileNoSuffixList.size();
                    // Same pruning for the other files, compared by full path with no stripping.
                    for (int i = 1, k = 0; fileNoSuffixList.size() > MAX_SAVE_NUM && i < len2; i++) {
                        String filename = fileNoSuffixList.get(k);

                        if (!saveFileList.contains(filename)) {
                            new File(filename).delete();
                            fileNoSuffixList.remove(filename);
                        } else {
                            k++;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    //暂停downloadManager中的全部下载任务
    public static void pauseTask() {
        try {
            // Pauses every task the download manager returns, whatever its state.
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo info : downloadInfos) {
                    DownloadManager.getInstance().pause(info.getId());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the id of the first task for this URI whose hint equals getFileName(fileName), with
     * or without a decoded suffix; fileName is therefore expected to be the URL that getFileName
     * encodes.
     */
    public static long queryTask(String uri, String fileName) {
        if (TextUtils.isEmpty(uri)) {
            return -1;
        }

        try {
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, new String[]{uri}, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo info : downloadInfos) {
                    if (getFileName(fileName).equals(info.getHint()) || (getFileName(fileName) + StringDecoder.decode(new byte[]{}, 149)).equals(info.getHint())) {
                        return info.getId();
                    }
                }
            }
        } catch (Exception e) {
        }
        // -1 means no matching task, an empty URI or a failed query.
        return -1;
    }

    //1.删除超过48小时的（已完成和未完成的下载任务）
    //2.下载任务记录最多只保留5条
    public static void deleteDownloadTask() {
        try {
            //保存需要保留的缓存文件的名称
            List<String> saveFileList = new ArrayList<>();
            //查询全部下载任务
            List<DownloadInfo> downloadInfoList = DownloadManager.getInstance().queryDownloads(null, null, null);

            if (downloadInfoList != null && downloadInfoList.size() > 0) {
                for (DownloadInfo info : downloadInfoList) {
                    // A task last modified 50 hours ago gives 50h > 48h and is cancelled; one
                    // modified 47 hours ago is kept in saveFileList.
                    if (System.currentTimeMillis() - info.getLastMod() > SAVE_TIME) {
                        //只要超过48小时的任务，都删除  删除文件路径
                        DownloadManager.getInstance().cancel(info.getId());
                        deleteFilePath(info.getFileName());
                        deleteFilePath(info.getFileName() + StringDecoder2.decode(new byte[]{}, 3));
                    } else {
                        //没有到48小时的任务，直接先放到数组中，之后再做处理
                        saveFileList.add(info.getFileName());
                    }
                }

                //开始真正删除任务和日志了
                while (downloadInfoList.size() > MAX_SAVE_NUM) {

                    DownloadInfo info = downloadInfoList.remove(0);
                    DownloadManager.getInstance().cancel(info.getId());
                    deleteFilePath(info.getFileName());
                    deleteFilePath(info.getFileName() + StringDecoder.decode(new byte[]{}, 178));
                    saveFileList.remove(info.getFileName());
                }
            }
            Context act = VivoAdHelper.from().getContext();
            if (act != null) {
                //删除之前的下载文件
                String downLoadPath = act.getCacheDir() + StringDecoder.decode(new byte[]{}, 14);
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        downLoadPath = Environment.getExternalStorageDirectory().getPath() + StringDecoder2.decode(new byte[]{}, 6) + StringDecoder.decode(new byte[]{}, 115);
                    } catch (Exception e) {
                    }
                }

                File downladLoadFile = new File(downLoadPath);
                //存放带后缀的文件路径
                List<String> filePathList = new ArrayList<>();
                //存放其余的文件路径
                List<String> fileNoSuffixList = new ArrayList<>();
                File[] files = downladLoadFile.listFiles();

                if (files != null && files.length > 0) {
                    for (File file : files) {
                        String source = file.getPath();
                        if (!TextUtils.isEmpty(source)) {
                            if (source.endsWith(StringDecoder2.decode(new byte[]{}, 205))) {
                                filePathList.add(source);
                            } else {
                                fileNoSuffixList.add(source);
                            }
                        }
                    }

                    // Same pruning as removeOldTask, except that saveFileList holds only tasks
                    // younger than SAVE_TIME, so files of expired tasks are also candidates for
                    // deletion.
                    int len = filePathList.size();
                    for (int i = 1, k = 0; filePathList.size() > MAX_SAVE_NUM && i < len; i++) {

                        String path = filePathList.get(k);
                        String suffixname = path.replace(StringDecoder.decode(new byte[]{}, 147), "");
                        //比对数据库
                        if (!saveFileList.contains(suffixname)) {
                            //删除
                            new File(path).delete();
                            filePathList.remove(path);
                        } else {
                            k++;
                        }

                    }

                    int len2 = fileNoSuffixList.size();
                    for (int i = 1, k = 0; fileNoSuffixList.size() > MAX_SAVE_NUM && i < len2; i++) {
                        String filename = fileNoSuffixList.get(k);

                        if (!saveFileList.contains(filename)) {
                            new File(filename).delete();
                            fileNoSuffixList.remove(filename);
                        } else {
                            k++;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Treats the file as complete when it exists and its size in whole KB lies strictly within 10
     * of fileSize; for fileSize 500, sizes 491 to 509 KB pass, and a 520,000-byte file gives 507
     * KB and passes.
     */
    public static boolean isDownload(Context act, String downloadUrl, long fileSize) {
        //这里注意检测文件大小
        if (act == null || TextUtils.isEmpty(downloadUrl)) {
            return false;
        }
        File file = new File(getFilePath(act, downloadUrl));
        // Integer division drops the remainder, so 1,023 bytes counts as 0 KB.
        long fileLength = file.length() / 1024;
        if (file.exists() && fileLength > fileSize - 10 && fileLength < fileSize + 10) {
            //说明下载完成
            return true;
        }
        return false;
    }

    public static String getFilePath(Context act, String downloadUrl) {
        // An empty string stands for "no path" when the context or URL is missing.
        if (act == null || TextUtils.isEmpty(downloadUrl)) {
            return "";
        }

        //把地址 用base64编码
        String path = act.getCacheDir() + StringDecoder.decode(new byte[]{}, 104) + getFileName(downloadUrl);
        if (Build.VERSION.SDK_INT < 24) {
            try {
                // Below API 24, the external storage root plus two decoded segments replaces the
                // cache path; if that lookup throws, the cache path is returned.
                path = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 108) + StringDecoder2.decode(new byte[]{}, 223) + getFileName(downloadUrl);
            } catch (Exception e) {
            }
        }

        return path;
    }

    public static String getFileName(String downloadUrl) {
        // Returned unchanged if encoding fails, for example when downloadUrl is null and getBytes
        // throws.
        String realFileName = StringDecoder2.decode(new byte[]{}, 26);
        try {
            // NO_WRAP keeps the encoding on one line with no newlines in the name; for example,
            // "a" encodes to "YQ==" before the decoded suffix is appended.
            realFileName = new String(Base64.encode(downloadUrl.getBytes(), Base64.NO_WRAP), StringDecoder2.decode(new byte[]{}, 54));
            realFileName = realFileName + StringDecoder.decode(new byte[]{}, 245);
        } catch (Exception e) {
        }
        return realFileName;
    }
}
