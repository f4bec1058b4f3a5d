// Stand-in for DataMessageCallbackService of the OPPO (HeyTap) push SDK (not served by any registry): SKELETON-HEXT
package com.heytap.msp.push.service;

public abstract class DataMessageCallbackService {
}
