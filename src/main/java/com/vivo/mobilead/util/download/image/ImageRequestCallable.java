/*
 * Loads one ad image. A Builder holds the URL and an optional listener, and build() creates the
 * callable. call() downloads only when MaterialHelper reports the URL as not yet downloaded. It
 * then reads the image back from MaterialHelper: as a Bitmap, or, for URLs with the decoded
 * suffix, as a File or a byte array depending on the API level. It returns the image or an error
 * in an ImageRequestInfo, and listeners hear the outcome only through the notify methods, which
 * post each callback to the UI thread and then empty the shared list.
 */
package com.vivo.mobilead.util.download.image;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.MainHandlerManager;
import app.base.impl.transport.log.Logger;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * @Description: 用于处理网络请求的Task
 */
public class ImageRequestCallable implements Callable<ImageRequestInfo> {
    private final static int MARK_LOGO_MAX_RETRY_TIMES = 1;
    public Builder builder;
    //只保存请求成功以及请求失败的回调
    public List<ImageLoadLoadListener> listeners;

    private static final String TAG = null;

    public ImageRequestCallable(Builder builder) {
        this.builder = builder;
        // A Vector, so each add and clear is synchronized. The Builder's listener is copied in
        // here once, so setting a listener on the Builder after build() does not reach this
        // callable.
        listeners = new Vector<>();
        if (builder.imageloadListener != null) {
            listeners.add(builder.imageloadListener);
        }
    }

    /**
     * 携带handler发送消息
     */
    private void runOnUiThread(SafeRunnable action) {
        MainHandlerManager.getInstance().runOnUIThread(action);
    }

    public void addListener(ImageLoadLoadListener listener) {
        listeners.add(listener);
    }

    public void notifyAllListener(final Bitmap bitmap) {
        try {
            for (final ImageLoadLoadListener item : listeners) {
                if (item != null) {
                    runOnUiThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            item.onSuccess(builder.imageUrl, bitmap);
                        }
                    });
                }
            }
            // Cleared after the callbacks are posted. Each posted runnable already holds its
            // listener, so every listener present now is called once, and listeners added later
            // are not called by this notification.
            listeners.clear();
        } catch (Exception e) {
            // An exception while posting skips the clear, so the listeners stay in the list.
            Logger.e(StringDecoder2.decode(new byte[]{}, 20), e.getMessage());
        }
    }


    public void notifyErrorListener(final VivoAdError dataLoadError) {
        for (final ImageLoadLoadListener item : listeners) {
            if (item != null) {
                runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        item.onFail(dataLoadError);
                    }
                });
            }
        }
        // This method has no try/catch, so an exception while posting reaches the caller and the
        // list is not cleared.
        listeners.clear();
    }

    @Override
    public ImageRequestInfo call() {
        String url = builder.imageUrl;
        // Only a non-empty URL ending in the decoded suffix counts as a GIF, and that choice picks
        // the read path below.
        boolean isGif = (!TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode(new byte[]{}, 252)));
        //如果缓存已存在则不再请求
        boolean isCache = MaterialHelper.from().isMaterialDownload(url);
        ImageRequestInfo imageRequestInfo = new ImageRequestInfo();
        // A URL that is already downloaded skips the network and goes straight to reading from
        // MaterialHelper.
        if (!isCache) {
            ImageRequest imageRequest = new ImageRequest(url, null);
            AdHttpExecutor adHttpExecutor = new AdHttpExecutor(imageRequest);
            try {
                Object dataLoadResult = adHttpExecutor.doRequest(1);
                // A result that is not ImageData falls through to the read step. Only ImageData
                // with mResult false returns early with MATERIAL_DOWNLOAD_ERROR.
                if (dataLoadResult instanceof ImageRequest.ImageData) {
                    ImageRequest.ImageData imageData = (ImageRequest.ImageData) dataLoadResult;
                    if (!imageData.mResult) {
                        VivoAdError error = new VivoAdError(StringDecoder.decode(new byte[]{}, 109), ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR);
                        imageRequestInfo.adError = error;
                        return imageRequestInfo;
                    }
                }
            } catch (DataLoadError dataLoadError) {
                // A thrown DataLoadError is logged and mapped to the same error code, so callers
                // see one code for both failure kinds.
                Logger.e(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 131) + dataLoadError.getMessage());
                VivoAdError error = new VivoAdError(StringDecoder2.decode(new byte[]{}, 206), ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR);
                imageRequestInfo.adError = error;
                return imageRequestInfo;
            }
        }

        // adError stays unset on this path, and whatever MaterialHelper returns is stored as it
        // is.
        if (!isGif) {
            //非gif
            Bitmap bitmap = MaterialHelper.from().getBitmap(url);
            imageRequestInfo.bitmap = bitmap;
        } else {
            // VERSION_CODES.P is API 28. At 28 and above the GIF is returned as a File, and below
            // it as a byte array, so only one of gifFile or gifData is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                File file = MaterialHelper.from().getFile(url);
                imageRequestInfo.gifFile = file;
            } else {
                byte[] bytes = MaterialHelper.from().getBytes(url);
                imageRequestInfo.gifData = bytes;
            }
        }
        return imageRequestInfo;
    }

    /**
     * The GIF counterpart of the Bitmap notify. Either argument may be null and is passed to
     * onSuccess unchanged.
     */
    public void notifyAllListener(final byte[] gifData,final File file) {
        try {
            for (final ImageLoadLoadListener item : listeners) {
                if (item != null) {
                    runOnUiThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            item.onSuccess(builder.imageUrl,gifData,file);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 203), e.getMessage());
        }
    }


    public static class Builder {
        @NonNull
        private String imageUrl;
        private ImageLoadLoadListener imageloadListener;

        /**
         * The URL is not checked here. In call(), an empty URL is simply not treated as a GIF.
         */
        public Builder(String url) {
            this.setImageUrl(url);
        }


        public ImageRequestCallable build() {
            return new ImageRequestCallable(this);
        }

        /**
         * 设置URL
         *
         * @param imageUrl
         * @return Builder
         */
        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * 加载监听器
         *
         * @param listener
         * @return Builder
         */
        public Builder setImageloadListener(ImageLoadLoadListener listener) {
            // Read only when build() runs, so a later call changes the Builder but not callables
            // that were already built.
            this.imageloadListener = listener;
            return this;
        }

    }

}
