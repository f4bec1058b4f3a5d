/*
 * Runs the whole add-file flow without a layout of its own. onCreate launches the system content
 * picker, and onActivityResult copies the chosen content into the app cache. upload() then sends
 * that copy through UploadingHelper, and addToRoom() posts the returned URL with the file's name,
 * size and kind. Each failing step shows a toast and ends the activity. The progress dialog shown
 * before the upload is dismissed on each later outcome. mRoomId, read once from the Intent, is the
 * state carried between steps.
 */
package com.zenbevel.ichat.ui.mucfile;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.utils.FileUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;
import com.garlafen.event.UploadFileEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Adds a file to a group's shared files: the user picks a file, it is uploaded and then added to
 * the room (UPLOAD_MUC_FILE_ADD with roomId, url, name, size and type); the screen closes when it
 * is done or the pick is cancelled.
 */
public class AddMucFileActivity extends BaseActivity {

    private static final String KEY_ROOM_ID = "roomId";
    /**
     * Request code that lets onActivityResult recognise the picker's answer.
     */
    private static final int REQUEST_PICK_FILE = 1;

    private String mRoomId;

    public static void start(Context context, String roomId) {
        Intent intent = new Intent(context, AddMucFileActivity.class);
        intent.putExtra(KEY_ROOM_ID, roomId);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoomId = getIntent().getStringExtra(KEY_ROOM_ID);
        // Without a room id there is nowhere to add the file, so the screen closes before the
        // picker opens.
        if (TextUtils.isEmpty(mRoomId)) {
            finish();
            return;
        }
        // The picker is launched only on first creation, so a recreated activity (for example
        // after rotation) does not open a second picker. The pending result still arrives in
        // onActivityResult.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("*/*");
            // CATEGORY_OPENABLE limits choices to content that can be opened as a stream, which
            // copyToCache needs.
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_PICK_FILE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here.
        if (requestCode != REQUEST_PICK_FILE) {
            return;
        }
        // A cancelled pick, or a result with no Uri, closes the screen without a message.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        // The content is copied first because the upload helper takes a File, not a Uri.
        File file = copyToCache(data.getData());
        if (file == null) {
            ToastUtil.showToast(this, InternationalizationHelper.getString("getting_the_target_file_to_fail"));
            finish();
            return;
        }
        upload(file);
    }

    /**
     * Copies the picked content into the cache folder under its own name.
     */
    private File copyToCache(Uri uri) {
        String name = null;
        // The name comes from the provider's DISPLAY_NAME column. Any query failure is swallowed,
        // and the Uri's last path segment is tried next.
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    name = cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            // With no name there is no target file, so the caller gets null and shows the failure
            // toast.
            return null;
        }
        // Only the last part of the name is kept, so "a/b/report.pdf" is written as
        // cacheDir/report.pdf. A cached file with the same name is overwritten.
        File file = new File(getCacheDir(), new File(name).getName());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // Any stream error also returns null, which leads to the same failure toast.
            return null;
        }
        return file;
    }

    private void upload(final File file) {
        // The dialog stays up until the room request answers or the upload fails.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        UploadingHelper.upfile(getCurrentUserId(), file, 0, "chat", new UploadingHelper.OnUpFileListener() {
            @Override
            public void onSuccess(final String url, String filePath) {
                // runOnUiThread moves the next step onto the main thread, whichever thread the
                // listener is called on.
                runOnUiThread(() -> addToRoom(file, url));
            }

            @Override
            public void onFailure(String info, String filePath) {
                runOnUiThread(() -> {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showToast(AddMucFileActivity.this, InternationalizationHelper.getString("JX_uploadFailure"));
                    finish();
                });
            }
        });
    }

    private void addToRoom(File file, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mRoomId);
        params.put("userId", getCurrentUserId());
        params.put("url", url);
        params.put("name", file.getName());
        // The size is the cached copy's length in bytes.
        params.put("size", String.valueOf(file.length()));
        // The kind is derived from the file name's extension via FileUtil, not from the picked
        // content's MIME type.
        params.put("type", String.valueOf(FileUtil.getMucFileType(FileUtil.getFileType(file.getName()))));
        HttpUtils.post().url(mConfig.UPLOAD_MUC_FILE_ADD).params(params).build().execute(new IChatCallBack<MucFileBean>(MucFileBean.class) {
            @Override
            public void onResponse(ObjectResult<MucFileBean> result) {
                DialogHelper.dismissProgressDialog();
                // Only result code 1 counts as success; a null result or any other code shows the
                // upload failure toast. Either way the screen then closes.
                if (result != null && result.getResultCode() == 1) {
                    ToastUtil.showToast(AddMucFileActivity.this, InternationalizationHelper.getString("JXAlert_UpdateOK"));
                    // the room's file list (TMucFileListFragment) loads again
                    EventBus.getDefault().post(new UploadFileEvent());
                } else {
                    ToastUtil.showToast(AddMucFileActivity.this, InternationalizationHelper.getString("JX_uploadFailure"));
                }
                finish();
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network errors get their own toast, and the screen also closes.
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(AddMucFileActivity.this);
                finish();
            }
        });
    }
}
