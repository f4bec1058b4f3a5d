package com.zenbevel.ichat.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for ChatContentView.ChatContentAdapter.InViteViewHolder
 * (the "invite" tip row of the chat list), in the form its annotation processor writes.
 */
public class ChatContentView$ChatContentAdapter$InViteViewHolder_ViewBinding implements Unbinder {
  private ChatContentView.ChatContentAdapter.InViteViewHolder target;

  @UiThread
  public ChatContentView$ChatContentAdapter$InViteViewHolder_ViewBinding(ChatContentView.ChatContentAdapter.InViteViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the row layout or is no TextView.
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvJoin = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tvJoin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatContentView.ChatContentAdapter.InViteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInvite = null;
    target.tvName = null;
    target.tvJoin = null;
  }
}
