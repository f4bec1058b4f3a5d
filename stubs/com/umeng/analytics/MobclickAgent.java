// Stand-in for MobclickAgent of the Umeng SDK (not served by any registry): SKELETON-HEXT
package com.umeng.analytics;

public class MobclickAgent {
}
