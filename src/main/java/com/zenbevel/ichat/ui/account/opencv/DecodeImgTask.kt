/*
 * Decodes an image file on a background thread. Back on the UI thread, it passes the bitmap with
 * 720 and 1080 to BitmapUtils.decodeBitmap and shows the result in an ImageView. The view is held
 * weakly, so a view that is gone by then is skipped. startTime, set in the background step, gives
 * the logged load time.
 */
package com.zenbevel.ichat.ui.account.opencv

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.util.Log
import android.widget.ImageView
import java.lang.ref.WeakReference
import java.util.Arrays

/**
 * 异步加载图片
 */
class DecodeImgTask(imageView: ImageView) : AsyncTask<String, Int, Bitmap>() {

    private var startTime: Long = 0
    private val imageViewReference = WeakReference<ImageView>(imageView)

    override fun doInBackground(vararg params: String): Bitmap? {
        // 在后台加载图片
        val path: String = Arrays.toString(params)
        Log.d("tag", "图片保存位置 $path")
        startTime = System.currentTimeMillis()
        // Only the first path is decoded; a file that cannot be decoded yields null, which
        // onPostExecute skips.
        return BitmapFactory.decodeFile(params[0])
    }

    override fun onPostExecute(bitmap: Bitmap?) {
        // 在UI线程中显示图片
        if (imageViewReference != null && bitmap != null) {
            val imageView = imageViewReference.get()
            imageView?.let {
                val reBitmap = BitmapUtils.decodeBitmap(bitmap, 720 , 1080)
                imageView.setImageBitmap(reBitmap)

                Log.d("tag", "原始图片大小  ${bitmap.width} * ${bitmap.height}")
                Log.d("tag", "压缩后图片大小  ${reBitmap.width} * ${reBitmap.height}")
                Log.d("tag", "加载图片耗时 ${System.currentTimeMillis() - startTime}")
            }
        }
        super.onPostExecute(bitmap)
    }

}
