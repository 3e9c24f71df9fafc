// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.AbortableFuture), not served by Maven Central.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
