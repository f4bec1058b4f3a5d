/*
 * Bottom-sheet dialog for press-and-hold voice input: holding the record image starts speech
 * recognition between the two languages passed to init, partial and final text are shown live, and
 * the result goes to OnVoiceInputCallback. Touch events drive the flags that finishRecord reads:
 * isCancel comes from the drag distance, isFinish is set on release, and isRecognized is set by
 * the recognizer callback. A final result can arrive after the finger is lifted, so finishRecord
 * runs both on release and from onRecognized, and delivers whenever both isFinish and isRecognized
 * are true. Sliding up past the threshold before release reports onCancel instead.
 */
package com.garlafen.ui.dialog

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.briribex.common.http.TResponse
import com.zenbevel.ichat.MyApplication
import com.zenbevel.ichat.R
import com.zenbevel.ichat.helper.DialogHelper
import com.zenbevel.ichat.ui.base.BaseBottomDialogFragment
import com.garlafen.common.db.InternationalizationHelper
import com.garlafen.common.third.translate.AutoDetectCallback
import com.garlafen.common.third.translate.TranslatorProvider
import com.garlafen.fragments.setting.bean.Language

class InputVoiceDialog : BaseBottomDialogFragment() {
    /**
     * Holds the final recognized segments, appended in arrival order; partial text is shown after
     * it but never stored here.
     */
    private var resultStr = ""
    private lateinit var leftLanguage: Language
    private lateinit var rightLanguage: Language
    private lateinit var parent: View
    /**
     * Y of the initial press, used as the reference point for the cancel drag distance.
     */
    private var mStartRecordY = 0f
    private var callback: OnVoiceInputCallback? = null
    private var sourceLanguage = ""
    /**
     * Set while dragging and read by finishRecord, which checks it before any result is delivered.
     */
    private var isCancel = false
    private var isFinish = false
    /**
     * True only after a final segment has left resultStr non-empty, and set back to false by every
     * partial result, so a release in mid-phrase waits for the final segment.
     */
    private var isRecognized = false

    interface OnVoiceInputCallback {
        fun onVoiceInput(sourceLanguage: String, result: String)

        fun onCancel()
    }

    override fun getLayout(): Int {
        return R.layout.dialog_input_voice
    }

    override fun initView(view: View) {
        super.initView(view)
        parent = view
        // The keys must match those written by init; missing arguments make requireArguments or
        // the cast throw.
        leftLanguage = requireArguments().getSerializable("leftLanguage") as Language
        rightLanguage = requireArguments().getSerializable("rightLanguage") as Language
        view.findViewById<TextView>(R.id.be_listening_tv).text = InternationalizationHelper.getString("A03_04_118")
        view.findViewById<ImageView>(R.id.record_iv).setOnTouchListener { v, event ->
            pressRecord(event, v)
            // Returning true consumes ACTION_DOWN, so the view keeps receiving MOVE, UP and CANCEL
            // events for the same gesture.
            true
        }
    }

