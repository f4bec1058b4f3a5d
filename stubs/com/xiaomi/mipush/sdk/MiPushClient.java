// Stand-in for MiPushClient of the Xiaomi push SDK (not served by any registry): SKELETON-HEXT
package com.xiaomi.mipush.sdk;

public class MiPushClient {
}
