// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.constant.SessionTypeEnum), not served by Maven Central.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum { P2P }
