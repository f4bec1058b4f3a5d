// Stand-in for cn.jpush.android.service.PushProtocol: JPush's native protocol calls; with no connection nothing is sent.
package cn.jpush.android.service;

public class PushProtocol {
    public static int HbJPush(long connectionId, Long uid, int sid, long rid, short imLoginFlag) {
        return -1;
    }

    public static int IMProtocol(long connectionId, byte[] data, int flag) {
        return -1;
    }
}
