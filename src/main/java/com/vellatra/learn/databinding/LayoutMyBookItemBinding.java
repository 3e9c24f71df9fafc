/*
 * Gives typed access to the views of the layout_my_book_item layout and holds two bindable
 * variables, a Body named main and a click listener. inflate and bind produce the concrete
 * subclass through ViewDataBinding. setMain and setOnClickListener on that subclass store the
 * values and arrange for them to reach the views. The getters only read the protected fields, so
 * they return whatever the last setter stored.
 */
package com.vellatra.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;
import com.vellatra.learn.model.Body;

public abstract class LayoutMyBookItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView ivLayoutDelete;

  @NonNull
  public final AppCompatImageView ivLayoutIcon;

  @NonNull
  public final TextView tvLayoutContent;

  @NonNull
  public final TextView tvLayoutTitle;

  @NonNull
  public final View vLayoutLine;

  /**
   * Stored by the subclass's setOnClickListener; null until that runs.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Written by the subclass's setMain and read back by getMain; null until setMain runs.
   */
  @Bindable
  protected Body mMain;

  /**
   * The views arrive already located, in this fixed order, and _localFieldCount tells
   * ViewDataBinding how many observable fields it tracks.
   */
  protected LayoutMyBookItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, AppCompatImageView ivLayoutDelete,
      AppCompatImageView ivLayoutIcon, TextView tvLayoutContent, TextView tvLayoutTitle,
      View vLayoutLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.ivLayoutDelete = ivLayoutDelete;
    this.ivLayoutIcon = ivLayoutIcon;
    this.tvLayoutContent = tvLayoutContent;
    this.tvLayoutTitle = tvLayoutTitle;
    this.vLayoutLine = vLayoutLine;
  }

  /**
   * Implementations must store the value in mOnClickListener, since getOnClickListener reads only
   * that field.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Implementations must store the value in mMain, since getMain reads only that field.
   */
  public abstract void setMain(@Nullable Body main);

  @Nullable
  public Body getMain() {
    return mMain;
  }

  @NonNull
  public static LayoutMyBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMyBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the inflated view
    // is added to root.
    return ViewDataBinding.<LayoutMyBookItemBinding>inflateInternal(inflater, R.layout.layout_my_book_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMyBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMyBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is not attached and gets no layout parameters from
    // a container.
    return ViewDataBinding.<LayoutMyBookItemBinding>inflateInternal(inflater, R.layout.layout_my_book_item, null, false, component);
  }

  @NonNull
  public static LayoutMyBookItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMyBookItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an already inflated view using this layout id and narrows the
    // result to this type.
    return (LayoutMyBookItemBinding)bind(component, view, R.layout.layout_my_book_item);
  }
}
