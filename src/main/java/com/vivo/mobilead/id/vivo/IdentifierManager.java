/*
 * Each getter builds a new DataBaseOperation and queries one id type for the app's own package
 * name, returning whatever the query gives, with no caching. isSupported calls the status query
 * and counts any non-empty answer as support, so null or an empty string reads as unsupported.
 */
package com.vivo.mobilead.id.vivo;

import android.content.Context;
import android.text.TextUtils;

/** The ids that the phone's system id provider keeps for this app (through DataBaseOperation). */
public final class IdentifierManager {

    private static final int TYPE_OAID = 0;
    private static final int TYPE_VAID = 1;
    private static final int TYPE_OAIDSTATUS = 4;

    private IdentifierManager() {
    }

    public static boolean isSupported(Context context) {
        return !TextUtils.isEmpty(getOAIDStatus(context));
    }

    public static String getOAID(Context context) {
        return new DataBaseOperation(context).query(TYPE_OAID, context.getPackageName());
    }

    public static String getVAID(Context context) {
        return new DataBaseOperation(context).query(TYPE_VAID, context.getPackageName());
    }

    public static String getOAIDStatus(Context context) {
        return new DataBaseOperation(context).query(TYPE_OAIDSTATUS, context.getPackageName());
    }
}
