/*
 * Runs a feedback screen where the user types a message of at least 10 characters and an optional
 * contact value, and attaches photos from the camera or the gallery. Attached photos live in
 * photoList, which the grid adapter shows directly, so each add or remove is followed by
 * notifyDataSetChanged and a rebuilt count label. On submit, a pool thread uploads the photos and
 * posts the raw response to handler on the main thread. Handler turns the returned image URLs into
 * a JSON array string, which reportUser posts with the text fields. A successful post shows a
 * result dialog whose click leaves the screen.
 */
package com.garlafen.fragments.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.MediaDataTypeBean;
import com.zenbevel.ichat.bean.UploadFileResult;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dialog.TReportResultDialog;
import com.zenbevel.ichat.ui.dialog.TimePublishBottomDialog;
import com.zenbevel.ichat.ui.tool.MultiImagePreviewActivity;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.volley.Result;
import com.zenbevel.selectphoto.ImageConfig;
import com.zenbevel.selectphoto.SelectModel;
import com.zenbevel.selectphoto.intent.PhotoPickerIntent;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TReportAdapter;
import com.garlafen.utils.FileUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import utils.filecol.FileSdInitUtil;

/**
 * 意见反馈
 */
public class TFeedBackFragment extends EasyFragment {
    /**
     * Request codes that onActivityResult tells apart: 1 for a camera capture, 2 for the
     * multi-photo picker.
     */
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    @BindView(R.id.et_report)
    EditText etReport;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.grid_view)
    RecyclerView gridView;
    @BindView(R.id.tv_input)
    TextView tvInput;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.et_email)
    EditText etEmail;
    /**
     * URI of the pending camera capture, set in takePhoto and read in onActivityResult to find the
     * image to compress.
     */
    private Uri mNewPhotoUri;
    /**
     * Local paths of the attached photos in the order added; this same instance is handed to
     * TReportAdapter, so it is changed in place and never replaced.
     */
    private List<String> photoList;
    TReportAdapter mAdapter;
    private String from;
    private TimePublishBottomDialog timePublishBottomDialog;

    /**
     * Opens this screen under t_code_feedback_fragment with an empty parameter Bundle.
     */
    public static void start(EasyFragment easyFragment) {
        Bundle params = new Bundle();
        easyFragment.newIntent(GarlaFenTrancode.t_code_feedback_fragment, params);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_feedback;
    }

    /**
     * All setup happens in onViewCreated, once the bound views exist.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean restoreInstanceState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the screen is left unset: no action bar, no listeners, and photoList
        // and mAdapter stay null.
        if (getArguments() == null) {
            return;
        }

        initActionBar();
        initView();
    }

    private void initView() {
        photoList = new ArrayList<>();
        // The label starts at 0 of 4; the same text is rebuilt with photoList.size() after every
        // change.
        tvPhoto.setText(InternationalizationHelper.getString("A02_04_L121") + "0/4" + InternationalizationHelper.getString("A04_03_1129"));
        etReport.setHint(InternationalizationHelper.getString("A04_03_1132"));
        etEmail.setHint(InternationalizationHelper.getString("A04_03_1127"));

        // Each edit restyles the submit button and updates the counter, e.g. 37 typed characters
        // show 37/200; the 200 is only displayed and is not enforced here.
        etReport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isCanReport();
                tv_num.setText(s.length() + "/200");
            }
        });
        // The contact field also triggers isCanReport, though that check reads only the report
        // text.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isCanReport();
            }
        });

        initRecyclerView();
    }


    /**
     * 初始化列表view
     */
    private void initRecyclerView() {
        // Two columns, with scrolling turned off in both directions, so the grid does not scroll
        // on its own inside the page.
        MyGridLayoutManager layoutManage = new MyGridLayoutManager(getCurrentContext(), 2);
        gridView.setLayoutManager(layoutManage);
        // The adapter is given photoList itself, so later list changes appear once
        // notifyDataSetChanged is called.
        mAdapter = new TReportAdapter(photoList, 1, getCurrentContext());
        gridView.setAdapter(mAdapter);

        mAdapter.setAdapterOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemViewClickListener(int position, int viewId) {
                // Only the delete icon inside an item is handled; clicks on other child views are
                // ignored.
                if (viewId == R.id.img_delete) {
                    deletePhoto(position);
                }
            }

            @Override
            public void onItemClickListener(int position) {
                // The add tile opens the source chooser. Where isThanM is true, a permission
                // request comes first, and its success returns through
                // onTakePhotosPermissionSuccess.
                int itemViewType = mAdapter.getItemViewType(position);
                if (itemViewType == MediaDataTypeBean.TYPE_ADD) {
                    if (getPermissionManagerUtil().isThanM()) {
                        getPermissionManagerUtil().requestTakephotosPermissions(0);
                    } else {
                        showSelectPictureDialog();
                    }

                } else if (itemViewType == MediaDataTypeBean.TYEP_PIC) {
                    // Subtracting one converts the adapter position to a photoList index for the
                    // preview, e.g. position 1 opens the first photo.
                    showPictureActionDialog(position - 1);
                }
            }
        });
    }

    /**
     * Reached after the photo permission request from the add tile succeeds; operatorCode is not
     * checked.
     */
    @Override
    public void onTakePhotosPermissionSuccess(int operatorCode) {
        showSelectPictureDialog();
    }

    /**
     * The progress dialog stays up through both the upload and the post. It is dismissed by
     * whichever branch ends the flow.
     */
    private void preReportUser() {
        showProgressDialogWithCancel();

        // The upload blocks, so it runs on the shared pool. Its response string goes to handler
        // with what = 1, so parsing and the form post happen on the handler's thread.
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {

                String imgUrls = reportUserWithImg();
                Message message = Message.obtain();
                message.what = 1;
                message.obj = imgUrls;
                handler.sendMessage(message);
            }
        });
    }


    /**
     * Uploads every attached photo in one request and returns the raw response body. With no
     * photos it returns an empty string, which handler treats as feedback without images.
     */
    private String reportUserWithImg() {
        //上传图片
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + MyApplication.getInstance().getLoginUserId());
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("from", "chat");
        String result = "";
        // Copying into a new list means the upload iterates a snapshot and not the adapter-backed
        // photoList.
        List<String> pathList = new ArrayList<>();
        pathList.addAll(photoList);
        if (pathList.size() > 0) {
            result = new UploadService().uploadFile(mConfig.Upload_V1_URL, params, pathList);
        }
        return result;
    }

    /**
     * 提交反馈信息
     */
    private void reportUser(String imgsUrl) {
        // opinimg is either an empty string or a JSON array string of the uploaded images'
        // original URLs.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", MyApplication.getInstance().getLoginUserId());
        params.put("opiname", etReport.getText().toString());
        params.put("phone", etEmail.getText().toString());
        params.put("opinimg", imgsUrl);
        // The endpoint is the base URL from getYingYongUrl, called with an empty default, followed
        // by the fixed submitOpinion path.
        String url = UserSp.getInstance(getCurrentContext()).getYingYongUrl("") + "apphome/api/submitOpinion";
        // Both callbacks dismiss the progress dialog first, so it closes whatever the outcome.
        HttpUtils.post().url(url).params(params).build().execute(
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        DialogHelper.dismissProgressDialog();
                        response.close();
                        // The result dialog opens only for a successful response. The body
                        // itself is not read, and closing the dialog leaves the screen.
                        if (response.isSuccessful() && response.body() != null) {
                            TReportResultDialog resultDialog = new TReportResultDialog(1, new AdapterOnItemClickListener() {
                                @Override
                                public void onItemClickListener(int pos) {
                                    goBack();
                                }
                            });
                            resultDialog.show(getFragmentManager(), "TFeedBackFragment");
                        } else {
                            ToastUtil.showErrorNet(getCurrentActivity());
                        }
                    }
                });

    }


    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. msg.what is read but never used to branch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            String result = (String) msg.obj;
            // An empty result means no photos were attached, so the feedback is sent with an empty
            // opinimg.
            if (TextUtils.isEmpty(result)) {
                reportUser("");
                return;
            }

            UploadFileResult uploadFileResult = JSON.parseObject(result, UploadFileResult.class);
            // The parsed success flag is copied with setResultSuccess before defaultParser
            // evaluates the object. A failed parse ends with a toast and no post.
            uploadFileResult.setResultSuccess(uploadFileResult.getSuccess());
            boolean success = Result.defaultParser(getCurrentActivity(), uploadFileResult, true);
            if (!success) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A03_01_L068"));
                return;
            }

            // Every photo must upload; e.g. 3 of 4 succeeding stops here with the same toast, and
            // the text is not submitted.
            if (uploadFileResult.getSuccessCount() != uploadFileResult.getTotalCount()) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A03_01_L068"));
                return;
            }

            // Only each image's original URL is kept, in the order the server returned them.
            List<UploadFileResult.Sources> images = uploadFileResult.getData().getImages();
            JSONArray array = new JSONArray();
            for (UploadFileResult.Sources img : images) {
                array.put(img.getOriginalUrl());

            }
            reportUser(array.toString());
        }
    };


    private void initActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A04_03_1126"), "");
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    /**
     * Only styles the button: 10 or more characters give the enabled background and fewer give the
     * other one, e.g. 9 characters keep the other one. The real gate is the same rule repeated in
     * onClick.
     */
    public void isCanReport() {
        String report = etReport.getText().toString();

        if (!TextUtils.isEmpty(report) && report.length() >= 10) {
            tvReport.setBackground(getResources().getDrawable(R.drawable.react_4cb7a5_round4));
            return;
        }

        tvReport.setBackground(getResources().getDrawable(R.drawable.rect_bbc3c9_round4));
    }

    /**
     * Both tv_photo and tv_report are routed here, but only tv_report has a branch, so a tap on
     * tv_photo does nothing.
     */
    @OnClick({R.id.tv_photo, R.id.tv_report})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_report) {
            String report = etReport.getText().toString();
            // Below 10 characters, submission is refused with the hint text shown as a toast, and
            // nothing is uploaded.
            if (TextUtils.isEmpty(report) || report.length() < 10) {
                etReport.setFocusable(true);
                showToast(InternationalizationHelper.getString("A04_03_1132"));
                return;
            }

            preReportUser();

        }
    }

    /**
     * 预览图片
     */
    private void showPictureActionDialog(final int position) {
        // The cast to ArrayList holds because initView creates photoList as an ArrayList.
        MultiImagePreviewActivity.start(getActivity(), (ArrayList<String>) photoList, position, false);

    }

    /**
     * 删除图片
     */
    private void deletePhoto(final int position) {
        // Removes by list index, then refreshes the grid and label, e.g. deleting one of 3 photos
        // shows 2/4.
        photoList.remove(position);
        mAdapter.notifyDataSetChanged();
        tvPhoto.setText(InternationalizationHelper.getString("A02_04_L121") + photoList.size() + "/4" + InternationalizationHelper.getString("A04_03_1129"));
    }


    private void showSelectPictureDialog() {
        // Option 0 is the camera and option 1 is the gallery picker, matching the indices checked
        // in click.
        String[] itemString = new String[]{InternationalizationHelper.getString("A02_05_L001"),
                InternationalizationHelper.getString("A03_01_L94")};
        timePublishBottomDialog = new TimePublishBottomDialog(itemString, getActivity());
        timePublishBottomDialog.setSingleConfirmDialogInter(new TimePublishBottomDialog.SingleBottomDialogListener() {
            @Override
            public void click(String name, int potion) {
                if (potion == 0) {
                    takePhoto();
                } else if (potion == 1) {
                    selectPhoto();
                }
                // The dialog is dismissed after either action; cancel needs no cleanup.
                timePublishBottomDialog.dismiss();
            }

            @Override
            public void cancel() {

            }
        });

        timePublishBottomDialog.show(getFragmentManager(), "SendTimeCircle");
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        // A URI is obtained to hand to the camera. Afterwards it is replaced by a file URI for the
        // path captureImage returns, which onActivityResult resolves back to a file.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getActivity(), 1);
        String path = CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_PHOTO);
        mNewPhotoUri = Uri.fromFile(new File(path));
    }

    /**
     * 多图 选择
     */
    private void selectPhoto() {
        ArrayList<String> photos = new ArrayList<String>();
        PhotoPickerIntent intent = new PhotoPickerIntent(getCurrentContext());
        intent.setSelectModel(SelectModel.MULTI);

        intent.setShowCarema(true); // 是否显示拍照


        intent.setShowVideo(false);
        ImageConfig imageConfig = new ImageConfig();
        // Minimums of 1 for width, height and file size admit any non-empty JPEG or PNG.
        imageConfig.minHeight = 1;//图片宽高最小值
        imageConfig.minWidth = 1;
        imageConfig.mimeType = new String[]{"image/jpeg", "image/png"};// 图片格式
        imageConfig.minSize = 1;// 图片文件最小值

        intent.setImageConfig(imageConfig);

        // Limits the picker to the remaining slots, e.g. with 1 photo attached, at most 3 more.
        intent.setMaxTotal(4 - photoList.size());      // 最多选择照片数量
        photos.addAll(photos);
        intent.setSelectedPaths(photos);  // 已选中的照片地址， 用于回显选中状态
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A captured photo is compressed before it is added, while picked photos are added as the
        // returned paths without compression.
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
            // Cancelled captures are ignored silently.
            if (resultCode == Activity.RESULT_OK) {

                if (mNewPhotoUri != null) {
                    // The stored URI is converted back to a filesystem path through FileUtil
                    // before compression.
                    File file = new File(FileUtil.getRealPathFromUriAboveApi29(getActivity(), mNewPhotoUri));
                    giveLuban(file);

                } else {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A03_01_L064"));
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // select_result carries the chosen paths, which are appended after the
                    // existing ones.
                    photoList.addAll(data.getStringArrayListExtra("select_result"));
                    mAdapter.notifyDataSetChanged();
                    tvPhoto.setText(InternationalizationHelper.getString("A02_04_L121") + photoList.size() + "/4" + InternationalizationHelper.getString("A04_03_1129"));
                } else {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A03_01_L065"));
                }
            }
        }
    }

    /**
     * 图片压缩
     */
    private void giveLuban(final File file) {
        String relativePath = file.getPath();
        int index = relativePath.lastIndexOf(".");
        // Compresses into the Luban cache directory. The callback adds the compressed file's path,
        // or the original file's path on error, so a capture is attached either way.
        Luban.with(getActivity()).load(file)
                .setTargetDir(FileSdInitUtil.getInstance().getmCachelubanDirInside()).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file2) {
                photoList.add(file2.getPath());
                mAdapter.notifyDataSetChanged();
                tvPhoto.setText(InternationalizationHelper.getString("A02_04_L121") + photoList.size() + "/4" + InternationalizationHelper.getString("A04_03_1129"));
            }

            @Override
            public void onError(Throwable e) {
                // 压缩失败时使用原图
                photoList.add(file.getPath());
                mAdapter.notifyDataSetChanged();
                tvPhoto.setText(InternationalizationHelper.getString("A02_04_L121") + photoList.size()+ "/4" + InternationalizationHelper.getString("A04_03_1129"));
            }
        }).launch();
    }

    /**
     * Grid layout manager that refuses scrolling on both axes.
     */
    class MyGridLayoutManager extends GridLayoutManager {
        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        public MyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

    }
}
