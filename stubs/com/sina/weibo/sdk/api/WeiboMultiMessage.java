// Stand-in for WeiboMultiMessage of the Weibo SDK (a sign-in and share SDK, not served by any registry): what a share holds.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
