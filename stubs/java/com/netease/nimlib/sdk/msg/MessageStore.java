// Part of the NetEase NIM stand-in (no counterpart in the real SDK): MsgService as an in-memory message store.
// Each message keeps who sent it (the account logged in at the time) and to whom; the queries speak for
// the account logged in now.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageStore implements MsgService {
    public static final class Message implements IMMessage {
        /** The account the message is addressed to. */
        public final String sessionId;
        public final SessionTypeEnum sessionType;
        public final String fromAccount;
        public final String content;
        public final long time;
        /** Until the addressed account opens the session. */
        boolean unread = true;

        Message(String sessionId, SessionTypeEnum sessionType, String fromAccount, String content, long time) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.fromAccount = fromAccount;
            this.content = content;
            this.time = time;
        }

        /** The other account of this message's session, seen from me; null when me neither sent nor got it. */
        String other(String me) {
            if (me == null) return null;
            if (me.equals(fromAccount)) return sessionId;
            return me.equals(sessionId) ? fromAccount : null;
        }
    }

    private final List<Message> messages = new ArrayList<>();

    /** Messages sent to the logged-in account that it has not yet opened. */
    @Override
    public synchronized int getTotalUnreadCount() {
        String me = NIMClient.getAccount();
        int n = 0;
        for (Message m : messages) if (m.unread && me != null && me.equals(m.sessionId)) n++;
        return n;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        synchronized (this) {
            // In this stub a send never fails and is stored at once; the SDK sends to its server.
            // resend only skips a message already stored.
            if (!(resend && messages.contains(message))) messages.add((Message) message);
        }
        LocalFuture<Void> future = new LocalFuture<>();
        future.succeed(null, null);
        return future;
    }

    /** The logged-in account's messages with the anchor's account between toTime and the anchor's time, oldest first; QUERY_NEW keeps the newest limit. */
    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime,
                                                                  QueryDirectionEnum direction, int limit) {
        Message a = (Message) anchor;
        long from = Math.min(a.time, toTime), to = Math.max(a.time, toTime);
        List<IMMessage> found = new ArrayList<>();
        for (Message m : session(a.sessionId))
            if (m.sessionType == a.sessionType && m.time >= from && m.time <= to) found.add(m);
        LocalFuture<List<IMMessage>> future = new LocalFuture<>();
        // direction is ignored here and the newest limit matches are always kept, unlike the SDK,
        // where direction picks the side of the anchor.
        future.succeed(new ArrayList<>(found.subList(Math.max(0, found.size() - limit), found.size())), null);
        return future;
    }

    /** The logged-in account's sessions: the other account and its latest message, newest first. */
    public synchronized Map<String, Message> recentContacts() {
        String me = NIMClient.getAccount();
        Map<String, Message> last = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            String other = messages.get(i).other(me);
            if (other != null && !last.containsKey(other)) last.put(other, messages.get(i));
        }
        return last;
    }

    /** The messages between the logged-in account and account, oldest first. */
    public synchronized List<Message> session(String account) {
        String me = NIMClient.getAccount();
        List<Message> found = new ArrayList<>();
        for (Message m : messages) if (account.equals(m.other(me))) found.add(m);
        return found;
    }

    /** The logged-in account has opened its session with account. */
    public synchronized void markRead(String account) {
        for (Message m : session(account)) if (account.equals(m.fromAccount)) m.unread = false;
    }
}
