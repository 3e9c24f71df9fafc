/*
 * Declares the typed handle for one book row: the exposed cover view ivLayoutIcon, a bindable Body
 * and click listener, and factories that inflate layout_main_item or attach to a view inflated
 * from it. Each abstract setter is implemented by a subclass that stores into the protected field
 * the matching getter returns, then rebinds the views from it. The short overloads pass
 * DataBindingUtil's default component on to the deprecated ones.
 */
package com.vellatra.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;
import com.vellatra.learn.model.Body;

/**
 * Binding for layout_main_item: a book cover with its title.
 */
public abstract class LayoutMainItemBinding extends ViewDataBinding {
  /**
   * Also written by the binding pass, which loads mMain's pic into it, so an image set on it
   * directly is replaced whenever mMain changes or everything is rebound.
   */
  @NonNull
  public final AppCompatImageView ivLayoutIcon;

  @Bindable
  protected Body mMain;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  protected LayoutMainItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivLayoutIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLayoutIcon = ivLayoutIcon;
  }

  public abstract void setMain(@Nullable Body main);

  @Nullable
  public Body getMain() {
    return mMain;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static LayoutMainItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMainItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMainItemBinding>inflateInternal(inflater, R.layout.layout_main_item, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root's layout_ attributes get no LayoutParams until it is added to
   * one; the three-argument overload keeps them.
   */
  @NonNull
  public static LayoutMainItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMainItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutMainItemBinding>inflateInternal(inflater, R.layout.layout_main_item, null, false, component);
  }

  public static LayoutMainItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMainItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutMainItemBinding)bind(component, view, R.layout.layout_main_item);
  }
}
