/*
 * Gives callers a typed handle on the search-result row. An item of type LearnResult and a click
 * listener are kept as @Bindable fields with plain getters, while the setters are abstract so the
 * subclass can flag changes and rebind. The inflate overloads that omit a component forward to the
 * deprecated ones with DataBindingUtil.getDefaultComponent(), which inflate
 * R.layout.layout_learn_result_item; bind attaches to a view already inflated from that layout.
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
import com.vellatra.learn.model.LearnResult;

/**
 * Binding for layout_learn_result_item: a search result, its name and content.
 */
public abstract class LayoutLearnResultItemBinding extends ViewDataBinding {
  /**
   * Holds the result whose name and mark the subclass shows; update it through setItem so the
   * views refresh.
   */
  @Bindable
  protected LearnResult mItem;

  /**
   * Set onto the row's root by the subclass; update it through setListener, not by direct
   * assignment.
   */
  @Bindable
  protected View.OnClickListener mListener;

  protected LayoutLearnResultItemBinding(Object _bindingComponent, View _root, int
      _localFieldCount) {
    // The subclass passes 0 here, so no observable fields are registered.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable LearnResult item);

  @Nullable
  public LearnResult getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static LayoutLearnResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false the row is not added to root, which then only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLearnResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLearnResultItemBinding>inflateInternal(inflater, R.layout.layout_learn_result_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLearnResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLearnResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the caller must attach the returned root itself.
    return ViewDataBinding.<LayoutLearnResultItemBinding>inflateInternal(inflater, R.layout.layout_learn_result_item, null, false, component);
  }

  public static LayoutLearnResultItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLearnResultItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from layout_learn_result_item.
    return (LayoutLearnResultItemBinding)bind(component, view, R.layout.layout_learn_result_item);
  }
}
