/*
 * Handles the server's reply to a group-creation request through one shared instance built when
 * the class loads. A failed reply is only logged as JSON. A successful one logs the group id and
 * member names and is then passed to the TCPClient receive listener.
 */
package com.zenbevel.im.moss.handler;

import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.log.ULog;
import com.zenbevel.im.moss.packet.CreateGroupResponsePacket;
import com.zenbevel.im.moss.util.JSON;

import io.netty.channel.ChannelHandlerContext;

public class CreateGroupResponseHandler extends EasyImChannelInBoundHandler<CreateGroupResponsePacket> {
    private static CreateGroupResponseHandler instance;

    public static CreateGroupResponseHandler getInstance() {
        return instance;
    }

    private CreateGroupResponseHandler() {
    }

    static {
        // Built in the static block, so getInstance returns this object once the class is loaded.
        instance = new CreateGroupResponseHandler();
    }

    @Override
    protected void handleResponse(ChannelHandlerContext ctx, CreateGroupResponsePacket createGroupResponsePacket) {
        if (createGroupResponsePacket.success() == false) {
            ULog.i(JSON.toJSONString(createGroupResponsePacket));
            // Failed replies stop here and never reach the receive listener.
            return;
        }
        ULog.i("群聊创建成功，群id为：{}", createGroupResponsePacket.getGroupId());
        ULog.i("群成员为：{}", createGroupResponsePacket.getUserNames());
        TCPClient.getInstance().getReceiveListener().receive(createGroupResponsePacket);
    }
}
