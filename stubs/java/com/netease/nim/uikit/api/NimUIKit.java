// Stand-in for the NetEase NIM UIKit facade (com.netease.nim.uikit.api.NimUIKit), not served by Maven Central.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NimUIKit {
    /** Failure code for a login without account or token. */
    private static final int CODE_BAD_CREDENTIALS = 400;

    private NimUIKit() {
    }

    /** Succeeds when account and token are non-empty: status becomes LOGINED, then the callback runs on the main thread. */
    public static AbortableFuture<LoginInfo> login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        LocalFuture<LoginInfo> future = new LocalFuture<>();
        future.setCallback(callback);
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) future.fail(CODE_BAD_CREDENTIALS);
        else future.succeed(info, () -> NIMClient.setStatus(StatusCode.LOGINED));
        return future;
    }

    public static void logout() {
        NIMClient.setStatus(StatusCode.UNLOGIN);
    }

    /** The stand-in has no chat UI, so there is no session screen to open. */
    public static void startP2PSession(Context context, String account) {
    }
}
