// Part of the server stand-in (stubs/standin/server): the IM relay of group (room) messages and the
// room notices the server itself sends.
package standin.server.im;

import io.netty.channel.Channel;

import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.packet.GroupChatMessagePacket;
import com.zenbevel.im.moss.packet.GroupChatMessageReceiptPacket;
import com.zenbevel.im.moss.util.JSON;

import java.util.List;
import java.util.UUID;

import standin.server.Site;
import standin.server.store.Account;
import standin.server.store.Rooms;

/**
 * The relay of the app's room packets:
 * <ul>
 * <li>GROUP_MESSAGE from a member of a room (the room named by roomId, else by to / toUserId),
 * whatever the message's type (text, media, @mentions, recalls, read receipts): kept with the
 * room, answered to the sender with a GROUP_MESSAGE_RECEIPT whose content is the message id, and
 * handed on to every other member that is online; the others get it after their next IM login.
 * A sender who is no member, or whom the room mutes (the whole room but its managers, or the
 * member until its talk time), gets a receipt of type 0 and nothing is handed on.</li>
 * </ul>
 * The room endpoints tell the members of a change through {@link #notice}, a GROUP_MESSAGE of the
 * app's notice types (901 member nickname, 902 room name, 903 room deleted, 904 member removed,
 * 905 announcement, 906 member muted, 907 new member, 913 manager, 915 read marks, 920 members
 * may befriend each other, 921/922 room muted/unmuted, 925 owner handed on,
 * 401/402 file shared/deleted).
 */
public class GroupPackets {

    private final Site site;
    private final ImSessions sessions;

    public GroupPackets(Site site, ImSessions sessions) {
        this.site = site;
        this.sessions = sessions;
    }

    public void register(ImHandlers handlers) {
        handlers.add(Command.GROUP_MESSAGE, (channel, packet) -> relay(channel, (GroupChatMessagePacket) packet));
        handlers.add(Command.GROUP_MESSAGE_RECEIPT, (channel, packet) -> { });
        sessions.onLogin(this::deliverKept);
    }

    private static String roomOf(GroupChatMessagePacket m) {
        for (String id : new String[]{m.getRoomId(), m.getToUserId(), m.getTo()}) {
            if (id != null && !id.isEmpty()) {
                return id;
            }
        }
        return null;
    }

    private void relay(Channel channel, GroupChatMessagePacket message) {
        String from = ImSessions.userOf(channel);
        Rooms.Room room = site.store.rooms.get(roomOf(message));
        String id = message.getMessageId() != null ? message.getMessageId() : message.getPacketId();
        if (room == null || id == null) {
            return;
        }
        Rooms.Member sender = room.member(from);
        long now = System.currentTimeMillis() / 1000;
        boolean muted = sender == null || (!sender.canManage() && (room.slientFlag || sender.talkTime > now));
        GroupChatMessageReceiptPacket receipt = new GroupChatMessageReceiptPacket();
        receipt.setFrom(room.id);
        receipt.setTo(from);
        receipt.setRoomId(room.id);
        receipt.setContent(id);
        receipt.setMessageId(id);
        receipt.setPacketId(message.getPacketId());
        receipt.setType(muted ? 0 : message.getType());
        receipt.setTimeSend(now);
        channel.writeAndFlush(receipt);
        if (muted) {
            return;
        }
        message.setFrom(from);
        message.setFromUserId(from);
        message.setRoomId(room.id);
        message.setTo(room.id);
        message.setToUserId(room.id);
        message.setGroup(true);
        hand(room, JSON.toJSONString(message), from);
    }

    /** Keeps a message of the room and hands it to the online members but except. */
    private void hand(Rooms.Room room, String body, String except) {
        room.messages.add(body);
        for (Rooms.Member m : room.members) {
            if (m.userId.equals(except)) {
                m.received = room.messages.size();
                continue;
            }
            Channel c = sessions.channelOf(m.userId);
            if (c != null) {
                m.received = room.messages.size();
                c.writeAndFlush(JSON.parseObject(body, GroupChatMessagePacket.class));
            }
        }
    }

    /**
     * Tells the room's members (but the one who did it) of a change: a notice of this type from
     * fromUserId, about toUserId when the change concerns one member, with content.
     */
    public void notice(Rooms.Room room, String fromUserId, int type, String content, String toUserId) {
        GroupChatMessagePacket m = new GroupChatMessagePacket();
        String id = UUID.randomUUID().toString().replace("-", "");
        m.setMessageId(id);
        m.setPacketId(id);
        m.setType(type);
        m.setContent(content);
        m.setRoomId(room.id);
        m.setRoomName(room.name);
        m.setFrom(fromUserId);
        m.setFromUserId(fromUserId);
        m.setFromUserName(nickName(fromUserId));
        m.setTo(room.id);
        m.setToUserId(toUserId == null ? room.id : toUserId);
        m.setToUserName(toUserId == null ? room.name : nickName(toUserId));
        m.setGroup(true);
        m.setTimeSend(System.currentTimeMillis() / 1000);
        m.setCommand(Command.GROUP_MESSAGE);
        String body = JSON.toJSONString(m);
        hand(room, body, fromUserId);
        // a member who was removed is no longer among the members, and is told too
        if (toUserId != null && room.member(toUserId) == null) {
            Channel c = sessions.channelOf(toUserId);
            if (c != null) {
                c.writeAndFlush(JSON.parseObject(body, GroupChatMessagePacket.class));
            }
        }
    }

    private String nickName(String userId) {
        Account a = site.store.accounts.byId(userId);
        return a == null ? "" : a.nickName;
    }

    /** After an IM login: the messages of the user's rooms that it has not got yet, oldest first. */
    private void deliverKept(String userId, Channel channel) {
        for (Rooms.Room room : site.store.rooms.of(userId)) {
            Rooms.Member m = room.member(userId);
            List<String> all = room.messages;
            for (int i = m.received; i < all.size(); i++) {
                channel.write(JSON.parseObject(all.get(i), GroupChatMessagePacket.class));
            }
            m.received = all.size();
        }
        channel.flush();
    }
}
