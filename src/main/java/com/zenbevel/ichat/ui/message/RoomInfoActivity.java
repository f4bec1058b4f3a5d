package com.zenbevel.ichat.ui.message;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.ui.base.FragmentContainerActivity;
import com.zenbevel.ichat.view.SwitchButton;
import com.garlafen.fragments.chat.TMucRoomInfoFragment;

/**
 * The information and settings of a group (extra "userId": the room's jid), TMucRoomInfoFragment
 * in an activity of its own. The bound views are those RoomInfoActivity_ViewBinding names; the
 * fragment draws the screen.
 */
public class RoomInfoActivity extends FragmentContainerActivity {

    TextView redDotView;
    TextView muteTextView;
    SwitchButton muteSwitchBtn;
    RelativeLayout muteLayout;

    /**
     * Whether the one-character string is a CJK character (counted twice in name lengths).
     */
    public static boolean isChinese(String character) {
        if (character == null || character.isEmpty()) {
            return false;
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(character.codePointAt(0));
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    @Override
    protected Fragment createFragment() {
        return new TMucRoomInfoFragment();
    }
}
