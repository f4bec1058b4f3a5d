// Stand-in for UMessage of the Umeng SDK (not served by any registry): a pushed message.
package com.umeng.message.entity;

public class UMessage {
    public String title;
    public String text;
    public String custom;
}
