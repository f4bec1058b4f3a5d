// Stand-in for TextObject of the Weibo SDK (a sign-in and share SDK, not served by any registry): the text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
