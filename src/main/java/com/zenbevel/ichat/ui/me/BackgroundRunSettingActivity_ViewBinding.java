/*
 * Links BackgroundRunSettingActivity's bound fields and click handlers to the views under a root
 * view. The constructor looks up each required view by id, assigns it to the target's field, and
 * attaches debounced listeners to the three clickable rows. unbind() reverses this: it nulls every
 * field, detaches the listeners and forgets the target. It may be called only once per binding.
 */
package com.zenbevel.ichat.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class BackgroundRunSettingActivity_ViewBinding implements Unbinder {
  /**
   * This becomes null in unbind(), and unbind() uses that to detect a second call.
   */
  private BackgroundRunSettingActivity target;

  /**
   * The clickable views are kept only so that unbind() can detach their listeners.
   */
  private View selfRunLayoutClickView ;

  private View batteryManagerLayoutClickView;

  private View lockScreenLayoutClickView;

  @UiThread
  public BackgroundRunSettingActivity_ViewBinding(BackgroundRunSettingActivity target) {
    // With no explicit root, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackgroundRunSettingActivity_ViewBinding(final BackgroundRunSettingActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id is
    // missing or the view has another type.
    target.selfRunView = Utils.findRequiredViewAsType(source, R.id.self_run_view, "field 'selfRunView'", TextView.class);
    target.batteryManagerView = Utils.findRequiredViewAsType(source, R.id.battery_manager_view, "field 'batteryManagerView'", TextView.class);
    target.currentPhoneBrandView = Utils.findRequiredViewAsType(source, R.id.currentPhoneBrandView, "field 'currentPhoneBrandView'", TextView.class);
    // findRequiredView and castView look up the view once. The same instance fills the field and
    // is kept for removing the listener later.
    View view = Utils.findRequiredView(source, R.id.self_run_layout, "field 'selfRunLayout' and method 'onViewClicked'");
    target.selfRunLayout = Utils.castView(view, R.id.self_run_layout, "field 'selfRunLayout'", LinearLayout.class);
    selfRunLayoutClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled. This stops a fast double tap from starting two settings screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both rows call onViewClicked(View), which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.battery_manager_layout, "field 'batteryManagerLayout' and method 'onViewClicked'");
    target.batteryManagerLayout = Utils.castView(view, R.id.battery_manager_layout, "field 'batteryManagerLayout'", LinearLayout.class);
    batteryManagerLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneTypeTitleView = Utils.findRequiredViewAsType(source, R.id.phoneTypeTitle, "field 'phoneTypeTitleView'", TextView.class);
    target.whyTileView = Utils.findRequiredViewAsType(source, R.id.why_tile_view, "field 'whyTileView'", TextView.class);
    target.reasonView = Utils.findRequiredViewAsType(source, R.id.reason_view, "field 'reasonView'", TextView.class);
    target.howSetTitle = Utils.findRequiredViewAsType(source, R.id.how_set_title, "field 'howSetTitle'", TextView.class);
    target.lockScreenView = Utils.findRequiredViewAsType(source, R.id.lock_screen_view, "field 'lockScreenView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lock_screen_layout, "field 'lockScreenLayout' and method 'onViewClicked'");
    target.lockScreenLayout = Utils.castView(view, R.id.lock_screen_layout, "field 'lockScreenLayout'", LinearLayout.class);
    lockScreenLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The lock-screen row calls the no-argument overload, which shows the dialog.
        target.onViewClicked();
      }
    });
    target.runDetailView = Utils.findRequiredViewAsType(source, R.id.run_detail_view, "field 'runDetailView'", TextView.class);
    target.batteryDetailView = Utils.findRequiredViewAsType(source, R.id.battery_detail_view, "field 'batteryDetailView'", TextView.class);
    target.autoBootSpecialShowView = Utils.findRequiredViewAsType(source, R.id.auto_boot_special_show_view, "field 'autoBootSpecialShowView'", TextView.class);
    target.antiClearSpecialShowView = Utils.findRequiredViewAsType(source, R.id.anti_clear_special_show_view, "field 'antiClearSpecialShowView'", TextView.class);
    target.specialDescription = Utils.findRequiredViewAsType(source, R.id.special_description, "field 'specialDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundRunSettingActivity target = this.target;
    // A second unbind() fails here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released along with the activity.
    target.selfRunView = null;
    target.batteryManagerView = null;
    target.currentPhoneBrandView = null;
    target.selfRunLayout = null;
    target.batteryManagerLayout = null;
    target.phoneTypeTitleView = null;
    target.whyTileView = null;
    target.reasonView = null;
    target.howSetTitle = null;
    target.lockScreenView = null;
    target.lockScreenLayout = null;
    target.runDetailView = null;
    target.batteryDetailView = null;
    target.autoBootSpecialShowView = null;
    target.antiClearSpecialShowView = null;
    target.specialDescription = null;

    // The listeners capture target, so they are removed to break the views' reference back to the
    // activity.
    selfRunLayoutClickView.setOnClickListener(null);
    selfRunLayoutClickView = null;
    batteryManagerLayoutClickView.setOnClickListener(null);
    batteryManagerLayoutClickView = null;
    lockScreenLayoutClickView.setOnClickListener(null);
    lockScreenLayoutClickView = null;
  }
}
