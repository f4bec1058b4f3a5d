/*
 * Connects a fragment's layout to the fragment's fields and click handling. The constructor looks
 * up each required view under the given root, casts it to TextView, CardView, RecyclerView or
 * LinearLayout and stores it on the fragment. It also wires seventeen clickable views so that
 * every tap on them reaches the fragment's single onClick method. Those clickable views are kept
 * in this object's own fields so that unbind can later detach their listeners. Construction comes
 * first and unbind may run only once; it clears the fragment's view fields, removes each listener
 * and drops every view reference.
 */
package com.garlafen.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * Holds the fragment it bound plus one plain View reference per clickable view.
 */
public class TFindFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind, so it doubles as the bound or unbound
   * flag that unbind checks.
   */
  private TFindFragment target;

  /**
   * Each of these keeps the exact View instance that was given a click listener, so unbind can
   * call setOnClickListener(null) on that same instance; unbind nulls the fragment's typed fields
   * before it reaches these.
   */
  private View horizontalInvitecodeLayoutView;
  private View horizontalCardlistLayoutView;
  private View horizontalChangecardLayoutView;
  private View horizontalA2uLayoutView;
  private View horizontalShakeLayoutView;
  private View horizontalVideoLayoutView;
  private View horizontalGameLayoutView;
  /**
   * Assigned last in the constructor despite being declared here, and it has no counterpart field
   * on the fragment, so this is the only reference to the circle row.
   */
  private View circleLayoutView;
  private View wealthLayoutView;
  private View translatorLayoutView;
  private View myhomeLayoutView;
  private View mallLayoutView;
  private View strangeFriendLayoutView;
  private View newsLayoutView;
  private View gameLayoutView;
  private View certificateLayoutView;
  private View liveLayoutView;

  /**
   * Binds views in a fixed sequence and stops at the first failure: the lookup helpers throw when
   * an id is absent from source or the view is not of the requested class. Fields assigned before
   * that point stay set on target, and this object never reaches the caller. The quoted strings
   * only describe the binding for that error message. Each clickable view is fetched once into
   * view, cast for the fragment's field, saved locally, then given a listener.
   */
  public TFindFragment_ViewBinding(final TFindFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; only its value at the moment it is copied into a
    // local field and given a listener matters.
    View view;
    // circleView is found by the id item_title_view; the field name and the id differ, so search
    // by the id when changing the layout.
    target.circleView = Utils.findRequiredViewAsType(source, R.id.item_title_view, "field 'circleView'", TextView.class);
    target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tvUnread'", TextView.class);
    // The list is only located here; this binding sets neither an adapter nor a layout manager on
    // it.
    target.recentListView = Utils.findRequiredViewAsType(source, R.id.t_fragment_find_recent_list_view, "field 'recentListView'", RecyclerView.class);
    target.tFindHorizontalInvitecodeTextView = Utils.findRequiredViewAsType(source, R.id.t_find_horizontal_invitecode_text_view, "field 'tFindHorizontalInvitecodeTextView'", TextView.class);
    // The description names both the field and onClick because this one view serves both.
    // findRequiredView returns it untyped, so the same instance can be cast for the fragment's
    // field and still be kept as a plain View for unbind.
    view = Utils.findRequiredView(source, R.id.t_find_horizontal_invitecode_layout, "field 'tFindHorizontalInvitecodeLayout' and method 'onClick'");
    target.tFindHorizontalInvitecodeLayout = Utils.castView(view, R.id.t_find_horizontal_invitecode_layout, "field 'tFindHorizontalInvitecodeLayout'", CardView.class);
    horizontalInvitecodeLayoutView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one from any listener
    // of this type is still being handled, so a fast double tap reaches onClick once. The
    // anonymous class captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is the only argument passed, so it is what distinguishes this card from
        // the sixteen other views that share the same handler.
        target.onClick(p0);
      }
    });
    target.tFindHorizontalCardlistTextView = Utils.findRequiredViewAsType(source, R.id.t_find_horizontal_cardlist_text_view, "field 'tFindHorizontalCardlistTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.t_find_horizontal_cardlist_layout, "field 'tFindHorizontalCardlistLayout' and method 'onClick'");
    target.tFindHorizontalCardlistLayout = Utils.castView(view, R.id.t_find_horizontal_cardlist_layout, "field 'tFindHorizontalCardlistLayout'", CardView.class);
    horizontalCardlistLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tFindHorizontalChangecardTextView = Utils.findRequiredViewAsType(source, R.id.t_find_horizontal_changecard_text_view, "field 'tFindHorizontalChangecardTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.t_find_horizontal_changecard_layout, "field 'tFindHorizontalChangecardLayout' and method 'onClick'");
    target.tFindHorizontalChangecardLayout = Utils.castView(view, R.id.t_find_horizontal_changecard_layout, "field 'tFindHorizontalChangecardLayout'", CardView.class);
    horizontalChangecardLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tFindHorizontalA2uTextView = Utils.findRequiredViewAsType(source, R.id.t_find_horizontal_a2u_text_view, "field 'tFindHorizontalA2uTextView'", TextView.class);
    // This card's fragment field is a2uLayout rather than following its neighbours' pattern, while
    // the id keeps the usual t_find_horizontal form; its listener reference lives in
    // horizontalA2uLayoutView.
    view = Utils.findRequiredView(source, R.id.t_find_horizontal_a2u_layout, "field 'a2uLayout' and method 'onClick'");
    target.a2uLayout = Utils.castView(view, R.id.t_find_horizontal_a2u_layout, "field 'a2uLayout'", CardView.class);
    horizontalA2uLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tFindHorizontalShakeTextView = Utils.findRequiredViewAsType(source, R.id.t_find_horizontal_shake_text_view, "field 'tFindHorizontalShakeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.t_find_horizontal_shake_layout, "field 'tFindHorizontalShakeLayout' and method 'onClick'");
    target.tFindHorizontalShakeLayout = Utils.castView(view, R.id.t_find_horizontal_shake_layout, "field 'tFindHorizontalShakeLayout'", CardView.class);
    horizontalShakeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tFindHorizontalVideoTextView = Utils.findRequiredViewAsType(source, R.id.t_find_horizontal_video_text_view, "field 'tFindHorizontalVideoTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.t_find_horizontal_video_layout, "field 'tFindHorizontalVideoLayout' and method 'onClick'");
    target.tFindHorizontalVideoLayout = Utils.castView(view, R.id.t_find_horizontal_video_layout, "field 'tFindHorizontalVideoLayout'", CardView.class);
    horizontalVideoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tFindHorizontalGameTextView = Utils.findRequiredViewAsType(source, R.id.t_find_horizontal_game_text_view, "field 'tFindHorizontalGameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.t_find_horizontal_game_layout, "field 'tFindHorizontalGameLayout' and method 'onClick'");
    target.tFindHorizontalGameLayout = Utils.castView(view, R.id.t_find_horizontal_game_layout, "field 'tFindHorizontalGameLayout'", CardView.class);
    horizontalGameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here the vertical cards follow the same steps, but each looks up a title TextView and a
    // content TextView before its CardView, instead of a single text view.
    target.tFindVerticalTitle = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_title, "field 'tFindVerticalTitle'", TextView.class);
    target.tFindVerticalWealthTitleView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_wealth_title_view, "field 'tFindVerticalWealthTitleView'", TextView.class);
    target.tFindVerticalWealthContentView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_wealth_content_view, "field 'tFindVerticalWealthContentView'", TextView.class);
    // Like the a2u card, the wealth card is stored on the fragment under the short field name
    // wealthLayout.
    view = Utils.findRequiredView(source, R.id.t_find_vertical_wealth_layout, "field 'wealthLayout' and method 'onClick'");
    target.wealthLayout = Utils.castView(view, R.id.t_find_vertical_wealth_layout, "field 'wealthLayout'", CardView.class);
    wealthLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tFindVerticalTranslatorTitleView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_translator_title_view, "field 'tFindVerticalTranslatorTitleView'", TextView.class);
    target.tFindVerticalTranslatorContentView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_translator_content_view, "field 'tFindVerticalTranslatorContentView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.t_find_vertical_translator_layout, "field 'tFindVerticalTranslatorLayout' and method 'onClick'");
    target.tFindVerticalTranslatorLayout = Utils.castView(view, R.id.t_find_vertical_translator_layout, "field 'tFindVerticalTranslatorLayout'", CardView.class);
    translatorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tFindVerticalMyhomeTitleView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_myhome_title_view, "field 'tFindVerticalMyhomeTitleView'", TextView.class);
    target.tFindVerticalMyhomeContentView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_myhome_content_view, "field 'tFindVerticalMyhomeContentView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.t_find_vertical_myhome_layout, "field 'tFindVerticalMyhomeLayout' and method 'onClick'");
    target.tFindVerticalMyhomeLayout = Utils.castView(view, R.id.t_find_vertical_myhome_layout, "field 'tFindVerticalMyhomeLayout'", CardView.class);
    myhomeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tFindVerticalMallTitleView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_mall_title_view, "field 'tFindVerticalMallTitleView'", TextView.class);
    target.tFindVerticalMallContentView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_mall_content_view, "field 'tFindVerticalMallContentView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.t_find_vertical_mall_layout, "field 'mallLayout' and method 'onClick'");
    target.mallLayout = Utils.castView(view, R.id.t_find_vertical_mall_layout, "field 'mallLayout'", CardView.class);
    mallLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tFindVerticalStrangeTitleView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_strange_title_view, "field 'tFindVerticalStrangeTitleView'", TextView.class);
    target.tFindVerticalStrangeContentView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_strange_content_view, "field 'tFindVerticalStrangeContentView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.t_find_vertical_strange_friend_layout, "field 'tFindVerticalStrangeFriendLayout' and method 'onClick'");
    target.tFindVerticalStrangeFriendLayout = Utils.castView(view, R.id.t_find_vertical_strange_friend_layout, "field 'tFindVerticalStrangeFriendLayout'", CardView.class);
    strangeFriendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tFindVerticalLiveTextView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_live_text_view, "field 'tFindVerticalLiveTextView'", TextView.class);
    target.tFindVerticalLiveContentView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_live_content_view, "field 'tFindVerticalLiveContentView'", TextView.class);
    // The live card's id and field drop the _layout suffix the other vertical cards use; its
    // listener reference is kept in liveLayoutView.
    view = Utils.findRequiredView(source, R.id.t_find_vertical_live, "field 'tFindVerticalLive' and method 'onClick'");
    target.tFindVerticalLive = Utils.castView(view, R.id.t_find_vertical_live, "field 'tFindVerticalLive'", CardView.class);
    liveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tFindVerticalNewsTitleView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_news_title_view, "field 'tFindVerticalNewsTitleView'", TextView.class);
    target.tFindVerticalNewsContentView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_news_content_view, "field 'tFindVerticalNewsContentView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.t_find_vertical_news_layout, "field 'tFindVerticalNewsLayout' and method 'onClick'");
    target.tFindVerticalNewsLayout = Utils.castView(view, R.id.t_find_vertical_news_layout, "field 'tFindVerticalNewsLayout'", CardView.class);
    newsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tFindVerticalGameTitleView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_game_title_view, "field 'tFindVerticalGameTitleView'", TextView.class);
    target.tFindVerticalGameContentView = Utils.findRequiredViewAsType(source, R.id.t_find_vertical_game_content_view, "field 'tFindVerticalGameContentView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.t_find_vertical_game_layout, "field 'tFindVerticalGameLayout' and method 'onClick'");
    target.tFindVerticalGameLayout = Utils.castView(view, R.id.t_find_vertical_game_layout, "field 'tFindVerticalGameLayout'", CardView.class);
    gameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tFindCertificateTitleView = Utils.findRequiredViewAsType(source, R.id.t_find_certificate_title_view, "field 'tFindCertificateTitleView'", TextView.class);
    target.tFindCertificateContentView = Utils.findRequiredViewAsType(source, R.id.t_find_certificate_content_view, "field 'tFindCertificateContentView'", TextView.class);
    // The certificate card's ids lack the vertical prefix used by its neighbours; its listener
    // reference is kept in certificateLayoutView.
    view = Utils.findRequiredView(source, R.id.t_find_certificate, "field 'tFindCertificate' and method 'onClick'");
    target.tFindCertificate = Utils.castView(view, R.id.t_find_certificate, "field 'tFindCertificate'", CardView.class);
    certificateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rootLayout is bound as a plain field with no click handling.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    // The circle row is looked up only for clicks: its description mentions just the method, no
    // cast is made and nothing is stored on target. That leaves circleLayoutView as the sole
    // reference used to detach it.
    view = Utils.findRequiredView(source, R.id.t_find_circle_layout, "method 'onClick'");
    circleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears in two passes: first every view field on the fragment, then each saved clickable view's
   * listener and reference. A second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    TFindFragment target = this.target;
    // A null target means unbind already ran; the check comes before any clearing, so a repeated
    // call changes nothing before it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so even if a later step throws, a repeat call still
    // fails at the check above rather than running part of the clearing again.
    this.target = null;

    // Nulling these lets the old views be released while the fragment instance lives on; fragment
    // code that reads these fields after unbind will see null.
    target.circleView = null;
    target.tvUnread = null;
    target.recentListView = null;
    target.tFindHorizontalInvitecodeTextView = null;
    target.tFindHorizontalInvitecodeLayout = null;
    target.tFindHorizontalCardlistTextView = null;
    target.tFindHorizontalCardlistLayout = null;
    target.tFindHorizontalChangecardTextView = null;
    target.tFindHorizontalChangecardLayout = null;
    target.tFindHorizontalA2uTextView = null;
    target.a2uLayout = null;
    target.tFindHorizontalShakeTextView = null;
    target.tFindHorizontalShakeLayout = null;
    target.tFindHorizontalVideoTextView = null;
    target.tFindHorizontalVideoLayout = null;
    target.tFindHorizontalGameTextView = null;
    target.tFindHorizontalGameLayout = null;
    target.tFindVerticalTitle = null;
    target.tFindVerticalWealthTitleView = null;
    target.tFindVerticalWealthContentView = null;
    target.wealthLayout = null;
    target.tFindVerticalTranslatorTitleView = null;
    target.tFindVerticalTranslatorContentView = null;
    target.tFindVerticalTranslatorLayout = null;
    target.tFindVerticalMyhomeTitleView = null;
    target.tFindVerticalMyhomeContentView = null;
    target.tFindVerticalMyhomeLayout = null;
    target.tFindVerticalMallTitleView = null;
    target.tFindVerticalMallContentView = null;
    target.mallLayout = null;
    target.tFindVerticalStrangeTitleView = null;
    target.tFindVerticalStrangeContentView = null;
    target.tFindVerticalStrangeFriendLayout = null;
    target.tFindVerticalLiveTextView = null;
    target.tFindVerticalLiveContentView = null;
    target.tFindVerticalLive = null;
    target.tFindVerticalNewsTitleView = null;
    target.tFindVerticalNewsContentView = null;
    target.tFindVerticalNewsLayout = null;
    target.tFindVerticalGameTitleView = null;
    target.tFindVerticalGameContentView = null;
    target.tFindVerticalGameLayout = null;
    target.tFindCertificateTitleView = null;
    target.tFindCertificateContentView = null;
    target.tFindCertificate = null;
    target.rootLayout = null;

    // Removing the listener breaks the path from the view back to the fragment held by the
    // anonymous listener, and then the view itself is forgotten. A null reference here would
    // throw, so whenever a clickable card is added to or removed from the constructor, the
    // matching pair of lines here has to change with it.
    horizontalInvitecodeLayoutView.setOnClickListener(null);
    horizontalInvitecodeLayoutView = null;
    horizontalCardlistLayoutView.setOnClickListener(null);
    horizontalCardlistLayoutView = null;
    horizontalChangecardLayoutView.setOnClickListener(null);
    horizontalChangecardLayoutView = null;
    horizontalA2uLayoutView.setOnClickListener(null);
    horizontalA2uLayoutView = null;
    horizontalShakeLayoutView.setOnClickListener(null);
    horizontalShakeLayoutView = null;
    horizontalVideoLayoutView.setOnClickListener(null);
    horizontalVideoLayoutView = null;
    horizontalGameLayoutView.setOnClickListener(null);
    horizontalGameLayoutView = null;
    wealthLayoutView.setOnClickListener(null);
    wealthLayoutView = null;
    translatorLayoutView.setOnClickListener(null);
    translatorLayoutView = null;
    myhomeLayoutView.setOnClickListener(null);
    myhomeLayoutView = null;
    mallLayoutView.setOnClickListener(null);
    mallLayoutView = null;
    strangeFriendLayoutView.setOnClickListener(null);
    strangeFriendLayoutView = null;
    liveLayoutView.setOnClickListener(null);
    liveLayoutView = null;
    newsLayoutView.setOnClickListener(null);
    newsLayoutView = null;
    gameLayoutView.setOnClickListener(null);
    gameLayoutView = null;
    certificateLayoutView.setOnClickListener(null);
    certificateLayoutView = null;
    // The circle row is cleared last, matching its late assignment in the constructor; the order
    // of these pairs has no effect, since each touches only its own view.
    circleLayoutView.setOnClickListener(null);
    circleLayoutView = null;
  }
}
