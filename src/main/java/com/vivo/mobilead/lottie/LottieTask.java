/*
 * Runs the callable on a shared cached thread pool as soon as the task is constructed, then posts
 * the value, or the thrown error, to the main thread. Listeners added before the post are called
 * when it arrives. One added after a success is called at once with the stored result, and
 * likewise for failures. Listener lists are copied before notifying, so a listener may register
 * another one without a ConcurrentModificationException.
 */
package com.vivo.mobilead.lottie;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads a value off the main thread and hands it (or the failure) to its listeners on the main thread. */
public class LottieTask<T> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LottieListener<T>> successListeners = new ArrayList<>();
    private final List<LottieListener<Throwable>> failureListeners = new ArrayList<>();
    private T result;
    private Throwable failure;

    public LottieTask(final Callable<T> callable) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    T value = callable.call();
                    // Posting keeps setResult and every listener call on the main looper's thread.
                    handler.post(() -> setResult(value, null));
                } catch (Throwable e) {
                    handler.post(() -> setResult(null, e));
                }
            }
        });
    }

    private synchronized void setResult(T value, Throwable error) {
        result = value;
        failure = error;
        if (error == null) {
            for (LottieListener<T> listener : new ArrayList<>(successListeners)) {
                listener.onResult(value);
            }
        } else {
            for (LottieListener<Throwable> listener : new ArrayList<>(failureListeners)) {
                listener.onResult(error);
            }
        }
    }

    public synchronized LottieTask<T> addListener(LottieListener<T> listener) {
        // A late listener is called immediately and is also kept in the list. A null success value
        // counts as no result, so late listeners are not called for it.
        if (result != null) {
            listener.onResult(result);
        }
        successListeners.add(listener);
        return this;
    }

    public synchronized LottieTask<T> addFailureListener(LottieListener<Throwable> listener) {
        if (failure != null) {
            listener.onResult(failure);
        }
        failureListeners.add(listener);
        return this;
    }
}
