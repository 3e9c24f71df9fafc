// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.MessageBuilder), not served by Maven Central.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    /** A message from the account logged in now to account. */
    public static IMMessage createTextMessage(String account, SessionTypeEnum type, String text) {
        return new MessageStore.Message(account, type, NIMClient.getAccount(), text, System.currentTimeMillis());
    }

    /** A content-less message, used as a time anchor for queries. */
    public static IMMessage createEmptyMessage(String account, SessionTypeEnum type, long time) {
        return new MessageStore.Message(account, type, NIMClient.getAccount(), null, time);
    }
}
