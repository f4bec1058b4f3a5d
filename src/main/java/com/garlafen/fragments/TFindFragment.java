/*
 * Builds the find menu once per created view and refreshes its row of recent apps each time the
 * view is created or the screen is shown again. onCreateView sets the title bar, a four-column
 * grid for the recent apps, the mall entry's visibility and the localized entry labels. onClick
 * then maps each card's view id to a target: a GarlaFenTrancode page through newIntent, a web page
 * through TOpenWebFragment, or an activity. Recent apps come from the per-user history in TSpUser
 * and open through OpenPlatformHelper.
 */
package com.garlafen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.config.sharedpreferences.TSpUser;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.event.FragmentConstant;
import com.garlafen.fragments.apphome.TInviteGuideFragment;
import com.garlafen.fragments.find.adapter.FindAdapter;
import com.garlafen.fragments.find.data.FindBean;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.openplatform.OpenPlatformHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.me.NearPersonActivity;

import java.util.List;

/**
 * The "find" main menu: entries to the app's tools and pages (business cards, card exchange,
 * shake, live, translator, moments, nearby people, and the wallet, mall, news, games, home and
 * certificate pages) and the row of the open platform apps used last. The views are bound by
 * TFindFragment_ViewBinding from the layout t_fragment_find.
 */
public class TFindFragment extends EasyFragment {

    TextView circleView;
    TextView tvUnread;
    RecyclerView recentListView;
    LinearLayout rootLayout;

    TextView tFindHorizontalInvitecodeTextView;
    CardView tFindHorizontalInvitecodeLayout;
    TextView tFindHorizontalCardlistTextView;
    CardView tFindHorizontalCardlistLayout;
    TextView tFindHorizontalChangecardTextView;
    CardView tFindHorizontalChangecardLayout;
    TextView tFindHorizontalA2uTextView;
    CardView a2uLayout;
    TextView tFindHorizontalShakeTextView;
    CardView tFindHorizontalShakeLayout;
    TextView tFindHorizontalVideoTextView;
    CardView tFindHorizontalVideoLayout;
    TextView tFindHorizontalGameTextView;
    CardView tFindHorizontalGameLayout;

    TextView tFindVerticalTitle;
    TextView tFindVerticalWealthTitleView;
    TextView tFindVerticalWealthContentView;
    CardView wealthLayout;
    TextView tFindVerticalTranslatorTitleView;
    TextView tFindVerticalTranslatorContentView;
    CardView tFindVerticalTranslatorLayout;
    TextView tFindVerticalMyhomeTitleView;
    TextView tFindVerticalMyhomeContentView;
    CardView tFindVerticalMyhomeLayout;
    TextView tFindVerticalMallTitleView;
    TextView tFindVerticalMallContentView;
    CardView mallLayout;
    TextView tFindVerticalStrangeTitleView;
    TextView tFindVerticalStrangeContentView;
    CardView tFindVerticalStrangeFriendLayout;
    TextView tFindVerticalLiveTextView;
    TextView tFindVerticalLiveContentView;
    CardView tFindVerticalLive;
    TextView tFindVerticalNewsTitleView;
    TextView tFindVerticalNewsContentView;
    CardView tFindVerticalNewsLayout;
    TextView tFindVerticalGameTitleView;
    TextView tFindVerticalGameContentView;
    CardView tFindVerticalGameLayout;
    TextView tFindCertificateTitleView;
    TextView tFindCertificateContentView;
    CardView tFindCertificate;

