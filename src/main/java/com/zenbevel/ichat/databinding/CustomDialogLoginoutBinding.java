package com.zenbevel.ichat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenbevel.ichat.R;

/**
 * Binding for the custom_dialog_loginout layout. It exposes the logout button and the cancel text
 * view as fields, set once in the constructor.
 */
public abstract class CustomDialogLoginoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btLogout;

  @NonNull
  public final TextView tvCancle;

  protected CustomDialogLoginoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btLogout, TextView tvCancle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btLogout = btLogout;
    this.tvCancle = tvCancle;
  }

  @NonNull
  public static CustomDialogLoginoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set globally through DataBindingUtil, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.custom_dialog_loginout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static CustomDialogLoginoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomDialogLoginoutBinding>inflateInternal(inflater, R.layout.custom_dialog_loginout, root, attachToRoot, component);
  }

  @NonNull
  public static CustomDialogLoginoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.custom_dialog_loginout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static CustomDialogLoginoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is detached and no parent layout params are
    // applied.
    return ViewDataBinding.<CustomDialogLoginoutBinding>inflateInternal(inflater, R.layout.custom_dialog_loginout, null, false, component);
  }

  public static CustomDialogLoginoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static CustomDialogLoginoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a custom_dialog_loginout layout for this cast to hold.
    return (CustomDialogLoginoutBinding)bind(component, view, R.layout.custom_dialog_loginout);
  }
}
