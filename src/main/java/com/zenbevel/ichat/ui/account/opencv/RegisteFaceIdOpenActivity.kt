/*
 * Drives a face-capture screen: it gets camera permission, shows a camera preview and takes one
 * photo when a "next" button is tapped. The photo is saved to a file and uploaded to S3 storage.
 * The upload URL is then used in one of three ways: to continue registration, to bind the face to
 * the account, or as the credential for a login. The intent extra mType chooses which panel and
 * which "next" button are shown. requestImgCode chooses what the upload result is used for. The
 * tap handlers set requestImgCode and call takePic. From there the CameraHelper onTakePic callback
 * leads to savePic, then uploadImg, then a branch on requestImgCode. mFilePath, requestImgCode and
 * isCanPic are shared state between those steps.
 */
package com.zenbevel.ichat.ui.account.opencv

import android.Manifest.permission
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.briribex.common.http.TResponse
import com.briribex.common.log.TLogUtils
import com.zenbevel.ichat.R
import com.zenbevel.ichat.event.LoginBindFaceEndEvent
import com.zenbevel.ichat.helper.DialogHelper
import com.zenbevel.ichat.helper.RegistOrLoginHelper
import com.zenbevel.ichat.ui.account.LoginPasswordActivity
import com.zenbevel.ichat.ui.account.LoginPhoneActivity
import com.zenbevel.ichat.ui.account.LoginUseEmailActivity
import com.zenbevel.ichat.ui.account.RegisteEmailActivity
import com.zenbevel.ichat.ui.account.RegisteNickActivity
import com.zenbevel.ichat.ui.account.RegistePhoneActivity
import com.zenbevel.ichat.ui.account.RegisteUsernameActivity
import com.zenbevel.ichat.ui.base.BaseActivity
import com.zenbevel.ichat.util.ToastUtil
import com.zenbevel.ichat.view.AutoFitSurfaceView
import com.gyf.immersionbar.ImmersionBar
import com.garlafen.activity.GarlaFenMainActivity
import com.garlafen.common.config.TCached
import com.garlafen.common.config.sharedpreferences.TSpUser
import com.garlafen.common.db.InternationalizationHelper
import com.garlafen.common.third.s3.AwsS3Provider
import com.garlafen.common.third.uploadfile.bucket.TUploadFileBucketType
import com.garlafen.common.third.uploadfile.listener.TUploadFileCallback
import com.garlafen.common.third.uploadfile.listener.TUploadFileError
import com.garlafen.common.third.uploadfile.result.TUploadFileResult
import com.garlafen.ui.dialog.PermissSetDialog
import com.garlafen.ui.widget.TFaceAnimView

import de.greenrobot.event.EventBus

import java.io.File

/**
 * Screen for every face step; the mType extra read in onCreate fixes which layout panel and
 * buttons it uses.
 */
class RegisteFaceIdOpenActivity : BaseActivity(), View.OnClickListener {
    private val TAG = "RegisteFaceIdOpenActivity"
    /**
     * Request code for the runtime CAMERA permission; it is matched in onRequestPermissionsResult.
     * The return from system settings uses 9008 instead.
     */
    private val PERMISSION_REQ_CODE = 100
    lateinit var tvFaceTip :TextView

    lateinit var tvNext :TextView

    lateinit var btStrt :Button

    /**
     * Raw account from the intent, with no prefix added. It is forwarded to other screens and used
     * as the login account for a 9003 capture.
     */
    var account: String? = null
    var mobilePrefix: String? = null

    /**
     * Written by the savePic success callback before uploadImg runs. It is read for the upload and
     * deleted after a successful upload.
     */
    var mFilePath = ""

    var isLoginFlag = false
    var isFastLogin = false
    /**
     * 1 shows the register panel, 2 the login panel, 3 and 4 the success/bind panel (4 also hides
     * the skip link). Any other value leaves all panels hidden. The same value picks the button in
     * updateNextBtnsEnable and the outcome in bindFaceId and onBackPressed.
     */
    var mType = 0
    /**
     * Only the value 1 makes the password-login option visible on the login panel.
     */
    var hasPassword = 0

