/*
 * Combines up to JoinLayout.max() bitmaps into one image. Each bitmap is scaled to a square cell,
 * placed at an offset given by JoinLayout, cut to a circle, and optionally notched where a
 * neighbour overlaps it. createBitmap allocates the target and calls join, which builds each
 * bitmap's scale matrix and offset and hands masking to createMaskBitmap. When no overlap is
 * given, it is 0.15.
 */
package com.zenbevel.ichat.view.circularImageView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.briribex.common.log.TLogUtils;

import java.util.List;

public class JoinBitmaps {

    private static final String TAG = "JoinBitmaps+++++++";

    /**
     * i is the cell side in pixels; a null list draws nothing.
     */
    public static final void join(Canvas canvas, int i, List<Bitmap> list) {
		if (list == null) {
			return;
		}
		int number = Math.min(list.size(), JoinLayout.max());
		join(canvas, i, list, number, JoinLayout.size(number));
	}

	public static final void join(Canvas canvas, int i, List<Bitmap> list, int number, float[] fArr) {
		join(canvas, i, list, number, fArr, 0.15f);
	}

	public static final void join(Canvas canvas, int i, List<Bitmap> list, float overlap) {
		if (list == null) {
			return;
		}
		int number = Math.min(list.size(), JoinLayout.max());
		join(canvas, i, list, number, JoinLayout.size(number), overlap);
	}

	/**
	 * Each bitmap is first scaled to i by i, then by fArr[0]; for example, with i=100, a 200x400
	 * bitmap is scaled by 0.5 and 0.25 to 100x100, and fArr[0]=0.5 makes it 50x50.
	 */
	public static final void join(Canvas canvas, int i, List<Bitmap> list, int number, float[] fArr, float overlap) {
		if (list == null) {
			return;
		}
		float[] angles = JoinLayout.rotation(number);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Matrix parentMatrix = new Matrix();
		parentMatrix.postScale(fArr[0], fArr[0]);
		// The outer save pairs with the final restore; each image's translate is undone in its own
		// finally block, so offsets never accumulate.
		canvas.save();
		for (int currentPosition = 0; currentPosition < number; currentPosition++) {
			try {
				Bitmap bitmap = list.get(currentPosition);
				Matrix curMatrix = new Matrix();

				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				float scaleW = i / (float) width;
				float scaleH = i / (float) height;
				curMatrix.postScale(scaleW, scaleH);
				canvas.save();
				curMatrix.postConcat(parentMatrix);
				float[] offset = JoinLayout.offset(number, currentPosition, (float) i, fArr);
				canvas.translate(offset[0], offset[1]);
				try {
					Bitmap tempBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), curMatrix, true);
					// The angle is truncated to int, and 360 means no notch is cut.
					Bitmap maskBitmap = createMaskBitmap(tempBit, tempBit.getWidth(), tempBit.getHeight(), (int) angles[currentPosition], overlap);
					canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
				} catch (OutOfMemoryError e) {
					TLogUtils.i(TAG, e.toString());
				} finally {
					canvas.restore();
				}
			} catch (Exception e) {
				e.printStackTrace();
				TLogUtils.i(TAG, e.toString());
				System.out.println("错误异常日志打印 2  =============>>>>>>>>>>>");
				break;
			}
		}
		canvas.restore();
	}

	/**
	 * 创建图片
	 */
	public static final Bitmap createMaskBitmap(Bitmap bitmap, int rx, int ry, int angle, float overlap) {
		Bitmap maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(maskBitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			float cx = Math.round((float) rx / 2);
			float cy = Math.round((float) rx / 2);
			// The circle is drawn first as the destination, so SRC_IN keeps bitmap pixels only
			// inside it.
			canvas.drawCircle(cx, cy, cx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			int left = 0;
			int top = 0;
			canvas.drawBitmap(bitmap, left, top, paint);
			if (angle != 360) {
				Matrix matrix = new Matrix();
				// The canvas is rotated around the centre, which places the notch in the direction
				// of the given angle.
				matrix.setRotate((float) angle, rx / 2, ry / 2);
				canvas.setMatrix(matrix);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				// For example, rx=100 and overlap=0.15 clear a circle of radius 50 centred at
				// x=135, which erases the part of the image from x=85 outward before rotation.
				canvas.drawCircle(rx * (1.5f - overlap), cy, cy, paint);
			}
		} catch (Exception e) {
			// On failure, the partly drawn mask is still returned.
			System.out.println("错误异常日志打印  1  =============>>>>>>>>>>>");
		}
		return maskBitmap;
	}


	/**
	 * The result is i by i2 pixels, and the default overlap is 0.15.
	 */
	public static final Bitmap createBitmap(int i, int i2, List<Bitmap> list) {
		int min = Math.min(list.size(), JoinLayout.max());
		return createBitmap(i, i2, list, min, JoinLayout.size(min), 0.15f);
	}

	public static final Bitmap createBitmap(int i, int i2, List<Bitmap> list, int i3, float[] fArr) {
		return createBitmap(i, i2, list, i3, fArr, 0.15f);
	}

	public static final Bitmap createBitmap(int i, int i2, List<Bitmap> list, int i3, float[] fArr, float overlap) {
		Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
		// Cells are sized to the shorter side; for example, 200x150 gives i=150.
		join(new Canvas(createBitmap), Math.min(i, i2), list, i3, fArr, overlap);
		return createBitmap;
	}

}
