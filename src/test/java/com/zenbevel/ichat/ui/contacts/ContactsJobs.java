package com.zenbevel.ichat.ui.contacts;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.fragments.TFriendFragment;
import com.garlafen.fragments.chat.TPersonInfoFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.garlafen.common.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.account.DataDownloadActivity;
import com.zenbevel.ichat.ui.account.LoginActivity;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.xmpp.SyncGroupAndFriendIntentService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.store.Account;

/** What the contacts jobs share: a user with a nick name, the login with the sync, rows. */
final class ContactsJobs {

    private ContactsJobs() {
    }

    /** A user of the stand-in with this nick name (phone 4123456 + n, password "secret"). */
    static Account user(String nickName, int n) {
        Account a = AccountJobs.user("4123456" + (10 + n), nickName.toLowerCase() + "@example.com", "secret");
        a.nickName = nickName;
        return a;
    }

    /**
     * Logs in on LoginActivity (Australia's area code, phone number and password), lets the data download screen sync
     * friends and groups, and opens the main screen it leads to.
     */
    static GarlaFenMainActivity logIn(Account a) {
        LoginActivity login = open(LoginActivity.class);
        tap(login.findViewById(R.id.tv_prefix));
        AccountJobs.pickCountry(login, "Australia  +61");
        ((EditText) login.findViewById(R.id.phone_numer_edit)).setText(a.telephone);
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret");
        tap(login.findViewById(R.id.login_btn));
        DataDownloadActivity download = open(DataDownloadActivity.class, nextStarted(login, DataDownloadActivity.class));
        AccountJobs.runStartedService(SyncGroupAndFriendIntentService.class);
        GarlaFenMainActivity main = AccountJobs.openMain(nextStarted(download, GarlaFenMainActivity.class));
        waitUntil("the IM login", () -> AccountJobs.server().imSessions().isOnline(a.userId));
        return main;
    }

    /** Taps the main menu named by the text of key, as the main screen names it. */
    static void tapMenu(GarlaFenMainActivity main, String key) {
        tap(AccountJobs.findText(main.getWindow().getDecorView(), InternationalizationHelper.getString(key)));
    }

    /** The screen on top of the main screen once it is of this class. */
    static <T extends EasyFragment> T screen(GarlaFenMainActivity main, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(main.getCurrentFragment()) && main.getCurrentFragment().isResumed());
        return type.cast(main.getCurrentFragment());
    }

    /** Waits until the view id of screen shows a text that ends with text (what the screen loaded). */
    static void waitForText(View screen, int id, String text) {
        TextView view = screen.findViewById(id);
        waitUntil(text + " shown", () -> view.isShown() && view.getText().toString().endsWith(text));
    }

    /**
     * Lets the main looper's clock go on a tenth of a second (the screens post delayed work, like
     * the new friends list that loads at least 200 ms); true, to be used in a wait's condition.
     */
    static boolean later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    /** The contacts tab of the main screen. */
    static TFriendFragment contactsTab(GarlaFenMainActivity main) {
        tapMenu(main, "PSMyViewController_MyFirend");
        return screen(main, TFriendFragment.class);
    }

    /** Opens the person info of the friend of this name from its row in the contacts tab. */
    static TPersonInfoFragment openFriend(GarlaFenMainActivity main, String name) {
        ListView list = list(contactsTab(main).getView());
        waitUntil(name + " listed", () -> friendRows(list).stream().anyMatch(r -> r.endsWith(name)));
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Friend) list.getAdapter().getItem(i)).getShowName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                break;
            }
        }
        return screen(main, TPersonInfoFragment.class);
    }

    /** The list of a screen's pull-to-refresh list view. */
    static ListView list(View screen) {
        return (ListView) ((PullToRefreshBase<?>) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The header row of the list whose text is the app's text of key. */
    static View headerRow(ListView list, String key) {
        String text = com.zenbevel.ichat.db.InternationalizationHelper.getString(key);
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                waitUntil("the row " + text + " shown", v::isShown);
                return v;
            }
        }
        throw new AssertionError("no header row " + text);
    }

    /**
     * The rows of a friend list as they show: the letter heading the row (when one does) and the
     * name; the rows of the app's own system accounts left out.
     */
    static List<String> friendRows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            if (!Friend.isSystemId(((Friend) adapter.getItem(i)).getUserId())) {
                View row = adapter.getView(i, null, list);
                TextView title = row.findViewById(R.id.catagory_title);
                TextView name = row.findViewById(R.id.nick_name_tv);
                rows.add((title.getVisibility() == View.VISIBLE ? title.getText() + " " : "") + name.getText());
            }
        }
        return rows;
    }
}
