/*
 * Helpers for the soft keyboard and for deleting text in a chat input, where tags written as
 * [name] are removed in one step.
 */
package com.zenbevel.ichat.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入事件
 */

public class InputManager {

    /** 获取默认inputManager */
    public static InputMethodManager getImm(Context mContext){
        return (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** 隐藏键盘 */
    public static void hideImm(Context mContext, View v){
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is only attempted while the input method is active, and flag 0 requests no
        // special hide behavior.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
		}
	}

    /**
     * 删除光标前的一个字符，若光标前是 [xxx] 形式的标记则整体删除
     * @param mChatEdit
     */
    public  static void backSpaceChatEdit(EditText mChatEdit) {
        String content = mChatEdit.getText().toString();
        int index = 0;
        // Without focus the cursor position is ignored and deletion happens at the end of the
        // text.
        if (mChatEdit.hasFocus()) {
            index = mChatEdit.getSelectionStart();
        } else {
            index = content.length();
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Index 0 means the cursor is at the start, so nothing is deleted.
        if (index > 0) {
            String sub = content.substring(0, index);
            int startIndex = sub.lastIndexOf("[");
            // Example: "hi[smile]" with index 9 ends in "]" and its last "[" is at 2, so delete(2,
            // 9) leaves "hi". For "a]" there is no "[", so only the "]" goes.
            if (sub.substring(index - 1, index).equals("]") && startIndex >= 0) {
                mChatEdit.getText().delete(startIndex, index);
            } else {
                mChatEdit.getText().delete(index - 1, index);
            }
        }
    }
}
