// Stand-in for UPSNotificationMessage of the vivo push SDK (not served by any registry): a pushed notification.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
