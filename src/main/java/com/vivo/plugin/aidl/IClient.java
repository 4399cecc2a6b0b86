package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Commands that the service app sends to the game (service versions 600 and up) (written by hand: the service app lives in this process, so binders are local). */
public interface IClient extends IInterface {

    void doCommandCallback(int commandCode, String commandJson) throws RemoteException;

    /** The service side; a local binder hands itself out. */
    abstract class Stub extends Binder implements IClient {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IClient) {
                return (IClient) local;
            }
            throw new IllegalStateException("no local IClient behind " + binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
