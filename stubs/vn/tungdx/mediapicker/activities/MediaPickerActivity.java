// Stand-in for the media picker's MediaPickerActivity (vn.tungdx.mediapicker, not served by any registry):
// open() asks the system picker for a video (or an image) on behalf of the caller, with the caller's request
// code, and getMediaItemSelected reads the chosen media out of the result.
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

public class MediaPickerActivity extends Activity {

    public static void open(Activity activity, int requestCode, MediaOptions options) {
        activity.startActivityForResult(pickIntent(options), requestCode);
    }

    public static void open(Fragment fragment, int requestCode, MediaOptions options) {
        fragment.startActivityForResult(pickIntent(options), requestCode);
    }

    public static List<MediaItem> getMediaItemSelected(Intent data) {
        List<MediaItem> items = new ArrayList<>();
        if (data == null) {
            return items;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    items.add(new MediaItem(clip.getItemAt(i).getUri()));
                }
            }
        } else if (data.getData() != null) {
            items.add(new MediaItem(data.getData()));
        }
        return items;
    }

    private static Intent pickIntent(MediaOptions options) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(options != null && options.isVideo() ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options == null || options.isMultiple());
        return intent;
    }
}
