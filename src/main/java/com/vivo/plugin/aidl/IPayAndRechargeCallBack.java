package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Pay and recharge results of the service app, for service versions below 600 (written by hand: the service app lives in this process, so binders are local). */
public interface IPayAndRechargeCallBack extends IInterface {

    void payResult(String transNo, boolean success, String failReason, String extendInfo, String payExtraInfo) throws RemoteException;

    void rechargeResult(String transNo, boolean success, String failReason, String extendInfo, String payExtraInfo) throws RemoteException;

    /** The service side; a local binder hands itself out. */
    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayAndRechargeCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPayAndRechargeCallBack) {
                return (IPayAndRechargeCallBack) local;
            }
            throw new IllegalStateException("no local IPayAndRechargeCallBack behind " + binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
