// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.MsgService), not served by Maven Central.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public interface MsgService {
    int getTotalUnreadCount();

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime,
                                                           QueryDirectionEnum direction, int limit);
}
