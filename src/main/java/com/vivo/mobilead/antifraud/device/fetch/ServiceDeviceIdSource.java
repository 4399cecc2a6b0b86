/*
 * Reads a device ID from a remote bound service. getDeviceId binds an explicit component, and the
 * ServiceConnection callback hands the IBinder over through a single-slot blocking queue. The
 * calling thread takes the binder from that queue and issues a raw transact call. It then reads
 * the reply string and unbinds in both the success and failure paths. Binding failure or any
 * exception results in an empty string.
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

public final class ServiceDeviceIdSource extends BaseStringFetcher
{

    private final Context context;

    /**
     * Capacity 1: the connection callback puts the binder here and getDeviceId takes it out,
     * handing the binder between the two threads.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    private ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public final void onServiceConnected(final ComponentName name, final IBinder service)
        {
            try
            {
                // put blocks if a binder from an earlier connection is still queued and has not
                // been taken.
                binderQueue.put(service);
            }
            catch (final InterruptedException ignored)
            {
            }
        }

        @Override
        public final void onServiceDisconnected(final ComponentName name)
        {
        }
    };

    public ServiceDeviceIdSource(final Context context)
    {
        this.context = context;
    }

    @Override
    public final String getDeviceId()
    {
        // 绑定远程服务，通过原始 transact 调用读取结果
        final Intent intent = new Intent();

        String servicePackage = StringDecoder.decode(new byte[] {}, 19);
        String serviceClass = StringDecoder.decode(new byte[] {}, 32);
        intent.setClassName(servicePackage, serviceClass);

        String action = StringDecoder.decode(new byte[] {}, 59);
        intent.setAction(action);
        String extraKey = StringDecoder.decode(new byte[] {}, 0);
        // Tells the remote service which package is asking, using the caller's own package name.
        intent.putExtra(extraKey, context.getPackageName());
        // bindService returns false when the component cannot be bound, and the method then falls
        // through to an empty string without waiting.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
        {
            try
            {
                // Blocks until onServiceConnected delivers the binder; Android delivers that
                // callback on the main thread, so this method must run on another thread or it
                // never returns.
                final IBinder binder = binderQueue.take();
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String result;
                try
                {
                    String interfaceToken = StringDecoder2.decode(new byte[] {}, 240);
                    data.writeInterfaceToken(interfaceToken);
                    // Transaction code 3 with flags 0 is a synchronous call whose result is
                    // written into reply.
                    binder.transact(3, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; it is caught
                    // below and turned into an empty string.
                    reply.readException();
                    result = reply.readString();
                }
                catch (Throwable e)
                {
                    // The failure path repeats the recycle and unbind steps, so the parcels and
                    // the service binding are released on either outcome.
                    data.recycle();
                    reply.recycle();
                    context.unbindService(connection);
                    return "";
                }
                data.recycle();
                reply.recycle();
                context.unbindService(connection);
                return result;
            }
            catch (Exception e)
            {
            }
        }

        return "";
    }
}
