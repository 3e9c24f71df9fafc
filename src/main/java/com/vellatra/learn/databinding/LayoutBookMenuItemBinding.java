/*
 * Abstract binding for one book menu row. It carries a click listener and a BookItem as bindable
 * variables and exposes no view fields. Its static methods inflate layout_book_menu_item or wrap a
 * view already inflated from it.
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
import com.vellatra.learn.model.BookItem;

/**
 * Binding for layout_book_menu_item: one audio entry of the book menu, unit and title.
 */
public abstract class LayoutBookMenuItemBinding extends ViewDataBinding {
  /**
   * Protected fields back the getters. The setters are abstract, so how a value reaches the views
   * depends on the concrete binding.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected BookItem mItem;

  /**
   * Takes no views, so the row's views can only be reached through getRoot.
   */
  protected LayoutBookMenuItemBinding(Object _bindingComponent, View _root, int _localFieldCount)
      {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setItem(@Nullable BookItem item);

  @Nullable
  public BookItem getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutBookMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, while the deprecated overloads take an
    // explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBookMenuItemBinding>inflateInternal(inflater, R.layout.layout_book_menu_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBookMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, the layout parameters on the root in the XML are not applied.
    return ViewDataBinding.<LayoutBookMenuItemBinding>inflateInternal(inflater, R.layout.layout_book_menu_item, null, false, component);
  }

  public static LayoutBookMenuItemBinding bind(@NonNull View view) {
    // The view must be the root of an inflated layout_book_menu_item.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBookMenuItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the mapper returning this binding type for the layout id.
    return (LayoutBookMenuItemBinding)bind(component, view, R.layout.layout_book_menu_item);
  }
}
