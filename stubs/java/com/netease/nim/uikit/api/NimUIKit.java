// Stand-in for the NetEase NIM UIKit facade (com.netease.nim.uikit.api.NimUIKit), not served by Maven Central.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nim.uikit.business.session.SessionActivity;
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

    /** Succeeds when account and token are non-empty: status becomes LOGINED for that account, then the callback runs on the main thread. */
    public static AbortableFuture<LoginInfo> login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        LocalFuture<LoginInfo> future = new LocalFuture<>();
        future.setCallback(callback);
        // This stub only rejects an empty account or token (code 400); the real SDK verifies both
        // with its server.
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) future.fail(CODE_BAD_CREDENTIALS);
        else future.succeed(info, () -> {
            NIMClient.setAccount(info.getAccount());
            NIMClient.setStatus(StatusCode.LOGINED);
        });
        return future;
    }

    public static void logout() {
        NIMClient.setStatus(StatusCode.UNLOGIN);
        NIMClient.setAccount(null);
    }

    /** Opens the stand-in's session screen with account. */
    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, SessionActivity.class).putExtra(SessionActivity.EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
