/*
 * Shows a list of images full screen in a swipeable pager, one page per ImageBean. GIFs are drawn
 * by Glide into a plain ImageView; other images are downloaded to a file and shown in a zoomable
 * subsampling view, which draws a cached thumbnail until its tiles load. Taps and long presses on
 * a page are sent as app-only "singledown" and "longpress" broadcasts to the fragment's own
 * receiver, which either closes the screen or opens a save/scan popup for the current image. The
 * current page index sets the counter text, the imageUrl used by that popup, and the optional
 * checkbox state kept in mRemovePosition. The receiver is registered in onCreateView and
 * unregistered in onDestroyView, which also clears the window flags and the thumbnail map.
 */
package com.zenbevel.ichat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenbevel.base.utils.SaveImgInterface;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ImageBean;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.ScanResultsHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.SaveWindow;
import com.zenbevel.ichat.view.TipEditDialog;
import com.zenbevel.ichat.util.SystemUtil;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.utils.FileUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xys.libzxing.zxing.utils.QRHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import utils.MediaUtil;

/**
 * Acts as its own page-change, dialog and click listener; initView attaches this instance to the
 * pager.
 */
public class TimeMultiImagePreviewFragment extends EasyFragment implements ViewPager.OnPageChangeListener, TipEditDialog.ConfirmOnClickListener, View.OnClickListener {
    private ViewPager mViewPager;
    private CheckBox mCheckBox;
    private ImagesAdapter imagesAdapter;
    private TextView mIndexCountTv;
    /**
     * Never null after onCreateView: missing arguments give an empty list, so the adapter then has
     * zero pages.
     */
    private ArrayList<ImageBean> mImages;
    /**
     * Page to open first, read from the "position" argument with a default of 0.
     */
    private int mPosition;
    /**
     * When false, updateSelectIndex hides the checkbox and skips the selection logic.
     */
    private boolean mChangeSelected;
    /**
     * Page indices whose checkbox is unchecked. addInRemoveList keeps them free of duplicates, and
     * an empty list means every page is selected.
     */
    private List<Integer> mRemovePosition = new ArrayList<>();
    private String mFriendUserId;
    String roomId;
    TipEditDialog tipEditDialog;
    /**
     * Text typed into tipEditDialog, stored by inputContent and reset to "" after each send.
     */
    private String verifyStr;
    /**
     * Only the value 1 is acted on: it sets the secure window, sends a delete broadcast on close
     * and refuses saving.
     */
    private int isReadDel; // 这张图片是不是阅后即焚的.
    /**
     * Inflated page views keyed by page index. instantiateItem reuses them and destroyItem only
     * detaches them, so a page's view is built once and kept.
     */
    SparseArray<View> mViews = new SparseArray<>();
    private SaveWindow mSaveWindow;
    private My_BroadcastReceivers my_broadcastReceiver = new My_BroadcastReceivers();
    /**
     * Chat message position passed back in the delete broadcast; this is separate from the pager's
     * page index.
     */
    private int position;
    /**
     * Original URL of the current page, set by updateSelectIndex and read by the long-press popup.
     * It keeps its last value when the index is out of range.
     */
    private String imageUrl;
    /**
     * Written by the thumbnail target in instantiateItem and read when the full file is ready;
     * cleared in onCreateView and onDestroyView.
     */
    private Map<Integer, Bitmap> bitmapsHashMap = new HashMap<>();//按页面位置存放缩略图Bitmap


    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_images_preview;
    }

    /**
     * Wraps one URL as both original and thumbnail, then opens it as a single page at index 0,
     * with no checkbox and not burn-after-reading. A null URL returns without opening anything.
     */
    public static void start(EasyFragment EasyFragment, String imgUrl) {
        if (imgUrl == null) {
            return;
        }
        ImageBean imageBean = new ImageBean();
        imageBean.setOriginal(imgUrl);
        imageBean.setThumbnail(imgUrl);
        ArrayList<ImageBean> imageBeanArrayList = new ArrayList<>();
        imageBeanArrayList.add(imageBean);
        start(EasyFragment, imageBeanArrayList, 0, false, "", 0, 0);
    }

    /**
     * Delegates to the full overload with an empty friend id, isReadDel 0 and message position 0.
     */
    public static void start(EasyFragment EasyFragment, ArrayList<ImageBean> imgUrls, int position, boolean changeSelected) {
        Bundle data = new Bundle();
        data.putSerializable("images", imgUrls);
        data.putInt("position", position);
        data.putBoolean("change_selected", changeSelected);
        start(EasyFragment, imgUrls, position, changeSelected, "", 0, 0);
    }

    /**
     * Packs every argument under the keys that onCreateView reads back, then asks the host
     * fragment to open this screen with the preview transaction code. The keys must match on both
     * sides.
     */
    public static void start(EasyFragment easyFragment, ArrayList<ImageBean> imageBeans, int position, boolean changeSelected, String mFriendUserId, int isReadDel, int position1) {
        Bundle data = new Bundle();
        data.putSerializable("images", imageBeans);
        data.putInt("position", position);
        data.putBoolean("change_selected", changeSelected);
        data.putString("friend_user_id", mFriendUserId);
        data.putInt("isReadDel", isReadDel);
        data.putInt(Constants.CHAT_REMOVE_MESSAGE_POSITION, position1);

        easyFragment.newIntent(GarlaFenTrancode.t_code_time_multi_image_preview, data);
    }


    /**
     * Reads the arguments before building the adapter, and builds the adapter before initView,
     * because initView attaches it to the pager and reads mImages.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isSupportHidden) {
        ((GarlaFenMainActivity) getCurrentActivity()).marginTitle(true);
        Bundle data = getArguments();
        if (data != null) {
            mImages = (ArrayList<ImageBean>) data.getSerializable("images");
            mPosition = data.getInt("position", 0);
            mChangeSelected = data.getBoolean("change_selected", false);
            mFriendUserId = data.getString("friend_user_id");
            isReadDel = data.getInt("isReadDel", 0);
            position = data.getInt(Constants.CHAT_REMOVE_MESSAGE_POSITION, 0);
        }
        if (mImages == null) {
            mImages = new ArrayList<ImageBean>();
        }
        if (bitmapsHashMap == null) {
            bitmapsHashMap = new HashMap<>();
        } else {
            bitmapsHashMap.clear();//清空集合
        }
        imagesAdapter = new ImagesAdapter();

        // FLAG_SECURE blocks screenshots and screen capture while a burn-after-reading image is
        // shown.
        if (isReadDel == 1) {
            getCurrentActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The receiver is registered before initView creates pages, so the first tap on any page
        // already has a listener.
        regrist();
        initView();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only clicks delivered to the pager view itself remove this fragment; taps on pages go
        // through the "singledown" broadcast instead.
        if (view.getId() == R.id.view_pager) {
            //此为关闭该页面
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * Re-applies the title margin and hides the title bar each time the host refreshes the action
     * bar.
     */
    @Override
    protected void notifyRefreshActionBar() {
        ((GarlaFenMainActivity) getCurrentActivity()).marginTitle(true);
        hideTitleLayout();
    }


    /**
     * Listens for the two actions that the page click handlers broadcast; each handler also sets
     * the app's package on its intent.
     */
    private void regrist() {
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction("singledown");
        myFilter.addAction("longpress");
        SystemUtil.registerNotExported(getCurrentContext(), my_broadcastReceiver, myFilter);
    }

    private void initView() {
        hideTitleLayout();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIndexCountTv = (TextView) findViewById(R.id.index_count_tv);
        mCheckBox = (CheckBox) findViewById(R.id.check_box);

        // Leaves a 10-pixel gap between neighbouring pages.
        mViewPager.setPageMargin(10);
        mViewPager.setAdapter(imagesAdapter);
        mViewPager.setOnClickListener(this);
        // Called by hand for the start page, because the page-change listener is added only after
        // setCurrentItem, so that first jump does not reach onPageSelected.
        updateSelectIndex(mPosition);
        // An out-of-range start index leaves the pager on page 0 with a blank counter. For
        // example, 3 images with position 5 give index 5 >= 3, so the text is set to null.
        if (mPosition < mImages.size()) {
            mViewPager.setCurrentItem(mPosition);
        }
        mViewPager.addOnPageChangeListener(this);

    }

    /**
     * Refreshes the counter, imageUrl and checkbox for the given page. For example, index 1 of 3
     * images shows "2/3" and takes the second bean's original URL.
     */
    public void updateSelectIndex(final int index) {
        // With PagerAdapter's default getItemPosition, which leaves items unchanged, this only
        // makes the pager recheck the count; existing pages are not rebuilt.
        imagesAdapter.notifyDataSetChanged();
        if (index >= mImages.size()) {
            mIndexCountTv.setText(null);
        } else {
            mIndexCountTv.setText((index + 1) + "/" + mImages.size());
        }
        if (index < mImages.size()) {
            // Guards against -1, which would otherwise make mImages.get throw.
            if (index > -1) {
                imageUrl = mImages.get(index).getOriginal();
            }
        }
        if (!mChangeSelected) {
            mCheckBox.setVisibility(View.GONE);
            return;
        }

        // Detaches the old listener first, so the setChecked calls below do not add to or remove
        // from mRemovePosition.
        mCheckBox.setOnCheckedChangeListener(null);
        // Unchecked means the index is listed for removal, so pages start checked until the user
        // unchecks them.
        if (isInRemoveList(index)) {
            mCheckBox.setChecked(false);
        } else {
            mCheckBox.setChecked(true);
        }
        // A new listener is built on each selection so that it captures the current page's index.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    removeFromRemoveList(index);
                } else {
                    addInRemoveList(index);
                }
            }
        });
    }

    /**
     * Ignores an index that is already listed, so each index appears at most once.
     */
    private void addInRemoveList(int position) {
        if (isInRemoveList(position)) {
            return;
        }
        mRemovePosition.add(position);
    }

    private void removeFromRemoveList(int position) {
        if (!isInRemoveList(position)) {
            return;
        }
        // The cast to Integer picks List.remove(Object), which removes by value. With a plain int,
        // a list [4] and position 4 would be treated as an element index and throw.
        mRemovePosition.remove((Integer) position);
    }

    /**
     * Linear search; the list holds at most one entry per page.
     */
    private boolean isInRemoveList(int position) {
        return mRemovePosition.indexOf(position) != -1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Every page change, whether from a swipe or setCurrentItem after the listener is attached,
     * refreshes the counter, URL and checkbox.
     */
    @Override
    public void onPageSelected(int position) {
        updateSelectIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Empty text shows a toast and leaves the dialog open; any other text starts the invite
     * request.
     */
    @Override
    public void confirm() {
        if (TextUtils.isEmpty(verifyStr)) {
            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A02_01_L085"));
            return;
        }
        startSendInvite();
    }

    /**
     * Only dismisses the dialog; whatever was typed stays in verifyStr.
     */
    @Override
    public void cancel() {
        tipEditDialog.dismiss();
    }

    /**
     * Called as the user types, so verifyStr holds the dialog's latest text when confirm runs.
     */
    @Override
    public void inputContent(String content) {
        verifyStr = content;
    }

    /**
     * 发送群邀请
     */
    private void startSendInvite() {
        // Cancelling the progress dialog only dismisses it; the request below still runs and its
        // callbacks still show toasts.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        // The token comes from UserSp, which is given the application's current token as its
        // argument, and the member is the logged-in user.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().getAccessToken()));
        params.put("roomId", roomId);
        params.put("memo", verifyStr);
        params.put("memberId", MyApplication.getInstance().getLoginUserId());
        // The dialog and verifyStr are cleared before sending, so confirming again without
        // retyping hits the empty-text check in confirm.
        tipEditDialog.clearContent();
        verifyStr = "";
        // Result code 1 shows the success string and any other code shows the server's message;
        // network errors show a network toast. Every path dismisses the progress dialog.
        HttpUtils.post().url(mConfig.ROOM_ADD_INVITE).params(params).build().execute(new IChatListCallBack<MucRoom.Invites>(MucRoom.Invites.class) {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showErrorNet(TimeMultiImagePreviewFragment.this.getContext());
                DialogHelper.dismissProgressDialog();
            }

            @Override
            public void onResponse(ArrayResult<MucRoom.Invites> arrayResult) {
                DialogHelper.dismissProgressDialog();
                if (arrayResult.getResultCode() == 1) {
                    ToastUtil.showToast(TimeMultiImagePreviewFragment.this.getContext(), InternationalizationHelper.getString("A02_01_L094"));
                } else {
                    ToastUtil.showToast(TimeMultiImagePreviewFragment.this.getContext(), arrayResult.getResultMsg());
                }
            }
        });
    }

    /**
     * Builds one page per entry of mImages and keeps the inflated views in mViews for reuse.
     */
    class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so the view and the key object are
            // identical.
            return view == o;
        }

        /**
         * Binds the image at this index to its cached or newly inflated view, starts the Glide
         * loads, attaches the view and wires the tap relays.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // A cached view is bound again on every call, so loads restart each time the page
            // comes back into range.
            View view = mViews.get(position);
            final ImageBean imageBean = mImages.get(position);
            if (view == null) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_single_image_preview, null, false);
                mViews.put(position, view);
            }
            final SubsamplingScaleImageView zoomImageView = (SubsamplingScaleImageView) view.findViewById(R.id.image_view);
            // With the custom scale type the view uses these bounds, so the scale set in
            // onResourceReady is kept between 0.1 and 100.
            zoomImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);//最小缩放类型
            zoomImageView.setMaxScale(100);//最大缩放比例
            zoomImageView.setMinScale(0.1f);//最小缩放比例
            // The tag records the page index, and late Glide callbacks compare against it before
            // touching the view.
            zoomImageView.setTag(position);
            ImageView gifView = (ImageView) view.findViewById(R.id.image_view_gif);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.GONE);
            // A local copy of the original is preferred; when the lookup returns an empty path,
            // the network URL is used instead.
            String cacheImagePath = FileUtil.fileExistFromUrl(imageBean.getOriginal());
            final String originalUrl = imageBean.getOriginal();
            if (TextUtils.isEmpty((cacheImagePath))) {
                cacheImagePath = originalUrl;
            }
            // Used only as the thumbnail of the GIF load below.
            RequestBuilder<Drawable> thumbnailRequest = Glide
                    .with(container.getContext())
                    .load(imageBean.getThumbnail());

            final RequestBuilder downloadOnlyRequest = Glide.with(container.getContext())
                    .downloadOnly()
                    .load(imageBean.getThumbnail());

            // SIZE_ORIGINAL keeps the full pixel size. RGB_565 uses 2 bytes per pixel instead of
            // 4, so a 1000x1000 image takes about 2 MB instead of 4 MB.
            RequestOptions options = new RequestOptions()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .error(R.drawable.image_download_fail_icon);
            // A GIF is detected only by the original URL ending exactly in ".gif"; everything else
            // takes the zoomable branch.
            if (!TextUtils.isEmpty(imageBean.getOriginal()) && imageBean.getOriginal().endsWith(".gif")) {
                gifView.setVisibility(View.VISIBLE);
                zoomImageView.setVisibility(View.GONE);
                Glide.with(container.getContext())
                        .load(cacheImagePath)
                        .apply(options)
                        .thumbnail(thumbnailRequest)
                        .into(gifView);
            } else {
                // Static images start two loads: a thumbnail bitmap stored in bitmapsHashMap and a
                // file download that feeds the zoom view.
                gifView.setVisibility(View.GONE);
                zoomImageView.setVisibility(View.VISIBLE);
                Glide.with(container.getContext())
                        .asBitmap()
                        .load(imageBean.getThumbnail())
                        .apply(options)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Drops the thumbnail if the view's tag no longer matches this
                                // page.
                                if ((Integer) zoomImageView.getTag() != position) {
                                    return;
                                }
                                // 存入缩略图集合, 作为大图加载前的预览
                                bitmapsHashMap.put(position, resource);
                            }
                        });
                // Runs when the downloaded file is available, whether from Glide's cache or the
                // network.
                SimpleTarget<File> simpleTarget = new SimpleTarget<File>() {

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        Log.v("TimeMultiImageP", "onResourceReady time =");
                        if ((Integer) zoomImageView.getTag() != position) {
                            return;
                        }
                        // inJustDecodeBounds fills outWidth and outHeight without allocating
                        // pixels, so even very large images are measured cheaply.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(resource.getPath(), options);
                        // 计算缩放比例
                        float scale = com.zenbevel.ichat.adapter.ImagesAdapter.getScaleForSubsampling(ScreenUtil.getScreenWidth(container.getContext()),
                                ScreenUtil.getScreenHeight(container.getContext()), options.outWidth,
                                options.outHeight);
                        Log.v("TimeMultiImageP", "onResourceReady bitmapwidth=" + options.outWidth +
                                ",bitmapheight=" + options.outHeight
                                + ",f=" + scale);
                        // If the file arrives before the thumbnail, the map has no entry, and the
                        // view shows nothing until its own tiles are decoded.
                        ImageSource cachedBitmapImageSource = null;
                        if (bitmapsHashMap.get(position) != null) {
                            cachedBitmapImageSource = ImageSource.cachedBitmap(bitmapsHashMap.get(position));
                        }
                        // Passing the known dimensions lets the view skip reading them itself. The
                        // view state starts at that scale with center (0,0) and orientation 0; the
                        // cached thumbnail, when present, is drawn until tiles load.
                        zoomImageView.setImage(ImageSource.uri(Uri.fromFile(resource)).dimensions(options.outWidth, options.outHeight), cachedBitmapImageSource, new ImageViewState(scale, new PointF(0, 0), 0));

                    }
                };
                // downloadOnly delivers a File instead of a decoded image. The listener only logs
                // and returns false, so the target still gets the result.
                Glide.with(container.getContext())
                        .downloadOnly()
                        .load(cacheImagePath)
                        .apply(options)
                        .listener(new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                Log.v("TimeMultiImageP", "onLoadFailed listener");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                Log.v("TimeMultiImageP", "onResourceReady listener");
                                return false;
                            }
                        })
                        .into(simpleTarget);
            }
            // Attaches the view before the listeners are set; the view is returned as this page's
            // key object.
            container.addView(view);
            // Taps on the page root and on the zoom view send the same actions. setPackage limits
            // delivery to this app's own receivers.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("singledown");
                    intent.setPackage(MyApplication.getInstance().getPackageName());
                    MyApplication.getInstance().sendBroadcast(intent);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent("longpress");
                    intent.setPackage(MyApplication.getInstance().getPackageName());
                    MyApplication.getInstance().sendBroadcast(intent);
                    // Returning true consumes the long press, so no click fires after it.
                    return true;
                }
            });
            zoomImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("singledown");
                    intent.setPackage(MyApplication.getInstance().getPackageName());
                    MyApplication.getInstance().sendBroadcast(intent);
                }
            });
            zoomImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent("longpress");
                    intent.setPackage(MyApplication.getInstance().getPackageName());
                    MyApplication.getInstance().sendBroadcast(intent);
                    return true;
                }
            });


            return view;
        }

        /**
         * A cached view is only removed from the container and stays in mViews, ready to be added
         * again by instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = mViews.get(position);
            if (view == null) {
                super.destroyItem(container, position, object);
                return;
            }
            container.removeView(view);
        }
    }

    /**
     * Decodes the URL into a bitmap and hands it to MediaUtil for the gallery. What gets saved is
     * the decoded bitmap, not the original file bytes; the result is shown as a toast.
     */
    public void urlToBitmap(String imageUrl) {

        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .apply(new RequestOptions().dontAnimate())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        MediaUtil.saveImageToGallery(getContext(), resource, new SaveImgInterface() {
                            @Override
                            public void saveSuccess(String fileName) {
                                Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L087"), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void saveFailed(String message) {
                                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_04_L126"));
                            }
                        });
                    }
                });
    }

    /**
     * Handles the actions relayed from the page views: "singledown" closes the screen and
     * "longpress" opens the save/scan popup.
     */
    private class My_BroadcastReceivers extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For burn-after-reading images, the chat is asked to delete the message at the stored
            // position before the screen closes.
            if (intent.getAction().equals("singledown")) {
                if (isReadDel == 1) {
                    Intent intent1 = new Intent(Constants.CHAT_MESSAGE_DELETE_ACTION);
                    intent1.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                    getCurrentActivity().sendBroadcast(intent1);
                }
                goBack();
            } else if (intent.getAction().equals("longpress")) {
                // Without a current image URL, a toast is shown and no popup opens.
                if (TextUtils.isEmpty(imageUrl)) {
                    Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L077"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The popup dismisses itself before acting on whichever button was pressed.
                mSaveWindow = new SaveWindow(getActivity(), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSaveWindow.dismiss();
                        int id = view.getId();
                        // Decodes the current image as a bitmap, reads any QR code from it, and
                        // passes the text to ScanResultsHelper with this fragment as the caller.
                        if (id == R.id.iv_qr) {
                            Glide.with(getContext())
                                    .asBitmap()
                                    .load(imageUrl)
                                    .apply(new RequestOptions().dontAnimate())
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            if (resource != null) {
                                                String result = QRHelper.getReult(resource);
                                                ScanResultsHelper.getInstance(getCurrentActivity()).processScanResult(result, TimeMultiImagePreviewFragment.this);
                                            }
                                        }
                                    });
                        } else if (id == R.id.save_image) {
                            // Burn-after-reading images cannot be saved; a toast explains this and
                            // nothing is downloaded.
                            if (isReadDel == 1) {
                                Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L188"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // 调用保存图片到系统相册的方法
                            urlToBitmap(imageUrl);
                        }
                    }
                });
                // Anchors the popup below the pager.
                mSaveWindow.showAsDropDown(mViewPager);
            }
        }
    }

    /**
     * Clears the fullscreen and secure window flags so they do not stay on the host activity,
     * unregisters the receiver, and drops the cached thumbnails.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getCurrentActivity().unregisterReceiver(my_broadcastReceiver);
        if (bitmapsHashMap != null) {
            bitmapsHashMap.clear();
        }
    }
}
