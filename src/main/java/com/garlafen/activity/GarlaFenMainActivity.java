package com.garlafen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlafen.bean.AppSelectBean;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.drawer.ToolbarMenuType;
import com.garlafen.common.drawer.ToolbarOnMenuCheckedListener;
import com.garlafen.common.drawer.ToolbarSubMenu;
import com.garlafen.common.ui.TDialCallFloatDialog;
import com.garlafen.event.ChatFragmentChangeEvent;
import com.garlafen.event.FragmentConstant;
import com.garlafen.event.MessageEventCloseFragment;
import com.garlafen.event.ShowDialCallFloatEvent;
import com.zenbevel.media.MessageHelper;
import com.garlafen.event.TFragmentCloseApp;
import com.garlafen.fragments.TFindFragment;
import com.garlafen.fragments.TFriendFragment;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.TSearchMessageFragment;
import com.garlafen.fragments.mine.TMineFragment;
import com.media.ui.room.RoomActivity;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.base.EasyFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import utils.AppUtil;

/**
 * The main screen. It holds one container in which every garlafen screen is shown as a fragment:
 * the four main menus (messages, contacts, find, me) are the roots, and openFragment(code, bundle)
 * puts the screen of a {@link GarlaFenTrancode} on top of them (back closes the top one). The main
 * menu bar sits at the bottom or, when the user chose so, on the right side; above it a row of
 * sub menus holds the apps the user picked (InternationalizationHelper.queryMyApp()).
 *
 * Intent extras: "key_home_action" 11/14 open "fragment_code" (with "friend_user_id" when given),
 * 12 opens the single chat and 13 the group chat of "friend_user_id", 20 returns to the running
 * call, 22 asks the user to log in.
 */
public class GarlaFenMainActivity extends BaseActivity implements ToolbarOnMenuCheckedListener {

    private static final String TAG = "GarlaFenMainActivity";

    public static final String KEY_HOME_ACTION = "key_home_action";
    public static final String KEY_FRAGMENT_CODE = "fragment_code";
    public static final String KEY_FRIEND_USER_ID = "friend_user_id";

    /**
     * Slide menu position stored in UserSp: 3 puts the menu bar at the bottom, any other value on
     * the right.
     */
    private static final int MENU_POSITION_BOTTOM = 3;

    private static GarlaFenMainActivity sMain;

    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private FrameLayout container;
    private LinearLayout menuBar;
    private HorizontalScrollView subMenuScroll;
    private LinearLayout subMenuBar;
    private int containerId;
    private int titleMargin;

    private final Map<ToolbarMenuType, EasyFragment> menuFragments = new EnumMap<>(ToolbarMenuType.class);
    private final Map<ToolbarMenuType, TextView> menuViews = new EnumMap<>(ToolbarMenuType.class);
    private final List<ToolbarSubMenu> subMenus = new ArrayList<>();
    private final List<ToolbarSubMenu> screenSubMenus = new ArrayList<>();
    /**
     * Screens opened on top of the current main menu, oldest first.
     */
    private final ArrayList<Fragment> pageStack = new ArrayList<>();
    private ToolbarMenuType currentMenu;

    private TDialCallFloatDialog dialCallFloatDialog;

