// Stand-in for HmsMessageService of the Huawei HMS push SDK (not served by any registry): SKELETON-HEXT
package com.huawei.hms.push;

public abstract class HmsMessageService {
}
