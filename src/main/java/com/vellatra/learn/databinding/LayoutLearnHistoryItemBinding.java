/*
 * Gives callers a typed handle on the history-row layout. Two @Bindable fields hold the row's
 * model and click listener, and the getters read them directly. The setters are abstract, so the
 * subclass decides how a change marks the row dirty and schedules a rebind. Each inflate or bind
 * overload without a component forwards to the one taking DataBindingUtil.getDefaultComponent(),
 * which inflates or binds R.layout.layout_learn_history_item.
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
import com.vellatra.learn.model.LearnHistoryModel;

/**
 * Binding for layout_learn_history_item: a past search term.
 */
public abstract class LayoutLearnHistoryItemBinding extends ViewDataBinding {
  /**
   * Written only by the subclass setter; assigning it directly would skip the dirty bit and leave
   * the title stale.
   */
  @Bindable
  protected LearnHistoryModel mItem;

  @Bindable
  protected View.OnClickListener mListener;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass shown
   * here passes 0.
   */
  protected LayoutLearnHistoryItemBinding(Object _bindingComponent, View _root, int
      _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable LearnHistoryModel item);

  @Nullable
  public LearnHistoryModel getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static LayoutLearnHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLearnHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLearnHistoryItemBinding>inflateInternal(inflater, R.layout.layout_learn_history_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLearnHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLearnHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attachment: the caller must add getRoot() to a view hierarchy itself.
    return ViewDataBinding.<LayoutLearnHistoryItemBinding>inflateInternal(inflater, R.layout.layout_learn_history_item, null, false, component);
  }

  public static LayoutLearnHistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLearnHistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds for a view that was inflated from layout_learn_history_item.
    return (LayoutLearnHistoryItemBinding)bind(component, view, R.layout.layout_learn_history_item);
  }
}
