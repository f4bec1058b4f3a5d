package com.zenbevel.ichat.ui.discover;

import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briribex.org.widget.webview.utils.EcWebConfig;
import com.alibaba.fastjson.JSONObject;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.third.location.TLocationProvider;
import com.garlafen.fragments.TChatFragment;
import com.garlafen.fragments.TNotificationMallFragment;
import com.garlafen.fragments.TNotificationNewsFragment;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.TShakeDetailFragment;
import com.garlafen.fragments.TShakeFragment;
import com.garlafen.fragments.share.TGoodsShareFragment;
import com.garlafen.fragments.share.TNewsShareFragment;
import com.garlafen.fragments.share.TSendToFragment;
import com.ty.base.CommonActivity;
import com.zenbevel.ichat.MyApplication;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.module.ichatmap.baidumap.IChatmapBaiduShareMapActivity;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.account.DataDownloadActivity;
import com.zenbevel.ichat.ui.account.LoginActivity;
import com.zenbevel.ichat.ui.circle.BasicInfoActivity;
import com.zenbevel.ichat.ui.circle.GoogleMapActivity;
import com.zenbevel.ichat.ui.circle.view.GoogleMapPickerActivity;
import com.zenbevel.ichat.ui.dail.DialActivity;
import com.zenbevel.ichat.ui.me.NearPersonActivity;
import com.zenbevel.ichat.ui.message.ChatActivity;
import com.garlafen.fragments.home.TSearchHomeFragment;
import com.zenbevel.ichat.view.ChatBottomView;
import com.zenbevel.ichat.xmpp.SyncGroupAndFriendIntentService;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;

import standin.server.store.Account;
import standin.server.store.Rooms;

