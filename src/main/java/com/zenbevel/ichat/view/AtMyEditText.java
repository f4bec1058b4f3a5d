/*
 * Turns chat input into an editor that treats "@name " mentions as whole units. Each mention is
 * recorded as an AtBean with offsets and coloured when it is inserted. MyTextWatcher runs on every
 * user edit: before the change it counts '@' and refreshes every mention's offsets. After a
 * growing edit that changes the '@' count, it calls chatBottomListener.sendAt(). After a shrinking
 * edit it runs queryDeleteIndex, which removes the whole mention the deletion started in.
 * Programmatic rewrites detach the same watcher instance and re-attach it, so they are not treated
 * as user edits.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtMyEditText extends EditText implements SelectRoomMemberPopupWindow.SendMemberListener {

    /**
     * For each edit the three callbacks run in order and share their fields. The before step keeps
     * the old length, the on step keeps the new length and the first changed offset, and the after
     * step chooses between asking for a member and deleting a mention.
     */
    private class MyTextWatcher implements TextWatcher {

        private int beforeStringLength = 0; // 改变之前字符串的长度
        private int afterStringLength = 0; // 改变之后字符串的长度
        private boolean isDelete = false; // 是否是删除操作
        private int startDeleteIndex = -1; // 删除的开始下标

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.i(TAG, "beforeTextChanged" + s.toString() + " start:" + start + " count:" + count + " after" + after);
            beforeStringLength = s.toString().length();
            beforeAtNo = countAtNum(s.toString());
            updateAtIndex(s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i(TAG + "++", "onTextChanged" + s.toString() + " start:" + start + " count:" + count + " before" + before);
            afterStringLength = s.toString().length();
            startDeleteIndex = start;
            // Any edit that leaves the text shorter counts as a deletion, including replacing a
            // selection with fewer characters.
            isDelete = afterStringLength < beforeStringLength;
        }

        @Override
        public void afterTextChanged(Editable s) {
            afterAtNo = countAtNum(s.toString());
            // The flag set by setShowContent skips one reaction only, so loading a draft neither
            // asks for a member nor deletes mentions.
            if (isFromDraft) {
                isFromDraft = false;
                return;
            }
            // Fires only when the '@' count changes on a growing edit, e.g. typing '@' after "hi "
            // moves the count from 0 to 1.
            if (s.toString().contains("@") && beforeAtNo != afterAtNo) {
                if (!isDelete)
                    chatBottomListener.sendAt();
            }
            if (isDelete) {
                queryDeleteIndex(startDeleteIndex, s, this);
            }
        }

    }

    private String TAG = "HAHAHAH";



    @Override
    public void sendEveryOne(String username) {

    }



    @Override
    public void sendAtContent(RoomMember atMember) {

    }


    // 统计以@开头的用户的个数
    private int countAtNum(String s) {
        // Each pass drops everything up to and including the first '@': "a@b@c" becomes "b@c",
        // then "c", giving 2.
        int atCount = 0;
        int atAfterNo = s.length();
        while (s.contains("@")) {
            s = s.substring(s.indexOf("@") + 1);
            atCount++;
        }
        return atCount;
    }

    /**
     * Matches keyword literally and ignoring case on a lowercased copy, then sets a colour span at
     * the same offsets on the original text for every match.
     */
    private SpannableString matcherSearchTitle(int color, String text, String keyword) {
        String lowerText = text.toLowerCase();
        int paragraphStart = 0;
        int paragraphEnd = 0;
        if (keyword != null)
            keyword = keyword.toLowerCase();
        else
            keyword = "";
        // 关键字按普通文本匹配
        Pattern p = Pattern.compile(Pattern.quote(keyword));

        Matcher m = p.matcher(lowerText);

        SpannableString s = new SpannableString(text);
        while (m.find()) {
            paragraphStart = m.start();
            paragraphEnd = m.end();
            s.setSpan(new ForegroundColorSpan(color), paragraphStart,
                    paragraphEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    private Context context;

    /**
     * Must be set through addChatBottomListener before the user types '@', because
     * afterTextChanged calls it directly.
     */
    private ChatBottomView.ChatBottomListener chatBottomListener;

    public void addChatBottomListener(ChatBottomView.ChatBottomListener chatBottomListener) {
        this.chatBottomListener = chatBottomListener;
    }

    public AtMyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        stringBuilder = new StringBuilder();
        textWatcher = new MyTextWatcher();
        addTextChangedListener(textWatcher);
    }

    public AtMyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        stringBuilder = new StringBuilder();
        textWatcher = new MyTextWatcher();
        addTextChangedListener(textWatcher);
    }


    private StringBuilder stringBuilder;
    private MyTextWatcher textWatcher;

    /**
     * Because the watcher is detached, no '@' prompt or mention deletion runs, and stored offsets
     * are refreshed only at the next user edit.
     */
    public void setText(CharSequence text, boolean isAvatarLongClick) {
        isLongClick = isAvatarLongClick;
        removeTextChangedListener(textWatcher);
        setText(text);
        addTextChangedListener(textWatcher);
    }

    public AtMyEditText(Context context) {
        this(context, null);
    }

    // 判断该成员是否已经被选择
    private boolean filterSameUserName(String username) {
        for (AtBean atBean : atBeans) {
            if (username.equals(atBean.getContent())) {
                return true;
            }
        }
        return false;
    }

    // 存储@成员的容器
    private List<AtBean> atBeans = new ArrayList<AtBean>();
    private boolean isLongClick;

    // 拼接聊天文本需要@用户名到聊天框
    public void setUserName(String username) {

        // Only the name and a space go in at the cursor, because the typed '@' already sits before
        // it. For example, "hi @" with the cursor at 4 and "Tom" becomes "hi @Tom ", with start 3
        // and inclusive end 7.
        StringBuilder newText = new StringBuilder(getEditableText().toString());
        String atContent = "@" + username + " ";
        if (filterSameUserName(atContent)) {
            ToastUtil.showToast(context, "该成员已被选择");
            return;
        }

        newText.insert(getSelectionStart(), username + " ");
        AtBean atBean = new AtBean();
        atBean.setContent(atContent);
        atBean.setStartIndex(newText.toString().indexOf(atContent));
        atBean.setEndIndex(newText.toString().indexOf(atContent) + atContent.length() -1);
        atBeans.add(atBean);

        removeTextChangedListener(textWatcher);
        // The new text comes from a plain string, so only occurrences of this mention get the
        // colour span. The cursor lands just past the trailing space, at 8 in the example.
        setText(matcherSearchTitle(Color.parseColor("#6699FF"), newText.toString(), atContent));
        setSelection(atBean.getEndIndex()+1);
        addTextChangedListener(textWatcher);

    }

    private boolean isFromDraft;

    // 从草稿中加载
    public void setShowContent(String showContent, boolean isFromDraft) {
        // When there is content, the watcher stays attached so that lengths, counts and offsets
        // are refreshed. When the content is empty, the watcher is detached, so the flag is
        // cleared here because no callback would clear it.
        this.isFromDraft = isFromDraft;
        if (TextUtils.isEmpty(showContent))  {
            removeTextChangedListener(textWatcher);
            setText("");
            addTextChangedListener(textWatcher);
            this.isFromDraft = false;
            return;
        }

        setText(showContent);

    }


    // 判断删除@内容
    private void queryDeleteIndex(int startDeleteIndex, Editable s, TextWatcher textWatcher) {
        // Offsets are the pre-edit ones set in beforeTextChanged. For example, backspacing the
        // space in "hi @Tom x" (mention at 3..7) gives start 7 and lengths 9 to 8. The replace is
        // then over 3 to max(7, 7+1-1), which leaves "hi x".
        int deleteStartIndex = -1;
        int listIndex = -1;
        for (int i = 0; i < atBeans.size(); i++) {
            if (startDeleteIndex <= atBeans.get(i).getEndIndex() &&  startDeleteIndex >= atBeans.get(i).getStartIndex()) {
                deleteStartIndex = atBeans.get(i).getStartIndex();
                removeTextChangedListener(textWatcher);
                // Editable.replace treats the end as exclusive: the stored pre-edit end of the trailing
                // space, less the other deleted characters, or the deletion start when it ran past the mention.
                s.replace(atBeans.get(i).getStartIndex(),Math.max(startDeleteIndex, atBeans.get(i).getEndIndex() + 1 - (this.textWatcher.beforeStringLength - s.length())),"");
                addTextChangedListener(textWatcher);
                listIndex = i;
            }
        }

        // The cursor is put where the mention began, and only the last matching record is removed.
        if (deleteStartIndex != -1) {
            removeTextChangedListener(textWatcher);
            setText(s.toString());
            setSelection(deleteStartIndex);
            addTextChangedListener(textWatcher);
        }

        if (listIndex != -1) {
            atBeans.remove(listIndex);
        }

    }


    /**
     * These counts are written by the watcher and compared in afterTextChanged.
     */
    private int beforeAtNo = 0;
    private int afterAtNo = 0;

    public class AtBean {

        // 标志的某个对象的标志名称
        private String content;
        // 从哪里开始
        private int startIndex;
        // 到哪里结束
        private int endIndex;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public void setEndIndex(int endIndex) {
            this.endIndex = endIndex;
        }
    }

    /**
     * Forgets every mention but keeps the text, so later deletions no longer remove those mentions
     * as a whole.
     */
    public void clearData () {
        atBeans.clear();
    }

    private void updateAtIndex(String text) {
        for (AtBean atBean: atBeans) {
            atBean.setStartIndex(text.indexOf(atBean.getContent()));
            atBean.setEndIndex(text.indexOf(atBean.getContent()) + atBean.getContent().length() - 1);
            Log.i("updateAtIndex", "updateAtIndex: " + atBean.getContent() + "开始索引是:" +atBean.getStartIndex() + " 终结索引是:" + atBean.getEndIndex());

        }
    }

}
