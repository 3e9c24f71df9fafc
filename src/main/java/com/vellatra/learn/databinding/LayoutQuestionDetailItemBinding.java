/*
 * Declares the seven views and two bindable variables, a click listener and a QuestionAnswer item,
 * of the question-detail item layout, along with the static helpers that inflate or bind it. Every
 * helper ends in ViewDataBinding with the id R.layout.layout_question_detail_item and supplies
 * DataBindingUtil's default component when the caller gives none. The views are fixed at
 * construction. The variables are protected fields written by subclass implementations of setItem
 * and setClickListener and read back by the getters.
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
import com.vellatra.learn.model.QuestionAnswer;

public abstract class LayoutQuestionDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivLayoutAvatar;

  @NonNull
  public final AppCompatImageView ivLayoutContent;

  @NonNull
  public final TextView tvLayoutContent;

  @NonNull
  public final TextView tvLayoutContent2;

  @NonNull
  public final TextView tvLayoutName;

  @NonNull
  public final TextView tvLayoutState;

  @NonNull
  public final TextView tvLayoutTime;

  /**
   * Listener for the row; getClickListener returns it as stored.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Answer shown by the row; null until a subclass stores one.
   */
  @Bindable
  protected QuestionAnswer mItem;

  /**
   * Stores the seven views in the order given; the count of observed local fields goes straight to
   * ViewDataBinding.
   */
  protected LayoutQuestionDetailItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivLayoutAvatar, AppCompatImageView ivLayoutContent,
      TextView tvLayoutContent, TextView tvLayoutContent2, TextView tvLayoutName,
      TextView tvLayoutState, TextView tvLayoutTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLayoutAvatar = ivLayoutAvatar;
    this.ivLayoutContent = ivLayoutContent;
    this.tvLayoutContent = tvLayoutContent;
    this.tvLayoutContent2 = tvLayoutContent2;
    this.tvLayoutName = tvLayoutName;
    this.tvLayoutState = tvLayoutState;
    this.tvLayoutTime = tvLayoutTime;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setItem(@Nullable QuestionAnswer item);

  @Nullable
  public QuestionAnswer getItem() {
    return mItem;
  }

  /**
   * With attachToRoot true the inflated row is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static LayoutQuestionDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQuestionDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutQuestionDetailItemBinding>inflateInternal(inflater, R.layout.layout_question_detail_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row stays unattached.
   */
  @NonNull
  public static LayoutQuestionDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQuestionDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutQuestionDetailItemBinding>inflateInternal(inflater, R.layout.layout_question_detail_item, null, false, component);
  }

  /**
   * Resolves the binding for an existing view using the default component.
   */
  public static LayoutQuestionDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base class's lookup for this layout id to this type.
   */
  @Deprecated
  public static LayoutQuestionDetailItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutQuestionDetailItemBinding)bind(component, view, R.layout.layout_question_detail_item);
  }
}
