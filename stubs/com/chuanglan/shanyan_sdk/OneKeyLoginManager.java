// Stand-in for OneKeyLoginManager of the Shanyan one-key login SDK (not served by any registry): SKELETON-HEXT
package com.chuanglan.shanyan_sdk;

public class OneKeyLoginManager {
}