    lateinit var title_iv_back :ImageView
    private lateinit var tvRegiste : TextView
    private lateinit var tvFaceId : TextView
    lateinit var tvLoginNext : TextView
    private lateinit var tvLoginPwdNext : TextView
    private lateinit var tvRegisteSucessNext : TextView
    private lateinit var tvPhoneNum :TextView
    private lateinit var tvRegisteSucess : TextView
    private lateinit var tvSwitchAccount : TextView
    lateinit var llRegisteContent:LinearLayout
    private lateinit var loginSubTv:TextView
    lateinit var faceScanView : TFaceAnimView
    lateinit var llRegisteSucessContent:LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TLogUtils.d(TAG, "onCreate $this")
        initImmersionBar()
        setContentView(R.layout.fragment_registeopen_faceid)
        tvFaceTip=findViewById(R.id.tvFaceTip)
        tvNext=findViewById(R.id.tvNext)
        btStrt=findViewById(R.id.btStrt)
        account = intent.getStringExtra("account")
        mobilePrefix = intent.getStringExtra("mobilePrefix")
        tvNext.setOnClickListener(this)
        btStrt.setOnClickListener(this)
        isLoginFlag = intent.getBooleanExtra("isLoginFlag",false)
        isFastLogin = intent.getBooleanExtra("isFastLogin",false)
        mType = intent.getIntExtra("mType",0)
        hasPassword = intent.getIntExtra("hasPassword",0)
        loginSubTv=findViewById(R.id.loginSubTv)
        llRegisteContent = findViewById(R.id.llRegisteContent)
        tvRegiste = findViewById(R.id.tvRegiste)
        title_iv_back = findViewById(R.id.title_iv_back)
        tvFaceId = findViewById(R.id.tvFaceId)
        faceScanView = findViewById(R.id.faceScan)
        tvLoginNext = findViewById(R.id.tvLoginNext)
        tvPhoneNum = findViewById(R.id.tvPhoneNum)
        tvLoginPwdNext = findViewById(R.id.tvLoginPwdNext)
        tvRegisteSucess = findViewById(R.id.tvRegisteSucess)
        tvRegisteSucessNext = findViewById(R.id.tvRegisteSucessNext)
        llRegisteSucessContent = findViewById(R.id.llRegisteSucessContent)
        tvSwitchAccount = findViewById(R.id.tvSwitchAccount)
        tvAccount = findViewById(R.id.tvAccount)

        tvRegisteSucessNext.setOnClickListener(this)
        title_iv_back.setOnClickListener(this)
        tvFaceId.setOnClickListener(this)
        tvLoginNext.setOnClickListener(this)
        tvRegiste.setOnClickListener(this)
        tvPhoneNum.setOnClickListener(this)
        tvRegisteSucess.setOnClickListener(this)
        tvLoginPwdNext.setOnClickListener(this)
        tvSwitchAccount.setOnClickListener(this)
        // Opens the camera immediately when permission is already held; otherwise it asks, and the
        // result arrives in onRequestPermissionsResult.
        getPermission()
        tvRegisteSucess.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        llRegisteSucessContent.visibility = View.GONE
        // All three panels are hidden first so that the mType branch below leaves at most one
        // visible.
        llRegisteContent.visibility = View.GONE
        findViewById<LinearLayout>(R.id.llLogin).visibility = View.GONE
        if (mType==1){
            llRegisteContent.visibility = View.VISIBLE
        }else if (mType==2 ){
            findViewById<LinearLayout>(R.id.llLogin).visibility = View.VISIBLE
            if (hasPassword==1){
                tvLoginPwdNext.visibility = View.VISIBLE
            }else{
                tvLoginPwdNext.visibility = View.GONE
            }
            // A fast login hides the switch-account option; otherwise it is shown.
            tvSwitchAccount.visibility = if(isFastLogin) View.GONE else View.VISIBLE
        }else if (mType==3 ){
            llRegisteSucessContent.visibility = View.VISIBLE
        }else if (mType==4 ){
            tvRegisteSucess.visibility = View.GONE
            llRegisteSucessContent.visibility = View.VISIBLE
        }
        // A local copy shadows the field, so only the displayed text gets the prefix and the field
        // stays raw for intents. For example, prefix "1" and account "5551234" display as "+1
        // 5551234". A null account displays as empty text and the prefix is ignored.
        var account = account
        if (account != null){
            if (!TextUtils.isEmpty(mobilePrefix)){
                account = "+$mobilePrefix $account"
            }
        } else
            account = ""
        tvAccount.text = account

