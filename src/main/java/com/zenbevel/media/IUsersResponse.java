/*
 * Declares a callback that receives a UsersBean response object.
 */
package com.zenbevel.media;

public interface IUsersResponse {
    void onResponse(UsersBean response);
}
