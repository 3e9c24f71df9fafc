/*
 * Declares the seven views and two bindable variables of the question-center item layout, plus
 * static inflate and bind helpers. Each helper passes R.layout.layout_question_center_item to
 * ViewDataBinding and takes DataBindingUtil's default component when none is given. A subclass
 * supplies the views to the constructor and implements setItem and setClickListener over the
 * protected fields that the getters return.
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
import com.vellatra.learn.model.Question;

public abstract class LayoutQuestionCenterItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivLayoutAvatar;

  @NonNull
  public final AppCompatImageView ivLayoutIcon;

  @NonNull
  public final AppCompatImageView ivLayoutIntegral;

  @NonNull
  public final TextView tvLayoutContent;

  @NonNull
  public final TextView tvLayoutIntegral;

  @NonNull
  public final TextView tvLayoutJie;

  @NonNull
  public final TextView tvLayoutTime;

  /**
   * Listener kept for the concrete binding to attach; getClickListener only reads it.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Question shown by the row, stored by the subclass's setItem.
   */
  @Bindable
  protected Question mItem;

  /**
   * Views arrive as avatar, icon, integral image, content, integral text, tvLayoutJie and time and
   * are stored unchanged; _localFieldCount is passed straight to ViewDataBinding.
   */
  protected LayoutQuestionCenterItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivLayoutAvatar, AppCompatImageView ivLayoutIcon,
      AppCompatImageView ivLayoutIntegral, TextView tvLayoutContent, TextView tvLayoutIntegral,
      TextView tvLayoutJie, TextView tvLayoutTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLayoutAvatar = ivLayoutAvatar;
    this.ivLayoutIcon = ivLayoutIcon;
    this.ivLayoutIntegral = ivLayoutIntegral;
    this.tvLayoutContent = tvLayoutContent;
    this.tvLayoutIntegral = tvLayoutIntegral;
    this.tvLayoutJie = tvLayoutJie;
    this.tvLayoutTime = tvLayoutTime;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setItem(@Nullable Question item);

  @Nullable
  public Question getItem() {
    return mItem;
  }

  /**
   * With attachToRoot true the inflated card is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static LayoutQuestionCenterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQuestionCenterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutQuestionCenterItemBinding>inflateInternal(inflater, R.layout.layout_question_center_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so nothing is attached.
   */
  @NonNull
  public static LayoutQuestionCenterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQuestionCenterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutQuestionCenterItemBinding>inflateInternal(inflater, R.layout.layout_question_center_item, null, false, component);
  }

  /**
   * Resolves the binding for an existing view of this layout using the default component.
   */
  public static LayoutQuestionCenterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base class's lookup for this layout id to this type.
   */
  @Deprecated
  public static LayoutQuestionCenterItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutQuestionCenterItemBinding)bind(component, view, R.layout.layout_question_center_item);
  }
}
