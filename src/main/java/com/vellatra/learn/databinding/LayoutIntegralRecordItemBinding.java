/*
 * Declares the bindable IntegralShop item for layout_integral_record_item and the static factories
 * that inflate or bind that layout. Each inflate overload reaches ViewDataBinding.inflateInternal
 * with the layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The abstract setter leaves the dirty bit and the rebind
 * request to the subclass.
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
import com.vellatra.learn.model.IntegralShop;

/**
 * Binding for layout_integral_record_item: an exchanged product, its picture, title and points.
 */
public abstract class LayoutIntegralRecordItemBinding extends ViewDataBinding {
  @Bindable
  protected IntegralShop mItem;

  protected LayoutIntegralRecordItemBinding(Object _bindingComponent, View _root, int
      _localFieldCount) {
    // _localFieldCount is the number of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable IntegralShop item);

  @Nullable
  public IntegralShop getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutIntegralRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot adds the inflated view to root when true. With false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutIntegralRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutIntegralRecordItemBinding>inflateInternal(inflater, R.layout.layout_integral_record_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutIntegralRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutIntegralRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given and nothing is attached; the caller places the view.
    return ViewDataBinding.<LayoutIntegralRecordItemBinding>inflateInternal(inflater, R.layout.layout_integral_record_item, null, false, component);
  }

  /**
   * The view must be the root of an inflated layout_integral_record_item.
   */
  public static LayoutIntegralRecordItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutIntegralRecordItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutIntegralRecordItemBinding)bind(component, view, R.layout.layout_integral_record_item);
  }
}
