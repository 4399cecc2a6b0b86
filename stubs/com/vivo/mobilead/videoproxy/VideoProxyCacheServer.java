// Stand-in for the video cache library's server (a repackaged video-proxy cache, not served): downloads videos into a cache folder and hands out the cached file where it is complete, instead of serving them through a local proxy.
package com.vivo.mobilead.videoproxy;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class VideoProxyCacheServer {
    private final File cacheDir;
    private final int maxFiles;
    private final long maxSize;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Future<?>> loads = new ConcurrentHashMap<>();
    private final Map<String, SourceInfo> sources = new ConcurrentHashMap<>();

    private VideoProxyCacheServer(Builder builder) {
        cacheDir = builder.cacheDir;
        maxFiles = builder.maxFiles;
        maxSize = builder.maxSize;
        cacheDir.mkdirs();
    }

    private File cacheFile(String url) {
        // The file is named by the url's hash code, not by an MD5 digest as in the library, so two
        // urls with equal hash codes share one file.
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + ".video");
    }

    /** The cached file's URI once the whole video is cached (and cached files are allowed), else the url itself. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        File file = cacheFile(url);
        // If the video is not fully cached, the url comes back unchanged, so the player streams
        // straight from the network instead of through the library's local proxy address.
        return allowCachedFileUri && file.exists() && !loads.containsKey(url) ? Uri.fromFile(file).toString() : url;
    }

    public SourceInfo getVideoSourceInfo(String url) {
        return sources.get(url);
    }

    /** Downloads the video into the cache off the caller's thread, telling the listener the source and the progress. */
    public void loadVideo(final String url, final CacheListener listener) {
        if (loads.containsKey(url)) {
            return;
        }
        loads.put(url, executor.submit(() -> {
            File file = cacheFile(url);
            File part = new File(cacheDir, file.getName() + ".part");
            HttpURLConnection connection = null;
            try {
                long start = System.currentTimeMillis();
                connection = (HttpURLConnection) new URL(url).openConnection();
                long length = connection.getContentLengthLong();
                SourceInfo info = new SourceInfo(url, length, connection.getContentType(), System.currentTimeMillis() - start);
                sources.put(url, info);
                listener.onSourceInfo(info);
                long done = 0;
                int reported = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0 && !Thread.currentThread().isInterrupted(); ) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        if (percent / 10 > reported / 10 && percent < 100) {
                            reported = percent;
                            listener.onCacheAvailable(part, url, percent);
                        }
                    }
                }
                if (!Thread.currentThread().isInterrupted() && part.renameTo(file)) {
                    trim();
                    loads.remove(url);
                    listener.onCacheAvailable(file, url, 100);
                }
            } catch (Exception e) {
                part.delete();
            } finally {
                loads.remove(url);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }));
    }

    /** Keeps the cache within its count and size, dropping the oldest files first. */
    private void trim() {
        File[] files = cacheDir.listFiles((dir, name) -> name.endsWith(".video"));
        if (files == null) {
            return;
        }
        // Files are ordered by modification time, which is never refreshed on use, so the oldest
        // download goes first rather than the least recently used file.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        long total = 0;
        for (int i = 0; i < files.length; i++) {
            total += files[i].length();
            // A limit of zero means no limit here, whereas the library's builder starts with a
            // size limit and rejects sizes that are not positive.
            if ((maxFiles > 0 && i >= maxFiles) || (maxSize > 0 && total > maxSize)) {
                files[i].delete();
            }
        }
    }

    /** Stops the download of one video. */
    public void shutdown(String url) {
        Future<?> load = loads.remove(url);
        if (load != null) {
            load.cancel(true);
        }
    }

    /** Stops every download. */
    public void shutdown() {
        for (String url : loads.keySet()) {
            shutdown(url);
        }
    }

    public void release() {
        shutdown();
        sources.clear();
    }

    public static class Builder {
        private File cacheDir;
        private int maxFiles;
        private long maxSize;

        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File dir) {
            cacheDir = dir;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxFiles = count;
            return this;
        }

        public Builder maxCacheSize(long size) {
            maxSize = size;
            return this;
        }

        public VideoProxyCacheServer build() {
            return new VideoProxyCacheServer(this);
        }
    }
}
