/*
 * Wraps a media query Cursor and turns its rows into Image objects one at a time. The constructor
 * moves to the first row and records in hasData whether a row is ready; each getData call reads
 * the current row through readMedia and then advances, so repeated calls walk the result until
 * they return null. Subclasses replace readMedia to read other columns. The query should use
 * IMAGE_PROJECTION so the columns read here exist.
 */
package com.zenbevel.selectphoto.mediacursor;

import android.database.Cursor;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.selectphoto.Image;

/**
 * 图片获取
 */
public class ImageCursor {
    private static final String TAG = "ImageCursor";

    /**
     * readMedia reads the first three names by position; _id is requested but not read here.
     */
    public static final String[] IMAGE_PROJECTION = {"_data",
            "_display_name","date_added","_id"};

    private Cursor mCursor;

    /**
     * True while the cursor sits on a row that getData has not yet returned.
     */
    private boolean hasData;

    public ImageCursor(Cursor cursor) {
        mCursor = cursor;

        hasData = moveToFirst();
    }

    public boolean moveToFirst() {
        if (null != mCursor) {
            int count = mCursor.getCount();
            TLogUtils.d(TAG, "moveToFirst " + count + " " + getClass().getSimpleName());
            // With zero rows the cursor is not moved, so hasData starts false and the first
            // getData returns null.
            if (count > 0) {
                return mCursor.moveToFirst();
            }
        }
        return false;
    }

    public boolean moveToNext() {
        if (null != mCursor && !mCursor.isClosed()) {
            return hasData = mCursor.moveToNext();
        }
        return hasData = false;
    }

    public Image getData() {
        if (hasData) {
            Image info = readMedia(mCursor);
            if (info != null) {
                hasData = moveToNext();
            } else {
                hasData = false;
            }
            return info;
        }
        return null;
    }

    protected Image readMedia(Cursor cursor) {
        if (null != cursor && !cursor.isClosed()) {
            try {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                long date = cursor.getLong(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                // Images pass 0 in the slot where VideoCursor passes the duration.
                return new Image(path, name, date,0L);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }
}
