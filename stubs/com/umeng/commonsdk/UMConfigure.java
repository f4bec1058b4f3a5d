// Stand-in for UMConfigure of the Umeng SDK (not served by any registry): SKELETON-HEXT
package com.umeng.commonsdk;

public class UMConfigure {
}
