/*
 * Looks up three views of NewAudioTranslateDetailActivity by id and stores them in its fields,
 * then sets those fields back to null on unbind. Each binding holds one target, so unbind can run
 * once.
 */
package com.zenbevel.ichat.ui.translate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.MyWaveView;

public class NewAudioTranslateDetailActivity_ViewBinding implements Unbinder {
  private NewAudioTranslateDetailActivity target;

  @UiThread
  public NewAudioTranslateDetailActivity_ViewBinding(NewAudioTranslateDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAudioTranslateDetailActivity_ViewBinding(NewAudioTranslateDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted string names
    // the field in that error.
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", MyWaveView.class);
    target.lineView = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'lineView'", LinearLayout.class);
    target.canSpeakView = Utils.findRequiredViewAsType(source, R.id.can_speak_view, "field 'canSpeakView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAudioTranslateDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waveView = null;
    target.lineView = null;
    target.canSpeakView = null;
  }
}
