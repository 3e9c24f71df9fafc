/*
 * Gives callers a typed handle on the article-row layout. @Bindable fields hold the click listener
 * and the MainLearn message, and the getters return them as stored. The setters are abstract so
 * the subclass can flag the change and request a rebind. The inflate and bind overloads that omit
 * a component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which
 * inflate or bind R.layout.layout_learn_lost_item.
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
import com.vellatra.learn.model.MainLearn;

/**
 * Binding for layout_learn_lost_item: a weekly learning article, its picture, title, summary and
 * date.
 */
public abstract class LayoutLearnLostItemBinding extends ViewDataBinding {
  /**
   * Read by getClickListener; the subclass setter must write it so the root's listener is
   * refreshed.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Supplies the picture URL and the three texts the subclass shows; assigning it without
   * setMessage leaves the views stale.
   */
  @Bindable
  protected MainLearn mMessage;

  /**
   * The count passed up is the number of observable fields watched; the subclass passes 0.
   */
  protected LayoutLearnLostItemBinding(Object _bindingComponent, View _root, int _localFieldCount)
      {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setMessage(@Nullable MainLearn message);

  @Nullable
  public MainLearn getMessage() {
    return mMessage;
  }

  @NonNull
  public static LayoutLearnLostItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing attachToRoot as false lets a list adapter add the row itself while root still
    // provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLearnLostItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLearnLostItemBinding>inflateInternal(inflater, R.layout.layout_learn_lost_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLearnLostItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLearnLostItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the returned root has no parent layout parameters until it is
    // added somewhere.
    return ViewDataBinding.<LayoutLearnLostItemBinding>inflateInternal(inflater, R.layout.layout_learn_lost_item, null, false, component);
  }

  public static LayoutLearnLostItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLearnLostItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from layout_learn_lost_item.
    return (LayoutLearnLostItemBinding)bind(component, view, R.layout.layout_learn_lost_item);
  }
}
