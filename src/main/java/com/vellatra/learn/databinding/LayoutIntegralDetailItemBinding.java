/*
 * Declares the bindable IntegralDetail item for layout_integral_detail_item and the static
 * factories that inflate or bind that layout. Each inflate overload reaches
 * ViewDataBinding.inflateInternal with the layout id. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(). Only the subclass setter assigns the item and
 * schedules the text update.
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
import com.vellatra.learn.model.IntegralDetail;

/**
 * Binding for layout_integral_detail_item: one points change, its reason, time and amount.
 */
public abstract class LayoutIntegralDetailItemBinding extends ViewDataBinding {
  @Bindable
  protected IntegralDetail mItem;

  protected LayoutIntegralDetailItemBinding(Object _bindingComponent, View _root, int
      _localFieldCount) {
    // _localFieldCount counts the observable fields the subclass watches; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable IntegralDetail item);

  @Nullable
  public IntegralDetail getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutIntegralDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false the view takes layout params from root but is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutIntegralDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutIntegralDetailItemBinding>inflateInternal(inflater, R.layout.layout_integral_detail_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutIntegralDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutIntegralDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and no attach: the caller adds the returned root view itself.
    return ViewDataBinding.<LayoutIntegralDetailItemBinding>inflateInternal(inflater, R.layout.layout_integral_detail_item, null, false, component);
  }

  /**
   * The view must be the root of an inflated layout_integral_detail_item.
   */
  public static LayoutIntegralDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutIntegralDetailItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutIntegralDetailItemBinding)bind(component, view, R.layout.layout_integral_detail_item);
  }
}
