// Part of the server stand-in (stubs/standin/server): the single chat's HTTP paths.
package standin.server.endpoints;

import java.util.List;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Friends;
import standin.server.store.Messages;
import standin.server.store.Rooms;

/**
 * The paths of the single chat beside the IM relay (standin.server.im.ChatPackets): a friend's
 * conversation muted (new API, TServiceIMUrl "friend/ifMessagePush"); a message or several deleted
 * from the caller's history (several also of a room's), a message taken back by its sender (old API).
 */
public class ChatEndpoints {

    static final int NO_MESSAGE = 1010104;

    private final Site site;

    public ChatEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.service("im/friend/ifMessagePush", this::mute);
        routes.old("delete/singel/chat/message", this::delete);
        routes.old("user/del/multi/chatmessage", this::deleteSeveral);
        routes.old("user/del/multi/muc/chatmessage", this::deleteSeveralInRoom);
        routes.old("user/del/chatmessage", this::recall);
    }

    /** A message of the caller's history by its id, or null. */
    private Messages.Message mine(Account me, String messageId) {
        Messages.Message m = site.store.messages.byId(messageId);
        return m != null && (m.from.equals(me.userId) || m.to.equals(me.userId)) ? m : null;
    }

    /** The caller deletes a message (messageId) from their history; the other side keeps it. */
    private Answer delete(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        Messages.Message m = mine(me, call.param("messageId"));
        if (m == null) {
            return Answer.old(NO_MESSAGE, "No such message", null);
        }
        m.deletedBy.add(me.userId);
        return Answer.ok(null);
    }

    /**
     * The caller deletes several messages (messageIds, a JSON array of ids) from their history, as
     * delete/singel/chat/message does one; the other sides keep them. Refused when none is theirs.
     */
    private Answer deleteSeveral(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        int deleted = 0;
        for (String id : call.list("messageIds")) {
            Messages.Message m = mine(me, id);
            if (m != null) {
                m.deletedBy.add(me.userId);
                deleted++;
            }
        }
        return deleted == 0 ? Answer.old(NO_MESSAGE, "No such message", null) : Answer.ok(null);
    }

    /**
     * A member deletes several of a room's messages (roomJid; messageIds, their packet ids) from
     * their history of the room (get/chat/msg/muc/net); the other members keep them.
     */
    private Answer deleteSeveralInRoom(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        Rooms.Room room = site.store.rooms.get(call.param("roomJid"));
        Rooms.Member member = room == null ? null : room.member(me.userId);
        if (member == null) {
            return Answer.old(NO_MESSAGE, "Not a member of the room", null);
        }
        List<String> ids = call.list("messageIds");
        int deleted = 0;
        for (String body : room.messages) {
            String id = com.alibaba.fastjson.JSON.parseObject(body).getString("packetId");
            if (ids.contains(id) && member.deleted.add(id)) {
                deleted++;
            }
        }
        return deleted == 0 ? Answer.old(NO_MESSAGE, "No such message", null) : Answer.ok(null);
    }

    /**
     * The sender takes a message back (messageId; the app sends delete 2, type 1 for a single
     * chat): it leaves both histories and is not delivered any more; type 2, a message of the room
     * roomJid: it leaves the room's history. The sender's app then tells the other side (the
     * room) with a message of type 202 through the IM relay.
     */
    private Answer recall(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        if (call.intParam("type", 1) == 2) {
            Rooms.Room room = site.store.rooms.get(call.param("roomJid"));
            return room != null && room.takeBack(call.param("messageId"), me.userId) ? Answer.ok(null)
                    : Answer.old(NO_MESSAGE, "No such message of yours in the room", null);
        }
        Messages.Message m = mine(me, call.param("messageId"));
        if (m == null) {
            return Answer.old(NO_MESSAGE, "No such message", null);
        }
        if (!m.from.equals(me.userId)) {
            return Answer.old(NO_MESSAGE, "Only its sender takes a message back", null);
        }
        m.recalled = true;
        return Answer.ok(null);
    }

    /** Whether the caller gets pushed notices of toUserId's messages (offlineNoPushMsg 1: not). */
    private Answer mute(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.serviceRefusal();
        }
        Friends.Relation r = site.store.friends.get(me.userId, call.param("toUserId"));
        if (r == null) {
            return Answer.service("NOT_FRIEND", "Not your friend", null);
        }
        r.offlineNoPushMsg = call.intParam("offlineNoPushMsg", 0) == 1 ? 1 : 0;
        return Answer.done(null);
    }
}
