/*
 * Holds connection settings and user identity in a lazily created shared instance, from which
 * TCPClient.init copies host, port, userId and deviceId.
 */
package com.zenbevel.im.moss;

public class Option {

    private static Option option;

    public static Option getOption(){
        if (option == null){
            synchronized (Option.class){
                option = new Option();
            }
        }
        return option;
    }

    public String host = "192.168.199.176";

    public int port = 8888;
    public String userId;
    public String deviceId;
    public String userName;
    public String passWord;

}
