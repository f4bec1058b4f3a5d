/*
 * Draws a row of vertical bars, centred on the view's middle, as a voice level animation. Colours,
 * bar count, speed and offset come from the VoiceRect attributes in setPaint, and onSizeChanged
 * sets the bar height and gradient. When idle, onDraw uses a fixed height pattern; after play,
 * each frame uses random heights and schedules the next frame until stop clears the flag.
 */
package com.garlafen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio.AudioPalyer;

public class VoiceLineView2 extends View {
    private int mRectCount;
    private int mRectHeight;
    private float mRectWidth;
    private Paint mRectPaint;
    private float offset;
    private int topColor;
    private int downColor;
    private int mSpeed;
    private AudioPalyer mMediaRecorder;
    /**
     * Fractions of the view height for each idle bar; a bar index past the eleventh wraps once, to
     * num[i - 11].
     */
    private double[] num = {0.4, 0.6, 0.8, 1, 0.8, 0.6, 0.4, 0.5, 0.4, 0.8, 0.4};
    private double db = 20;
    /**
     * True while animating; onDraw only reposts itself while this is set.
     */
    boolean flag = false;
    private Context context;

    private void setVolume(int volume) {
        this.db = volume;
    }

    public VoiceLineView2(Context context) {
        // Chains to the three-argument constructor, so every constructor ends up reading the
        // attributes in setPaint.
        this(context, null);
        this.context = context;
    }

    public VoiceLineView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public VoiceLineView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setPaint(context,attrs);
    }

    public void setPaint(Context context, AttributeSet attrs) {
        Log.e("TAG", "--------------------");
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VoiceRect);
        mRectPaint = new Paint();
        mRectPaint.setColor(ta.getColor(R.styleable.VoiceRect_top_color, ContextCompat.getColor(context, com.media.ui.R.color.white)));
        topColor = ta.getColor(R.styleable.VoiceRect_top_color, ContextCompat.getColor(context, com.media.ui.R.color.white));
        downColor = ta.getColor(R.styleable.VoiceRect_down_color, ContextCompat.getColor(context, com.media.ui.R.color.white));
        // Defaults when attributes are absent: white for both colours, 10 bars, 300 ms per frame,
        // and 2 px for offset and width, since getDimension returns pixels.
        mRectCount = ta.getInt(R.styleable.VoiceRect_rect_count, 10);
        mSpeed = ta.getInt(R.styleable.VoiceRect_speed, 300);
        offset = ta.getDimension(R.styleable.VoiceRect_rect_offset, 2);
        mRectWidth = ta.getDimension(R.styleable.VoiceRect_rect_width, 2);
        ta.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getWidth();
        mRectHeight = getHeight();
        // The bar pitch is set to 20 px here, replacing the attribute width read in setPaint.
        mRectWidth = 20;
        // The gradient runs from (0,0) to (20, height), from topColor to downColor, and CLAMP
        // holds the end colours outside that span.
        LinearGradient lg = new LinearGradient(0, 0, mRectWidth, mRectHeight, topColor, downColor, Shader.TileMode.CLAMP);
        mRectPaint.setShader(lg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float realRectHeight = 0;
        for (int i = 0; i < mRectCount; i++) {
            if (flag) {
                realRectHeight = (float) (mRectHeight * Math.random());
            } else {
                if (i >= num.length) {
                    realRectHeight = (float) (mRectHeight * num[i - num.length]);
                } else {
                    realRectHeight = (float) (mRectHeight * num[i]);
                }
            }
            // Bar i spans x from 20 * i + offset to 20 * (i + 1) and is centred vertically; with a
            // 100 px height the first idle bar (0.4) is 40 px tall, top 30 and bottom 70, while
            // the fourth (1.0) fills 0 to 100.
            canvas.drawRect(mRectWidth * i + offset, (mRectHeight - realRectHeight) / 2, mRectWidth * (i + 1),
                    mRectHeight / 2 + realRectHeight / 2, mRectPaint);
        }
        if (flag) {
            postInvalidateDelayed(mSpeed);
        }
    }

    /**
     * The flag check keeps a second play call from starting a second chain of delayed redraws.
     */
    public void play() {
        if (!flag) {
            flag = true;
            postInvalidateDelayed(mSpeed);
        }
    }

    /**
     * Clearing the flag ends the chain at the next onDraw, which draws the idle pattern and
     * schedules nothing more.
     */
    public void stop() {
        this.flag = false;
    }

    public void setAudioPlater(AudioPalyer mMediaRecorder) {
        this.mMediaRecorder = mMediaRecorder;
    }

}
