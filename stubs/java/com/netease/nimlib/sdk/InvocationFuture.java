// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.InvocationFuture), not served by Maven Central.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
