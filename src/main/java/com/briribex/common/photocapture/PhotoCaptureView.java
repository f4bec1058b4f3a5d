/*
 * Lets a host Activity get a photo from the camera, the system gallery or a custom picker,
 * optionally cropped, and passes the file paths and decoded bitmaps to a PhotoCaptureCallback.
 * showPhotoPop either shows a bottom popup with take-photo, album and cancel buttons or, depending
 * on PhotoCaptureMode, launches the camera or album at once. Every launch goes through
 * startActivityForResult, so the host must forward its results to onActivityResult, which resolves
 * a file path, may start a crop activity (request 1005), and then decodes a downsampled bitmap.
 * _sCurrPicPath carries the current picture's path from launch to result handling. A cancel, an
 * outside touch or any non-OK result reports showImgWithPhoto(null, null).
 */
package com.briribex.common.photocapture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.briribex.common.log.LogUtil;
import com.briribex.common.multicard.StorageUtil;
import com.briribex.common.photocapture.mult.PhotoLocalImageHelper;
import com.briribex.common.util.ScreenUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.ToastUtil;
import com.briribex.common.widget.MyPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PhotoCaptureView {
	/**
	 * Built once in the constructor and reused; each button handler dismisses it before acting, so
	 * the popup never stays over a launched activity.
	 */
	private MyPopupWindow m_picDownPop;
	private Button captureImageButton, chooseFromLocalButton, //
			cancelChooseButton;
	/**
	 * Set before the camera starts, from the resolved gallery path, or to the saved crop file;
	 * onCropPic and onShowPhoto read it when results arrive.
	 */
	private String _sCurrPicPath;
	private Activity activity;
	/**
	 * When non-null, the album button launches this intent with request 10010 instead of the
	 * system picker, and the selection is read back from PhotoLocalImageHelper rather than from
	 * the result intent.
	 */
	private Intent photoLocalIntent = null;
	
	public PhotoCaptureCallback getPhotoCaptureCallback() {
		return photoCaptureCallback;
	}

	public void setPhotoCaptureCallback(PhotoCaptureCallback photoCaptureCallback) {
		this.photoCaptureCallback = photoCaptureCallback;
	}
	/**
	 * Receives parallel lists of paths and bitmaps, or (null, null) when the user cancels or a
	 * result is not OK.
	 */
	private PhotoCaptureCallback photoCaptureCallback;
	private PhotoCaptureMode photoCaptureMode;
	private boolean cropPic = false;// 是否裁剪图片
	private int cropWidth = 0;
	private int cropHeight = 0;
	private int defCropWidth = 160;
	private int defCropHeight = 160;
	private int aspectX = 1;
	private int aspectY = 1;
	private Uri uritempFile = null;
	/**
	 * Zero means no proportion is set, and onCropPic then uses aspectX and aspectY instead.
	 */
	private float proportion = 0;// 图片裁剪比例 比例=宽/高

	public PhotoCaptureMode getPhotoCaptureMode() {
		// A null mode becomes PhotoCapture_Default here, so the switch in showPhotoPop never gets
		// null.
		if (photoCaptureMode==null) {
			photoCaptureMode = PhotoCaptureMode.PhotoCapture_Default;
		}
		return photoCaptureMode;
	}

	public void setPhotoCaptureMode(PhotoCaptureMode photoCaptureMode) {
		this.photoCaptureMode = photoCaptureMode;
	}

	public boolean isCropPic() {
		return cropPic;
	}

	public void setCropPic(boolean cropPic) {
		this.cropPic = cropPic;
	}

	public float getProportion() {
		return proportion;
	}

	public void setProportion(float proportion) {
		this.proportion = proportion;
	}

	public int getCropWidth() {
		// A zero or negative width is replaced by 160 and stored, so onCropPic treats an unset
		// width and an explicit 160 alike when deciding whether to send aspect extras.
		if (cropWidth <= 0) {
			cropWidth = defCropWidth;
		}
		return cropWidth;
	}

	public void setCropWidth(int cropWidth) {
		this.cropWidth = cropWidth;
	}

	public int getCropHeight() {
		// Same rule as getCropWidth: zero or negative becomes the default 160.
		if (cropHeight <= 0) {
			cropHeight = defCropHeight;
		}
		return cropHeight;
	}

	public void setCropHeight(int cropHeight) {
		this.cropHeight = cropHeight;
	}

	public int getAspectX() {
		return aspectX;
	}

	public void setAspectX(int aspectX) {
		this.aspectX = aspectX;
	}

	public int getAspectY() {
		return aspectY;
	}

	public void setAspectY(int aspectY) {
		this.aspectY = aspectY;
	}

	/**
	 * The popup and its buttons are built right away, so the activity must be usable as a Context
	 * when this runs.
	 */
	public PhotoCaptureView(Activity activity) {
		this.activity = activity;
		initPhotoPopWnd();
	}
	public PhotoCaptureView(Activity activity,PhotoCaptureCallback photoCaptureCallback) {
		this.activity = activity;
		this.photoCaptureCallback = photoCaptureCallback;
		initPhotoPopWnd();
	}

	/**
	 * Builds a vertical layout of three 48dp-tall buttons with 10dp side margins; the first has a
	 * 16dp top margin and the others 10dp.
	 */
	private View onInitPopWndView() {
		int bgColor = Color.rgb(247, 247, 247);
		int txtColor = Color.rgb(69, 69, 69);
		LinearLayout popRoot = new LinearLayout(activity);
		popRoot.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		popRoot.setBackgroundColor(bgColor);
		popRoot.setGravity(Gravity.CENTER_HORIZONTAL);
		popRoot.setOrientation(LinearLayout.VERTICAL);

		captureImageButton = new Button(activity);
		LayoutParams captureParam = new LayoutParams(LayoutParams.FILL_PARENT,
				ScreenUtil.dip2px(48));
		captureParam.leftMargin = ScreenUtil.dip2px(10);
		captureParam.rightMargin = ScreenUtil.dip2px(10);
		captureParam.topMargin = ScreenUtil.dip2px(16);
		captureImageButton.setLayoutParams(captureParam);
		captureImageButton.setTextColor(txtColor);
		captureImageButton.setTextSize(16);
		// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
		// setBackgroundDrawable with the same white rounded bitmap, sized to the display width
		// minus both 10dp margins.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			captureImageButton.setBackground(createRoundCornerBitmap(ScreenUtil.getDisplayWidth()
					- ScreenUtil.dip2px(10) * 2, ScreenUtil.dip2px(48), 30, 255,
					255, 255));
		}else{
			captureImageButton.setBackgroundDrawable(createRoundCornerBitmap(ScreenUtil.getDisplayWidth()
					- ScreenUtil.dip2px(10) * 2, ScreenUtil.dip2px(48), 30, 255,
					255, 255));
		}
		
		captureImageButton.setText("拍照");

		chooseFromLocalButton = new Button(activity);
		LayoutParams localParams = new LayoutParams(LayoutParams.FILL_PARENT,
				ScreenUtil.dip2px(48));
		localParams.leftMargin = ScreenUtil.dip2px(10);
		localParams.rightMargin = ScreenUtil.dip2px(10);
		localParams.topMargin = ScreenUtil.dip2px(10);
		chooseFromLocalButton.setLayoutParams(localParams);
		chooseFromLocalButton.setTextColor(txtColor);
		chooseFromLocalButton.setTextSize(16);
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			chooseFromLocalButton
			.setBackground(createRoundCornerBitmap(ScreenUtil.getDisplayWidth()
					- ScreenUtil.dip2px(10) * 2, ScreenUtil.dip2px(48), 30, 255,
					255, 255));
		}else{
			chooseFromLocalButton
			.setBackgroundDrawable(createRoundCornerBitmap(ScreenUtil.getDisplayWidth()
					- ScreenUtil.dip2px(10) * 2, ScreenUtil.dip2px(48), 30, 255,
					255, 255));
		}
		
		chooseFromLocalButton.setText("从手机相册选择");

		cancelChooseButton = new Button(activity);
		LayoutParams cancelParams = new LayoutParams(LayoutParams.FILL_PARENT,
				ScreenUtil.dip2px(48));
		cancelParams.leftMargin = ScreenUtil.dip2px(10);
		cancelParams.rightMargin = ScreenUtil.dip2px(10);
		cancelParams.topMargin = ScreenUtil.dip2px(10);
		cancelChooseButton.setLayoutParams(localParams);
		cancelChooseButton.setTextColor(txtColor);
		cancelChooseButton.setTextSize(16);
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			cancelChooseButton
			.setBackground(createRoundCornerBitmap(ScreenUtil.getDisplayWidth()
					- ScreenUtil.dip2px(10) * 2, ScreenUtil.dip2px(48), 30, 255,
					255, 255));
		}else{
			cancelChooseButton
			.setBackgroundDrawable(createRoundCornerBitmap(ScreenUtil.getDisplayWidth()
					- ScreenUtil.dip2px(10) * 2, ScreenUtil.dip2px(48), 30, 255,
					255, 255));
		}
		cancelChooseButton.setText("取消");


		popRoot.addView(captureImageButton);
		popRoot.addView(chooseFromLocalButton);
		popRoot.addView(cancelChooseButton);
		return popRoot;

	}

	/**
	 * The canvas is first cleared to fully transparent, so only the anti-aliased rounded rectangle
	 * of the given colour is opaque and the corners outside it stay clear; radius is in pixels.
	 */
	private BitmapDrawable createRoundCornerBitmap(int width, int height,
			float radius, int r, int g, int b) {
		Bitmap bitmap = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.rgb(r, g, b));
		canvas.drawRoundRect(rectF, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return new BitmapDrawable(bitmap);
	}

	/**
	 * Each button dismisses the popup first, then starts the camera, opens the album, or reports a
	 * cancel to the callback.
	 */
	private void initPhotoPopWnd() {
		m_picDownPop = new MyPopupWindow(activity);
		View contentView = onInitPopWndView();
		captureImageButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				m_picDownPop.dismiss();
				onStartPhoto();
			}
		});

		chooseFromLocalButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				m_picDownPop.dismiss();
				choosePictureFromLocal();
			}
		});

		cancelChooseButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				m_picDownPop.dismiss();
				if (getPhotoCaptureCallback() != null) {
					getPhotoCaptureCallback().showImgWithPhoto(null,null);
				}
			}
		});

		m_picDownPop.setDimBackGroud(true);
		m_picDownPop.setContentView(contentView);
		m_picDownPop.setWindowSize(ScreenUtil.screenMin,
				ScreenUtil.dip2px(200));
		m_picDownPop.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// a touch-down above the popup closes it as cancelled
				if ((event.getY() < -20) && (event.getAction() == 0)) {
					if (getPhotoCaptureCallback()!=null) {
						getPhotoCaptureCallback().showImgWithPhoto(null,null);
					}
					// Dismissing after the callback means a callback that reads state still sees
					// the popup's last state; returning true consumes the touch.
					m_picDownPop.dismiss();
					return true;
				}
				// Other touches return false and keep the popup's default handling.
				return false;
			}
		});
	}

	private void onStartPhoto() {
		// Without external storage there is nowhere to write the capture, so the method stops with
		// a toast and no activity is launched.
		if (!StorageUtil.isSDcardExist()) {
			ToastUtil.showToast(activity, "请插入sd卡!");
			return;
		}
	    String urlpath = Environment.getExternalStorageDirectory()
				+ "/tmppic";
	    File file=new File(urlpath);
		if(!file.exists())
		{
			file.mkdirs();
		}
		Date date = new Date();
		SimpleDateFormat dateback = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		// The path uses the pattern yyyy-MM-dd_HH-mm-ss under tmppic with a .jpeg suffix and is
		// kept so request 1002 can find the file.
		_sCurrPicPath = urlpath 
				+ "/" + dateback.format(date) + ".jpeg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Because the camera is given EXTRA_OUTPUT, it writes the full image to this file, and the
		// 1002 result handler reads the file rather than the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(_sCurrPicPath)));
		activity
				.startActivityForResult(intent, 1002);
	}

	protected void choosePictureFromLocal() {
		if (getPhotoLocalIntent()!=null) {
			activity.startActivityForResult(getPhotoLocalIntent(), 10010);
		}else{
			// doInBackground does no work, so the task only orders the toast in onPreExecute ahead
			// of the picker launch in onPostExecute, both on the main thread.
			new AsyncTask<String, Integer, Boolean>() {
				protected void onPreExecute() {
					ToastUtil.showToast(activity, "正在打开相册，请稍候");
				};

				protected Boolean doInBackground(String... params) {
					return true;
				}

				protected void onPostExecute(Boolean largeMode) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					// Wrapping in a chooser lets the user pick among gallery apps; if none can
					// handle it, the catch below shows a toast instead of failing.
					Intent enterIntent = Intent.createChooser(intent, null);
					try {
						activity.startActivityForResult(enterIntent,
								1001);
					} catch (ActivityNotFoundException ex) {
						ex.printStackTrace();
						ToastUtil.showToast(activity, "您的手机没有图库程序");
					}
				}
			}.execute();
		}
	}

	public void showPhotoPop(View v) {
		// Any visible popup is dismissed first, so a repeated call reshows it instead of stacking.
		if (m_picDownPop != null) {
			m_picDownPop.dismiss();
		}
		switch (getPhotoCaptureMode()) {
			// Default and All show the popup anchored to v at the bottom; Camera and Album skip
			// the popup and launch directly.
			case PhotoCapture_Default:
			case PhotoCapture_All:
		    	m_picDownPop.setParentView(v);
				m_picDownPop.showAsLocation(Gravity.BOTTOM, 0, 0);
				break;
			case PhotoCapture_Camera:
				onStartPhoto();
				break;
			case PhotoCapture_Album:
				choosePictureFromLocal();
				break;
			default:
				break;
		}
	}

	private void onShowPhoto() {
		LogUtil.i("addworklog", 
				"camera start deal with custom urlpath :"+_sCurrPicPath);
		if (_sCurrPicPath != null && _sCurrPicPath.length() > 0) {
			// A bounds-only decode reads the image size without allocating pixels; an outWidth or
			// outHeight of -1 means the file could not be decoded and the method returns quietly.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(_sCurrPicPath, opts);
			if (!opts.mCancel && opts.outWidth != -1 && opts.outHeight != -1) {
				double w = opts.outWidth;
				double h = opts.outHeight;
				int maxNumOfPixels = 419430;
				int initialSize = (int) Math
						.ceil(Math.sqrt((w * h) / maxNumOfPixels));
				// Example: a 4000x3000 photo gives ratios 6 and 4, so maxSize is 4 and the loop
				// below sets inSampleSize 4, decoding about 1000x750.
				double widthRatio = Math.floor(w / 640);
				double heightRatio = Math.floor(h / 640);
				int maxSize = (int) Math.min(widthRatio, heightRatio);
				int roundedSize;
				// Up to 8, the sample size is rounded up to a power of two (3 becomes 4); above 8
				// it is rounded up to a multiple of 8, so 10 becomes 16.
				if (maxSize <= 8) {
					roundedSize = 1;
					while (roundedSize < maxSize) {
						roundedSize <<= 1;
					}
				} else {
					roundedSize = (maxSize + 7) / 8 * 8;
				}
				opts.inSampleSize = roundedSize;
				opts.inJustDecodeBounds = false;
				opts.inDither = false;
				// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the decoded
				// bitmap's memory.
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
			} else {
				LogUtil.i("addworklog", 
						"camera start deal with custom urlpath returened onShowPhoto()");
				return;
			}
			try {
				LogUtil.i("addworklog", 
						"camera start deal with custom urlpath start decodefile");
				Bitmap bitmap = BitmapFactory.decodeFile(_sCurrPicPath, opts);
				LogUtil.i("addworklog", 
						"camera start deal with custom urlpath start decodefile over :"+bitmap);
				// The callback gets one-element lists; if decoding returns null, the callback is
				// not called.
				if (bitmap!=null&&getPhotoCaptureCallback()!=null) {
					List<String> photoSingles = new ArrayList<String>();
					photoSingles.add(_sCurrPicPath);
					List<Bitmap> bitmapList=new ArrayList<Bitmap>();
					bitmapList.add(bitmap);
					getPhotoCaptureCallback().showImgWithPhoto(photoSingles,bitmapList);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
				ToastUtil.showToast(activity, "图片加载异常");
				LogUtil.i("addworklog", 
						"camera start deal with custom urlpath out of memory exception");
			}
		} else {
			ToastUtil.showToast(activity, "图片保存失败");
		}
	}

	/**
	 * Returns true for handled OK results of requests 1005, 1001 and 1002; a non-OK result with
	 * any request code dismisses the popup, reports (null, null) and returns false.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == activity.RESULT_OK) {
			// Crop result: since the crop intent sets return-data, the cropped bitmap is in the
			// extras under "data" and is saved as a JPEG at quality 100 under a new timestamped
			// path.
			if(requestCode == 1005){
				Bitmap photo = data.getExtras().getParcelable("data"); 
				if(photo != null) {
					try {
						String urlpath = Environment.getExternalStorageDirectory()
								+ "/tmppic";
						File file=new File(urlpath);
						if(!file.exists())
						{
							file.mkdirs();
						}	
						Date date = new Date();
						SimpleDateFormat dateback = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
						_sCurrPicPath = urlpath 
								+ "/" + dateback.format(date) + ".jpeg";
						File picFile = new File(_sCurrPicPath);
						FileOutputStream out = new FileOutputStream(picFile);
						try {
							photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.flush();
						} finally {
							out.close();
						}
						if (activity != null) {
							// The media scanner broadcast makes the saved file show up in gallery
							// apps.
							activity.sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
									Uri.fromFile(new File( _sCurrPicPath))));
						}
						// onShowPhoto decodes the saved file again, so the returned bitmap is
						// recycled afterwards and only the decoded copy reaches the callback.
						onShowPhoto();
						if (photo != null && !photo.isRecycled()) {
							photo.recycle();
							System.gc();
						}
					} catch (Exception e) {
						e.printStackTrace();
						System.gc();
					}
				}
				return true;
			}
			switch (requestCode) {
				case 10010:
					// The helper's flag is reset before reading, so a selection that was already
					// handled is not processed again on a later result.
					if (PhotoLocalImageHelper.getInstance().isResultOk()) {
						PhotoLocalImageHelper.getInstance().setResultOk(false);
						List<PhotoLocalImageHelper.LocalFile> checkedItems = PhotoLocalImageHelper.getInstance().getCheckedItems();
						if (getPhotoCaptureCallback()!=null) {
							List<String> photoSingles = new ArrayList<String>();
							List<Bitmap> bitmapList=new ArrayList<Bitmap>();
							// A single selection goes through the crop path like a gallery pick;
							// otherwise each item without a path, or whose bitmap cannot be loaded
							// from the cache or the helper, is skipped, and the rest go to the
							// callback together.
							if ((checkedItems!=null&&checkedItems.size()==1)) {
								_sCurrPicPath = checkedItems.get(0).getRealFileUrl();
								onCropPic(_sCurrPicPath);
							} else {
								Iterator<PhotoLocalImageHelper.LocalFile> iterator = checkedItems.iterator();
								while (iterator.hasNext()) {
									PhotoLocalImageHelper.LocalFile localFile = iterator.next();
									if (localFile.getRealFileUrl()==null) {
										continue;
									}
									String realFileUrl = localFile.getRealFileUrl();
									Bitmap bitmap = localFile.getBitmap();
									if ((bitmap==null)) {
										bitmap = PhotoLocalImageHelper.getInstance().getBitmap(localFile.getRealFileUrl());
										if (bitmap==null) {
											continue;
										}
									}
									photoSingles.add(realFileUrl);
									bitmapList.add(bitmap);
								}
								getPhotoCaptureCallback().showImgWithPhoto(photoSingles,bitmapList);
							}
						}
						checkedItems.clear();
					}
					// The shared selection list is cleared whether or not the result was handled,
					// so the next picker session starts empty.
					PhotoLocalImageHelper.getInstance().getCheckedItems().clear();
					break;
				case 1001: {
					if (data != null) {
						Uri originalUri = data.getData();
						if (null != originalUri) {
							ContentResolver contentResolver = activity
									.getContentResolver();
							String[] proj = { MediaStore.Images.Media.DATA };
							// The DATA column of a plain content URI holds the file path; a null
							// cursor means the URI is not queryable, so its own path is used as a
							// file path.
							Cursor actualimagecursor = contentResolver.query(
									originalUri, proj, null, null, null);
							if (actualimagecursor == null) {
								_sCurrPicPath = originalUri.getPath();
							}  else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity, originalUri)
									&& DocumentsContract.getDocumentId(originalUri).contains(":")){  
								// A KitKat document ID of the form type:id is split on the colon,
								// so "image:42" gives "42", which is then looked up by _ID in
								// external MediaStore images.
								String id = DocumentsContract.getDocumentId(originalUri).split(":")[1];  
								String[] proj1 ={MediaStore.Images.Media.DATA};  
								contentResolver = activity.getContentResolver();  
								actualimagecursor.close();
								actualimagecursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj1, MediaStore.Images.Media._ID+ "=?",new String[]{id}, null);  
								int actual_image_column_index1 = actualimagecursor  
								.getColumnIndex(proj1[0]);  
								if(actualimagecursor.moveToFirst()){
									_sCurrPicPath = actualimagecursor.getString(actual_image_column_index1);  
								}
								actualimagecursor.close();
							}
							else {
								int actual_image_column_index = actualimagecursor
										.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
								actualimagecursor.moveToFirst();
								_sCurrPicPath = actualimagecursor
										.getString(actual_image_column_index);
								actualimagecursor.close();
							}
							// With a path from any of the three branches, the flow joins the
							// camera path in onCropPic.
							onCropPic(_sCurrPicPath);
						}
					}
					return true;
				}
				case 1002:
					LogUtil.i("addworklog", 
							"camera start deal ");
					// The camera wrote to the path set in onStartPhoto, so the result intent is
					// not read.
					onCropPic(_sCurrPicPath);
					return true;
			}
		} else {
			if (m_picDownPop != null) {
				m_picDownPop.dismiss();
			}
			if (getPhotoCaptureCallback()!=null) {
				getPhotoCaptureCallback().showImgWithPhoto(null,null);
			}
			return false;
		}
		return false;
	}

	/**
	 * With an empty path or cropping off, the photo is decoded directly; otherwise the crop
	 * activity runs and its result comes back as request 1005.
	 */
	private void onCropPic(String sPicPath) {
		if (!StringUtil.isEmpty(sPicPath)&&isCropPic()) {
			Intent intent = new Intent("com.android.camera.action.CROP");  
			intent.setDataAndType(Uri.fromFile(new File(sPicPath)), "image/*");  
			intent.putExtra("crop", "true"); 
			// Aspect extras are sent only when both output sizes are 160, including unset ones; a
			// proportion p gives aspect p:1, such as 1.5:1, and zero falls back to
			// aspectX:aspectY.
			if (getCropWidth()==defCropWidth&&getCropHeight()==defCropHeight) {
				float mx = getProportion()==0 ? getAspectX() : getProportion();
				float my = getProportion()==0 ? getAspectY() : 1;
				intent.putExtra("aspectX", mx);  
				intent.putExtra("aspectY", my);
			}
			ScreenUtil.getDisplayWidth();
			int mWidth = getProportion()==0 ? getAspectX() : (int) getProportion();
			int mHeight = ScreenUtil.getDisplayWidth();
			
 			intent.putExtra("outputX", getCropWidth());  
			intent.putExtra("outputY", getCropHeight());  
			intent.putExtra("return-data", true); 
			intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
			activity.startActivityForResult(intent,
					1005);
		}else{
			onShowPhoto();
		}
	}

	public Intent getPhotoLocalIntent() {
		return photoLocalIntent;
	}

	public void setPhotoLocalIntent(Intent photoLocalIntent) {
		this.photoLocalIntent = photoLocalIntent;
	}
	public void setPhotoTotalCount(int totalCount) {
		// The count and size accessors forward to the PhotoLocalImageHelper instance returned by
		// getInstance and keep nothing in this object.
		PhotoLocalImageHelper.getInstance().setTotalSize(totalCount);
	}
	public int getPhotoTotalCount() {
		return PhotoLocalImageHelper.getInstance().getTotalSize();
	}
	public void setPhotoCurrentSize(int currentSize) {
		PhotoLocalImageHelper.getInstance().setCurrentSize(currentSize);
	}
	public int getPhotoCurrentSize() {
		return PhotoLocalImageHelper.getInstance().getCurrentSize();
	}
}
