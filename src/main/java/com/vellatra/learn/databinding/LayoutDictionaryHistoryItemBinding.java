/*
 * Declares the dictionary-history row's bound variables, a DictionaryModel item and a click
 * listener, with getters over the protected fields and factory methods that inflate or bind
 * layout_dictionary_history_item. The overloads without a component fill in DataBindingUtil's
 * default one, so all paths reach inflateInternal or bind with the same layout id.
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
import com.vellatra.learn.model.DictionaryModel;

/**
 * Binding for layout_dictionary_history_item: a looked-up character and its pinyin.
 */
public abstract class LayoutDictionaryHistoryItemBinding extends ViewDataBinding {
  /**
   * Protected so the subclass can write it in setItem; the getter returns it unchanged, or null
   * before any set.
   */
  @Bindable
  protected DictionaryModel mItem;

  @Bindable
  protected View.OnClickListener mListener;

  protected LayoutDictionaryHistoryItemBinding(Object _bindingComponent, View _root, int
      _localFieldCount) {
    // Subclasses pass 0 here because nothing observable is watched.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable DictionaryModel item);

  @Nullable
  public DictionaryModel getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static LayoutDictionaryHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDictionaryHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to inflation; passing true attaches the row to root at
    // once.
    return ViewDataBinding.<LayoutDictionaryHistoryItemBinding>inflateInternal(inflater, R.layout.layout_dictionary_history_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDictionaryHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDictionaryHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null root and false, so the view comes back with no parent and the caller must add
    // it to one.
    return ViewDataBinding.<LayoutDictionaryHistoryItemBinding>inflateInternal(inflater, R.layout.layout_dictionary_history_item, null, false, component);
  }

  public static LayoutDictionaryHistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDictionaryHistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of a layout_dictionary_history_item inflation.
    return (LayoutDictionaryHistoryItemBinding)bind(component, view, R.layout.layout_dictionary_history_item);
  }
}
