package com.zenbevel.ichat.ui.message;

import static com.zenbevel.ichat.ui.account.AccountJobs.server;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.view.ChatBottomView;
import com.zenbevel.ichat.view.ChatContentView;
import com.zenbevel.im.moss.packet.ChatMessagePacket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.store.Account;

/**
 * The single chat between the app's user and a second user of the stand-in, whose phone is a
 * PeerClient: the app starts from its launcher and logs in, the conversation list (messages tab)
 * shows what arrives, its row opens the chat (single_chat trancode, TChatFragment starting
 * ChatActivity), and what the user sends there reaches the other phone through the stand-in's IM
 * relay.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private Account me;
    private Account bob;
    private GarlaFenMainActivity main;
    private PeerClient bobPhone;

    @After
    public void closeAll() {
        if (bobPhone != null) {
            bobPhone.close();
        }
        AccountJobs.closeAll();
    }

    /** Launcher, login as me, main screen; Bob is my friend (as the friend sync stores him) and online. */
    private void logInWithFriendBob() throws InterruptedException {
        AccountJobs.launch();
        me = AccountJobs.user("412345701", "me@example.com", "secret1");
        bob = AccountJobs.user("412345702", "bob@example.com", "secret2");
        main = AccountJobs.openMain(AccountJobs.logInByEmail("me@example.com", "secret1"));
        waitUntil("the IM login", () -> server().imSessions().isOnline(me.userId));
        Friend friend = new Friend();
        friend.setOwnerId(me.userId);
        friend.setUserId(bob.userId);
        friend.setNickName(bob.nickName);
        friend.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(friend);
        bobPhone = PeerClient.logIn(server(), bob);
    }

    /** The conversation list's row of this user, once it shows. */
    private View conversationRow(String nickName) {
        ListView list = main.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        View[] row = new View[1];
        waitUntil("the conversation with " + nickName, () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                TextView name = v.findViewById(R.id.nick_name_tv);
                if (name != null && nickName.contentEquals(name.getText())) {
                    row[0] = v;
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    private static View lastRow(ChatActivity chat) {
        ChatContentView.ChatContentAdapter adapter = ((ChatContentView) chat.findViewById(R.id.chat_content_view)).getChatContentAdapter();
        return adapter.getView(adapter.getCount() - 1, null, new FrameLayout(chat));
    }

    @Test
    public void textWithEmojiBothWays() throws Exception {
        logInWithFriendBob();
        ChatMessagePacket hello = bobPhone.send(me.userId, 1, "Hello \uD83D\uDE00 from Bob");

        waitUntil("the message stored", () -> ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, hello.getPacketId()) != null);
        View row = conversationRow(bob.nickName);
        assertEquals("Hello \uD83D\uDE00 from Bob", ((TextView) row.findViewById(com.media.ui.R.id.content_tv)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.num_tv)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.time_tv)).getText().length() > 0);

        ListView list = main.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        int position = 0;
        while (list.getItemAtPosition(position) == null || !bob.userId.equals(((Friend) list.getItemAtPosition(position)).getUserId())) {
            position++;
        }
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ChatActivity chat = AccountJobs.open(ChatActivity.class, AccountJobs.nextStarted(main, ChatActivity.class));
        assertEquals("Hello \uD83D\uDE00 from Bob", ((TextView) lastRow(chat).findViewById(R.id.chat_to_text)).getText().toString());
        assertEquals(0, FriendDao.getInstance().getFriend(me.userId, bob.userId).getUnReadNum());

        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);
        bottom.getmChatEdit().setText("Hi Bob \uD83D\uDC4D");
        tap(AccountJobs.findText(bottom, InternationalizationHelper.getString("JX_Send")));
        assertEquals("read receipt of Bob's message", hello.getPacketId(), bobPhone.next(26).getContent());
        ChatMessagePacket got = bobPhone.next(1);
        assertEquals("Hi Bob \uD83D\uDC4D", got.getContent());
        assertEquals(me.userId, got.getFromUserId());
        waitUntil("the server's receipt", () -> ChatMessageDao.getInstance().getLastChatMessage(me.userId, bob.userId).getMessageState() == 1);
        ChatMessage stored = ChatMessageDao.getInstance().getLastChatMessage(me.userId, bob.userId);
        assertEquals("Hi Bob \uD83D\uDC4D", stored.getContent());
        assertTrue(stored.isMySend());
        waitUntil("the sent row without its progress", () -> lastRow(chat).findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        assertNotNull(server().store().messages.byId(got.getMessageId()));
    }
}
