/*
 * Binds the views of a BasicInfoActivity to its fields through ButterKnife and routes clicks on
 * the card layout to the activity's onViewClicked. The constructor looks up each required view
 * under the given root and assigns it to the target. unbind reverses this by clearing every bound
 * field and the click listener, and it may succeed only once per binding.
 */
package com.zenbevel.ichat.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class BasicInfoActivity_ViewBinding implements Unbinder {
  private BasicInfoActivity target;

  private View myCardLayoutView;

  @UiThread
  public BasicInfoActivity_ViewBinding(BasicInfoActivity target) {
    // With only the activity given, its window decor view is the root that every view id is
    // searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasicInfoActivity_ViewBinding(final BasicInfoActivity target, View source) {
    this.target = target;

    target.sexRl = Utils.findRequiredViewAsType(source, R.id.sex_rl, "field 'sexRl'", LinearLayout.class);
    target.birthdayRl = Utils.findRequiredViewAsType(source, R.id.birthday_rl, "field 'birthdayRl'", LinearLayout.class);
    target.cityRl = Utils.findRequiredViewAsType(source, R.id.city_rl, "field 'cityRl'", LinearLayout.class);
    target.lookBussicCicleRl = Utils.findRequiredViewAsType(source, R.id.look_bussic_cicle_rl, "field 'lookBussicCicleRl'", LinearLayout.class);
    target.tempSplitLine = Utils.findRequiredView(source, R.id.temp_split_line, "field 'tempSplitLine'");
    target.toyouTv = Utils.findRequiredViewAsType(source, R.id.toyou_tv, "field 'toyouTv'", TextView.class);
    target.toyouNoTitle = Utils.findRequiredViewAsType(source, R.id.toyou_no_title, "field 'toyouNoTitle'", TextView.class);
    target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remarkLayout'", LinearLayout.class);
    target.myCardTextView = Utils.findRequiredViewAsType(source, R.id.my_card_text_view, "field 'myCardTextView'", TextView.class);
    // The card layout is fetched once as a plain View, so it can be cast into the field and also
    // kept in myCardLayoutView for detaching its listener later.
    View view = Utils.findRequiredView(source, R.id.my_card_layout, "field 'myCardLayout' and method 'onViewClicked'");
    target.myCardLayout = Utils.castView(view, R.id.my_card_layout, "field 'myCardLayout'", LinearLayout.class);
    myCardLayoutView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicInfoActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sexRl = null;
    target.birthdayRl = null;
    target.cityRl = null;
    target.lookBussicCicleRl = null;
    target.tempSplitLine = null;
    target.toyouTv = null;
    target.toyouNoTitle = null;
    target.remarkLayout = null;
    target.myCardTextView = null;
    target.myCardLayout = null;

    // Removing the listener drops the anonymous listener's captured reference to the activity.
    myCardLayoutView.setOnClickListener(null);
    myCardLayoutView = null;
  }
}
