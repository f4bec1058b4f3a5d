// Stand-in for UMessage of the Umeng SDK (not served by any registry): SKELETON-HEXT
package com.umeng.message.entity;

public class UMessage {
}
