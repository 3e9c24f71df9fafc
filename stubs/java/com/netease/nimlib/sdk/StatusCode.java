// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.StatusCode), not served by Maven Central.
package com.netease.nimlib.sdk;

/**
 * Three states only; the SDK enum has more.
 */
public enum StatusCode { UNLOGIN, NET_BROKEN, LOGINED }
