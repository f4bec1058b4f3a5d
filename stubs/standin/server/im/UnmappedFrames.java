// Part of the server stand-in (stubs/standin/server): IM frames the project's codec has no packet type for.
package standin.server.im;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.packet.QuitPacket;
import com.zenbevel.im.moss.protocol.JsonSerializer;
import com.zenbevel.im.moss.protocol.Packet;

import java.util.List;

/**
 * PacketCodeC decodes only the commands of its packet table, which lacks QUIT, the packet the app
 * sends when the user logs out (SendMessageHelper.quit). This decoder, placed between the frame
 * cutter (MagicNumValidator) and PacketCodecHandler, reads such a frame into its packet class with
 * the project's own serializer and hands every other frame on unchanged. The header is PacketCodeC's:
 * magic (4), version (1), serializer (1), command (1), from (25), to (25), platform (1), length (4).
 */
public class UnmappedFrames extends MessageToMessageDecoder<ByteBuf> {

    private static final int COMMAND_AT = 6;
    private static final int NAME_LEN = 25;

    private final JsonSerializer serializer = new JsonSerializer();

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf frame, List<Object> out) {
        if (frame.readableBytes() <= COMMAND_AT || frame.getByte(frame.readerIndex() + COMMAND_AT) != Command.QUIT) {
            out.add(frame.retain());
            return;
        }
        frame.skipBytes(COMMAND_AT + 1);
        byte[] from = new byte[NAME_LEN];
        byte[] to = new byte[NAME_LEN];
        frame.readBytes(from);
        frame.readBytes(to);
        byte platform = frame.readByte();
        int length = frame.readInt();
        if (length <= 0 || length > frame.readableBytes()) {
            return;
        }
        byte[] body = new byte[length];
        frame.readBytes(body);
        Packet packet = serializer.deSerialize(QuitPacket.class, body);
        if (packet != null) {
            packet.setFrom(new String(from).trim());
            packet.setTo(new String(to).trim());
            packet.setPlatform(platform);
            out.add(packet);
        }
    }
}
