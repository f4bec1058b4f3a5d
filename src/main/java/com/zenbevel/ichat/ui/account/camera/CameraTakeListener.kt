package com.zenbevel.ichat.ui.account.camera

import android.graphics.Bitmap
import java.io.File

/**
 * Camera listener interface
 */
interface CameraTakeListener {
    /**
     * On success,return taken picture's bitmap.
     */
    fun onSuccess(bitmapFile: File, mBitmap: Bitmap)

    /**
     * On failed,return fail message.
     */
    fun onFail(error: String)
}
