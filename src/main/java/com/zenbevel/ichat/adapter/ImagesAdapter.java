/*
 * Pages through full-size images in a ViewPager, keeping one inflated page per position in mViews
 * and reusing it when the pager returns there. Each page holds a zoomable view for stills and a
 * plain ImageView for GIFs; instantiateItem shows one of the two and loads through Glide. It
 * prefers a local file named by the matching ChatMessage and otherwise uses the entry in imgList.
 * Stills are first downloaded to a file, measured, and handed to the zoom view with a starting
 * scale from getScaleForSubsampling. Taps and long presses send app-wide broadcasts carrying the
 * page's imgList entry.
 */
package com.zenbevel.ichat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;

import utils.ImageUtil;

/**
 * 大图浏览
 */
public class ImagesAdapter extends PagerAdapter {

    /**
     * Sets the page count; each entry is a URL or a path, and a name ending in .gif selects the
     * GIF path.
     */
    private ArrayList<String> imgList;
    /**
     * May be null; when present it must line up index for index with imgList, since both lists are
     * read with the same position.
     */
    private ArrayList<ChatMessage> messageArrayList;
    private Context mContext;
    /**
     * Caches each page's view by position so a revisited page skips inflation. Entries stay here
     * after destroyItem, so the cache grows with the pages seen.
     */
    SparseArray<View> mViews = new SparseArray<>();

    public ImagesAdapter(Context context, ArrayList<String> list, ArrayList<ChatMessage> messageArrayList) {
        this.imgList = list;
        this.mContext = context;
        this.messageArrayList = messageArrayList;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Together with the empty restoreState, the pager keeps no saved page state across
        // recreation.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The cached page is reused, but the whole load below still runs again, so a revisited
        // page requests its image again (Glide may serve it from its cache).
        View view = mViews.get(position);
        if (view == null) {
            view = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.activity_single_image_preview, null, false);
            mViews.put(position, view);
        }

