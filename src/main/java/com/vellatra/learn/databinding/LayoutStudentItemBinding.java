/*
 * Abstract binding for the student item layout that exposes the icon, mobile and name views and a
 * bindable ClassUser; the subclass fills the views from it. The inflate overloads go through
 * ViewDataBinding.inflateInternal with R.layout.layout_student_item and the bind overloads through
 * bind with the same id, using DataBindingUtil.getDefaultComponent() when no component is given.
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
import com.vellatra.learn.model.ClassUser;

public abstract class LayoutStudentItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivLayoutIcon;

  @NonNull
  public final TextView tvLayoutMobile;

  @NonNull
  public final TextView tvLayoutName;

  /**
   * Null until setUser runs; getUser hands it back unchanged.
   */
  @Bindable
  protected ClassUser mUser;

  /**
   * Views arrive already resolved from the subclass's slot array; this constructor only stores
   * them.
   */
  protected LayoutStudentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivLayoutIcon, TextView tvLayoutMobile, TextView tvLayoutName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLayoutIcon = ivLayoutIcon;
    this.tvLayoutMobile = tvLayoutMobile;
    this.tvLayoutName = tvLayoutName;
  }

  public abstract void setUser(@Nullable ClassUser User);

  @Nullable
  public ClassUser getUser() {
    return mUser;
  }

  @NonNull
  public static LayoutStudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutStudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<LayoutStudentItemBinding>inflateInternal(inflater, R.layout.layout_student_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutStudentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutStudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutStudentItemBinding>inflateInternal(inflater, R.layout.layout_student_item, null, false, component);
  }

  public static LayoutStudentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutStudentItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from the student item layout.
    return (LayoutStudentItemBinding)bind(component, view, R.layout.layout_student_item);
  }
}
