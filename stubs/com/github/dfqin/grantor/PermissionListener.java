// Stand-in for grantor's PermissionListener (com.github.dfqin:grantor in the modified form the code calls,
// not served as such): told whether the asked permissions were all granted or not.
package com.github.dfqin.grantor;

public interface PermissionListener {

    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
