// Part of the server stand-in (stubs/standin/server): IM login, logout and heartbeat.
package standin.server.im;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;

import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.packet.ConflictPacket;
import com.zenbevel.im.moss.packet.LoginRequestPacket;
import com.zenbevel.im.moss.packet.LoginResponsePacket;
import com.zenbevel.im.moss.packet.LogoutResponsePacket;
import com.zenbevel.im.moss.packet.QuitPacket;
import com.zenbevel.im.moss.protocol.Packet;

import standin.server.Site;
import standin.server.store.Account;
import standin.server.store.Tokens;

/**
 * The account packets of the IM protocol: LOGIN_REQUEST (the user and the access token of the
 * HTTP login; answered with LOGIN_RESPONSE, success or the reason; an earlier connection of the
 * same user on another device gets CONFLICT and is closed), QUIT (the user logs out: answered
 * with LOGOUT_RESPONSE, then the connection closes) and HEART_BEAT (kept quietly).
 */
public class ImAccountPackets {

    private final Site site;
    private final ImSessions sessions;

    public ImAccountPackets(Site site, ImSessions sessions) {
        this.site = site;
        this.sessions = sessions;
    }

    public void register(ImHandlers handlers) {
        handlers.addBeforeLogin(Command.LOGIN_REQUEST, (channel, packet) -> login(channel, (LoginRequestPacket) packet));
        handlers.addBeforeLogin(Command.HEART_BEAT, (channel, packet) -> { });
        handlers.add(Command.QUIT, (channel, packet) -> quit(channel, (QuitPacket) packet));
    }

    private void login(Channel channel, LoginRequestPacket request) {
        String userId = request.getUserId() != null && !request.getUserId().isEmpty() ? request.getUserId() : request.getFrom();
        Tokens.Token token = site.store.tokens.get(request.getAccessToken());
        String reason = null;
        if (token == null) {
            reason = "The access token is not valid";
        } else if (token.tourist) {
            reason = "Log in first";
        } else if (!token.userId.equals(userId)) {
            reason = "The access token belongs to another user";
        }
        LoginResponsePacket response = new LoginResponsePacket();
        response.setUserId(userId);
        response.setTo(userId);
        response.setSerialNo(request.getSerialNo());
        response.setSuccess(reason == null);
        response.setReason(reason == null ? "" : reason);
        if (reason != null) {
            channel.writeAndFlush(response);
            return;
        }
        String device = request.getSerialNo() == null ? "" : request.getSerialNo();
        Channel earlier = sessions.bind(userId, device, channel);
        if (earlier != null && earlier.isActive()) {
            String earlierDevice = earlier.attr(ImSessions.DEVICE).get();
            if (!device.equals(earlierDevice)) {
                ConflictPacket conflict = new ConflictPacket();
                conflict.setTo(userId);
                conflict.setSerialNo(device);
                earlier.writeAndFlush(conflict).addListener(ChannelFutureListener.CLOSE);
            } else {
                earlier.close();
            }
        }
        System.out.println("[stand-in] IM login of user " + userId);
        channel.writeAndFlush(response);
        sessions.loggedIn(userId, channel);
    }

    private void quit(Channel channel, Packet quit) {
        String userId = ImSessions.userOf(channel);
        sessions.unbind(channel);
        Account a = site.store.accounts.byId(userId);
        if (a != null) {
            a.offlineTime = System.currentTimeMillis() / 1000;
        }
        LogoutResponsePacket response = new LogoutResponsePacket();
        response.setTo(userId);
        response.setSerialNo(quit.getSerialNo());
        response.setSuccess(true);
        response.setReason("");
        System.out.println("[stand-in] IM logout of user " + userId);
        channel.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }
}