    /**
     * The main activity while it exists, else null.
     */
    public static GarlaFenMainActivity getMain() {
        return sMain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sMain = this;
        // the calls wake the screen and show their floating views over the main screen
        if (MessageHelper.getInstance() != null) {
            MessageHelper.getInstance().setActivity(this);
        }
        buildLayout();
        // Fragments restored by the system are dropped: the menus are rebuilt below.
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState != null && !fm.getFragments().isEmpty()) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : fm.getFragments()) {
                ft.remove(f);
            }
            ft.commitNowAllowingStateLoss();
        }
        refreshSlideMenuDirection();
        initSubMenu();
        selectMenu(getDefaultMenu());
        if (UserSp.getInstance(this).getShowDial(true)) {
            setvDialCallFloatDialog(true);
        }
        EventBus.getDefault().register(this);
        handleHomeAction(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleHomeAction(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (dialCallFloatDialog != null) {
            dialCallFloatDialog.dismiss();
            dialCallFloatDialog = null;
        }
        if (sMain == this) {
            sMain = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!pageStack.isEmpty()) {
            closeFragment();
            return;
        }
        super.onBackPressed();
    }

    // ------------------------------------------------------------------ layout

    private void buildLayout() {
        containerId = View.generateViewId();
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);

        contentLayout = new LinearLayout(this);
        container = new FrameLayout(this);
        container.setId(containerId);
        contentLayout.addView(container, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        subMenuScroll = new HorizontalScrollView(this);
        subMenuScroll.setHorizontalScrollBarEnabled(false);
        subMenuBar = new LinearLayout(this);
        subMenuBar.setOrientation(LinearLayout.HORIZONTAL);
        subMenuScroll.addView(subMenuBar);

        menuBar = new LinearLayout(this);
        menuBar.setBackgroundColor(Color.WHITE);
        addMenu(ToolbarMenuType.MSG, "JXMainViewController_Message");
        addMenu(ToolbarMenuType.CONTACT, "PSMyViewController_MyFirend");
        addMenu(ToolbarMenuType.FIND, "JXMainViewController_Find");
        addMenu(ToolbarMenuType.ME, "JX_My");

        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rootLayout.addView(subMenuScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(rootLayout);
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        titleMargin = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        marginTitle(true);
    }

    private void addMenu(final ToolbarMenuType type, String nameKey) {
        TextView view = new TextView(this);
        String name = InternationalizationHelper.getString(nameKey);
        view.setText(TextUtils.isEmpty(name) ? type.name() : name);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(v -> onCheckedMenu(type, Collections.emptyMap()));
        menuViews.put(type, view);
        menuBar.addView(view);
    }

    /**
     * Puts the main menu bar at the bottom (stored position 3) or on the right side (any other
     * stored value); with nothing stored yet, bottom inside China and right elsewhere.
     */
    public void refreshSlideMenuDirection() {
        int position = UserSp.getInstance(this).getSlideMenuShowPosition();
        boolean bottom = position == -1 ? AppUtil.isInChina() : position == MENU_POSITION_BOTTOM;
        ViewGroup parent = (ViewGroup) menuBar.getParent();
        if (parent != null) {
            parent.removeView(menuBar);
        }
        for (TextView v : menuViews.values()) {
            v.setLayoutParams(bottom
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
        }
        if (bottom) {
            menuBar.setOrientation(LinearLayout.HORIZONTAL);
            rootLayout.addView(menuBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            menuBar.setOrientation(LinearLayout.VERTICAL);
            contentLayout.addView(menuBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (dialCallFloatDialog != null) {
            dialCallFloatDialog.showLogobyPosition();
        }
    }

    /**
     * With margin the screens start below the status bar; web pages that draw their own title bar
     * ask for no margin.
     */
    public void marginTitle(boolean margin) {
        container.setPadding(0, margin ? titleMargin : 0, 0, 0);
    }

    // ------------------------------------------------------------------ menus

    private ToolbarMenuType getDefaultMenu() {
        // Stored default page: 1 messages, 2 find (nearby), anything else messages when logged in.
        int module = AppconfigSp.getInstance(this).getDefaultDisplayModule();
        if (module == 2 || !LoginHelper.isLogin()) {
            return ToolbarMenuType.FIND;
        }
        return ToolbarMenuType.MSG;
    }

    private EasyFragment createMenuFragment(ToolbarMenuType type) {
        switch (type) {
            case CONTACT:
                return new TFriendFragment();
            case FIND:
                return new TFindFragment();
            case ME:
                return new TMineFragment();
            case MSG:
            default:
                return new TSearchMessageFragment();
        }
    }

    private ToolbarMenuType menuOf(GarlaFenTrancode code) {
        switch (code) {
            case t_code_home_msg:
                return ToolbarMenuType.MSG;
            case t_code_home_friends:
                return ToolbarMenuType.CONTACT;
            case t_code_find_home:
                return ToolbarMenuType.FIND;
            default:
                return null;
        }
    }

    /**
     * The menu bar's switch. Messages, contacts and me need a user: a tourist gets the login
     * (LoginHelper.login) and stays on the current menu; true when the menu was switched.
     */
    @Override
    public boolean onCheckedMenu(ToolbarMenuType type, Map<ToolbarMenuType, ToolbarSubMenu> subMenuMaps) {
        if (type != ToolbarMenuType.FIND && !LoginHelper.login(getSupportFragmentManager(), this)) {
            return false;
        }
        selectMenu(type);
        return true;
    }

    /**
     * Shows a main menu: the screens opened on top are closed and the menu's fragment is shown
     * (made on first use).
     */
    private void selectMenu(ToolbarMenuType type) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment page : pageStack) {
            ft.remove(page);
        }
        pageStack.clear();
        for (EasyFragment f : menuFragments.values()) {
            ft.hide(f);
        }
        EasyFragment fragment = menuFragments.get(type);
        currentMenu = type;
        if (fragment == null) {
            fragment = createMenuFragment(type);
            menuFragments.put(type, fragment);
            ft.add(containerId, fragment, type.name());
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
        marginTitle(true);
        processBackSelect();
        onCurrentFragmentChanged();
    }

    /**
     * Marks the main menu whose screen is showing; none while another screen is on top.
     */
    public void processBackSelect() {
        for (Map.Entry<ToolbarMenuType, TextView> e : menuViews.entrySet()) {
            boolean checked = pageStack.isEmpty() && e.getKey() == currentMenu;
            e.getValue().setSelected(checked);
            e.getValue().setTextColor(checked ? getColor(R.color.t_color_5CB0FF) : getColor(R.color.t_toolbar_main_sub_color_text));
        }
    }

    /**
     * Rebuilds the sub menu row: the apps the user picked, then the screens that added themselves.
     */
    public void initSubMenu() {
        subMenus.clear();
        List<AppSelectBean> apps = null;
        try {
            apps = InternationalizationHelper.queryMyApp();
        } catch (Exception e) {
            Log.w(TAG, "no app selection: " + e.getMessage());
        }
        if (apps != null) {
            for (AppSelectBean app : apps) {
                ToolbarSubMenu subMenu = subMenuOf(app);
                if (subMenu != null) {
                    subMenus.add(subMenu);
                }
            }
        }
        renderSubMenus();
    }

    /**
     * Puts a screen's own entry in the sub menu row (once per trancode), so the user can return to
     * it from anywhere.
     */
    public void addSubMenu(ToolbarSubMenu subMenu) {
        if (subMenu == null || subMenu.getMenuTrancode() == null) {
            return;
        }
        for (ToolbarSubMenu m : screenSubMenus) {
            if (m.getMenuTrancode() == subMenu.getMenuTrancode()) {
                return;
            }
        }
        subMenu.setMenuPosition(screenSubMenus.size());
        screenSubMenus.add(subMenu);
        renderSubMenus();
    }

    private void renderSubMenus() {
        subMenuBar.removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        List<ToolbarSubMenu> all = new ArrayList<>(subMenus);
        all.addAll(screenSubMenus);
        for (final ToolbarSubMenu subMenu : all) {
            TextView view = new TextView(this);
            view.setText(subMenu.getMenuName());
            view.setTextColor(getColor(subMenu.getMenuNameColorId()));
            if (subMenu.getMenuIconResId() > 0) {
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, subMenu.getMenuIconResId(), 0, 0);
            }
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            view.setOnClickListener(v -> openFragment(subMenu.getMenuTrancode(), subMenu.getParamBundle()));
            subMenu.setMenuBindViewBottom(view);
            subMenuBar.addView(view);
        }
        subMenuScroll.setVisibility(all.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private ToolbarSubMenu subMenuOf(AppSelectBean app) {
        String key = app.getImageURL();
        if (key == null) {
            return null;
        }
        ToolbarSubMenu subMenu;
        switch (key) {
            case "url_news":
                subMenu = new ToolbarSubMenu(GarlaFenTrancode.t_code_webview_fragment, TOpenWebFragment.buildBundle(FragmentConstant.MY_NEWS, "", "index.html"));
                break;
            case "url_mall":
                subMenu = new ToolbarSubMenu(GarlaFenTrancode.t_code_webview_fragment, TOpenWebFragment.buildBundle(FragmentConstant.MY_MALL, "", "index.html"));
                break;
            case "url_money":
                subMenu = new ToolbarSubMenu(GarlaFenTrancode.t_code_webview_fragment, TOpenWebFragment.buildBundle(FragmentConstant.MY_MONEY, "", "index.html"));
                break;
            case "url_recharge":
                subMenu = new ToolbarSubMenu(GarlaFenTrancode.t_code_webview_fragment, TOpenWebFragment.buildBundle(FragmentConstant.A2U, "", "index.html"));
                break;
            case "url_times":
                subMenu = new ToolbarSubMenu(GarlaFenTrancode.t_code_my_time);
                break;
            case "url_translator":
                subMenu = new ToolbarSubMenu(GarlaFenTrancode.t_code_translator);
                break;
            case "url_live":
                subMenu = new ToolbarSubMenu(GarlaFenTrancode.t_code_ichatlive);
                break;
            case "url_collection":
                subMenu = new ToolbarSubMenu(GarlaFenTrancode.t_code_me_fav);
                break;
            case "url_card_exchange":
                subMenu = new ToolbarSubMenu(GarlaFenTrancode.t_code_change_card);
                break;
            default:
                return null;
        }
        subMenu.setMenuName(app.getName());
        subMenu.setMenuTag(app);
        return subMenu;
    }

    // ------------------------------------------------------------------ screens

    /**
     * Opens the screen of code with bundle as its arguments (or extras for an activity). The codes
     * of the main menus switch to that menu.
     */
    public void openFragment(GarlaFenTrancode code, Bundle bundle) {
        openFragment(code, bundle, false);
    }

    /**
     * Same as openFragment(code, bundle); with closeCurrent the screen on top is closed first, so
     * back returns to the one below it.
     */
    public void openFragment(GarlaFenTrancode code, Bundle bundle, boolean closeCurrent) {
        if (code == null) {
            return;
        }
        ToolbarMenuType menu = menuOf(code);
        if (menu != null) {
            selectMenu(menu);
            return;
        }
        if (code.isActivity()) {
            startActivity(buildActivityIntent(code, bundle));
            return;
        }
        if (!code.isFragment()) {
            Log.w(TAG, "no screen for " + code);
            return;
        }
        Fragment fragment;
        try {
            fragment = (Fragment) code.getTarget().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot create the screen of " + code, e);
            return;
        }
        fragment.setArguments(bundle == null ? new Bundle() : new Bundle(bundle));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (closeCurrent && !pageStack.isEmpty()) {
            ft.remove(pageStack.remove(pageStack.size() - 1));
        }
        Fragment below = pageStack.isEmpty() ? menuFragments.get(currentMenu) : pageStack.get(pageStack.size() - 1);
        if (below != null) {
            ft.hide(below);
        }
        pageStack.add(fragment);
        ft.add(containerId, fragment, code.name());
        ft.commitAllowingStateLoss();
        processBackSelect();
        onCurrentFragmentChanged();
    }

    private Intent buildActivityIntent(GarlaFenTrancode code, Bundle bundle) {
        Intent intent = new Intent(this, code.getTarget());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * True while fragment is the screen on top.
     */
    public boolean isOnTop(Fragment fragment) {
        return !pageStack.isEmpty() && pageStack.get(pageStack.size() - 1) == fragment;
    }

    /**
     * Closes the screen on top and shows the one below it (or the main menu).
     */
    public void closeFragment() {
        if (pageStack.isEmpty()) {
            return;
        }
        Fragment top = pageStack.remove(pageStack.size() - 1);
        Fragment below = pageStack.isEmpty() ? menuFragments.get(currentMenu) : pageStack.get(pageStack.size() - 1);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(top);
        if (below != null) {
            ft.show(below);
        }
        ft.commitAllowingStateLoss();
        if (pageStack.isEmpty()) {
            marginTitle(true);
        }
        processBackSelect();
        onCurrentFragmentChanged();
    }

    /**
     * The screen the user sees: the top opened screen, else the current main menu's fragment.
     */
    public EasyFragment getCurrentFragment() {
        for (int i = pageStack.size() - 1; i >= 0; i--) {
            if (pageStack.get(i) instanceof EasyFragment) {
                return (EasyFragment) pageStack.get(i);
            }
        }
        return menuFragments.get(currentMenu);
    }

    private void onCurrentFragmentChanged() {
        Class<?> mucChat = GarlaFenTrancode.t_code_muc_chat.getTarget();
        EventBus.getDefault().post(new ChatFragmentChangeEvent(mucChat != null && mucChat.isInstance(getCurrentFragment())));
    }

    private void handleHomeAction(Intent intent) {
        if (intent == null) {
            return;
        }
        int action = intent.getIntExtra(KEY_HOME_ACTION, 0);
        String friendUserId = intent.getStringExtra(KEY_FRIEND_USER_ID);
        Bundle bundle = new Bundle();
        if (friendUserId != null) {
            bundle.putString(KEY_FRIEND_USER_ID, friendUserId);
        }
        switch (action) {
            case 11:
            case 14: {
                Object code = intent.getSerializableExtra(KEY_FRAGMENT_CODE);
                if (code instanceof GarlaFenTrancode) {
                    openFragment((GarlaFenTrancode) code, bundle);
                }
                break;
            }
            case 12:
                if (friendUserId != null) {
                    openFragment(GarlaFenTrancode.t_code_single_chat, bundle);
                }
                break;
            case 13:
                if (friendUserId != null) {
                    openFragment(GarlaFenTrancode.t_code_muc_chat, bundle);
                }
                break;
            case 20:
                RoomActivity.start(this);
                break;
            case 22:
                LoginHelper.login(getSupportFragmentManager(), this);
                break;
            default:
                break;
        }
        // Handled once: a recreated activity must not repeat it.
        intent.removeExtra(KEY_HOME_ACTION);
    }

    // ------------------------------------------------------------------ dial ball

    /**
     * Turns the floating dial ball on or off.
     */
    public void setvDialCallFloatDialog(boolean visible) {
        if (visible) {
            if (dialCallFloatDialog == null) {
                dialCallFloatDialog = new TDialCallFloatDialog(this);
                dialCallFloatDialog.addFloatClickListener(new TDialCallFloatDialog.FloatClickListener() {
                    @Override
                    public void floatClick(float x) {
                        openFragment(GarlaFenTrancode.t_code_dial, new Bundle());
                    }

                    @Override
                    public void floatLongClick() {
                        selectMenu(ToolbarMenuType.CONTACT);
                    }
                });
                dialCallFloatDialog.show();
            }
            dialCallFloatDialog.setShow(true);
        } else if (dialCallFloatDialog != null) {
            dialCallFloatDialog.dismiss();
            dialCallFloatDialog = null;
        }
    }

    /**
     * Shows the dial ball again (when the user has it on).
     */
    public void showCallDialView() {
        if (dialCallFloatDialog != null) {
            dialCallFloatDialog.setShow(true);
        }
    }

    /**
     * Hides the dial ball while a screen needs the whole window (video, the dial pad itself).
     */
    public void hideCallDialView() {
        if (dialCallFloatDialog != null) {
            dialCallFloatDialog.setShow(false);
        }
    }

    // ------------------------------------------------------------------ events

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventCloseFragment event) {
        closeFragment();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(TFragmentCloseApp event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(ShowDialCallFloatEvent event) {
        setvDialCallFloatDialog("1".equals(event.getIshow()));
    }

    /**
     * The current activity as an Activity, for helpers that need one.
     */
    public Activity getCurrentActivity() {
        return this;
    }
}
