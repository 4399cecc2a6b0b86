/*
 * A Handler tied to the main looper that passes each message it handles on to every registered
 * listener, with one shared instance created lazily through a nested holder class. Messages reach
 * handleMessage on the main thread, which either broadcasts them or logs an error when no listener
 * is registered. Listeners sit in a public Vector that callers add to and remove from directly.
 */
package ad.splash.vivo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import codec.text.bytes.util.support.StringDecoder;

public class MessageDispatcher extends Handler {
    public static final String TAG = MessageDispatcher.class.getSimpleName();

    public interface MessageListener {
        void onMessage(Message msg);
    }

    public Vector<MessageListener> listeners = new Vector<>();

    public MessageDispatcher() {
        // Because of the main looper, handleMessage and every listener callback run on the UI
        // thread, whichever thread sent the message.
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoder.decode(new byte[]{},29));
    }

    // 内部类：利用 JVM 机制实现线程安全和懒加载
    public static class InstanceHolder {
        // 外部类的 static final 成员只有在 InstanceHolder 被初始化时才会创建
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 对外提供的静态获取入口
     */
    public static MessageDispatcher getInstance() {
        return InstanceHolder.getInstance();

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (getListenerCount() > 0) {
            broadcastMessage(msg);
        }else{
            Log.e(TAG, StringDecoder.decode(new byte[]{},5));
        }
    }

    /**
     * Get the counting of listeners currently registered
     *
     * @return int
     */
    public synchronized int getListenerCount() {
        return listeners.size();
    }

    public final void broadcastMessage(Message message) {
        // Copying into an array first lets a listener add or remove listeners during dispatch
        // without disturbing this loop.
        Object[] result = listeners.toArray();

        // Walks from the newest listener to the oldest, so with listeners [A, B] registered in
        // that order, B is called before A.
        for (int i = result.length - 1; i >= 0; i--) {
            MessageListener l = (MessageListener) result[i];
            l.onMessage(message);
        }
    }

}
