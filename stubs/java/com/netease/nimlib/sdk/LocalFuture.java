// Part of the NetEase NIM stand-in (no counterpart in the real SDK): a finished or pending result
// that is handed to its callback on the main thread once both the result and the callback are there.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public final class LocalFuture<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean done, ok, aborted, posted, ran;
    private T result;
    private int code;
    private Runnable onSuccessEffect;

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        deliver();
    }

    @Override
    public synchronized boolean abort() {
        if (ran || aborted) return false;
        aborted = true;
        return true;
    }

    /** Succeeds with result; effect (may be null) runs on the main thread just before onSuccess, unless aborted. */
    public synchronized void succeed(T result, Runnable effect) {
        this.result = result;
        this.onSuccessEffect = effect;
        ok = done = true;
        deliver();
    }

    public synchronized void fail(int code) {
        this.code = code;
        done = true;
        deliver();
    }

    private void deliver() {
        if (!done || callback == null || posted || aborted) return;
        posted = true;
        final RequestCallback<T> cb = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (aborted) return;
                ran = true;
            }
            if (!ok) {
                cb.onFailed(code);
                return;
            }
            if (onSuccessEffect != null) onSuccessEffect.run();
            cb.onSuccess(result);
        });
    }
}
