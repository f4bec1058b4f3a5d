// Stand-in for UmengNotificationClickHandler of the Umeng SDK (not served by any registry): SKELETON-HEXT
package com.umeng.message;

public class UmengNotificationClickHandler {
}
