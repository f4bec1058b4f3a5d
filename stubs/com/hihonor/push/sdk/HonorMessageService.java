// Stand-in for HonorMessageService of the Honor push SDK (not served by any registry): SKELETON-HEXT
package com.hihonor.push.sdk;

public abstract class HonorMessageService {
}
