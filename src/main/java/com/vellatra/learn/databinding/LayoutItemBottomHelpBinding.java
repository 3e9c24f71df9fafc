/*
 * Declares the one bindable value of layout_item_bottom_help, a click listener, and the static
 * factories that inflate or bind the layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.layout_item_bottom_help. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). The setter is abstract, so
 * storing the listener and scheduling its binding are left to a subclass.
 */
package com.vellatra.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

/**
 * Binding for layout_item_bottom_help: the help link row at the end of a list.
 */
public abstract class LayoutItemBottomHelpBinding extends ViewDataBinding {
  @Bindable
  protected View.OnClickListener mClickListener;

  protected LayoutItemBottomHelpBinding(Object _bindingComponent, View _root, int
      _localFieldCount) {
    // _localFieldCount tells ViewDataBinding how many observed fields the subclass uses.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static LayoutItemBottomHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true, the view is added to root. A null root gives a view with no
    // parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemBottomHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutItemBottomHelpBinding>inflateInternal(inflater, R.layout.layout_item_bottom_help, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutItemBottomHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemBottomHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given and nothing is attached; the caller adds the returned view itself.
    return ViewDataBinding.<LayoutItemBottomHelpBinding>inflateInternal(inflater, R.layout.layout_item_bottom_help, null, false, component);
  }

  /**
   * The view must be the root of an inflated layout_item_bottom_help.
   */
  public static LayoutItemBottomHelpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutItemBottomHelpBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutItemBottomHelpBinding)bind(component, view, R.layout.layout_item_bottom_help);
  }
}