/**
 * The jobs of the home area (find tab, search, nearby people, shake, web pages and their share,
 * mall and news notices, maps), each from the launcher and a login at the stand-in, through the
 * screens as the app routes to them. The device's position is Robolectric's LocationManager's,
 * its accelerometer Robolectric's SensorManager's, its geocoder {@link DeviceGeocoder}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class HomeJobsTest {

    /**
     * The location provider is one per process; each test has an application of its own. The
     * app's sounds (new message, shake) play as on a phone: a second each.
     */
    @Before
    public void setUpDevice() throws ReflectiveOperationException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Field instance = TLocationProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /**
     * The launcher; it asks for the base config on its own, whose switches the find tab (made with
     * the main screen) reads once and whose news, mall and share servers the web pages use.
     */
    private static void launch() {
        AccountJobs.launch();
        waitUntil("the base config", () -> !TSpAppCfg.getInstance(MyApplication.getContext()).getNewsUrl("").isEmpty());
    }

    /** Launcher, login as a new user of the stand-in, main screen. */
    private static GarlaFenMainActivity logIn(String phone, String email) {
        launch();
        AccountJobs.user(phone, email, "secret1");
        return AccountJobs.openMain(AccountJobs.logInByEmail(email, "secret1"));
    }

    /** Taps the main menu named by the key. */
    private static void tapMenu(GarlaFenMainActivity main, String key) {
        tap(AccountJobs.findText(main.getWindow().getDecorView(), com.garlafen.common.db.InternationalizationHelper.getString(key)));
    }

    /**
     * The find tab: the base config of the stand-in opened the mall, so its entry shows; shake
     * opens the shake screen, news the news server's page, nearby people
     * their screen.
     */
    @Test
    public void findTabEntriesOpenTheirScreens() {
        AccountJobs.server().store().discover.setAppOpen("mall", true);
        GarlaFenMainActivity main = logIn("412345671", "ann@example.com");
        tapMenu(main, "JXMainViewController_Find");
        View find = main.getCurrentFragment().getView();
        assertTrue("the base config opened the mall", find.findViewById(R.id.t_find_vertical_mall_layout).isShown());

        tap(find.findViewById(R.id.t_find_horizontal_shake_layout));
        assertTrue(main.getCurrentFragment() instanceof TShakeFragment);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        tap(find.findViewById(R.id.t_find_vertical_news_layout));
        assertTrue(main.getCurrentFragment() instanceof TOpenWebFragment);
        WebView web = main.getCurrentFragment().getView().findViewById(R.id.web_ecwebview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(AccountJobs.server().baseUrl() + "news/index.html"));
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        tap(find.findViewById(R.id.t_find_vertical_strange_friend_layout));
        AccountJobs.nextStarted(main, NearPersonActivity.class);
    }

    /**
     * Shake: Bob shook his phone a moment ago (through the stand-in's endpoint, as his app would);
     * Ann opens shake from the find tab and shakes hers (the accelerometer reports more than 17
     * m/s²): the app plays the shake, opens the result screen, which asks the stand-in and lists
     * Bob; tapping him opens his profile.
     */
    @Test
    public void shakingMatchesWhoShookAtTheSameTime() throws Exception {
        GarlaFenMainActivity main = logIn("412345672", "cid@example.com");
        Account bob = AccountJobs.user("412345673", "bob@example.com", "secret2");
        bob.nickName = "Bob";
        SecondUser.post(bob, "user/shake", "lat", "-33.8700", "lng", "151.2100");

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        tapMenu(main, "JXMainViewController_Find");
        tap(main.getCurrentFragment().getView().findViewById(R.id.t_find_horizontal_shake_layout));
        assertTrue(main.getCurrentFragment() instanceof TShakeFragment);

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{2f, 19f, 9.8f}).build());
        waitUntil("the shake result", () -> main.getCurrentFragment() instanceof TShakeDetailFragment);
        RecyclerView list = main.getCurrentFragment().getView().findViewById(R.id.rv_showinfo);
        waitUntil("Bob in the result", () -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());

        tap(row);
        assertEquals(bob.userId, main.getCurrentFragment().getArguments().getString("userId"));
    }

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** The device is at this point (Robolectric's LocationManager), as a GPS fix; the app may read it. */
    private static void deviceAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * Nearby people: the device is in Perth; Bob (1 km away) and Dee (3 km) asked for nearby
     * people from where they are, Eve from Bunbury (150 km). The nearby entry of the find tab lists Bob
     * then Dee with their distances, not Eve; tapping Bob opens his profile.
     */
    @Test
    public void nearbyPeopleAreListedNearestFirst() throws Exception {
        deviceAt(-31.9523, 115.8613);
        GarlaFenMainActivity main = logIn("412345674", "fay@example.com");
        Account bob = AccountJobs.user("412345675", "bob2@example.com", "secret2");
        Account dee = AccountJobs.user("412345676", "dee@example.com", "secret2");
        Account eve = AccountJobs.user("412345677", "eve@example.com", "secret2");
        SecondUser.post(dee, "nearby/user", "latitude", "-31.9253", "longitude", "115.8613");
        SecondUser.post(bob, "nearby/user", "latitude", "-31.9433", "longitude", "115.8613");
        SecondUser.post(eve, "nearby/user", "latitude", "-33.3271", "longitude", "115.6414");

        tapMenu(main, "JXMainViewController_Find");
        tap(main.getCurrentFragment().getView().findViewById(R.id.t_find_vertical_strange_friend_layout));
        NearPersonActivity near = AccountJobs.open(NearPersonActivity.class, AccountJobs.nextStarted(main, NearPersonActivity.class));
        RecyclerView grid = near.findViewById(R.id.fragment_list_recyview);
        waitUntil("the nearby people", () -> grid.getChildCount() == 2);
        assertEquals(bob.nickName, ((TextView) grid.getChildAt(0).findViewById(R.id.tv_nearby_name)).getText().toString());
        assertEquals("1.0km", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_nearby_distance)).getText().toString());
        assertEquals(dee.nickName, ((TextView) grid.getChildAt(1).findViewById(R.id.tv_nearby_name)).getText().toString());

        tap(grid.getChildAt(0).findViewById(R.id.ll_nearby_grid_root));
        assertEquals(bob.userId, AccountJobs.nextStarted(near, BasicInfoActivity.class).getStringExtra("userId"));
    }

    /**
     * The user refuses the location permission that the nearby screen asks for: the app says it
     * lacks the permission and asks the stand-in nothing (it keeps no position of the user).
     */
    @Test
    public void refusedLocationAsksNobodyNearby() {
        GarlaFenMainActivity main = logIn("412345678", "gil@example.com");
        tapMenu(main, "JXMainViewController_Find");
        tap(main.getCurrentFragment().getView().findViewById(R.id.t_find_vertical_strange_friend_layout));
        NearPersonActivity near = AccountJobs.open(NearPersonActivity.class, AccountJobs.nextStarted(main, NearPersonActivity.class));
        android.app.Fragment ask = near.getFragmentManager().findFragmentByTag("grantor-permission-request");
        ask.onRequestPermissionsResult(0x6772, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(InternationalizationHelper.getString("A05_01_L095"), AccountJobs.latestToast());
        assertNull(AccountJobs.server().store().nearby.placeOf(MyApplication.getInstance().getLoginUserId()));
        assertEquals(0, ((RecyclerView) near.findViewById(R.id.fragment_list_recyview)).getChildCount());
    }

    /**
     * Search: the people, groups and chats that match come from the app's database (a friend and a
     * group the login synced, a message sent to the friend, with "stone" in them), the news and
     * goods from the stand-in's search;
     * the screen is reached from the nearby people's search button. An empty query hides every
     * section and brings back the kind buttons.
     */
    @Test
    public void searchFindsPeopleGroupsChatsAndTheStandInsNews() {
        deviceAt(-33.8688, 151.2093);
        Account ann = AccountJobs.user("412345679", "hal@example.com", "secret1");
        Account bob = AccountJobs.user("412345684", "bob3@example.com", "secret1");
        bob.nickName = "Bob Stone";
        AccountJobs.server().store().friends.befriend(ann.userId, bob.userId);
        AccountJobs.server().store().rooms.create(bob.userId, "Stone club", Arrays.asList(ann.userId));
        AccountJobs.server().store().discover.publishNews("Stone age village found", "news-1");
        AccountJobs.server().store().discover.addGoods("Stone mug", "goods-1");
        AccountJobs.server().store().discover.addGoods("Glass mug", "goods-2");
        GarlaFenMainActivity main = logInWithSync("412345679");
        waitUntil("the group in the app", () -> FriendDao.getInstance().getAllRooms(ann.userId).size() == 1);
        Bundle chatWith = new Bundle();
        chatWith.putString(TChatFragment.KEY_FRIEND_USER_ID, bob.userId);
        main.openFragment(GarlaFenTrancode.t_code_single_chat, chatWith);
        ChatActivity chat = AccountJobs.open(ChatActivity.class, AccountJobs.nextStarted(main, ChatActivity.class));
        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);
        bottom.getmChatEdit().setText("found a stone today");
        tap(AccountJobs.findText(bottom, InternationalizationHelper.getString("JX_Send")));

        // the search's own opener (nothing in the app calls it), from the current tab
        TSearchHomeFragment.start(main.getCurrentFragment());
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getCurrentFragment().getView();
        EditText query = screen.findViewById(R.id.et_search);
        query.setText("stone");
        pressSearch(screen);

        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rc_person)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rc_group)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rc_record)).getAdapter().getItemCount());
        RecyclerView news = screen.findViewById(R.id.rc_news);
        RecyclerView goods = screen.findViewById(R.id.rc_shop);
        waitUntil("the stand-in's news and goods", () -> news.getAdapter().getItemCount() == 1 && goods.getAdapter().getItemCount() == 1);
        assertTrue(screen.findViewById(R.id.ll_news).isShown());
        assertTrue(screen.findViewById(R.id.ll_person).isShown());

        query.setText("");
        pressSearch(screen);
        assertFalse(screen.findViewById(R.id.ll_person).isShown());
        assertFalse(screen.findViewById(R.id.ll_news).isShown());
        assertTrue(screen.findViewById(R.id.ll_select_model).isShown());
    }

    /** The search button of the title bar (A03_02_L003). */
    private static void pressSearch(View screen) {
        tap(screen.findViewById(R.id.t_title_right_text_view));
    }

    /**
     * The moments search of one friend (its opener `startFromTime`, which nothing in the app calls),
     * no date picked: ten of Bob's twelve walks, then load more gives the two after them. The
     * layout has no footer to pull up here, so the test calls its load-more listener as it would.
     */
    @Test
    public void friendsMomentsSearchLoadsThePageAfterTheFirst() throws ReflectiveOperationException {
        Account bob = AccountJobs.user("412345651", "wren@example.com", "secret1");
        for (int i = 1; i <= 12; i++) {
            standin.server.store.Moments.Moment walk = AccountJobs.server().store().moments.add(bob.userId);
            walk.text = "walk " + i;
            AccountJobs.server().store().moments.keep(walk);
        }
        GarlaFenMainActivity main = logIn("412345652", "yves@example.com");
        TSearchHomeFragment.startFromTime(main.getCurrentFragment(), bob.userId);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getCurrentFragment().getView();
        ((EditText) screen.findViewById(R.id.et_search)).setText("walk");
        pressSearch(screen);
        RecyclerView found = screen.findViewById(R.id.rc_time);
        waitUntil("the first page", () -> found.getAdapter().getItemCount() == 10);

        com.scwang.smart.refresh.layout.SmartRefreshLayout layout = screen.findViewById(R.id.rootview);
        Field listener = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) listener.get(layout)).onLoadMore(layout);
        waitUntil("the next page", () -> found.getAdapter().getItemCount() > 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(12, found.getAdapter().getItemCount());
    }

    /**
     * The moments search of one friend: load more, started as a pull starts it (the layout gets a
     * plain footer, as it has none here), ends with the next page shown and the footer no longer loading.
     */
    @Test
    public void friendsMomentsLoadMoreFinishes() {
        Account bob = AccountJobs.user("412345653", "uma@example.com", "secret1");
        for (int i = 1; i <= 11; i++) {
            standin.server.store.Moments.Moment run = AccountJobs.server().store().moments.add(bob.userId);
            run.text = "run " + i;
            AccountJobs.server().store().moments.keep(run);
        }
        GarlaFenMainActivity main = logIn("412345654", "val@example.com");
        TSearchHomeFragment.startFromTime(main.getCurrentFragment(), bob.userId);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getCurrentFragment().getView();
        ((EditText) screen.findViewById(R.id.et_search)).setText("run");
        pressSearch(screen);
        RecyclerView found = screen.findViewById(R.id.rc_time);
        waitUntil("the first page", () -> found.getAdapter().getItemCount() == 10);

        com.scwang.smart.refresh.layout.SmartRefreshLayout layout = screen.findViewById(R.id.rootview);
        layout.setRefreshFooter(new com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper(new TextView(main)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(layout.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the next page", () -> found.getAdapter().getItemCount() == 11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(layout.isLoading());
    }

    /**
     * Maps, sending: in the chat with Bob (a friend the login synced) the location tool opens the
     * place picker (outside China the Google one), which centres the map on the device and names
     * the place through the geocoder; send hands point and address back to the chat, which sends
     * them to Bob as a location message: the stand-in's relay keeps it. The device is in Paris:
     * north and east of 0,0, where the picker moves the map to it (it leaves it for a point south
     * or west: the shared place below).
     */
    @Test
    public void pickedPlaceIsSentInTheChat() {
        deviceAt(48.8584, 2.2945);
        DeviceGeocoder.knows(48.8584, 2.2945, "5 Avenue Anatole France, 75007 Paris", "Gros-Caillou", "Eiffel Tower");
        Account ann = AccountJobs.user("412345680", "ida@example.com", "secret1");
        Account bob = AccountJobs.user("412345681", "jo@example.com", "secret1");
        AccountJobs.server().store().friends.befriend(ann.userId, bob.userId);
        GarlaFenMainActivity main = logInWithSync("412345680");
        Bundle chatWith = new Bundle();
        chatWith.putString(TChatFragment.KEY_FRIEND_USER_ID, bob.userId);
        main.openFragment(GarlaFenTrancode.t_code_single_chat, chatWith);
        ChatActivity chat = AccountJobs.open(ChatActivity.class, AccountJobs.nextStarted(main, ChatActivity.class));
        Intent toPicker = pickPlace(chat, chat.findViewById(R.id.chat_bottom_view), "5 Avenue Anatole France, 75007 Paris", "Gros-Caillou");
        shadowOf(chat).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        waitUntil("the location at the stand-in", () -> !AccountJobs.server().store().messages.between(ann.userId, bob.userId).isEmpty());
        JSONObject sent = JSON.parseObject(AccountJobs.server().store().messages.between(ann.userId, bob.userId).get(0).body);
        assertEquals(4, sent.getIntValue("type"));
        assertEquals("5 Avenue Anatole France, 75007 Paris", sent.getString("objectId"));
        assertEquals("48.8584", sent.getString("location_x"));
        assertEquals("2.2945", sent.getString("location_y"));
    }

    /**
     * Maps, opening: a place sent in the group chat shows as a location message; tapping it opens
     * the map screen that the app's setting names: outside China the Google one, with the place.
     */
    @Test
    public void sharedLocationOpensOnTheMap() {
        deviceAt(-33.8568, 151.2153);
        DeviceGeocoder.knows(-33.8568, 151.2153, "Bennelong Point, Sydney NSW 2000", "Sydney", "Opera House");
        AccountJobs.user("412345682", "kim@example.com", "secret1");
        Account bob = AccountJobs.user("412345683", "lou@example.com", "secret1");
        Rooms.Room walk = AccountJobs.server().store().rooms.create(bob.userId, "Harbour walk",
                Arrays.asList(AccountJobs.server().store().accounts.byPhone("61", "412345682").userId));
        GarlaFenMainActivity main = logInWithSync("412345682");
        waitUntil("the group in the app", () -> FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), walk.id) != null);
        Bundle group = new Bundle();
        group.putString(GarlaFenMainActivity.KEY_FRIEND_USER_ID, walk.id);
        main.openFragment(GarlaFenTrancode.t_code_muc_chat, group);
        shadowOf(Looper.getMainLooper()).idle();
        View chat = main.getCurrentFragment().getView();
        Intent toPicker = pickPlace(main, chat.findViewById(R.id.chat_bottom_view), "Bennelong Point, Sydney NSW 2000", "Sydney");
        shadowOf(main).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(AccountJobs.findText(chat, "Bennelong Point, Sydney NSW 2000"));
        tap(chat.findViewById(R.id.chat_from_location));
        Intent onMap = AccountJobs.nextStarted(main, GoogleMapActivity.class);
        GoogleMapActivity map = AccountJobs.open(GoogleMapActivity.class, onMap);
        assertNotNull(AccountJobs.findText(map.getWindow().getDecorView(),
                AccountJobs.server().store().accounts.byPhone("61", "412345682").nickName + "\nBennelong Point, Sydney NSW 2000\n-33.856800, 151.215300"));
    }

    /**
     * Maps, live position share in a group (its screen has no opener: README): leaving the share
     * with back tells the room that it ended (type 153), kept by the room's relay.
     */
    @Test
    public void groupsPositionShareEndsInTheRoom() {
        AccountJobs.user("412345773", "vic@example.com", "secret1");
        Account bob = AccountJobs.user("412345774", "wes@example.com", "secret1");
        Rooms.Room ride = AccountJobs.server().store().rooms.create(bob.userId, "Ferry ride",
                Arrays.asList(AccountJobs.server().store().accounts.byPhone("61", "412345773").userId));
        logInWithSync("412345773");
        waitUntil("the group in the app", () -> FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), ride.id) != null);
        AccountJobs.open(IChatmapBaiduShareMapActivity.class,
                IChatmapBaiduShareMapActivity.getIntent(MyApplication.getContext(), ride.id, false, true)).onBackPressed();
        waitUntil("the share's end in the room", () -> ride.messages.stream().anyMatch(m -> JSON.parseObject(m).getIntValue("type") == 153));
    }

    private GoogleMapPickerActivity picker;

    /**
     * The chat bar's "+" and its location tool, then the picker: waits for the place's name and
     * address and taps send. Gives the intent that opened the picker.
     */
    private Intent pickPlace(Activity from, View bottomBar, String line, String name) {
        tap(AccountJobs.findText(bottomBar, "+"));
        tap(bottomBar.findViewById(R.id.im_loc_layout));
        Intent toPicker = AccountJobs.nextStarted(from, GoogleMapPickerActivity.class);
        picker = AccountJobs.open(GoogleMapPickerActivity.class, toPicker);
        TextView address = picker.findViewById(R.id.map_dateils_tv);
        waitUntil("the address of the place", () -> address.getText().length() > 0);
        assertEquals(line, address.getText().toString());
        assertEquals(name, ((TextView) picker.findViewById(R.id.map_name_tv)).getText().toString());
        tap(picker.findViewById(R.id.map_send_data));
        assertTrue(picker.isFinishing());
        return toPicker;
    }

    /**
     * Web pages and share: the news entry of the find tab opens the news server's page in the
     * app's web screen; the page asks the app to share an article (its bridge's openWindow, as the
     * page's script calls it); the news share lists the recent chats, and sending to Bob hands a
     * news message to the stand-in's relay. Face to face shows the article's link as a QR code; the
     * copied link is the article on the share server that the stand-in's base config names.
     */
    @Test
    public void newsPageIsSharedToAChatAndFaceToFace() throws Exception {
        Account ann = AccountJobs.user("412345685", "max@example.com", "secret1");
        Account bob = AccountJobs.user("412345686", "ned@example.com", "secret1");
        AccountJobs.server().store().friends.befriend(ann.userId, bob.userId);
        GarlaFenMainActivity main = logInWithSync("412345685");
        Bundle chatWith = new Bundle();
        chatWith.putString(TChatFragment.KEY_FRIEND_USER_ID, bob.userId);
        main.openFragment(GarlaFenTrancode.t_code_single_chat, chatWith);
        ChatActivity chat = AccountJobs.open(ChatActivity.class, AccountJobs.nextStarted(main, ChatActivity.class));
        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);
        bottom.getmChatEdit().setText("morning");
        tap(AccountJobs.findText(bottom, InternationalizationHelper.getString("JX_Send")));

        tapMenu(main, "JXMainViewController_Find");
        tap(main.getCurrentFragment().getView().findViewById(R.id.t_find_vertical_news_layout));
        WebView page = main.getCurrentFragment().getView().findViewById(R.id.web_ecwebview);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(AccountJobs.server().baseUrl() + "news/index.html"));
        String article = "{\"apptype\":\"2unews\",\"title\":\"Harbour swim moved\",\"infoid\":\"n-7\",\"param\":\"id=7\"}";
        openShare(page, article);

        TNewsShareFragment share = shown(main.getSupportFragmentManager(), TNewsShareFragment.class);
        RecyclerView recent = share.getView().findViewById(R.id.rv_friends);
        tap((View) AccountJobs.findText(recent, bob.nickName).getParent());
        TSendToFragment send = shown(main.getSupportFragmentManager(), TSendToFragment.class);
        tap(send.getView().findViewById(R.id.btn_send));
        waitUntil("the share at the stand-in", () -> AccountJobs.server().store().messages.between(ann.userId, bob.userId).size() == 2);
        JSONObject shared = JSON.parseObject(AccountJobs.server().store().messages.between(ann.userId, bob.userId).get(1).body);
        assertEquals(41, shared.getIntValue("type"));
        assertEquals("Harbour swim moved", JSON.parseObject(shared.getString("content")).getString("title"));

        openShare(page, article);
        tap(shown(main.getSupportFragmentManager(), TNewsShareFragment.class).getView().findViewById(R.id.item_face_to_face));
        CommonActivity faceToFace = AccountJobs.open(CommonActivity.class, AccountJobs.nextStarted(main, CommonActivity.class));
        ImageView qr = faceToFace.findViewById(R.id.iv_qrcode);
        waitUntil("the link's QR code", () -> qr.getDrawable() != null);
        assertNotNull(AccountJobs.findText(faceToFace.getWindow().getDecorView(), "Harbour swim moved"));

        openShare(page, article);
        TNewsShareFragment again = shown(main.getSupportFragmentManager(), TNewsShareFragment.class);
        tap(again.getView().findViewById(R.id.item_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith(AccountJobs.server().baseUrl() + "share/?type=news&id=n-7&invitecode="));
    }

    /**
     * Goods share: the mall entry of the find tab opens the mall server's page; the page shares
     * goods (its bridge's openWindow); the copied link is the goods page on the mall server that
     * the stand-in's base config names, with the goods' parameter.
     */
    @Test
    public void goodsShareLinksToTheBaseConfigsMallServer() throws Exception {
        AccountJobs.server().store().discover.setAppOpen("mall", true);
        GarlaFenMainActivity main = logIn("412345688", "pam@example.com");
        tapMenu(main, "JXMainViewController_Find");
        tap(main.getCurrentFragment().getView().findViewById(R.id.t_find_vertical_mall_layout));
        WebView page = main.getCurrentFragment().getView().findViewById(R.id.web_ecwebview);
        String goods = "{\"apptype\":\"2umall\",\"title\":\"Stone mug\",\"param\":\"id=5\",\"priceInfo\":{\"price\":\"12\"}}";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "price://openWindow/?type=shareapps&data=" + URLEncoder.encode(goods, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();

        tap(shown(main.getSupportFragmentManager(), TGoodsShareFragment.class).getView().findViewById(R.id.item_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith(AccountJobs.server().baseUrl() + "mall/?access_token="));
        assertTrue(link, link.endsWith("&id=5"));
    }

    /**
     * The dial pad of a web page: the news page asks the app to call a number (its bridge's
     * openWindow, call2u, the data encoded twice as the bridge decodes it); the dial pad opens and
     * 500 ms later its keypad, showing the number. Nobody has that number at the stand-in: the call
     * key asks it (1032) and the pad says so.
     */
    @Test
    public void webPagesCallOpensTheDialPadWithItsNumber() throws Exception {
        GarlaFenMainActivity main = logIn("412345689", "cora@example.com");
        tapMenu(main, "JXMainViewController_Find");
        tap(main.getCurrentFragment().getView().findViewById(R.id.t_find_vertical_news_layout));
        WebView page = main.getCurrentFragment().getView().findViewById(R.id.web_ecwebview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "price://openWindow/?type=call2u&data=" + URLEncoder.encode(URLEncoder.encode("{\"phone\":\"+4915112345678\"}", "UTF-8"), "UTF-8"));
        AccountJobs.open(DialActivity.class, AccountJobs.nextStarted(main, DialActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("+4915112345678", ((TextView) pad.findViewById(R.id.dial_value_text)).getText().toString());
        tap(pad.findViewById(R.id.dial_key_call));
        waitUntil("the stand-in's answer", () -> AccountJobs.latestToast().equals(InternationalizationHelper.getString("A05_01_L167")));
    }

    /**
     * A page keeps a value of its own (its bridge's putData) with no slash after the command and an
     * "=" inside the value, as padded base64 has; the whole value is kept.
     */
    @Test
    public void webPagesPutDataKeepsTheWholeValue() {
        GarlaFenMainActivity main = logIn("412345690", "ria@example.com");
        tapMenu(main, "JXMainViewController_Find");
        tap(main.getCurrentFragment().getView().findViewById(R.id.t_find_vertical_news_layout));
        WebView page = main.getCurrentFragment().getView().findViewById(R.id.web_ecwebview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "price://putData?callid=3&key=sign&value=YWJjZA==");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("YWJjZA==", EcWebConfig.get(page.getContext(), "sign"));
    }

    /**
     * A page reads back a text it kept (its bridge's getData) that has double quotes in it; the
     * callback hands the text to the page as one JavaScript string.
     */
    @Test
    public void webPagesGetDataHandsBackATextWithQuotes() throws Exception {
        GarlaFenMainActivity main = logIn("412345691", "tess@example.com");
        tapMenu(main, "JXMainViewController_Find");
        tap(main.getCurrentFragment().getView().findViewById(R.id.t_find_vertical_news_layout));
        WebView page = main.getCurrentFragment().getView().findViewById(R.id.web_ecwebview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "price://putData?callid=3&key=size&value=" + URLEncoder.encode("27\" screen", "UTF-8"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "price://getData?callid=4&key=size");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith(",value:\"27\\\" screen\"});"));
    }

    /**
     * A page closes itself (its bridge's closeWeb) while the keyboard is up: the keyboard goes
     * first, the page 500 ms later. Robolectric's WebView keeps no frame, so the layout pass that
     * shrinks the page for the keyboard is handed to its listeners as the system hands it.
     */
    @Test
    public void webPagesCloseHidesTheKeyboardFirst() {
        GarlaFenMainActivity main = logIn("412345692", "una@example.com");
        tapMenu(main, "JXMainViewController_Find");
        tap(main.getCurrentFragment().getView().findViewById(R.id.t_find_vertical_news_layout));
        WebView page = main.getCurrentFragment().getView().findViewById(R.id.web_ecwebview);
        InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(page, 0);
        for (View.OnLayoutChangeListener listener : shadowOf(page).getOnLayoutChangeListeners()) {
            listener.onLayoutChange(page, 0, 0, 292, 120, 0, 0, 292, 363);
        }
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "price://closeWeb?callid=5");
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(main.getCurrentFragment() instanceof TOpenWebFragment);
    }

    /**
     * Mall and news notices: the mall's system account (10008) sent Ann two notices while she was
     * away, the news' (10009) two; the relay hands them over at her login and the notices lists
     * (which nothing in the app opens: shown here in screens of their own) show them, the mall's all
     * four, the news' its two; the newest order's link opens the mall's page for it in the web screen.
     */
    @Test
    public void mallAndNewsNoticesOpenTheirPages() {
        Account ann = AccountJobs.user("412345687", "olga@example.com", "secret1");
        AccountJobs.server().chat().notice("10008", ann.userId, "{\"msgtype\":\"order\",\"title\":\"Order paid\",\"subtitle\":\"Order 6\",\"urlparam\":\"order=6\"}");
        AccountJobs.server().chat().notice("10008", ann.userId, "{\"msgtype\":\"order\",\"title\":\"Order shipped\",\"subtitle\":\"Order 7\",\"urlparam\":\"order=7\"}");
        AccountJobs.server().chat().notice("10009", ann.userId, "{\"title\":\"Harbour swim moved\",\"desc\":\"Now at nine\",\"urlparam\":\"id=7\"}");
        AccountJobs.server().chat().notice("10009", ann.userId, "{\"title\":\"Night market\",\"desc\":\"Stalls from six\",\"urlparam\":\"id=8\"}");
        launch();
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.logInByEmail("olga@example.com", "secret1"));
        waitUntil("the notices in the app", () -> ChatMessageDao.getInstance().getSingleChatMessages(ann.userId, "10009", Long.MAX_VALUE, 20).size() == 2
                && ChatMessageDao.getInstance().getSingleChatMessages(ann.userId, "10008", Long.MAX_VALUE, 20).size() == 2);

        FragmentActivity newsHost = AccountJobs.open(FragmentActivity.class);
        newsHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TNotificationNewsFragment()).commitNow();
        RecyclerView news = newsHost.findViewById(R.id.content_recycler_view);
        waitUntil("two news notices", () -> news.getAdapter().getItemCount() == 2);
        assertNotNull(AccountJobs.findText(news, "Stalls from six"));
        assertNotNull(AccountJobs.findText(news, "Now at nine"));

        FragmentActivity host = AccountJobs.open(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TNotificationMallFragment()).commitNow();
        RecyclerView notices = host.findViewById(R.id.content_recycler_view);
        waitUntil("four notices", () -> notices.getAdapter() != null && notices.getAdapter().getItemCount() == 4);
        assertNotNull(AccountJobs.findText(notices, "Order shipped"));
        assertNotNull(AccountJobs.findText(notices, "Order paid"));
        notices.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AccountJobs.findText(notices, "Now at nine"));
        notices.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();

        tap(notices.getChildAt(0).findViewById(R.id.notice_detail_view));
        assertTrue(main.getCurrentFragment() instanceof TOpenWebFragment);
        WebView page = main.getCurrentFragment().getView().findViewById(R.id.web_ecwebview);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(AccountJobs.server().baseUrl() + "mall/index.html?param=order%3D7"));
    }

    /** The fragment of this class that is showing, among the screen's fragments and theirs. */
    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Opens the page's share of article once its invite link is answered (a share closed before the answer breaks on it). */
    private static void openShare(WebView page, String article) throws Exception {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "price://openWindow/?type=shareapps&data=" + URLEncoder.encode(article, "UTF-8"));
        okhttp3.Dispatcher calls = HttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitUntil("the invite link's answer", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launcher, then the password login of LoginActivity, whose download screen syncs friends and groups; the IM login. */
    private static GarlaFenMainActivity logInWithSync(String phone) {
        launch();
        LoginActivity login = AccountJobs.open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_numer_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret1");
        tap(login.findViewById(R.id.login_btn));
        DataDownloadActivity download = AccountJobs.open(DataDownloadActivity.class, AccountJobs.nextStarted(login, DataDownloadActivity.class));
        AccountJobs.runStartedService(SyncGroupAndFriendIntentService.class);
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.nextStarted(download, GarlaFenMainActivity.class));
        waitUntil("the IM login", () -> AccountJobs.server().imSessions().isOnline(MyApplication.getInstance().getLoginUserId()));
        return main;
    }
}
