// Stand-in for cn.jpush.protocol.common.command.PushRequest: a JPush protocol request (sequence, app key, JSON body).
package cn.jpush.protocol.common.command;

public class PushRequest {
    private final long sequence;
    private final String appKey;
    private final String body;

    public PushRequest(long sequence, String appKey, String body) {
        this.sequence = sequence;
        this.appKey = appKey;
        this.body = body;
    }
}
