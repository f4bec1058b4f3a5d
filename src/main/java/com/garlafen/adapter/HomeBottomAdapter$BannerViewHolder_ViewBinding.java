/*
 * Finds four views under the item view for a BannerViewHolder (a Banner, an untyped view, a
 * HomeIndicator and a LinearLayout) and nulls all four on unbind.
 */
package com.garlafen.adapter;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.view.HomeIndicator;
import com.youth.banner.Banner;
import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for HomeBottomAdapter.BannerViewHolder: binds the views of
 * layout/layout_home_banner, in the form its annotation processor writes.
 */
public class HomeBottomAdapter$BannerViewHolder_ViewBinding implements Unbinder {
  private HomeBottomAdapter.BannerViewHolder target;

  @UiThread
  public HomeBottomAdapter$BannerViewHolder_ViewBinding(HomeBottomAdapter.BannerViewHolder target,
      View source) {
    this.target = target;

    // Each typed lookup throws, naming the field, when the id is missing or the view has another
    // class, so the layout must use exactly these types or their subclasses.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.lineBannerTop = Utils.findRequiredView(source, R.id.line_banner_top, "field 'lineBannerTop'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", HomeIndicator.class);
    target.llBanner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'llBanner'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is nulled, so the four views can still be cleared.
    HomeBottomAdapter.BannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.lineBannerTop = null;
    target.indicator = null;
    target.llBanner = null;
  }
}
