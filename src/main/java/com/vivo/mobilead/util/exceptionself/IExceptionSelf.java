package com.vivo.mobilead.util.exceptionself;

import android.content.Context;

/** The checks of the SDK's set-up self-check. */
public interface IExceptionSelf {
    boolean checkActivityHasRegistered(Context context);

    void checkPermissions(Context context);
}
