/*
 * Screen for composing and publishing a timeline post: text with up to nine pictures or one video,
 * a single voice recording, or a shared link, plus location, visibility and reminder settings. The
 * static start helpers pack extras into an Intent, and onCreate reads them back to prefill from a
 * post being edited, a share payload or the saved draft. Media live in mPhotoList, which backs the
 * grid adapter; items already on the server carry dontUpload, and their server descriptors are
 * kept in the publicMessage*Data lists. Publishing goes through releaseTime, which either posts at
 * once through sendTimeCircle or first runs UploadTaskSendTimeCircle, whose onPostExecute calls
 * sendTimeCircle on success. Leaving with unsaved content offers to store a draft as JSON in
 * AppconfigSp, and getDraft restores it on a later plain launch.
 */
package com.zenbevel.ichat.ui.circle.range;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.SendTimeSuccessEvent;
import com.zenbevel.ichat.bean.Area;
import com.zenbevel.ichat.bean.DraftBean;
import com.zenbevel.ichat.bean.MediaDataTypeBean;
import com.zenbevel.ichat.bean.UploadFileResult;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.circle.adapter.MyCallBack;
import com.zenbevel.ichat.ui.circle.adapter.OnRecyclerItemClickListener;
import com.zenbevel.ichat.ui.circle.adapter.SendTimeAdapter;
import com.zenbevel.ichat.ui.circle.view.GoogleMapPickerActivity;
import com.zenbevel.ichat.ui.circle.view.MapPickerActivity;
import com.zenbevel.ichat.ui.dialog.CommonDialog;
import com.zenbevel.ichat.ui.dialog.TimePublishBottomDialog;
import com.zenbevel.ichat.ui.tool.MultiImagePreviewActivity;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.TipDialog;
import com.zenbevel.ichat.volley.Result;
import com.zenbevel.im.audio.MessageEventVoice;
import com.zenbevel.im.audio.VoiceRecordActivity;
import com.zenbevel.selectphoto.SelectModel;
import com.zenbevel.selectphoto.intent.PhotoPickerIntent;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.bean.ShareData;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.event.FragmentConstant;
import com.garlafen.utils.FileUtil;
import com.tormenia.baselib.utils.DeviceInfoUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import helper.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import utils.filecol.FileSdInitUtil;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class SendTimeCircleActivity extends BaseActivity implements View.OnClickListener{

    private final static int REQUESET_CODE_AUDIO = 0x17;
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, so each value
     * must stay distinct from the others and from the picker code 0x100.
     */
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    private static final int REQUEST_CODE_SELECT_LOCATE = 3;
    private static final int REQUEST_CODE_SELECT_TYPE = 4;
    private static final int REQUEST_CODE_SELECT_REMIND = 5;
    private static final int REQUEST_CODE_SELECT_VIDE0 = 0x100;

    /**
     * Camera output URI set by takePhoto before the capture starts; onActivityResult reads it back
     * to find the shot, so it must still hold that value when the result arrives.
     */
    private Uri mNewPhotoUri;

    /**
     * JSON forms of the image, video and audio descriptors; sendTimeCircle rebuilds all three from
     * the publicMessage*Data lists right before posting, so values written here earlier are
     * overwritten.
     */
    private String mImageData;
    private String mVideoData;
    private String mRecordData;
    /**
     * Only the value "share" is tested: for type 1 it selects a hosted shared picture and for type
     * 3 a hosted shared audio, while type 3 without it reads a hosted video.
     */
    private String mShareType;

    private EditText mTextEdit;
    private View mSelectImgLayout;
    private RecyclerView mGridView;
    private TextView mSelectImagePromptTv;
    private ImageView mIVLocation;
    private TextView mTVLocation;
    private ImageView mIVSee;
    private TextView mTVSee;
    private TextView w_s;
    private ImageView mIVAt;
    private TextView mTVAt;
    private TextView a_s;

    //发文字类型 0，发图片 1,发连接 2，视频 3
    private int mType;
    /**
     * Holds 0 or 1; selectPhoto passes 1 - videoCount as the picker's video limit, so setting it
     * to 1 whenever a video joins the list keeps a second video out.
     */
    private int videoCount;//当前视频数
    /**
     * Starts true and is cleared when prefilled media are already hosted; releaseTime reads it
     * together with isDontUpload(), and the per-item dontUpload flags decide whether an upload
     * runs.
     */
    private boolean isNeedUpload = true;

    /**
     * Set only through startFrom and the full start overload; when it is 1, a successful new post
     * also opens the main activity before this screen finishes.
     */
    private int fromType;

    /**
     * The adapter is built on mPhotoList and receives the list again through setmPhotoList after
     * every change, since items are added and removed here directly.
     */
    private SendTimeAdapter mAdapter;
    private ArrayList<MediaDataTypeBean> mPhotoList;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Sent unchanged as the visible parameter; sendTimeCircle adds userLook only for 3 and
     * userNotLook only for 4.
     */
    private int visible = 1;    //1：公开（所有人可见）；//2：私密(仅自己可见)；3：部分人可见；4：不给谁看；
    /**
     * Member ids and display names chosen in the visibility and reminder screens; the ids go to
     * the server, while the names only drive the labels and are kept in the draft.
     */
    private String userLook;
    private String userLookName;
    private String userNotLook;
    private String userNotLookName;
    private String userRemindLook;
    private String userRemindLookName;

    /**
     * Picked map location; a zero latitude or longitude or an empty address counts as no location,
     * both when the picker returns and when sendTimeCircle decides whether to send it.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String address = null;

    /**
     * Link state: a non-empty linkAddressStr turns the post into a link post. It holds either JSON
     * with title and url for parseLinkJson, or, when mShareData is set, the raw link itself, which
     * then doubles as linkUrl.
     */
    private ImageView img_link;
    /**
     * URL of the video cover image, sent as firstFrame for video posts and mixed image and video
     * posts; an empty value is sent as an empty string.
     */
    private String imgCover;
    private LinearLayout linkLayout;
    private TextView linkContentView;
    private String linkTitle;
    private String linkUrl;
    private String linkAddressStr;
    private JSONObject jsonObject;
    /**
     * Local paths of the chosen video and recorded audio; the upload task checks the video's size
     * against maxFileLength and reads both files' lengths into the uploaded descriptors.
     */
    private String mVideoFilePath;
    private String mAudioFilePath;

    /**
     * Main-thread handler used only for the fixed delay before the map picker opens.
     */
    private Handler handler = new Handler();
    private TimePublishBottomDialog timePublishBottomDialog;//选择图片弹框
    /**
     * Server-side descriptors of media that are uploaded or prefilled; these lists, not
     * mPhotoList, become the images, videos and audios parameters. A video also puts its cover
     * into the image list as an entry without a thumbnail URL, which is how covers are told apart
     * from pictures.
     */
    private List<UploadFileResult.Sources> publicMessageImgData;
    private List<UploadFileResult.Sources> publicMessageVideoData;
    private List<UploadFileResult.Sources> publicMessageAudioData;
    private List<UploadFileResult.Sources> publicMessageOthersData;
    private List<MediaItem> mMediaSelectedList;
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; a larger local video makes the upload task return 5
     * before anything is sent.
     */
    private long maxFileLength = 100*1024*1024;

    //分享
    private ShareData mShareData;

    //编辑
    private PublicMessage publicMessage;

    private String forwordContent;

    /**
     * Opens the composer with no extras, so type defaults to 0 and onCreate falls through to
     * restoring the saved draft.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SendTimeCircleActivity.class);
        context.startActivity(intent);
    }


    /**
     * Type-0 launch carrying fromType; the type still falls to the draft restore, and with
     * fromType 1 a successful new post then opens the main activity.
     */
    public static void startFrom(Context context, int fromType) {
        start(context,0,fromType,null,null,null,null,null,null);
    }

    public static void start(Context context, int type) {
        start(context,type,0, null, null, null, null, null, null);
    }

    /**
     * Carries the share type, media JSON, link and forwarded text together; initView shows
     * forwarded text in the editor whatever the type is.
     */
    public static void start(Context context, int type, String share_type,
                             String meDiaCircleContent,String linkCirclePath,String textCirClePath) {
        start(context,type,0, share_type,null, meDiaCircleContent, linkCirclePath, textCirClePath, null);
    }

    /**
     * Media share launch; for type 1 the JSON needs tUrl and oUrl, and for type 3 it needs oUrl,
     * length and size.
     */
    public static void startMeDia(Context context, int type, String share_type,
                                  String meDiaCircleContent) {
        start(context,type,0, share_type,null, meDiaCircleContent, null, null, null);
    }

    /**
     * Link share launch; with a non-null ShareData the path is used as the link URL itself,
     * otherwise it must be title and url JSON.
     */
    public static void startLink(Context context, int type, String share_type,
                                 String linkCirclePath,ShareData mShareData) {
        start(context,type,0, share_type,null, null, linkCirclePath, null, mShareData);
    }

    /**
     * Text share launch; the path argument is the text that initView places in the editor.
     */
    public static void startText(Context context, int type, String share_type,
                                 String textCirClePath) {
        start(context,type,0, share_type,null, null, null, textCirClePath, null);
    }

    /**
     * Type 1 with local image paths; onCreate hands a non-empty list to refreshAdpater, which
     * compresses the images into the grid.
     */
    public static void start(Context context, int type, ArrayList<String> imageList) {
        start(context,type,0, null,imageList, null, null, null, null);
    }

    /**
     * Central launcher: each extra is written even when null, and onCreate reads them back under
     * the same keys. A null share_type never equals "share", so a type-3 media JSON is then read
     * as a hosted video.
     */
    public static void start(Context context, int type, int fromType,String share_type, ArrayList<String> imageList,
                             String meDiaCircleContent,String linkCirclePath,String textCirClePath,
                             ShareData mShareData) {
        Intent intent = new Intent(context, SendTimeCircleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("share_type", share_type);
        intent.putExtra("fromType", fromType);
        intent.putStringArrayListExtra("share_image_list", imageList);
        intent.putExtra("send_link_circle_path", linkCirclePath);
        intent.putExtra("share_audio_circle_json", meDiaCircleContent);
        intent.putExtra("send_text_circle_path", textCirClePath);
        intent.putExtra(FragmentConstant.SHARE_DATA, mShareData);
        context.startActivity(intent);
    }

    /**
     * Edit-mode launch for a result; the context is cast to Activity, so it must be one.
     */
    public static void startActivityForResult(Context mContext,PublicMessage publicMessage, int requestCode) {
        Intent intent = new Intent(mContext, SendTimeCircleActivity.class);
        intent.putExtra("PublicMessage", publicMessage);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    /**
     * Launch for a result with only a type; the other extras are absent, so onCreate sees null
     * share data and link.
     */
    public static void startActivityForResult(Context mContext,int type, int requestCode) {
        Intent intent = new Intent(mContext, SendTimeCircleActivity.class);
        intent.putExtra("type", type);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    /**
     * Edit-mode launch without a result; onCreate routes any non-null PublicMessage extra to
     * editPublicMessage before looking at the type.
     */
    public static void startPublicMessage(Activity mContext, PublicMessage publicMessage) {
        Intent intent = new Intent(mContext, SendTimeCircleActivity.class);
        intent.putExtra("PublicMessage", publicMessage);
        mContext.startActivity(intent);
    }

    /**
     * Pairs with the register in onCreate so voice events stop reaching this screen once it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_timecircle);
        // Registered so helloEventBus receives MessageEventVoice posted by the voice recorder.
        EventBus.getDefault().register(this);
        // Font scaling is applied to the scroll area and the bottom bar before any view is filled.
        TFontSizeUtil.onReSizeFontSizeWithView(findviewById(R.id.scroll_view));
        TFontSizeUtil.onReSizeFontSizeWithView(findviewById(R.id.bottom_layout));
        ArrayList<String> shareImageList = null;
        // The adapter is created on this exact list instance, so later in-place additions show up
        // once setmPhotoList is called.
        mPhotoList = new ArrayList<MediaDataTypeBean>();
        mAdapter = new SendTimeAdapter(getCurrentContext(), mPhotoList);
        // Missing extras give type 0 and fromType 0, which leads to the draft branch below.
        if (getIntent() != null) {
            mType = getIntent().getIntExtra("type", 0);
            fromType = getIntent().getIntExtra("fromType",0);
            linkAddressStr = getIntent().getStringExtra("send_link_circle_path");
            mShareData = (ShareData) getIntent().getSerializableExtra(FragmentConstant.SHARE_DATA);//分享数据对象
            shareImageList = getIntent().getStringArrayListExtra("share_image_list");
            mShareType = getIntent().getStringExtra("share_type");
            publicMessage = (PublicMessage) getIntent().getSerializableExtra("PublicMessage");
        }
        // initView must run before every prefill branch: it creates the publicMessage*Data lists
        // and looks up the views those branches fill.
        initView();
        // Priority order: an edited post first, then shared image paths for type 1, then the
        // type-specific share or link payload for types 1 to 3, and for any other type the saved
        // draft.
        if (publicMessage != null) {
                editPublicMessage();
        } else if (mType == 1 && shareImageList != null && shareImageList.size() > 0) {
                refreshAdpater(shareImageList);
        } else {
            if (mType == 1) {
                // A shared picture is already hosted, so it is marked dontUpload and its thumbnail
                // and original URLs go straight into the image descriptors.
                if ("share".equals(mShareType)){
                    String mJson = getIntent().getStringExtra("share_audio_circle_json");
                    JSONObject mSystemMsg = JSON.parseObject(mJson);
                    String imgTUrl = mSystemMsg.getString("tUrl");
                    String imgOUrl = mSystemMsg.getString("oUrl");

                    MediaDataTypeBean mediaDataTypeBean = new MediaDataTypeBean();
                    mediaDataTypeBean.setType(MediaDataTypeBean.TYEP_PIC);
                    mediaDataTypeBean.setPath(imgTUrl);
                    mediaDataTypeBean.setDontUpload(true);
                    mPhotoList.add(mediaDataTypeBean);

                    UploadFileResult.Sources sources = new UploadFileResult.Sources();
                    sources.setThumbnailUrl(imgTUrl);
                    sources.setOriginalUrl(imgOUrl);
                    publicMessageImgData.add(sources);

                    // With every item hosted, releaseTime skips the upload task and sends at once.
                    isNeedUpload = false;
                }
            } else if (mType == 2) {
                // A share object takes precedence over link JSON: the raw extra becomes the link
                // URL, the media picker area is hidden and the card shows the share title and
                // image.
                if (mShareData != null){
                    mSelectImgLayout.setVisibility(View.GONE);
                    linkTitle = mShareData.getTitle();
                    linkUrl = linkAddressStr;
                    linkContentView.setText(linkTitle);
                    String keyImg = mShareData.getImg();
                    // Only the first image of a comma-separated list is loaded; for example
                    // "a.jpg,b.jpg" loads a.jpg.
                    if (!TextUtils.isEmpty(keyImg) && keyImg.contains(",")){
                        keyImg = keyImg.split(",")[0];
                    }
                    Glide.with(SendTimeCircleActivity.this).load(keyImg).into(img_link);
                } else
                if (!TextUtils.isEmpty(linkAddressStr)) {
                    parseLinkJson(linkAddressStr);
                    mGridView.setVisibility(View.GONE);
                    linkLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(linkTitle)){
                        linkContentView.setText(linkTitle);
                    }else {
                        linkContentView.setText(linkUrl);
                    }
                }
            } else if (mType == 3) {
                // The shared audio's JSON supplies length in seconds, size and oUrl; the same
                // hosted URL serves as path, original and thumbnail, and the descriptor is added
                // directly as already uploaded.
                if ("share".equals(mShareType)){
                    String mJson = getIntent().getStringExtra("share_audio_circle_json");
                    JSONObject mSystemMsg = JSON.parseObject(mJson);
                    int length = mSystemMsg.getInteger("length");// 秒
                    int size = mSystemMsg.getInteger("size");
                    String imgOUrl = mSystemMsg.getString("oUrl");

                    MediaDataTypeBean mediaDataTypeBean = new MediaDataTypeBean();
                    mediaDataTypeBean.setType(MediaDataTypeBean.TYPE_AUDIO);
                    mediaDataTypeBean.setPath(imgOUrl);
                    mediaDataTypeBean.setOriginalUrl(imgOUrl);
                    mediaDataTypeBean.setThumbnailUrl(imgOUrl);
                    mediaDataTypeBean.setmTimeLen(length);
                    mediaDataTypeBean.setLength(length);
                    mediaDataTypeBean.setSize(size);
                    mediaDataTypeBean.setDontUpload(true);
                    mPhotoList.add(mediaDataTypeBean);

                    UploadFileResult.Sources sources = new UploadFileResult.Sources();
                    sources.setThumbnailUrl(imgOUrl);
                    sources.setOriginalUrl(imgOUrl);
                    sources.setLength(length);
                    sources.setSize(size);
                    publicMessageAudioData.add(sources);
                    isNeedUpload = false;
                }else {
                // A hosted video read from JSON: oUrl serves as path, original URL and cover, and
                // the cover is also added to the image descriptors with a null thumbnail, the mark
                // that identifies a video cover.
                String mJson = getIntent().getStringExtra("share_audio_circle_json");
                JSONObject timeLineVideo = JSON.parseObject(mJson);
                JSONArray resVideo = new JSONArray();
                resVideo.add(timeLineVideo);
                String imgOUrl = timeLineVideo.getString("oUrl");
                long sizeVideo = timeLineVideo.getLong("size");
                long lengthVideo = timeLineVideo.getLong("length");
                imgCover = imgOUrl;

                UploadFileResult.Sources sources = new UploadFileResult.Sources();
                sources.setOriginalUrl(imgOUrl);
                sources.setLength(lengthVideo);
                sources.setSize(sizeVideo);
                sources.setThumbnailUrl("");
                sources.setOriginalFileName(imgOUrl);
                publicMessageVideoData.add(sources);

                MediaDataTypeBean mediaDataTypeBean = new MediaDataTypeBean();
                mediaDataTypeBean.setType(MediaDataTypeBean.TYPE_VIDEO);
                mediaDataTypeBean.setDontUpload(true);
                mediaDataTypeBean.setPath(imgOUrl);
                mediaDataTypeBean.setmTimeLen((int) lengthVideo);
                mediaDataTypeBean.setThumbnailUrl("");
                mediaDataTypeBean.setOriginalUrl(imgOUrl);
                mediaDataTypeBean.setLength(lengthVideo);
                mediaDataTypeBean.setSize(sizeVideo);
                mediaDataTypeBean.setVideoCover(imgOUrl);
                mPhotoList.add(mediaDataTypeBean);
                isNeedUpload = false;

                // Keeps the picker from offering a second video.
                this.videoCount = 1;

                UploadFileResult.Sources sources1 = new UploadFileResult.Sources();
                sources1.setThumbnailUrl(null);
                sources1.setOriginalUrl(mediaDataTypeBean.getVideoCover());
                sources1.setLength(mediaDataTypeBean.getLength());
                sources1.setSize(mediaDataTypeBean.getSize());
                publicMessageImgData.add(sources1);
            }
            } else {//草稿箱，文字类型
                getDraft();
            }
    }

        // Dragging reorders mPhotoList; the same list is passed for both list arguments. After a
        // move, setNewPositionList calls getPublicMessageData so in edit mode the descriptors
        // follow the new grid order.
        MyCallBack myCallBack = new MyCallBack(mAdapter,mPhotoList,mPhotoList);
        itemTouchHelper = new ItemTouchHelper(myCallBack);
        itemTouchHelper.attachToRecyclerView(mGridView);
        mGridView.addOnItemTouchListener(new OnRecyclerItemClickListener(mGridView){
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // With nine items every position can start a drag; below nine, only positions
                // inside mPhotoList can, so a position equal to its size never starts one.
                if(mPhotoList.size() == 9){
                    itemTouchHelper.startDrag(vh);
                } else if(vh.getLayoutPosition() < mPhotoList.size()){
                    itemTouchHelper.startDrag(vh);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }
        });
        myCallBack.setDragListener(new MyCallBack.DragListener() {
            @Override
            public void deleteState(boolean isDelete) {

            }

            @Override
            public void dragState(boolean isStart) {

            }

            @Override
            public void clearView() {

            }

            @Override
            public void setNewPositionList(List<MediaDataTypeBean> list) {
                getPublicMessageData();
            }
        });
    }

    /**
     * Rebuilds the composer from the post being edited: text first, then the body type picks link,
     * audio, images (possibly with a video) or video alone. Every restored item is marked
     * dontUpload because it is already hosted, and getPublicMessageData derives the image and
     * video descriptors. Location and visibility are copied at the end.
     */
    private void editPublicMessage() {
        if (publicMessage.getBody() != null) {
            if (!TextUtils.isEmpty(publicMessage.getBody().getText())) {
                // The text is cleaned and converted to spans only to check it is non-empty; the
                // editor receives the cleaned plain text, not the spans.
                String newText = StringUtils.replaceSpecialChar(publicMessage.getBody().getText());
                CharSequence msg = HtmlUtils.transform200SpanString(newText.replaceAll("\n", "\r\n"), true);
                if (!TextUtils.isEmpty(msg)) {
                    mTextEdit.setText(newText);
                }
            }
            // Type 7 is a link post: title and address are repacked as title/url JSON, the same
            // form parseLinkJson reads, so a published edit stays a link post.
            if (publicMessage.getBody().getType() == 7) {
                linkTitle=publicMessage.getBody().getTitle();
                linkUrl=publicMessage.getBody().getAddress();
                JSONObject mJson = new JSONObject();
                mJson.put("title", linkTitle);
                mJson.put("url", linkUrl);
                linkAddressStr=mJson.toJSONString();
                mGridView.setVisibility(View.GONE);
                linkLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(linkTitle)) {
                    linkContentView.setText(linkTitle);
                } else {
                    linkContentView.setText(linkUrl);
                }
            } else if (publicMessage.getBody().getType() == 3) {
                if (publicMessage.getBody().getAudios() != null && publicMessage.getBody().getAudios().size() > 0) {
                    PublicMessage.Resource resource = publicMessage.getBody().getAudios().get(0);
                    MediaDataTypeBean mediaDataTypeBean = new MediaDataTypeBean();
                    mediaDataTypeBean.setType(MediaDataTypeBean.TYPE_AUDIO);
                    mediaDataTypeBean.setDontUpload(true);
                    mediaDataTypeBean.setPath(publicMessage.getBody().getAudios().get(0).getOriginalUrl());
                    mediaDataTypeBean.setmTimeLen((int) publicMessage.getBody().getAudios().get(0).getLength());
                    mediaDataTypeBean.setThumbnailUrl(resource.getThumbnailUrl());
                    mediaDataTypeBean.setOriginalUrl(resource.getOriginalUrl());
                    mediaDataTypeBean.setLength(resource.getLength());
                    mediaDataTypeBean.setSize(resource.getSize());
                    mPhotoList.add(mediaDataTypeBean);

                    UploadFileResult.Sources sources = new UploadFileResult.Sources();
                    sources.setThumbnailUrl(resource.getThumbnailUrl());
                    sources.setOriginalUrl(resource.getOriginalUrl());
                    sources.setLength(resource.getLength());
                    sources.setSize(resource.getSize());
                    publicMessageAudioData.add(sources);
                }
            } else if (publicMessage.getBody().getImages() != null && publicMessage.getBody().getImages().size() > 0) {
                for (int i = 0; i < publicMessage.getBody().getImages().size(); i++) {
                    PublicMessage.Resource resource = publicMessage.getBody().getImages().get(i);
                    if (TextUtils.isEmpty(resource.getThumbnailUrl()))//thumbnailUrl为空，说明是视频的封面图片
                    {
                        if (publicMessage.getBody().getVideos() != null && publicMessage.getBody().getVideos().size() > 0) {
                            imgCover = publicMessage.getBody().getFirstFrame();
                            PublicMessage.Resource resource1 = publicMessage.getBody().getVideos().get(0);
                            MediaDataTypeBean mediaDataTypeBean = new MediaDataTypeBean();
                            mediaDataTypeBean.setType(MediaDataTypeBean.TYPE_VIDEO);
                            mediaDataTypeBean.setDontUpload(true);
                            mediaDataTypeBean.setPath(publicMessage.getBody().getVideos().get(0).getOriginalUrl());
                            mediaDataTypeBean.setThumbnailUrl(resource1.getThumbnailUrl());
                            mediaDataTypeBean.setOriginalUrl(resource1.getOriginalUrl());
                            mediaDataTypeBean.setLength(resource1.getLength());
                            mediaDataTypeBean.setSize(resource1.getSize());
                            mediaDataTypeBean.setVideoCover(resource.getOriginalUrl());
                            mPhotoList.add(mediaDataTypeBean);
                            this.videoCount = 1;
                        }
                    } else {
                        MediaDataTypeBean mediaDataTypeBean = new MediaDataTypeBean();
                        mediaDataTypeBean.setType(MediaDataTypeBean.TYEP_PIC);
                        mediaDataTypeBean.setDontUpload(true);
                        mediaDataTypeBean.setThumbnailUrl(resource.getThumbnailUrl());
                        mediaDataTypeBean.setOriginalUrl(resource.getOriginalUrl());
                        mediaDataTypeBean.setLength(resource.getLength());
                        mediaDataTypeBean.setSize(resource.getSize());
                        mediaDataTypeBean.setPath(publicMessage.getBody().getImages().get(i).getOriginalUrl());
                        mPhotoList.add(mediaDataTypeBean);
                    }
                }
                // Derives the image and video descriptors from the items just built, in grid
                // order.
                getPublicMessageData();
            } else if (publicMessage.getBody().getVideos() != null && publicMessage.getBody().getVideos().size() > 0) {
                imgCover = publicMessage.getBody().getFirstFrame();
                PublicMessage.Resource resource = publicMessage.getBody().getVideos().get(0);
                MediaDataTypeBean mediaDataTypeBean = new MediaDataTypeBean();
                mediaDataTypeBean.setType(MediaDataTypeBean.TYPE_VIDEO);
                mediaDataTypeBean.setDontUpload(true);
                mediaDataTypeBean.setPath(publicMessage.getBody().getVideos().get(0).getOriginalUrl());
                mediaDataTypeBean.setThumbnailUrl(resource.getThumbnailUrl());
                mediaDataTypeBean.setOriginalUrl(resource.getOriginalUrl());
                mediaDataTypeBean.setLength(resource.getLength());
                mediaDataTypeBean.setSize(resource.getSize());
                mediaDataTypeBean.setVideoCover(publicMessage.getBody().getVideos().get(0).getOriginalUrl());
                mPhotoList.add(mediaDataTypeBean);
                this.videoCount = 1;
                getPublicMessageData();
            }
            // Location is restored only when the post has a non-empty location text.
            if (!TextUtils.isEmpty(publicMessage.getLocation())) {
                address = publicMessage.getLocation();
                latitude = publicMessage.getLatitude();
                longitude = publicMessage.getLongitude();
                mTVLocation.setText(address);
            }
            visible = publicMessage.getVisible();
        }
    }

    /**
     * Works in edit mode only: clears and rebuilds the image and video descriptors from mPhotoList
     * in grid order, taking only dontUpload items. Each video adds its descriptor and a cover
     * entry with a null thumbnail to the image list; audio descriptors are left untouched. For
     * example [picture A, video V] gives images [A, cover of V] and videos [V].
     */
    private void getPublicMessageData() {
        if (publicMessage == null) {
            return ;
        }
        publicMessageImgData.clear();
        publicMessageVideoData.clear();
        for (int i = 0; i < mPhotoList.size(); i++) {
            MediaDataTypeBean dataTypeBean = mPhotoList.get(i);
            if (mPhotoList.get(i).isDontUpload()) {
                if (dataTypeBean.getType() == MediaDataTypeBean.TYEP_PIC) {
                    UploadFileResult.Sources sources = new UploadFileResult.Sources();
                    sources.setThumbnailUrl(dataTypeBean.getThumbnailUrl());
                    sources.setOriginalUrl(dataTypeBean.getOriginalUrl());
                    sources.setLength(dataTypeBean.getLength());
                    sources.setSize(dataTypeBean.getSize());
                    publicMessageImgData.add(sources);
                } else if (dataTypeBean.getType() == MediaDataTypeBean.TYPE_VIDEO) {
                    UploadFileResult.Sources sources = new UploadFileResult.Sources();
                    sources.setThumbnailUrl(dataTypeBean.getThumbnailUrl());
                    sources.setOriginalUrl(dataTypeBean.getOriginalUrl());
                    sources.setLength(dataTypeBean.getLength());
                    sources.setSize(dataTypeBean.getSize());
                    publicMessageVideoData.add(sources);

                    UploadFileResult.Sources sources1 = new UploadFileResult.Sources();
                    sources1.setThumbnailUrl(null);
                    sources1.setOriginalUrl(dataTypeBean.getVideoCover());
                    sources1.setLength(dataTypeBean.getLength());
                    sources1.setSize(dataTypeBean.getSize());
                    publicMessageImgData.add(sources1);
                }
            }
        }
    }

    /**
     * Looks up and labels the views and wires the grid; onCreate runs it before any prefill, so
     * the link card text is filled in later by the branches that set linkTitle.
     */
    private void initView() {
        getSupportActionBar().hide();
        initActionBar();
        // These lists must exist before editPublicMessage, getDraft or the share branches add to
        // them.
        publicMessageImgData = new ArrayList<>();
        publicMessageVideoData = new ArrayList<>();
        publicMessageAudioData = new ArrayList<>();

        mTextEdit = findViewById(R.id.text_edit);
        mTextEdit.setHint(InternationalizationHelper.getString("A03_01_H001"));
        // Forwarded text is cleaned, its newlines turned into CRLF, and shown as spans; any launch
        // may carry it.
        forwordContent = getIntent().getStringExtra("send_text_circle_path");
        if (!TextUtils.isEmpty(forwordContent)) {
            String newForward = StringUtils.replaceSpecialChar(forwordContent);
            mTextEdit.setText(HtmlUtils.transform200SpanString(newForward.replaceAll("\n", "\r\n"), true));
        }

        mIVLocation = findViewById(R.id.iv_location);
        mTVLocation = findViewById(R.id.tv_location);
        mTVLocation.setText(InternationalizationHelper.getString("A03_01_L006"));
        findViewById(R.id.rl_location).setOnClickListener(this);
        linkLayout = findViewById(R.id.link_layout);
        linkContentView = findViewById(R.id.link_text_view);
        img_link = findViewById(R.id.img_link);
        if (!TextUtils.isEmpty(linkAddressStr)){
            linkLayout.setVisibility(View.VISIBLE);
            linkContentView.setText(linkTitle);
        }
        mIVSee = findViewById(R.id.iv_see);
        mTVSee = findViewById(R.id.tv_see);
        mTVSee.setText(InternationalizationHelper.getString("A03_01_L046"));
        w_s = findViewById(R.id.w_s);
        w_s.setText(InternationalizationHelper.getString("A03_01_L007"));
        findViewById(R.id.rl_see).setOnClickListener(this);

        mIVAt = findViewById(R.id.iv_at);
        mTVAt = findViewById(R.id.tv_at);
        a_s = findViewById(R.id.a_s);
        a_s.setText(InternationalizationHelper.getString("A03_01_L008"));
        findViewById(R.id.rl_at).setOnClickListener(this);

        mSelectImagePromptTv = findViewById(R.id.select_img_prompt_tv);
        mSelectImagePromptTv.setText(InternationalizationHelper.getString("A03_01_H007"));
        mSelectImgLayout = findViewById(R.id.select_img_layout);
        mGridView = findViewById(R.id.grid_view);
        // Three-column grid of media cells.
        mGridView.setLayoutManager(new GridLayoutManager(getCurrentContext(), 3));
        mGridView.setAdapter(mAdapter);
        mAdapter.setAdapterOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemViewClickListener(int position, int viewId) {
                // Only the delete icon inside a cell is handled here; other view ids are ignored.
                if (viewId == R.id.img_delete) {
                    deletePhoto(position);
                }
            }


            @Override
            public void onItemClickListener(int position) {
                // The cell's view type decides the action. The add cell asks for camera permission
                // first when isThanM() holds, and onTakePhotosPermissionSuccess then opens the
                // choice dialog; pictures and videos are previewed; an audio cell starts a new
                // recording.
                int itemType = mAdapter.getItemViewType(position);
                if (itemType == MediaDataTypeBean.TYPE_ADD) {
                    if (getPermissionManagerUtil().isThanM()) {
                        getPermissionManagerUtil().requestTakephotosPermissions(0);
                    } else {
                        showSelectPictureDialog();
                    }

                } else if (itemType == MediaDataTypeBean.TYEP_PIC) {
                    showPictureActionDialog(position);
                } else if (itemType == MediaDataTypeBean.TYPE_AUDIO) {
                    takeAudio();
                } else if (itemType == MediaDataTypeBean.TYPE_VIDEO) {
                    showPictureActionDialog(position);
                }
            }
        });

    }

    /**
     * Both title buttons are wired here: the left runs back() and the right runs releaseTime().
     * The left label uses the same key whatever mType is.
     */
    private void initActionBar() {
        TextView back = (TextView) findViewById(R.id.t_title_left);
        TextView release = (TextView) findViewById(R.id.t_title_right_text_view);
        release.setText(InternationalizationHelper.getString("A03_01_L009"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseTime();
            }
        });
        if (mType == 0) {
            back.setText(InternationalizationHelper.getString("A03_01_L009"));
        } else if (mType == 1) {
            back.setText(InternationalizationHelper.getString("A03_01_L009"));
        } else {
            back.setText(InternationalizationHelper.getString("A03_01_L009"));
        }
    }


    /**
     * Any text or media counts as unsaved work. In edit mode the draft is cleared and the screen
     * closes without asking; otherwise a dialog offers discarding, which clears the draft, or
     * saving through saveDraft. An empty composer also clears the stored draft on the way out.
     */
    private void back() {
        if (!TextUtils.isEmpty(mTextEdit.getText()) || mPhotoList.size() != 0) {
            if (publicMessage != null) {
                AppconfigSp.getInstance(this).setDraft("");
                finish();
            } else {
                new CommonDialog(this, InternationalizationHelper.getString("A03_01_L101"), null,
                        InternationalizationHelper.getString("A03_01_L103"),
                        InternationalizationHelper.getString("A03_01_L102"), new CommonDialog.DialogClickListener() {
                    // The disagree button discards and closes; agree saves the draft, and
                    // saveDraft closes the screen itself.
                    @Override
                    public void disagree(CommonDialog dialog) {
                        AppconfigSp.getInstance(SendTimeCircleActivity.this).setDraft("");
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void agree(CommonDialog dialog) {
                        saveDraft();
                    }
                }).showNow(getSupportFragmentManager(), "SendTime");
            }
        } else {
            AppconfigSp.getInstance(this).setDraft("");
            finish();
        }
    }

    /**
     * Serializes the composer state into a DraftBean and stores it as JSON in AppconfigSp, then
     * closes. The media list is stored with each item's dontUpload flag and hosted URLs, so
     * getDraft can tell uploaded items from local paths. Only one draft exists; each save replaces
     * the previous one.
     */
    private void saveDraft() {
        DraftBean draftBean = new DraftBean();
        draftBean.setText(mTextEdit.getText().toString());
        draftBean.setVisible(visible);
        draftBean.setUserLook(userLook);
        draftBean.setUserLookName(userLookName);
        draftBean.setUserNotLook(userNotLook);
        draftBean.setUserNotLookName(userNotLookName);
        draftBean.setUserRemindLook(userRemindLook);
        draftBean.setUserRemindLookName(userRemindLookName);
        draftBean.setAddress(address);
        draftBean.setLatitude(latitude);
        draftBean.setLongitude(longitude);
        draftBean.setMediaDataTypeBeans(mPhotoList);
        draftBean.setLinkAddressStr(linkAddressStr);
        draftBean.setLinkTitle(linkTitle);
        draftBean.setLinkUrl(linkUrl);
        draftBean.setmShareData(mShareData);
        AppconfigSp.getInstance(this).setDraft(JSONObject.toJSONString(draftBean));
        finish();
    }

    /**
     * Restores the single stored draft, doing nothing when none is stored. Text or media set mType
     * to 1. Visibility ids and names, location and link data are copied back and their labels
     * updated. Hosted media have their descriptors rebuilt in list order, while local ones wait
     * for the upload task.
     */
    private void getDraft() {
        String DraftBeanStr = AppconfigSp.getInstance(this).getDraft("");
        if (TextUtils.isEmpty(DraftBeanStr)) {
            return;
        }
        DraftBean draftBean = JSON.parseObject(DraftBeanStr, DraftBean.class);
        if (draftBean != null) {
            if (!TextUtils.isEmpty(draftBean.getText())) {
                mTextEdit.setText(draftBean.getText());
                mType = 1;
            }
            if (!TextUtils.isEmpty(draftBean.getUserLook())) {
                userLook = draftBean.getUserLook();
            }
            if (!TextUtils.isEmpty(draftBean.getUserLookName())) {
                userLookName = draftBean.getUserLookName();
                mTVSee.setText(userLookName);
            }
            if (!TextUtils.isEmpty(draftBean.getUserNotLook())) {
                userNotLook = draftBean.getUserNotLook();
            }
            if (!TextUtils.isEmpty(draftBean.getUserNotLookName())) {
                userNotLookName = draftBean.getUserNotLookName();
                // When both names exist this label overwrites the one set for userLookName, since
                // it is set second.
                mTVSee.setText(InternationalizationHelper.getString("A03_01_L067") + " " + userNotLookName);
            }
            if (!TextUtils.isEmpty(draftBean.getUserRemindLook())) {
                userRemindLook = draftBean.getUserRemindLook();
            }
            if (!TextUtils.isEmpty(draftBean.getUserRemindLookName())) {
                userRemindLookName = draftBean.getUserRemindLookName();
                mTVAt.setText(userRemindLookName);
            }
            if (!TextUtils.isEmpty(draftBean.getAddress())) {
                address = draftBean.getAddress();
                latitude = draftBean.getLatitude();
                longitude = draftBean.getLongitude();
                mTVLocation.setText(address);
            }
            visible = draftBean.getVisible();
            // Link drafts follow the same rules as the link launch in onCreate: a share object
            // makes the stored link the URL, otherwise the stored JSON is parsed.
            if (!TextUtils.isEmpty(draftBean.getLinkAddressStr())) {
                linkTitle = draftBean.getLinkTitle();
                linkUrl = draftBean.getLinkUrl();
                linkAddressStr = draftBean.getLinkAddressStr();
                mShareData = draftBean.getmShareData();
                if (mShareData != null){
                    mSelectImgLayout.setVisibility(View.GONE);
                    linkTitle = mShareData.getTitle();
                    linkUrl = linkAddressStr;
                    linkContentView.setText(linkTitle);
                    Glide.with(SendTimeCircleActivity.this).load(mShareData.getImg()).into(img_link);
                } else
                if (!TextUtils.isEmpty(linkAddressStr)) {
                    parseLinkJson(linkAddressStr);
                    mGridView.setVisibility(View.GONE);
                    linkLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(linkTitle)){
                        linkContentView.setText(linkTitle);
                    }else {
                        linkContentView.setText(linkUrl);
                    }
                }
            }
            // The draft's list replaces mPhotoList, so the adapter is handed the new instance
            // below; the drag callback created afterwards in onCreate is built on this same list.
            ArrayList<MediaDataTypeBean> mediaDataTypeBeans = (ArrayList<MediaDataTypeBean>) draftBean.getMediaDataTypeBeans();
            mPhotoList = mediaDataTypeBeans;
            if (mPhotoList != null && mPhotoList.size() != 0) {
                mType = 1;
                for (int i = 0; i < mPhotoList.size(); i++) {
                    if (mPhotoList.get(i).getType() == MediaDataTypeBean.TYPE_VIDEO) {
                        mVideoFilePath = mPhotoList.get(i).getPath();
                        // isNeedUpload is overwritten by every media item, so after the loop it
                        // reflects the last video, audio or picture seen.
                        isNeedUpload = mPhotoList.get(i).isDontUpload() ? false : true;
                        this.videoCount = 1;
                        if (!isNeedUpload) {
                            UploadFileResult.Sources sources = new UploadFileResult.Sources();
                            sources.setThumbnailUrl(mPhotoList.get(i).getThumbnailUrl());
                            sources.setOriginalUrl(mPhotoList.get(i).getOriginalUrl());
                            sources.setLength(mPhotoList.get(i).getLength());
                            sources.setSize(mPhotoList.get(i).getSize());
                            publicMessageVideoData.add(sources);

                            UploadFileResult.Sources sources1 = new UploadFileResult.Sources();
                            sources1.setThumbnailUrl(null);
                            sources1.setOriginalUrl(mPhotoList.get(i).getVideoCover());
                            sources1.setLength(mPhotoList.get(i).getLength());
                            sources1.setSize(mPhotoList.get(i).getSize());
                            publicMessageImgData.add(sources1);
                        }
                    }
                    if (mPhotoList.get(i).getType() == MediaDataTypeBean.TYPE_AUDIO) {
                        mAudioFilePath = mPhotoList.get(i).getPath();
                        // mTimeLen is restored because the upload task writes it into the uploaded
                        // audio's length.
                        mTimeLen = mPhotoList.get(i).getmTimeLen();
                        isNeedUpload = mPhotoList.get(i).isDontUpload() ? false : true;
                        if (!isNeedUpload) {
                            UploadFileResult.Sources sources = new UploadFileResult.Sources();
                            sources.setThumbnailUrl(mPhotoList.get(i).getThumbnailUrl());
                            sources.setOriginalUrl(mPhotoList.get(i).getOriginalUrl());
                            sources.setLength(mPhotoList.get(i).getLength());
                            sources.setSize(mPhotoList.get(i).getSize());
                            publicMessageAudioData.add(sources);
                        }
                    }
                    if (mPhotoList.get(i).getType() == MediaDataTypeBean.TYEP_PIC) {
                        isNeedUpload = mPhotoList.get(i).isDontUpload() ? false : true;
                        if (!isNeedUpload) {
                            UploadFileResult.Sources sources = new UploadFileResult.Sources();
                            sources.setThumbnailUrl(mPhotoList.get(i).getThumbnailUrl());
                            sources.setOriginalUrl(mPhotoList.get(i).getOriginalUrl());
                            sources.setLength(mPhotoList.get(i).getLength());
                            sources.setSize(mPhotoList.get(i).getSize());
                            publicMessageImgData.add(sources);
                        }
                    }
                }
                mAdapter.setmPhotoList(mPhotoList);
            }
        }
    }

    /**
     * Every type except links follows one rule. Publish directly if every item is already on the
     * server. Otherwise upload first; sendTimeCircle then runs from
     * onPostExecute.
     */
    private void releaseTime() {
        if (mType == 0) {
            // Both routes send at once when isDontUpload() is true and upload otherwise, so the
            // upload decision rests on the per-item flags.
            if (!isNeedUpload && isDontUpload()) {
                sendTimeCircle();
            } else {
                if (isDontUpload()) {
                    sendTimeCircle();
                } else {
                    new UploadTaskSendTimeCircle().execute();
                }
            }
        } else if (mType == 1) {//带有图片
            if (!isNeedUpload && isDontUpload()) {
                sendTimeCircle();
            } else {
                if (isDontUpload()) {
                    sendTimeCircle();
                } else {
                    new UploadTaskSendTimeCircle().execute();
                }
            }
        } else if (mType == 2) {//带有链接
            // A link post uploads nothing and is sent only when link data exists; otherwise the
            // tap does nothing.
            if (!TextUtils.isEmpty(linkAddressStr)) {
                sendTimeCircle();
            }
        } else if (mType == 3) {
            if (!isNeedUpload && isDontUpload()) {
                sendTimeCircle();
            } else {
                if (isDontUpload()) {
                    sendTimeCircle();
                } else {
                    new UploadTaskSendTimeCircle().execute();
                }
            }
        } else {
            if (!isNeedUpload && isDontUpload()) {
                sendTimeCircle();
            } else {
                if (isDontUpload()) {
                    sendTimeCircle();
                } else {
                    new UploadTaskSendTimeCircle().execute();
                }
            }
        }
    }

    /**
     * True when every item in mPhotoList is already on the server; an empty list also gives true,
     * so a text-only post skips the upload task.
     */
    private boolean isDontUpload() {
        boolean isDontUpload = true;
        for (int i = 0; i < mPhotoList.size(); i++) {
            if (!mPhotoList.get(i).isDontUpload) {
                isDontUpload = false;
            }
        }
        return isDontUpload;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Location requires permission first when isThanM() holds; onLocationPermissionSuccess
        // then calls requestCurrentLocation.
        if (id == R.id.rl_location) {
            if (getPermissionManagerUtil().isThanM()) {
                getPermissionManagerUtil().requestLocationPermission(0);
            } else {
                requestCurrentLocation();
            }
        } else if (id == R.id.rl_see) {
            startActivityForResult(new Intent(this, SeeCircleActivity.class), REQUEST_CODE_SELECT_TYPE);
        } else if (id == R.id.rl_at) {
            // With private visibility (2) reminders are refused and only a tip is shown; otherwise
            // the reminder picker receives the current visibility and the allowed-viewer ids.
            if (visible == 2) {
                final TipDialog mTipDialog = new TipDialog(this);
                mTipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("A03_01_L063"), new TipDialog.ConfirmOnClickListener() {
                    @Override
                    public void confirm() {
                        mTipDialog.dismiss();
                    }
                });
                mTipDialog.show();
            } else {
                Intent intent = new Intent(this, AtSeeCircleActivity.class);
                intent.putExtra("REMIND_TYPE", visible);
                intent.putExtra("REMIND_PERSON", userLook);
                startActivityForResult(intent, REQUEST_CODE_SELECT_REMIND);
            }
        }
    }


    /**
     * Reads title and url from link JSON; an empty input returns early, and a parse failure is
     * logged, leaving the previous title and URL in place.
     */
    private void parseLinkJson(String parseURL) {
        try {
            if (TextUtils.isEmpty(parseURL)) {
                return;
            }
            jsonObject = JSONObject.parseObject(parseURL);
            linkTitle = jsonObject.getString("title");
            linkUrl = jsonObject.getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Videos open in an external player through ACTION_VIEW as video/mp4. Any other item opens the
     * preview with the paths of all items and i as the start index, so the list passed includes
     * video and audio paths too.
     */
    private void showPictureActionDialog(final int i) {
        if (mPhotoList.get(i).getType() == MediaDataTypeBean.TYPE_VIDEO) {
            Uri uri = Uri.parse(mPhotoList.get(i).getPath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/mp4");
            startActivity(intent);
        } else {
            ArrayList<String> path = new ArrayList<>();
            for (MediaDataTypeBean bean : mPhotoList) {
                path.add(bean.getPath());
            }
            MultiImagePreviewActivity.start(this, path, i, false);
        }
    }


    /**
     * Removes item i and keeps the descriptor lists in step with it. A hosted video removes its
     * cover entries and the first video descriptor; a hosted picture rebuilds the lists in edit
     * mode or removes index i otherwise; a hosted audio removes the first audio descriptor. Local
     * items only leave the grid.
     */
    private void deletePhoto(final int i) {
        if (mPhotoList.get(i).getType() == MediaDataTypeBean.TYPE_VIDEO) {
            // Resetting the count lets the picker offer a video again.
            videoCount = 0;
            mVideoFilePath = null;
            if (mPhotoList.get(i).isDontUpload) {
                for (int j = 0; j < publicMessageImgData.size(); j++) {
                    // Cover entries are recognised by an empty thumbnail URL.
                    if (TextUtils.isEmpty(publicMessageImgData.get(j).getThumbnailUrl())) {
                        publicMessageImgData.remove(j);
                    }
                }
                mPhotoList.remove(i);
                publicMessageVideoData.remove(0);
            } else {
                mPhotoList.remove(i);
            }

        } else if (mPhotoList.get(i).getType() == MediaDataTypeBean.TYEP_PIC) {
            if (mPhotoList.get(i).isDontUpload) {
                mPhotoList.remove(i);
                // Outside edit mode this relies on publicMessageImgData sharing mPhotoList's
                // indexes. Removal by position i is only correct while both lists are in the same order.
                if (publicMessage != null) {
                    getPublicMessageData();
                } else {
                    publicMessageImgData.remove(i);
                }
            } else {
                mPhotoList.remove(i);
            }
        } else if (mPhotoList.get(i).getType() == MediaDataTypeBean.TYPE_AUDIO) {
            if (mPhotoList.get(i).isDontUpload) {
                mPhotoList.remove(i);
                publicMessageAudioData.remove(0);
            } else {
                mPhotoList.remove(i);
            }
        } else {
            mPhotoList.remove(i);
        }
        mAdapter.setmPhotoList(mPhotoList);
    }

    /**
     * The choice dialog shows two options once the grid holds media and a third only while the
     * grid is empty; handler type 0 takes a photo, 1 opens the gallery picker and 2 starts a
     * recording.
     */
    private void showSelectPictureDialog() {
        String contentString = InternationalizationHelper.getString("A02_05_L001");
        String contentString1 = InternationalizationHelper.getString("A03_01_L94");
        String[] item = mPhotoList.size() == 0
                ? new String[]{contentString, contentString1,
                InternationalizationHelper.getString("A02_04_L235")} : new String[]{contentString, contentString1};
        timePublishBottomDialog = new TimePublishBottomDialog(item, this);
        timePublishBottomDialog.setSingleConfirmDialogInter(new TimePublishBottomDialog.SingleBottomDialogListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void click(String value, int type) {
                if (type == 0) {//拍照

                    takePhoto();
                } else if (type == 1) {//从相册选择
                    selectPhoto();
                } else if (type == 2) {
                    takeAudio();
                }
                timePublishBottomDialog.dismiss();
            }
        });
        timePublishBottomDialog.show(this.getSupportFragmentManager(), "SendTimeCircle");
    }

    private void takePhoto() {
        // The URI returned by captureImage replaces the requested one, and that returned URI is
        // what onActivityResult resolves.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
        mNewPhotoUri = CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_PHOTO);
    }

    private void selectPhoto() {
        ArrayList<String> contentViewList = new ArrayList<>();
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setShowVideo(true);
        // Limits follow what is left: with 4 items and no video the picker allows 5 more in total
        // and 1 video; with a video already present the video limit is 0.
        intent.setMaxVideoNum(1 - videoCount);
        intent.setMaxTotal(9 - mPhotoList.size());

        intent.setSelectedPaths(contentViewList);
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    /**
     * On isThanM() devices the recorder opens from onAudioPermissionSuccess after permission;
     * otherwise it opens at once.
     */
    protected void takeAudio() {
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestAudioPermission(0);
        } else {
            Intent audio = new Intent(this, VoiceRecordActivity.class);
            startActivity(audio);
        }

    }

    @Override
    public void onAudioPermissionSuccess(int operatorCode) {
        Intent audio = new Intent(this, VoiceRecordActivity.class);
        startActivity(audio);
    }

    /**
     * Recording length in whole seconds, also read by the upload task for the audio descriptor.
     */
    private int mTimeLen;
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageEventVoice message) {
        mAudioFilePath = message.event;
        mTimeLen = (int) (message.timelen / 1000);
        if (!(TextUtils.isEmpty(mAudioFilePath) || mTimeLen <= 0)) {//录音成功
            MediaDataTypeBean dataTypeBean = null;
            if (mPhotoList.size() > 0) {
                for (MediaDataTypeBean mMedia : mPhotoList) {
                    if (mMedia.getType() == MediaDataTypeBean.TYPE_AUDIO) {
                        dataTypeBean = mMedia;
                        break;
                    }
                }
            }
            if (dataTypeBean == null) {
                dataTypeBean = new MediaDataTypeBean();
                dataTypeBean.setType(MediaDataTypeBean.TYPE_AUDIO);
                mPhotoList.add(dataTypeBean);
            }
            if (dataTypeBean.isDontUpload()) {
                publicMessageAudioData.clear();
            }
            dataTypeBean.setDontUpload(false);
            dataTypeBean.setmTimeLen(mTimeLen);
            dataTypeBean.setPath(mAudioFilePath);
            mAdapter.setmPhotoList(mPhotoList);
        }
    }

    /**
     * Single-video picker; its result returns under REQUEST_CODE_SELECT_VIDE0.
     */
    private void showLocalVideoList() {
        MediaOptions options = new MediaOptions.Builder()
                .selectVideo()
                .canSelectMultiVideo(false)
                .build();
        if (options == null) {
            return;
        }
        MediaPickerActivity.open(this, REQUEST_CODE_SELECT_VIDE0, options);
    }

    @Override
    public void onRecordVideoPermissionSuccess(int operatorCode) {
        showLocalVideoList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {//拍照
            if (resultCode == Activity.RESULT_OK) {
                if (null != mNewPhotoUri) {
                    // The camera URI is resolved to a file path and passed to giveLuban, which
                    // compresses it before it joins the grid.
                    String filePath = FileUtil.getRealPathFromUriAboveApi29(this, mNewPhotoUri);
                    giveLuban(new File(filePath));
                } else {
                    ToastUtil.showToast(this, InternationalizationHelper.getString("A03_01_L064"));
                }
            }

        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {//相册
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A picker result whose select_video equals 3 carries a chosen video as media
                    // items; any other result carries image paths under select_result.
                    int choice = data.getIntExtra("select_video", -1);
                    if (choice == 3) {
                        String path = "";
                        List<MediaItem> mediaItemSelected = MediaPickerActivity.getMediaItemSelected(data);
                        if (mediaItemSelected != null) {
                            // With several media items the loop keeps the last path.
                            for (MediaItem mediaItem : mediaItemSelected) {
                                path = mediaItem.getPathOrigin(this);
                            }
                        } else {
                            Log.e("", "Error to get media, NULL");
                        }
                        // An empty path or a missing file shows a toast and adds nothing.
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.showToast(this, InternationalizationHelper.getString("A04_03_L092"));
                            return;
                        }
                        if (!new File(path).exists()) {
                            ToastUtil.showToast(this, InternationalizationHelper.getString("A04_03_L092"));
                            return;
                        }
                        MediaDataTypeBean dataTypeBean = new MediaDataTypeBean();
                        dataTypeBean.setType(MediaDataTypeBean.TYPE_VIDEO);
                        dataTypeBean.setPath(path);
                        // The video joins the grid as a local item; videoCount blocks a second one
                        // and mVideoFilePath is what the upload task sizes.
                        mPhotoList.add(dataTypeBean);
                        this.videoCount = 1;
                        mVideoFilePath = path;
                        mAdapter.setmPhotoList(mPhotoList);
                    } else {
                        refreshAdpater(data.getStringArrayListExtra("select_result"));
                    }
                } else {
                    ToastUtil.showToast(this, InternationalizationHelper.getString("A03_01_L065"));
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_LOCATE) {//定位
            // A zero coordinate or an empty address only shows a toast; the values stay in the
            // fields, and sendTimeCircle repeats the same test and leaves them out.
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            address = data.getStringExtra("address");
            if (latitude == 0 || longitude == 0 || TextUtils.isEmpty(address)) {
                ToastUtil.showToast(mContext, InternationalizationHelper.getString("A03_03_L002"));
            } else {
                mTVLocation.setText(address);
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_TYPE) {//哪些人可见
            // The type defaults to 1 when absent. Choosing private (2) while reminders exist shows
            // a tip whose confirm clears the reminder ids and label, matching onClick, which
            // refuses reminders for visibility 2.
            int type = data.getIntExtra("THIS_CIRCLE_TYPE", 1);
            this.visible = type;
            if (type == 1) {
                mTVSee.setText(InternationalizationHelper.getString("A03_01_L046"));
            } else if (type == 2) {
                mTVSee.setText(InternationalizationHelper.getString("A03_01_L010"));
                if (!TextUtils.isEmpty(userRemindLook)) {
                    final TipDialog mTipDialog = new TipDialog(this);
                    mTipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("A03_01_L066"), new TipDialog.ConfirmOnClickListener() {
                        @Override
                        public void confirm() {
                            mTipDialog.dismiss();
                            userRemindLook = "";
                            mTVAt.setText(userRemindLook);
                        }
                    });
                    mTipDialog.show();
                }
            } else if (type == 3) {
                // Types 3 and 4 store ids and names separately; sendTimeCircle sends only the list
                // matching the final visibility.
                userLook = data.getStringExtra("THIS_CIRCLE_PERSON");
                userLookName = data.getStringExtra("THIS_CIRCLE_PERSON_NAME");
                mTVSee.setText(userLookName);

            } else if (type == 4) {
                userNotLook = data.getStringExtra("THIS_CIRCLE_PERSON");
                userNotLookName = data.getStringExtra("THIS_CIRCLE_PERSON_NAME");
                mTVSee.setText(InternationalizationHelper.getString("A03_01_L067") + " " + userNotLookName);
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_REMIND) {//提醒谁看
            // The reminder picker returns ids for the server and names for the label.
            userRemindLook = data.getStringExtra("THIS_CIRCLE_REMIND_PERSON");
            userRemindLookName = data.getStringExtra("THIS_CIRCLE_REMIND_PERSON_NAME");
            mTVAt.setText(userRemindLookName);
        } else if (requestCode == REQUEST_CODE_SELECT_VIDE0 && resultCode == RESULT_OK && data != null) {
            String path = "";
            List<MediaItem> mediaItemSelected = MediaPickerActivity.getMediaItemSelected(data);
            mMediaSelectedList = mediaItemSelected;
            if (mMediaSelectedList != null) {
                for (MediaItem mediaItem : mMediaSelectedList) {
                    path = mediaItem.getPathOrigin(this);
                }
            } else {
                Log.e("", "Error to get media, NULL");
            }

            if (TextUtils.isEmpty(path)) {
                ToastUtil.showToast(this, InternationalizationHelper.getString("A04_03_L092"));
                return;
            }
            if (!new File(path).exists()) {
                ToastUtil.showToast(this, InternationalizationHelper.getString("A04_03_L092"));
                return;
            }
            mVideoFilePath = path;

            // An existing video item is reused with only its path changed, so the grid never holds
            // two videos from this picker.
            MediaDataTypeBean mediaDataTypeBean = null;
            if (mPhotoList != null && mPhotoList.size() > 0) {
                for (MediaDataTypeBean mMedia : mPhotoList) {
                    if (mMedia.getType() == MediaDataTypeBean.TYPE_VIDEO) {
                        mediaDataTypeBean = mMedia;
                        break;
                    }
                }
            }
            if (mediaDataTypeBean == null) {
                mediaDataTypeBean = new MediaDataTypeBean();
                mediaDataTypeBean.setType(MediaDataTypeBean.TYPE_VIDEO);
                mediaDataTypeBean.setPath(path);
                mPhotoList.add(mediaDataTypeBean);
            } else {
                //更新最新视频
                mediaDataTypeBean.setPath(path);
            }
            mAdapter.setmPhotoList(mPhotoList);
        }
    }


    /**
     * Adds picked image paths to the grid. GIFs, found by a lowercase extension check (e.g.
     * "a.GIF"), are added unchanged; other images go through Luban compression, and if it fails
     * the original path is added instead. Compressed items are added when compression completes,
     * so they may land after GIFs or out of picked order.
     */
    private void refreshAdpater(ArrayList<String> photoPathList) {
        for (int i = 0; i < photoPathList.size(); i++) {
            String end = "";
            int startPos = photoPathList.get(i).lastIndexOf(".");
            if (startPos != -1) {
                end = photoPathList.get(i).substring(startPos + 1).toLowerCase();
            }
            if (end.equals("gif")) {
                MediaDataTypeBean mediaDataTypeBean = new MediaDataTypeBean();
                mediaDataTypeBean.setType(MediaDataTypeBean.TYEP_PIC);
                mediaDataTypeBean.setPath(photoPathList.get(i));
                mediaDataTypeBean.setDontUpload(false);
                mPhotoList.add(mediaDataTypeBean);
                mAdapter.setmPhotoList(mPhotoList);
            } else {
                final int finalI = i;
                Luban.with(this).load(photoPathList.get(i)).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        MediaDataTypeBean mediaDataTypeBean = new MediaDataTypeBean();
                        mediaDataTypeBean.setType(MediaDataTypeBean.TYEP_PIC);
                        mediaDataTypeBean.setDontUpload(false);
                        mediaDataTypeBean.setPath(file.getAbsolutePath());
                        mPhotoList.add(mediaDataTypeBean);
                        mAdapter.setmPhotoList(mPhotoList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MediaDataTypeBean mediaDataTypeBean = new MediaDataTypeBean();
                        mediaDataTypeBean.setType(MediaDataTypeBean.TYEP_PIC);
                        mediaDataTypeBean.setDontUpload(false);
                        mediaDataTypeBean.setPath(photoPathList.get(finalI));
                        mPhotoList.add(mediaDataTypeBean);
                        mAdapter.setmPhotoList(mPhotoList);
                    }
                }).launch();
            }
        }
    }

    /**
     * Handles one camera shot the same way as refreshAdpater, but writes compressed files to the
     * app's Luban cache directory. On failure the uncompressed shot is added, and a GIF also sets
     * isNeedUpload.
     */
    private void giveLuban(final File file) {
        String end = "";
        int startPos = file.getPath().lastIndexOf(".");
        if (startPos != -1) {
            end = file.getPath().substring(startPos + 1).toLowerCase();
        }
        if (end.equals("gif")) {
            MediaDataTypeBean mediaDataTypeBean = new MediaDataTypeBean();
            mediaDataTypeBean.setType(MediaDataTypeBean.TYEP_PIC);
            mediaDataTypeBean.setPath(file.getAbsolutePath());
            mediaDataTypeBean.setDontUpload(false);
            isNeedUpload = true;
            mPhotoList.add(mediaDataTypeBean);
            mAdapter.setmPhotoList(mPhotoList);
        } else {
            Luban.with(this).load(file).setTargetDir(FileSdInitUtil.getInstance().getmCachelubanDirInside()).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    MediaDataTypeBean mediaDataTypeBean = new MediaDataTypeBean();
                    mediaDataTypeBean.setType(MediaDataTypeBean.TYEP_PIC);
                    mediaDataTypeBean.setPath(file.getAbsolutePath());
                    mediaDataTypeBean.setDontUpload(false);
                    mPhotoList.add(mediaDataTypeBean);
                    mAdapter.setmPhotoList(mPhotoList);
                }

                @Override
                public void onError(Throwable e) {
                    MediaDataTypeBean mediaDataTypeBean = new MediaDataTypeBean();
                    mediaDataTypeBean.setType(MediaDataTypeBean.TYEP_PIC);
                    mediaDataTypeBean.setPath(file.getAbsolutePath());
                    mediaDataTypeBean.setDontUpload(false);
                    mPhotoList.add(mediaDataTypeBean);
                    mAdapter.setmPhotoList(mPhotoList);
                }
            }).launch();
        }

    }


    /**
     * Permission granted for location; continues with the location request and map picker.
     */
    @Override
    public void onLocationPermissionSuccess(int operatorCode) {
        requestCurrentLocation();
    }

    /**
     * Permission granted for camera and storage; continues with the media choice dialog.
     */
    @Override
    public void onTakePhotosPermissionSuccess(int operatorCode) {
        showSelectPictureDialog();
    }


    /**
     * Builds and sends the post. Nothing is sent when text, media and link are all empty. The
     * descriptor lists are serialized fresh with fastjson filters per media kind, and the post
     * type is chosen from which of them hold data.
     */
    public void sendTimeCircle() {
        if (TextUtils.isEmpty(mTextEdit.getText()) && mPhotoList.size() == 0 && TextUtils.isEmpty(linkAddressStr)) {
            return;
        }

        mImageData = JSON.toJSONString(publicMessageImgData, UploadFileResult.sImagesFilter);
        mVideoData = JSON.toJSONString(publicMessageVideoData, UploadFileResult.sAudioVideosFilter);
        mRecordData = JSON.toJSONString(publicMessageAudioData, UploadFileResult.sAudioVideosFilter);

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        int type = 1; //1：文字；2：图片；3：音频；4：视频
        // Order matters: a link gives 7; images and videos with more than one grid item give 6;
        // images without videos give 2; then audio 3; then video 4. A lone video still has its
        // cover in the image list, so the size test sends it past 6 to 4.
        if (!TextUtils.isEmpty(linkAddressStr)) {
            type = 7;
            params.put("title",linkTitle);
            params.put("address",linkUrl);
            params.put("type",String.valueOf(type));
            if (mShareData != null){
                params.put("linkType",String.valueOf(mShareData.getApptype()));
            }
        } else if (dataIsNotEmpty(mImageData) && dataIsNotEmpty(mVideoData) && mPhotoList.size() != 1) {
            params.put("images", mImageData);
            params.put("videos", mVideoData);
            params.put("firstFrame", TextUtils.isEmpty(imgCover) ? "" : imgCover);
            type = 6;
        } else if (dataIsNotEmpty(mImageData) && !dataIsNotEmpty(mVideoData)) {
            type = 2;
            params.put("images", mImageData);
        } else if (dataIsNotEmpty(mRecordData)) {
            type = 3;
            params.put("audios", mRecordData);
        } else if (dataIsNotEmpty(mVideoData)) {
            type = 4;
            params.put("videos", mVideoData);
            params.put("firstFrame", TextUtils.isEmpty(imgCover) ? "" : imgCover);
            params.put("images", mImageData);
        }
        // A post without link or media data keeps type 1.
        params.put("type", String.valueOf(type));
        params.put("flag", "3");
        params.put("visible", String.valueOf(this.visible));
        if (this.visible == 3) {
            params.put("userLook", userLook);
        } else if (this.visible == 4) {
            params.put("userNotLook", userNotLook);
        }
        if (!TextUtils.isEmpty(userRemindLook)) {
            params.put("userRemindLook", userRemindLook);
        }
        params.put("text", mTextEdit.getText().toString());
        // Location is sent only when both coordinates are non-zero and an address exists.
        if (latitude != 0 && longitude != 0 && !TextUtils.isEmpty(address)) {
            params.put("latitude", String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
            params.put("location", address);
        }
        // cityId is "0" when no default city is known.
        Area cityInfo = Area.getDefaultCity();
        if (cityInfo != null) {
            params.put("cityId", String.valueOf(cityInfo.getId()));
        } else {
            params.put("cityId", "0");
        }
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        // The device id is sent only when one is available.
        if (!TextUtils.isEmpty(DeviceInfoUtil.getDeviceId(mContext))) {
            params.put("serialNumber", DeviceInfoUtil.getDeviceId(mContext));
        }
        params.put("languageType", LocaleHelper.getCurLanguage(this));
        // Cancelling the progress dialog only hides it; the request keeps running.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        // Checked after the dialog is shown; a destroyed activity sends nothing.
        if (isDestroyed()) {
            return;
        }
        // Edit mode posts to MSG_UPDATE with the post's messageId, otherwise MSG_ADD_URL. On
        // success both clear the draft, post SendTimeSuccessEvent and finish; an error only hides
        // the progress and shows the message, leaving the composer open for another try.
        if (publicMessage != null) {
            params.put("messageId", publicMessage.getMessageId());
            HttpUtils.post()
                    .url(mConfig.MSG_UPDATE)
                    .params(params)
                    .build().execute(new IChatCallBack<String>(String.class) {
                @Override
                public void onResponse(ObjectResult<String> result) {
                    AppconfigSp.getInstance(SendTimeCircleActivity.this).setDraft("");
                    DialogHelper.dismissProgressDialog();
                    EventBus.getDefault().post(new SendTimeSuccessEvent());
                    finish();
                }

                @Override
                public void onError(Call call, Exception e) {
                    DialogHelper.dismissProgressDialog();
                    showToast(e.getMessage());
                }
            });
        } else {
            HttpUtils.post()
                    .url(mConfig.MSG_ADD_URL)
                    .params(params)
                    .build().execute(new IChatCallBack<String>(String.class) {
                @Override
                public void onResponse(ObjectResult<String> result) {
                    AppconfigSp.getInstance(SendTimeCircleActivity.this).setDraft("");
                    DialogHelper.dismissProgressDialog();
                    EventBus.getDefault().post(new SendTimeSuccessEvent());
                    // With fromType 1 the main activity is started with the home action and
                    // fragment code shown before this screen closes.
                    if (fromType == 1) {
                        //进入表白集
                        Intent intent = new Intent(SendTimeCircleActivity.this, GarlaFenMainActivity.class);
                        intent.putExtra("key_home_action", 14);
                        intent.putExtra("fragment_code", GarlaFenTrancode.t_code_my_time);
                        startActivity(intent);
                    }
                    finish();
                }

                @Override
                public void onError(Call call, Exception e) {
                    DialogHelper.dismissProgressDialog();
                    showToast(e.getMessage());
                }
            });
        }
    }

    /**
     * Starts a location request and shows a cancelable progress dialog, then after a fixed 2000 ms
     * opens one of two map pickers chosen by isInChina(); the picked place returns as
     * REQUEST_CODE_SELECT_LOCATE.
     */
    private void requestCurrentLocation() {
        MyApplication.getInstance().getLocationHelper().requestLocation();
        showProgressDialogWithCancel();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogHelper.dismissProgressDialog();
                Intent intent = new Intent();
                if (MyApplication.getInstance().getLocationHelper().isInChina()) {
                    intent.setClass(SendTimeCircleActivity.this, MapPickerActivity.class);
                } else {
                    intent.setClass(SendTimeCircleActivity.this, GoogleMapPickerActivity.class);
                }
                startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATE);
            }
        }, 2000);
    }

    /**
     * Every key is consumed by returning true; only Back does anything, routed to back() so the
     * draft prompt can appear.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    back();
                    break;
            }
        }
        return true;
    }

    /**
     * Empty text, "{}", "[]" and "[{}]" count as no data; for example a list with one entry whose
     * fields were all filtered out prints as "[{}]".
     */
    public boolean dataIsNotEmpty(String json) {
        if (TextUtils.isEmpty(json) || json.equals("{}") || json.equals("[{}]") || json.equals("[]")) {
            return false;
        } else {
            return true;
        }
    }
    private void composeImgData(List<UploadFileResult.Sources> publicMessageImgData){

    }
    //上传异步
    private class UploadTaskSendTimeCircle extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showDefaulteMessageProgressDialogAddCancel(SendTimeCircleActivity.this, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DialogHelper.dismissProgressDialog();
                }
            });
        }

        @Override
        protected Integer doInBackground(Void... params) {
            boolean isTokenValidation = LoginHelper.isTokenValidation();
            if (!isTokenValidation) {
                return 1;
            }
            // The size check runs before any network work; a 120 MB file, 125,829,120 bytes,
            // exceeds 104,857,600 and returns 5.
            if (!TextUtils.isEmpty(mVideoFilePath)) {
                if (new File(mVideoFilePath).length() > maxFileLength) {
                    return 5;
                }
            }

            Map<String, String> map = new HashMap<>();
            map.put("userId", "" + MyApplication.getInstance().getLoginUserId());
            map.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
            map.put("from", "moments");
            map.put("label", "_tmp_");

            // Only items not yet hosted are uploaded; hosted ones already have descriptors.
            List<String> filePaths = new ArrayList<>();
            for (MediaDataTypeBean bean : mPhotoList) {
                if (!bean.isDontUpload) {
                    filePaths.add(bean.getPath());
                }
            }
            UploadService uploadService = new UploadService();
            String uploadResponse = uploadService.uploadFile(MyApplication.getInstance().getConfig().Upload_V1_URL, map, filePaths);
            if (TextUtils.isEmpty(uploadResponse)) {
                return 3;
            }
            // The response must parse and every file must succeed; a partial upload returns 3
            // before any item is marked, so a later attempt uploads all pending files again.
            UploadFileResult uploadFileResult = JSON.parseObject(uploadResponse, UploadFileResult.class);
            uploadFileResult.setResultSuccess(uploadFileResult.getSuccess());
            boolean isSuc = Result.defaultParser(SendTimeCircleActivity.this, uploadFileResult, true);
            if (!isSuc) {
                return 3;
            } else {
                if (uploadFileResult.getSuccessCount() != uploadFileResult.getTotalCount()) {
                    return 3;
                }
            }

            UploadFileResult.Data data = uploadFileResult.getData();
            if (data != null) {
                // Only the first returned audio is kept. Its size comes from the local file and
                // its length from mTimeLen, and an item whose path contains the server's original
                // file name, e.g. "/a/rec.amr" containing "rec.amr", is marked hosted.
                if (data.getAudios() != null && data.getAudios().size() > 0) {
                    while (data.getAudios().size() > 1) {
                        data.getAudios().remove(data.getAudios().size() - 1);
                    }
                    data.getAudios().get(0).setSize(new File(mAudioFilePath).length());
                    data.getAudios().get(0).setLength(mTimeLen);
                    for (int i = 0; i < mPhotoList.size(); i++) {
                        if (mPhotoList.get(i).getPath().contains(data.getAudios().get(0).getOriginalFileName())) {
                            mPhotoList.get(i).setDontUpload(true);
                        }
                    }
                    mRecordData = JSON.toJSONString(data.getAudios(), UploadFileResult.sAudioVideosFilter);
                    publicMessageAudioData.add(data.getAudios().get(0));
                }
                // Only the first returned video is kept, sized from mVideoFilePath. Its cover is
                // the uploaded image whose original file name equals the video's, and that image's
                // URL becomes imgCover and the video's firstFrame.
                if (data.getVideos() != null && data.getVideos().size() > 0) {
                    while (data.getVideos().size() > 1) {
                        data.getVideos().remove(data.getVideos().size() - 1);
                    }
                    data.getVideos().get(0).setSize(new File(mVideoFilePath).length());
                    //数据将video对应的图片赋值


                    for (int i = 0; i < mPhotoList.size(); i++) {
                        if (mPhotoList.get(i).getPath().contains(data.getVideos().get(0).getOriginalFileName())) {
                            mPhotoList.get(i).setDontUpload(true);
                        }
                    }
                    if (data.getImages().size() > 0) {
                        for (int i = 0; i < data.getImages().size(); i++) {
                            if (data.getVideos().get(0).getOriginalFileName().equals(data.getImages().get(i).getOriginalFileName())) {
                                imgCover = data.getImages().get(i).getOriginalUrl();
                                data.getVideos().get(0).setFirstFrame(imgCover);
                            }
                        }
                    }
                    publicMessageVideoData.add(data.getVideos().get(0));
                    mVideoData = JSON.toJSONString(data.getVideos(), UploadFileResult.sAudioVideosFilter);
                }
                // New posts mark matching items hosted and append every returned image, the video
                // cover included, to the image descriptors. Edit mode instead copies the server
                // data into the matching pending items and rebuilds the descriptors with
                // getPublicMessageData so they follow grid order.
                if (data.getImages() != null && data.getImages().size() > 0) {
                    if (publicMessage == null){
                        for (int i = 0; i < mPhotoList.size(); i++) {
                            for (int j = 0; j < data.getImages().size(); j++) {
                                if (mPhotoList.get(i).getPath().contains(data.getImages().get(j).getOriginalFileName())) {
                                    mPhotoList.get(i).setDontUpload(true);
                                }
                            }
                        }
                        publicMessageImgData.addAll(data.getImages());
                    }else{
                        for (int i = 0; i < mPhotoList.size(); i++) {
                            for (int j = 0; j < data.getImages().size(); j++) {
                                // In edit mode a pending item is turned into a hosted video when
                                // an image without thumbnail shares the video's original file
                                // name; otherwise a pending item whose file name equals an image's
                                // original file name becomes a hosted picture.
                                if (!mPhotoList.get(i).isDontUpload() && data.getVideos() != null && data.getVideos().size() > 0
                                        && TextUtils.isEmpty(data.getImages().get(j).getThumbnailUrl()) &&
                                        data.getVideos().get(0).getOriginalFileName().equals(data.getImages().get(j).getOriginalFileName())) {
                                    imgCover = data.getImages().get(j).getOriginalUrl();
                                    mPhotoList.get(i).setType(MediaDataTypeBean.TYPE_VIDEO);
                                    mPhotoList.get(i).setDontUpload(true);
                                    mPhotoList.get(i).setThumbnailUrl(data.getVideos().get(0).getThumbnailUrl());
                                    mPhotoList.get(i).setOriginalUrl(data.getVideos().get(0).getOriginalUrl());
                                    mPhotoList.get(i).setLength(data.getVideos().get(0).getLength());
                                    mPhotoList.get(i).setSize(data.getVideos().get(0).getSize());
                                    mPhotoList.get(i).setVideoCover(imgCover);

                                }else if (!mPhotoList.get(i).isDontUpload() && FileHelper.getFileName(mPhotoList.get(i).getPath()).equals(data.getImages().get(j).getOriginalFileName())) {
                                    mPhotoList.get(i).setType(MediaDataTypeBean.TYEP_PIC);
                                    mPhotoList.get(i).setDontUpload(true);
                                    mPhotoList.get(i).setThumbnailUrl(data.getImages().get(j).getThumbnailUrl());
                                    mPhotoList.get(i).setOriginalUrl(data.getImages().get(j).getOriginalUrl());
                                    mPhotoList.get(i).setLength(data.getImages().get(j).getLength());
                                    mPhotoList.get(i).setSize(data.getImages().get(j).getSize());
                                }
                            }
                        }
                        getPublicMessageData();
                    }
                }

                // 4 signals success, so onPostExecute goes on to publish.
                return 4;
            } else {
                return 3;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            DialogHelper.dismissProgressDialog();
            if (result == 1) {
                // token expired: nothing is shown
            } else if (result == 2) {
                ToastUtil.showToast(SendTimeCircleActivity.this, InternationalizationHelper.getString("A02_01_L064"));
            } else if (result == 3) {
                ToastUtil.showToast(SendTimeCircleActivity.this, InternationalizationHelper.getString("A03_01_L068"));
            } else if (result == 5) {
                ToastUtil.showToast(SendTimeCircleActivity.this, InternationalizationHelper.getString("A02_04_L039"));
            } else {
                sendTimeCircle();
            }
        }
    }
}
