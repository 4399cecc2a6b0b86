/*
 * Stores downloaded files under per-kind folders in the app cache (material, button, zk), keyed by
 * a file name derived from the URL. It answers whether a URL's file exists and reads it back as a
 * path, bitmap or bytes. Writes go to a .tmp file that is then renamed into place. Every lookup
 * uses VivoAdHelper's context except getActiveButtonPath, which takes one; with no context or URL,
 * the file is null and lookups find nothing.
 */
package com.vivo.mobilead.marterial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.vivo.mobilead.manager.VivoAdHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The ads' downloaded materials (images, action-button animations, zipped material sets), kept by URL. */
public final class MaterialHelper {

    private static final MaterialHelper INSTANCE = new MaterialHelper();

    public static MaterialHelper from() {
        return INSTANCE;
    }

    private static File dir(Context context, String kind) {
        // For example, the material kind maps to the cache folder vivo_ad_material.
        return new File(context.getCacheDir(), "vivo_ad_" + kind);
    }

    private static String name(String url) {
        // URL-safe Base64 without padding or line breaks turns any URL into a single valid file
        // name, and the same URL always yields the same name.
        String encoded = Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // Names must stay within the 255-byte file name limit, including the ".tmp" suffix used while storing.
        if (encoded.length() <= 250) {
            return encoded;
        }
        try {
            // Long URLs fall back to a hash: 32 digest bytes encode to 43 characters. The leading
            // '~' keeps these apart from plain encodings, whose alphabet never contains it.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(url.getBytes(StandardCharsets.UTF_8));
            return "~" + Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File file(Context context, String kind, String url) {
        return context == null || url == null ? null : new File(dir(context, kind), name(url));
    }

    private static boolean store(File target, InputStream in) {
        if (target == null || in == null) {
            return false;
        }
        // Creates the kind folder on first use.
        target.getParentFile().mkdirs();
        File temp = new File(target.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed copy leaves no partial temp file behind, and the existing target file is
            // not touched.
            temp.delete();
            return false;
        }
        // Success is reported only when the rename puts the finished file under the target name.
        return temp.renameTo(target);
    }

    private static boolean exists(File file) {
        return file != null && file.exists();
    }

    public Boolean putMaterialFile(String url, InputStream in) {
        return store(getFile(url), in);
    }

    public Boolean putActionButtonFile(String url, InputStream in) {
        return store(file(VivoAdHelper.from().getContext(), "button", url), in);
    }

    /** Unpacks a zipped material set into its own folder. */
    public boolean putZkFileUrl(String url, InputStream in) {
        File target = file(VivoAdHelper.from().getContext(), "zk", url);
        // Unpacking goes to FileUtils with the derived path and the stream; a missing context or
        // URL gives false without reading the stream.
        return target != null && FileUtils.unzipAllThemes(target.getPath(), in);
    }

    public boolean isMaterialDownload(String url) {
        return exists(getFile(url));
    }

    public boolean isActionButtonDownload(String url) {
        return exists(file(VivoAdHelper.from().getContext(), "button", url));
    }

    public String getActiveButtonPath(Context context, String url) {
        File file = file(context, "button", url);
        return file == null ? null : file.getPath();
    }

    public File getFile(String url) {
        return file(VivoAdHelper.from().getContext(), "material", url);
    }

    public Bitmap getBitmap(String url) {
        File file = getFile(url);
        return exists(file) ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public byte[] getBytes(String url) {
        File file = getFile(url);
        if (!exists(file)) {
            return null;
        }
        // The array is sized from the file length. The loop fills it across partial reads, and if
        // the file ends early, the remaining bytes stay zero.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            // A read error gives null, the same as a missing file.
            return null;
        }
    }
}
