/*
 * Robolectric tests that drive the moments screens of the app end to end against the in-process
 * server whose store AccountJobs exposes. Each test launches the app and creates users through
 * MomentsJobs. It seeds friendships and moments either by writing to the store directly or by
 * calling the server's endpoints as a given user. It then logs one user in, opens the time line
 * through the main activity and taps through the screens. The tests check two things: what the
 * store now holds, and what the list adapters and views show. The store fields are shared by every
 * test in the class, so the @After hook closes the open screens between tests.
 */
package com.zenbevel.ichat.ui.circle;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static com.zenbevel.ichat.ui.circle.MomentsJobs.shown;
import static com.zenbevel.ichat.ui.circle.MomentsJobs.t;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.briribex.common.http.utils.JsonTools;
import com.garlafen.bean.moments.TMomentsComment;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.bean.moments.forward.TMomentsMessageForwardImages;
import com.garlafen.bean.moments.message.TMomentsMessageResource;
import com.garlafen.fragments.moments.model.TMomentsMessageType;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.garlafen.fragments.moments.adapter.TTimeCircleAdapter;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.TForwardFragment;
import com.garlafen.fragments.TTimeDetailFragment;
import com.garlafen.fragments.chat.TPersonInfoFragment;
import com.garlafen.fragments.time.TDiscoverFragment2;
import com.garlafen.fragments.time.TNewZanFragment;
import com.garlafen.fragments.time.TRecommendMemoryFragment;
import com.garlafen.fragments.time.adapter.TNewZanAdapter;
import com.zenbevel.ichat.bean.MyZan;
import com.zenbevel.ichat.db.dao.MyZanDao;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.fragment.TimeMultiImagePreviewFragment;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.circle.range.SeeCircleActivity;
import com.zenbevel.ichat.ui.circle.range.SendTimeCircleActivity;
import com.zenbevel.ichat.ui.tool.MultiImagePreviewActivity;
import com.zenbevel.selectphoto.PhotoPickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.store.Account;
import standin.server.store.Files;
import standin.server.store.Friends;
import standin.server.store.Moments;

