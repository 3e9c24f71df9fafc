/*
 * Declares the questionnaire-editor row. Six views with ids are exposed as public final fields for
 * code to fill directly, while a click listener and a Topic are bound variables whose setters the
 * subclass provides. Static inflate and bind methods reach inflateInternal or bind with
 * R.layout.layout_edit_questionnaire_item, filling in DataBindingUtil's default component when
 * none is passed.
 */
package com.vellatra.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;
import com.vellatra.learn.model.Topic;

/**
 * Binding for layout_edit_questionnaire_item: one question in the editor; the adapter fills the
 * title and options.
 */
public abstract class LayoutEditQuestionnaireItemBinding extends ViewDataBinding {
  /**
   * The public final fields hold the views with ids; they are set once in the constructor and stay
   * the same for the life of the binding.
   */
  @NonNull
  public final EditText etLayoutOther;

  @NonNull
  public final AppCompatImageView ivLayoutMore;

  @NonNull
  public final RadioGroup lyLayoutData;

  @NonNull
  public final LinearLayout lyLayoutImg;

  @NonNull
  public final TextView tvLayoutTitle;

  @NonNull
  public final EditText vLayoutInput;

  /**
   * Only the subclass setter assigns it; getClickListener reads it back.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The Topic only feeds the subclass's visibility binding; none of the id'd view fields above is
   * written from it.
   */
  @Bindable
  protected Topic mTopic;

  /**
   * The view arguments arrive in this order from the subclass, which takes each one from its slot
   * in the mapped bindings array. A swapped argument would still compile when both views share a
   * type, such as the two EditTexts, and would hand a field the wrong view.
   */
  protected LayoutEditQuestionnaireItemBinding(Object _bindingComponent, View _root, int
      _localFieldCount, EditText etLayoutOther, AppCompatImageView ivLayoutMore, RadioGroup
      lyLayoutData, LinearLayout lyLayoutImg, TextView tvLayoutTitle, EditText vLayoutInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etLayoutOther = etLayoutOther;
    this.ivLayoutMore = ivLayoutMore;
    this.lyLayoutData = lyLayoutData;
    this.lyLayoutImg = lyLayoutImg;
    this.tvLayoutTitle = tvLayoutTitle;
    this.vLayoutInput = vLayoutInput;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setTopic(@Nullable Topic topic);

  @Nullable
  public Topic getTopic() {
    return mTopic;
  }

  @NonNull
  public static LayoutEditQuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutEditQuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to inflation; passing true attaches the row to root
    // immediately.
    return ViewDataBinding.<LayoutEditQuestionnaireItemBinding>inflateInternal(inflater, R.layout.layout_edit_questionnaire_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutEditQuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutEditQuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutEditQuestionnaireItemBinding>inflateInternal(inflater, R.layout.layout_edit_questionnaire_item, null, false, component);
  }

  public static LayoutEditQuestionnaireItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutEditQuestionnaireItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being inflated from layout_edit_questionnaire_item.
    return (LayoutEditQuestionnaireItemBinding)bind(component, view, R.layout.layout_edit_questionnaire_item);
  }
}
