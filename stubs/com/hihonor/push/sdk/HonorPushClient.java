// Stand-in for HonorPushClient of the Honor push SDK (not served by any registry): SKELETON-HEXT
package com.hihonor.push.sdk;

public class HonorPushClient {
}
