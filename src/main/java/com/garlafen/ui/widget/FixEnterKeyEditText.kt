/*
 * An edit text whose input connection turns a newline committed by the keyboard into an Enter key
 * event, so the field's Enter handling sees a key press and no line break is inserted.
 */
package com.garlafen.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText

class FixEnterKeyEditText : AppCompatEditText{
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        var connection = super.onCreateInputConnection(outAttrs)
        // The mutable wrapper sits over whatever super returned and passes every call except
        // commitText through unchanged.
        return object : InputConnectionWrapper(connection, true) {
            override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
                // A committed newline is sent as an Enter key press instead of text
                if (text == "\n") {
                    sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
                    // The newline never reaches super, so no text is added, and false is returned
                    // as the commit result.
                    return false
                }
                return super.commitText(text, newCursorPosition)
            }

        }

    }

}
