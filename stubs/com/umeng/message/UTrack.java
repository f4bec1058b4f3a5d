// Stand-in for UTrack of the Umeng SDK (not served by any registry): SKELETON-HEXT
package com.umeng.message;

public class UTrack {
}
