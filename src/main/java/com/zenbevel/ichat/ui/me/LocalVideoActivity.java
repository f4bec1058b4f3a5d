/*
 * Lists the device's videos from a single MediaStore query in onCreate, most recently added first.
 * The results fill two parallel lists: content uris, and display rows of name plus formatted size.
 * A tap looks up the uri at the same index and either returns it as the result or opens a viewer
 * for it.
 */
package com.zenbevel.ichat.ui.me;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos on the device, newest first. Opened with the extra "action" 1 it picks one: the
 * result carries the video's uri as its data (the same form the media picker answers with);
 * otherwise a tap plays the video.
 */
public class LocalVideoActivity extends BaseActivity {

    /**
     * Any other value opens the list in play mode, including a missing extra, which reads as 0.
     */
    public static final String EXTRA_ACTION = "action";
    public static final int ACTION_SELECT = 1;

    /**
     * Holds one uri per displayed row in the same order, so a row's position indexes straight into
     * it.
     */
    private final List<Uri> mUris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean select = getIntent().getIntExtra(EXTRA_ACTION, 0) == ACTION_SELECT;
        ListView listView = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(InternationalizationHelper.getString("JX_NoData"));
        listView.setEmptyView(empty);
        setContentView(listView);

        List<String> rows = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE};
        // try-with-resources closes the cursor, also when an exception is thrown. A null cursor is
        // allowed and leaves the list empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                mUris.add(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id));
                // The uri and the row are added in the same step, so the two lists never differ in
                // length, even if the query stops partway. The row is the display name, two
                // spaces, then the size as fromatSize renders it.
                rows.add(cursor.getString(1) + "  " + XfileUtils.fromatSize(cursor.getLong(2)));
            }
        } catch (SecurityException e) {
            // Without read permission no rows are added, and the screen opens with an empty list
            // instead of crashing.
            logErrorInfo("no permission to read the videos: " + e.getMessage());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Uri uri = mUris.get(position);
            if (select) {
                setResult(RESULT_OK, new Intent().setData(uri));
                finish();
            } else {
                Intent play = new Intent(Intent.ACTION_VIEW);
                play.setDataAndType(uri, "video/*");
                // Lets the viewer read the content uri even when it lacks its own storage
                // permission.
                play.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(play);
                } catch (ActivityNotFoundException e) {
                    showToast(InternationalizationHelper.getString("Unknown_file_type"));
                }
            }
        });
    }
}
