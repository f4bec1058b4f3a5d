package com.zenbevel.ichat.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.mvp.view.Contract;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.drawer.ToolbarSubMenu;
import com.garlafen.event.FragmentEventTitleMessage;
import com.garlafen.permission.PermissionManagerUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.util.List;

/**
 * Base of the app's screens that are fragments (opened in GarlaFenMainActivity by trancode).
 * <p>
 * The fragment's view is a column of a title bar and the layout of {@link #inflateLayoutId()}; it
 * is built once and kept, so {@link #onCreateView(Bundle, boolean)} is told whether it was just
 * built. ButterKnife fields are bound on the built view.
 * <p>
 * The title bar is one of these layouts, loaded by the loadActionBar methods; the initTitleBar
 * methods fill in the views of the loaded bar that have these ids (views a bar lacks are skipped):
 * <ul>
 * <li>t_title_left: TextView, the back arrow, with the title beside it in the "LImgTitle" bars;
 * <li>t_title_left_text_view: TextView, a title on the left without a back arrow;
 * <li>t_title_center_text_view: TextView, the centred title;
 * <li>t_title_right_text_view: TextView, the text button on the right;
 * <li>t_title_right_image_view, t_title_right_second_image_view: ImageViews on the right;
 * <li>et_search: EditText of the search bar;
 * <li>t_title_improve_info: the "complete your information" hint of the message bar.
 * </ul>
 * Layouts: t_actionbar_three_view (back, title, right images), t_actionbar_three_text_view (back,
 * title, right text), t_actionbar_three_text_view_have_line (the same with a bottom line),
 * t_actionbar_center_text (back, centred title, right image), t_actionbar_edit_search_view (back,
 * et_search, right text), t_actionbar_message_view (left title, right image, improve hint),
 * t_actionbar_right_button_view (back, centred title, right text button), t_actionbar_chat_view
 * (the chat bar read by TMucChatFragment) and t_actionbar_live_main_view (the live bar read by
 * LiveMainFragment).
 */
