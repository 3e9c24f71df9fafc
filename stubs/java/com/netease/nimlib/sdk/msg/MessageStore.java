// Part of the NetEase NIM stand-in (no counterpart in the real SDK): MsgService as an in-memory message store.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageStore implements MsgService {
    public static final class Message implements IMMessage {
        public final String sessionId;
        public final SessionTypeEnum sessionType;
        public final String content;
        public final long time;
        public final boolean unread;

        Message(String sessionId, SessionTypeEnum sessionType, String content, long time, boolean unread) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.content = content;
            this.time = time;
            this.unread = unread;
        }
    }

    private final List<Message> messages = new ArrayList<>();

    @Override
    public synchronized int getTotalUnreadCount() {
        int n = 0;
        for (Message m : messages) if (m.unread) n++;
        return n;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        synchronized (this) {
            if (!(resend && messages.contains(message))) messages.add((Message) message);
        }
        LocalFuture<Void> future = new LocalFuture<>();
        future.succeed(null, null);
        return future;
    }

    /** Messages of the anchor's session between toTime and the anchor's time, oldest first; QUERY_NEW keeps the newest limit. */
    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime,
                                                                  QueryDirectionEnum direction, int limit) {
        Message a = (Message) anchor;
        long from = Math.min(a.time, toTime), to = Math.max(a.time, toTime);
        List<IMMessage> found = new ArrayList<>();
        for (Message m : sorted())
            if (m.sessionId.equals(a.sessionId) && m.sessionType == a.sessionType && m.time >= from && m.time <= to)
                found.add(m);
        LocalFuture<List<IMMessage>> future = new LocalFuture<>();
        future.succeed(new ArrayList<>(found.subList(Math.max(0, found.size() - limit), found.size())), null);
        return future;
    }

    /** The latest message of each session, newest first. */
    public List<Message> recentContacts() {
        Map<String, Message> last = new LinkedHashMap<>();
        for (Message m : sorted()) last.put(m.sessionType + "/" + m.sessionId, m);
        List<Message> recent = new ArrayList<>(last.values());
        recent.sort(Comparator.comparingLong((Message m) -> m.time).reversed());
        return recent;
    }

    private synchronized List<Message> sorted() {
        List<Message> copy = new ArrayList<>(messages);
        copy.sort(Comparator.comparingLong(m -> m.time));
        return copy;
    }
}
