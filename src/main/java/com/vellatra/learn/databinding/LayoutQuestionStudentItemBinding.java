/*
 * Holds typed references to the views of a questionnaire list row and its two bound values: a
 * QuestionnaireStudent and a click listener. The static inflate overloads create the row from
 * R.layout.layout_question_student_item, and the bind overloads wrap a view already inflated from
 * that layout. Overloads without a component use DataBindingUtil's default component. The setters
 * are abstract and the getters return the stored fields.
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
import com.vellatra.learn.model.QuestionnaireStudent;

/**
 * Exposes only views that have ids in the layout; the root card itself is not a public field here.
 */
public abstract class LayoutQuestionStudentItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvLayoutCollect;

  @NonNull
  public final TextView tvLayoutLabel;

  @NonNull
  public final TextView tvLayoutTitle;

  @NonNull
  public final View vLayoutLine;

  /**
   * Last listener passed to setClick; may be null.
   */
  @Bindable
  protected View.OnClickListener mClick;

  /**
   * Row data. Null is accepted and the subclass is left with no title or lists to read.
   */
  @Bindable
  protected QuestionnaireStudent mQuest;

  /**
   * The four views are resolved by the subclass from the inflated hierarchy and stored unchanged.
   */
  protected LayoutQuestionStudentItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvLayoutCollect, TextView tvLayoutLabel, TextView tvLayoutTitle,
      View vLayoutLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLayoutCollect = tvLayoutCollect;
    this.tvLayoutLabel = tvLayoutLabel;
    this.tvLayoutTitle = tvLayoutTitle;
    this.vLayoutLine = vLayoutLine;
  }

  public abstract void setClick(@Nullable View.OnClickListener click);

  @Nullable
  public View.OnClickListener getClick() {
    return mClick;
  }

  /**
   * Implementations are expected to record the new value and schedule a rebind.
   */
  public abstract void setQuest(@Nullable QuestionnaireStudent quest);

  @Nullable
  public QuestionnaireStudent getQuest() {
    return mQuest;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters, which suits adapter item
   * creation.
   */
  @NonNull
  public static LayoutQuestionStudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form but with a caller-chosen binding component for adapter lookup.
   */
  @NonNull
  @Deprecated
  public static LayoutQuestionStudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutQuestionStudentItemBinding>inflateInternal(inflater, R.layout.layout_question_student_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutQuestionStudentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQuestionStudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutQuestionStudentItemBinding>inflateInternal(inflater, R.layout.layout_question_student_item, null, false, component);
  }

  /**
   * Use on an existing view from this layout, for example to rebind a recycled row.
   */
  @NonNull
  public static LayoutQuestionStudentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQuestionStudentItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id lets the base class check that the view matches this layout before the
    // cast.
    return (LayoutQuestionStudentItemBinding)bind(component, view, R.layout.layout_question_student_item);
  }
}
