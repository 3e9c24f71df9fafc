/*
 * Declares the view fields and bindable variables of the notice list item, plus static factories
 * that produce a binding for R.layout.layout_notice_item. The inflate overloads inflate the layout
 * through ViewDataBinding.inflateInternal, and bind wraps a view that is already inflated. A
 * concrete subclass such as LayoutNoticeItemBindingImpl passes the views to the constructor and
 * implements setNotice and setClickListener. The getters return the protected fields those setters
 * write.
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
import com.vellatra.learn.model.Notice;

public abstract class LayoutNoticeItemBinding extends ViewDataBinding {
  /**
   * Root card of the layout. Like every view field here, it is final and assigned once in the
   * constructor.
   */
  @NonNull
  public final androidx.cardview.widget.CardView cardLayout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivLayoutIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivLayoutThum;

  @NonNull
  public final android.widget.LinearLayout lyLayoutDetail;

  @NonNull
  public final android.widget.LinearLayout lyLayoutT;

  @NonNull
  public final android.widget.TextView tvLayoutContent;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvLayoutDetail;

  @NonNull
  public final android.widget.TextView tvLayoutName;

  @NonNull
  public final android.widget.TextView tvLayoutT;

  @NonNull
  public final android.widget.TextView tvLayoutTime;

  @NonNull
  public final android.widget.TextView tvLayoutTitle;

  @NonNull
  public final android.view.View vLayoutLine;

  @NonNull
  public final android.view.View vLayoutLine2;

  /**
   * Bindable state written only by the subclass setters. It is null until a setter or setVariable
   * supplies a value.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected Notice mNotice;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable local fields to track.
   * The views arrive already cast from the subclass's bindings array.
   */
  protected LayoutNoticeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.cardview.widget.CardView cardLayout,
      androidx.appcompat.widget.AppCompatImageView ivLayoutIcon,
      androidx.appcompat.widget.AppCompatImageView ivLayoutThum,
      android.widget.LinearLayout lyLayoutDetail, android.widget.LinearLayout lyLayoutT,
      android.widget.TextView tvLayoutContent,
      androidx.appcompat.widget.AppCompatTextView tvLayoutDetail,
      android.widget.TextView tvLayoutName, android.widget.TextView tvLayoutT,
      android.widget.TextView tvLayoutTime, android.widget.TextView tvLayoutTitle,
      android.view.View vLayoutLine, android.view.View vLayoutLine2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardLayout = cardLayout;
    this.ivLayoutIcon = ivLayoutIcon;
    this.ivLayoutThum = ivLayoutThum;
    this.lyLayoutDetail = lyLayoutDetail;
    this.lyLayoutT = lyLayoutT;
    this.tvLayoutContent = tvLayoutContent;
    this.tvLayoutDetail = tvLayoutDetail;
    this.tvLayoutName = tvLayoutName;
    this.tvLayoutT = tvLayoutT;
    this.tvLayoutTime = tvLayoutTime;
    this.tvLayoutTitle = tvLayoutTitle;
    this.vLayoutLine = vLayoutLine;
    this.vLayoutLine2 = vLayoutLine2;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setNotice(@Nullable Notice notice);

  @Nullable
  public Notice getNotice() {
    return mNotice;
  }

  @NonNull
  public static LayoutNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. With attachToRoot false, the view gets root's layout
    // params but is not added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    return ViewDataBinding.<LayoutNoticeItemBinding>inflateInternal(inflater, R.layout.layout_notice_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull Object component) {
    // No parent is given, so the view's layout params from the XML are not applied and the caller
    // must add the view to a container.
    return ViewDataBinding.<LayoutNoticeItemBinding>inflateInternal(inflater, R.layout.layout_notice_item, null, false, component);
  }

  @NonNull
  public static LayoutNoticeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNoticeItemBinding bind(@NonNull View view, @NonNull Object component) {
    // Looks up or creates the binding for a view inflated from layout_notice_item. The cast
    // assumes that layout.
    return (LayoutNoticeItemBinding)bind(component, view, R.layout.layout_notice_item);
  }
}
