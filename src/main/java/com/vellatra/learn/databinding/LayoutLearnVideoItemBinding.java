/*
 * Declares the typed handle for one video row: the exposed flexLayout, two bindable values and
 * factories that either inflate layout_learn_video_item or attach to a view already inflated from
 * it. A subclass supplies the setters; each stores its value in the protected field that the
 * matching getter here reads back, and the subclass's binding pass turns those fields into view
 * state. The short inflate and bind overloads pass DataBindingUtil's default component on to the
 * deprecated ones.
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

import com.google.android.flexbox.FlexboxLayout;
import com.vellatra.learn.R;
import com.vellatra.learn.model.LearnVideoModel;

/**
 * Binding for layout_learn_video_item: a video's cover, name, summary and play count; the
 * adapter adds the label chips.
 */
public abstract class LayoutLearnVideoItemBinding extends ViewDataBinding {
  /**
   * The row's only view handed out directly; the other row views are filled from mItem and
   * mClickListener and cannot be reached through this class.
   */
  @NonNull
  public final FlexboxLayout flexLayout;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected LearnVideoModel mItem;

  protected LayoutLearnVideoItemBinding(Object _bindingComponent, View _root, int
      _localFieldCount, FlexboxLayout flexLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flexLayout = flexLayout;
  }

  /**
   * Implementations store the listener and schedule a rebind, so the view changes on the next
   * binding pass, not during this call.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setItem(@Nullable LearnVideoModel item);

  @Nullable
  public LearnVideoModel getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutLearnVideoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLearnVideoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLearnVideoItemBinding>inflateInternal(inflater, R.layout.layout_learn_video_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no LayoutParams until it is
   * added to one; in a list, the overload taking the parent with attachToRoot false keeps them.
   */
  @NonNull
  public static LayoutLearnVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLearnVideoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutLearnVideoItemBinding>inflateInternal(inflater, R.layout.layout_learn_video_item, null, false, component);
  }

  public static LayoutLearnVideoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLearnVideoItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutLearnVideoItemBinding)bind(component, view, R.layout.layout_learn_video_item);
  }
}
