// Stand-in for PushClient of the vivo push SDK (not served by any registry): SKELETON-HEXT
package com.vivo.push;

public class PushClient {
}
