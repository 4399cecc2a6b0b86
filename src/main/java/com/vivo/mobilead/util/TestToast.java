package com.vivo.mobilead.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.mobilead.manager.VivoAdHelper;

/** Shows the test-mode note of an ad source that won (nothing when there is none). */
public final class TestToast {

    private TestToast() {
    }

    public static void show(final String text) {
        final Context context = VivoAdHelper.from().getContext();
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
