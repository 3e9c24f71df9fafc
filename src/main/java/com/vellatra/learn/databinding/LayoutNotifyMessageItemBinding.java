/*
 * Declares the typed view holder for the message-item layout. It holds nine view fields that are
 * set once in the constructor, plus two bindable variables: a MessageModel and a click listener.
 * Static factories either inflate R.layout.layout_notify_message_item or bind a view that already
 * exists. The Impl subclass must implement both setters so that assigning a variable also
 * schedules a rebind; the getters only return the stored fields. Each overload without a component
 * argument forwards DataBindingUtil.getDefaultComponent() to its component overload, so every path
 * reaches inflateInternal or ViewDataBinding.bind with the same layout id.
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
import com.vellatra.learn.model.MessageModel;

/**
 * Abstract, so view lookup and dirty tracking live in the subclass. Callers reach the views
 * through the public final fields, which cannot change after construction.
 */
public abstract class LayoutNotifyMessageItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivLayoutAvatar;

  @NonNull
  public final TextView tvLayoutContent;

  @NonNull
  public final TextView tvLayoutData;

  @NonNull
  public final TextView tvLayoutLabel;

  @NonNull
  public final TextView tvLayoutLook;

  @NonNull
  public final TextView tvLayoutLost;

  @NonNull
  public final TextView tvLayoutName;

  @NonNull
  public final TextView tvLayoutStamp;

  @NonNull
  public final TextView tvLayoutTitle;

  /**
   * Written by the subclass setter together with its dirty bit. Assigning the field directly would
   * store the model without scheduling any rebind.
   */
  @Bindable
  protected MessageModel mMessage;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Views arrive already resolved, in this fixed parameter order, and the subclass must pass them
   * in the same order from its bindings array. _localFieldCount is the number of observable fields
   * the binding tracks.
   */
  protected LayoutNotifyMessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivLayoutAvatar, TextView tvLayoutContent, TextView tvLayoutData,
      TextView tvLayoutLabel, TextView tvLayoutLook, TextView tvLayoutLost, TextView tvLayoutName,
      TextView tvLayoutStamp, TextView tvLayoutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLayoutAvatar = ivLayoutAvatar;
    this.tvLayoutContent = tvLayoutContent;
    this.tvLayoutData = tvLayoutData;
    this.tvLayoutLabel = tvLayoutLabel;
    this.tvLayoutLook = tvLayoutLook;
    this.tvLayoutLost = tvLayoutLost;
    this.tvLayoutName = tvLayoutName;
    this.tvLayoutStamp = tvLayoutStamp;
    this.tvLayoutTitle = tvLayoutTitle;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind. A null model is accepted,
   * and the next pass binds null texts and default values.
   */
  public abstract void setMessage(@Nullable MessageModel message);

  @Nullable
  public MessageModel getMessage() {
    return mMessage;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static LayoutNotifyMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null parent only supplies layout params and the view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNotifyMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutNotifyMessageItemBinding>inflateInternal(inflater, R.layout.layout_notify_message_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNotifyMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root gets no layout params from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNotifyMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutNotifyMessageItemBinding>inflateInternal(inflater, R.layout.layout_notify_message_item, null, false, component);
  }

  /**
   * The cast assumes the view was inflated from layout_notify_message_item.
   */
  public static LayoutNotifyMessageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNotifyMessageItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutNotifyMessageItemBinding)bind(component, view, R.layout.layout_notify_message_item);
  }
}
