// Stand-in (stubs/): the image library Glide (served only as an AAR): the called chain only, fetching with OkHttp.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** {@code Glide.with(context).asBitmap().load(url).submit()}: a Future of the decoded image. */
public final class Glide {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Glide() {
    }

    public static Glide with(Context context) {
        return new Glide();
    }

    public BitmapRequest asBitmap() {
        return new BitmapRequest();
    }

    public static final class BitmapRequest {
        private String url;

        public BitmapRequest load(String url) {
            this.url = url;
            return this;
        }

        public Future<Bitmap> submit() {
            FutureTask<Bitmap> task = new FutureTask<>(() -> {
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                }
            });
            new Thread(task, "glide-load").start();
            return task;
        }
    }
}
