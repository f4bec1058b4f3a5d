/*
 * Lets the user choose an avatar: either one of twenty bundled images shown in a four-column grid,
 * or a photo taken with the camera or picked from the gallery and then cropped. The chosen avatar
 * is kept as a File in mCurrentFile. A bundled image is first written out to app storage by
 * drawableToFile. A photo goes through a capture or pick request, then a crop request, and only
 * the crop's successful return replaces the file. Requests 1 and 2 both start request 3, and the
 * crop output travels across these round trips in path and mNewPhotoUri. The title-bar listener
 * posts the current file in a ChangeAvatarEvent on EventBus and leaves the fragment.
 */
package com.garlafen.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.CircleImageView;
import com.garlafen.event.ChangeAvatarEvent;
import com.garlafen.utils.FileUtil;
import com.garlafen.utils.LogUtils;
import com.tormenia.baselib.utils.TLogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;

public class TAvatarImgFragment extends EasyFragment {
    /**
     * Codes 1 and 2 each start a crop with code 3, so onActivityResult sees them in that order.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1; //拍照
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2; //选取照片
    private static final int REQUEST_CODE_CROP_PHOTO = 3; //裁剪图片
    CircleImageView imgBig;
    TextView tvSelectImg;
    TextView tvSystemImg;
    RecyclerView rc;
    TextView tvFromPhone;
    private SystemAvatarAdapter adapter;
    private Uri mNewPhotoUri; //拍照或裁剪输出的图片Uri
    /**
     * Holds the path returned by cropImage when a crop is launched; it is read only when request 3
     * comes back.
     */
    private String path;
    /**
     * The file sent in ChangeAvatarEvent; replaced by a grid tap or by a crop that returns
     * RESULT_OK.
     */
    private File mCurrentFile;
    /**
     * Grid positions index straight into this array, so position 0 is system_avatar1.
     */
    private int[] drawables = new int[]{R.mipmap.system_avatar1, R.mipmap.system_avatar2, R.mipmap.system_avatar3,
            R.mipmap.system_avatar4, R.mipmap.system_avatar5, R.mipmap.system_avatar6, R.mipmap.system_avatar7,
            R.mipmap.system_avatar8, R.mipmap.system_avatar9, R.mipmap.system_avatar10, R.mipmap.system_avatar11,
            R.mipmap.system_avatar12, R.mipmap.system_avatar13, R.mipmap.system_avatar14, R.mipmap.system_avatar15,
            R.mipmap.system_avatar16, R.mipmap.system_avatar17, R.mipmap.system_avatar18, R.mipmap.system_avatar19,
            R.mipmap.system_avatar20};


    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        notifyRefreshActionBar();
         imgBig = (CircleImageView) findViewById(R.id.img_big);
         tvSelectImg = (TextView) findViewById(R.id.tv_select_img);
         tvSystemImg = (TextView) findViewById(R.id.tv_system_img);
        rc = (RecyclerView) findViewById(com.zenbevel.base.R.id.rc);
        tvFromPhone = (TextView) findViewById(R.id.tv_from_phone);
        tvSystemImg.setText(InternationalizationHelper.getString("A04_01_L013"));
        tvSelectImg.setText(InternationalizationHelper.getString("A04_01_L012"));
        tvFromPhone.setText(InternationalizationHelper.getString("A04_01_B001"));
        adapter = new SystemAvatarAdapter(drawables);
        rc.setLayoutManager(new GridLayoutManager(getCurrentContext(), 4));
        rc.setAdapter(adapter);
        // The first bundled image is preselected and written to storage, so confirming without any
        // choice still sends a file. setSelectPosition(0) notifies item 0 twice, since imgPosition
        // already starts at 0.
        imgBig.setImageDrawable(getResources().getDrawable(drawables[0]));
        mCurrentFile = drawableToFile(getCurrentContext(), drawables[0]);
        adapter.setSelectPosition(0);
        tvFromPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isThanM holds, the dialog opens only later, from
                // onTakePhotosPermissionSuccess; the operator code 0 is not read there.
                if (getPermissionManagerUtil().isThanM()){
                    getPermissionManagerUtil().requestTakephotosPermissions(0);
                }else {
                    showSelectAvatarDialog();
                }
            }
        });
        adapter.setItemListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                 adapter.setSelectPosition(postion);
                 imgBig.setImageDrawable(getResources().getDrawable(drawables[postion]));
                TLogUtils.xxlLog().d("postion= "+postion+"drawables[postion] = "+drawables[postion]);
                 // Each tap decodes the drawable and writes it to storage again, overwriting the
                 // previous write for the same resource id.
                 mCurrentFile = drawableToFile(getCurrentContext(),drawables[postion]);
            }
        });
    }
    private void showSelectAvatarDialog() {
        // Item order decides the action: index 0 takes a photo and any other index picks one.
        final String[] selectItems = { InternationalizationHelper.getString("A02_04_L130"), InternationalizationHelper.getString("A04_03_L021") };
        int checkedItem = 0;
        new AlertDialog.Builder(getCurrentActivity())
                .setTitle(InternationalizationHelper.getString("A02_05_L084"))
                .setSingleChoiceItems(selectItems, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else {
                            selectPhoto();
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }
    private void takePhoto() {
        // getOutputMediaFileUri supplies the capture target. captureImage returns the path it
        // used, and mNewPhotoUri is replaced with a file Uri of that path so request 1 can crop
        // it.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getCurrentActivity(),1);
        String captureImage = CameraUtil.captureImage(this, mNewPhotoUri,
                REQUEST_CODE_CAPTURE_CROP_PHOTO);
        mNewPhotoUri = Uri.fromFile(new File(captureImage));
    }

    // 选取照片
    private void selectPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    // The capture Uri is copied before mNewPhotoUri is overwritten with the crop's
                    // output Uri.
                    Uri photoUri = mNewPhotoUri;
                    Uri outputUri = CameraUtil.getOutputMediaFileUri(getCurrentActivity(),1);
                    mNewPhotoUri = outputUri;
                    String pictureName = CameraUtil.cropImage(this, photoUri, outputUri,
                            REQUEST_CODE_CROP_PHOTO);
                    // path names the crop's output from the launch on; mCurrentFile takes it only
                    // when the crop returns, so a cancelled crop leaves the avatar shown.
                    path = pictureName;
                } else {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_01_L065"));

                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // A pick that returns no Uri shows a toast and starts no crop.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    // This local path shadows the field, which is why the assignment below is
                    // written this.path.
                    String path = FileUtil.getRealPathFromUriAboveApi29(getCurrentActivity(),uri);
                    // 创建文件保存修剪后的图片信息
                    Uri outputUri = CameraUtil.getOutputMediaFileUri(getCurrentActivity(),1);
                    mNewPhotoUri = outputUri;
                    String pictureName = CameraUtil.cropImage(this, Uri.fromFile(new File(path)),
                            outputUri, REQUEST_CODE_CROP_PHOTO);
                    this.path = pictureName;
                } else {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_01_L065"));
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // Both values are set by the branch that launched the crop; if either is missing,
                // a toast is shown and mCurrentFile is left unchanged.
                if (mNewPhotoUri != null && path != null) {
                    mCurrentFile = new File(path);
                    AvatarHelper.getInstance().displayImage(path,imgBig);
                } else {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A04_01_L037"));

                }
            }
        }else {
            // Any other request code is only logged.
            LogUtils.log().i(""+requestCode);
        }
    }
    @Override
    public void onTakePhotosPermissionSuccess(int operatorCode) {
        // Reached after the take-photos permission request succeeds, so the chooser opens only
        // once permission is granted.
        showSelectAvatarDialog();
    }
    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A04_01_T004"),InternationalizationHelper.getString("A01_03_B006"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts whatever mCurrentFile holds at click time, either a bundled image file or
                // the cropped photo, then leaves via goBack.
                TLogUtils.xxlLog().d("头像地址：："+String.valueOf(mCurrentFile));
                ChangeAvatarEvent event = new ChangeAvatarEvent(mCurrentFile);
                EventBus.getDefault().post(event);
                goBack();
            }
        });
    }

    /**
     * Keeps the selected index in imgPosition and draws a border only on that row; clicks are
     * forwarded to the listener set through setItemListener.
     */
    private class SystemAvatarAdapter extends RecyclerView.Adapter{
        private int[] drawables;
        private OnItemClickListener mListener;
        private int imgPosition = 0;

        public SystemAvatarAdapter(int[] drawables) {
            this.drawables = drawables;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.t_fragment_system_avatar, parent, false);
            return new AvatarViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            AvatarViewHolder avatarHolder = (AvatarViewHolder) holder;
            // The border width is reset on every bind because holders are recycled; without the
            // else branch, a reused holder would keep an old border.
            avatarHolder.img_system_avatar.setImageDrawable(getResources().getDrawable(drawables[position]));
            if (imgPosition == position) {
                avatarHolder.img_system_avatar.setBorderWidth((int) getResources().getDimension(R.dimen.x2dp));
                avatarHolder.img_system_avatar.setBorderColor(getResources().getColor(R.color.t_color_4CB7A5));
            } else {
                avatarHolder.img_system_avatar.setBorderWidth(0);
            }
            avatarHolder.img_system_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound; onCreateView sets the listener
                    // before any tap can arrive.
                    mListener.onItemClick(v,position);
                    }
                });
        }

        @Override
        public int getItemCount() {
            return drawables.length;
        }

        /**
         * Both the old and the new rows are rebound. For example, moving from 3 to 7 redraws 3
         * without a border and 7 with one.
         */
        public void setSelectPosition(int postion) {
            int previousPosition = imgPosition;
            imgPosition = postion;
            notifyItemChanged(previousPosition);
            notifyItemChanged(postion);
        }

        private class AvatarViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView img_system_avatar;

            public AvatarViewHolder(View itemView) {
                super(itemView);
                img_system_avatar = itemView.findViewById(R.id.img_system_avatar);
            }
        }
        public void setItemListener(OnItemClickListener listener){
            this.mListener = listener;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view,int postion);
    }
    /**
     * Decodes the resource into a bitmap and writes it under filesDir/system/avatar, named by the
     * resource id plus ".jpg". Returns that File.
     */
    public File drawableToFile(Context mContext, int drawable) {
        getResources().getDrawable(drawable);
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawable);
        File savePath = null;
        // File.delete removes a directory only when it is empty; mkdirs runs only if the directory
        // is absent afterwards.
        String path = mContext.getFilesDir().getAbsolutePath() + "/system/avatar";
        File filePath = new File(path);
        if (filePath.exists()) {
            filePath.delete();
        }
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        // The name ends in digits, so ".jpg" is always appended. A resource id of 42 gives
        // ".../system/avatar/42.jpg".
        path += "/" + drawable;
        if (!path.endsWith(".jpg")) {
            path += ".jpg";
        }
        savePath = new File(path);
        try {
            // createNewFile returns false if the file already exists; the FileOutputStream
            // overwrites it either way.
            savePath.createNewFile();
            FileOutputStream fos = null;
            fos = new FileOutputStream(savePath);
            // The bytes are PNG-encoded; the quality value of 100 has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // On any exception the error is logged, and savePath is still returned, whether or not
            // the write finished.
            TLogUtils.xxlLog().e(e.toString());
            e.printStackTrace();
        }
        return savePath;
    }


    /**
     * Keeps the source's full size, paints a filled circle whose diameter is the shorter side at
     * the top-left, then uses SRC_IN so the bitmap, scaled into that square, shows only inside the
     * circle. For 120x90: roundSize is 90, roundPx is 45, and the remaining 30-pixel strip stays
     * transparent.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int roundSize;
        if (width <= height) {
            roundSize = width;
        } else {
            roundSize = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, roundSize, roundSize);
        // Integer division runs before the float conversion, so an odd size such as 91 gives a
        // radius of 45, not 45.5.
        float roundPx = roundSize / 2;
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;
    }
    @Override
    protected int inflateLayoutId() {
        // Layout inflated by EasyFragment; onCreateView looks up its views by id in this layout.
        return R.layout.t_fragment_avatar_img;
    }
}
