/*
 * Fetches a string from a bound service over raw Binder IPC. queryValue binds with a fixed action
 * and component, then blocks until the ServiceConnection callback puts the IBinder into a one-slot
 * queue. It sends transaction code 3 with an interface token and reads back a string, returning an
 * empty string when binding fails or the call throws.
 */
package com.vivo.mobilead.antifraud.device.fetch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class ServiceStringFetcher extends BaseStringFetcher {
    private Context context;
    /**
     * Capacity 1 hands a single binder from the connection callback to the waiting queryValue
     * thread; put blocks if a binder is already queued.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                binderQueue.put(iBinder);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public ServiceStringFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String queryValue() {
        String value = "";
        Intent intent = new Intent();
        intent.setAction(StringDecoder2.decode(new byte[]{}, 110));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 182)));
        // Flag 1 is Context.BIND_AUTO_CREATE. Connection callbacks arrive on the main thread, so
        // queryValue must run on another thread, or take() below never returns.
        if (context.bindService(intent, this.serviceConnection, 1)) {
            try {
                // take() has no timeout and waits until onServiceConnected fires.
                IBinder iBinder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 247));
                    iBinder.transact(3, data, reply, 0);
                    // readException rethrows any exception the service reported; the catch absorbs
                    // it, so value stays empty.
                    reply.readException();
                    value = reply.readString();
                    context.unbindService(serviceConnection);
                } catch (Throwable th) {
                }
                // Both parcels are recycled whether or not the transaction succeeded.
                data.recycle();
                reply.recycle();
            } catch (Exception e) {
            }
        }
        return value;
    }
}
