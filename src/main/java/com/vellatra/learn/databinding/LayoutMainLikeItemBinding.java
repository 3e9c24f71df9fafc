/*
 * Gives typed access to the views of the layout_main_like_item layout and holds its two bindable
 * variables, a MainLike item and a click listener. Callers get an instance from inflate or bind,
 * which both go through ViewDataBinding to produce the concrete subclass. They then push values
 * with setItem and setClickListener, and the subclass decides when those values reach the views.
 * The getters only read the protected fields, so they return whatever the last setter stored.
 */
package com.vellatra.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.vellatra.learn.R;
import com.vellatra.learn.model.MainLike;

public abstract class LayoutMainLikeItemBinding extends ViewDataBinding {
  @NonNull
  public final FlexboxLayout flexLayout;

  @NonNull
  public final AppCompatImageView ivLayoutIcon;

  @NonNull
  public final TextView tvLayoutContent;

  @NonNull
  public final TextView tvLayoutLabel;

  @NonNull
  public final TextView tvLayoutMoney;

  @NonNull
  public final TextView tvLayoutTitle;

  /**
   * Written by the subclass's setItem and read back by getItem, so it stays null until setItem
   * runs.
   */
  @Bindable
  protected MainLike mItem;

  /**
   * Stored by the subclass's setClickListener; getClickListener returns it unchanged, including
   * null.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The views arrive already located, in this fixed order, and _localFieldCount tells
   * ViewDataBinding how many observable fields this binding tracks.
   */
  protected LayoutMainLikeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlexboxLayout flexLayout, AppCompatImageView ivLayoutIcon, TextView tvLayoutContent,
      TextView tvLayoutLabel, TextView tvLayoutMoney, TextView tvLayoutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flexLayout = flexLayout;
    this.ivLayoutIcon = ivLayoutIcon;
    this.tvLayoutContent = tvLayoutContent;
    this.tvLayoutLabel = tvLayoutLabel;
    this.tvLayoutMoney = tvLayoutMoney;
    this.tvLayoutTitle = tvLayoutTitle;
  }

  /**
   * Implementations must store the value in mItem, since getItem reads only that field.
   */
  public abstract void setItem(@Nullable MainLike item);

  @Nullable
  public MainLike getItem() {
    return mItem;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static LayoutMainLikeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, so whatever component DataBindingUtil
    // was given as default applies here too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMainLikeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it; with true it is added.
    return ViewDataBinding.<LayoutMainLikeItemBinding>inflateInternal(inflater, R.layout.layout_main_like_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMainLikeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMainLikeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout parameters from a container and is
    // not attached anywhere.
    return ViewDataBinding.<LayoutMainLikeItemBinding>inflateInternal(inflater, R.layout.layout_main_like_item, null, false, component);
  }

  @NonNull
  public static LayoutMainLikeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMainLikeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an already inflated view using this layout id and narrows the
    // result to this type.
    return (LayoutMainLikeItemBinding)bind(component, view, R.layout.layout_main_like_item);
  }
}
