/*
 * Drives a single legacy android.hardware.Camera behind a SurfaceView. Surface callbacks open the
 * camera for mCameraFacing and start preview when the surface appears, and release it when the
 * surface goes. Opening sets up NV21 preview, preview and picture sizes, and focus. Preview
 * frames, face-detection results mapped into view coordinates, and captured JPEG data then go to
 * one registered CallBack. mCamera is the shared state: the public methods do nothing while it is
 * null, and exchangeCamera releases it before reopening with the other facing.
 */
package com.zenbevel.ichat.ui.account.opencv

import android.app.Activity
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.RectF
import android.hardware.Camera
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.Toast
import kotlin.math.abs

class CameraHelper(activity: Activity, surfaceView: SurfaceView) : Camera.PreviewCallback {

    private val TAG = "CameraHelper"

    private var mCamera: Camera? = null
    private var mActivity: Activity = activity
    private var mSurfaceView: SurfaceView = surfaceView
    /**
     * Minimum picture size: initParameters picks the supported picture size with the smallest area
     * at or above 240*320 = 76800 pixels.
     */
    private var picWidth = 240
    private var picHeight = 320
    private lateinit var mParameters: Camera.Parameters
    /**
     * Facing used whenever the camera is opened; exchangeCamera toggles it, and transForm mirrors
     * face rectangles only when it is front.
     */
    var mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT

    /**
     * Last rotation passed to setDisplayOrientation; transForm reuses it so face rectangles turn
     * the same way as the preview.
     */
    var mDisplayOrientation = 0
    var mSurfaceHolder: SurfaceHolder = surfaceView.getHolder()

    private var mCallBack: CallBack? = null

