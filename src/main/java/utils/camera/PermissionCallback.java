/*
 * Single-method callback that is asked about a permission request and answers with a boolean.
 */
package utils.camera;

public interface PermissionCallback {
    boolean onRequestPermission();
}
