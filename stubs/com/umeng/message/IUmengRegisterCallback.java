// Stand-in for IUmengRegisterCallback of the Umeng SDK (not served by any registry): SKELETON-HEXT
package com.umeng.message;

public interface IUmengRegisterCallback {
}
