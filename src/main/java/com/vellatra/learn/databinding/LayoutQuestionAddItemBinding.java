/*
 * Declares the three views and two bindable variables of the question-add item layout, plus the
 * static ways to obtain a binding for it. Every inflate and bind overload ends in ViewDataBinding
 * with the id R.layout.layout_question_add_item and uses DataBindingUtil's default component when
 * the caller gives none. Subclasses implement setItem and setClickListener, which store into mItem
 * and mClickListener for the getters to read back.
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
import com.vellatra.learn.model.QuestionAdd;

public abstract class LayoutQuestionAddItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivLayoutIcon;

  @NonNull
  public final TextView tvLayoutContent;

  @NonNull
  public final TextView tvLayoutTitle;

  /**
   * Item shown by the row; it stays null until a subclass setter stores one, and getItem only
   * reads it.
   */
  @Bindable
  protected QuestionAdd mItem;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Stores the views exactly as the subclass passes them; _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected LayoutQuestionAddItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivLayoutIcon, TextView tvLayoutContent, TextView tvLayoutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLayoutIcon = ivLayoutIcon;
    this.tvLayoutContent = tvLayoutContent;
    this.tvLayoutTitle = tvLayoutTitle;
  }

  public abstract void setItem(@Nullable QuestionAdd item);

  @Nullable
  public QuestionAdd getItem() {
    return mItem;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * With attachToRoot true the inflated row is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static LayoutQuestionAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQuestionAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutQuestionAddItemBinding>inflateInternal(inflater, R.layout.layout_question_add_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row is not attached anywhere.
   */
  @NonNull
  public static LayoutQuestionAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQuestionAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutQuestionAddItemBinding>inflateInternal(inflater, R.layout.layout_question_add_item, null, false, component);
  }

  public static LayoutQuestionAddItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up or creates the binding for view under this layout's id and casts the result to this
   * type.
   */
  @Deprecated
  public static LayoutQuestionAddItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutQuestionAddItemBinding)bind(component, view, R.layout.layout_question_add_item);
  }
}