        // When arriving from a login, records the login time for the cached user id. The skip link
        // repeats this step.
        if (isLoginFlag){
            var uid = TCached.getInstance().loginUserId
            TSpUser.getInstance(this).setLoginTime(uid)
        }
        mutiLanguage()
    }

     /**
      * Fills the texts from InternationalizationHelper by key. It has to run after every lateinit
      * view it touches has been assigned in onCreate. tvBindTip and tvRegisterTip use the same
      * key.
      */
     fun mutiLanguage(){
        val em = findViewById<TextView>(R.id.tvBindTip)
         em!!.text=InternationalizationHelper.getString("A01_01_157")
        tvRegisteSucessNext.text=InternationalizationHelper.getString("A01_01_134")
        tvRegisteSucess.text =InternationalizationHelper.getString("A01_02_79")
        val tv=findViewById<TextView>(R.id.tvRegisterTip)
        tv!!.text=InternationalizationHelper.getString("A01_01_157")
        tvNext.text=InternationalizationHelper.getString("A01_01_134")
        tvPhoneNum.text=InternationalizationHelper.getString("A01_01_142")
        tvFaceId.text=InternationalizationHelper.getString("A01_01_122")
        tvRegiste.text=InternationalizationHelper.getString("A01_01_118")
        loginSubTv.text=InternationalizationHelper.getString("A01_02_84")
        tvLoginNext.text=InternationalizationHelper.getString("A01_02_B004")
        tvLoginPwdNext.text=InternationalizationHelper.getString("A01_02_78")
        tvSwitchAccount.text=InternationalizationHelper.getString("FE_A_0000000011")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only CAMERA is ever requested, so only the first grant result is checked below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        TLogUtils.d(TAG, "onRequestPermissionsResult size = " + grantResults.size)
        // 判断是否请求相机权限
        if (requestCode == PERMISSION_REQ_CODE) {
            // 判断权限是否被赋予
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                initCamera()
            else {
                // On denial the current "next" button is made clickable again. Every mode except 3
                // then offers the settings dialog.
                updateNextBtnsEnable(true)
                if (mType!= 3){
                    goSettingPermiss()
                }
            }
        }
    }

    /**
     * Reached from getPermission, from the permission result and from the settings return. The
     * null check means later calls after the first do nothing, so a second surface is never added
     * to colorsurface. The surface is transparent and ordered as a media overlay inside that
     * frame, and CameraHelper drives preview and callbacks on it.
     */
    fun initCamera(){
        if (mCameraHelper != null)
            return
        autoFitSurface = AutoFitSurfaceView(this).apply { setBackgroundColor(Color.TRANSPARENT) }
        autoFitSurface.setZOrderMediaOverlay(true)
        autoFitSurface.holder.setFormat(PixelFormat.TRANSPARENT)
        mCameraHelper = CameraHelper(this,autoFitSurface)
        mCameraHelper!!.addCallBack(object : CameraHelper.CallBack{
            override fun onPreviewFrame(data: ByteArray?) {

            }

            // Shows the hint when no face is reported or the first face scores 80 or less.
            // Camera.Face scores range from 1 to 100.
            override fun onFacesEable(faces: Array<out Camera.Face>) {
                if (faces.isNotEmpty()){
                    val face = faces[0] as Camera.Face
                    val score = face.score
                    if (score <= 80){
                        showTip(true)
                    }
                }else
                    showTip(true)
            }

            // Fires after takePic is called from one of the "next" taps.
            override fun onTakePic(data: ByteArray) {
                savePic(data)
            }

            override fun onFaceDetect(faces: ArrayList<RectF>) {
            }

        })
        val surface1 = findViewById<FrameLayout>(R.id.colorsurface)
        surface1.addView(autoFitSurface)
    }

    private lateinit var autoFitSurface: AutoFitSurfaceView

    /**
     * Time of the last showTip call that passed the 4-second throttle, in milliseconds.
     */
    private var lastTipShowTime = 0L
    /**
     * The timestamp is updated before the visibility check, so a call that is blocked because the
     * hint is already showing still starts a new window. Example: a call at 0 ms shows the hint
     * and it hides at 2000 ms; a call at 3000 ms is ignored; a call at 4500 ms shows it again.
     * Passing false only uses up the window.
     */
    private fun showTip(show: Boolean){
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTipShowTime < 4000)
            return
        lastTipShowTime = currentTime
        if (tvFaceTip.visibility == View.VISIBLE)
            return
        if (show) {
            tvFaceTip.visibility = View.VISIBLE
            tvFaceTip.postDelayed(Runnable { tvFaceTip.visibility = View.GONE },2000)
        }
    }

    /**
     * Starts the scan animation and writes the bytes through BitmapUtils, passing whether the
     * active camera faces the front. On success the path is stored, the button is disabled and the
     * upload begins. On failure the animation stops, the preview restarts and a toast is shown.
     * Both paths clear isCanPic on the UI thread.
     */
    private fun savePic(data: ByteArray?) {
        Log.d(TAG, "savePic: ")
        faceScanView.play()
        BitmapUtils.savePic(this,data,"camera1" ,mCameraHelper!!.mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
            ,{path: String, time: String ->
                Log.d(TAG, "savePic: end")
                mFilePath = path
                runOnUiThread {
                    updateNextBtnsEnable(false)
                    uploadImg(this)
                    isCanPic = false
                }
            },{ msg: String ->
                runOnUiThread {
                    faceScanView.stop()
                    mCameraHelper?.startPreview()
                    isCanPic = false
                    ToastUtil.showToast(this, InternationalizationHelper.getString("A02_04_L086"))
                }
            })
    }

    /**
     * Camera setup only happens through this check, the permission result or the settings return.
     */
    private fun getPermission() {
        // 申请permissions
        if (checkSelfPermission(permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            initCamera()
        else {
            requestPermissions(arrayOf(permission.CAMERA), PERMISSION_REQ_CODE)
        }
    }

    /**
     * Dispatches by view id; only views given this listener in onCreate reach it.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btStrt) {//开启
            getPermission()
        } else if (v.id == R.id.title_iv_back){
            onBackPressed()
        }else if(v.id == R.id.tvRegiste){
            startActivity(Intent(this, LoginUseEmailActivity::class.java))
        } else if (v.id == R.id.tvFaceId){
            startActivity(Intent(this,RegistePhoneActivity::class.java))
            // This screen is closed after opening phone registration; the email and login
            // shortcuts leave it on the stack.
            finish()
        } else if (v.id == R.id.tvPhoneNum){
            startActivity(Intent(this,RegisteEmailActivity::class.java))
        } else if (v.id == R.id.tvRegisteSucess){
            // Skip link on the success panel. After a login it records the login time and lets
            // loginBindEnd post the bind-end event; otherwise it opens nickname entry. Both paths
            // close this screen.
            if (isLoginFlag){
                var uid = TCached.getInstance().loginUserId
                TSpUser.getInstance(this).setLoginTime(uid)
                loginBindEnd()
            }else {
                startActivity(Intent(this, RegisteNickActivity::class.java))
            }
            finish()
        }else if (v.id == R.id.tvLoginPwdNext){
            var intent = Intent(this,LoginPasswordActivity::class.java)
            intent.putExtra("account",account)
            intent.putExtra("mobilePrefix",mobilePrefix)
            intent.putExtra("isFaceId",true)
            startActivity(intent)
        }else if (v.id == R.id.tvEmailLogin){
            var intent = Intent(this,LoginUseEmailActivity::class.java)
            intent.putExtra("account",account)
            intent.putExtra("mobilePrefix",mobilePrefix)
            intent.putExtra("isFaceId",true)
            startActivity(intent)
        }else if (v.id == R.id.tvPhoneLogin){
            var intent = Intent(this,LoginPhoneActivity::class.java)
            intent.putExtra("account",account)
            intent.putExtra("mobilePrefix",mobilePrefix)
            intent.putExtra("isFaceId",true)
            startActivity(intent)
        }else if (v.id == R.id.tvLoginNext){
            // requestImgCode is set before takePic so the upload callback routes the photo to
            // login. With no CameraHelper, meaning the camera was never set up, the settings
            // dialog is shown instead.
            isCanToSetting = true
            requestImgCode = 9003
            if (mCameraHelper != null) {
                mCameraHelper?.takePic()
            } else {
                goSettingPermiss()
            }
        }else if (v.id == R.id.tvRegisteSucessNext){
            isCanToSetting = true
            // 9002 routes the uploaded photo to bindFaceId.
            requestImgCode = 9002
            if (mCameraHelper != null) {
                mCameraHelper!!.takePic()
            } else {
                goSettingPermiss()
            }
        }else if (v.id == R.id.tvNext){
            isCanToSetting = true
            // isCanPic blocks a second takePic while a capture is pending; the savePic callbacks
            // clear it. requestImgCode is assigned after the takePic call here and is read only in
            // the upload success callback.
            if (!isCanPic) {
                if (mCameraHelper != null) {
                    isCanPic = true
                    mCameraHelper!!.takePic()
                } else {
                    goSettingPermiss()
                }
            }
            requestImgCode = 9001
        } else if (v.id == R.id.tvSwitchAccount){
            val intent = Intent(this, GarlaFenMainActivity::class.java)
            // Opens the main screen with the home-action extra set to 22.
            intent.putExtra("key_home_action", 22)
            startActivity(intent)
        }
    }

    var isCanToSetting:Boolean = false

    /**
     * The dialog's agree action opens this app's system settings page with request code 9008.
     * onActivityResult retries the camera from there; disagree does nothing.
     */
    fun goSettingPermiss() {
        permissDialog = PermissSetDialog(this, object : PermissSetDialog.DialogClickListener{
            override fun agree() {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", packageName, null)
                startActivityForResult(intent, 9008)
            }
            override fun disagree() {

            }
        })
        if (!permissDialog!!.isShowing){
            permissDialog!!.show()
        }
    }
    var permissDialog: PermissSetDialog? = null

    /**
     * The accout argument is the uploaded image URL passed in by uploadImg. On failure the preview
     * restarts and the scan animation stops, with no message. On success mode 3 after a login
     * posts the event, mode 4 posts it and finishes, and any other case does nothing.
     */
    private fun bindFaceId(context: Activity,accout : String){
        RegistOrLoginHelper.getInstance().accountBindFaceId(context,accout,isLoginFlag) { response: TResponse ->
            if (!response.isSuccess){
                runOnUiThread {
                    // 人脸绑定失败
                    mCameraHelper?.startPreview()
                    faceScanView.stop()

                }
            }else{
                if(mType==3 && isLoginFlag ){
                    loginBindEnd()
                }else if (mType==4){
                    bindFaceEnd()
                    finish()
                }
            }
        }
    }

    /**
     * Posts the event with no mode or login check, unlike loginBindEnd.
     */
    private fun bindFaceEnd(){
        EventBus.getDefault().post(LoginBindFaceEndEvent(mType))
    }

    /**
     * 9001 continues registration, 9002 binds the face and 9003 logs in. Any other value,
     * including the initial 0, makes a successful upload only close the dialog and re-enable the
     * button.
     */
    var requestImgCode = 0

    /**
     * Shows a progress dialog and uploads mFilePath. The callback dismisses the dialog and
     * re-enables the button on either outcome, then acts on requestImgCode. The activity argument
     * is used only to obtain the uploader.
     */
    fun uploadImg(activity: Activity){
        Log.d(TAG, "uploadImg: ")
        runOnUiThread {
            DialogHelper.showMessageProgressDialog(this, InternationalizationHelper.getString("A02_04_L065"))
        }
        var mCallBack = object : TUploadFileCallback {
            override fun onTUploadFileSuccess(s3Path: TUploadFileResult) {
                Log.d(TAG, "uploadImg: end")
                runOnUiThread {
                    DialogHelper.dismissProgressDialog()
                    updateNextBtnsEnable(true)
                }
                // The local photo is deleted only after a successful upload; on error it is kept.
                val file = File(mFilePath)
                if (file.exists())
                    file.delete()
                var url = s3Path.oriUrl
                if (requestImgCode == 9001) {
                    var intent = Intent(this@RegisteFaceIdOpenActivity, RegisteUsernameActivity::class.java)
                    intent.putExtra("account", account)
                    intent.putExtra("path", url)
                    intent.putExtra("isFaceId", true)
                    startActivity(intent)
                }else if (requestImgCode == 9002) {
                    bindFaceId(this@RegisteFaceIdOpenActivity, url)
                } else if (requestImgCode == 9003) {
                    // A phone-number account with no prefix takes the prefix from the user's area
                    // code. The URL is then passed to toLogin in its password position, with an
                    // empty area code when no prefix is known.
                    if (RegistOrLoginHelper.isPhoneNum(account)
                        && TextUtils.isEmpty(mobilePrefix)
                    ) {
                        mobilePrefix = "" + RegistOrLoginHelper.getInstance().prefixByUserAreaCode
                    }
                    if (TextUtils.isEmpty(mobilePrefix)) {
                        account?.let { toLogin("", it, url) }
                    } else {
                        mobilePrefix?.let { prefix ->
                            account?.let { toLogin(prefix, it, url) }
                        }
                    }
                }

            }

            override fun onTUploadFileError(fileError: TUploadFileError) {
                runOnUiThread {
                    DialogHelper.dismissProgressDialog()
                    updateNextBtnsEnable(true)
                    faceScanView.stop()
                    mCameraHelper?.startPreview()
                }
                ToastUtil.showToast(this@RegisteFaceIdOpenActivity, InternationalizationHelper.getString("A03_01_L068"))
            }

            override fun onTUploadFileProgress(type: Int, totalSize: Long, doneSize: Long) {
            }
        }
        // Uploads into the avatar bucket; the result delivers the URL through oriUrl.
        AwsS3Provider.getInstance(activity).uploadFile(TUploadFileBucketType.avatar, mFilePath, true,null, mCallBack)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from settings retries the camera only if the permission is now granted.
        if(requestCode == 9008){

            if (checkSelfPermission(permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                initCamera()
        }
    }

    /**
     * Sends the account, area code and image URL (as the password argument) to the login helper.
     * On success it stops the animation, restarts the preview, opens the main screen and finishes.
     * On failure it only stops the animation and restarts the preview, with no message.
     */
    private fun toLogin(areacode: String, accout: String, password: String){
        RegistOrLoginHelper.getInstance().toLogin(this,accout,password,areacode,false,false,true,true,object : RegistOrLoginHelper.RequestListener{
            override fun requestSuccess() {
                runOnUiThread {
                    faceScanView.stop()
                    mCameraHelper!!.startPreview()
                    startActivity(Intent(this@RegisteFaceIdOpenActivity, GarlaFenMainActivity::class.java))
                    finish()
                }
            }
            override fun requestFail(code: Int, errString: String) {
                runOnUiThread {
                    faceScanView.stop()
                    mCameraHelper!!.startPreview()
                }
            }
        })
    }

    override fun onDestroy() {
        // The camera is released before the base teardown so it is not held after this screen is
        // gone.
        mCameraHelper?.releaseCamera()
        super.onDestroy()
    }
    private var mCameraHelper: CameraHelper? = null
    /**
     * Set while a capture from tvNext is in progress; cleared by both savePic callbacks.
     */
    var isCanPic = false

    fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.color_b3000000)
            .autoDarkModeEnable(true)
            .init()
    }

    private lateinit var tvAccount : TextView

    /**
     * Maps mType to the one "next" button shown for that mode. Other values change nothing.
     */
    private fun updateNextBtnsEnable(enable :Boolean){
        if (mType==1){
            updateBtnEable(tvNext,enable)
        }else if (mType==2){
            updateBtnEable(tvLoginNext,enable)
        }else if (mType==3 || mType==4){
            updateBtnEable(tvRegisteSucessNext,enable)
        }
    }

    /**
     * A disabled button stays visible; it only stops taking clicks and gets the inactive
     * background.
     */
    private fun updateBtnEable(view : View,enable: Boolean){
        if (enable){
            view.isClickable=true
            view.background = resources.getDrawable(R.drawable.shape_slide_100_35c758)
        }else{
            view.isClickable=false
            view.background = resources.getDrawable(R.drawable.shape_slide_10_68b9_enable_)
        }
    }

    /**
     * Posts the bind-end event only for mode 3 reached from a login.
     */
    private fun loginBindEnd(){
        if(mType==3 && isLoginFlag ){
            EventBus.getDefault().post(LoginBindFaceEndEvent(mType))
        }
    }

    override fun onBackPressed() {
        // In mode 3, going back opens the main screen first and, after a login, posts the bind-end
        // event before the default back handling closes this screen.
        if (mType == 3){
            startActivity(Intent(this, GarlaFenMainActivity::class.java))
            if (isLoginFlag){
                loginBindEnd()
            }
        }
        super.onBackPressed()
    }
}
