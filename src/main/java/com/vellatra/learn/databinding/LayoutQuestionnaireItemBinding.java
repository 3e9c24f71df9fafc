/*
 * Holds typed references to the views of a questionnaire management row: a card, title, label and
 * collect texts, a divider, and four icon-plus-text action groups (data, edit, more, publish). Its
 * only bound value is a Questionnaire held in mQuest. The static inflate overloads create the row
 * from R.layout.layout_questionnaire_item, and the bind overloads wrap an existing view from that
 * layout. Overloads without a component use DataBindingUtil's default component.
 */
package com.vellatra.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;
import com.vellatra.learn.model.Questionnaire;

/**
 * There is no click-listener variable, so callers wire the action groups themselves through the
 * public LinearLayout and icon fields.
 */
public abstract class LayoutQuestionnaireItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardQuestion;

  @NonNull
  public final AppCompatImageView ivLayoutData;

  @NonNull
  public final AppCompatImageView ivLayoutEdit;

  @NonNull
  public final AppCompatImageView ivLayoutMore;

  @NonNull
  public final AppCompatImageView ivLayoutPublish;

  @NonNull
  public final LinearLayout lyLayoutData;

  @NonNull
  public final LinearLayout lyLayoutEdit;

  @NonNull
  public final LinearLayout lyLayoutMore;

  @NonNull
  public final LinearLayout lyLayoutPublish;

  @NonNull
  public final TextView tvLayoutCollect;

  @NonNull
  public final TextView tvLayoutData;

  @NonNull
  public final TextView tvLayoutEdit;

  @NonNull
  public final TextView tvLayoutLabel;

  @NonNull
  public final TextView tvLayoutMore;

  @NonNull
  public final TextView tvLayoutPublish;

  @NonNull
  public final TextView tvLayoutTitle;

  @NonNull
  public final View vLayoutLine;

  /**
   * The single bindable value; the getter returns it as last set, possibly null.
   */
  @Bindable
  protected Questionnaire mQuest;

  /**
   * All seventeen views are passed in already resolved and stored unchanged; none are looked up
   * here.
   */
  protected LayoutQuestionnaireItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardQuestion, AppCompatImageView ivLayoutData,
      AppCompatImageView ivLayoutEdit, AppCompatImageView ivLayoutMore,
      AppCompatImageView ivLayoutPublish, LinearLayout lyLayoutData, LinearLayout lyLayoutEdit,
      LinearLayout lyLayoutMore, LinearLayout lyLayoutPublish, TextView tvLayoutCollect,
      TextView tvLayoutData, TextView tvLayoutEdit, TextView tvLayoutLabel, TextView tvLayoutMore,
      TextView tvLayoutPublish, TextView tvLayoutTitle, View vLayoutLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardQuestion = cardQuestion;
    this.ivLayoutData = ivLayoutData;
    this.ivLayoutEdit = ivLayoutEdit;
    this.ivLayoutMore = ivLayoutMore;
    this.ivLayoutPublish = ivLayoutPublish;
    this.lyLayoutData = lyLayoutData;
    this.lyLayoutEdit = lyLayoutEdit;
    this.lyLayoutMore = lyLayoutMore;
    this.lyLayoutPublish = lyLayoutPublish;
    this.tvLayoutCollect = tvLayoutCollect;
    this.tvLayoutData = tvLayoutData;
    this.tvLayoutEdit = tvLayoutEdit;
    this.tvLayoutLabel = tvLayoutLabel;
    this.tvLayoutMore = tvLayoutMore;
    this.tvLayoutPublish = tvLayoutPublish;
    this.tvLayoutTitle = tvLayoutTitle;
    this.vLayoutLine = vLayoutLine;
  }

  /**
   * Abstract, so what happens to the views when the questionnaire changes is left to the concrete
   * subclass.
   */
  public abstract void setQuest(@Nullable Questionnaire quest);

  @Nullable
  public Questionnaire getQuest() {
    return mQuest;
  }

  /**
   * When attachToRoot is false, root only contributes layout parameters to the inflated row.
   */
  @NonNull
  public static LayoutQuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form but lets the caller choose the binding component used for
   * adapter lookup.
   */
  @NonNull
  @Deprecated
  public static LayoutQuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutQuestionnaireItemBinding>inflateInternal(inflater, R.layout.layout_questionnaire_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutQuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQuestionnaireItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent, so the root gets no layout parameters from a container.
    return ViewDataBinding.<LayoutQuestionnaireItemBinding>inflateInternal(inflater, R.layout.layout_questionnaire_item, null, false, component);
  }

  /**
   * For a view already inflated from layout_questionnaire_item, such as a recycled row.
   */
  @NonNull
  public static LayoutQuestionnaireItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutQuestionnaireItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base class verify that the view belongs to this layout before the
    // cast.
    return (LayoutQuestionnaireItemBinding)bind(component, view, R.layout.layout_questionnaire_item);
  }
}
