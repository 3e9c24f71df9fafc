// Stand-in for the NetEase NIM SDK entry point (com.netease.nimlib.sdk.NIMClient), not served by Maven Central.
// Login state and the logged-in account live here; the only service is the in-memory MsgService.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.MsgService;

public final class NIMClient {
    private static volatile StatusCode status = StatusCode.UNLOGIN;
    private static volatile String account;
    private static volatile MessageStore store = new MessageStore();

    private NIMClient() {
    }

    /** Called once from the Application: starts logged out with an empty message store. */
    public static void init(Context context) {
        status = StatusCode.UNLOGIN;
        account = null;
        store = new MessageStore();
    }

    public static StatusCode getStatus() {
        return status;
    }

    /** Stand-in hook for NimUIKit login/logout. */
    public static void setStatus(StatusCode code) {
        status = code;
    }

    /** Stand-in hook: the account that NimUIKit.login logged in last, null after logout. */
    public static String getAccount() {
        return account;
    }

    public static void setAccount(String loggedIn) {
        account = loggedIn;
    }

    public static <T> T getService(Class<T> clazz) {
        // Only MsgService here; any other service class throws, unlike the real SDK.
        if (clazz == MsgService.class) return clazz.cast(store);
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }
}
