// Stand-in for cn.jpush.android.service.ConnectionState: JPush's connection state (a: connected, b: disconnected).
package cn.jpush.android.service;

public enum ConnectionState {
    a,
    b
}
