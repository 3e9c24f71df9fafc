/*
 * Declares the bindable click listener and IntegralShop item for layout_integral_shop_item, along
 * with static factories for inflating or binding that layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the layout id. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(). Both setters are abstract; the subclass stores the
 * value, marks it dirty and asks for a rebind.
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
 * Binding for layout_integral_shop_item: a product of the points shop, its picture, title,
 * points and exchange count.
 */
public abstract class LayoutIntegralShopItemBinding extends ViewDataBinding {
  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected IntegralShop mItem;

  protected LayoutIntegralShopItemBinding(Object _bindingComponent, View _root, int
      _localFieldCount) {
    // _localFieldCount is the number of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setItem(@Nullable IntegralShop item);

  @Nullable
  public IntegralShop getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutIntegralShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true, the view is added to root; a null root yields a parentless view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutIntegralShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutIntegralShopItemBinding>inflateInternal(inflater, R.layout.layout_integral_shop_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutIntegralShopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutIntegralShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and no attach, leaving placement to the caller.
    return ViewDataBinding.<LayoutIntegralShopItemBinding>inflateInternal(inflater, R.layout.layout_integral_shop_item, null, false, component);
  }

  /**
   * The view must be the root of an inflated layout_integral_shop_item.
   */
  public static LayoutIntegralShopItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutIntegralShopItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutIntegralShopItemBinding)bind(component, view, R.layout.layout_integral_shop_item);
  }
}
