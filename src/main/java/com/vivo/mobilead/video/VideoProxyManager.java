/*
 * Holds one process-wide video cache proxy server and forwards cache, load and URL requests to it.
 * The state lives in static fields, so the singleton from from() and the static getProxy see the
 * same server. init must run first; before it, every forwarding method is a no-op or returns null
 * or an empty string. The cache directory goes on external storage only when permissions and a
 * privacy switch allow it.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;
import com.vivo.mobilead.videoproxy.VideoProxyCacheServer;

import java.io.File;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class VideoProxyManager {
    private static VideoProxyCacheServer mProxy;
    /**
     * Stays true once set. A second init with different limits is ignored.
     */
    private static boolean isInit = false;
    private static Context mContext;

    public static VideoProxyManager from(){
        return VideoProxyManagerHolder.INSTANCE;
    }

    /**
     * Synchronized so that concurrent first calls build only one server.
     */
    public synchronized void init(Context context, int maxCount, int maxSize){
        if(!isInit){
            isInit = true;
            mContext = context.getApplicationContext();
            mProxy = newProxy(context,maxCount,maxSize);
        }
    }

    public void shutdown(){
        if(mProxy != null){
            mProxy.shutdown();
        }
    }

    public void shutdown(String video){
        if(mProxy != null){
            mProxy.shutdown(video);
        }
    }

    /**
     * Drops the request silently when the server isn't built or no listener is given.
     */
    public void loadVideo(String url, CacheListener cacheListener){
        if(mProxy != null && cacheListener != null){
            mProxy.loadVideo(url,cacheListener);
        }
    }

    public void release(){
        if(mProxy != null){
            mProxy.release();
        }
    }

    public SourceInfo getVideoSourceInfo(String video){
        if(mProxy != null){
            return mProxy.getVideoSourceInfo(video);
        }
        return null;
    }

    /**
     * Returns an empty string, not null, before init. Callers must treat an empty string as having
     * no proxy URL.
     */
    public String getProxyUrl(String url){
        if(mProxy != null){
            return mProxy.getProxyUrl(url,true);
        }
        return "";
    }

    public static VideoProxyCacheServer getProxy(){
        if(!isInit){
            return null;
        }
        return mProxy;
    }
    /**
     * A count or size of zero or less leaves the builder's own default in place. For example,
     * maxCount 0 with maxSize 100 sets only the size limit.
     */
    private static VideoProxyCacheServer newProxy(Context context, int maxCount, int maxSize) {
        VideoProxyCacheServer.Builder builder = new VideoProxyCacheServer.Builder(context)
                .cacheDirectory(getFile(context));
        if(maxCount > 0){
            builder.maxCacheFilesCount(maxCount);
        }

        if(maxSize > 0){
            builder.maxCacheSize(maxSize);
        }

        return builder.build();
    }

    /**
     * From Android M onward, both named permissions must be granted. Below M, writing is assumed
     * allowed. On API 30 and above, the storage-manager check replaces the permission result
     * entirely. For example, an API 31 device with both permissions granted but no storage-manager
     * access falls back to the internal cache.
     */
    private static File getFile(Context context) {
        boolean canWrite;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            canWrite = true;
        } else {
            int checkSelfPermission = context.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 151));
            if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                checkSelfPermission = context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 161));
                canWrite = checkSelfPermission == PackageManager.PERMISSION_GRANTED;
            } else {
                canWrite = false;
            }
        }

        if (Build.VERSION.SDK_INT >= 30) {
            canWrite = Environment.isExternalStorageManager();
        }

        // The privacy setting can veto external storage even when the system allows it.
        canWrite = canWrite && PrivacyHelper.from().isVivoServerCanUseWriteExternal();

        File file;
        try {
            if (canWrite) {
                file = new File(context.getExternalCacheDir(), StringDecoder.decode(new byte[]{}, 76));
            } else {
                file = new File(context.getCacheDir(), StringDecoder2.decode(new byte[]{}, 34));
            }
        } catch (Exception e) {
            // If building the path throws, the directory falls back to internal cache storage
            // under another subdirectory name.
            file = new File(context.getCacheDir(), StringDecoder.decode(new byte[]{}, 1));
        }
        return file;
    }

    public static class VideoProxyManagerHolder{
        private static final VideoProxyManager INSTANCE = new VideoProxyManager();

        private VideoProxyManagerHolder() {}
    }
}
