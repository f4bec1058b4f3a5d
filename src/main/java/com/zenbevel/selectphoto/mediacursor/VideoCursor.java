/*
 * Reuses ImageCursor's row walk for video queries and overrides only readMedia, which also reads
 * the duration column into the Image. The query must use VIDEO_PROJECTION so that column is
 * present.
 */
package com.zenbevel.selectphoto.mediacursor;

import android.database.Cursor;
import android.database.StaleDataException;

import com.zenbevel.selectphoto.Image;

/**
 *视频获取
 */
public class VideoCursor extends ImageCursor {
    public static final String[] VIDEO_PROJECTION = {
            "_data",
            "_display_name",
            "date_added",
            "duration","_id"
    };

    public VideoCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    protected Image readMedia(Cursor cursor) {
        // Only StaleDataException is caught here, so other exceptions, such as
        // IllegalArgumentException for a missing column, propagate to the getData caller.
        try {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[0]));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[1]));
            long date = cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[2]));
            long duration = cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[3]));
            return new Image(path, name, date, duration);
        } catch (StaleDataException e) {
            e.printStackTrace();
        }
        return null;
    }
}
