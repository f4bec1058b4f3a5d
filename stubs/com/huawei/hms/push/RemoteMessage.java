// Stand-in for RemoteMessage of the Huawei HMS push SDK (not served by any registry): SKELETON-HEXT
package com.huawei.hms.push;

public class RemoteMessage {
}
