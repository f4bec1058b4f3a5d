/*
 * Callback for a permission request, split into granted and denied lists.
 */
package com.zenbevel.base.baseui.listener;

import java.util.List;

public interface PermissionListener {
    void onGranted(List<String> permission);

    void onDenied(List<String> deniedPermission);
}
