// Stand-in for HonorPushDataMsg of the Honor push SDK (not served by any registry): SKELETON-HEXT
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
}
