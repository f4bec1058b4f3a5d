// Stand-in for ICallBackResultService of the OPPO (HeyTap) push SDK (not served by any registry): SKELETON-HEXT
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
}
