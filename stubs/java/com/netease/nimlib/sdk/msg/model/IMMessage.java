// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.model.IMMessage), not served by Maven Central.
// The app only passes messages around; MessageStore.Message is the implementation.
package com.netease.nimlib.sdk.msg.model;

public interface IMMessage {
}
