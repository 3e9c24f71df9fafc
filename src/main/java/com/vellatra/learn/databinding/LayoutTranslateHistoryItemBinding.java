/*
 * Abstract binding for the translate history item layout, exposing a content and a title TextView
 * plus two bindables, a HistoryModel item and a click listener. The subclass sets both through its
 * setters and applies them in its binding pass. Inflate overloads call
 * ViewDataBinding.inflateInternal and bind overloads call bind, all with
 * R.layout.layout_translate_history_item, using DataBindingUtil.getDefaultComponent() when no
 * component is passed.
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
import com.vellatra.learn.model.HistoryModel;

public abstract class LayoutTranslateHistoryItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvLayoutContent;

  @NonNull
  public final TextView tvLayoutTitle;

  /**
   * Supplies the text of both views; it stays null until setItem runs.
   */
  @Bindable
  protected HistoryModel mItem;

  /**
   * The click handler the subclass puts on the row root; null until setListener runs.
   */
  @Bindable
  protected View.OnClickListener mListener;

  protected LayoutTranslateHistoryItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvLayoutContent, TextView tvLayoutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLayoutContent = tvLayoutContent;
    this.tvLayoutTitle = tvLayoutTitle;
  }

  public abstract void setItem(@Nullable HistoryModel Item);

  @Nullable
  public HistoryModel getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable View.OnClickListener Listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static LayoutTranslateHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTranslateHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTranslateHistoryItemBinding>inflateInternal(inflater, R.layout.layout_translate_history_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTranslateHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTranslateHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, leaving the caller to add the view.
    return ViewDataBinding.<LayoutTranslateHistoryItemBinding>inflateInternal(inflater, R.layout.layout_translate_history_item, null, false, component);
  }

  public static LayoutTranslateHistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTranslateHistoryItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view coming from the translate history item layout.
    return (LayoutTranslateHistoryItemBinding)bind(component, view, R.layout.layout_translate_history_item);
  }
}