/**
 * The moments jobs from the launcher: publishing, the time line and a friend's page, detail,
 * likes, comments, forwards and deletes, the author's notices and the recommended memories.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    /**
     * These fields point into the store of the server that AccountJobs runs. Tests use them to
     * seed friends and moments without going through the app, and to check afterwards what the app
     * sent.
     */
    private final Friends friends = AccountJobs.server().store().friends;
    private final Moments moments = AccountJobs.server().store().moments;
    private final Files files = AccountJobs.server().store().files;

    /**
     * Runs after every test, so screens left open by one test are gone before the next one
     * launches the app again.
     */
    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /** The moments page as the find menu's moments entry opens it (TFindFragment: its user's id). */
    private static TDiscoverFragment2 timeLine(GarlaFenMainActivity main, Account me) {
        // The "userId" argument picks whose time line the page loads. Passing the logged-in user's
        // own id opens the page the find menu opens, which also lists friends' moments, as the
        // paging test shows.
        Bundle bundle = new Bundle();
        bundle.putString("userId", me.userId);
        main.openFragment(GarlaFenTrancode.t_code_my_time, bundle);
        // Looks up the page fragment that the main activity now shows, so callers can read its
        // views and adapter.
        return MomentsJobs.screen(main, TDiscoverFragment2.class);
    }

    /** The editor as the page's title action opens it: "Publish", then "Publish" in the bottom list. */
    private static SendTimeCircleActivity editor(GarlaFenMainActivity main, TDiscoverFragment2 page) {
        // The title's right action shows a bottom list as a child dialog fragment of the page,
        // found by its "time_publish" tag.
        tap(MomentsJobs.titleRight(main, page));
        DialogFragment choice = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("time_publish");
        // Idling the main looper lets the dialog fragment create its view. Without this,
        // choice.getView() could still be null when the row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        MomentsJobs.tapRow(choice.getView(), t("JX_Publish"));
        // The editor activity is built by hand from the intent the main activity started, because
        // the test has to drive each started activity itself.
        return open(SendTimeCircleActivity.class, nextStarted(main, SendTimeCircleActivity.class));
    }

    @Test
    public void publishesTextForChosenFriendsWithPlaceAndShowsItOnTheTimeLine() {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        Account bob = MomentsJobs.user("Bob");
        Account cy = MomentsJobs.user("Cy");
        friends.befriend(ann.userId, bob.userId);
        friends.befriend(ann.userId, cy.userId);
        GarlaFenMainActivity main = MomentsJobs.logIn(ann);
        TDiscoverFragment2 page = timeLine(main, ann);
        SendTimeCircleActivity send = editor(main, page);

        // nothing in it: the editor sends nothing
        tap(send.findViewById(R.id.t_title_right_text_view));
        assertTrue(momentsOf(ann).isEmpty());

        ((EditText) send.findViewById(R.id.text_edit)).setText("Sunny day at the lake");
        // who may see it: only the chosen friends, Bob
        tap(send.findViewById(R.id.rl_see));
        // The visibility screen is opened from the intent the editor started. Its result is later
        // passed back to the editor by hand, because the test drives both activities itself.
        Intent seeIntent = nextStarted(send, SeeCircleActivity.class);
        SeeCircleActivity see = open(SeeCircleActivity.class, seeIntent);
        MomentsJobs.pick(see, t("JX_PartiallyVisible"));
        MomentsJobs.pick(see, "Bob");
        tap(AccountJobs.findText(see.getWindow().getDecorView(), t("JX_Confirm")));
        // Delivers the visibility screen's result code and data to the editor as if that screen
        // had finished, so the editor takes on the partial visibility and the picked friend.
        shadowOf(send).receiveResult(seeIntent, shadowOf(see).getResultCode(), shadowOf(see).getResultIntent());
        // where: the place picker's answer
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(send.findViewById(R.id.rl_location));
        // Moves the main looper's clock on by three seconds, so any steps the location tap posts
        // or delays have run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent picker = shadowOf(send).getNextStartedActivity();
        // Only the class name's ending is checked, because the picker's class is not referenced by
        // this test.
        assertTrue(picker.getComponent().getClassName().endsWith("MapPickerActivity"));
        // The picker's answer carries latitude -33.86, longitude 151.21 and the address text. Only
        // the address is checked later, both in the store and on the page.
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("latitude", -33.86).putExtra("longitude", 151.21).putExtra("address", "Sydney Harbour"));
        tap(send.findViewById(R.id.t_title_right_text_view));

        // Publishing is asynchronous, so the test waits until the store holds a moment of the user
        // before reading it.
        waitUntil("the moment at the stand-in", () -> !momentsOf(ann).isEmpty());
        Moments.Moment m = momentsOf(ann).get(0);
        assertEquals("Sunny day at the lake", m.text);
        // Partial visibility is stored as Moments.ONLY, together with the set of named user ids,
        // here just the one friend picked.
        assertEquals(Moments.ONLY, m.visible);
        assertEquals(Collections.singleton(bob.userId), m.named);
        assertEquals("Sydney Harbour", m.location);
        shown(page, "Sunny day at the lake");
        shown(page, "Sydney Harbour");

        // Bob sees it on his time line, Cy (a friend not chosen) does not
        assertEquals(1, MomentsJobs.call(bob, "msg/list", new LinkedHashMap<>()).getJSONArray("data").size());
        assertEquals(0, MomentsJobs.call(cy, "msg/list", new LinkedHashMap<>()).getJSONArray("data").size());
    }

    /** The editor's "add" cell, then the album in its bottom list (TimePublishBottomDialog). */
    private static Intent album(SendTimeCircleActivity send) {
        // The grid's last child is the add cell: with n pictures picked the adapter counts n + 1
        // items.
        RecyclerView grid = send.findViewById(R.id.grid_view);
        tap(grid.getChildAt(grid.getChildCount() - 1));
        // The bottom list of the add cell is a dialog fragment of the editor's activity with the
        // tag "SendTimeCircle". Its row text comes from the key passed to t.
        DialogFragment choice = (DialogFragment) send.getSupportFragmentManager().findFragmentByTag("SendTimeCircle");
        MomentsJobs.tapRow(choice.getView(), t("A03_01_L94"));
        // Returns the photo picker's intent, so the caller can answer it with picked files through
        // receiveResult.
        return nextStarted(send, PhotoPickerActivity.class);
    }

    @Test
    public void publishesPicturesAndAVideoThroughTheFileStore() throws Exception {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        GarlaFenMainActivity main = MomentsJobs.logIn(ann);
        TDiscoverFragment2 page = timeLine(main, ann);
        // Camera and media permissions are granted up front, so no permission request stops the
        // album or the upload.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // two pictures of the album
        SendTimeCircleActivity send = editor(main, page);
        // The picker's answer lists the two picture paths under "select_result", in the order the
        // moment should keep.
        Intent pictures = album(send);
        shadowOf(send).receiveResult(pictures, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(
                AccountJobs.writePicture("lake.jpg", Color.BLUE), AccountJobs.writePicture("hill.jpg", Color.GREEN)))));
        RecyclerView grid = send.findViewById(R.id.grid_view);
        // Three items means the two pictures plus the add cell.
        waitUntil("both pictures in the grid", () -> grid.getAdapter().getItemCount() == 3);
        // the second picture tapped: the preview of both, at the second (the moment's second, below)
        tap(grid.getChildAt(1));
        MultiImagePreviewActivity picked = open(MultiImagePreviewActivity.class, nextStarted(send, MultiImagePreviewActivity.class));
        ViewPager pager = picked.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The counter "2/2" means page 2 of 2. It confirms the preview starts at the tapped
        // picture.
        assertEquals("2/2", ((TextView) picked.findViewById(R.id.index_count_tv)).getText().toString());
        // Reads the bytes of the file behind the pager's current page, taken from the preview
        // intent's "images" list. The upload of the second picture is later compared with these
        // bytes.
        byte[] second = java.nio.file.Files.readAllBytes(new File(picked.getIntent().getStringArrayListExtra("images").get(pager.getCurrentItem())).toPath());
        // The send action is tapped on the editor, which stays open behind the preview.
        tap(send.findViewById(R.id.t_title_right_text_view));
        waitUntil("the moment at the stand-in", () -> momentsOf(ann).size() == 1);
        Moments.Moment withPictures = momentsOf(ann).get(0);
        // The test expects 2 as the type of a moment of pictures, and 4 as the type of a video
        // moment further down.
        assertEquals(2, withPictures.type);
        assertEquals(2, withPictures.images.size());
        for (Object image : withPictures.images) {
            // Every image's "oUrl" must resolve to a file the server's file store holds, so each
            // picture was uploaded.
            assertNotNull("the file store keeps the picture", files.byUrl(((JSONObject) image).getString("oUrl")));
        }
        // The second stored image has exactly the second picture's bytes, which shows that upload
        // order follows the grid order.
        assertArrayEquals(second, files.byUrl(((JSONObject) withPictures.images.get(1)).getString("oUrl")).bytes);

        // a video of the album (the picker answers with a video)
        send = editor(main, page);
        Intent video = album(send);
        // A short file in the app's cache directory serves as the picked video. Its content is
        // written only so the file exists and can be uploaded.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // The video answer differs from the picture answer: it carries the "select_video" extra
        // and the file's Uri as data, not a path list.
        shadowOf(send).receiveResult(video, Activity.RESULT_OK, new Intent().putExtra("select_video", 3).setData(Uri.fromFile(clip)));
        tap(send.findViewById(R.id.t_title_right_text_view));
        waitUntil("the video moment at the stand-in", () -> momentsOf(ann).size() == 2);
        // The store lists newest first, so index 0 is the video moment just sent.
        Moments.Moment withVideo = momentsOf(ann).get(0);
        assertEquals(4, withVideo.type);
        assertNotNull("the file store keeps the video", files.byUrl(((JSONObject) withVideo.videos.get(0)).getString("oUrl")));

        // the time line holds both, as the stand-in keeps them
        RecyclerView list = page.getView().findViewById(R.id.swipe_memory_recommend);
        // Three adapter items: a header row first, then the two moments newest first. So index 1
        // is the video and index 2 is the pictures.
        waitUntil("both on the time line", () -> ((TTimeCircleAdapter) list.getAdapter()).getData().size() == 3);
        TMomentsMessage shownVideo = ((TTimeCircleAdapter) list.getAdapter()).getData().get(1);
        assertEquals(withVideo.id, shownVideo.getMessageId());
        // The row's first video URL equals the stored "oUrl", so the list reads the same URL the
        // server keeps.
        assertEquals(((JSONObject) withVideo.videos.get(0)).getString("oUrl"), shownVideo.getFirstVideo());
        TMomentsMessage shownPictures = ((TTimeCircleAdapter) list.getAdapter()).getData().get(2);
        assertEquals(((JSONObject) withPictures.images.get(1)).getString("oUrl"), shownPictures.getBody().getImages().get(1).getOriginalUrl());

        // a tap on the second picture opens the pictures, at the second
        list.scrollToPosition(2);
        waitUntil("the pictures' row", () -> list.findViewHolderForAdapterPosition(2) != null);
        // The view with id round2 is the one the test taps as the second picture of the row.
        tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.round2));
        TimeMultiImagePreviewFragment preview = MomentsJobs.screen(main, TimeMultiImagePreviewFragment.class);
        // The preview's "position" argument is zero-based, so 1 is the second picture.
        assertEquals(1, preview.getArguments().getInt("position"));
    }

    @Test
    public void aSharedPictureIsPublishedWithThePicturesAddedToIt() throws Exception {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        MomentsJobs.logIn(ann);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the editor with a picture shared from the server (as SendTimeCircleActivity.start builds it), one of the album added
        Intent shared = new Intent(RuntimeEnvironment.getApplication(), SendTimeCircleActivity.class).putExtra("type", 1).putExtra("share_type", "share")
                .putExtra("share_audio_circle_json", "{\"tUrl\":\"http://127.0.0.1/files/shared-t.jpg\",\"oUrl\":\"http://127.0.0.1/files/shared.jpg\"}");
        SendTimeCircleActivity send = open(SendTimeCircleActivity.class, shared);
        Intent pictures = album(send);
        shadowOf(send).receiveResult(pictures, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(AccountJobs.writePicture("lake.jpg", Color.BLUE)))));
        RecyclerView grid = send.findViewById(R.id.grid_view);
        // Three grid items: the shared picture, the album picture and the add cell.
        waitUntil("both pictures in the grid", () -> grid.getAdapter().getItemCount() == 3);
        tap(send.findViewById(R.id.t_title_right_text_view));
        waitUntil("the moment at the stand-in", () -> momentsOf(ann).size() == 1);
        Moments.Moment m = momentsOf(ann).get(0);
        // The stored moment keeps both pictures, the shared one at index 0 and the album's at
        // index 1. Only the album's picture is looked up in the file store.
        assertEquals("the shared picture and the album's", 2, m.images.size());
        assertNotNull("the file store keeps the album's picture", files.byUrl(((JSONObject) m.images.get(1)).getString("oUrl")));
    }

    /** The moments of a user that the stand-in keeps, the newest first. */
    private List<Moments.Moment> momentsOf(Account who) {
        // Starts from the store's moments, newest first, and drops those of other users. The order
        // among the kept ones is unchanged.
        List<Moments.Moment> list = moments.newestFirst();
        list.removeIf(m -> !m.userId.equals(who.userId));
        return list;
    }

    /** A moment of text that who publishes through the stand-in, visible to all or (2) to nobody else. */
    private static void publishes(Account who, String text, int visible) {
        // A text moment is sent with type "1". The server signals success with resultCode 1, and
        // anything else fails the test at once.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("type", "1");
        form.put("text", text);
        form.put("visible", String.valueOf(visible));
        assertEquals(1, MomentsJobs.call(who, "msg/add", form).getIntValue("resultCode"));
    }

    /** The moments a list of moments shows, by their text (the header left out). */
    private static List<String> texts(TDiscoverFragment2 page) {
        // Reads the adapter's data, not the views, so rows that are not laid out are counted too.
        RecyclerView list = page.getView().findViewById(R.id.swipe_memory_recommend);
        List<String> texts = new ArrayList<>();
        for (TMomentsMessage m : ((TTimeCircleAdapter) list.getAdapter()).getData()) {
            // Header items have a non-null list header and carry no body text. Skipping them makes
            // index 0 the newest moment.
            if (m.getListHeader() == null) {
                texts.add(m.getBody().getText());
            }
        }
        return texts;
    }

    /** Taps the view with this id in the row of the list that shows text. */
    private static void tapIn(Fragment screen, int listId, String text, int id) {
        // Starts from the view that shows the text and climbs parents until the parent is the
        // list. The view reached is the row item, and the tap is done inside it. If the list is
        // never met, the climb stops at the view tree's root.
        View v = MomentsJobs.shown(screen, text);
        while (v.getParent() != null && ((View) v.getParent()).getId() != listId) {
            v = (View) v.getParent();
        }
        tap(v.findViewById(id));
    }

    @Test
    public void timeLineOfFriendsPageByPageThenAFriendsPageAndADetail() {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        Account bob = MomentsJobs.user("Bob");
        Account dan = MomentsJobs.user("Dan");
        friends.befriend(ann.userId, bob.userId);
        // Sixteen public moments of the friend, more than one page of 15. There is also one
        // private moment of his and a public one of a user who is not a friend, and neither should
        // reach the logged-in user.
        for (int i = 1; i <= 16; i++) {
            publishes(bob, "Bob " + i, Moments.PUBLIC);
        }
        publishes(bob, "Bob alone", Moments.PRIVATE);
        publishes(dan, "Dan, no friend", Moments.PUBLIC);
        GarlaFenMainActivity main = MomentsJobs.logIn(ann);

        // the time line: a page of 15, the next when the list is scrolled to its end
        TDiscoverFragment2 page = timeLine(main, ann);
        // Fifteen rows means exactly one page loaded, with the friend's newest moment first.
        waitUntil("the first page", () -> texts(page).size() == 15);
        assertEquals("Bob 16", texts(page).get(0));
        RecyclerView list = page.getView().findViewById(R.id.swipe_memory_recommend);
        // Scrolling to the last item makes the page load the next page. The sixteenth text is the
        // friend's oldest moment, so the private moment and the non-friend's moment were both left
        // out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil("the second page", () -> texts(page).size() == 16);
        assertEquals("Bob 1", texts(page).get(15));

        // Bob's avatar on his moment: his info page (its moments' pictures), then his moments
        list.scrollToPosition(0);
        tapIn(page, R.id.swipe_memory_recommend, "Bob 16", R.id.img_avatar);
        TPersonInfoFragment info = MomentsJobs.screen(main, TPersonInfoFragment.class);
        // Waits until the info page's name shows the friend's nickname, so its details have loaded
        // before its moments entry is tapped.
        waitUntil("Bob's details", () -> bob.nickName.contentEquals(((TextView) info.getView().findViewById(R.id.tv_name)).getText()));
        tap(info.getView().findViewById(R.id.ll_time));
        TDiscoverFragment2 bobs = MomentsJobs.screen(main, TDiscoverFragment2.class);
        // The friend's moments open in a new page instance, not the time line reused.
        assertTrue(bobs != page);
        waitUntil("Bob's moments", () -> texts(bobs).size() == 15);
        assertEquals("Bob 16", texts(bobs).get(0));
        // The friend's private moment stays hidden even on his own page when someone else views
        // it.
        assertFalse(texts(bobs).contains("Bob alone"));

        // a moment's detail
        tapIn(bobs, R.id.swipe_memory_recommend, "Bob 16", R.id.ll_root);
        TTimeDetailFragment detail = MomentsJobs.screen(main, TTimeDetailFragment.class);
        MomentsJobs.shown(detail, "Bob 16");
    }

    /** The row of the list that shows text. */
    private static View rowOf(Fragment screen, int listId, String text) {
        // The same climb to the row item as in tapIn, but the row is returned so callers can look
        // into it more than once.
        View v = MomentsJobs.shown(screen, text);
        while (v.getParent() != null && ((View) v.getParent()).getId() != listId) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A comment of who on the moment through the stand-in; gives its id. */
    private static String comments(Account who, Moments.Moment m, String text) {
        // Sends the comment as who. The endpoint's "data" field is returned as the new comment's
        // id.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("messageId", m.id);
        form.put("body", text);
        return MomentsJobs.call(who, "msg/comment/add", form).getString("data");
    }

    /**
     * Finds the first comment whose body equals the text, or returns null when there is none. The
     * moment's monitor is held while iterating, the same lock the test holds when counting
     * comments.
     */
    private static Moments.Comment commentOf(Moments.Moment m, String body) {
        synchronized (m) {
            for (Moments.Comment c : m.comments) {
                if (c.body.equals(body)) {
                    return c;
                }
            }
        }
        return null;
    }

    @Test
    public void likesAndCommentsOnAFriendsMoment() {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        Account bob = MomentsJobs.user("Bob");
        friends.befriend(ann.userId, bob.userId);
        publishes(bob, "Bob's walk", Moments.PUBLIC);
        Moments.Moment walk = momentsOf(bob).get(0);
        comments(bob, walk, "Lovely light");
        GarlaFenMainActivity main = MomentsJobs.logIn(ann);
        TDiscoverFragment2 page = timeLine(main, ann);
        // The id of the time line's list, passed to rowOf to find a moment's row.
        int list = R.id.swipe_memory_recommend;

        // like, then take it back
        tap(rowOf(page, list, "Bob's walk").findViewById(R.id.ll_zan));
        // The like is checked in the store first, then in the row's counter, which must show "1"
        // and then "0" after the second tap.
        waitUntil("the like at the stand-in", () -> walk.praisedBy(ann.userId));
        waitUntil("the row counts the like", () -> "1".contentEquals(((TextView) rowOf(page, list, "Bob's walk").findViewById(R.id.tv_zan_num)).getText()));
        tap(rowOf(page, list, "Bob's walk").findViewById(R.id.ll_zan));
        waitUntil("the like taken back", () -> !walk.praisedBy(ann.userId));
        waitUntil("the row counts no like", () -> "0".contentEquals(((TextView) rowOf(page, list, "Bob's walk").findViewById(R.id.tv_zan_num)).getText()));
        // Lets the list settle after the two changes before its comment rows are tapped.
        MomentsJobs.settle(page.getView().findViewById(list));

        // a reply to Bob's comment, in the moment's comment list
        tap(rowOf(page, R.id.rc_comment, "Lovely light"));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.kwad.sdk.R.id.content)).setText("Thanks Bob");
        tap(input.findViewById(R.id.sure_btn));
        waitUntil("the reply at the stand-in", () -> commentOf(walk, "Thanks Bob") != null);
        // The reply is stored as addressed to the comment's author.
        assertEquals(bob.userId, commentOf(walk, "Thanks Bob").toUserId);
        // The reply row's text is the text of the key A02_01_L100, followed by the author's name,
        // a colon and the reply body.
        String replyRow = t("A02_01_L100") + "Bob:Thanks Bob";
        MomentsJobs.shown(page, replyRow);

        // her own reply: deleted from its menu
        tap(rowOf(page, R.id.rc_comment, replyRow));
        // Tapping one's own reply opens a list dialog, and item index 1 is the one the test uses
        // to delete it.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        waitUntil("the reply deleted at the stand-in", () -> commentOf(walk, "Thanks Bob") == null);

        // a comment in the moment's detail; empty text sends nothing
        tap(rowOf(page, list, "Bob's walk").findViewById(R.id.ll_comment_all));
        TTimeDetailFragment detail = MomentsJobs.screen(main, TTimeDetailFragment.class);
        MomentsJobs.shown(detail, "Bob's walk");
        // Send is tapped with no text and then with only spaces. Neither may add a comment, so the
        // count below is the first comment plus the new one.
        tap(detail.getView().findViewById(R.id.tv_send));
        ((EditText) detail.getView().findViewById(R.id.et_comment)).setText("  ");
        tap(detail.getView().findViewById(R.id.tv_send));
        ((EditText) detail.getView().findViewById(R.id.et_comment)).setText("What a view");
        tap(detail.getView().findViewById(R.id.tv_send));
        waitUntil("the comment at the stand-in", () -> commentOf(walk, "What a view") != null);
        synchronized (walk) {
            // Two comments remain: the friend's first comment and "What a view". The reply was
            // deleted before this point.
            assertEquals(2, walk.comments.size());
        }
        MomentsJobs.shown(detail, "What a view");
    }

    /** A reply written in a row's comments joins the moment's own comment list, as the moments screens read it. */
    @Test
    public void aReplyOnTheTimeLineJoinsTheMomentsCommentList() {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        Account bob = MomentsJobs.user("Bob");
        friends.befriend(ann.userId, bob.userId);
        publishes(bob, "Bob's walk", Moments.PUBLIC);
        comments(bob, momentsOf(bob).get(0), "Lovely light");
        TDiscoverFragment2 page = timeLine(MomentsJobs.logIn(ann), ann);
        tap(rowOf(page, R.id.rc_comment, "Lovely light"));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.kwad.sdk.R.id.content)).setText("Thanks Bob");
        tap(input.findViewById(R.id.sure_btn));
        // Waits until the reply row shows on the page, so the adapter has taken in the reply
        // before its data is read.
        MomentsJobs.shown(page, t("A02_01_L100") + "Bob:Thanks Bob");
        RecyclerView list = page.getView().findViewById(R.id.swipe_memory_recommend);
        // Index 1 is the friend's moment, because index 0 is the header row.
        TMomentsMessage walk = ((TTimeCircleAdapter) list.getAdapter()).getData().get(1);
        assertEquals("Bob's walk", walk.getBody().getText());
        // The reply sits at index 0 of the moment's own comment list, the list the moments screens
        // read.
        TMomentsComment reply = walk.getCommentList().get(0);
        assertEquals("Thanks Bob", reply.getBody());
    }

    /** A reply in a row's comments to a moment that its author deleted meanwhile: refused, so not shown as made. */
    @Test
    public void aReplyToAMomentDeletedMeanwhileIsRefused() {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        Account bob = MomentsJobs.user("Bob");
        friends.befriend(ann.userId, bob.userId);
        publishes(bob, "Bob's walk", Moments.PUBLIC);
        Moments.Moment walk = momentsOf(bob).get(0);
        comments(bob, walk, "Lovely light");
        TDiscoverFragment2 page = timeLine(MomentsJobs.logIn(ann), ann);
        // The comment row is captured before the moment is deleted, so the page still shows it
        // when it is tapped.
        View comment = rowOf(page, R.id.rc_comment, "Lovely light");
        Map<String, String> form = new LinkedHashMap<>();
        form.put("messageId", walk.id);
        // The author deletes the moment through the server while the logged-in user's page still
        // shows it.
        assertEquals(1, MomentsJobs.call(bob, "circle/msg/delete", form).getIntValue("resultCode"));
        tap(comment);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.kwad.sdk.R.id.content)).setText("Thanks Bob");
        tap(input.findViewById(R.id.sure_btn));
        // The exact toast text is what the test expects when the server refuses the reply.
        waitUntil("the refusal told", () -> AccountJobs.latestToast().equals("The moment does not exist or may not be seen"));
        RecyclerView list = page.getView().findViewById(R.id.swipe_memory_recommend);
        // The moment in the adapter keeps only its original comment, so the refused reply was not
        // added.
        assertEquals(1, ((TTimeCircleAdapter) list.getAdapter()).getData().get(1).getCommentList().size());
    }

    /** A moment's detail with four comments shows all, folds back to three, then takes a new comment. */
    @Test
    public void commentsAfterTheDetailFoldsItsComments() {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        Account bob = MomentsJobs.user("Bob");
        friends.befriend(ann.userId, bob.userId);
        publishes(bob, "Bob's walk", Moments.PUBLIC);
        Moments.Moment walk = momentsOf(bob).get(0);
        // Four comments, one more than the three the folded detail shows.
        for (String text : new String[] {"One", "Two", "Three", "Four"}) {
            comments(bob, walk, text);
        }
        GarlaFenMainActivity main = MomentsJobs.logIn(ann);
        TDiscoverFragment2 page = timeLine(main, ann);
        tap(rowOf(page, R.id.swipe_memory_recommend, "Bob's walk").findViewById(R.id.ll_comment_all));
        TTimeDetailFragment detail = MomentsJobs.screen(main, TTimeDetailFragment.class);
        // The first tap is on the text the key A03_01_L105 formats with 1 and unfolds the list.
        // The second tap, on the text of A03_01_L029, folds it again, and the first text must show
        // once more.
        tap(shown(detail, String.format(t("A03_01_L105"), 1)));
        tap(shown(detail, t("A03_01_L029")));
        shown(detail, String.format(t("A03_01_L105"), 1));
        ((EditText) detail.getView().findViewById(R.id.et_comment)).setText("What a view");
        // A comment sent after the fold and unfold must still reach the store and appear in the
        // detail.
        tap(detail.getView().findViewById(R.id.tv_send));
        waitUntil("the comment at the stand-in", () -> commentOf(walk, "What a view") != null);
        shown(detail, "What a view");
    }

    @Test
    public void forwardsAFriendsMomentThenDeletesTheForward() {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        Account bob = MomentsJobs.user("Bob");
        friends.befriend(ann.userId, bob.userId);
        publishes(bob, "Bob's walk", Moments.PUBLIC);
        Moments.Moment walk = momentsOf(bob).get(0);
        GarlaFenMainActivity main = MomentsJobs.logIn(ann);
        TDiscoverFragment2 page = timeLine(main, ann);
        int list = R.id.swipe_memory_recommend;

        // The forward button opens the forward screen for that moment, where the text typed
        // becomes the forward's own text.
        tap(rowOf(page, list, "Bob's walk").findViewById(R.id.ll_forward));
        TForwardFragment forward = MomentsJobs.screen(main, TForwardFragment.class);
        ((EditText) forward.getView().findViewById(R.id.text_edit)).setText("Me too");
        tap(MomentsJobs.titleRight(main, forward));
        waitUntil("the forward at the stand-in", () -> momentsOf(ann).size() == 1);
        Moments.Moment mine = momentsOf(ann).get(0);
        // The forward's refMsgId names the friend's moment, and that moment's forward count goes
        // up to 1.
        assertEquals(walk.id, mine.refMsgId);
        assertEquals(1, walk.forwards);

        // back on the time line (the forward screen closes two seconds after the answer): the forward quotes Bob's moment
        waitUntil("the time line again", () -> {
            // Each poll moves the main looper 200 ms on, so the delayed close can happen. The wait
            // ends when the page is both current and resumed again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return main.getCurrentFragment() == page && page.isResumed();
        });
        View row = rowOf(page, list, "Me too");
        // The forward's row quotes the original as "@", the author's name, " : " and the original
        // text.
        waitUntil("the quote", () -> ((TextView) row.findViewById(R.id.tv_fw_content)).getText().toString().equals("@Bob : Bob's walk"));

        // her forward deleted
        tap(row.findViewById(R.id.tv_delete));
        // android.R.id.button1 is the dialog's positive button, which confirms the delete.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        waitUntil("the forward deleted at the stand-in", () -> moments.get(mine.id) == null);
        waitUntil("the row gone", () -> !texts(page).contains("Me too"));
        // Only the friend's moment remains on the page after the forward is removed.
        assertEquals(Collections.singletonList("Bob's walk"), texts(page));
    }

    /** The forward screen names the quoted author by Ann's remark for him, for his moment and for his forward of it. */
    @Test
    public void theForwardScreenNamesTheAuthorByTheRemark() {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        Account bob = MomentsJobs.user("Bob");
        friends.befriend(ann.userId, bob.userId);
        // The remark is set directly on the store's friend record of the logged-in user for the
        // friend, before she logs in.
        friends.get(ann.userId, bob.userId).remarkName = "Bobby";
        publishes(bob, "Bob's walk", Moments.PUBLIC);
        // The friend forwards his own moment through the endpoint, so there is a forward of his to
        // test besides the moment itself.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("refMsgId", momentsOf(bob).get(0).id);
        form.put("text", "Again");
        assertEquals(1, MomentsJobs.call(bob, "msg/forward", form).getIntValue("resultCode"));
        GarlaFenMainActivity main = MomentsJobs.logIn(ann);
        TDiscoverFragment2 page = timeLine(main, ann);
        // Bob's forward on top, his moment below it
        for (String row : new String[] {"Again", "Bob's walk"}) {
            tap(rowOf(page, R.id.swipe_memory_recommend, row).findViewById(R.id.ll_forward));
            TForwardFragment forward = MomentsJobs.screen(main, TForwardFragment.class);
            assertEquals("@Bobby : Bob's walk", ((TextView) forward.getView().findViewById(R.id.tv_forward_content)).getText().toString());
            // Back goes to the time line, and the test waits for the page again before the next
            // row is used.
            main.onBackPressed();
            MomentsJobs.screen(main, TDiscoverFragment2.class);
            ((RecyclerView) page.getView().findViewById(R.id.swipe_memory_recommend)).scrollToPosition(2);
        }
    }

    /** Bob deletes his moment while Ann writes her forward: she is told, and the screen stays with her text. */
    @Test
    public void aForwardOfAMomentDeletedMeanwhileIsRefused() {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        Account bob = MomentsJobs.user("Bob");
        friends.befriend(ann.userId, bob.userId);
        publishes(bob, "Bob's walk", Moments.PUBLIC);
        GarlaFenMainActivity main = MomentsJobs.logIn(ann);
        TDiscoverFragment2 page = timeLine(main, ann);
        tap(rowOf(page, R.id.swipe_memory_recommend, "Bob's walk").findViewById(R.id.ll_forward));
        TForwardFragment forward = MomentsJobs.screen(main, TForwardFragment.class);
        ((EditText) forward.getView().findViewById(R.id.text_edit)).setText("Me too");
        // The store marks the moment deleted behind the app's back, after the forward screen has
        // already loaded it.
        momentsOf(bob).get(0).deleted = true;
        tap(MomentsJobs.titleRight(main, forward));
        waitUntil("the refusal told", () -> AccountJobs.latestToast().equals("The moment does not exist or may not be seen"));
        // Three seconds pass, more than the wait before the forward screen closes after a success.
        // The screen must still be current, and no forward may exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(main.getCurrentFragment() == forward);
        assertTrue(momentsOf(ann).isEmpty());
    }

    /** Ann's forward of Bob's file moment: her row on the time line names the file of the moment it quotes. */
    @Test
    public void aForwardedFileShowsTheQuotedMomentsFile() {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        Account bob = MomentsJobs.user("Bob");
        friends.befriend(ann.userId, bob.userId);
        // The file moment is built in the store directly: added for the author, given the file
        // type from the enum, a title and a link, then kept.
        Moments.Moment plan = moments.add(bob.userId);
        plan.type = TMomentsMessageType.File.getType();
        plan.title = "plan.pdf";
        plan.linkUrl = "http://files.example.com/plan.pdf";
        moments.keep(plan);
        Map<String, String> form = new LinkedHashMap<>();
        form.put("refMsgId", plan.id);
        form.put("text", "Read this");
        // The logged-in user forwards the file moment through the endpoint before she opens the
        // app, so the time line loads it.
        assertEquals(1, MomentsJobs.call(ann, "msg/forward", form).getIntValue("resultCode"));
        GarlaFenMainActivity main = MomentsJobs.logIn(ann);
        TDiscoverFragment2 page = timeLine(main, ann);

        View row = rowOf(page, R.id.swipe_memory_recommend, "Read this");
        // The file name view shows the text of the key A02_07_L002 in brackets, followed by the
        // quoted moment's title.
        assertEquals("[" + t("A02_07_L002") + "]plan.pdf", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
    }

    @Test
    public void theAuthorIsToldOfAFriendsLikeAndCommentAndOpensTheMoment() {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        Account bob = MomentsJobs.user("Bob");
        friends.befriend(ann.userId, bob.userId);
        // The author logs in before the friend acts, so the app is running when the notices reach
        // it.
        GarlaFenMainActivity main = MomentsJobs.logIn(ann);
        publishes(ann, "Ann's garden", Moments.PUBLIC);
        Moments.Moment garden = momentsOf(ann).get(0);

        // Bob likes and comments: the notices reach Ann's app over IM and are kept there
        Map<String, String> like = new LinkedHashMap<>();
        like.put("messageId", garden.id);
        assertEquals(1, MomentsJobs.call(bob, "msg/praise/add", like).getIntValue("resultCode"));
        comments(bob, garden, "Pretty roses");
        // The app keeps each notice in its local table. Two rows mean both the like and the
        // comment arrived.
        waitUntil("both notices kept", () -> MyZanDao.getInstance().getZansize() == 2);

        // the time line's header tells of them; a tap lists them
        TDiscoverFragment2 page = timeLine(main, ann);
        // The header row's text is the notice count, 2, followed by the text of the key
        // A03_01_L97. Its ll_zan view opens the notices list.
        tap(rowOf(page, R.id.swipe_memory_recommend, "2" + t("A03_01_L97")).findViewById(R.id.ll_zan));
        TNewZanFragment notices = MomentsJobs.screen(main, TNewZanFragment.class);
        RecyclerView rows = notices.getView().findViewById(R.id.lv);
        // a row fills the list: the comment is listed first, or after the like when a second later
        List<MyZan> listed = ((TNewZanAdapter) rows.getAdapter()).getData();
        rows.scrollToPosition("Pretty roses".equals(listed.get(0).getHuifu()) ? 0 : 1);
        MomentsJobs.shown(notices, "Pretty roses");
        assertEquals(2, rows.getAdapter().getItemCount());

        // a notice opens the moment it is about
        MomentsJobs.touch(rowOf(notices, R.id.lv, "Pretty roses"));
        TTimeDetailFragment detail = MomentsJobs.screen(main, TTimeDetailFragment.class);
        MomentsJobs.shown(detail, "Ann's garden");
        MomentsJobs.shown(detail, "Pretty roses");
    }

    @Test
    public void recommendedMemoriesListTheUsersOwnMoments() {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        Account bob = MomentsJobs.user("Bob");
        friends.befriend(ann.userId, bob.userId);
        publishes(ann, "First snow", Moments.PUBLIC);
        publishes(bob, "Bob's walk", Moments.PUBLIC);
        // A private moment of her own is still one of her memories. Two rows mean her two moments,
        // and the friend's moment is left out.
        publishes(ann, "Only me", Moments.PRIVATE);
        GarlaFenMainActivity main = MomentsJobs.logIn(ann);
        TDiscoverFragment2 page = timeLine(main, ann);

        tap(MomentsJobs.titleRight(main, page));
        DialogFragment choice = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("time_publish");
        MomentsJobs.tapRow(choice.getView(), t("A03_01_131"));
        TRecommendMemoryFragment memories = MomentsJobs.screen(main, TRecommendMemoryFragment.class);
        MomentsJobs.shown(memories, "Only me");
        RecyclerView rows = memories.getView().findViewById(R.id.swipe_memory_recommend);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The older moment is the second row, scrolled into view before its text is looked for.
        rows.scrollToPosition(1);
        MomentsJobs.shown(memories, "First snow");
    }

    /** The screen turns (the main screen is recreated) while the page's "Publish" list is shown: the main screen comes back. */
    @Test
    public void theScreenTurnsWhileThePublishListIsShown() {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann");
        GarlaFenMainActivity main = MomentsJobs.logIn(ann);
        // The bottom list is shown, and then the main activity is recreated. The test only
        // requires that this completes without an error.
        tap(MomentsJobs.titleRight(main, timeLine(main, ann)));
        AccountJobs.turned(main);
    }

    /**
     * A forward of pictures as the moments service answers it, read by the newer screens (their
     * types, the casts of their holders) and by the older ones (PublicMessage) from the same object.
     */
    @Test
    public void aForwardOfPicturesReadsTheSameInBothGenerations() {
        // A forward as the service answers it: a text body, a reference to a pictures moment with
        // one image of size 12, one like and one comment.
        String json = "{\"messageId\":\"m2\",\"userId\":\"7\",\"refMsgId\":\"m1\",\"body\":{\"type\":1,\"text\":\"Look\"},"
                + "\"reference\":{\"msgId\":\"m1\",\"nickname\":\"Bob\",\"body\":{\"type\":2,\"images\":[{\"oUrl\":\"http://f/a.jpg\",\"tUrl\":\"http://f/a_t.jpg\",\"size\":12}]}},"
                + "\"praiseList\":[{\"userId\":\"8\",\"nickName\":\"Cy\"}],\"commentList\":[{\"commentId\":\"c1\",\"body\":\"Nice\"}]}";
        TMomentsMessage m = JsonTools.getBean(json, TMomentsMessage.class);
        assertEquals(TMomentsMessageType.Text, m.getBody().getMomentsMessageType());
        assertEquals("m1", m.getRefmsgid());
        // The quoted body reads as the image type through its own forward type getter.
        assertEquals(TMomentsMessageType.Img, m.getReference().getBody().getMomentsForwardMessageType());
        // The same image element is cast to two types, so it must be an instance of both the
        // forward image class and the resource class.
        Object image = m.getReference().getBody().getImages().get(0);
        assertEquals("http://f/a_t.jpg", ((TMomentsMessageForwardImages) image).getTUrl());
        assertEquals(12, ((TMomentsMessageResource) image).getSize());
        assertEquals("Cy", m.getPraiseList().get(0).getNickName());
        assertEquals("Nice", m.getCommentList().get(0).getBody());

        // Assigning without a cast compiles, so TMomentsMessage is a subtype of PublicMessage, and
        // the older getters read the same fields.
        PublicMessage old = m;
        assertEquals("m1", old.getRefMsgId());
        assertEquals("http://f/a.jpg", old.getReference().getFirstImageOriginal());
        // handed to another screen in a bundle (TForwardFragment's "public_message")
        Bundle b = new Bundle();
        b.putSerializable("public_message", m);
        // The bundle is written to a Parcel and read back. setDataPosition(0) rewinds the parcel
        // before reading, and the class loader lets the serialized classes resolve.
        Parcel parcel = Parcel.obtain();
        b.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle back = parcel.readBundle(getClass().getClassLoader());
        PublicMessage passed = (PublicMessage) back.getSerializable("public_message");
        // The object read back is still the newer type, so screens that cast it to TMomentsMessage
        // keep working after the round trip.
        assertTrue(passed instanceof TMomentsMessage);
        assertEquals("http://f/a.jpg", passed.getReference().getBody().getImages().get(0).getOriginalUrl());
        // Turning the object back into JSON keeps the "oUrl" key and value, so it can be sent or
        // stored in the same shape.
        assertTrue(JsonTools.getJsonString(m).contains("\"oUrl\":\"http://f/a.jpg\""));
    }
}