    private fun pressRecord(motionEvent: MotionEvent, view: View) {
        val action = motionEvent.action
        if (action == MotionEvent.ACTION_DOWN) {
            isFinish = false
            // When isThanM is true, recording is not started here; in this class startAudioRecord
            // is then reached only through onAudioPermissionSuccess.
            if (permissionManagerUtil.isThanM()) {
                permissionManagerUtil.requestAudioPermission(0)
            } else {
                startAudioRecord()
            }
            mStartRecordY = motionEvent.y
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A negative delta means the finger moved up: a press at y=500 moved to 380 gives
            // -120, below -100, so release will cancel, while 450 gives -50 and keeps recording.
            if (motionEvent.y - mStartRecordY < -100) {
                parent.findViewById<TextView>(R.id.status_tv).text = InternationalizationHelper.getString("A02_04_L142")
                isCancel = true
            } else {
                parent.findViewById<TextView>(R.id.status_tv).text = InternationalizationHelper.getString("A02_04_L185")
                isCancel = false
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Recording stops before isFinish is set, and a final result that arrives later can
            // still complete the dialog through onRecognized.
            stopAudioRecord()
            isFinish = true
            finishRecord()
        }
    }


    private fun stopAudioRecord() {
        parent.findViewById<TextView>(R.id.status_tv).text = ""
        TranslatorProvider.getInstance(MyApplication.getContext()).stopSpeechToText()
    }

    private fun startAudioRecord() {
        // Shows the listening hint until some text exists, and keeps earlier text visible when a
        // second press continues the same input.
        if (parent.findViewById<TextView>(R.id.content_tv).text.isNullOrEmpty()) {
            parent.findViewById<TextView>(R.id.be_listening_tv).visibility = View.VISIBLE
            parent.findViewById<TextView>(R.id.content_tv).visibility = View.GONE
        } else {
            parent.findViewById<TextView>(R.id.be_listening_tv).visibility = View.GONE
            parent.findViewById<TextView>(R.id.content_tv).visibility = View.VISIBLE
        }
        parent.findViewById<TextView>(R.id.status_tv).text = InternationalizationHelper.getString("A02_04_L185")
        TranslatorProvider.getInstance(MyApplication.getContext()).speechToText(
            InternationalizationHelper.yuZhong(leftLanguage.type), InternationalizationHelper.yuZhong(rightLanguage.type), false,
            object : AutoDetectCallback {
                override fun onRecognizing(s: String?) {
                    isRecognized = false
                    // The update goes through post so it runs on the view's UI thread; partial
                    // text is shown after the stored text, so stored "Hello " plus partial "wor"
                    // displays "Hello wor".
                    parent.findViewById<TextView>(R.id.content_tv).post(Runnable {
                        parent.findViewById<TextView>(R.id.be_listening_tv).visibility = View.GONE
                        parent.findViewById<TextView>(R.id.content_tv).visibility = View.VISIBLE
                        parent.findViewById<TextView>(R.id.content_tv).text = resultStr + s
                    })
                }

                override fun onCanceled(reason: Int) {

                }

                override fun onRecognized(sourceLanguage: String, text: String) {
                    // Set at once, outside the posted block, so the most recently detected
                    // language is the one delivered.
                    this@InputVoiceDialog.sourceLanguage = sourceLanguage
                    parent.findViewById<TextView>(R.id.content_tv).post(Runnable {
                        // Appending inside the posted block keeps every change to resultStr on the
                        // UI thread.
                        resultStr += text
                        parent.findViewById<TextView>(R.id.content_tv).text = resultStr
                        if (resultStr.length > 0) {
                            isRecognized = true
                            // Covers the case where the finger was lifted before this final
                            // segment arrived.
                            if (isFinish) finishRecord()
                        }
                    })
                }

                override fun response(response: TResponse) {

                }
            }
        )
    }

    private fun finishRecord() {
        // Cancel takes priority over any recognized text and is checked whatever the value of
        // isFinish.
        if (isCancel) {
            DialogHelper.dismissProgressDialog()
            if (callback != null) callback?.onCancel()
            dismiss()
            return
        }
        // Reached from both release and onRecognized; if the gesture has not ended or no non-empty
        // final text exists yet, nothing happens and the dialog stays open.
        if (isFinish && isRecognized) {
            if (callback != null) callback?.onVoiceInput(sourceLanguage, resultStr)
            dismiss()
            DialogHelper.dismissProgressDialog()
        }
    }

    /**
     * On the path where isThanM is true, recording starts from here.
     */
    override fun onAudioPermissionSuccess(operatorCode: Int) {
        super.onAudioPermissionSuccess(operatorCode)
        startAudioRecord()
    }

    fun setOnVoiceInputCallback(callback: OnVoiceInputCallback) {
        this.callback = callback
    }

    companion object {
        /**
         * Both languages go into the fragment arguments under the keys initView reads, so they are
         * restored along with the fragment.
         */
        fun init(leftLanguage: Language, rightLanguage: Language): InputVoiceDialog {
            val dialog = InputVoiceDialog()
            val args = Bundle()
            args.putSerializable("leftLanguage", leftLanguage)
            args.putSerializable("rightLanguage", rightLanguage)
            dialog.setArguments(args)
            return dialog
        }
    }
}
