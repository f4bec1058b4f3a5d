/*
 * Declares a callback that receives a response as a String.
 */
package com.zenbevel.media;

public interface IResponse {
    void onResponse(String response);
}
