// Stand-in for uCrop's UCrop (com.yalantis:ucrop, not served by any registry): reads the uri of the cropped
// image out of a crop result.
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;

public class UCrop {

    /** The cropped image's uri: the crop screen's output extra, else the result's data uri. */
    public static Uri getOutput(Intent result) {
        if (result == null) {
            return null;
        }
        Uri output = result.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        return output != null ? output : result.getData();
    }
}
