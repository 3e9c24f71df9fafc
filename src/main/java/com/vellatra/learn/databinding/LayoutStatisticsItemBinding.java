/*
 * Abstract binding for the statistics item layout: it holds the title TextView and a bindable
 * ReadUser, while the concrete subclass does the actual view updates. Every inflate and bind
 * factory ends in ViewDataBinding.inflateInternal or bind with R.layout.layout_statistics_item,
 * and the overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.vellatra.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;
import com.vellatra.learn.model.ReadUser;

public abstract class LayoutStatisticsItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvLayoutTitle;

  /**
   * Null until setUser runs; getUser returns it as stored and the subclass reads it on each
   * binding pass.
   */
  @Bindable
  protected ReadUser mUser;

  protected LayoutStatisticsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvLayoutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLayoutTitle = tvLayoutTitle;
  }

  /**
   * The subclass stores the user, marks it dirty and schedules a rebind.
   */
  public abstract void setUser(@Nullable ReadUser User);

  @Nullable
  public ReadUser getUser() {
    return mUser;
  }

  @NonNull
  public static LayoutStatisticsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutStatisticsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutStatisticsItemBinding>inflateInternal(inflater, R.layout.layout_statistics_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutStatisticsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutStatisticsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is inflated unattached and without parent layout
    // params.
    return ViewDataBinding.<LayoutStatisticsItemBinding>inflateInternal(inflater, R.layout.layout_statistics_item, null, false, component);
  }

  public static LayoutStatisticsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutStatisticsItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from the statistics item layout.
    return (LayoutStatisticsItemBinding)bind(component, view, R.layout.layout_statistics_item);
  }
}
