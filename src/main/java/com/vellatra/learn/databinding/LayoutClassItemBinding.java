/*
 * Declares the bound variables of the class-list row and the static ways to get a binding for it;
 * subclasses supply the setters that schedule a rebind. Each inflate overload without a component
 * passes DataBindingUtil's default component. Every path ends in inflateInternal or bind with
 * R.layout.layout_class_item, so the layout id is fixed here.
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
import com.vellatra.learn.model.ClassList;

/**
 * Binding for layout_class_item: a class with its grade, school, student count and up to three
 * teacher avatars.
 */
public abstract class LayoutClassItemBinding extends ViewDataBinding {
  /**
   * Written by the subclass setter; getClickListener returns it as last set, or null until then.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected ClassList mItem;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the subclass passes
   * 0.
   */
  protected LayoutClassItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setItem(@Nullable ClassList item);

  @Nullable
  public ClassList getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutClassItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutClassItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with a null root the view comes
    // back unattached.
    return ViewDataBinding.<LayoutClassItemBinding>inflateInternal(inflater, R.layout.layout_class_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutClassItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutClassItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null root and false, so the returned view has no parent and gets no layout params
    // from one.
    return ViewDataBinding.<LayoutClassItemBinding>inflateInternal(inflater, R.layout.layout_class_item, null, false, component);
  }

  public static LayoutClassItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutClassItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a layout_class_item inflation.
    return (LayoutClassItemBinding)bind(component, view, R.layout.layout_class_item);
  }
}
