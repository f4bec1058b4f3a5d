/*
 * Connects a share fragment's layout to that fragment's view fields and sends ten item clicks to
 * its onViewClicked method. The constructor finds each required view in the source tree and casts
 * it onto the target's field. For each clickable item it also keeps the view in a private field
 * and attaches a debouncing listener. unbind then clears every target field and detaches those
 * listeners. The binding is meant to be made once and unbound once, and a second unbind throws.
 */
package com.garlafen.fragments.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.garlafen.view.ninegrid.TNineGridImageView;

public class TGoodsShareFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind, so null here means the bindings were
   * already cleared.
   */
  private TGoodsShareFragment target;

  /**
   * The ten clickable views are kept only so unbind can remove their click listeners after the
   * target's fields have been cleared.
   */
  private View copyView;
  private View faceToFaceView;
  private View posterView;
  private View circleView;
  private View systemView;
  private View facebookView;
  private View googleView;
  private View saveView;
  private View cancelView;
  private View weiboView;

  public TGoodsShareFragment_ViewBinding(final TGoodsShareFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted text names the field in that error. So the first missing or
    // mistyped view stops binding and leaves any later field unset.
    target.userHeadImageView = Utils.findRequiredViewAsType(source, R.id.user_head_image_view, "field 'userHeadImageView'", TNineGridImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvAccid = Utils.findRequiredViewAsType(source, R.id.tv_accid, "field 'tvAccid'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvMoneyChina = Utils.findRequiredViewAsType(source, R.id.tv_money_china, "field 'tvMoneyChina'", TextView.class);
    target.tvAus = Utils.findRequiredViewAsType(source, R.id.tv_aus, "field 'tvAus'", TextView.class);
    target.tvDelPrice = Utils.findRequiredViewAsType(source, R.id.tv_del_price, "field 'tvDelPrice'", TextView.class);
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    target.llGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'llGoods'", LinearLayout.class);
    target.llSave = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    target.tvGoodsProfit = Utils.findRequiredViewAsType(source, R.id.tv_goods_profit, "field 'tvGoodsProfit'", TextView.class);
    target.rvFriends = Utils.findRequiredViewAsType(source, R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
    // vLine is bound as a plain View, so any view type under this id is accepted.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // One local view is reused for every clickable item: find it, cast it into the target field,
    // remember it for unbind, then attach the listener. The description names both the field and
    // the handler method for the error message.
    View view = Utils.findRequiredView(source, R.id.item_copy, "field 'itemCopy' and method 'onViewClicked'");
    target.itemCopy = Utils.castView(view, R.id.item_copy, "field 'itemCopy'", TextView.class);
    copyView = view;
    // ButterKnife's debouncing listener drops a click that comes before the previous one has
    // finished, then passes the click on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every item gets the same handler and passes on the clicked view, so the target receives
        // which of the ten items fired.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_face_to_face, "field 'itemFaceToFace' and method 'onViewClicked'");
    target.itemFaceToFace = Utils.castView(view, R.id.item_face_to_face, "field 'itemFaceToFace'", TextView.class);
    faceToFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_poster, "field 'itemPoster' and method 'onViewClicked'");
    target.itemPoster = Utils.castView(view, R.id.item_poster, "field 'itemPoster'", TextView.class);
    posterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_circle, "field 'itemCircle' and method 'onViewClicked'");
    target.itemCircle = Utils.castView(view, R.id.item_circle, "field 'itemCircle'", TextView.class);
    circleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_system, "field 'itemSystem' and method 'onViewClicked'");
    target.itemSystem = Utils.castView(view, R.id.item_system, "field 'itemSystem'", TextView.class);
    systemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llBottom is a plain field binding between two clickable items; it gets no listener and no
    // saved view.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_facebook, "field 'itemFacebook' and method 'onViewClicked'");
    target.itemFacebook = Utils.castView(view, R.id.item_facebook, "field 'itemFacebook'", TextView.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_google, "field 'itemGoogle' and method 'onViewClicked'");
    target.itemGoogle = Utils.castView(view, R.id.item_google, "field 'itemGoogle'", TextView.class);
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Save works like the other items; its click goes through the same onViewClicked as copy,
    // poster and the rest.
    view = Utils.findRequiredView(source, R.id.item_save, "field 'itemSave' and method 'onViewClicked'");
    target.itemSave = Utils.castView(view, R.id.item_save, "field 'itemSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottom2 = Utils.findRequiredViewAsType(source, R.id.ll_bottom2, "field 'llBottom2'", LinearLayout.class);
    // Cancel is bound and routed like the share items, so onViewClicked receives the cancel view
    // too.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlTotalBottom is cast to LinearLayout; if the layout declares a different class under this
    // id, the lookup throws.
    target.rlTotalBottom = Utils.findRequiredViewAsType(source, R.id.rl_total_bottom, "field 'rlTotalBottom'", LinearLayout.class);
    // Weibo is the last item bound, after the non-clickable rlTotalBottom; it is wired the same
    // way as the others.
    view = Utils.findRequiredView(source, R.id.item_weibo, "field 'itemWeibo' and method 'onViewClicked'");
    target.itemWeibo = Utils.castView(view, R.id.item_weibo, "field 'itemWeibo'", TextView.class);
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is nulled straight away, so a second call
    // hits the check below.
    TGoodsShareFragment target = this.target;
    // Precondition: unbind runs at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view tree be released while the fragment object
    // itself lives on.
    target.userHeadImageView = null;
    target.tvName = null;
    target.tvDes = null;
    target.tvAccid = null;
    target.titleLayout = null;
    target.ivImg = null;
    target.tvMoneyChina = null;
    target.tvAus = null;
    target.tvDelPrice = null;
    target.ivQr = null;
    target.llGoods = null;
    target.llSave = null;
    target.tvGoodsProfit = null;
    target.rvFriends = null;
    target.vLine = null;
    target.itemCopy = null;
    target.itemFaceToFace = null;
    target.itemPoster = null;
    target.itemCircle = null;
    target.itemSystem = null;
    target.llBottom = null;
    target.itemFacebook = null;
    target.itemGoogle = null;
    target.itemSave = null;
    target.llBottom2 = null;
    target.tvCancel = null;
    target.rlTotalBottom = null;
    target.itemWeibo = null;

    // Each listener is cleared before its reference is dropped. These fields are non-null only if
    // the constructor finished, so a binding that failed partway cannot be unbound here.
    copyView.setOnClickListener(null);
    copyView = null;
    faceToFaceView.setOnClickListener(null);
    faceToFaceView = null;
    posterView.setOnClickListener(null);
    posterView = null;
    circleView.setOnClickListener(null);
    circleView = null;
    systemView.setOnClickListener(null);
    systemView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    googleView.setOnClickListener(null);
    googleView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
  }
}
