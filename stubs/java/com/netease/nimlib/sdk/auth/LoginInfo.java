// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.auth.LoginInfo), not served by Maven Central.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    /** No custom client type is ever set through the (account, token) constructor. */
    public int getCustomClientType() {
        return 0;
    }
}
