package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/** Makes the SDK's clients: the full one and the degraded one. Its name is checked at the start. */
public interface IClientPolicy {

    ISdkClient createDegradeClient(Context context);

    ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activities, int serviceType);
}
