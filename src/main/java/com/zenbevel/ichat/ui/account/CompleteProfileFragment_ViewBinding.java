/*
 * The constructor must receive the inflated root that holds every listed id. It writes each view
 * into the fragment's fields. For the four clickable views (get code, complete, cancel bind,
 * prefix) it installs a listener that forwards the clicked view to target.onViewClicked. Those
 * four views are also kept here, so that unbind() can detach their listeners and clear the
 * fragment's fields. Binding and unbinding are one-to-one: a second unbind() throws.
 */
package com.zenbevel.ichat.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.ClearEditText;

/**
 * The view binding ButterKnife looks up for CompleteProfileFragment: binds the views of
 * layout/fragment_complete_profile and routes their clicks to the handlers, in the form its
 * annotation processor writes.
 */
public class CompleteProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(), which also makes it the flag that tells whether
   * unbinding already happened.
   */
  private CompleteProfileFragment target;

  /**
   * The four view fields keep the clickable views only so their listeners can be removed in
   * unbind(); their names follow the views' resource ids.
   */
  private View view7f0a042d;

  private View view7f0a04c7;

  private View view7f0a052f;

  private View view7f0a0245;

  @UiThread
  public CompleteProfileFragment_ViewBinding(final CompleteProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field description when the id is absent or the
    // view has a different type, so a layout change fails at bind time rather than later.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    target.etPwdOne = Utils.findRequiredViewAsType(source, R.id.et_pwd_one, "field 'etPwdOne'", ClearEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    // Each clickable view is looked up once, cast for the fragment field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    view7f0a042d = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap does
    // not, for example, request two codes. All four handlers share onViewClicked, which must tell
    // them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_compile, "field 'btCompile' and method 'onViewClicked'");
    target.btCompile = Utils.castView(view, R.id.bt_compile, "field 'btCompile'", Button.class);
    view7f0a04c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle_bind, "field 'tvCancleBind' and method 'onViewClicked'");
    target.tvCancleBind = Utils.castView(view, R.id.tv_cancle_bind, "field 'tvCancleBind'", TextView.class);
    view7f0a052f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_prefix, "field 'tvPrefix' and method 'onViewClicked'");
    target.tvPrefix = Utils.castView(view, R.id.tv_prefix, "field 'tvPrefix'", TextView.class);
    view7f0a0245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteProfileFragment target = this.target;
    // Calling unbind() twice is a usage error and throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment stop holding views of a destroyed layout.
    target.etPhone = null;
    target.etPwdOne = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.btCompile = null;
    target.tvCancleBind = null;
    target.tvPrefix = null;
    target.imgFlag = null;

    // Removing the listeners breaks the link from each view back to the fragment through the
    // anonymous listener.
    view7f0a042d.setOnClickListener(null);
    view7f0a042d = null;
    view7f0a04c7.setOnClickListener(null);
    view7f0a04c7 = null;
    view7f0a052f.setOnClickListener(null);
    view7f0a052f = null;
    view7f0a0245.setOnClickListener(null);
    view7f0a0245 = null;
  }
}
