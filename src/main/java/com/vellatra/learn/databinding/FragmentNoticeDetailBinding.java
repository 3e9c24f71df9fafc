/*
 * Holds typed references to the fourteen views of the fragment_notice_detail layout and one
 * bindable Notice. Static factories inflate that layout or wrap an existing view. Each factory
 * passes the layout id to ViewDataBinding.inflateInternal or bind, which yield
 * FragmentNoticeDetailBindingImpl. That subclass implements setNotice and writes the notice's
 * fields into the logo, name, time, title and content views.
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
import com.vellatra.learn.model.Notice;

public abstract class FragmentNoticeDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivNoticeD1;

  @NonNull
  public final AppCompatImageView ivNoticeD2;

  @NonNull
  public final AppCompatImageView ivNoticeD3;

  @NonNull
  public final AppCompatImageView ivNoticeDBack;

  @NonNull
  public final AppCompatImageView ivNoticeDLogo;

  @NonNull
  public final AppCompatImageView ivNoticeDetailEye;

  @NonNull
  public final TextView tvNoticeDContent;

  @NonNull
  public final TextView tvNoticeDName;

  @NonNull
  public final TextView tvNoticeDStatistics;

  @NonNull
  public final TextView tvNoticeDTime;

  @NonNull
  public final TextView tvNoticeDTitle;

  @NonNull
  public final TextView tvNoticeDTop;

  @NonNull
  public final TextView tvNoticeDetailState;

  @NonNull
  public final View vNoticeDLine;

  /**
   * Backing value for the notice variable. It is null until setNotice runs, and getNotice returns
   * it as stored.
   */
  @Bindable
  protected Notice mNotice;

  /**
   * The fourteen views arrive in the order the subclass takes them from its mapped array. Each one
   * is stored in a final field and never replaced.
   */
  protected FragmentNoticeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivNoticeD1, AppCompatImageView ivNoticeD2, AppCompatImageView ivNoticeD3,
      AppCompatImageView ivNoticeDBack, AppCompatImageView ivNoticeDLogo,
      AppCompatImageView ivNoticeDetailEye, TextView tvNoticeDContent, TextView tvNoticeDName,
      TextView tvNoticeDStatistics, TextView tvNoticeDTime, TextView tvNoticeDTitle,
      TextView tvNoticeDTop, TextView tvNoticeDetailState, View vNoticeDLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNoticeD1 = ivNoticeD1;
    this.ivNoticeD2 = ivNoticeD2;
    this.ivNoticeD3 = ivNoticeD3;
    this.ivNoticeDBack = ivNoticeDBack;
    this.ivNoticeDLogo = ivNoticeDLogo;
    this.ivNoticeDetailEye = ivNoticeDetailEye;
    this.tvNoticeDContent = tvNoticeDContent;
    this.tvNoticeDName = tvNoticeDName;
    this.tvNoticeDStatistics = tvNoticeDStatistics;
    this.tvNoticeDTime = tvNoticeDTime;
    this.tvNoticeDTitle = tvNoticeDTitle;
    this.tvNoticeDTop = tvNoticeDTop;
    this.tvNoticeDetailState = tvNoticeDetailState;
    this.vNoticeDLine = vNoticeDLine;
  }

  /**
   * The subclass implements this by storing the value, marking it dirty and scheduling a rebind,
   * rather than updating the views at once.
   */
  public abstract void setNotice(@Nullable Notice notice);

  @Nullable
  public Notice getNotice() {
    return mNotice;
  }

  /**
   * With attachToRoot false, the new view is not added to root, and root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNoticeDetailBinding>inflateInternal(inflater, R.layout.fragment_notice_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container layout parameters are applied to the layout's root
   * element.
   */
  @NonNull
  public static FragmentNoticeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNoticeDetailBinding>inflateInternal(inflater, R.layout.fragment_notice_detail, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_notice_detail rather than inflating a new one.
   */
  public static FragmentNoticeDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed straight to ViewDataBinding.bind together with the layout id, and the
   * result is cast to this type.
   */
  @Deprecated
  public static FragmentNoticeDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentNoticeDetailBinding)bind(component, view, R.layout.fragment_notice_detail);
  }
}
