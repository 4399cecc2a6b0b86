/*
 * Builds the SDK's client objects: createClient first sets up activity-state tracking with the
 * given context and activities, then returns a new SdkClientImpl, and createDegradeClient returns
 * a new SdkImpl.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.client.SdkClientImpl;
import com.vivo.unionsdk.client.SdkImpl;
import com.vivo.unionsdk.controller.activity.ActivityStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/** The built-in client policy: the full client (through the service app), the web client as its fallback. */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new SdkImpl();
    }

    @Override
    public ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activities, int serviceType) {
        // Runs on every createClient call, before the client object is made.
        ActivityStateManager.getInstance().init(context, activities);
        return new SdkClientImpl();
    }
}
