/*
 * Stores a downloaded image body as a material file keyed by the request URL and reports whether
 * storing worked. The response stream goes to MaterialHelper inside a lock shared by every
 * instance, so only one image is written at a time.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.util.Map;

import codec.text.bytes.util.support.StringDecoder2;

/**
 * Downloads an image and stores it as a material file.
 */
public class ImageRequest extends Request<ImageRequest.ImageData> {
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 255);
    private static byte[] LOCK = new byte[]{};
    private String mUrl;

    /**
     * @param listener listen result
     */
    public ImageRequest(String url, DataLoadListener listener) {
        super(1, url, listener);
        this.mUrl = url;
    }

    @Override
    public ImageData parseNetworkResponse(DataLoadResponse response) {
        // LOCK is static, so concurrent ImageRequest parses queue here instead of writing files in
        // parallel.
        synchronized (LOCK) {
            ImageData imageData = new ImageData();
            Boolean parsedImage = MaterialHelper.from().putMaterialFile(mUrl, response.mInputStream);
            imageData.mResult = parsedImage;
            return imageData;
        }
    }

    @Override
    public Map<String, String> getParams() {
        // No parameters are sent, and callers get null rather than an empty map.
        return null;
    }

    /**
     * image result info
     */
    public static class ImageData {
        public Boolean mResult;

    }
}
