package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Login results of the service app, for service versions below 600 (written by hand: the service app lives in this process, so binders are local). */
public interface IAccountCallBack extends IInterface {

    void loginResult(String openId, String authToken, String nickName) throws RemoteException;

    void loginCancel() throws RemoteException;

    void updateCancel() throws RemoteException;

    /** The service side; a local binder hands itself out. */
    abstract class Stub extends Binder implements IAccountCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IAccountCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAccountCallBack) {
                return (IAccountCallBack) local;
            }
            throw new IllegalStateException("no local IAccountCallBack behind " + binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
