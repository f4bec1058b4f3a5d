/*
 * Provides a SurfaceView that clips its drawing to a centered circle and, once given an aspect
 * ratio, measures itself to keep that ratio. setAspectRatio stores the ratio, fixes the surface
 * size and requests layout; onMeasure then enlarges one side of the offered size. scanLayer paints
 * a gradient rectangle onto a supplied canvas.
 */
package com.zenbevel.ichat.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceView
import kotlin.math.roundToInt

/**
 * 自定义SurfaceView，支持根据设定的宽高比自动调整大小，并裁剪为圆形显示
 * 
 */
class AutoFitSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SurfaceView(context, attrs, defStyle) {

    companion object {
        private const val TAG = "AutoFitSurfaceView"
        
    }
    // 当前宽高比
    private var aspectRatio = 0f
    /**
     * The circle sits at half the width and height, with the smaller half as radius: a 400×300
     * view clips to a circle at (200,150) with radius 150.
     */
    override fun draw(canvas: Canvas) {
        val path = Path()
        val width = width
        val height = height
        val w = width shr 1
        val h = height shr 1
        var r = 0
        r = if (w > h) h else w
        path.addCircle(w.toFloat(), h.toFloat(), r.toFloat(), Path.Direction.CW)
        // From API 26 the single-argument clipPath intersects with the current clip; older
        // versions replace the clip with the circle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path)
        } else {
            canvas.clipPath(path,Region.Op.REPLACE)
        }

        super.draw(canvas)
    }
    /**
     * 设置宽高比
     * 
     * @param width 期望的宽度
     * @param height 期望的高度
     */
    fun setAspectRatio(width: Int, height: Int) {
        require(width > 0 && height > 0) { "Size cannot be negative" }
        aspectRatio = width.toFloat() / height.toFloat()
        
        // 设置固定尺寸
        holder.setFixedSize(width, height)
        // 请求重新布局
        requestLayout()
    }
    
    /**
     * 重写onMeasure方法，根据宽高比调整视图大小
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        
        // 获取测量的大小
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        
        // 如果没有设置宽高比，直接使用测量的尺寸
        if (aspectRatio == 0f) {

            // aspectRatio stays 0 until setAspectRatio is called, so the spec sizes are used
            // unchanged.
            setMeasuredDimension(width, height)
        } else {
            // 竖向布局时使用宽高比的倒数
            var initialAspectRatio = aspectRatio
            // When width does not exceed height, the ratio is inverted, so a ratio set from 1920
            // by 1080 becomes 0.5625 for a portrait spec.
            if (width <= height) {
                initialAspectRatio = 1 / initialAspectRatio
            }
            
            // 计算新的宽高
            val w: Int
            val h: Int
            
            // One side is enlarged, never shrunk: with a 1000×1920 spec and ratio 0.5625, 1000 <
            // 1080, so the result is 1080×1920, wider than the space offered.
            if (width < height * initialAspectRatio) {
                // 宽度不足，以高度为基准扩展宽度
                w = (height * initialAspectRatio).roundToInt()
                h = height
            } else {
                // 高度不足，以宽度为基准扩展高度
                w = width
                h = (width.toFloat() / initialAspectRatio).roundToInt()
            }
            
            Log.d(TAG, "Measured dimensions set: $w x $h")
            
            // 设置测量后的尺寸
            setMeasuredDimension(w, h)
        }
    }

    /**
     * Fills the area from the origin to width by height with a gradient whose two colors differ
     * only in alpha. It fades from transparent to about half opaque along the diagonal from (0,0)
     * to (height,height).
     */
    fun scanLayer(canvas: Canvas, width: Int, height: Int) {
        // 创建画笔
        val paint = Paint()
        paint.color = Color.RED
        // 抗锯齿
        paint.isAntiAlias = true
        paint.strokeWidth = 3f
        // 设置充满
        paint.style = Paint.Style.FILL
        paint.textSize = 20f
        var shader = LinearGradient(
            0f,
            0f,
            height.toFloat(),
            height.toFloat(),
            Color.parseColor("#004285f4"),
            Color.parseColor("#804285f4"),
            Shader.TileMode.CLAMP
        )
        paint.shader = shader

        // 图层
        canvas.drawRect(0.0f, 0.0f, width.toFloat(), height.toFloat(), paint)
    }
}
