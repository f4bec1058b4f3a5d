package com.zenbevel.ichat.ui.message;

import static com.zenbevel.ichat.ui.account.AccountJobs.server;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.view.ChatBottomView;
import com.zenbevel.im.moss.packet.ChatMessagePacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.store.Account;
import standin.server.store.Messages;

/**
 * What the single chat does with its messages, its history and its settings: the long press
 * menu's actions, searches, the chat's background, font size and translation language, sharing
 * into the app, the desk login; and the mistakes the code answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest extends ChatJobs {

    /** Long-presses the message whose row shows text, where its row takes the press (the view contentId). */
    private static void longPress(ChatActivity chat, String text, int contentId) {
        waitUntil("\"" + text + "\" shown", () -> AccountJobs.findText(chat.getWindow().getDecorView(), text) != null);
        View v = AccountJobs.findText(chat.getWindow().getDecorView(), text);
        while (v.findViewById(contentId) == null) {
            ViewParent parent = v.getParent();
            v = (View) parent;
        }
        v.findViewById(contentId).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the entry of the long press menu with this title. */
    private static void choose(String titleKey) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView entries = menu.getContentView().findViewById(R.id.recyclerview);
        entries.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        entries.layout(0, 0, 1000, 400);
        String title = InternationalizationHelper.getString(titleKey);
        for (int i = 0; i < entries.getChildCount(); i++) {
            TextView t = entries.getChildAt(i).findViewById(R.id.tv_title);
            if (title.contentEquals(t.getText())) {
                entries.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + title + " in the menu");
    }

    @Test
    public void copyDeleteAndRecall() throws Exception {
        usersAndFriendBob();
        Account carol = user("carol");
        befriend(carol);
        logIn();
        ChatActivity chat = openChatFromContacts(bob);
        ChatMessagePacket copyMe = bobPhone.send(me.userId, 1, "copy me");
        ChatMessagePacket deleteMe = bobPhone.send(me.userId, 1, "delete me");

        longPress(chat, "copy me", R.id.chat_to_warp_view);
        choose("A02_01_L033");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPress(chat, "delete me", R.id.chat_to_warp_view);
        choose("A05_01_L004");
        waitUntil("deleted here", () -> ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, deleteMe.getPacketId()) == null);
        Messages.Message deleted = server().store().messages.byId(deleteMe.getMessageId());
        assertFalse("deleted from my history at the stand-in", server().store().messages.between(me.userId, bob.userId).contains(deleted));
        assertTrue("Bob keeps it", server().store().messages.between(bob.userId, me.userId).contains(deleted));

        // my card, taken back
        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);
        bottom.findViewById(R.id.im_card_layout).performClick();
        ViewGroup cards = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.ListView friends = (android.widget.ListView) cards.getChildAt(1);
        for (int i = 0; i < friends.getCount(); i++) {
            if (friends.getItemAtPosition(i).toString().equals(carol.nickName)) {
                friends.performItemClick(null, i, i);
            }
        }
        ViewGroup bar = (ViewGroup) cards.getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        ChatMessagePacket card = bobPhone.next(8);
        longPress(chat, carol.nickName, R.id.chat_from_warp_view);
        choose("A02_04_L106");
        assertEquals("Bob is told", card.getPacketId(), bobPhone.next(202).getContent());
        assertTrue(server().store().messages.byId(card.getMessageId()).recalled);
        assertEquals(XmppMessage.TYPE_202_MSG_RECALL_MY, ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, card.getPacketId()).getType());
        waitUntil("the row says it was taken back", () ->
                AccountJobs.findText(chat.getWindow().getDecorView(), InternationalizationHelper.getString("JX_AlreadyWithdraw")) != null);

        // Bob takes his message back
        bobPhone.send(me.userId, 202, copyMe.getPacketId());
        waitUntil("Bob's message taken back here", () ->
                ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, copyMe.getPacketId()).getType() == XmppMessage.TYPE_202_MSG_RECALL_MY);
    }
}
