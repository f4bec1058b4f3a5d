// Part of the server stand-in (stubs/standin/server): the IM relay of single-chat messages.
package standin.server.im;

import io.netty.channel.Channel;

import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.packet.ChatMessagePacket;
import com.zenbevel.im.moss.packet.ChatMessageReceiptPacket;
import com.zenbevel.im.moss.packet.CheckReceiptPackage;
import com.zenbevel.im.moss.protocol.Packet;
import com.zenbevel.im.moss.util.JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.server.Site;
import standin.server.store.Messages;

/**
 * The relay of the app's single-chat packets, whatever the message's type (text, media, receipts,
 * recalls, friend requests):
 * <ul>
 * <li>CHAT_MESSAGE from a logged-in user to another who has not blacklisted them: kept (Messages, by its message id), answered
 * to the sender with a MESSAGE_RECEIPT whose content is that id (the message has reached the
 * server), and handed on to the receiver's connection; a receiver who is offline gets it after
 * the next IM login.</li>
 * <li>MESSAGE_RECEIPT from a receiver (content: the id of a message it got): the message counts
 * as delivered and is not delivered again.</li>
 * <li>CHECK_RECEIPTS (content: packet ids, comma separated): answered with the same command and
 * the JSON {yesSendList, noSendList} that tells which of them the server has.</li>
 * </ul>
 * The system accounts of the mall (10008) and the news (10009) send their notices through it too
 * ({@link #notice}).
 */
public class ChatPackets {

    /** The system accounts whose notices the relay hands on, with their names. */
    private static final Map<String, String> SYSTEM_ACCOUNTS = Map.of("10008", "Mall", "10009", "News");

    private final Site site;
    private final ImSessions sessions;

    public ChatPackets(Site site, ImSessions sessions) {
        this.site = site;
        this.sessions = sessions;
    }

    public void register(ImHandlers handlers) {
        handlers.add(Command.CHAT_MESSAGE, (channel, packet) -> relay(channel, (ChatMessagePacket) packet));
        handlers.add(Command.MESSAGE_RECEIPT, (channel, packet) -> received(channel, (ChatMessageReceiptPacket) packet));
        handlers.add(Command.CHECK_RECEIPTS, (channel, packet) -> check(channel, (CheckReceiptPackage) packet));
        sessions.onLogin(this::deliverKept);
    }

    private void relay(Channel channel, ChatMessagePacket message) {
        String from = ImSessions.userOf(channel);
        String to = message.getTo() != null && !message.getTo().isEmpty() ? message.getTo() : message.getToUserId();
        String id = message.getMessageId() != null ? message.getMessageId() : message.getPacketId();
        if (to == null || to.isEmpty() || id == null || site.store.friends.blocks(to, from)) {
            return; // nowhere to go, or the receiver has the sender on their blacklist: not taken
        }
        message.setFrom(from);
        message.setFromUserId(from);
        message.setTo(to);
        message.setMessageId(id);
        long time = message.getTimeSend() > 100000000000L ? message.getTimeSend() / 1000 : message.getTimeSend();
        Messages.Message kept = site.store.messages.add(id, from, to, time, JSON.toJSONString(message));

        ChatMessageReceiptPacket receipt = new ChatMessageReceiptPacket();
        receipt.setFrom(to);
        receipt.setTo(from);
        receipt.setContent(id);
        receipt.setMessageId(id);
        receipt.setPacketId(message.getPacketId());
        receipt.setFromUserId(to);
        receipt.setToUserId(from);
        receipt.setType(message.getType());
        receipt.setTimeSend(System.currentTimeMillis() / 1000);
        channel.writeAndFlush(receipt);

        Channel receiver = sessions.channelOf(to);
        if (receiver != null && !kept.delivered) {
            receiver.writeAndFlush(packetOf(kept));
        }
    }

    /**
     * A notice of a system account to a user, as the account's server sends it: a chat message
     * (type 1, content: the notice's JSON) from the account, named as a user's message names its
     * sender; kept and handed on like a user's message (an offline user gets it at the next login).
     */
    public void notice(String account, String toUserId, String content) {
        ChatMessagePacket p = new ChatMessagePacket();
        String id = UUID.randomUUID().toString().replace("-", "");
        p.setMessageId(id);
        p.setPacketId(id);
        p.setType(1);
        p.setFrom(account);
        p.setFromUserId(account);
        p.setFromUserName(SYSTEM_ACCOUNTS.get(account));
        p.setTo(toUserId);
        p.setToUserId(toUserId);
        p.setContent(content);
        p.setTimeSend(System.currentTimeMillis() / 1000);
        Messages.Message kept = site.store.messages.add(id, account, toUserId, p.getTimeSend(), JSON.toJSONString(p));
        Channel receiver = sessions.channelOf(toUserId);
        if (receiver != null) {
            receiver.writeAndFlush(packetOf(kept));
        }
    }

    private void received(Channel channel, ChatMessageReceiptPacket receipt) {
        site.store.messages.delivered(ImSessions.userOf(channel), receipt.getContent());
    }

    private void check(Channel channel, CheckReceiptPackage request) {
        List<String> yes = new ArrayList<>();
        List<String> no = new ArrayList<>();
        String user = ImSessions.userOf(channel);
        for (String id : request.getContent() == null ? new String[0] : request.getContent().split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Messages.Message m = site.store.messages.byId(id.trim());
            (m != null && m.from.equals(user) ? yes : no).add(id.trim());
        }
        Map<String, Object> lists = new LinkedHashMap<>();
        lists.put("yesSendList", yes);
        lists.put("noSendList", no);
        CheckReceiptPackage answer = new CheckReceiptPackage();
        answer.setTo(user);
        answer.setContent(JSON.toJSONString(lists));
        channel.writeAndFlush(answer);
    }

    /** After an IM login: the messages kept for the user, oldest first. */
    private void deliverKept(String userId, Channel channel) {
        for (Messages.Message m : site.store.messages.pendingFor(userId)) {
            channel.write(packetOf(m));
        }
        channel.flush();
    }

    private static Packet packetOf(Messages.Message m) {
        ChatMessagePacket p = JSON.parseObject(m.body, ChatMessagePacket.class);
        p.setFrom(m.from);
        p.setTo(m.to);
        return p;
    }
}
