/*
 * Downloads images over HTTP with OkHttp, shrinks and recompresses large ones, stores the encoded
 * bytes in an app-private directory and hands bitmaps to listeners. fetch first looks the URL up
 * in the in-memory URL-to-file map and, if that file still decodes, loads it on a background
 * executor. Otherwise it registers the listener under the URL in callbacks, so concurrent requests
 * for one URL share a single download. The response handler reads the image bounds, picks a sample
 * size with computeSampleSize, and then either decodes and saves through compressAndSave or saves
 * the raw bytes, with Glide as a last decoding path. deliverBitmap and notifyFailed post to a
 * handler, fan out to every listener of the URL and then drop its entry.
 */
package app.core.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.BaseSingleton;
import app.task.BackgroundExecutor;
import app.core.lib.common.task.BackgroundTask;
import ad.report.HandlerUtils;
import ad.report.HexDigest;
import app.base.impl.transport.log.Logger;
import codec.text.bytes.util.support.StringDecoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StringDecoder2 extends BaseSingleton {
    /**
     * Starting JPEG quality for compressAndSave, whose loop always runs once only when quality
     * equals the literal 90, so this value must stay 90 for the loop to compress at all.
     */
    private static final int JPEG_QUALITY = 90;
    /**
     * 80 KB (81920 bytes): the target size of a saved file and the unit used for the compressRate
     * estimate in fetch.
     */
    private static final int SAVE_THRESHOLD = 80 * 1024;
    private static final int MB = 1024 * 1024;
    /**
     * 1024 * MB is 2^30, which still fits in an int.
     */
    private static final int GB = 1024 * MB;

    public OkHttpClient client = new OkHttpClient();

    /**
     * Maps a URL to the absolute path of its saved file. With LruCache's default per-entry size of
     * 1 it holds up to 500 URLs. Evicting an entry leaves the file on disk, and the map lives only
     * in memory, which ensureDir relies on.
     */
    public LruCache<String, String> cache = new LruCache<String, String>(500);

    /**
     * Listeners waiting on each in-flight URL. An entry exists from the moment a download starts
     * until deliverBitmap or notifyFailed removes it.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<AppointEventListener>> callbacks = new ConcurrentHashMap<>();

    @Deprecated
    public StringDecoder2() {
        new LruCache<String, String>(500);
    }

    /**
     * Casts whatever BaseSingleton.getInstance keeps for this class.
     */
    public static StringDecoder2 instance() {
        return (StringDecoder2) getInstance(StringDecoder2.class);
    }

    public boolean isHttpUrl(String text) {
        // Uses find rather than matches, so any substring matching the decoded pattern makes this
        // return true.
        Matcher matcher = Pattern.compile(StringDecoder.decode(new byte[]{}, 39)).matcher(text);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    public void fetch(final Context context, final String url, final AppointEventListener listener) {
        // A hit needs both a map entry and a file that BitmapFactory can fully decode, so this
        // check decodes the whole image once before loadFromDiskCache decodes it again.
        if (isCached(url)) {
            String message = StringDecoder.decode(new byte[]{}, 63) + url;
            Logger.log(StringDecoder.decode(new byte[]{}, 24), message);
            loadFromDiskCache(url, listener);

        } else {
            // The URL is already downloading: the listener joins the existing set and is notified
            // when that download finishes, with no second request.
            if (callbacks.containsKey(url)) {
                String message = codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 90) + url;
                Logger.log(StringDecoder.decode(new byte[]{}, 157), message);
                CopyOnWriteArraySet<AppointEventListener> callbacksHashSet = callbacks.get(url);
                if (callbacksHashSet == null) {
                    callbacksHashSet = new CopyOnWriteArraySet<>();
                }
                callbacksHashSet.add(listener);
                return;
            }
            try {
                // URL-encode the last path segment when it matches the pattern
                String fixed = url;
                // lastIndexOf returns -1 when the decoded separator is absent, so idx becomes 0
                // and the URL is used unchanged. Otherwise idx points just past the last
                // separator.
                int idx = url.lastIndexOf(StringDecoder.decode(new byte[]{}, 79)) + 1;
                if (idx > 0) {
                    String str = url.substring(idx);
                    if (isHttpUrl(str)) {
                        // The charset name comes from a decoded string. An unknown name throws
                        // UnsupportedEncodingException, which the outer catch reports through
                        // notifyFailed.
                        str = URLEncoder.encode(str, codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 32));
                    }
                    fixed = url.substring(0, idx).concat(str);
                }

                Request request = new Request.Builder().get().url(fixed).build();

                Logger.log(codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 127),
                        codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 45) + url);
                Logger.log(StringDecoder.decode(new byte[]{}, 163),
                        StringDecoder.decode(new byte[]{}, 176) + fixed);
                // save the callback in its queue and it'll callback in future
                CopyOnWriteArraySet<AppointEventListener> callbacksHashSet = new CopyOnWriteArraySet<>();
                callbacksHashSet.add(listener);
                callbacks.put(url, callbacksHashSet);

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // Network-level failures (no connection, timeout) end here, and every
                        // listener waiting on the URL gets onFailed.
                        notifyFailed(url, codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 28) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Reads the whole body into memory. Every later decode and save works
                            // from this one array.
                            byte[] bytes = response.body().bytes();
                            // read only the bounds first to pick a sample size
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            opt.inJustDecodeBounds = true;
                            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                            // With inJustDecodeBounds set, only outWidth and outHeight are filled
                            // in and no bitmap is allocated.
                            BitmapFactory.decodeStream(byteArrayInputStream, null, opt);
                            byteArrayInputStream.close();
                            int idealThreshold = -1;
                            // Integer estimate of how many times the body exceeds 80 KB, minus
                            // one. For example, 409600 bytes gives 409600 / 81920 = 5, so 4. Any
                            // body under 80 KB gives -1.
                            int compressRate = (int) (bytes.length / SAVE_THRESHOLD) - 1;
                            // A pixel-count budget (262144 pixels), not a byte size. It is passed
                            // as maxNumOfPixels.
                            int displaySize = 256 * 1024;
                            int sampleSize = computeSampleSize(opt, idealThreshold, displaySize);
                            opt.inSampleSize = sampleSize;
                            if (sampleSize > 1) {
                                // Sampling by n divides the pixel count by n squared, so the
                                // estimate is scaled the same way. For example, 409600 bytes at
                                // sample 4 gives 409600 / 16 / 81920 = 0, minus 1 is -1.
                                compressRate = bytes.length / (sampleSize * sampleSize) / SAVE_THRESHOLD - 1;
                            }

                            Logger.log(codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 29),
                                    codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 25) + sizeText(bytes.length));
                            if (compressRate > 1) {
                                Logger.log(codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 163),
                                        codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 59) + opt.inSampleSize);
                            }
                            opt.inJustDecodeBounds = false;
                            Bitmap bitmap = null;
                            // The image is decoded and recompressed when it will be downsampled or
                            // the body is at least 80 KB. A 50 KB body at sample 1 gives a
                            // compressRate of -1 and takes the raw-save branch.
                            if (sampleSize >= 2 || compressRate >= 0) {
                                ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                                bitmap = BitmapFactory.decodeStream(bis, null, opt);
                                bis.close();

                                if (bitmap != null) {
                                    Logger.log(StringDecoder.decode(new byte[]{}, 56),
                                            codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 243));
                                    // Saving must happen before deliverBitmap, because
                                    // deliverBitmap recycles this bitmap once every listener has
                                    // its copy.
                                    compressAndSave(context, JPEG_QUALITY, url, bitmap);
                                }

                                if (bitmap != null) {
                                    deliverBitmap(url, bitmap);
                                    return;
                                }
                            } else {
                                //use another way to decode image
                                Logger.log(codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 190),
                                        StringDecoder.decode(new byte[]{}, 76));
                                // Small images that need no sampling are written byte for byte,
                                // keeping their original encoding.
                                saveToDisk(context, url, bytes);

                                Logger.log(StringDecoder.decode(new byte[]{}, 14),
                                        StringDecoder.decode(new byte[]{}, 108) + cache.get(url));
                                // If saveToDisk hit an IOException, no path was stored, so
                                // cache.get may return null. new File then throws, and the outer
                                // catch reports failure.
                                File file = new File(cache.get(url));
                                Logger.log(codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 68),
                                        file.exists() + codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 233) + cache.get(url) + codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 122) + file.getTotalSpace());
                                if (BitmapFactory.decodeFile(cache.get(url)) == null) {
                                    Logger.log(codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 145),
                                            StringDecoder.decode(new byte[]{}, 60));
                                    decodeBitmap(bytes);
                                }

                                ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                                // Decodes at full size with default options, since this branch
                                // only handles images that need no sampling.
                                bitmap = BitmapFactory.decodeStream(bis);
                                bis.close();

                                if (bitmap != null) {
                                    deliverBitmap(url, bitmap);
                                    return;
                                }

                                // Glide downloads the original url (not fixed) itself. get blocks
                                // this OkHttp callback thread until Glide finishes or fails, and
                                // any error only leaves result null.
                                Future<Bitmap> buter = Glide.with(context).asBitmap().load(url).submit();
                                Bitmap result = null;
                                try {
                                    result = buter.get();
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                                if (result != null) {
                                    deliverBitmap(url, result);
                                    return;
                                }
                            }
                            // Reached when every decoding path produced no bitmap.
                            notifyFailed(url, codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 235));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Any exception in the response handling, including a failed decode or
                            // stream error, becomes a failure for all listeners of the URL.
                            notifyFailed(url, StringDecoder.decode(new byte[]{}, 182) + e.getMessage());
                        }
                    }
                });
            } catch (Throwable e) {
                notifyFailed(url, StringDecoder.decode(new byte[]{}, 206) + e.getMessage());
            }
        }
    }

    /**
     * Does nothing if the URL has no entry. Otherwise, on the handler's thread, it tells each
     * listener, empties the set and removes the URL so a later fetch starts a fresh download.
     */
    public final void notifyFailed(final String url, final String error) {
        if (callbacks.containsKey(url)) {
            HandlerUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<AppointEventListener> callbacksHashSet = callbacks.get(url);
                    if (callbacksHashSet != null && callbacksHashSet.size() > 0) {
                        Iterator<AppointEventListener> it = callbacksHashSet.iterator();
                        while (it.hasNext()) {
                            it.next().onFailed(url, error);
                        }
                        callbacksHashSet.clear();
                    }
                    removeCallbacks(url);
                }
            });
        }
    }

    /**
     * Same fan-out as notifyFailed, but each listener gets its own copy of the bitmap. The shared
     * source is recycled afterwards, so listeners must not expect to receive the original object.
     */
    public final void deliverBitmap(final String url, final Bitmap bitmap) {
        if (callbacks.containsKey(url)) {
            HandlerUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<AppointEventListener> callbacksHashSet = callbacks.get(url);
                    if (callbacksHashSet != null && callbacksHashSet.size() > 0) {
                        Iterator<AppointEventListener> it = callbacksHashSet.iterator();
                        while (it.hasNext()) {
                            AppointEventListener listener = it.next();
                            try {
                                // A mutable RGB_565 copy drops any alpha channel. A null copy or
                                // an exception fails only this listener, and the loop goes on to
                                // the others.
                                Bitmap copyed = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (copyed != null) {
                                    listener.onLoaded(url, copyed);
                                } else {
                                    listener.onFailed(url, StringDecoder.decode(new byte[]{}, 189));
                                }
                            } catch (Exception e) {
                                listener.onFailed(url, StringDecoder.decode(new byte[]{}, 108));
                            }
                        }
                        callbacksHashSet.clear();
                        // Recycling happens only after the loop, because every listener's copy is
                        // made from this bitmap.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    removeCallbacks(url);
                }
            });
        }
    }

    /**
     * Callback pair for one load. fetch's paths call exactly one of the two per listener, though
     * not always on the same thread (see loadFromDiskCache).
     */
    public interface AppointEventListener {
        void onLoaded(String url, Bitmap bitmap);

        void onFailed(String url, String error);
    }

    /**
     * Full-size decode of an in-memory image. The result may be null if the bytes are not a
     * decodable image, and close errors are only printed.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;//原图
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        SoftReference<Bitmap> weakBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, options));
        Bitmap bitmap = weakBitmap.get();
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Rounds the initial estimate up to a power of two when it is 8 or less, and otherwise up to a
     * multiple of 8. For example, 3 becomes 4, 4 stays 4, and 10 becomes (10 + 7) / 8 * 8 = 16.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * -1 means no limit for either argument. lowerBound is the smallest factor that keeps
     * width*height/factor^2 within maxNumOfPixels, and upperBound is the largest that keeps both
     * sides at least minSideLength.
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // For example, 2000x1500 with 262144 pixels gives sqrt(3000000 / 262144) of about 3.38,
        // ceiled to 4. fetch then gets 4 back, since it passes -1 as minSideLength.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // A pixel cap that needs more sampling than the side limit allows wins, so memory stays
        // bounded.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Both conditions are required: a stored path whose file was deleted or corrupted is not
     * treated as cached.
     */
    public final boolean isCached(String key) {
        return cache.get(key) != null && BitmapFactory.decodeFile(cache.get(key)) != null;
    }

    /**
     * Public entry point. It forwards with a fixed size of 2, and loadInternal goes straight to
     * fetch.
     */
    public void load(Context ctx, String key, AppointEventListener l) {
        loadInternal(ctx, key, 2, l);
    }

    public final void removeCallbacks(String url) {
        callbacks.remove(url);
    }

    public void loadInternal(Context ctx, String key, int reqSize, AppointEventListener cb) {
        fetch(ctx, key, cb);
    }

    /***  在子线程加载
     */
    public final void loadFromDiskCache(final String url, final AppointEventListener cb) {
        // The listener is never added to callbacks here, so it is called directly rather than
        // through deliverBitmap or notifyFailed. Success is posted to the handler, while the
        // failure calls at 367 and 371 run on the background thread, and the one at 376 on the
        // caller's thread.
        if (cache != null && cache.get(url) != null) {
            BackgroundExecutor.instance().execute(new BackgroundTask() {
                @Override
                public void doInBackground() {
                    String fileName = cache.get(url);
                    File file = new File(fileName);

                    if (file.exists()) {
                        try {
                            Logger.log(codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 172),
                                    codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 91) + cache.get(url));

                            // The path is looked up again, so an entry evicted since the check at
                            // 336 yields a null path, which throws and is handled by the catch at
                            // 366.
                            final Bitmap bitmap = BitmapFactory.decodeFile(cache.get(url));
                            Logger.log(codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 3) + (bitmap == null));
                            Logger.log(codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 0),
                                    StringDecoder.decode(new byte[]{}, 123) + bitmap.getByteCount() + codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 232) + sizeText(bitmap.getByteCount()));
                            if (bitmap != null) {
                                Runnable command = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            cb.onLoaded(url, bitmap);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                // Unlike deliverBitmap, this hands the decoded bitmap itself to
                                // the listener, with no copy and no recycling.
                                HandlerUtils.getHandler().post(command);
                            }
                            return;
                        } catch (Throwable e) {
                            cb.onFailed(url, StringDecoder.decode(new byte[]{}, 95));
                            e.printStackTrace();
                        }
                    } else {
                        cb.onFailed(url, codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 253));
                    }
                }
            });
        } else {
            cb.onFailed(url, codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 18));
        }
    }

    /**
     * Encodes the bitmap and saves the result under the URL. Opaque images become JPEG and images
     * with alpha become PNG. Returns the bitmap that was encoded last, which is a new decoded one
     * if the PNG branch resampled.
     */
    public final Bitmap compressAndSave(Context context, int quality, String url, Bitmap bitmap) {
        ByteArrayOutputStream os = null;

        try {
            os = new ByteArrayOutputStream();
            // JPEG has no alpha, so only opaque bitmaps can use it without losing transparency.
            if (!bitmap.hasAlpha()) {
                Logger.log(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 100));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // quality 90 always compresses once, then steps down while the output is too large
                for (; (os.toByteArray().length > SAVE_THRESHOLD) && quality > 5 || quality == 90; quality -= 5) {
                    // Example with a quality of 90: it compresses at 90 (120 KB), then at 85 (95
                    // KB), then at 80 (78 KB), and stops under 80 KB. The lowest quality ever
                    // tried is 10.
                    os.reset();
                    bitmap.compress(format, quality, os);
                }
            } else {
                Logger.log(codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 55),
                        StringDecoder.decode(new byte[]{}, 106));
                // PNG is lossless, and Android ignores the quality argument for it, so size can
                // only drop by shrinking the image.
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                bitmap.compress(format, quality, os);
                if (os.toByteArray().length > SAVE_THRESHOLD) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 25),
                            codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 222) + sizeText(os.toByteArray().length));
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = true;
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(os.toByteArray());
                    BitmapFactory.decodeStream(byteArrayInputStream, null, opt);
                    // A budget of 65536 pixels, a quarter of the one used in fetch.
                    int destSize = 64 * 1024;
                    int idealThreshold = -1;
                    int sampleSize = computeSampleSize(opt, idealThreshold, destSize);
                    opt.inSampleSize = sampleSize;
                    opt.inJustDecodeBounds = false;
                    // RGB_565 halves memory per pixel but discards the alpha that routed this
                    // bitmap to PNG.
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;

                    // Re-decoding the encoded PNG with inSampleSize shrinks the pixel dimensions,
                    // and the result is compressed again only once, with no size check afterwards.
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(os.toByteArray()), null, opt);
                    os.reset();
                    bitmap.compress(format, quality, os);
                }
            }
            // Any IOException from encoding or saving skips this save. The caller still gets the
            // bitmap.
            saveToDisk(context, url, os.toByteArray());
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Writes the bytes to a file in an app-private directory, named by HexDigest.digest of the
     * URL, so the same URL always overwrites the same file. The URL is mapped to the path only
     * after the write and close succeed.
     */
    public final void saveToDisk(Context context, String url, byte[] value) {
        File dir2 = context.getDir(codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 61), Context.MODE_PRIVATE);
        ensureDir(dir2);

        try {
            String fileName = HexDigest.digest(url);
            File file = new File(dir2.getAbsolutePath(), fileName);
            Logger.log(codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 15) + file.getAbsolutePath());
            FileOutputStream fileOut = new FileOutputStream(file);

            fileOut.write(value);
            String path = file.getAbsolutePath();
            Logger.log(StringDecoder.decode(new byte[]{}, 190),
                    StringDecoder.decode(new byte[]{}, 64) + sizeText(file.length()));
            fileOut.flush();
            fileOut.close();

            // Putting the path last means a failed write leaves no map entry pointing at a partial
            // file from this call.
            cache.put(url, path);
        } catch (IOException e) {
            String message = codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 159) + e.getMessage();
            Logger.log(StringDecoder.decode(new byte[]{}, 250), message);
        }
    }

    /**
     * Creates the directory if it is missing. If it exists while the in-memory map is empty (as on
     * the first save in a process), every file in it is deleted, since no map entry refers to them
     * anymore.
     */
    public final void ensureDir(File dir) {
        boolean flag = dir.exists();
        if (!flag) {
            dir.mkdirs();
        } else {
            if (cache.size() == 0) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        // listFiles is not recursive, and delete on a non-empty subdirectory fails
                        // silently.
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Formats a byte count with the decoded pattern and unit suffix. Zero returns a fixed string.
     * Each band divides by its unit, so 1536 becomes 1.5 of the KB unit, and 3145728 becomes 3 of
     * the MB unit.
     */
    public static String sizeText(long length) {
        DecimalFormat sizeFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, 142));
        String c = codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 62);
        if (length == 0) {
            return c;
        } else if (length < 1024) {
            return sizeFormat.format((double) length) + StringDecoder.decode(new byte[]{}, 224);
        } else if (length < MB) {
            return sizeFormat.format(length / 1024.0) + codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 188);
        } else if (length < GB) {
            return sizeFormat.format(length / (double) MB) + StringDecoder.decode(new byte[]{}, 173);
        } else {
            return sizeFormat.format(length / (double) GB) + StringDecoder.decode(new byte[]{}, 222);
        }
    }
}
