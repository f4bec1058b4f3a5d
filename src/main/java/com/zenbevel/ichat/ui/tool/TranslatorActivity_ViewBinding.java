/*
 * Connects TranslatorActivity's fields to views in its layout and sends nine clickable views to
 * its onViewClicked through debounced listeners. The constructor must run after the layout is set,
 * because every lookup is required and fails on a missing or wrongly typed view. It keeps the
 * target and each clickable view, so that unbind can later null every bound field and remove every
 * listener. unbind may be called only once.
 */
package com.zenbevel.ichat.ui.tool;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.CircleImageView;
import com.zenbevel.ichat.view.MyRecyclerView;

public class TranslatorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses that to reject a second call.
   */
  private TranslatorActivity target;

  /**
   * Clickable views are stored apart from the activity's fields, so unbind can still remove their
   * listeners after it has nulled those fields.
   */
  private View leftFlagClickView;
  private View leftLangClickView;
  private View changeClickView;
  private View rightLangClickView;
  private View rightFlagClickView;
  private View leftKebordClickView;
  private View rightKebordClickView;
  private View backClickView;
  private View sendClickView;

  public TranslatorActivity_ViewBinding(TranslatorActivity target) {
    // Lookups start from the window's decor view, so every view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public TranslatorActivity_ViewBinding(final TranslatorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.tranlate_list_layout, "field 'recyclerView'", MyRecyclerView.class);
    View view;
    // Each clickable view is looked up once as a plain View, cast into its field and reused for
    // the listener; the quoted text only feeds the error message.
    view = Utils.findRequiredView(source, R.id.left_flag_view, "field 'leftFlagView' and method 'onViewClicked'");
    target.leftFlagView = Utils.castView(view, R.id.left_flag_view, "field 'leftFlagView'", CircleImageView.class);
    leftFlagClickView = view;
    // DebouncingOnClickListener ignores clicks until its shared enabled flag is reset by a post to
    // the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same method with the clicked view, so onViewClicked has to
        // tell the views apart by the view or its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_lang_view, "field 'leftLangView' and method 'onViewClicked'");
    target.leftLangView = Utils.castView(view, R.id.left_lang_view, "field 'leftLangView'", TextView.class);
    leftLangClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_view, "field 'changeView' and method 'onViewClicked'");
    target.changeView = Utils.castView(view, R.id.change_view, "field 'changeView'", ImageView.class);
    changeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_lang_view, "field 'rightLangView' and method 'onViewClicked'");
    target.rightLangView = Utils.castView(view, R.id.right_lang_view, "field 'rightLangView'", TextView.class);
    rightLangClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_flag_view, "field 'rightFlagView' and method 'onViewClicked'");
    target.rightFlagView = Utils.castView(view, R.id.right_flag_view, "field 'rightFlagView'", CircleImageView.class);
    rightFlagClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The audio views are bound without listeners, so their clicks never reach onViewClicked.
    target.leftAudioView = Utils.findRequiredViewAsType(source, R.id.left_audio_view, "field 'leftAudioView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.left_keybord_view, "field 'leftKebordView' and method 'onViewClicked'");
    target.leftKebordView = Utils.castView(view, R.id.left_keybord_view, "field 'leftKebordView'", ImageView.class);
    leftKebordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_keybord_view, "field 'rightKebordView' and method 'onViewClicked'");
    target.rightKebordView = Utils.castView(view, R.id.right_keybord_view, "field 'rightKebordView'", ImageView.class);
    rightKebordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rightAudioView = Utils.findRequiredViewAsType(source, R.id.right_audio_view, "field 'rightAudioView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.translate_back_image, "field 'backView' and method 'onViewClicked'");
    target.backView = Utils.castView(view, R.id.translate_back_image, "field 'backView'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input field and the two layouts below are plain lookups with no click handling.
    target.inputEditView = Utils.findRequiredViewAsType(source, R.id.translate_input_shape_view, "field 'inputEditView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tranlate_send_view, "field 'sendView' and method 'onViewClicked'");
    target.sendView = Utils.castView(view, R.id.tranlate_send_view, "field 'sendView'", TextView.class);
    sendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.translate_bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.translate_input_layout, "field 'inputLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TranslatorActivity target = this.target;
    // A second call throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.leftFlagView = null;
    target.leftLangView = null;
    target.changeView = null;
    target.rightLangView = null;
    target.rightFlagView = null;
    target.leftAudioView = null;
    target.leftKebordView = null;
    target.rightKebordView = null;
    target.rightAudioView = null;
    target.backView = null;
    target.inputEditView = null;
    target.sendView = null;
    target.bottomLayout = null;
    target.inputLayout = null;

    // Removing each listener drops the view's link back to the target held by the anonymous
    // listener, and nulling the stored view then releases it as well.
    leftFlagClickView.setOnClickListener(null);
    leftFlagClickView = null;
    leftLangClickView.setOnClickListener(null);
    leftLangClickView = null;
    changeClickView.setOnClickListener(null);
    changeClickView = null;
    rightLangClickView.setOnClickListener(null);
    rightLangClickView = null;
    rightFlagClickView.setOnClickListener(null);
    rightFlagClickView = null;
    leftKebordClickView.setOnClickListener(null);
    leftKebordClickView = null;
    rightKebordClickView.setOnClickListener(null);
    rightKebordClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    sendClickView.setOnClickListener(null);
    sendClickView = null;
  }
}
