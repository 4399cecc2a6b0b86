/*
 * Lazily opens one private SharedPreferences file and returns that same instance to every caller.
 * HideSpUtilFunction.newInstance uses it when no preferences are passed.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import codec.text.bytes.util.support.StringDecoder2;

public class HideSpUtilDefault {
    private static final String DEFAULT_NAME = null;

    private static volatile SharedPreferences mSharedPreferences;
    /**
     * 获取缺省的SharedPreferences
     *
     * @param context 上下文
     * @return 缺省的SharedPreferences
     */
    @NonNull
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        // Double-checked locking on the volatile field means only the first callers take the lock,
        // and the context passed by any later caller is ignored.
        if (mSharedPreferences == null) {
            synchronized (HideSpUtilDefault.class) {
                if (mSharedPreferences == null) {
                    mSharedPreferences = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 117), Context.MODE_PRIVATE);
                }
            }
        }
        return mSharedPreferences;
    }
}
