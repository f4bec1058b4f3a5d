/*
 * Splits the inbound byte stream into whole frames after checking that each begins with the
 * protocol's magic number. Frames keep their full header, which matches the layout
 * PacketCodeC.decode reads.
 */
package com.zenbevel.im.moss.handler;

import com.zenbevel.im.moss.log.ULog;
import com.zenbevel.im.moss.protocol.PacketCodeC;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

public class MagicNumValidator extends LengthFieldBasedFrameDecoder {
    /**
     * Header bytes before the length field: magic 4, version 1, serializer 1, command 1, from 25,
     * to 25, platform 1, giving 58; a 100-byte body makes a 58 + 4 + 100 = 162 byte frame.
     */
    private static final int LENGTH_FIELD_OFFSET = 4 + 1 + 1 + 1 + 25 + 25 + 1;
    private static final int LENGTH_FIELD_LENGTH = 4;

    public MagicNumValidator() {
        super(Integer.MAX_VALUE, LENGTH_FIELD_OFFSET, LENGTH_FIELD_LENGTH);
    }
    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        // 不足4字节时等待更多数据
        if (in.readableBytes() < 4) {
            return null;
        }
        // 先获取4字节(int型)进行校验, 若是非法数据, 可以考虑拒绝或关闭通道.
        int maigic = in.getInt(in.readerIndex());
        //如果magic number不对 认为是非法数据 拒绝连接或者丢弃数据
        if (maigic != PacketCodeC.MAGIC_NUMBER) {
            ULog.e("MagicNumber validation failed!");
            // A wrong magic number closes the channel and produces no frame.
            ctx.channel().close();
            return null;
        }
        return super.decode(ctx, in);
    }
}
