/*
 * Holds typed references to the views of the question-answer detail row and to its two bound
 * values, a QuestionAnswer item and a click listener. The static inflate and bind methods build an
 * instance in one of two ways: by inflating R.layout.layout_question_student_detail_item, or by
 * wrapping a view that is already inflated. The overloads without a component pass
 * DataBindingUtil's default component. Both setters are abstract, so a concrete subclass decides
 * how values reach the views, while the getters return the stored fields.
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

/**
 * Each view field is final and non-null, so callers can reach row views directly, for example to
 * set listeners or visibility, without calling findViewById.
 */
public abstract class LayoutQuestionStudentDetailItemBinding extends ViewDataBinding {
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
  public final TextView tvLayoutSession;

  @NonNull
  public final TextView tvLayoutState;

  @NonNull
  public final TextView tvLayoutTime;

  /**
   * Written only through the subclass's setClickListener; the getter returns whatever was last
   * set, including null.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The row's data source. A null item is allowed and leaves the subclass with nothing to read.
   */
  @Bindable
  protected QuestionAnswer mItem;

  /**
   * The views arrive already resolved from the inflated hierarchy. _localFieldCount is the number
   * of observable fields the subclass tracks.
   */
  protected LayoutQuestionStudentDetailItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivLayoutAvatar, AppCompatImageView ivLayoutContent,
      TextView tvLayoutContent, TextView tvLayoutContent2, TextView tvLayoutName,
      TextView tvLayoutSession, TextView tvLayoutState, TextView tvLayoutTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLayoutAvatar = ivLayoutAvatar;
    this.ivLayoutContent = ivLayoutContent;
    this.tvLayoutContent = tvLayoutContent;
    this.tvLayoutContent2 = tvLayoutContent2;
    this.tvLayoutName = tvLayoutName;
    this.tvLayoutSession = tvLayoutSession;
    this.tvLayoutState = tvLayoutState;
    this.tvLayoutTime = tvLayoutTime;
  }

  /**
   * Implementations are expected to store the listener and schedule a rebind rather than touch
   * views immediately.
   */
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
   * attachToRoot follows LayoutInflater rules: when true the row is added to root, and when false
   * root only supplies layout parameters.
   */
  @NonNull
  public static LayoutQuestionStudentDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Differs from the overload above only in letting the caller supply the binding component that
   * adapters are resolved against.
   */
  @NonNull
  @Deprecated
  public static LayoutQuestionStudentDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutQuestionStudentDetailItemBinding>inflateInternal(inflater, R.layout.layout_question_student_detail_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutQuestionStudentDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQuestionStudentDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the row gets no parent layout parameters until it is
    // added somewhere.
    return ViewDataBinding.<LayoutQuestionStudentDetailItemBinding>inflateInternal(inflater, R.layout.layout_question_student_detail_item, null, false, component);
  }

  /**
   * For a view that was inflated from this same layout without data binding, such as a recycled
   * item view.
   */
  @NonNull
  public static LayoutQuestionStudentDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQuestionStudentDetailItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is passed so the base class can check that the view really comes from this
    // layout before casting.
    return (LayoutQuestionStudentDetailItemBinding)bind(component, view, R.layout.layout_question_student_detail_item);
  }
}
