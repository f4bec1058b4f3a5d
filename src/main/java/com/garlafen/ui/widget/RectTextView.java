/*
 * A TextView that sizes itself to a box set from outside and stores a rotation angle. setBounds
 * has to run before measuring, since onMeasure uses right - left by bottom - top, and all of these
 * are zero until then. setDegrees stores the angle and requests a redraw. onDraw draws the text
 * between a canvas save and restore. reMeasure searches for a pixel text size whose measured width
 * fits the box.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.media.ui.R;

public class RectTextView extends AppCompatTextView {
   private Paint mPaint;
   private float left, top, right, bottom;
   private float mDegrees;
   private RectF rectF;
   public RectTextView(Context context) {
      super(context);
   }

   public RectTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public RectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Only this constructor creates mPaint; the other two leave it null.
      mPaint = new Paint();
      //设置是否抗锯齿
      mPaint.setAntiAlias(true);
      //设置画笔颜色
      mPaint.setColor(context.getColor(R.color.black));
   }

   public void setBounds(float left, float top, float right, float bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
      // rectF is created on the first call and updated in place on later calls.
      if (rectF == null) {
         rectF = new RectF(left, top, right, bottom);
      } else {
         rectF.set(left, top, right, bottom);
      }
   }

   public void setDegrees(float degrees) {
      this.mDegrees = degrees;
      invalidate();
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // super.onMeasure still runs so TextView sets up its text layout, then its result is
      // replaced by the box. For example, a box from 10 to 130 by 20 to 50 measures as 120 x 30.
      setMeasuredDimension((int) (right - left), (int) (bottom - top));
   }

   @Override
   public void onDraw(Canvas canvas) {
      canvas.save();
      //绘制文字
      super.onDraw(canvas);
      canvas.restore();
   }

   private void reMeasure() {
      Rect r = new Rect();// 文字的宽度
      float textSize = 11;
      getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), r);// 得到文字的宽度
      float tWidth1 = r.width();
      // Starting at 11 px, the size grows 1 px at a time until the text width reaches the box
      // width. The second loop then shrinks it until it is no wider. Both loops measure with a
      // fresh default Paint, not the view's own paint.
      while (tWidth1 < right - left) {
         textSize = textSize + 1;
         r = new Rect();
         Paint textPain = new Paint();
         textPain.setTextSize(textSize);
         textPain.getTextBounds(getText().toString(), 0, getText().toString().length(), r);// 得到文字的宽度
         tWidth1 = r.width();
      }
      while (tWidth1 > right - left) {
         textSize = textSize - 1;
         r = new Rect();
         Paint textPain = new Paint();
         textPain.setTextSize(textSize);
         textPain.getTextBounds(getText().toString(), 0, getText().toString().length(), r);// 得到文字的宽度
         tWidth1 = r.width();
      }
      setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
   }
}