    /**
     * Created once in onCreateView; until then it is null, which onHiddenChanged checks before
     * reloading.
     */
    private FindAdapter recentAdapter;

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_find;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        // Setup runs only when createView is true, while the recent apps reload on every call, so
        // a reused view still shows the current history.
        if (createView) {
            notifyRefreshActionBar();
            recentAdapter = new FindAdapter();
            // Four columns, so eight recent apps fill two rows.
            recentListView.setLayoutManager(new GridLayoutManager(getCurrentContext(), 4));
            recentListView.setAdapter(recentAdapter);
            recentAdapter.setOnItemClickListener((adapter, view, position) -> {
                FindBean bean = recentAdapter.getData().get(position);
                // Header rows and entries without share data ignore taps; any other entry opens
                // its app with this fragment as the caller.
                if (!bean.isHeader() && bean.getApplicationShareData() != null) {
                    OpenPlatformHelper.getInstance(getCurrentContext()).openApp(TFindFragment.this, bean.getApplicationShareData());
                }
            });
            // The mall entry shows only when the base config opened it.
            mallLayout.setVisibility(TSpAppCfg.getInstance(getCurrentContext()).getFindMall() ? View.VISIBLE : View.GONE);
            // Labels are looked up by key through InternationalizationHelper, so they follow the
            // chosen language; entries not set there keep the text from the layout.
            showEntryNames();
        }
        loadRecentApps();
    }

    /**
     * The entries are named as the screens they open name themselves.
     */
    private void showEntryNames() {
        circleView.setText(InternationalizationHelper.getString("A01_04_L010"));
        tFindHorizontalCardlistTextView.setText(InternationalizationHelper.getString("BUSINESSCARDCLIP"));
        tFindHorizontalChangecardTextView.setText(InternationalizationHelper.getString("face_to_face_create_group"));
        tFindHorizontalShakeTextView.setText(InternationalizationHelper.getString("A03_03_T001"));
        tFindVerticalTranslatorTitleView.setText(InternationalizationHelper.getString("tranlate_man"));
        tFindVerticalMyhomeTitleView.setText(InternationalizationHelper.getString("ar_myhome"));
        tFindVerticalMallTitleView.setText(InternationalizationHelper.getString("A01_04_L016"));
        tFindVerticalStrangeTitleView.setText(InternationalizationHelper.getString("JXNearVC_NearPer"));
        tFindVerticalLiveTextView.setText(InternationalizationHelper.getString("A03_05_L011"));
        tFindVerticalNewsTitleView.setText(InternationalizationHelper.getString("A04_01_L49"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the screen again reloads the history so apps opened meanwhile appear; before
        // onCreateView the adapter is null and nothing is loaded.
        if (!hidden && recentAdapter != null) {
            loadRecentApps();
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        // The three-text action bar layout is loaded before its title is set.
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("JXMainViewController_Find"));
    }

    /**
     * The open platform apps the user used last (newest first).
     */
    private void loadRecentApps() {
        // The history is read for the current user on each call, so another logged-in user sees
        // their own list; an empty history hides the whole grid.
        List<FindBean> history = TSpUser.getInstance(getCurrentContext()).getApplicationUseHistory(getCurrentUserId());
        recentAdapter.setList(history);
        recentListView.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openWeb(String openType) {
        // Opens a web page chosen by openType alone, passing an empty string as the third
        // argument.
        TOpenWebFragment.startNoUrl(this, openType, "");
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in one if chain with one target each, except that the video and live
        // cards share a target, and so do the two game cards; an unmatched id does nothing.
        int id = v.getId();
        if (id == R.id.t_find_horizontal_invitecode_layout) {
            TInviteGuideFragment.Companion.start(this);
        } else if (id == R.id.t_find_horizontal_cardlist_layout) {
            newIntent(GarlaFenTrancode.t_code_card_list);
        } else if (id == R.id.t_find_horizontal_changecard_layout) {
            newIntent(GarlaFenTrancode.t_code_change_card);
        } else if (id == R.id.t_find_horizontal_a2u_layout) {
            openWeb(FragmentConstant.A2U);
        } else if (id == R.id.t_find_horizontal_shake_layout) {
            newIntent(GarlaFenTrancode.t_code_shake);
        } else if (id == R.id.t_find_horizontal_video_layout || id == R.id.t_find_vertical_live) {
            newIntent(GarlaFenTrancode.t_code_ichatlive);
        } else if (id == R.id.t_find_horizontal_game_layout || id == R.id.t_find_vertical_game_layout) {
            openWeb(FragmentConstant.MY_GAMES);
        } else if (id == R.id.t_find_vertical_wealth_layout) {
            openWeb(FragmentConstant.MY_MONEY);
        } else if (id == R.id.t_find_vertical_translator_layout) {
            newIntent(GarlaFenTrancode.t_code_translator);
        } else if (id == R.id.t_find_vertical_myhome_layout) {
            openWeb(FragmentConstant.MY_HOME);
        } else if (id == R.id.t_find_vertical_mall_layout) {
            openWeb(FragmentConstant.MY_MALL);
        } else if (id == R.id.t_find_vertical_news_layout) {
            openWeb(FragmentConstant.MY_NEWS);
        } else if (id == R.id.t_find_vertical_strange_friend_layout) {
            // Nearby people is a plain activity, started directly rather than through newIntent.
            startActivity(new Intent(getCurrentContext(), NearPersonActivity.class));
        } else if (id == R.id.t_find_certificate) {
            // The certificate address comes from the app config with an empty default; when none
            // is configured, the tap does nothing.
            String certUrl = TSpAppCfg.getInstance(MyApplication.getContext()).getCertUrl("");
            if (!TextUtils.isEmpty(certUrl)) {
                TOpenWebFragment.start(this, FragmentConstant.COMMENURL, certUrl);
            }
        } else if (id == R.id.t_find_circle_layout) {
            Bundle bundle = new Bundle();
            // The current user's id is passed under "userId" to the t_code_my_time page.
            bundle.putString("userId", getCurrentUserId());
            newIntent(GarlaFenTrancode.t_code_my_time, bundle);
        }
    }
}