    private fun init() {
        // Camera lifetime follows the surface: it is opened on creation and released on
        // destruction, so the preview display always has a surface to draw on.
        mSurfaceHolder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                releaseCamera()
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                if (mCamera == null) {
                    openCamera(mCameraFacing)
                }
                startPreview()
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {

            }

        })
    }

    /**
     * Receives each preview frame in NV21, the format set in initParameters, and passes it on
     * unchanged.
     */
    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        mCallBack?.onPreviewFrame(data)
    }

    fun takePic() {
        mCamera?.let {
            try {
                // The third argument is the JPEG callback; face detection is stopped there before
                // the bytes reach onTakePic.
                it.takePicture({

                }, null,{ data, camera ->
                    it.stopFaceDetection()
                    mCallBack?.onTakePic(data)
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 打开摄像头
     *
     * @param cameraFacing
     * @return 相机是否打开成功
     */
    private fun openCamera(cameraFacing: Int = Camera.CameraInfo.CAMERA_FACING_BACK): Boolean {
        // The facing is checked first so getCameraId cannot yield -1 here; an unsupported facing
        // returns false without touching mCamera.
        var isSupport = supportCameraFacing(cameraFacing)
        if (isSupport) {
            try {
                mCamera = Camera.open(getCameraId(cameraFacing))
                initParameters(mCamera!!)
                // Registering this class as preview callback is what feeds onPreviewFrame;
                // releaseCamera clears it again.
                mCamera?.setPreviewCallback(this)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                toast("打开相机失败!")
                return false
            }
        }
        return isSupport
    }

    private fun initParameters(camera: Camera) {
        try {
            mParameters = camera.getParameters()
            mParameters.setPreviewFormat(ImageFormat.NV21)
            // Read at open time, so these are the laid-out view dimensions once the surface
            // exists.
            var width = mSurfaceView.width
            var height = mSurfaceView.height
            var preSize = getBestSize(width, height, mParameters.supportedPreviewSizes)
            preSize?.let {
                Log.i(TAG, "initParameters: previewSize :" + preSize.width + "x" + preSize.height)
                mParameters.setPreviewSize(it.width, it.height)
            }

            var best = -1
            var bestSize: Camera.Size? = null
            mParameters.supportedPictureSizes.forEach {
                Log.d(TAG, "initParameters: supportedPictureSizes :" + it.width + "x" + it.height)
                // Holds an area, e.g. 640x480 gives 307200. Sizes below 76800 are skipped, so with
                // 320x240 and 640x480 available, 320x240 wins with diff 0.
                var pictureAspect = it.width * it.height
                if (pictureAspect < picWidth * picHeight) {
                    return@forEach
                }
                var diff = pictureAspect - picWidth * picHeight
                if (best == -1 || diff < best) {
                    best = diff
                    bestSize = it
                }
            }
            // If no picture size reaches the minimum, the camera's default picture size is kept.
            bestSize?.let {
                Log.d(TAG, "initParameters: picSize :" + it.width + "x" + it.height)
                mParameters.setPictureSize(it.width, it.height)
            }
            // isSupportFocus reads mParameters, so it must run after getParameters above.
            if (isSupportFocus(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                // 自动持续对焦
                mParameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            }
            // Nothing reaches the camera until this call; an exception before it leaves the
            // camera's existing parameters in place and only shows a toast.
            camera.setParameters(mParameters)
        } catch (e: Exception) {
            e.printStackTrace()
            toast("相机初始化失败!")
        }
    }


    fun startPreview() {
        mCamera?.let {
            // Orientation is set before startPreview so the first frames already appear rotated
            // for the current display.
            it.setPreviewDisplay(mSurfaceHolder)
            setCameraDisplayOrientation(mActivity)
            it.startPreview()
             // 开始人脸检测
            startFaceDetect()
        }
    }

    private fun startFaceDetect() {
        mCamera?.let {
            // Detection starts only when the hardware reports at least one detectable face; the
            // listener is attached either way.
            if (it.parameters.maxNumDetectedFaces > 0) {
                it.startFaceDetection()
            }
            it.setFaceDetectionListener(Camera.FaceDetectionListener { faces, camera ->
                if (faces != null && faces.size > 0){
                    var rect = faces[0] as Camera.Face
                    mCallBack?.onFacesEable(faces)
                }
                var rectList = transForm(faces)
                mCallBack?.onFaceDetect(rectList)

            })
        }
    }

    private fun isSupportFocus(focusMode: String): Boolean {
        var isSupport = false
        mParameters.supportedFocusModes.forEach {
            if (it == focusMode) {
                isSupport = true
            }
        }
        return isSupport
    }

    fun getCamera(): Camera? {
        return mCamera
    }

    /**
     * The current camera is released before the other one is opened; preview restarts on the
     * existing surface holder.
     */
    fun exchangeCamera() {
        releaseCamera()
        mCameraFacing = if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            Camera.CameraInfo.CAMERA_FACING_FRONT
        } else {
            Camera.CameraInfo.CAMERA_FACING_BACK
        }
        openCamera(mCameraFacing)
        startPreview()
    }

    fun stopPreview() {
        if (mCamera != null) {
            if (mCamera != null) {
                mCamera?.stopPreview()
            }
        }
    }

    fun releaseCamera() {
        // mCamera is cleared before teardown, so a later call finds null and does nothing, and
        // surfaceCreated opens a fresh camera.
        val tempCamera = mCamera
        mCamera = null
        tempCamera?.let {
            it.stopPreview()
            it.setPreviewCallback(null)
            it.release()
        }
    }

    /**
     * All camera output goes to one registered instance; addCallBack replaces any earlier one.
     */
    interface CallBack {

        /**
         * 预览帧数据
         */
        fun onPreviewFrame(data: ByteArray?)

        /**
         * 当faceInfo不为空时，说明当前预览中存在人脸
         *
         * @param faceInfo 人脸信息
         */
        fun onFaceDetect(faceInfo: ArrayList<RectF>)

        fun onFacesEable(faces: Array<out Camera.Face>)


        fun onTakePic(data: ByteArray)
    }

    fun addCallBack(callBack: CallBack){
        this.mCallBack = callBack
    }

    private fun getBestSize(
        targetWidth: Int,
        targetHeight: Int,
        sizeList: List<Camera.Size>
    ): Camera.Size? {
        var bestSize: Camera.Size? = null
        // The target is height over width because camera sizes are landscape while the view is
        // portrait. For example, a 1080x1920 view gives 1.78, which matches 1920x1080.
        val targetRatio = targetHeight.toDouble() / targetWidth
        // Starting minDiff at the target ratio means a size must be closer than that to be chosen.
        // If none is, null is returned and the default preview size stays.
        var minDiff = targetRatio

        for (size in sizeList) {
            // A size equal to the view with width and height swapped is taken at once.
            if (size.width == targetHeight && size.height == targetWidth) {
                bestSize = size
                break
            }
            val supportedRatio = size.width.toDouble() / size.height
            if (abs(supportedRatio - targetRatio) < minDiff) {
                minDiff = abs(supportedRatio - targetRatio)
                bestSize = size
            }
        }
        return bestSize
    }

    private fun setCameraDisplayOrientation(activity: Activity) {
        var info = Camera.CameraInfo()
        Camera.getCameraInfo(getCameraId(mCameraFacing), info)
        var rotation = activity.windowManager.defaultDisplay.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        // Example: a front camera with sensor orientation 270 on an unrotated display gives
        // (270+0)%360 = 270, then (360-270)%360 = 90. A back camera with orientation 90 gives
        // (90-0+360)%360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mDisplayOrientation = (info.orientation + degrees) % 360
            mDisplayOrientation = (360 - mDisplayOrientation) % 360
        } else {
            mDisplayOrientation = (info.orientation - degrees + 360) % 360
        }
        mCamera?.setDisplayOrientation(mDisplayOrientation)
    }

    /**
     * Returns the first camera index with the given facing, or -1 when there is none.
     */
    private fun getCameraId(cameraFacing: Int): Int {
        val cameraInfo = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing == cameraFacing) {
                return i
            }
        }
        return -1
    }

    /**
     * 支持摄像头
     */
    private fun supportCameraFacing(cameraFacing: Int): Boolean {
        val cameraInfo = Camera.CameraInfo()
        val numberOfCameras = Camera.getNumberOfCameras()
        for (i in 0 until numberOfCameras) {
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing == cameraFacing) {
                return true
            }
        }
        return false
    }

    /**
     * Face rectangles arrive in the camera's -1000..1000 space. The matrix mirrors front faces,
     * rotates by mDisplayOrientation, scales 2000 units to the view size and moves the origin to
     * the view centre. For example, on a 1080-wide view, x = 1000 becomes 540 after scaling and
     * 1080 after the shift.
     */
    private fun transForm(src: Array<out Camera.Face>): ArrayList<RectF> {
        var matrix = Matrix()
        var isMirror = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
        // 前置摄像头是镜像的，所以mirror 为true
        matrix.setScale(if (isMirror) -1f else 1f, 1f)

        matrix.postRotate(mDisplayOrientation.toFloat())
        //坐标系变换
        matrix.postScale(
            mSurfaceView.width.toFloat() / 2000,
            mSurfaceView.height.toFloat() / 2000
        )
        //坐标系平移到中心
        matrix.postTranslate(
            mSurfaceView.width.toFloat() / 2,
            mSurfaceView.height.toFloat() / 2
        )
        var faceRect = ArrayList<RectF>()
        src.forEach {
            var rect = RectF(it.rect)
            var tcy = RectF(0f, 0f, 0f, 0f)
            // mapRect writes the bounding box of the transformed rectangle into tcy, so mirroring
            // and rotation still yield an ordered rect.
            matrix.mapRect(tcy,rect)
            faceRect.add(tcy)
        }

        return faceRect
    }

    private fun toast(msg: String?) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show()
    }

    init {
        init()
    }


}
