// Stand-in for the media picker's MediaItem (vn.tungdx.mediapicker, not served by any registry): one chosen
// medium, known by its content uri; getPathOrigin gives its file path.
package vn.tungdx.mediapicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaItem {

    private final Uri uriOrigin;

    public MediaItem(Uri uriOrigin) {
        this.uriOrigin = uriOrigin;
    }

    /** The file path of the medium: the uri's path for a file uri, else the media store's data column. */
    public String getPathOrigin(Context context) {
        if (uriOrigin == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uriOrigin.getScheme())) {
            return uriOrigin.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uriOrigin, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0 && !cursor.isNull(column)) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            // fall through: no readable path
        }
        return uriOrigin.getPath();
    }
}
