// Stand-in for ShanYanUIConfig of the Shanyan one-key login SDK (not served by any registry): SKELETON-HEXT
package com.chuanglan.shanyan_sdk.tool;

public class ShanYanUIConfig {
}
