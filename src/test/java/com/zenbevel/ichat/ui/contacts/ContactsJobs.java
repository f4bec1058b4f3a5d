package com.zenbevel.ichat.ui.contacts;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.garlafen.common.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.account.DataDownloadActivity;
import com.zenbevel.ichat.ui.account.LoginActivity;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.xmpp.SyncGroupAndFriendIntentService;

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
     * Logs in on LoginActivity (phone number and password), lets the data download screen sync
     * friends and groups, and opens the main screen it leads to.
     */
    static GarlaFenMainActivity logIn(Account a) {
        LoginActivity login = open(LoginActivity.class);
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
