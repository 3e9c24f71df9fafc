/*
 * Holds typed references to the views of the activity_learn_detail layout plus one bindable
 * LearnResult. Static factories either inflate that layout or wrap a view that is already
 * inflated. Every factory passes the layout id to ViewDataBinding.inflateInternal or bind, which
 * return ActivityLearnDetailBindingImpl. That subclass's setData stores the value and schedules a
 * rebind.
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

import com.vellatra.learn.R;
import com.vellatra.learn.model.LearnResult;

public abstract class ActivityLearnDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivLearnDetailBack;

  @NonNull
  public final TextView tvLearnDetailC;

  @NonNull
  public final TextView tvLearnDetailContent;

  @NonNull
  public final TextView tvLearnDetailTitle;

  @NonNull
  public final TextView tvLearnDetailTop;

  /**
   * Backing value for the data variable. Only the subclass writes it, and getData returns it as
   * stored, so it stays null until setData is called.
   */
  @Bindable
  protected LearnResult mData;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the subclass passes
   * 0.
   */
  protected ActivityLearnDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivLearnDetailBack, TextView tvLearnDetailC, TextView tvLearnDetailContent,
      TextView tvLearnDetailTitle, TextView tvLearnDetailTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLearnDetailBack = ivLearnDetailBack;
    this.tvLearnDetailC = tvLearnDetailC;
    this.tvLearnDetailContent = tvLearnDetailContent;
    this.tvLearnDetailTitle = tvLearnDetailTitle;
    this.tvLearnDetailTop = tvLearnDetailTop;
  }

  public abstract void setData(@Nullable LearnResult data);

  @Nullable
  public LearnResult getData() {
    return mData;
  }

  /**
   * With attachToRoot false, the inflated view is not added to root, and root only supplies layout
   * parameters.
   */
  @NonNull
  public static ActivityLearnDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLearnDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLearnDetailBinding>inflateInternal(inflater, R.layout.activity_learn_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout's root element gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityLearnDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLearnDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLearnDetailBinding>inflateInternal(inflater, R.layout.activity_learn_detail, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_learn_detail instead of inflating a new one.
   */
  public static ActivityLearnDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLearnDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLearnDetailBinding)bind(component, view, R.layout.activity_learn_detail);
  }
}
