/*
 * Builds a report screen where the user types a reason and an email, attaches photos from the
 * camera or gallery, and reports either a user or a room, chosen by the "from" argument.
 * Submitting checks the inputs and shows a progress dialog. A pool thread then uploads the photos
 * in photoList, and the upload reply goes through handler, which turns it into a JSON array of
 * image URLs and calls reportUser or reportGroup. photoList is shared by the grid adapter, the
 * camera and gallery results, the compression callbacks and the upload, and each change to it is
 * followed by notifyDataSetChanged. On success a result dialog sends the user back with goBack.
 */
package com.garlafen.fragments;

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
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dialog.TReportResultDialog;
import com.zenbevel.ichat.ui.dialog.TimePublishBottomDialog;
import com.zenbevel.ichat.ui.tool.MultiImagePreviewActivity;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.volley.Result;
import com.zenbevel.selectphoto.ImageConfig;
import com.zenbevel.selectphoto.SelectModel;
import com.zenbevel.selectphoto.intent.PhotoPickerIntent;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.adapter.TReportAdapter;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.FileUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import utils.filecol.FileSdInitUtil;

public class TReportFragment extends EasyFragment {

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
    @BindView(R.id.et_email)
    EditText etEmail;
    /**
     * Kept in a field so that its own click callback can dismiss it after a choice.
     */
    private TimePublishBottomDialog timePublishBottomDialog;
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    private final static int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private final static int REQUEST_CODE_PICK_PHOTO = 2;
    /**
     * Set by takePhoto before the camera opens and read again in onActivityResult, so it must
     * survive until the capture result arrives.
     */
    private Uri mNewPhotoUri;
    TReportAdapter mAdapter;
    /**
     * Local file paths of attached photos. The same list instance is handed to TReportAdapter, so
     * edits here show in the grid after a notify.
     */
    private List<String> photoList;
    /**
     * Id of the user or room being reported; it is sent as toUserId or passed to reportRoom.
     */
    private String friendId;
    /**
     * Either "group" or "singlechat" picks the report path in onClick; any other value means
     * nothing is submitted.
     */
    private String from;

    /**
     * Receives the upload result from the worker thread on the looper of the thread that built the
     * fragment, so the UI calls below run there. what is 1 for a user report and 2 for a room
     * report, and obj is the raw upload reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int anInt = msg.what;
            String string = (String) msg.obj;
            // An empty or null reply means no photos were uploaded, because reportUserWithImg
            // returns "" for an empty list, so the report goes out with an empty images value.
            if(TextUtils.isEmpty(string)){
                if(anInt == 1) {  //用户
                    reportUser("");
                } else if(anInt == 2) {  //房间
                    reportGroup("");
                }
                return;
            }
            UploadFileResult uploadFileResult = JSON.parseObject(string, UploadFileResult.class);
            // Copies the reply's success flag into the result field so that Result.defaultParser
            // can judge the upload.
            uploadFileResult.setResultSuccess(uploadFileResult.getSuccess());
            if (Result.defaultParser(getCurrentActivity(), uploadFileResult, true)) {
                // A partial upload cancels the whole report. For example, if 2 of 3 images
                // succeed, the dialog closes, a toast shows and nothing is sent.
                if (uploadFileResult.getSuccessCount() != uploadFileResult.getTotalCount()) {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A03_01_L068"));
                    return;
                }
                List<UploadFileResult.Sources> sources = uploadFileResult.getData().getImages();
                // Collects each uploaded image's original URL. Two sources, for example, become a
                // two-element JSON array string.
                JSONArray array = new JSONArray();
                for (UploadFileResult.Sources sources1 : sources) {
                    array.put(sources1.getOriginalUrl());
                }
                if(anInt == 1) {  //用户
                    reportUser(array.toString());
                } else if(anInt == 2) {  //房间
                    reportGroup(array.toString());
                }
            } else {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A03_01_L068"));
            }
        }
    };

    /**
     * Packs from and friendId into the argument Bundle read by onViewCreated and opens this screen
     * through newIntent.
     */
    public static void start(EasyFragment easyFragment,String from,String friendId){
        Bundle args = new Bundle();
        args.putString("from",from);
        args.putString("friendId",friendId);
        easyFragment.newIntent(GarlaFenTrancode.t_code_report_fragment,args);
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_report;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments it returns early, so the action bar, the text watchers and the photo
        // grid are never set up.
        if(getArguments() == null){
            return;
        }
        friendId = getArguments().getString("friendId");
        from = getArguments().getString("from");
        initActionBar();
        initView();
    }

