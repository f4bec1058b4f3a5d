/*
 * Wires a TSearchRelevantRecordFragment's views to its fields once its layout exists, and detaches
 * them again. The constructor looks up each required view by id under source, casts it to the
 * field's type and stores it on the target. The head image and the friend row also get debounced
 * click listeners that forward to the target's onClick. unbind may run once after construction; it
 * nulls the fields and removes both listeners.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.garlafen.view.ninegrid.TNineGridImageView;

public class TSearchRelevantRecordFragment_ViewBinding implements Unbinder {
  private TSearchRelevantRecordFragment target;

  /**
   * Both clickable views are kept here because unbind must remove their listeners after the
   * target's fields are cleared.
   */
  private View imgHeadView;
  private View llFriendView;

  public TSearchRelevantRecordFragment_ViewBinding(final TSearchRelevantRecordFragment target, View source) {
    this.target = target;

    View view;
      // A missing id makes the lookup throw, and the quoted description names the field in that
      // error.
      view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
      target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", TNineGridImageView.class);
      imgHeadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAccid = Utils.findRequiredViewAsType(source, R.id.tv_accid, "field 'tvAccid'", TextView.class);
      view = Utils.findRequiredView(source, R.id.ll_friend, "field 'llFriend' and method 'onClick'");
      target.llFriend = Utils.castView(view, R.id.ll_friend, "field 'llFriend'", LinearLayout.class);
      llFriendView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.rcRecord = Utils.findRequiredViewAsType(source, R.id.rc_record, "field 'rcRecord'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TSearchRelevantRecordFragment target = this.target;
    // target is cleared on the first call, so a second unbind fails here instead of touching
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvName = null;
    target.tvAccid = null;
    target.llFriend = null;
    target.rcRecord = null;
      imgHeadView.setOnClickListener(null);
      imgHeadView = null;
      llFriendView.setOnClickListener(null);
      llFriendView = null;
  }
}
