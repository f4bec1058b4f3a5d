// Part of the server stand-in (stubs/standin/server): the IM relay of call signals.
package standin.server.im;

import io.netty.channel.Channel;

import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.packet.ChatMessageReceiptPacket;
import com.zenbevel.im.moss.packet.SignalPacket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The relay of the app's call signals (SIGNAL: invite 100/110, group meeting 120, answer 102/112,
 * busy 105, hang up 103/104/113/114, meeting end 123/143, ...):
 * <ul>
 * <li>SIGNAL from a logged-in user to another: handed on to the receiver's connection at once. A
 * signal is not kept: a phone that is off does not ring later, so a signal to an offline user is
 * dropped and its sender hears nothing back.</li>
 * <li>SIGNAL_MESSAGE_RECEIPT from a receiver (content: the id of the signal it got): handed on to
 * the signal's sender, whose call then knows the other phone rings.</li>
 * </ul>
 */
public class CallPackets {

    private final ImSessions sessions;
    /** Sender of each relayed signal, by its message id (for the receipts). */
    private final Map<String, String> senders = new ConcurrentHashMap<>();

    public CallPackets(ImSessions sessions) {
        this.sessions = sessions;
    }

    public void register(ImHandlers handlers) {
        handlers.add(Command.SIGNAL, (channel, packet) -> relay(channel, (SignalPacket) packet));
        handlers.add(Command.SIGNAL_MESSAGE_RECEIPT, (channel, packet) -> received(channel, (ChatMessageReceiptPacket) packet));
    }

    private void relay(Channel channel, SignalPacket signal) {
        String from = ImSessions.userOf(channel);
        String to = signal.getTo() != null && !signal.getTo().isEmpty() ? signal.getTo() : signal.getToUserId();
        Channel receiver = sessions.channelOf(to);
        if (receiver == null || to.equals(from)) {
            return;
        }
        signal.setFrom(from);
        signal.setFromUserId(from);
        signal.setTo(to);
        if (signal.getMessageId() != null) {
            senders.put(signal.getMessageId(), from);
        }
        receiver.writeAndFlush(signal);
    }

    private void received(Channel channel, ChatMessageReceiptPacket receipt) {
        String sender = receipt.getContent() == null ? null : senders.remove(receipt.getContent());
        Channel to = sessions.channelOf(sender);
        if (to != null) {
            receipt.setFrom(ImSessions.userOf(channel));
            receipt.setTo(sender);
            to.writeAndFlush(receipt);
        }
    }
}
