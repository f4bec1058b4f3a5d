/*
 * Shows four buttons and an avatar image. On creation it asks for storage and camera permissions
 * when write-storage access is missing. Each button calls figurePermission, which requests camera
 * and storage permissions through XXPermissions with an empty result callback. The position
 * argument and the request-code constants do not steer any further step, and onActivityResult only
 * calls super.
 */
package com.zenbevel.ichat.ui.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenbevel.ichat.R;
import com.hjq.permissions.XXPermissions;

public class RxgalleryfinalActivity extends Activity {
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_CROP = 3;

    private static final int PRC_PHOTO_PICKER = 1;

    Button More_photo;
    Button photo;
    Button camera;

    Button tailor;

    ImageView mAvatarIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rxgallery);//加载布局文件
        More_photo = (Button)findViewById(R.id.More_photo);
         photo = (Button)findViewById(R.id.photo);
       camera = (Button)findViewById(R.id.camera);
       tailor = (Button)findViewById(R.id.tailor);
        // Permissions are requested as soon as the layout is bound, before any button is tapped.
        mAvatarIv=(ImageView)findViewById(R.id.mAvatarIv);
        //获取读写权限
        checkPermission();
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                figurePermission(1);
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                figurePermission(2);
            }
        });
        More_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                figurePermission(3);
            }
        });
        tailor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                figurePermission(4);
            }
        });
        // A second setOnClickListener replaces the first, so tapping tailor passes 5.
        tailor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                figurePermission(5);
            }
        });

    }




    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, but all three permissions are requested with code 1.
     * The method returns false in every case, and this class has no onRequestPermissionsResult
     * override to read the outcome.
     */
    public boolean checkPermission() {
        int permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!(permissionCheck == PackageManager.PERMISSION_GRANTED)){

            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 1);
        }
        return false;
    }

    /**
     * position is not read; every button triggers the same three-permission request, and its
     * callback does nothing.
     */
    private void figurePermission(int position) {

        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((permissions, all) -> {
                });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
