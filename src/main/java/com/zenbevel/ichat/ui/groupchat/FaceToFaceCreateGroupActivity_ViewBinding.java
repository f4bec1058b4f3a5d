/*
 * Binds the views of a face-to-face group-creation screen onto fields of
 * FaceToFaceCreateGroupActivity and wires its key views to the activity's click handlers. The
 * constructor looks up every view by resource id under one root view, assigns it to the activity,
 * and keeps a second reference to each clickable view. Ten digit keys forward the clicked view to
 * onViewClicked(View), while the delete key calls the no-argument onViewClicked(). unbind()
 * reverses all of this and may run only once per instance.
 */
package com.zenbevel.ichat.ui.groupchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class FaceToFaceCreateGroupActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind() sets it to null and uses that null to detect a second unbind.
   */
  private FaceToFaceCreateGroupActivity target;

  /**
   * This and the following View fields each hold one key view that received a click listener, so
   * that unbind() can detach that listener again.
   */
  private View view2131231855;

  private View view2131232529;

  private View view2131232374;

  private View view2131231288;

  private View view2131231263;

  private View view2131232249;

  private View view2131232213;

  private View view2131231191;

  private View view2131231817;

  private View view2131232667;

  private View view2131231124;

  @UiThread
  public FaceToFaceCreateGroupActivity_ViewBinding(FaceToFaceCreateGroupActivity target) {
    // Uses the activity window's decor view as the search root, so the activity's content view
    // must already be set when this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceToFaceCreateGroupActivity_ViewBinding(final FaceToFaceCreateGroupActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if no view with that id exists under the source; the quoted text
    // names the field so the error says which binding failed.
    target.inputOneBack = Utils.findRequiredView(source, R.id.input_back_one, "field 'inputOneBack'");
    target.inputOneNum = Utils.findRequiredViewAsType(source, R.id.input_num_one, "field 'inputOneNum'", TextView.class);
    target.inputTwoBack = Utils.findRequiredView(source, R.id.input_back_two, "field 'inputTwoBack'");
    target.inputTwoNum = Utils.findRequiredViewAsType(source, R.id.input_num_two, "field 'inputTwoNum'", TextView.class);
    target.inputThreeBack = Utils.findRequiredView(source, R.id.input_back_three, "field 'inputThreeBack'");
    target.inputThreeNum = Utils.findRequiredViewAsType(source, R.id.input_num_three, "field 'inputThreeNum'", TextView.class);
    target.inputFourBack = Utils.findRequiredView(source, R.id.input_back_four, "field 'inputFourBack'");
    target.inputFourNum = Utils.findRequiredViewAsType(source, R.id.input_num_four, "field 'inputFourNum'", TextView.class);
    // Clickable keys are found once as a plain View, then cast to their field type, stored for
    // unbind(), and given a listener; the same local variable is reused for every key.
    view = Utils.findRequiredView(source, R.id.one_key_view, "field 'oneKeyView' and method 'onViewClicked'");
    target.oneKeyView = Utils.castView(view, R.id.one_key_view, "field 'oneKeyView'", TextView.class);
    view2131231855 = view;
    // The debouncing listener ignores a further click that arrives before the main thread has
    // handled the previous one, so a quick double tap counts as one key press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passing the clicked view lets one handler tell the digit keys apart, for example by
        // comparing its id with R.id.one_key_view.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_key_view, "field 'twoKeyView' and method 'onViewClicked'");
    target.twoKeyView = Utils.castView(view, R.id.two_key_view, "field 'twoKeyView'", TextView.class);
    view2131232529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_key_view, "field 'threeKeyView' and method 'onViewClicked'");
    target.threeKeyView = Utils.castView(view, R.id.three_key_view, "field 'threeKeyView'", TextView.class);
    view2131232374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.four_key_view, "field 'fourKeyView' and method 'onViewClicked'");
    target.fourKeyView = Utils.castView(view, R.id.four_key_view, "field 'fourKeyView'", TextView.class);
    view2131231288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.five_key_view, "field 'fiveKeyView' and method 'onViewClicked'");
    target.fiveKeyView = Utils.castView(view, R.id.five_key_view, "field 'fiveKeyView'", TextView.class);
    view2131231263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.six_key_view, "field 'sixKeyView' and method 'onViewClicked'");
    target.sixKeyView = Utils.castView(view, R.id.six_key_view, "field 'sixKeyView'", TextView.class);
    view2131232249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.seven_key_view, "field 'sevenKeyView' and method 'onViewClicked'");
    target.sevenKeyView = Utils.castView(view, R.id.seven_key_view, "field 'sevenKeyView'", TextView.class);
    view2131232213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.eight_key_view, "field 'eightKeyView' and method 'onViewClicked'");
    target.eightKeyView = Utils.castView(view, R.id.eight_key_view, "field 'eightKeyView'", TextView.class);
    view2131231191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.nine_key_view, "field 'nineKeyView' and method 'onViewClicked'");
    target.nineKeyView = Utils.castView(view, R.id.nine_key_view, "field 'nineKeyView'", TextView.class);
    view2131231817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The left key is only assigned to a field and gets no listener here, so any click handling
    // for it has to be set up elsewhere.
    target.leftKeyView = Utils.findRequiredViewAsType(source, R.id.left_key_view, "field 'leftKeyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zero_key_view, "field 'zeroKeyView' and method 'onViewClicked'");
    target.zeroKeyView = Utils.castView(view, R.id.zero_key_view, "field 'zeroKeyView'", TextView.class);
    view2131232667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_key_view, "field 'deleteKeyView' and method 'onViewClicked'");
    // Unlike the digit keys, the delete key is cast to LinearLayout, so the field must be of that
    // type or the cast fails.
    target.deleteKeyView = Utils.castView(view, R.id.delete_key_view, "field 'deleteKeyView'", LinearLayout.class);
    view2131231124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Calls the no-argument overload, so the handler receives no view and has to treat every
        // call as a delete press.
        target.onViewClicked();
      }
    });
    // These layout and text views are only assigned; no listeners are attached to them.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    target.keyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'keyboardLayout'", LinearLayout.class);
    target.tipTextTv = Utils.findRequiredViewAsType(source, R.id.tip_text_tv, "field 'tipTextTv'", TextView.class);
    target.belowTextView = Utils.findRequiredViewAsType(source, R.id.below_text_view, "field 'belowTextView'", TextView.class);
    target.faceRootLayout = Utils.findRequiredViewAsType(source, R.id.face_root_layout, "field 'faceRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local variable so the checks and clean-up below keep working after
    // this.target is set to null.
    FaceToFaceCreateGroupActivity target = this.target;
    // A second call to unbind() ends here with an exception instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field that the constructor set stops the activity from holding on to views
    // after unbind.
    target.inputOneBack = null;
    target.inputOneNum = null;
    target.inputTwoBack = null;
    target.inputTwoNum = null;
    target.inputThreeBack = null;
    target.inputThreeNum = null;
    target.inputFourBack = null;
    target.inputFourNum = null;
    target.oneKeyView = null;
    target.twoKeyView = null;
    target.threeKeyView = null;
    target.fourKeyView = null;
    target.fiveKeyView = null;
    target.sixKeyView = null;
    target.sevenKeyView = null;
    target.eightKeyView = null;
    target.nineKeyView = null;
    target.leftKeyView = null;
    target.zeroKeyView = null;
    target.deleteKeyView = null;
    target.topLayout = null;
    target.keyboardLayout = null;
    target.tipTextTv = null;
    target.belowTextView = null;
    target.faceRootLayout = null;

    // Each anonymous listener captures the activity, so removing it from its view breaks that
    // link; the stored views are all non-null because the constructor sets all eleven before it
    // returns.
    view2131231855.setOnClickListener(null);
    view2131231855 = null;
    view2131232529.setOnClickListener(null);
    view2131232529 = null;
    view2131232374.setOnClickListener(null);
    view2131232374 = null;
    view2131231288.setOnClickListener(null);
    view2131231288 = null;
    view2131231263.setOnClickListener(null);
    view2131231263 = null;
    view2131232249.setOnClickListener(null);
    view2131232249 = null;
    view2131232213.setOnClickListener(null);
    view2131232213 = null;
    view2131231191.setOnClickListener(null);
    view2131231191 = null;
    view2131231817.setOnClickListener(null);
    view2131231817 = null;
    view2131232667.setOnClickListener(null);
    view2131232667 = null;
    view2131231124.setOnClickListener(null);
    view2131231124 = null;
  }
}
