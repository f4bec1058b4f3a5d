// Stand-in for HeytapPushManager of the OPPO (HeyTap) push SDK (not served by any registry): SKELETON-HEXT
package com.heytap.msp.push;

public class HeytapPushManager {
}
