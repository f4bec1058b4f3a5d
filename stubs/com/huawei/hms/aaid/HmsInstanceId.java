// Stand-in for HmsInstanceId of the Huawei HMS push SDK (not served by any registry): SKELETON-HEXT
package com.huawei.hms.aaid;

public class HmsInstanceId {
}
