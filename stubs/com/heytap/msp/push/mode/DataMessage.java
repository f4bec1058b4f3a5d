// Stand-in for DataMessage of the OPPO (HeyTap) push SDK (not served by any registry): SKELETON-HEXT
package com.heytap.msp.push.mode;

public class DataMessage {
}
