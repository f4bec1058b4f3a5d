// Stand-in for NgnContact of the doubango NGN SIP stack (native tinyWRAP, not served by any registry): a contact's name and photo.
package org.doubango.ngn.model;

import android.graphics.Bitmap;

public class NgnContact {

    private final String mDisplayName;
    private final Bitmap mPhoto;

    public NgnContact(String displayName, Bitmap photo) {
        mDisplayName = displayName;
        mPhoto = photo;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Bitmap getPhoto() {
        return mPhoto;
    }
}