    private void initView() {
        photoList = new ArrayList<String>();
        etReport.setHint(InternationalizationHelper.getString("A02_03_L40"));
        etEmail.setHint(InternationalizationHelper.getString("A03_02_L133"));

        // Each edit to either field re-runs isCanReport so the submit button's background follows
        // the inputs.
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
            }
        });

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


    private void initRecyclerView() {
        // Three columns with scrolling turned off in MyGridLayoutManager.
        gridView.setLayoutManager(new MyGridLayoutManager(getCurrentContext(), 3));
        // The adapter gets photoList itself, not a copy, so every later add or remove on photoList
        // must be followed by a notify call.
        mAdapter = new TReportAdapter(photoList,1, getCurrentContext());
        gridView.setAdapter(mAdapter);
        mAdapter.setAdapterOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // The view type decides the action: the add cell opens the picker and a picture
                // cell opens the preview.
                int type = mAdapter.getItemViewType(position);
                if (type == MediaDataTypeBean.TYPE_ADD) {
                    //添加图片
                    if (getPermissionManagerUtil().isThanM()) {
                        getPermissionManagerUtil().requestTakephotosPermissions(0);
                    } else {
                        showSelectPictureDialog();
                    }

                } else if (type == MediaDataTypeBean.TYEP_PIC) {
                    // The preview index is one less than the adapter position. For example,
                    // position 3 previews photoList entry 2.
                    int index = position - 1;
                    showPictureActionDialog(index);
                }
            }

            @Override
            public void onItemViewClickListener(int position, int viewType) {

                if (viewType == R.id.img_delete) {
                    // A tap on the delete icon passes its adapter position straight to
                    // deletePhoto.
                    deletePhoto(position);
                }
            }
        });
    }

    @Override
    public void onTakePhotosPermissionSuccess(int code) {
        // Called once the permission request from the add cell succeeds, and continues to the
        // camera or gallery choice.
        showSelectPictureDialog();
    }

    //举报人
    private void preReportUser(){
        // The progress dialog stays up until the report callback or a failed upload dismisses it.
        showProgressDialogWithCancel();
        // The upload blocks, so it runs on a pool thread and hands its reply to handler instead of
        // touching views.
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                String mResultline =
                        reportUserWithImg();
                Message message = Message.obtain();
                message.what = 1;
                message.obj = mResultline;
                handler.sendMessage(message);
            }
        });
    }

    //举报房间
    private void preReportGroup(){
        showProgressDialogWithCancel();
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // Same upload as the user path. Only what = 2 differs, which routes the reply to
                // reportGroup.
                String mResultline =
                        reportUserWithImg();
                Message message = Message.obtain();
                message.what = 2;
                message.obj = mResultline;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Uploads every photo in one multipart call to mConfig.Upload_V1_URL, sending the login user
     * id and access token. It returns the raw reply string, or "" when there are no photos.
     */
    private String reportUserWithImg() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.getInstance().getLoginUserId() + "");
        map.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        map.put("from", "chat");
        List<String> uploadPictureList = new ArrayList<String>();
        // Copies the paths into a new list first, so the upload works on the paths present when it
        // started.
        uploadPictureList.addAll(photoList);
        if (uploadPictureList.size() > 0) {
            return new UploadService().uploadFile(mConfig.Upload_V1_URL, map, uploadPictureList);
        }
        return "";
    }

    /**
     * Posts the user report with the current text and email. pictureWb is either "" or a JSON
     * array of image URLs.
     */
    private void reportUser(String pictureWb){
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        param.put("toUserId", friendId);
        param.put("text", etReport.getText().toString());
        param.put("email",etEmail.getText().toString());
        param.put("images",pictureWb);
        HttpUtils.post()
                .url(mConfig.USER_REPORT)
                .params(param)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // Success closes the progress dialog and shows the result dialog; tapping
                        // any item in it leaves the screen through goBack.
                        DialogHelper.dismissProgressDialog();
                        TReportResultDialog requestOptionDialog = new TReportResultDialog(new AdapterOnItemClickListener() {
                            @Override
                            public void onItemClickListener(int position) {
                                goBack();
                            }
                        });
                        requestOptionDialog.show(getFragmentManager(), "TReportFragment");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure closes the progress dialog and shows the shared
                        // network error toast.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });
    }

    private void initActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A02_01_L042"),"");
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    /**
     * 举报聊天室
     */
    public void reportGroup( String pictureWb){
        // Reads the text fields again at send time, so edits made during the upload are included.
        String text = etReport.getText().toString();
        String mail = etEmail.getText().toString();
        ChatInternetHelper.reportRoom(getCurrentActivity(), friendId, text, mail, pictureWb, new RequestResult() {
            @Override
            public void onSuccess(Object object) {
                DialogHelper.dismissProgressDialog();
                TReportResultDialog requestOptionDialog = new TReportResultDialog(new AdapterOnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position) {
                        goBack();
                    }
                });
                requestOptionDialog.show(getFragmentManager(), "TReportFragment");
            }

            @Override
            public void onError(String msg) {
                // On failure it only closes the progress dialog; no message is shown to the user.
                DialogHelper.dismissProgressDialog();
            }
        });

    }

    @OnClick({R.id.tv_report, R.id.tv_photo})
    @Override
    public void onClick(View v) {
        // Report button: the reason must be non-empty and the email must pass StringUtils.isEmail.
        // On a failure the matching field is made focusable and its hint text is shown as a toast.
        if (v.getId() == R.id.tv_report) {
            //开始举报
            String text = etReport.getText().toString();
            String mail = etEmail.getText().toString();
            if (TextUtils.isEmpty(text)) {
                etReport.setFocusable(true);
                showToast(InternationalizationHelper.getString("A02_03_L40"));
                return;
            }
            if(!StringUtils.isEmail(mail)){
                etEmail.setFocusable(true);
                showToast(InternationalizationHelper.getString("A03_02_L133"));
                return;
            }
            // The report starts only after both checks pass. Which upload-then-report chain runs
            // depends on from.
            if("group".equals(from)){
                preReportGroup();
            } else if("singlechat".equals(from)){
                preReportUser();
            }
        }
    }

    public void isCanReport(){
        // This only checks that both fields are non-empty, so a green button can still fail the
        // email check in onClick.
        if(!TextUtils.isEmpty(etReport.getText().toString()) && !TextUtils.isEmpty(etEmail.getText().toString())){
            tvReport.setBackground(getResources().getDrawable(R.drawable.react_4cb7a5_round4));
        }else{
            tvReport.setBackground(getResources().getDrawable(R.drawable.rect_bbc3c9_round4));
        }
    }

    /**
     * 点击显示图片大图
     */
    private void showPictureActionDialog(final int index) {
        // The cast holds because initView creates photoList as an ArrayList.
        MultiImagePreviewActivity.start(getActivity(),(ArrayList<String>) photoList, index, false);
    }


    /**
     * 删除
     */
    private void deletePhoto(final int i) {
        // Removes the entry at the given index and redraws the whole grid.
        photoList.remove(i);
        mAdapter.notifyDataSetChanged();

    }


    /**
     * 选择拍照或相册
     */
    private void showSelectPictureDialog() {
        // Option 0 opens the camera and option 1 opens the photo album, matching the order of the
        // strings.
        String[] strings = new String[]{InternationalizationHelper.getString("A02_05_L001"), InternationalizationHelper.getString("A03_01_L94")};
        timePublishBottomDialog = new TimePublishBottomDialog(strings, getActivity());
        timePublishBottomDialog.setSingleConfirmDialogInter(new TimePublishBottomDialog.SingleBottomDialogListener() {
            @Override
            public void click(String content, int position) {
                if (position == 0) {
                    //拍照
                    takePhoto();
                } else if (position == 1) {
                    //相册
                    selectPhoto();
                }
                timePublishBottomDialog.dismiss();
            }

            @Override
            public void cancel() {
            }
        });
        timePublishBottomDialog.show(getFragmentManager(), "SendTimeCircle");
    }

    private void takePhoto() {
        // Gets an output URI for the camera and then replaces it with a file URI for the path
        // captureImage returns; onActivityResult resolves that path.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getActivity(), 1);
        String capturePath = CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_PHOTO);//调用相机拍照
        File f = new File(capturePath);
        mNewPhotoUri = Uri.fromFile(f);
    }

    /*** 从相册中取图片 */
    private void selectPhoto() {
        ArrayList<String> imagePaths = new ArrayList<>();
        // Opens the multi-select picker for JPEG and PNG images. Its chosen paths return under
        // "select_result" with REQUEST_CODE_PICK_PHOTO.
        PhotoPickerIntent intent = new PhotoPickerIntent(getCurrentContext());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 显示拍照
        intent.setShowVideo(false); //是否显示视频
        ImageConfig config = new ImageConfig();
        config.minHeight = 1;//比1像素小的图看不到
        config.minWidth = 1;
        config.mimeType = new String[]{"image/jpeg", "image/png"};
        config.minSize = 1;
        intent.setImageConfig(config);
        intent.setMaxTotal(-1);
        imagePaths.addAll(imagePaths);
        intent.setSelectedPaths(imagePaths);
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {// 拍照
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    // Converts the stored URI back to a file path, then compresses the file before
                    // adding it to photoList.
                    File file = new File(FileUtil.getRealPathFromUriAboveApi29(getActivity(), mNewPhotoUri));
                    giveLuban(file);
                } else {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A03_01_L064"));
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {// 从相册里选择图片
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Adds the gallery selections to the end of photoList without compressing
                    // them.
                    photoList.addAll(data.getStringArrayListExtra("select_result"));
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A03_01_L065"));
                }
            }
        }
    }

    private void giveLuban(File file) {
        String name = file.getPath();
        int i = name.lastIndexOf(".");

        // Luban compresses the image asynchronously into the inner cache directory, and photoList
        // is only updated in the callbacks.
        Luban.with(getActivity())
                .load(file)
                .setTargetDir(FileSdInitUtil.getInstance().getmCachelubanDirInside())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // This file is the compressed output passed to the callback.
                        photoList.add(file.getPath());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here file is the original uncompressed capture, so a failed compression
                        // still attaches the photo.
                        photoList.add(file.getPath());
                        mAdapter.notifyDataSetChanged();
                    }
                }).launch();
    }


    /**
     * A 3-column grid that never scrolls, so the photo cells stay inside the page layout.
     */
    class MyGridLayoutManager extends GridLayoutManager {


        public MyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }
}
