/*
 * Buffers reflected SDK calls in a bounded queue until a client is set, then runs them one by one
 * on the UI thread against that client. initSdk stores the client, posts the client's own init to
 * the UI thread, and starts the drain. Each drain step polls one task, invokes it, and then calls
 * dispatchTasks again, until the queue is empty.
 */
package com.vivo.unionsdk.sdk.init;

import android.content.Context;

import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SdkInitQueue {
    /**
     * With a capacity of 100, offer returns false when the queue is full, and enqueue drops that
     * task without notice.
     */
    private ArrayBlockingQueue<MethodCallTask> taskQueue = new ArrayBlockingQueue<>(100);
    private ISdkClient sdkClient;

    public void initSdk(ISdkClient sdkClient, Context context, String appId, Map<String, String> ext,
                         SdkInitCallback callback, InitCallback initCallback) {
        this.sdkClient = sdkClient;
        postInit(context, appId, ext, callback, initCallback);
        // The init task is handed to the UI thread before the first dispatch, so queued calls are
        // posted after initSdk.
        dispatchTasks();
    }

    private void postInit(Context context, String appId, Map<String, String> ext,
                         SdkInitCallback callback, InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 26));
                    sdkClient.initSdk(context, appId, ext, callback, initCallback);
                }catch (Throwable e){
                    LOG.e(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 15));
                    SdkClientManager.getInstance().getProxyClient().onCrash(e);
                }
            }
        });
    }


    public ISdkClient getClient() {
        return sdkClient;
    }

    public void enqueue(MethodCallTask task) {
            taskQueue.offer(task);
            // Tasks enqueued before initSdk wait here, because dispatchTasks returns while
            // sdkClient is null.
            dispatchTasks();
    }

    private void dispatchTasks() {
        LOG.d(StringDecoder.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 1));
        if (taskQueue.isEmpty() || sdkClient == null) {
            return;
        }
        LOG.d(StringDecoder2.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 37));
        // 将某一个任务 派发执行
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Several dispatch chains can be posted by repeated enqueue calls. This re-check
                // stops a chain from polling an already drained queue.
                if (!taskQueue.isEmpty()) {
                    MethodCallTask task = taskQueue.poll();
                    task.invoke(sdkClient);
                }
                // Each task runs in its own UI-thread post instead of one loop, and the chain ends
                // when dispatchTasks finds the queue empty.
                dispatchTasks();
            }
        });
    }
}
