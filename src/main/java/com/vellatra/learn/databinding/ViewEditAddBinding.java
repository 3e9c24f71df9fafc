/*
 * Abstract binding for the edit-add view layout, exposing its image, label and ConstraintLayout
 * container as fields plus a bindable click listener. How the listener reaches the views is left
 * to the subclass's setClickListener; getClickListener returns the stored field. Inflate overloads
 * go through ViewDataBinding.inflateInternal and bind overloads through bind, all with
 * R.layout.view_edit_add, falling back to DataBindingUtil.getDefaultComponent() when no component
 * is passed.
 */
package com.vellatra.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

public abstract class ViewEditAddBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivViewAdd;

  @NonNull
  public final TextView tvViewAdd;

  @NonNull
  public final ConstraintLayout vLayoutAdd;

  /**
   * Null until setClickListener runs.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The three views are passed in already resolved; this constructor only stores them.
   */
  protected ViewEditAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivViewAdd, TextView tvViewAdd, ConstraintLayout vLayoutAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivViewAdd = ivViewAdd;
    this.tvViewAdd = tvViewAdd;
    this.vLayoutAdd = vLayoutAdd;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ViewEditAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewEditAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEditAddBinding>inflateInternal(inflater, R.layout.view_edit_add, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEditAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewEditAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewEditAddBinding>inflateInternal(inflater, R.layout.view_edit_add, null, false, component);
  }

  public static ViewEditAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEditAddBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from view_edit_add.
    return (ViewEditAddBinding)bind(component, view, R.layout.view_edit_add);
  }
}
