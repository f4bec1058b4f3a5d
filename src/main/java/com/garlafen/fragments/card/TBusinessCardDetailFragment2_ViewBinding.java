/*
 * Wires a TBusinessCardDetailFragment2 to its inflated layout. The constructor looks up each
 * required view by resource id inside source, casts it, and stores it in the matching fragment
 * field. For seven clickable views it also installs a click listener that forwards to the
 * fragment's single onViewClicked(View) handler. Those seven views are also kept in this object's
 * own fields so unbind can detach their listeners. unbind may run only once after construction: it
 * nulls the fragment's view fields and the listeners, and a second call throws.
 */
package com.garlafen.fragments.card;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;

public class TBusinessCardDetailFragment2_ViewBinding implements Unbinder {
  private TBusinessCardDetailFragment2 target;

  /**
   * Each of these View fields holds the same instance that was cast into the fragment. It is kept
   * here so unbind can still clear its click listener after the fragment's own field has been
   * nulled.
   */
  private View imgEditView;

  private View llPostCardView;

  private View llShareCardView;

  private View tv2uNumberView;

  private View civGroupView;

  private View btDeleteView;

  private View llRemarkView;

  /**
   * Each lookup throws if the id is missing from source or the view is not of the requested class.
   * A layout lacking any of these ids therefore fails here at bind time rather than on first use.
   * The quoted string only feeds that error message.
   */
  public TBusinessCardDetailFragment2_ViewBinding(final TBusinessCardDetailFragment2 target,
      View source) {
    this.target = target;

    target.imgCard = Utils.findRequiredViewAsType(source, R.id.img_card, "field 'imgCard'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    View view;
    // For clickable views the raw View is fetched first and cast separately. The same reference
    // then serves the fragment field, this object's holder field and setOnClickListener.
    view = Utils.findRequiredView(source, R.id.img_edit, "field 'imgEdit' and method 'onViewClicked'");
    target.imgEdit = Utils.castView(view, R.id.img_edit, "field 'imgEdit'", ImageView.class);
    imgEditView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap reaches onViewClicked once. All seven listeners call the same
    // method, so the fragment must tell them apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPostCard = Utils.findRequiredViewAsType(source, R.id.tv_post_card, "field 'tvPostCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_post_card, "field 'llPostCard' and method 'onViewClicked'");
    target.llPostCard = Utils.castView(view, R.id.ll_post_card, "field 'llPostCard'", LinearLayout.class);
    llPostCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShareCard = Utils.findRequiredViewAsType(source, R.id.tv_share_card, "field 'tvShareCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_share_card, "field 'llShareCard' and method 'onViewClicked'");
    target.llShareCard = Utils.castView(view, R.id.ll_share_card, "field 'llShareCard'", LinearLayout.class);
    llShareCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2u_number, "field 'tv2uNumber' and method 'onViewClicked'");
    target.tv2uNumber = Utils.castView(view, R.id.tv_2u_number, "field 'tv2uNumber'", TextView.class);
    tv2uNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvLandlineNumber = Utils.findRequiredViewAsType(source, R.id.tv_landline_number, "field 'tvLandlineNumber'", TextView.class);
    target.tvCardEmail = Utils.findRequiredViewAsType(source, R.id.tv_card_email, "field 'tvCardEmail'", TextView.class);
    target.tvLocalPosition = Utils.findRequiredViewAsType(source, R.id.tv_local_position, "field 'tvLocalPosition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.civ_group, "field 'civGroup' and method 'onViewClicked'");
    target.civGroup = Utils.castView(view, R.id.civ_group, "field 'civGroup'", CommonItemNoHeightView.class);
    civGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRemarkTitle = Utils.findRequiredViewAsType(source, R.id.tv_remark_title, "field 'tvRemarkTitle'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvOriginCard = Utils.findRequiredViewAsType(source, R.id.tv_origin_card, "field 'tvOriginCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
    target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
    btDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remark, "field 'llRemark' and method 'onViewClicked'");
    target.llRemark = Utils.castView(view, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    llRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field so the statements below can still reach
    // the fragment. The null check makes a second unbind throw IllegalStateException instead of
    // failing on a null dereference.
    TBusinessCardDetailFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view references lets the old view hierarchy be released while the
    // fragment object itself lives on.
    target.imgCard = null;
    target.tvName = null;
    target.tvPosition = null;
    target.llName = null;
    target.tvCompany = null;
    target.imgEdit = null;
    target.tvPostCard = null;
    target.llPostCard = null;
    target.tvShareCard = null;
    target.llShareCard = null;
    target.tv2uNumber = null;
    target.tvPhone = null;
    target.tvLandlineNumber = null;
    target.tvCardEmail = null;
    target.tvLocalPosition = null;
    target.civGroup = null;
    target.tvRemarkTitle = null;
    target.tvRemark = null;
    target.tvOriginCard = null;
    target.btDelete = null;
    target.llRemark = null;

    // Listeners are removed too, because each anonymous listener captures target and would
    // otherwise keep the fragment reachable from the views.
    imgEditView.setOnClickListener(null);
    imgEditView = null;
    llPostCardView.setOnClickListener(null);
    llPostCardView = null;
    llShareCardView.setOnClickListener(null);
    llShareCardView = null;
    tv2uNumberView.setOnClickListener(null);
    tv2uNumberView = null;
    civGroupView.setOnClickListener(null);
    civGroupView = null;
    btDeleteView.setOnClickListener(null);
    btDeleteView = null;
    llRemarkView.setOnClickListener(null);
    llRemarkView = null;
  }
}
