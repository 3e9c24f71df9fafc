/*
 * Declares the typed view holder for the notice-item layout. It holds twelve view fields that are
 * set once in the constructor, plus two bindable variables: a MessageModel and a click listener.
 * Static factories either inflate R.layout.layout_notify_notice_item or bind a view that already
 * exists. The Impl subclass must implement both setters so that assigning a variable marks state
 * dirty and requests a rebind; the getters only return the stored fields. Each overload without a
 * component argument forwards DataBindingUtil.getDefaultComponent() to its component overload, so
 * all inflation reaches inflateInternal with this layout id.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;
import com.vellatra.learn.model.MessageModel;

/**
 * Abstract, so view lookup and rebinding stay in the subclass. lyLayoutState and tvLayoutState are
 * exposed as fields, although the subclass's executeBindings never writes them.
 */
public abstract class LayoutNotifyNoticeItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivLayoutAvatar;

  @NonNull
  public final AppCompatImageView ivLayoutIcon;

  @NonNull
  public final LinearLayout lyLayoutState;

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
  public final TextView tvLayoutState;

  @NonNull
  public final TextView tvLayoutTitle;

  /**
   * Set by the subclass's setMessage together with its dirty bit. A direct assignment would store
   * the model without triggering a rebind.
   */
  @Bindable
  protected MessageModel mMessage;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The subclass must pass the views in exactly this order. The fields are final, so a view cannot
   * be swapped after construction.
   */
  protected LayoutNotifyNoticeItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivLayoutAvatar, AppCompatImageView ivLayoutIcon,
      LinearLayout lyLayoutState, TextView tvLayoutContent, TextView tvLayoutData,
      TextView tvLayoutLabel, TextView tvLayoutLook, TextView tvLayoutLost, TextView tvLayoutName,
      TextView tvLayoutStamp, TextView tvLayoutState, TextView tvLayoutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLayoutAvatar = ivLayoutAvatar;
    this.ivLayoutIcon = ivLayoutIcon;
    this.lyLayoutState = lyLayoutState;
    this.tvLayoutContent = tvLayoutContent;
    this.tvLayoutData = tvLayoutData;
    this.tvLayoutLabel = tvLayoutLabel;
    this.tvLayoutLook = tvLayoutLook;
    this.tvLayoutLost = tvLayoutLost;
    this.tvLayoutName = tvLayoutName;
    this.tvLayoutStamp = tvLayoutStamp;
    this.tvLayoutState = tvLayoutState;
    this.tvLayoutTitle = tvLayoutTitle;
  }

  /**
   * Implementations accept null, and the next pass then binds null texts and the default of each
   * derived value.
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
  public static LayoutNotifyNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null parent only supplies layout params and the view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNotifyNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutNotifyNoticeItemBinding>inflateInternal(inflater, R.layout.layout_notify_notice_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNotifyNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNotifyNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout params from one.
    return ViewDataBinding.<LayoutNotifyNoticeItemBinding>inflateInternal(inflater, R.layout.layout_notify_notice_item, null, false, component);
  }

  public static LayoutNotifyNoticeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNotifyNoticeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_notify_notice_item.
    return (LayoutNotifyNoticeItemBinding)bind(component, view, R.layout.layout_notify_notice_item);
  }
}
