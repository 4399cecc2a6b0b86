package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Single-pay results of the service app, for service versions below 600 (written by hand: the service app lives in this process, so binders are local). */
public interface ISinglePayCallBack extends IInterface {

    void payResult(String transNo, boolean success, String failReason, String extendInfo, String payExtraInfo) throws RemoteException;

    /** The service side; a local binder hands itself out. */
    abstract class Stub extends Binder implements ISinglePayCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ISinglePayCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISinglePayCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISinglePayCallBack) {
                return (ISinglePayCallBack) local;
            }
            throw new IllegalStateException("no local ISinglePayCallBack behind " + binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
