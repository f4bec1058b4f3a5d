package com.zenbevel.ichat.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garlafen.fragments.TChatFragment;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.view.ChatBottomView;
import com.zenbevel.ichat.view.ChatContentView;
import com.zenbevel.ichat.xmpp.CoreService;
import com.zenbevel.im.moss.TCPClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The single chat as the single_chat trancode opens it (TChatFragment starts ChatActivity for a
 * friend): text typed into the bottom bar and sent shows in the list as the user's own message and
 * is stored. The IM client is not connected, so the message stays in its sending state.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private static final String ME = "10001";
    private static final String BOB = "10002";

    /** Logged in as ME with friend BOB; the chat opened as the single_chat trancode opens it. */
    private ChatActivity openChatWithBob() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        User me = new User();
        me.setUserId(ME);
        me.setNickName("Me");
        app.setLoginUser(me);
        Friend bob = new Friend();
        bob.setOwnerId(ME);
        bob.setUserId(BOB);
        bob.setNickName("Bob");
        bob.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(bob);
        // after login: the IM client exists but is not connected; the chat binds CoreService
        TCPClient.initialize();
        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                service.onBind(CoreService.getIntent()));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString(TChatFragment.KEY_FRIEND_USER_ID, BOB);
        TChatFragment open = new TChatFragment();
        open.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(open, "chat").commitNow();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void sentTextShowsAndIsStored() {
        ChatActivity chat = openChatWithBob();
        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);
        bottom.getmChatEdit().setText("hello bob");
        TextView send = findVisibleText(bottom, InternationalizationHelper.getString("JX_Send"));
        assertNotNull("send button shows once text is typed", send);
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", bottom.getmChatEdit().getText().toString());
        ChatContentView list = chat.findViewById(R.id.chat_content_view);
        ChatContentView.ChatContentAdapter adapter = list.getChatContentAdapter();
        int last = adapter.getCount() - 1;
        View row = adapter.getView(last, null, new FrameLayout(chat));
        assertEquals("hello bob", ((TextView) row.findViewById(R.id.chat_from_text)).getText().toString());
        assertEquals("own message, still sending", View.VISIBLE, row.findViewById(R.id.progress).getVisibility());

        ChatMessage stored = ChatMessageDao.getInstance().getLastChatMessage(ME, BOB);
        assertNotNull(stored);
        assertEquals("hello bob", stored.getContent());
        assertEquals(ME, stored.getFromUserId());
        assertTrue(stored.isMySend());
        assertEquals(0, stored.getMessageState());
    }

    /**
     * The chat listens to PermissionManagerUtil in the older form (no operatorCode) while its base
     * screen answers the operatorCode form with nothing: a granted location still reaches the chat,
     * which opens the map picker.
     */
    @Test
    public void grantedLocationOpensMapPicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ChatActivity chat = openChatWithBob();
        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);
        bottom.findViewById(R.id.im_loc_layout).performClick();

        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertNotNull("the location tool opens the map picker", picker);
        assertTrue(picker.getComponent().getClassName().endsWith("MapPickerActivity"));
    }

    private static TextView findVisibleText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findVisibleText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
