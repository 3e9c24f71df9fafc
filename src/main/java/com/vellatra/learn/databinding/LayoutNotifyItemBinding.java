/*
 * Declares the views and bindable variables of the message notification item, plus inflate and
 * bind factories for R.layout.layout_notify_item. A concrete subclass such as
 * LayoutNotifyItemBindingImpl receives the ten views through the constructor. That subclass
 * implements setMessage and setClickListener, which store into mMessage and mClickListener. The
 * getters return those fields unchanged, possibly null.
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
import com.vellatra.learn.model.MessageModel;

public abstract class LayoutNotifyItemBinding extends ViewDataBinding {
  /**
   * Each view field is a final reference handed over once in the constructor. The root
   * ConstraintLayout has no field in this class.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivLayoutIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivLayoutRight;

  @NonNull
  public final android.widget.TextView tvLayoutContent;

  @NonNull
  public final android.widget.TextView tvLayoutKan;

  @NonNull
  public final android.widget.TextView tvLayoutLearn;

  @NonNull
  public final android.widget.TextView tvLayoutLost;

  @NonNull
  public final android.widget.TextView tvLayoutNum;

  @NonNull
  public final android.widget.TextView tvLayoutStamp;

  @NonNull
  public final android.widget.TextView tvLayoutTitle;

  @NonNull
  public final android.view.View vLayoutLine;

  /**
   * Bindable state written by the subclass setters. It is null until a setter or setVariable
   * supplies a value.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected MessageModel mMessage;

  /**
   * The ten views are passed in field order, already cast by the subclass from its bindings array.
   * _localFieldCount goes to ViewDataBinding.
   */
  protected LayoutNotifyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatImageView ivLayoutIcon,
      androidx.appcompat.widget.AppCompatImageView ivLayoutRight,
      android.widget.TextView tvLayoutContent, android.widget.TextView tvLayoutKan,
      android.widget.TextView tvLayoutLearn, android.widget.TextView tvLayoutLost,
      android.widget.TextView tvLayoutNum, android.widget.TextView tvLayoutStamp,
      android.widget.TextView tvLayoutTitle, android.view.View vLayoutLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLayoutIcon = ivLayoutIcon;
    this.ivLayoutRight = ivLayoutRight;
    this.tvLayoutContent = tvLayoutContent;
    this.tvLayoutKan = tvLayoutKan;
    this.tvLayoutLearn = tvLayoutLearn;
    this.tvLayoutLost = tvLayoutLost;
    this.tvLayoutNum = tvLayoutNum;
    this.tvLayoutStamp = tvLayoutStamp;
    this.tvLayoutTitle = tvLayoutTitle;
    this.vLayoutLine = vLayoutLine;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setMessage(@Nullable MessageModel message);

  @Nullable
  public MessageModel getMessage() {
    return mMessage;
  }

  @NonNull
  public static LayoutNotifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Overload with the default component. Passing attachToRoot true adds the inflated item to
    // root, as LayoutInflater does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNotifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    return ViewDataBinding.<LayoutNotifyItemBinding>inflateInternal(inflater, R.layout.layout_notify_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNotifyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNotifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull Object component) {
    // Inflates without a parent, so the XML layout params are not applied until the caller adds
    // the view to a container.
    return ViewDataBinding.<LayoutNotifyItemBinding>inflateInternal(inflater, R.layout.layout_notify_item, null, false, component);
  }

  @NonNull
  public static LayoutNotifyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNotifyItemBinding bind(@NonNull View view, @NonNull Object component) {
    // Expects a view inflated from layout_notify_item, and the result is cast to this binding
    // type.
    return (LayoutNotifyItemBinding)bind(component, view, R.layout.layout_notify_item);
  }
}
