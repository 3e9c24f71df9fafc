/*
 * Gives typed access to the views of the layout_main_list layout and holds one bindable variable,
 * a Body item. inflate and bind produce the concrete subclass through ViewDataBinding, and setItem
 * on that subclass stores the item and arranges for it to reach the views. getItem only reads the
 * protected field, so it returns whatever the last setItem call stored.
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
import com.vellatra.learn.model.Body;

public abstract class LayoutMainListBinding extends ViewDataBinding {
  @NonNull
  public final FlexboxLayout flexLayout;

  @NonNull
  public final AppCompatImageView ivLayoutIcon;

  @NonNull
  public final TextView tvLayoutLabel;

  @NonNull
  public final TextView tvLayoutPublish;

  @NonNull
  public final TextView tvLayoutTitle;

  /**
   * Written by the subclass's setItem and read back by getItem; null until setItem runs.
   */
  @Bindable
  protected Body mItem;

  /**
   * The views arrive already located, in this fixed order, and _localFieldCount tells
   * ViewDataBinding how many observable fields it tracks.
   */
  protected LayoutMainListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlexboxLayout flexLayout, AppCompatImageView ivLayoutIcon, TextView tvLayoutLabel,
      TextView tvLayoutPublish, TextView tvLayoutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flexLayout = flexLayout;
    this.ivLayoutIcon = ivLayoutIcon;
    this.tvLayoutLabel = tvLayoutLabel;
    this.tvLayoutPublish = tvLayoutPublish;
    this.tvLayoutTitle = tvLayoutTitle;
  }

  /**
   * Implementations must store the value in mItem, since getItem reads only that field.
   */
  public abstract void setItem(@Nullable Body item);

  @Nullable
  public Body getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the inflated view
    // is added to root.
    return ViewDataBinding.<LayoutMainListBinding>inflateInternal(inflater, R.layout.layout_main_list, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMainListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is not attached and gets no layout parameters from
    // a container.
    return ViewDataBinding.<LayoutMainListBinding>inflateInternal(inflater, R.layout.layout_main_list, null, false, component);
  }

  @NonNull
  public static LayoutMainListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMainListBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an already inflated view using this layout id and narrows the
    // result to this type.
    return (LayoutMainListBinding)bind(component, view, R.layout.layout_main_list);
  }
}