public abstract class EasyFragment extends Fragment implements View.OnClickListener, PermissionManagerUtil.PermissionGrantedListener,
        Contract.IBaseView {

    public String TAG = getClass().getSimpleName();
    protected AppConfig mConfig;
    /**
     * The title bar loaded last, or null.
     */
    protected View titleContentView;

    protected View mRootView;
    private FrameLayout mTitleLayout;
    private Unbinder mUnbinder;
    private PermissionManagerUtil mPermissionManagerUtil;
    private boolean mHasRequests;
    private Friend mTargetFriend;

    protected abstract int inflateLayoutId();

    /**
     * Called each time the fragment shows its view; createView is true when the view was just
     * built (false when the kept view is shown again).
     */
    protected abstract void onCreateView(Bundle savedInstanceState, boolean createView);

    /**
     * Builds the title bar again (after a language change or when the screen shows again).
     */
    protected void notifyRefreshActionBar() {
    }

    /**
     * Loads the data of the screen; the screens call it when their data must be (re)read.
     */
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = MyApplication.getInstance().getConfig();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean created = false;
        if (mRootView == null) {
            LinearLayout root = new LinearLayout(inflater.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            mTitleLayout = new FrameLayout(inflater.getContext());
            root.addView(mTitleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View content = inflater.inflate(inflateLayoutId(), root, false);
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            mRootView = root;
            mUnbinder = ButterKnife.bind(this, mRootView);
            created = true;
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        onCreateView(savedInstanceState, created);
        return mRootView;
    }

    /**
     * The screen's @Subscribe handlers get the events while the screen exists; the few screens that
     * register themselves have done so by now.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // a screen without handlers
            }
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mHasRequests) {
            MyApplication.getInstance().getFastVolley().cancelAll(getRequestTagPrefix());
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    // ---- host and user ----

    public FragmentActivity getCurrentActivity() {
        return getActivity();
    }

    /**
     * The activity, or the application while the fragment is not attached.
     */
    public Context getCurrentContext() {
        Activity activity = getActivity();
        return activity != null ? activity : MyApplication.getContext();
    }

    public Resources getRes() {
        return getCurrentContext().getResources();
    }

    public String getCurrentUserId() {
        return MyApplication.getInstance().getCurrentUserId();
    }

    public User getCurrentLoginUser() {
        return MyApplication.getInstance().getLoginUser();
    }

    public String getCurrentLoginNickName() {
        User user = MyApplication.getInstance().getLoginUser();
        return user == null || user.getNickName() == null ? "" : user.getNickName();
    }

    public String getCurrentAccessToken() {
        return UserSp.getInstance(getCurrentContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
    }

    /**
     * The friend or room this screen shows, for its presenter.
     */
    @Override
    public Friend getTargetFriend() {
        return mTargetFriend;
    }

    @Override
    public void setTargetFriend(Friend friend) {
        mTargetFriend = friend;
    }

    public PermissionManagerUtil getPermissionManagerUtil() {
        if (mPermissionManagerUtil == null) {
            mPermissionManagerUtil = new PermissionManagerUtil(getCurrentActivity(), this);
        }
        return mPermissionManagerUtil;
    }

    // ---- navigation ----

    /**
     * The code that opens this screen; the screens that need it name their own.
     */
    public GarlaFenTrancode getGarlaFenTrancode() {
        return null;
    }

    private GarlaFenMainActivity getMainActivity() {
        Activity activity = getActivity();
        if (activity instanceof GarlaFenMainActivity) {
            return (GarlaFenMainActivity) activity;
        }
        return GarlaFenMainActivity.getMain();
    }

    /**
     * Opens the screen of code in the main activity.
     */
    public void newIntent(GarlaFenTrancode code) {
        newIntent(code, null);
    }

    public void newIntent(GarlaFenTrancode code, Bundle bundle) {
        GarlaFenMainActivity main = getMainActivity();
        if (main != null) {
            main.openFragment(code, bundle);
        }
    }

    /**
     * Same as newIntent(code, bundle); with closeCurrent the screen on top is closed first.
     */
    public void newIntent(GarlaFenTrancode code, Bundle bundle, boolean closeCurrent) {
        GarlaFenMainActivity main = getMainActivity();
        if (main != null) {
            main.openFragment(code, bundle, closeCurrent);
        }
    }

    /**
     * Whether a touch outside the input views hides the soft keyboard on this screen (off unless
     * a screen turns it on).
     */
    public boolean isOutTouchHideSoftKeyboard() {
        return false;
    }

    /**
     * The views whose touches keep the soft keyboard up when isOutTouchHideSoftKeyboard is on.
     */
    public List<View> getExcludeTouchHideInputViews() {
        return null;
    }

    /**
     * Puts this screen (code, with this screen's arguments) in the sub menu row of the main
     * activity, named by the text of nameKey, with its icon (iconRes) and its checked icon
     * (checkedIconRes).
     */
    public void onAddSubMenu(GarlaFenTrancode code, String nameKey, int iconRes, int checkedIconRes) {
        GarlaFenMainActivity main = getMainActivity();
        if (main == null) {
            return;
        }
        ToolbarSubMenu subMenu = new ToolbarSubMenu(code, getArguments());
        subMenu.setMenuName(InternationalizationHelper.getString(nameKey));
        subMenu.setMenuIconResId(iconRes);
        subMenu.setMenuIconCheckedResId(checkedIconRes);
        main.addSubMenu(subMenu);
    }

    /**
     * Leaves this screen: closes it when it is the top screen of the main activity, otherwise
     * goes back in the host activity.
     */
    protected void goBack() {
        hideInput();
        Activity activity = getActivity();
        if (activity instanceof GarlaFenMainActivity && ((GarlaFenMainActivity) activity).isOnTop(this)) {
            ((GarlaFenMainActivity) activity).closeFragment();
        } else if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Closes the activity that hosts this screen.
     */
    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void appendClick(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    public void appendClick(int viewId) {
        appendClick(findViewById(viewId));
    }

    // ---- messages ----

    /**
     * A new title text for the screen's title bar (FragmentEventTitleMessage); the screens that
     * show one override this with their @Subscribe handler.
     */
    public void helloEventBus(FragmentEventTitleMessage message) {
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(getCurrentContext(), message);
        }
    }

    /**
     * A toast for developers, shown in debug builds only.
     */
    public void showDebugToast(String message) {
        if (AppConfig.DEBUG) {
            showToast(message);
        }
        Log.w(TAG, message == null ? "null" : message);
    }

    public void logErrorInfo(String info) {
        Log.e(TAG, info == null ? "null" : info);
    }

    /**
     * Logs that the screen was opened without the arguments it needs, with the ones it got.
     */
    public void forgetBundleLog() {
        Log.e(TAG, "missing arguments, got: " + getArguments());
    }

    /**
     * Shows the progress dialog; cancelling it cancels this screen's requests.
     */
    public void showProgressDialogWithCancel() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mHasRequests) {
                    MyApplication.getInstance().getFastVolley().cancelAll(getRequestTagPrefix());
                }
            }
        });
    }

    public void dismissDialog() {
        DialogHelper.dismissProgressDialog();
    }

    public void hideInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---- Volley requests of this screen ----

    private String getRequestTagPrefix() {
        return Integer.toHexString(hashCode()) + "@";
    }

    public void addDefaultRequest(Request<?> request) {
        mHasRequests = true;
        MyApplication.getInstance().getFastVolley().addDefaultRequest(getRequestTagPrefix(), request);
    }

    public void cancelAll(String requestTag) {
        MyApplication.getInstance().getFastVolley().cancelAll(getRequestTagPrefix(), requestTag);
    }

    // ---- title bar ----

    public View getTitleContentView() {
        return titleContentView;
    }

    public void hideTitleLayout() {
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the background colour (a colour resource) of the title bar.
     */
    public void setTitleColor(int colorRes) {
        if (titleContentView != null && colorRes != 0) {
            titleContentView.setBackgroundColor(getRes().getColor(colorRes));
        }
    }

    private View loadActionBar(int layoutId) {
        if (mTitleLayout == null) {
            return null;
        }
        mTitleLayout.removeAllViews();
        mTitleLayout.setVisibility(View.VISIBLE);
        titleContentView = LayoutInflater.from(getCurrentContext()).inflate(layoutId, mTitleLayout, false);
        mTitleLayout.addView(titleContentView);
        View back = titleContentView.findViewById(R.id.t_title_left);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
        return titleContentView;
    }

    public View loadActionBarThreeView() {
        return loadActionBar(R.layout.t_actionbar_three_view);
    }

    /**
     * The three-view bar on a background colour (a colour resource, 0 for none).
     */
    public View loadActionBarThreeViewNoShadowBarRadius(int colorRes) {
        View view = loadActionBar(R.layout.t_actionbar_three_view);
        setTitleColor(colorRes);
        return view;
    }

    public View loadActionBarThreeTextView() {
        return loadActionBar(R.layout.t_actionbar_three_text_view);
    }

    public View loadActionBarThreeTextViewHaveLine() {
        return loadActionBar(R.layout.t_actionbar_three_text_view_have_line);
    }

    /**
     * The bar with a centred title on a background colour (a colour resource, 0 for none).
     */
    public View loadActionBarCenterText(int colorRes) {
        View view = loadActionBar(R.layout.t_actionbar_center_text);
        setTitleColor(colorRes);
        return view;
    }

    public View loadActionBarEditSearchView() {
        return loadActionBar(R.layout.t_actionbar_edit_search_view);
    }

    public View loadActionBarMessageView() {
        return loadActionBar(R.layout.t_actionbar_message_view);
    }

    public View loadActionBarRightButtonView() {
        return loadActionBar(R.layout.t_actionbar_right_button_view);
    }

    public View loadActionBarChatView() {
        return loadActionBar(R.layout.t_actionbar_chat_view);
    }

    public View loadActionBarLiveMainView() {
        return loadActionBar(R.layout.t_actionbar_live_main_view);
    }

    private <T extends View> T titleView(int id) {
        return titleContentView == null ? null : (T) titleContentView.findViewById(id);
    }

    private void setTitleText(int id, String text) {
        TextView view = titleView(id);
        if (view != null) {
            view.setText(text == null ? "" : text);
            view.setVisibility(View.VISIBLE);
        }
    }

    private void setLeftListener(View.OnClickListener listener) {
        if (listener != null) {
            View back = titleView(R.id.t_title_left);
            if (back != null) {
                back.setOnClickListener(listener);
            }
        }
    }

    private void setRightText(String text, View.OnClickListener listener) {
        TextView right = titleView(R.id.t_title_right_text_view);
        if (right == null) {
            return;
        }
        right.setText(text == null ? "" : text);
        right.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        right.setOnClickListener(listener);
    }

    private void setRightImage(int imageRes, View.OnClickListener listener) {
        ImageView right = titleView(R.id.t_title_right_image_view);
        if (right == null) {
            return;
        }
        if (imageRes == 0) {
            right.setVisibility(View.GONE);
        } else {
            right.setImageResource(imageRes);
            right.setVisibility(View.VISIBLE);
        }
        right.setOnClickListener(listener);
    }

    /**
     * Back arrow with the title beside it, no right button.
     */
    public void initTitleBarLImgTitleRImg(String title) {
        initTitleBarLImgTitleRImg(title, 0, null);
    }

    /**
     * Back arrow with the title beside it and a right image (a drawable, 0 for none).
     */
    public void initTitleBarLImgTitleRImg(String title, int rightImageRes, View.OnClickListener rightListener) {
        setTitleText(R.id.t_title_left, title);
        setRightImage(rightImageRes, rightListener);
    }

    public void initTitleBarLImgTitleRText(String title) {
        initTitleBarLImgTitleRText(title, "", null, null);
    }

    public void initTitleBarLImgTitleRText(String title, String rightText) {
        initTitleBarLImgTitleRText(title, rightText, null, null);
    }

    public void initTitleBarLImgTitleRText(String title, String rightText, View.OnClickListener rightListener) {
        initTitleBarLImgTitleRText(title, rightText, null, rightListener);
    }

    /**
     * Back arrow (leftListener, or back when null) with the title beside it and a right text.
     */
    public void initTitleBarLImgTitleRText(String title, String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        setTitleText(R.id.t_title_left, title);
        setLeftListener(leftListener);
        setRightText(rightText, rightListener);
    }

    public void initTitleBarLImgCenterTitleRText(String title) {
        initTitleBarLImgCenterTitleRText(title, "", null);
    }

    /**
     * Back arrow, centred title and a right text.
     */
    public void initTitleBarLImgCenterTitleRText(String title, String rightText, View.OnClickListener rightListener) {
        setTitleText(R.id.t_title_center_text_view, title);
        setRightText(rightText, rightListener);
    }

    /**
     * Back arrow, centred title and a right image (a drawable, 0 for none).
     */
    public void initTitleBarLImgCenterTitleRImg(String title, int rightImageRes, View.OnClickListener rightListener) {
        setTitleText(R.id.t_title_center_text_view, title);
        setRightImage(rightImageRes, rightListener);
    }

    public void initTitleBarLTitleMsgRImg(String title) {
        initTitleBarLTitleMsgRImg(title, 0, null);
    }

    /**
     * Title on the left (no back arrow) and a right image (a drawable, 0 for none).
     */
    public void initTitleBarLTitleMsgRImg(String title, int rightImageRes, View.OnClickListener rightListener) {
        setTitleText(R.id.t_title_left_text_view, title);
        setRightImage(rightImageRes, rightListener);
    }

    /**
     * Back arrow (leftListener, or back when null), the search field with hint and watcher, and a
     * right text.
     */
    public void initTitleBarLImgSearchRText(String hint, String rightText, View.OnClickListener leftListener,
                                           View.OnClickListener rightListener, TextWatcher watcher) {
        setLeftListener(leftListener);
        EditText search = titleView(R.id.et_search);
        if (search != null) {
            search.setHint(hint == null ? "" : hint);
            if (watcher != null) {
                search.addTextChangedListener(watcher);
            }
        }
        setRightText(rightText, rightListener);
    }

    /**
     * Shows the "complete your information" hint of the message bar while the logged-in user has
     * no nickname or avatar and has not closed the hint; a tap opens the profile editor and closes
     * the hint.
     */
    public void initImproveInfo(View actionBarView) {
        if (actionBarView == null) {
            return;
        }
        final View hint = actionBarView.findViewById(R.id.t_title_improve_info);
        if (hint == null) {
            return;
        }
        User user = MyApplication.getInstance().getLoginUser();
        boolean incomplete = user != null && (TextUtils.isEmpty(user.getNickName()) || TextUtils.isEmpty(user.getAvatarUrl()));
        if (!incomplete || TCached.getInstance().getIsHideImproveInformation()) {
            hint.setVisibility(View.GONE);
            return;
        }
        hint.setVisibility(View.VISIBLE);
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCached.getInstance().setIsHideImproveInformation(true);
                hint.setVisibility(View.GONE);
                newIntent(GarlaFenTrancode.t_code_basic_info_new);
            }
        });
    }
}
