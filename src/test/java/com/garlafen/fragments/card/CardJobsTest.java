/*
 * Drives the business card screens end to end. Each test creates users and data directly in the
 * store of AccountJobs.server(), logs in through the launcher, and works the UI, using waitUntil
 * until results reach the store or the screen. TCardFragment is added to its own FragmentActivity,
 * and the screens it opens become the main activity's current fragment, which top() waits for.
 * page() waits for the card screen's child pages. Fields main and me are set at each login and
 * read by the helpers, so every helper except the static ones assumes a login has already run.
 */
package com.garlafen.fragments.card;

import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.fragment.IdentifyCardActivity;
import com.zenbevel.ichat.ui.card.AddCardScanActivity;
import com.zenbevel.ichat.ui.me.AddMyCardActivity;
import com.zenbevel.ichat.ui.account.AccountJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.function.Supplier;
import java.util.Map;

import standin.server.store.Account;
import standin.server.store.Cards;

/**
 * The business card jobs, from the launcher and a login as a user of the stand-in. The card
 * screen (TCardFragment: card list, add card, my cards) is opened by nothing in the app; it is
 * hosted as a host activity would, and every screen it leads to opens through the app's routes
 * (GarlaFenMainActivity.openFragment with the trancode and bundle the caller builds).
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * The main activity of the current login; top(), pickPicture and cardTypedByHand all read it.
     */
    private GarlaFenMainActivity main;
    /**
     * The logged-in account; its userId keys every store lookup on the user's cards, groups and
     * holder.
     */
    private Account me;

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /**
     * Reads the card store from the current server on each call.
     */
    private Cards cards() {
        return AccountJobs.server().store().cards;
    }

    /** Launcher, login, main screen; then the card screen on the given page. */
    private TCardFragment logInAndOpenCards(String phone, int page) {
        // launch() runs first here; tests that call logInAndOpenCardsAfter directly call it
        // themselves beforehand.
        AccountJobs.launch();
        return logInAndOpenCardsAfter(phone, () -> null, page);
    }

    /**
     * before runs after the user exists, so it may use me, and before the login, so its data is on
     * the server when the screens first load; its return value is ignored.
     */
    private TCardFragment logInAndOpenCardsAfter(String phone, Supplier<?> before, int page) {
        me = AccountJobs.user(phone, phone + "@example.com", "secret6");
        before.get();
        main = AccountJobs.openMain(AccountJobs.logInByEmail(phone + "@example.com", "secret6"));
        FragmentActivity host = AccountJobs.open(FragmentActivity.class);
        TCardFragment cards = new TCardFragment();
        // commitNow builds the card screen's views, including rgCard, before the idle and the tap.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards).commitNow();
        idle();
        // The child at index page picks the page; the tests use 0 for the card list, 1 for adding
        // a card and 2 for my cards.
        tap(cards.rgCard.getChildAt(page));
        return cards;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen on top of the main screen, once it is of this type. */
    private <T extends Fragment> T top(Class<T> type) {
        // After the wait, the current fragment is read again; the wait has seen it be of this
        // type.
        waitUntil(type.getSimpleName() + " on top", () -> type.isInstance(main.getCurrentFragment()));
        return type.cast(main.getCurrentFragment());
    }

    private static <T extends Fragment> T page(TCardFragment cards, Class<T> type) {
        // Waits until a child fragment of this type has a view, so callers can use its fields at
        // once.
        waitUntil(type.getSimpleName() + " page", () -> {
            for (Fragment f : cards.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        // Returns the first child of the type; null only if it left the manager after the wait.
        for (Fragment f : cards.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Reads the text at the moment of the call, so tests poll it inside waitUntil when the screen
     * fills in later.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    /**
     * The scan screen (as the moments page starts it) fails, as Robolectric's camera gives no
     * picture, so the card is typed by hand: name, title, department, email, phone, call, company, address.
     */
    private AddMyCardActivity cardTypedByHand(String... values) {
        // Started with an explicit intent on the main activity, the way the moments page starts
        // it.
        AddCardScanActivity scan = AccountJobs.open(AddCardScanActivity.class, new Intent(main, AddCardScanActivity.class));
        tap(scan.findViewById(R.id.cardscan_failed));
        // nextStarted takes the intent the scan screen started, and open() builds the hand entry
        // screen from it.
        AddMyCardActivity hand = AccountJobs.open(AddMyCardActivity.class, AccountJobs.nextStarted(scan, AddMyCardActivity.class));
        // values needs at least eight entries in the same order as these ids; fewer throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.name_edit, R.id.title_edit, R.id.depart_edit, R.id.email_edit, R.id.phone_edit, R.id.call_edit,
                R.id.company_edit, R.id.address_edit};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) hand.findViewById(ids[i])).setText(values[i]);
        }
        return hand;
    }

    /** On the picture screen (TAvatarImgFragment): a picture of the gallery, cropped. */
    private void pickPicture(String picture) {
        // Waits until the picture screen is current before using its album button.
        top(com.garlafen.fragments.mine.TAvatarImgFragment.class);
        // Camera and media permissions are granted before the album tap that starts the photo
        // picker.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(main.findViewById(R.id.tv_from_photo_album));
        Intent gallery = AccountJobs.nextStarted(main, com.zenbevel.selectphoto.PhotoPickerActivity.class);
        // Answers the picker with RESULT_OK and a one-image list under select_result pointing at
        // the file at picture; the crop screen it then starts is opened from its intent.
        shadowOf(main).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().putExtra("select_result",
                new java.util.ArrayList<>(java.util.Collections.singletonList(new com.zenbevel.selectphoto.Image(picture, "picture.jpg", 0, 0)))));
        AccountJobs.open(com.zenbevel.ichat.ui.UCropActivity.class, AccountJobs.nextStarted(main, com.zenbevel.ichat.ui.UCropActivity.class));
    }

    /** A card Bob made of himself, kept in my holder as his sending it to me keeps it. */
    private Cards.Card bobsCardSentToMe() {
        // The other user exists only in the store; nobody logs in as him.
        Account bob = AccountJobs.user("412345699", "bob@example.com", "secret6");
        Map<String, String> f = new HashMap<>();
        f.put("name", "Bob Builder");
        f.put("title", "Foreman");
        f.put("company", "Acme Works");
        f.put("telCell", "0400111222");
        // create records the card as owned by the other user; keep puts it in my holder, which the
        // card list page reads.
        Cards.Card card = cards().create(bob.userId, f);
        cards().keep(me.userId, card);
        return card;
    }

    @Test
    public void myCardCreatedShownAndEdited() {
        // Page 2 is my cards.
        TCardFragment cards = logInAndOpenCards("412345701", 2);
        TMyCardFragmentNew mine = page(cards, TMyCardFragmentNew.class);
        tap(mine.llAddcard);
        TBusinessCardEditFragment edit = top(TBusinessCardEditFragment.class);

        // Saving an empty form shows the A01_01_H014 message and sends nothing to the server.
        tap(edit.btSave);
        assertEquals(InternationalizationHelper.getString("A01_01_H014"), AccountJobs.latestToast());
        assertTrue("no card without a name", cards().own(me.userId).isEmpty());

        type(edit, R.id.et_name, "Ann Smith");
        type(edit, R.id.et_post, "Engineer");
        type(edit, R.id.et_company, "Zen Ltd");
        type(edit, R.id.et_phone, "0400123456");
        type(edit, R.id.et_landline_number, "0299998888");
        type(edit, R.id.et_email, "ann@zen.example");
        type(edit, R.id.et_local_position, "1 George St, Sydney");
        tap(edit.imgHead);
        // The head picture tap opens the picture screen; pickPicture feeds it a blue picture
        // written by AccountJobs, and the edit screen must return to the top afterwards.
        pickPicture(AccountJobs.writePicture("ann.jpg", android.graphics.Color.BLUE));
        top(TBusinessCardEditFragment.class);
        tap(edit.btSave);
        // The store names fields differently from the form: the landline is kept as telWork and
        // the position as addr.
        waitUntil("the card at the stand-in", () -> !cards().own(me.userId).isEmpty());
        Cards.Card card = cards().own(me.userId).get(0);
        assertEquals("Zen Ltd", card.get("company"));
        assertEquals("0299998888", card.get("telWork"));
        assertEquals("1 George St, Sydney", card.get("addr"));
        // The picture is uploaded with the card; its avatarUrl must resolve in the server's file
        // store.
        assertNotNull("the card's picture in the file store", AccountJobs.server().store().files.byUrl(card.get("avatarUrl")));

        waitUntil("my card in the list", () -> mine.rc.getAdapter().getItemCount() == 1);
        // A RecyclerView builds no child views until measured and laid out; 1000 by 2000 is room
        // enough for the one row.
        mine.rc.measure(0, 0);
        mine.rc.layout(0, 0, 1000, 2000);
        tap(mine.rc.getChildAt(0));
        TBusinessCardDetailFragment2 detail = top(TBusinessCardDetailFragment2.class);
        waitUntil("the card shown", () -> "Ann Smith".equals(text(detail, R.id.tv_name)));
        assertEquals("Engineer", text(detail, R.id.tv_position));
        assertEquals("ann@zen.example", text(detail, R.id.tv_card_email));

        // The edit button is available on the user's own card; on a held card it is GONE, as the
        // list test checks.
        tap(detail.imgEdit);
        TBusinessCardEditFragment change = top(TBusinessCardEditFragment.class);
        assertEquals("Ann Smith", ((EditText) change.getView().findViewById(R.id.et_name)).getText().toString());
        type(change, R.id.et_post, "Chief Engineer");
        tap(change.btSave);
        // The Card object from the store sees the update in place, so polling it works.
        waitUntil("the change at the stand-in", () -> "Chief Engineer".equals(card.get("title")));
        // top() is called on each poll, since the detail fragment must come back to the top after
        // the edit screen closes.
        waitUntil("the detail shows it", () -> "Chief Engineer".equals(text(top(TBusinessCardDetailFragment2.class), R.id.tv_position)));
    }

    /** Taps the row of the card list (a pull-to-refresh list) that shows this card. */
    private static void tapRow(com.zenbevel.ichat.view.PullToRefreshSlideListView list, String cardId) {
        // The adapter may hold header or footer items that are not TCardBean; they are skipped,
        // and the click goes through the list's item listener with position i.
        android.widget.ListView rows = list.getRefreshableView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof com.garlafen.bean.TCardBean && cardId.equals(((com.garlafen.bean.TCardBean) item).getId())) {
                rows.performItemClick(null, i, rows.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // Fails when no row holds the card, for example before the list has loaded.
        throw new AssertionError("no row for card " + cardId);
    }

    @Test
    public void cardListSearchDetailAndDelete() {
        AccountJobs.launch();
        // The holder card is created before login, so the list shows it on first load.
        TCardFragment cards = logInAndOpenCardsAfter("412345702", this::bobsCardSentToMe, 0);
        TCardListFragment list = page(cards, TCardListFragment.class);
        // The count label is the A03_02_L123 format with 1, shown once the list has loaded.
        waitUntil("Bob's card listed", () -> list.cardListView.getRefreshableView().getAdapter() != null
                && list.tvCardNum.getText().toString().equals(String.format(InternationalizationHelper.getString("A03_02_L123"), 1)));

        // The count is read right after setText, so filtering happens on the text change; ACME
        // matches the company despite case.
        list.etSearch.setText("ACME");
        assertEquals("found by company", 1, list.cardListView.getRefreshableView().getAdapter().getCount() - headers(list));
        list.etSearch.setText("nobody");
        assertEquals(0, list.cardListView.getRefreshableView().getAdapter().getCount() - headers(list));
        // Cleared so the card's row is back in the list for tapRow.
        list.etSearch.setText("");

        Cards.Card bobs = cards().holder(me.userId).get(0).card;
        tapRow(list.cardListView, bobs.id);
        TBusinessCardDetailFragment2 detail = top(TBusinessCardDetailFragment2.class);
        waitUntil("Bob's card shown", () -> "Acme Works".equals(text(detail, R.id.tv_company)));
        assertEquals("Bob Builder", text(detail, R.id.tv_name));
        assertEquals("0400111222", text(detail, R.id.tv_phone));
        // A card held but not owned shows no edit button.
        assertEquals(View.GONE, detail.imgEdit.getVisibility());

        tap(detail.btDelete);
        // Delete takes the card out of my holder only; the owner keeps it, as the last check
        // shows.
        waitUntil("out of my holder", () -> cards().holder(me.userId).isEmpty());
        waitUntil("the detail closed", () -> !(main.getCurrentFragment() instanceof TBusinessCardDetailFragment2));
        assertTrue("Bob still has his card", cards().own(bobs.createUserId).contains(bobs));
    }

    /** Card groups: the screen turns (the main screen is recreated) while the new group dialog is shown: the main screen comes back. */
    @Test
    public void theScreenTurnsWhileTheNewGroupDialogIsShown() {
        // Page 0 is the card list, which holds the group button.
        TCardFragment cards = logInAndOpenCards("412345712", 0);
        tap(page(cards, TCardListFragment.class).tvCardGroup);
        tap(top(TCardGroupSettingFragment.class).tvAddGroup);
        // No assertion follows; the test fails only if turned or the steps before it throw.
        AccountJobs.turned(main);
    }

    /**
     * The list view's adapter counts header and footer rows; with 3 items, 1 header and 1 footer,
     * there is 1 card row.
     */
    private static int headers(TCardListFragment list) {
        return list.cardListView.getRefreshableView().getHeaderViewsCount() + list.cardListView.getRefreshableView().getFooterViewsCount();
    }

    @Test
    public void groupMadeAndCardPutInIt() {
        AccountJobs.launch();
        TCardFragment cards = logInAndOpenCardsAfter("412345703", this::bobsCardSentToMe, 0);
        TCardListFragment list = page(cards, TCardListFragment.class);
        tap(list.tvCardGroup);
        TCardGroupSettingFragment settings = top(TCardGroupSettingFragment.class);
        tap(settings.tvAddGroup);
        // The dialog is a child of the settings fragment, found by its tag.
        TNewCardGroupFragment dialog = (TNewCardGroupFragment) settings.getChildFragmentManager().findFragmentByTag("TNewCardGroupFragment");
        // Confirming with an empty name shows the A02_01_L085 message and makes no group.
        tap(dialog.tvSure);
        assertEquals(InternationalizationHelper.getString("A02_01_L085"), AccountJobs.latestToast());
        assertTrue("no group without a name", cards().groups(me.userId).isEmpty());
        dialog.etGroupname.setText("Partners");
        tap(dialog.tvSure);
        waitUntil("the group at the stand-in", () -> cards().groups(me.userId).size() == 1);
        // The same settings fragment refreshes its list once the server has the group.
        waitUntil("the group listed", () -> settings.rcCardgroup.getAdapter().getItemCount() == 1);
        Cards.Group partners = cards().groups(me.userId).get(0);

        Cards.Card bobs = cards().holder(me.userId).get(0).card;
        // The card list page is still live beneath the settings screen and has loaded the held
        // card.
        waitUntil("Bob's card listed", () -> list.cardListView.getRefreshableView().getAdapter().getCount() > headers(list));
        tapRow(list.cardListView, bobs.id);
        TBusinessCardDetailFragment2 detail = top(TBusinessCardDetailFragment2.class);
        waitUntil("Bob's card shown", () -> "Bob Builder".equals(text(detail, R.id.tv_name)));
        tap(detail.civGroup);
        TAddCardToGroupFragment toGroup = top(TAddCardToGroupFragment.class);
        // The add view opens the new group dialog; it is dismissed at once because the group
        // already exists.
        tap(toGroup.tvAddPhone);
        assertNotNull("its add view (id pinned in public.xml) opens the new group dialog",
                toGroup.getChildFragmentManager().findFragmentByTag("TNewCardGroupFragment"));
        ((DialogFragment) toGroup.getChildFragmentManager().findFragmentByTag("TNewCardGroupFragment")).dismiss();
        idle();
        // Each group shows as a tag; there is one group here.
        waitUntil("the groups as tags", () -> toGroup.rc.getAdapter().getItemCount() == 1);
        toGroup.rc.measure(0, 0);
        toGroup.rc.layout(0, 0, 1000, 500);
        // Tapping the tag selects that group, whose name tvGroupName then shows.
        tap(toGroup.rc.getChildAt(0));
        assertEquals("Partners", toGroup.tvGroupName.getText().toString());
        // The confirm button is found by its label, A01_03_B006.
        tap(AccountJobs.findText(toGroup.getView(), InternationalizationHelper.getString("A01_03_B006")));
        // held() gives my holder entry for the card; its groupId becomes the new group's id.
        waitUntil("the card in the group", () -> partners.id.equals(cards().held(me.userId, bobs.id).groupId));

        tap(list.tvCardGroup);
        TCardGroupSettingFragment again = top(TCardGroupSettingFragment.class);
        waitUntil("the group listed", () -> again.rcCardgroup.getAdapter().getItemCount() == 1);
        again.rcCardgroup.measure(0, 0);
        again.rcCardgroup.layout(0, 0, 1000, 500);
        // The group row shows its name with the count of its cards in parentheses.
        assertNotNull("the group row counts its card", AccountJobs.findText(again.rcCardgroup, "Partners(1)"));
        tap(again.rcCardgroup.getChildAt(0));
        TCardGroupDetailFragment group = top(TCardGroupDetailFragment.class);
        // Done once the group's list has more rows than headers, that is, at least one card.
        waitUntil("Bob's card in the group", () -> group.listCard.getRefreshableView().getAdapter() != null
                && group.listCard.getRefreshableView().getAdapter().getCount() > group.listCard.getRefreshableView().getHeaderViewsCount());
    }

    @Test
    public void networkAnalysisShowsWhatTheCodeComputes() {
        // A new user holds no cards, so all three analysis lists are empty.
        TCardFragment cards = logInAndOpenCards("412345704", 0);
        TCardListFragment list = page(cards, TCardListFragment.class);
        tap(list.tvCardAnalysis);
        TNetworkAnalysisFragment analysis = top(TNetworkAnalysisFragment.class);
        assertEquals(0, analysis.rcLevel.getAdapter().getItemCount());
        assertEquals(0, analysis.rcIndustry.getAdapter().getItemCount());
        assertEquals(0, analysis.rcPosition.getAdapter().getItemCount());
        // The level label is still shown with no data.
        assertTrue(analysis.tvLevel.isShown());
    }

    /** Settings → about; three quick taps on the logo and the configuration password open it. */
    @Test
    public void cardCastSettingsShowTheConnection() {
        AccountJobs.launch();
        me = AccountJobs.user("412345705", "412345705@example.com", "secret6");
        main = AccountJobs.openMain(AccountJobs.logInByEmail("412345705@example.com", "secret6"));
        // Opens the about screen through the main activity's route with no bundle.
        main.openFragment(com.garlafen.activity.GarlaFenTrancode.t_code_about, null);
        idle();
        View logo = main.getCurrentFragment().getView().findViewById(R.id.img);
        // Three quick clicks on the logo bring up the password dialog.
        for (int i = 0; i < 3; i++) {
            logo.performClick();
        }
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(com.kwad.sdk.R.id.content)).setText(main.getString(R.string.config_password));
        ask.findViewById(R.id.sure_btn).performClick();
        idle();
        // The configuration screen is added to the main activity's manager with the tag "first".
        Fragment config = main.getSupportFragmentManager().findFragmentByTag("first");
        assertTrue(config instanceof com.zenbevel.ichat.ui.cardcast.ConfigFragment);
        android.widget.ListView rows = config.getView().findViewById(R.id.config_list_view);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Joins every row name with a newline so a check can match a whole row.
            shown.append(((com.zenbevel.ichat.bean.ConfigData) rows.getAdapter().getItem(i)).getName()).append('\n');
        }
        // The rows include the logged-in user's id and the IM host.
        assertTrue(shown.toString(), shown.indexOf("userId为：" + me.userId + "\n") >= 0);
        assertTrue(shown.toString(), shown.indexOf("IM host：") >= 0);
    }

    /**
     * The scan screen (as the moments page starts it): Robolectric's camera gives no picture, so
     * "scan failed" leads to entering the card by hand; the find menu's card list then shows it
     * and its search finds it.
     */
    @Test
    public void cardAddedByHandListedAndFound() {
        AccountJobs.launch();
        me = AccountJobs.user("412345706", "412345706@example.com", "secret6");
        main = AccountJobs.openMain(AccountJobs.logInByEmail("412345706@example.com", "secret6"));
        // Eight values in the helper's order: name, title, department, email, phone, call,
        // company, address.
        AddMyCardActivity hand = cardTypedByHand("Carol Chen", "Buyer", "Purchasing", "carol@shop.example", "0400555666", "0299990000", "Shop Co", "5 Pitt St");
        tap(hand.findViewById(R.id.next_step_btn));
        // The next step sends the card to the server; company and department are kept as typed.
        waitUntil("the card at the stand-in", () -> !cards().own(me.userId).isEmpty());
        assertEquals("Shop Co", cards().own(me.userId).get(0).get("company"));
        assertEquals("Purchasing", cards().own(me.userId).get(0).get("department"));

        // The find tab is found by its label, then the horizontal card list entry on the find
        // screen.
        tap(AccountJobs.findText(main.getWindow().getDecorView(), InternationalizationHelper.getString("JXMainViewController_Find")));
        tap(main.getCurrentFragment().getView().findViewById(R.id.t_find_horizontal_cardlist_layout));
        com.garlafen.fragments.TBusinessCardListFragment list = top(com.garlafen.fragments.TBusinessCardListFragment.class);
        android.widget.ListView rows = ((com.zenbevel.ichat.view.PullToRefreshSlideListView) list.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Header and footer rows are subtracted so only card rows are counted.
        int extra = rows.getHeaderViewsCount() + rows.getFooterViewsCount();
        waitUntil("the card listed", () -> rows.getAdapter() != null && rows.getAdapter().getCount() - extra == 1);
        // The search matches regardless of case.
        type(list, R.id.card_search_edit, "CAROL");
        assertEquals(1, rows.getAdapter().getCount() - extra);
        type(list, R.id.card_search_edit, "nobody");
        assertEquals(0, rows.getAdapter().getCount() - extra);
    }

    /**
     * The card entered by hand after the login ended elsewhere (the password changed on another
     * phone): the stand-in refuses it; the screen shows the refusal and stays open with what was
     * typed, so it can be sent again after logging in.
     */
    @Test
    public void cardRefusedByTheServerKeepsTheForm() {
        AccountJobs.launch();
        me = AccountJobs.user("412345799", "412345799@example.com", "secret6");
        main = AccountJobs.openMain(AccountJobs.logInByEmail("412345799@example.com", "secret6"));
        AddMyCardActivity hand = cardTypedByHand("Dan Dale", "Clerk", "Records", "dan@shop.example", "0400777888", "0299991111", "Shop Co", "7 Pitt St");
        // All of the user's tokens are ended on the server after the form is filled, so the save
        // request is refused.
        AccountJobs.server().store().tokens.endAllOf(me.userId, true);
        tap(hand.findViewById(R.id.next_step_btn));
        // The toast shows the server's refusal text.
        waitUntil("the refusal shown", () -> "The password has changed; log in again".equals(AccountJobs.latestToast()));
        assertFalse("the form stays open", hand.isFinishing());
        assertEquals("Dan Dale", ((EditText) hand.findViewById(R.id.name_edit)).getText().toString());
        // Nothing reached the server's store.
        assertTrue(cards().own(me.userId).isEmpty());
    }

    /**
     * Add a card from contacts: the add page → "from contacts" lists the cards of the user's
     * friends (Bob, a friend at the stand-in); adding his card puts it in the user's holder.
     */
    @Test
    public void friendsCardAddedFromContacts() {
        AccountJobs.launch();
        Account bob = AccountJobs.user("412345711", "bob11@example.com", "secret6");
        // The friendship and the other user's card are made before login; the returned card is
        // ignored.
        TCardFragment cards = logInAndOpenCardsAfter("412345710", () -> {
            AccountJobs.server().store().friends.befriend(me.userId, bob.userId);
            Map<String, String> f = new HashMap<>();
            f.put("name", "Bob Builder");
            f.put("company", "Acme Works");
            return cards().create(bob.userId, f);
        }, 1);
        // Page 1 is the add page; its contacts button opens the friends' card list.
        tap(page(cards, TAddCardFragment.class).civFromConstacts);
        TAddCardFromContactFragment contacts = top(TAddCardFromContactFragment.class);
        waitUntil("Bob's card listed", () -> contacts.rc.getAdapter().getItemCount() == 1);
        contacts.rc.measure(0, 0);
        contacts.rc.layout(0, 0, 1000, 500);
        assertNotNull(AccountJobs.findText(contacts.rc, "Bob Builder"));
        // The status view in the row sends the add request.
        tap(contacts.rc.getChildAt(0).findViewById(R.id.tv_add_status));
        waitUntil("Bob's card in my holder", () -> !cards().holder(me.userId).isEmpty());
        // The holder entry refers to the same Card object the owner has in the store.
        assertEquals(cards().own(bob.userId).get(0), cards().holder(me.userId).get(0).card);
        waitUntil("the toast", () -> InternationalizationHelper.getString("A02_04_L178").equals(AccountJobs.latestToast()));
        // Layout is redone on each poll because the row's text changes only after the adapter
        // updates.
        waitUntil("the row says added", () -> {
            contacts.rc.measure(0, 0);
            contacts.rc.layout(0, 0, 1000, 500);
            return AccountJobs.findText(contacts.rc, InternationalizationHelper.getString("A03_02_L016")) != null;
        });
    }

    /**
     * My card shared to a chat: detail → share → Bob among the recent chats → send. The card
     * message goes out over the IM client, and the stand-in's relay keeps it for Bob.
     */
    @Test
    public void myCardSharedToAChat() {
        AccountJobs.launch();
        Account bob = AccountJobs.user("412345708", "bob8@example.com", "secret6");
        // The user's own card is created before login; page 2 lists it.
        TCardFragment cards = logInAndOpenCardsAfter("412345707", () -> {
            Map<String, String> f = new HashMap<>();
            f.put("name", "Dan Doe");
            f.put("company", "Doe Inc");
            return cards().create(me.userId, f);
        }, 2);
        // Sharing goes over the IM connection, so the test waits for the IM session first.
        waitUntil("the IM login", () -> AccountJobs.server().imSessions().isOnline(me.userId));
        // Writes the other user into the local friend table with a last message, so the share
        // dialog lists him among recent chats.
        com.zenbevel.ichat.bean.Friend friend = new com.zenbevel.ichat.bean.Friend();
        friend.setOwnerId(me.userId);
        friend.setUserId(bob.userId);
        friend.setNickName(bob.nickName);
        friend.setStatus(2);
        friend.setContent("see you");
        com.zenbevel.ichat.db.dao.FriendDao.getInstance().createOrUpdateFriend(friend);

        TMyCardFragmentNew mine = page(cards, TMyCardFragmentNew.class);
        waitUntil("my card in the list", () -> mine.rc.getAdapter().getItemCount() == 1);
        mine.rc.measure(0, 0);
        mine.rc.layout(0, 0, 1000, 2000);
        tap(mine.rc.getChildAt(0));
        TBusinessCardDetailFragment2 detail = top(TBusinessCardDetailFragment2.class);
        waitUntil("the card shown", () -> "Dan Doe".equals(text(detail, R.id.tv_name)));
        tap(detail.llShareCard);
        // The share dialog is found by tag in the detail's fragment manager.
        com.garlafen.fragments.share.TMessageShareDialog share = (com.garlafen.fragments.share.TMessageShareDialog)
                detail.getFragmentManager().findFragmentByTag("TMessageShareDialog");
        // Takes the first RecyclerView with an adapter, depth first.
        androidx.recyclerview.widget.RecyclerView recent = withAdapter(share.getView());
        recent.measure(0, 0);
        recent.layout(0, 0, 1000, 300);
        tap(recent.getChildAt(0));
        // Tapping a chat shows a confirm popup, whose send button sends the card.
        android.widget.PopupWindow confirm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(confirm.getContentView().findViewById(com.zenbevel.im.R.id.btn_send));
        String cardId = cards().own(me.userId).get(0).id;
        // Done when any message to the other user holds both the card id and the card's name.
        waitUntil("the card message kept for Bob", () -> {
            for (standin.server.store.Messages.Message m : AccountJobs.server().store().messages.between(me.userId, bob.userId)) {
                if (m.to.equals(bob.userId) && m.body.contains(cardId) && m.body.contains("Dan Doe")) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * A card scanned: the camera's picture (a card printed with a QR code holding its contact) is
     * sent for recognition, the card read from it is saved and shown for checking.
     */
    @Test
    @Config(shadows = CardPictureCamera.class)
    public void cardScannedFromAPicture() throws Exception {
        // CardPictureCamera replaces the camera here; its static picture is set before the scan
        // screen opens.
        AccountJobs.launch();
        me = AccountJobs.user("412345709", "412345709@example.com", "secret6");
        main = AccountJobs.openMain(AccountJobs.logInByEmail("412345709@example.com", "secret6"));
        // N is family;given, shown as given then family; ORG's second part becomes the department;
        // the street and city of ADR are kept joined by a space.
        CardPictureCamera.picture = printedCard("BEGIN:VCARD\nVERSION:3.0\nN:Lee;Eve\nORG:Lee Trading;Export\nTITLE:Director\n"
                + "TEL;TYPE=CELL:0400777888\nTEL;TYPE=WORK:0288887777\nEMAIL:eve@lee.example\nADR;TYPE=WORK:;;9 King St;Sydney\nEND:VCARD");
        AddCardScanActivity scan = AccountJobs.open(AddCardScanActivity.class, new Intent(main, AddCardScanActivity.class));
        android.view.SurfaceView preview = scan.findViewById(R.id.cardscan_surface_preview);
        // Robolectric never creates the preview surface, so each registered callback is told by
        // hand that it exists.
        for (android.view.SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        // Takes the photo, then the title's right button sends it for recognition.
        tap(scan.findViewById(R.id.cardscan_takephoto));
        tap(scan.findViewById(R.id.tv_title_right));
        IdentifyCardActivity read = AccountJobs.open(IdentifyCardActivity.class, AccountJobs.nextStarted(scan, IdentifyCardActivity.class));
        assertEquals("Eve Lee", ((EditText) read.findViewById(R.id.name_edit)).getText().toString());
        assertEquals("Lee Trading", ((EditText) read.findViewById(R.id.company_edit)).getText().toString());
        assertEquals("0288887777", ((EditText) read.findViewById(R.id.call_edit)).getText().toString());
        // The card is already saved in the store by the time the check screen opens.
        Cards.Card saved = cards().own(me.userId).get(0);
        assertEquals("Director", saved.get("title"));
        assertEquals("Export", saved.get("department"));
        assertEquals("9 King St Sydney", saved.get("addr"));
    }

    /** A photo of a card: white, the contact's QR code printed on it. */
    private static byte[] printedCard(String contact) throws Exception {
        // The QR code is rendered as a 360 by 360 matrix.
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(contact, com.google.zxing.BarcodeFormat.QR_CODE, 360, 360);
        // A white 800 by 480 image; each set module is drawn as one black pixel at offset (420,
        // 60), covering x 420 to 779 and y 60 to 419, inside the image.
        java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(800, 480, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = photo.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 800, 480);
        g.setColor(java.awt.Color.BLACK);
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                if (code.get(x, y)) {
                    g.fillRect(420 + x, 60 + y, 1, 1);
                }
            }
        }
        g.dispose();
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // Encoded as JPEG bytes, the form the camera picture takes.
        javax.imageio.ImageIO.write(photo, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** The recent chats row of the share dialog (the card view it shows holds another list of that id). */
    private static androidx.recyclerview.widget.RecyclerView withAdapter(View view) {
        // Depth first; the first RecyclerView with an adapter wins, so a list without an adapter
        // is passed over.
        if (view instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() != null) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = withAdapter(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
