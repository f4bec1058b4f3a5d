/*
 * Declares saving, reading and presence checks for a username stored per user id.
 */
package com.zenbevel.media;

public interface IUserInfo {

    void update(String userId, String username);

    String load(String userId);

    boolean contain(String userId);

}
