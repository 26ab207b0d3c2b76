package com.valsafen.android.internal.cast.chromecast.bridge.session;

import com.valsafen.android.api.player.DoneCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs listeners that finish later, and calls done once all of them have finished.
 */
public class AsyncListenerExecutor {

    /**
     * A listener that calls done when it has handled the value.
     */
    public interface AsyncListener<T> {
        void execute(T value, DoneCallback done);
    }

    private AsyncListenerExecutor() {
    }

    /**
     * Hands the value to every listener; done runs when the last one has finished, at once when
     * there is none.
     */
    public static <T> void executeAll(List<AsyncListener<T>> listeners, T value, final DoneCallback done) {
        if (listeners.isEmpty()) {
            done.handleResult();
            return;
        }
        final AtomicInteger remaining = new AtomicInteger(listeners.size());
        for (AsyncListener<T> listener : listeners) {
            listener.execute(value, new DoneCallback() {
                @Override
                public void handleResult() {
                    if (remaining.decrementAndGet() == 0) {
                        done.handleResult();
                    }
                }
            });
        }
    }
}
