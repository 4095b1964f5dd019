// Part of the RongCloud IMLib stand-in (io.rong.*, not served by any registry): the in-process
// message store behind RongIMClient and RongCoreClient. It holds the connection, the registered
// message types, conversations and their messages. Besides what RongIMClient calls, it has the
// hooks the backend stand-in, the launcher and tests use: registerToken (tokens the backend
// issues), receive (an incoming message, delivered through the app's receive listener), receiveFor
// (one for a given user), receiveInRoom (one published to a chat room), kickOffline, sentMessages
// and reset.
//
// For now connect accepts any non-empty token; a token registered through registerToken connects
// as its user, any other connects as a user whose id is the token itself.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import io.rong.imlib.IRongCoreListener.ConnectionStatusListener;
import io.rong.imlib.IRongCoreListener.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InProcessImStore {
    private static final InProcessImStore INSTANCE = new InProcessImStore();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Entry> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> rooms = new HashMap<>();
    private final Set<String> joinedRooms = new HashSet<>();
    private final List<Message> sent = new ArrayList<>();
    private final List<ConnectionStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private RongIMClient.OnReceiveMessageWrapperListener receiveListener;
    private String appKey;
    private String userId;
    private boolean connected;
    private int nextMessageId = 1;

    private static final class Entry {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        int unread;
        boolean top;

        Entry(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    private InProcessImStore() {
        registerType(TextMessage.class);
        registerType(RecallNotificationMessage.class);
    }

    public static InProcessImStore get() {
        return INSTANCE;
    }

    // ---- hooks for the backend stand-in, the launcher and tests ----

    /** Lets connect(token) sign in as userId. */
    public synchronized void registerToken(String token, String userId) {
        tokens.put(token, userId);
    }

    /**
     * An incoming message from senderUserId. The content travels as its encoded bytes and is
     * decoded by the type registered under its object name; an unregistered type is dropped and
     * null is returned. The message is stored (a private or system one counts as unread) and then
     * handed to the receive listener on the main looper.
     */
    public Message receive(Conversation.ConversationType type, String targetId, String senderUserId,
                           MessageContent content, long sentTime) {
        return receive(type, targetId, senderUserId, content, sentTime, null);
    }

    /** As above, for a message its sender sent with an expansion (a gift's status, for one). */
    public Message receive(Conversation.ConversationType type, String targetId, String senderUserId,
                           MessageContent content, long sentTime, Map<String, String> expansion) {
        String objectName = Message.objectNameOf(content.getClass());
        final Message message;
        final RongIMClient.OnReceiveMessageWrapperListener listener;
        synchronized (this) {
            Class<? extends MessageContent> cls = objectName == null ? null : types.get(objectName);
            if (cls == null) return null;
            MessageContent decoded = decode(cls, content.encode());
            decoded.setJsonUserInfo(content.getJsonUserInfo());
            message = Message.obtain(targetId, type, decoded);
            message.setSenderUserId(senderUserId);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentTime(sentTime);
            message.setReceivedTime(System.currentTimeMillis());
            message.setUId(UUID.randomUUID().toString());
            if (expansion != null) {
                message.setCanIncludeExpansion(true);
                message.setExpansion(new HashMap<>(expansion));
            }
            store(message);
            if (type != Conversation.ConversationType.CHATROOM) {
                entry(type, targetId).unread++;
            }
            listener = receiveListener;
        }
        if (listener != null) {
            main.post(() -> listener.onReceived(message, 0, false, false));
        }
        return message;
    }

    /**
     * An incoming message for recipientUserId, as {@link #receive} delivers it when that user is the
     * one signed in here; another user's message goes to that user's own phone, not to this
     * process, and null is returned.
     */
    public Message receiveFor(String recipientUserId, Conversation.ConversationType type, String targetId,
                              String senderUserId, MessageContent content, long sentTime) {
        synchronized (this) {
            if (!connected || !recipientUserId.equals(userId)) return null;
        }
        return receive(type, targetId, senderUserId, content, sentTime);
    }

    /**
     * A message the server published to the chat room roomId, as {@link #receive} delivers it when
     * the signed-in user has joined that room (the sender's own copy too); otherwise it is not for
     * this process and null is returned.
     */
    public Message receiveInRoom(String roomId, String senderUserId, MessageContent content, long sentTime) {
        synchronized (this) {
            if (!connected || !joinedRooms.contains(roomId)) return null;
        }
        return receive(Conversation.ConversationType.CHATROOM, roomId, senderUserId, content, sentTime);
    }

    /**
     * A message the server sent on the signed-in user's behalf (its send API): stored in the
     * conversation with targetId as sent by this user, and handed to the receive listener on the
     * main looper as the server's copy for the sender's client.
     */
    public Message deliverSent(Conversation.ConversationType type, String targetId, String senderUserId,
                               MessageContent content, long sentTime) {
        final Message message;
        final RongIMClient.OnReceiveMessageWrapperListener listener;
        synchronized (this) {
            message = Message.obtain(targetId, type, content);
            message.setSenderUserId(senderUserId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentTime(sentTime);
            message.setUId(UUID.randomUUID().toString());
            store(message);
            listener = receiveListener;
        }
        if (listener != null) {
            main.post(() -> listener.onReceived(message, 0, false, false));
        }
        return message;
    }

    /**
     * A message the server sent on senderUserId's behalf, as {@link #deliverSent} stores it (and the
     * sender's client gets it now) when that user is the one signed in here; another user's copy
     * goes to that user's phone, and null is returned.
     */
    public Message deliverSentFor(String senderUserId, Conversation.ConversationType type, String targetId,
                                  MessageContent content, long sentTime) {
        synchronized (this) {
            if (!connected || !senderUserId.equals(userId)) return null;
        }
        Message message = deliverSent(type, targetId, senderUserId, content, sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        return message;
    }

    /** Another client signed in with this account: the connection drops with that status. */
    public void kickOffline() {
        synchronized (this) {
            connected = false;
        }
        notifyStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
    }

    /** Every message sent while connected, oldest first. */
    public synchronized List<Message> sentMessages() {
        return new ArrayList<>(sent);
    }

    /** Drops connection, listeners, types added by the app, tokens and all messages. */
    public synchronized void reset() {
        types.keySet().retainAll(Arrays.asList("RC:TxtMsg", "RC:RcNtf"));
        tokens.clear();
        conversations.clear();
        rooms.clear();
        joinedRooms.clear();
        sent.clear();
        statusListeners.clear();
        receiveListener = null;
        appKey = null;
        userId = null;
        connected = false;
        nextMessageId = 1;
    }

    // ---- used by RongIMClient and RongCoreClient ----

    synchronized void init(String appKey) {
        this.appKey = appKey;
    }

    synchronized void registerType(Class<? extends MessageContent> type) {
        String objectName = Message.objectNameOf(type);
        if (objectName == null) {
            throw new IllegalArgumentException(type.getName() + " has no MessageTag");
        }
        types.put(objectName, type);
    }

    synchronized void setReceiveListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        receiveListener = listener;
    }

    void addConnectionStatusListener(ConnectionStatusListener listener) {
        statusListeners.add(listener);
    }

    void removeConnectionStatusListener(ConnectionStatusListener listener) {
        statusListeners.remove(listener);
    }

    void connect(String token, RongIMClient.ConnectCallback callback) {
        final RongIMClient.ConnectionErrorCode error;
        final String user;
        synchronized (this) {
            if (appKey == null) {
                error = RongIMClient.ConnectionErrorCode.RC_NOT_INIT;
            } else if (token == null || token.isEmpty()) {
                error = RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT;
            } else if (connected) {
                error = RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST;
            } else {
                error = null;
                String registered = tokens.get(token);
                userId = registered != null ? registered : token;
                connected = true;
            }
            user = userId;
        }
        if (error != null) {
            main.post(() -> callback.onError(error));
            return;
        }
        notifyStatus(ConnectionStatus.CONNECTING);
        main.post(() -> {
            callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(user);
        });
        notifyStatus(ConnectionStatus.CONNECTED);
    }

    void disconnect(boolean signOut) {
        synchronized (this) {
            if (!connected) return;
            connected = false;
            if (signOut) userId = null;
        }
        notifyStatus(signOut ? ConnectionStatus.SIGNED_OUT : ConnectionStatus.UNCONNECTED);
    }

    /** Another app key is another tenant: the connection and every stored message go. */
    void switchAppKey(String newKey) {
        disconnect(true);
        synchronized (this) {
            appKey = newKey;
            conversations.clear();
            rooms.clear();
            joinedRooms.clear();
        }
    }

    void send(Message message, IRongCallback.ISendMessageCallback callback) {
        final boolean ok;
        synchronized (this) {
            message.setMessageDirection(Message.MessageDirection.SEND);
            if (message.getSenderUserId() == null) message.setSenderUserId(userId);
            if (message.getSentTime() == 0) message.setSentTime(System.currentTimeMillis());
            store(message);
            ok = connected;
            if (ok) {
                message.setUId(UUID.randomUUID().toString());
                sent.add(message);
            }
        }
        if (callback == null) return;
        main.post(() -> {
            callback.onAttached(message);
            if (ok) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
            }
        });
    }

    void sendReadReceipt(Conversation.ConversationType type, String targetId, long timestamp,
                         IRongCallback.ISendMessageCallback callback) {
        boolean ok;
        synchronized (this) {
            ok = connected;
        }
        if (ok) {
            main.post(() -> callback.onSuccess(null));
        } else {
            main.post(() -> callback.onError(null, RongIMClient.ErrorCode.RC_NET_UNAVAILABLE));
        }
    }

    void syncReadStatus(Conversation.ConversationType type, String targetId, long timestamp,
                        RongIMClient.OperationCallback callback) {
        synchronized (this) {
            Entry e = conversations.get(key(type, targetId));
            if (e != null) {
                int unread = 0;
                for (Message m : e.messages) {
                    if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && m.getSentTime() > timestamp) {
                        unread++;
                    }
                }
                e.unread = unread;
            }
        }
        main.post(callback::onSuccess);
    }

    void recall(Message message, RongIMClient.ResultCallback<RecallNotificationMessage> callback) {
        RecallNotificationMessage notice = null;
        synchronized (this) {
            Message stored = find(message);
            if (stored != null) {
                notice = new RecallNotificationMessage(userId, stored.getObjectName());
                stored.setContent(notice);
            }
        }
        final RecallNotificationMessage result = notice;
        if (result == null) {
            main.post(() -> callback.onError(RongIMClient.ErrorCode.RC_MSG_NOT_FOUND));
        } else {
            main.post(() -> callback.onSuccess(result));
        }
    }

    /**
     * Sets the keys of a message's expansion (a gift's status once taken): the stored message with
     * that UId takes them, the copy both sides read, so the other side sees them from its history.
     * A message that carries no expansion, or none with that UId, is refused.
     */
    void updateExpansion(Map<String, String> expansion, String uid, RongIMClient.OperationCallback callback) {
        RongIMClient.ErrorCode error = RongIMClient.ErrorCode.RC_MSG_NOT_FOUND;
        synchronized (this) {
            if (!connected) error = RongIMClient.ErrorCode.RC_NET_UNAVAILABLE;
            else for (Entry e : conversations.values()) {
                for (Message m : e.messages) {
                    if (!m.isCanIncludeExpansion() || m.getUId() == null || !m.getUId().equals(uid)) continue;
                    HashMap<String, String> kept = m.getExpansion() == null ? new HashMap<>() : new HashMap<>(m.getExpansion());
                    kept.putAll(expansion);
                    m.setExpansion(kept);
                    error = null;
                }
            }
        }
        final RongIMClient.ErrorCode result = error;
        if (callback == null) return;
        main.post(() -> {
            if (result == null) callback.onSuccess();
            else callback.onError(result);
        });
    }

    /** Newest first; oldestMessageId -1 starts at the newest message, otherwise just before it. */
    void history(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                 RongIMClient.ResultCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<>();
        synchronized (this) {
            List<Message> all = type == Conversation.ConversationType.CHATROOM
                    ? rooms.getOrDefault(targetId, new ArrayList<>())
                    : entryMessages(type, targetId);
            for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
                Message m = all.get(i);
                if (oldestMessageId < 0 || m.getMessageId() < oldestMessageId) page.add(m);
            }
        }
        main.post(() -> callback.onSuccess(page));
    }

    void chatRoomHistory(String targetId, long recordTime, int count, RongIMClient.TimestampOrder order,
                         IRongCallback.IChatRoomHistoryMessageCallback callback) {
        List<Message> page = new ArrayList<>();
        long syncTime = 0;
        synchronized (this) {
            List<Message> all = new ArrayList<>(rooms.getOrDefault(targetId, new ArrayList<>()));
            all.sort(Comparator.comparingLong(Message::getSentTime));
            if (order == RongIMClient.TimestampOrder.RC_TIMESTAMP_DESC) {
                for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
                    Message m = all.get(i);
                    if (recordTime <= 0 || m.getSentTime() < recordTime) page.add(m);
                }
            } else {
                for (Message m : all) {
                    if (page.size() >= count) break;
                    if (m.getSentTime() > recordTime) page.add(m);
                }
            }
            for (Message m : page) syncTime = Math.max(syncTime, m.getSentTime());
        }
        final long time = syncTime;
        main.post(() -> callback.onSuccess(page, time));
    }

    void conversation(Conversation.ConversationType type, String targetId,
                      RongIMClient.ResultCallback<Conversation> callback) {
        Conversation c;
        synchronized (this) {
            Entry e = conversations.get(key(type, targetId));
            c = e == null ? null : toConversation(e);
        }
        main.post(() -> callback.onSuccess(c));
    }

    /** Pinned first, then newest first; timestamp > 0 keeps those whose latest message is older. */
    void conversations(long timestamp, int count, boolean topOnly,
                       RongIMClient.ResultCallback<List<Conversation>> callback,
                       Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            List<Conversation.ConversationType> wanted = Arrays.asList(types);
            for (Entry e : conversations.values()) {
                if (!wanted.isEmpty() && !wanted.contains(e.type)) continue;
                if (topOnly && !e.top) continue;
                Conversation c = toConversation(e);
                if (timestamp > 0 && c.getSentTime() >= timestamp) continue;
                list.add(c);
            }
        }
        list.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        List<Conversation> page = new ArrayList<>(list.subList(0, Math.min(count, list.size())));
        main.post(() -> callback.onSuccess(page));
    }

    void totalUnread(RongIMClient.ResultCallback<Integer> callback) {
        int total = 0;
        synchronized (this) {
            for (Entry e : conversations.values()) total += e.unread;
        }
        final int result = total;
        main.post(() -> callback.onSuccess(result));
    }

    void clearUnread(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            Entry e = conversations.get(key(type, targetId));
            if (e != null) e.unread = 0;
        }
        main.post(() -> callback.onSuccess(true));
    }

    void setTop(Conversation.ConversationType type, String targetId, boolean top,
                RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            entry(type, targetId).top = top;
        }
        main.post(() -> callback.onSuccess(true));
    }

    void removeConversation(Conversation.ConversationType type, String targetId,
                            RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations.remove(key(type, targetId)) != null;
        }
        main.post(() -> callback.onSuccess(removed));
    }

    /** Deletes the messages sent at or before recordTime; 0 deletes them all. */
    void deleteMessages(Conversation.ConversationType type, String targetId, long recordTime,
                        RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            Entry e = conversations.get(key(type, targetId));
            if (e != null) {
                e.messages.removeIf(m -> recordTime <= 0 || m.getSentTime() <= recordTime);
                e.unread = 0;
            }
        }
        if (callback != null) main.post(() -> callback.onSuccess(true));
    }

    void cleanHistory(Conversation.ConversationType type, String targetId, long recordTime,
                      RongIMClient.OperationCallback callback) {
        deleteMessages(type, targetId, recordTime, null);
        main.post(callback::onSuccess);
    }

    void joinRoom(String roomId, RongIMClient.OperationCallback callback) {
        boolean ok;
        synchronized (this) {
            ok = connected;
            if (ok) {
                joinedRooms.add(roomId);
                rooms.computeIfAbsent(roomId, k -> new ArrayList<>());
            }
        }
        if (ok) {
            main.post(callback::onSuccess);
        } else {
            main.post(() -> callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE));
        }
    }

    void quitRoom(String roomId, RongIMClient.OperationCallback callback) {
        synchronized (this) {
            joinedRooms.remove(roomId);
        }
        main.post(callback::onSuccess);
    }

    // ---- internals ----

    private void notifyStatus(ConnectionStatus status) {
        for (ConnectionStatusListener l : statusListeners) {
            main.post(() -> l.onChanged(status));
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private Entry entry(Conversation.ConversationType type, String targetId) {
        return conversations.computeIfAbsent(key(type, targetId), k -> new Entry(type, targetId));
    }

    private List<Message> entryMessages(Conversation.ConversationType type, String targetId) {
        Entry e = conversations.get(key(type, targetId));
        return e == null ? new ArrayList<>() : e.messages;
    }

    private void store(Message message) {
        message.setMessageId(nextMessageId++);
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
            rooms.computeIfAbsent(message.getTargetId(), k -> new ArrayList<>()).add(message);
        } else {
            entry(message.getConversationType(), message.getTargetId()).messages.add(message);
        }
    }

    private Message find(Message message) {
        List<Message> all = message.getConversationType() == Conversation.ConversationType.CHATROOM
                ? rooms.getOrDefault(message.getTargetId(), new ArrayList<>())
                : entryMessages(message.getConversationType(), message.getTargetId());
        for (Message m : all) {
            if (m.getMessageId() == message.getMessageId()) return m;
        }
        return null;
    }

    private static Conversation toConversation(Entry e) {
        Conversation c = new Conversation();
        c.setConversationType(e.type);
        c.setTargetId(e.targetId);
        c.setUnreadMessageCount(e.unread);
        c.setTop(e.top);
        if (!e.messages.isEmpty()) {
            Message last = e.messages.get(e.messages.size() - 1);
            c.setLatestMessage(last.getContent());
            c.setLatestMessageId(last.getMessageId());
            c.setObjectName(last.getObjectName());
            c.setSenderUserId(last.getSenderUserId());
            c.setSentTime(last.getSentTime());
            c.setReceivedTime(last.getReceivedTime());
        }
        return c;
    }

    private static MessageContent decode(Class<? extends MessageContent> cls, byte[] data) {
        try {
            Constructor<? extends MessageContent> ctor = cls.getDeclaredConstructor(byte[].class);
            ctor.setAccessible(true);
            return ctor.newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls.getName() + " cannot be decoded from bytes", e);
        }
    }
}
