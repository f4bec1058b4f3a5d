// Stand-in for OpenLoginAuthListener of the Shanyan one-key login SDK (not served by any registry): SKELETON-HEXT
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
}
