/*
 * Connects a BindMobileDlg to the views of its layout. The constructor finds each required view
 * under the given root, casts it to the widget type the dialog's field expects and stores it
 * there. Five of those views also get a debounced click listener that forwards to the dialog's
 * single onClick method. The binding keeps those five views in its own fields so that unbind can
 * later detach their listeners and clear every field on the dialog. unbind can run only once per
 * binding, and a second call throws.
 */
package com.zenbevel.ichat.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.ClearEditText;

public class BindMobileDlg_ViewBinding implements Unbinder {
  /**
   * Holds the bound dialog until unbind; null afterwards marks the bindings as cleared.
   */
  private BindMobileDlg target;

  /**
   * Each of the five View fields keeps a view that received a click listener, so unbind can remove
   * that listener without looking the view up again.
   */
  private View imgCloseView;

  private View llCountryView;

  private View tvGetCodeView;

  private View btRegistView;

  private View llRootView;

  /**
   * Every id looked up here must exist under source; a missing view makes the lookup throw with
   * the quoted field or method description in its message.
   */
  public BindMobileDlg_ViewBinding(final BindMobileDlg target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps so the same view can both fill the field and
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onClick'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    // All five listeners call the same target.onClick, so the dialog must tell the clicks apart by
    // the view id; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step, and no reference to them is
    // kept here.
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", ImageView.class);
    target.tvCountryTitle = Utils.findRequiredViewAsType(source, R.id.tv_country_title, "field 'tvCountryTitle'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_country, "field 'llCountry' and method 'onClick'");
    target.llCountry = Utils.castView(view, R.id.ll_country, "field 'llCountry'", LinearLayout.class);
    llCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCountryOut = Utils.findRequiredViewAsType(source, R.id.ll_country_out, "field 'llCountryOut'", LinearLayout.class);
    target.tvPrefix = Utils.findRequiredViewAsType(source, R.id.tv_prefix, "field 'tvPrefix'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_regist, "field 'btRegist' and method 'onClick'");
    target.btRegist = Utils.castView(view, R.id.bt_regist, "field 'btRegist'", Button.class);
    btRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_root, "field 'llRoot' and method 'onClick'");
    target.llRoot = Utils.castView(view, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    llRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tvTopTip'", TextView.class);
  }

  @Override
  public void unbind() {
    BindMobileDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a repeated unbind hits the guard above
    // instead of running again.
    this.target = null;

    target.imgClose = null;
    target.imgFlag = null;
    target.tvCountryTitle = null;
    target.tvCountry = null;
    target.llCountry = null;
    target.llCountryOut = null;
    target.tvPrefix = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.btRegist = null;
    target.llRoot = null;
    target.tvTopTip = null;

    // Removing the listeners drops the anonymous listener objects, which hold the dialog and would
    // otherwise keep it reachable from the views.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    llCountryView.setOnClickListener(null);
    llCountryView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    btRegistView.setOnClickListener(null);
    btRegistView = null;
    llRootView.setOnClickListener(null);
    llRootView = null;
  }
}
