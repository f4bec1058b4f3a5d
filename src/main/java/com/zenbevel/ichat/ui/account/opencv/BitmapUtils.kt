package com.zenbevel.ichat.ui.account.opencv

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.File
import java.io.FileOutputStream

/**
 * Pictures of the face-id camera: scaling for display, and saving a taken picture upright.
 */
object BitmapUtils {

    /**
     * The bitmap scaled down (aspect kept) to fit maxWidth x maxHeight; a bitmap that fits already
     * comes back as it is.
     */
    fun decodeBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        if (bitmap.width <= maxWidth && bitmap.height <= maxHeight) {
            return bitmap
        }
        val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        val width = maxOf(1, (bitmap.width * scale).toInt())
        val height = maxOf(1, (bitmap.height * scale).toInt())
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * Writes the JPEG data of a camera picture as "<name>_<time>.jpg" in the cache folder, turned
     * upright for a portrait screen (a front camera picture is also mirrored back), on a worker
     * thread. onSuccess gets the file path and the time in the name, onFailed a message.
     */
    fun savePic(
        context: Context,
        data: ByteArray?,
        name: String,
        isFront: Boolean,
        onSuccess: (path: String, time: String) -> Unit,
        onFailed: (msg: String) -> Unit
    ) {
        Thread {
            try {
                val picture = if (data == null) null else BitmapFactory.decodeByteArray(data, 0, data.size)
                if (picture == null) {
                    onFailed("no picture")
                    return@Thread
                }
                val matrix = Matrix()
                if (isFront) {
                    matrix.postRotate(270f)
                    matrix.postScale(-1f, 1f)
                } else {
                    matrix.postRotate(90f)
                }
                val upright = Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height, matrix, true)
                val time = System.currentTimeMillis().toString()
                val dir = context.externalCacheDir ?: context.cacheDir
                val file = File(dir, "${name}_$time.jpg")
                FileOutputStream(file).use { out ->
                    if (!upright.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        onFailed("cannot write " + file.path)
                        return@Thread
                    }
                }
                onSuccess(file.absolutePath, time)
            } catch (e: Exception) {
                onFailed(e.message ?: e.toString())
            }
        }.start()
    }
}
