/*
 * Declares the service app's calls and a Stub that only works inside one process. A Stub attaches
 * itself under a fixed descriptor, and asInterface finds it again through queryLocalInterface.
 * There is no Parcel marshalling, so a binder from another process is rejected.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The account/pay service app's interface (written by hand: the service app lives in this process, so binders are local). */
public interface ExecuteServiceAIDL extends IInterface {

    void registerCallBack(String pkg, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation,
            ISinglePayCallBack singlePay) throws RemoteException;

    void registerClient(IClient client, String pkg, String appPkg, int appType, int sdkVersion) throws RemoteException;

    void registerProcessDeath(IBinder token, String pkg) throws RemoteException;

    void doCommand(int commandCode, String commandJson, String pkg, int sdkVersion) throws RemoteException;

    boolean checkApkAbility(String pkg, String ability, String extra) throws RemoteException;

    /** The service side; a local binder hands itself out. */
    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ExecuteServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null rather than an exception.
         */
        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Returns the object that attachInterface registered in the Stub constructor. A proxy
            // binder from another process returns null here and falls through to the exception.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ExecuteServiceAIDL) {
                return (ExecuteServiceAIDL) local;
            }
            throw new IllegalStateException("no local ExecuteServiceAIDL behind " + binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
