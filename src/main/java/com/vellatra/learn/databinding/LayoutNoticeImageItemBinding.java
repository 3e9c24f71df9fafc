/*
 * Gives typed access to the views of the layout_notice_image_item layout and holds one bindable
 * variable, a Notice. inflate and bind go through ViewDataBinding to produce the concrete
 * subclass, and that subclass's setNotice stores the notice and decides which views it reaches.
 * getNotice only reads the protected field, so it returns whatever the last setNotice call stored.
 * The thirteen view fields are fixed at construction and never reassigned.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;
import com.vellatra.learn.model.Notice;

public abstract class LayoutNoticeImageItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final AppCompatImageView ivLayoutIcon;

  @NonNull
  public final AppCompatImageView ivLayoutThum;

  @NonNull
  public final LinearLayout lyLayoutDetail;

  @NonNull
  public final LinearLayout lyLayoutT;

  @NonNull
  public final TextView tvLayoutContent;

  @NonNull
  public final AppCompatTextView tvLayoutDetail;

  @NonNull
  public final TextView tvLayoutName;

  @NonNull
  public final TextView tvLayoutT;

  @NonNull
  public final TextView tvLayoutTime;

  @NonNull
  public final TextView tvLayoutTitle;

  @NonNull
  public final View vLayoutLine;

  @NonNull
  public final View vLayoutLine2;

  /**
   * Written by the subclass's setNotice and read back by getNotice; null until setNotice runs.
   */
  @Bindable
  protected Notice mNotice;

  /**
   * The thirteen views arrive already located, and the parameter order must match the field order
   * assigned below; _localFieldCount tells ViewDataBinding how many observable fields the binding
   * tracks.
   */
  protected LayoutNoticeImageItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardLayout, AppCompatImageView ivLayoutIcon,
      AppCompatImageView ivLayoutThum, LinearLayout lyLayoutDetail, LinearLayout lyLayoutT,
      TextView tvLayoutContent, AppCompatTextView tvLayoutDetail, TextView tvLayoutName,
      TextView tvLayoutT, TextView tvLayoutTime, TextView tvLayoutTitle, View vLayoutLine,
      View vLayoutLine2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardLayout = cardLayout;
    this.ivLayoutIcon = ivLayoutIcon;
    this.ivLayoutThum = ivLayoutThum;
    this.lyLayoutDetail = lyLayoutDetail;
    this.lyLayoutT = lyLayoutT;
    this.tvLayoutContent = tvLayoutContent;
    // tvLayoutDetail is held as an AppCompatTextView, unlike the plain TextView fields around it.
    this.tvLayoutDetail = tvLayoutDetail;
    this.tvLayoutName = tvLayoutName;
    this.tvLayoutT = tvLayoutT;
    this.tvLayoutTime = tvLayoutTime;
    this.tvLayoutTitle = tvLayoutTitle;
    this.vLayoutLine = vLayoutLine;
    this.vLayoutLine2 = vLayoutLine2;
  }

  /**
   * Implementations must store the value in mNotice, since getNotice reads only that field.
   */
  public abstract void setNotice(@Nullable Notice notice);

  @Nullable
  public Notice getNotice() {
    return mNotice;
  }

  @NonNull
  public static LayoutNoticeImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNoticeImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the inflated view
    // is added to root.
    return ViewDataBinding.<LayoutNoticeImageItemBinding>inflateInternal(inflater, R.layout.layout_notice_image_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNoticeImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNoticeImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is not attached and gets no layout parameters from
    // a container.
    return ViewDataBinding.<LayoutNoticeImageItemBinding>inflateInternal(inflater, R.layout.layout_notice_image_item, null, false, component);
  }

  @NonNull
  public static LayoutNoticeImageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNoticeImageItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an already inflated view using this layout id and narrows the
    // result to this type.
    return (LayoutNoticeImageItemBinding)bind(component, view, R.layout.layout_notice_image_item);
  }
}
