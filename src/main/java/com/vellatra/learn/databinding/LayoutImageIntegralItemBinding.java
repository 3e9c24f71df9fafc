/*
 * Declares the check-box row's binding: the CheckBox with an id is a public final field, and a
 * click listener and an ImageSelect item are bound variables whose setters a subclass must
 * implement. Static inflate and bind methods load or attach R.layout.layout_image_integral_item,
 * using DataBindingUtil's default component when none is passed.
 */
package com.vellatra.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;
import com.vellatra.learn.model.ImageSelect;

/**
 * Binding for layout_image_integral_item: a check box with the option's title, checked when the
 * option is selected. The title is the points it costs.
 */
public abstract class LayoutImageIntegralItemBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the subclass's mapped views, so code can use it directly
   * without findViewById.
   */
  @NonNull
  public final CheckBox cbLayout;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Written by the subclass's setItem; getItem returns it, or null until set.
   */
  @Bindable
  protected ImageSelect mItem;

  protected LayoutImageIntegralItemBinding(Object _bindingComponent, View _root, int
      _localFieldCount, CheckBox cbLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // The subclass passes the check box it found in its bindings array.
    this.cbLayout = cbLayout;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setItem(@Nullable ImageSelect item);

  @Nullable
  public ImageSelect getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutImageIntegralItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutImageIntegralItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true returns a binding whose root view is already added to root.
    return ViewDataBinding.<LayoutImageIntegralItemBinding>inflateInternal(inflater, R.layout.layout_image_integral_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutImageIntegralItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutImageIntegralItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutImageIntegralItemBinding>inflateInternal(inflater, R.layout.layout_image_integral_item, null, false, component);
  }

  public static LayoutImageIntegralItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutImageIntegralItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a layout_image_integral_item inflation.
    return (LayoutImageIntegralItemBinding)bind(component, view, R.layout.layout_image_integral_item);
  }
}
