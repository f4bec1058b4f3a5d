/*
 * Encodes packets into the binary wire frame and decodes frames back into packet objects. A frame
 * is a 4-byte magic number, a version byte, a serializer id byte, a command byte, 25-byte sender
 * and receiver fields, a platform byte, a 4-byte body length and the serialized body. Encoding
 * uses the static serializer. Decoding picks the serializer by the frame's id byte and the packet
 * class by its command byte, and returns null when either is unknown, the body is short or
 * deserialization fails.
 */
package com.zenbevel.im.moss.protocol;

import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.packet.ChatMessagePacket;
import com.zenbevel.im.moss.packet.ChatMessageReceiptPacket;
import com.zenbevel.im.moss.packet.CheckReceiptPackage;
import com.zenbevel.im.moss.packet.ConflictPacket;
import com.zenbevel.im.moss.packet.CreateGroupRequestPacket;
import com.zenbevel.im.moss.packet.CreateGroupResponsePacket;
import com.zenbevel.im.moss.packet.GroupChatMessagePacket;
import com.zenbevel.im.moss.packet.GroupChatMessageReceiptPacket;
import com.zenbevel.im.moss.packet.HeartBeatPacket;
import com.zenbevel.im.moss.packet.LoginRequestPacket;
import com.zenbevel.im.moss.packet.LoginResponsePacket;
import com.zenbevel.im.moss.packet.LogoutResponsePacket;
import com.zenbevel.im.moss.packet.QuitPacket;
import com.zenbevel.im.moss.packet.SignalPacket;
import com.zenbevel.im.moss.packet.SystemMessagePacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.util.internal.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PacketCodeC {
    /**
     * First int of every frame; MagicNumValidator compares incoming frames against it before
     * decoding.
     */
    public static final int MAGIC_NUMBER = 538380311;
    public static PacketCodeC instance = new PacketCodeC();

    /**
     * Maps a command byte to a packet class for decode; two commands can share a class, as the two
     * receipt entries do.
     */
    private static final Map<Byte, Class<? extends Packet>> packetTypeMap;
    private static final Map<Byte, Serializer> serializerMap;
    /**
     * Serializer used by encode, replaceable through setSerializer.
     */
    private static Serializer serializer;

    public static PacketCodeC getInstance() {
        return instance;
    }

    static {
        packetTypeMap = new HashMap<>();
        packetTypeMap.put(Command.HEART_BEAT, HeartBeatPacket.class);
        packetTypeMap.put(Command.LOGIN_REQUEST, LoginRequestPacket.class);
        packetTypeMap.put(Command.LOGIN_RESPONSE, LoginResponsePacket.class);
        packetTypeMap.put(Command.CHAT_MESSAGE, ChatMessagePacket.class);
        packetTypeMap.put(Command.MESSAGE_RECEIPT, ChatMessageReceiptPacket.class);
        packetTypeMap.put(Command.CREATE_GROUP_REQUEST, CreateGroupRequestPacket.class);
        packetTypeMap.put(Command.CREATE_GROUP_RESPONSE, CreateGroupResponsePacket.class);
        packetTypeMap.put(Command.GROUP_MESSAGE, GroupChatMessagePacket.class);
        packetTypeMap.put(Command.GROUP_MESSAGE_RECEIPT, GroupChatMessageReceiptPacket.class);
        packetTypeMap.put(Command.SYSTEM_MESSAGE, SystemMessagePacket.class);
        packetTypeMap.put(Command.SIGNAL, SignalPacket.class);
        packetTypeMap.put(Command.SIGNAL_MESSAGE_RECEIPT, ChatMessageReceiptPacket.class);
        packetTypeMap.put(Command.CONFLICT, ConflictPacket.class);
        packetTypeMap.put(Command.CHECK_RECEIPTS, CheckReceiptPackage.class);
        packetTypeMap.put(Command.LOGOUT_RESPONSE, LogoutResponsePacket.class);
        packetTypeMap.put(Command.QUIT, QuitPacket.class);


        // The default is JSON; serializerMap gets its own JsonSerializer under id 1, so decode
        // resolves only frames whose serializer byte is 1.
        serializer = new JsonSerializer();//set default
        serializerMap = new HashMap<>();
        Serializer serializer = new JsonSerializer();
        serializerMap.put(serializer.getSerializerAlgorithm(), serializer);
    }

    private PacketCodeC() {
    }

    public ByteBuf encode(ByteBufAllocator byteBufAllocator, Packet packet) {
        // 1. 创建 ByteBuf 对象
        ByteBuf byteBuf = byteBufAllocator.ioBuffer();
        return encode(byteBuf, packet);
    }

    public ByteBuf encode(ByteBuf byteBuf, Packet packet) {
        // 2. 序列化 Java 对象
        byte[] bytes = serializer.serialize(packet);

        // 3. 实际编码过程
        byteBuf.writeInt(PacketCodeC.MAGIC_NUMBER);
        // The header order here must match decode and MagicNumValidator's 58-byte length offset.
        byteBuf.writeByte(packet.getVersion());
        byteBuf.writeByte(serializer.getSerializerAlgorithm());
        byteBuf.writeByte(packet.getCommand());
        int FROM_USERNAME_LEN = 25;
        int TO_USERNAME_LEN = FROM_USERNAME_LEN;
        byte[] from = new byte[FROM_USERNAME_LEN];
        byte[] to = new byte[TO_USERNAME_LEN];
        Arrays.fill(from, (byte) 0);
        Arrays.fill(to, (byte) 0);
        if (!StringUtil.isNullOrEmpty(packet.getFrom())) {
            byte[] bts = packet.getFrom().getBytes();
            // Names are copied as default-charset bytes, cut to 25 and zero-padded: "alice" fills
            // 5 bytes followed by 20 zeros, while a 30-byte name keeps only its first 25.
            System.arraycopy(bts, 0, from, 0, bts.length > FROM_USERNAME_LEN ? FROM_USERNAME_LEN : bts.length);
        }

        if (!StringUtil.isNullOrEmpty(packet.getTo())) {
            byte[] bts = packet.getTo().getBytes();
            System.arraycopy(bts, 0, to, 0, bts.length <= TO_USERNAME_LEN ? bts.length : TO_USERNAME_LEN);
        }

        byteBuf.writeBytes(from);
        byteBuf.writeBytes(to);
        byteBuf.writeByte(packet.getPlatform());
        // The body length comes last in the header, so the frame decoder finds it at offset 58.
        byteBuf.writeInt(bytes.length);   //length，4 bytes
        byteBuf.writeBytes(bytes);
        return byteBuf;
    }

    /**
     * Convenience form that uses Netty's default allocator.
     */
    public ByteBuf encode(Packet packet) {
        return encode(ByteBufAllocator.DEFAULT, packet);
    }

    public Packet decode(ByteBuf byteBuf) {
        // 跳过 magic number 的解码
        byte[] extract = new byte[4];
        // MagicNumValidator has already checked the magic number, so it is read here only to move
        // past it.
        byteBuf.readBytes(extract);

        // 跳过版本号
        byteBuf.skipBytes(1);

        // 序列化算法标识
        byte serializeAlgorithm = byteBuf.readByte();

        // 指令
        byte command = byteBuf.readByte();

        //源
        byte[] fromBuff = new byte[25];
        //目标
        byte[] toBuff = new byte[25];
        Arrays.fill(fromBuff, (byte) 0);
        Arrays.fill(toBuff, (byte) 0);
        byteBuf.readBytes(fromBuff);
        byteBuf.readBytes(toBuff);
        byte platform = byteBuf.readByte();

        int length = byteBuf.readInt();

        // A zero-length body, or one longer than the bytes left in the buffer, yields null instead
        // of a partial read.
        if (length > 0 && length <= byteBuf.readableBytes()) {
            byte[] bytes = new byte[length];
            byteBuf.readBytes(bytes);
            Class<? extends Packet> requestType = getRequestType(command);
            Serializer serializer = getSerializer(serializeAlgorithm);

            if (requestType != null && serializer != null) {
                Packet packet = serializer.deSerialize(requestType, bytes);
                // 反序列化失败时返回 null
                if (packet == null) {
                    // The serializer reports a failure as null, which is passed on as null here.
                    return null;
                }
                // trim drops the zero padding because NUL is below the space character, so the
                // 25-byte "alice" field becomes "alice".
                packet.setFrom(new String(fromBuff).trim());
                packet.setTo(new String(toBuff).trim());
                // Header values replace whatever the body carried for from, to and platform.
                packet.setPlatform(platform);
                return packet;
            }
        }
        return null;
    }

    private Serializer getSerializer(byte serializeAlgorithm) {

        return serializerMap.get(serializeAlgorithm);
    }

    private Class<? extends Packet> getRequestType(byte command) {
        return packetTypeMap.get(command);
    }

    public static void setSerializer(Serializer serializer) {
        // Affects only encoding; a frame encoded with another algorithm id decodes only if that id
        // is in serializerMap.
        PacketCodeC.serializer = serializer;
    }
}