        final SubsamplingScaleImageView zoomImageView = (SubsamplingScaleImageView) view.findViewById(R.id.image_view);
        zoomImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);//按设定的最小/最大缩放倍数缩放
        zoomImageView.setMaxScale(100f);//最大缩放倍数
        zoomImageView.setMinScale(0.1f);
        final ImageView gifIamgeView = (ImageView) view.findViewById(R.id.image_view_gif);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Hidden at once and not shown again in this method, so no load progress is displayed.
        progressBar.setVisibility(View.GONE);

        // Used for stills and for local GIFs: decodes at full source size in RGB_565, which takes
        // half the memory per pixel of ARGB_8888, and shows the failure icon on error.
        RequestOptions options = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.drawable.image_download_fail_icon);

        // Order of preference: an existing local file from the message, then the imgList entry.
        // Without a message list, the imgList entry is used directly.
        if (messageArrayList != null) {

            String filePath = messageArrayList.get(position).getFilePath();

            if (!TextUtils.isEmpty(filePath)) {
                //本地存在，不用加载网络图片，直接显示本地图片
                File file = new File(filePath);
                // A recorded path that no longer exists on disk falls through to loading the
                // imgList entry.
                if (file.exists()) {

                    // Assumes a GIF first; the non-GIF branch below switches both views back.
                    gifIamgeView.setVisibility(View.VISIBLE);
                    zoomImageView.setVisibility(View.GONE);

                    // 同理加载gif图片与正常图片
                    if (filePath.endsWith(".gif")) {
                        Glide.with(mContext)
                                .load(file)
                                .apply(options)
                                .into(gifIamgeView);
                    } else {
                        gifIamgeView.setVisibility(View.GONE);
                        zoomImageView.setVisibility(View.VISIBLE);
                        // downloadOnly delivers a File instead of a decoded image, so the zoom
                        // view can decode the file itself in tiles.
                        Glide.with(mContext)
                                .downloadOnly()
                                .load(filePath)
                                .apply(options)
                                .into(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, Transition<? super File> transition) {
                                        BitmapFactory.Options imageBounds = new BitmapFactory.Options();
                                        // inJustDecodeBounds fills outWidth and outHeight without
                                        // allocating pixels, so measuring a huge photo costs
                                        // almost no memory.
                                        imageBounds.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(resource.getPath(), imageBounds);
                                        float scale = getScaleForSubsampling(
                                                ScreenUtil.getScreenWidth(mContext),
                                                ScreenUtil.getScreenHeight(mContext),
                                                imageBounds.outWidth, imageBounds.outHeight
                                        );
                                        // The degree is read from filePath, not from the
                                        // downloaded resource file.
                                        int degree = ImageUtil.readPictureDegree(filePath);
                                        ImageSource imageSource;
                                        // A non-zero degree decodes the whole file into a Bitmap,
                                        // which gives up tiled decoding. The scale is then
                                        // recomputed from the returned bitmap's size, since a
                                        // turned image can have its width and height swapped.
                                        if (degree != 0) {
                                            // 旋转图片
                                            Bitmap bitmap = ImageUtil.rotaingImageView(degree, BitmapFactory.decodeFile(filePath));
                                            // 显示图片
                                            imageSource = ImageSource.bitmap(bitmap);
                                            scale = getScaleForSubsampling(
                                                    ScreenUtil.getScreenWidth(mContext),
                                                    ScreenUtil.getScreenHeight(mContext),
                                                    bitmap.getWidth(), bitmap.getHeight()
                                            );
                                        } else {
                                            imageSource = ImageSource.uri(Uri.fromFile(resource));
                                        }
                                        // Opens at the computed scale, centred on source point
                                        // (0,0), the image's top-left corner, with orientation 0.
                                        zoomImageView.setImage(
                                                imageSource,
                                                new ImageViewState(scale, new PointF(0, 0), 0)
                                        );
                                    }
                                });
                    }
                } else {
                    // Remote GIFs load with only the error icon, without the full-size and RGB_565
                    // settings used for stills.
                    if (imgList.get(position).endsWith(".gif")) {
                        gifIamgeView.setVisibility(View.VISIBLE);
                        zoomImageView.setVisibility(View.GONE);
                        Glide.with(mContext)
                                .load(imgList.get(position))
                                .apply(new RequestOptions().error(R.drawable.image_download_fail_icon))//这里可以加载自己显示错误图片的资源
                                .into(gifIamgeView);
                    } else {
                        gifIamgeView.setVisibility(View.GONE);
                        zoomImageView.setVisibility(View.VISIBLE);
                        Glide.with(mContext)
                                .downloadOnly()
                                .load(imgList.get(position))
                                .apply(options)
                                .into(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, Transition<? super File> transition) {
                                        BitmapFactory.Options imageBounds = new BitmapFactory.Options();
                                        imageBounds.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(resource.getPath(), imageBounds);
                                        float scale = getScaleForSubsampling(
                                                ScreenUtil.getScreenWidth(mContext),
                                                ScreenUtil.getScreenHeight(mContext),
                                                imageBounds.outWidth, imageBounds.outHeight
                                        );
                                        zoomImageView.setImage(
                                                ImageSource.uri(Uri.fromFile(resource)),
                                                new ImageViewState(scale, new PointF(0, 0), 0)
                                        );
                                    }
                                });
                    }
                }
            } else {
                //同理加载gif图片与正常图片
                if (imgList.get(position).endsWith(".gif")) {
                    gifIamgeView.setVisibility(View.VISIBLE);
                    zoomImageView.setVisibility(View.GONE);
                    Glide.with(mContext)
                            .load(imgList.get(position))
                            .apply(new RequestOptions().error(R.drawable.image_download_fail_icon))//这里可以加载自己显示错误图片的资源
                            .into(gifIamgeView);
                } else {
                    gifIamgeView.setVisibility(View.GONE);
                    zoomImageView.setVisibility(View.VISIBLE);
                    // The same download, measure and display sequence as above, but with no
                    // rotation step; only the local-file branch checks rotation.
                    Glide.with(mContext)
                            .downloadOnly()
                            .load(imgList.get(position))
                            .apply(options)
                            .into(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, Transition<? super File> transition) {
                                    BitmapFactory.Options imageBounds = new BitmapFactory.Options();
                                    imageBounds.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(resource.getPath(), imageBounds);
                                    float scale = getScaleForSubsampling(
                                            ScreenUtil.getScreenWidth(mContext),
                                            ScreenUtil.getScreenHeight(mContext),
                                            imageBounds.outWidth, imageBounds.outHeight
                                    );
                                    zoomImageView.setImage(
                                            ImageSource.uri(Uri.fromFile(resource)),
                                            new ImageViewState(scale, new PointF(0, 0), 0)
                                    );
                                }
                            });
                }
            }

        } else {

            //同理加载gif图片与正常图片
            if (imgList.get(position).endsWith(".gif")) {
                gifIamgeView.setVisibility(View.VISIBLE);
                zoomImageView.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(imgList.get(position))
                        .apply(new RequestOptions().error(R.drawable.image_download_fail_icon))//这里可以加载自己显示错误图片的资源
                        .into(gifIamgeView);
            } else {
                gifIamgeView.setVisibility(View.GONE);
                zoomImageView.setVisibility(View.VISIBLE);
                // Without a message list, every still goes through this download path.
                Glide.with(mContext)
                        .downloadOnly()
                        .load(imgList.get(position))
                        .apply(options)
                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, Transition<? super File> transition) {
                                BitmapFactory.Options imageBounds = new BitmapFactory.Options();
                                imageBounds.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(resource.getPath(), imageBounds);
                                float scale = getScaleForSubsampling(
                                        ScreenUtil.getScreenWidth(mContext),
                                        ScreenUtil.getScreenHeight(mContext),
                                        imageBounds.outWidth, imageBounds.outHeight
                                );
                                zoomImageView.setImage(
                                        ImageSource.uri(Uri.fromFile(resource)),
                                        new ImageViewState(scale, new PointF(0, 0), 0)
                                );
                            }
                        });
            }
        }

        // The cached view is added back here and removed in destroyItem, so each call pair
        // attaches it exactly once.
        container.addView(view);
        //单击下载图片
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = imgList.get(position);
                // The broadcast carries only the action and the imgList entry, even when the page
                // showed a local file.
                Intent intent = new Intent("singledown");
                intent.putExtra("imgUrl", url);
                MyApplication.getInstance().sendBroadcast(intent);
            }
        });
        //长按弹窗
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String url = imgList.get(position);
                Intent intent = new Intent("longpress");
                intent.putExtra("imgUrl", url);
                MyApplication.getInstance().sendBroadcast(intent);
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });

        //单击下载图片
        zoomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated on the zoom view because it handles touches itself for zooming, so taps
                // on it may never reach the page's listener.
                String url = imgList.get(position);
                Intent intent = new Intent("singledown");
                intent.putExtra("imgUrl", url);
                MyApplication.getInstance().sendBroadcast(intent);
            }
        });
        //长按弹窗
        zoomImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String url = imgList.get(position);
                Intent intent = new Intent("longpress");
                intent.putExtra("imgUrl", url);
                MyApplication.getInstance().sendBroadcast(intent);
                return true;
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the cached view but keeps it in mViews; positions that were never cached go to
        // the superclass.
        View view = mViews.get(position);
        if (view == null) {
            super.destroyItem(container, position, object);
        } else {
            container.removeView(view);
        }
    }

    /**
     * Starting zoom that fits the image's width to the view: the result is the width ratio
     * viewW/bW only. For example, a 1080-wide screen and a 2160-wide image give 0.5, so the image
     * opens at half size and fills the width.
     */
    public static float getScaleForSubsampling(int viewW, int viewH, int bW, int bH) {
        float scale = getF(viewW, bW);
        getF(viewH, bH);
        return scale;
    }

    public static float getF(int part, int whole) {
        // The 1.0F factor forces float division, so 1080/2160 gives 0.5 rather than 0. A whole of
        // 0 yields infinity or NaN instead of throwing.
        return part * 1.0F / whole;
    }
}
