/*
 * Gives callers a typed handle on the video-comment layout. It keeps a single @Bindable
 * LearnVideoComment with a getter and an abstract setter, and has no listener field, so this
 * layout exposes no click handling. The inflate and bind overloads that omit a component supply
 * DataBindingUtil.getDefaultComponent() and reach the deprecated overloads, which inflate or bind
 * R.layout.layout_learn_video_comment.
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
import com.vellatra.learn.model.LearnVideoComment;

/**
 * Binding for layout_learn_video_comment: a comment with the writer's avatar, name, text and
 * date.
 */
public abstract class LayoutLearnVideoCommentBinding extends ViewDataBinding {
  /**
   * The only bindable value here; update it through setItem so the avatar and the texts refresh.
   */
  @Bindable
  protected LearnVideoComment mItem;

  protected LayoutLearnVideoCommentBinding(Object _bindingComponent, View _root, int
      _localFieldCount) {
    // The subclass passes 0, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable LearnVideoComment item);

  @Nullable
  public LearnVideoComment getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutLearnVideoCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the comment view is added to root or root only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLearnVideoCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLearnVideoCommentBinding>inflateInternal(inflater, R.layout.layout_learn_video_comment, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLearnVideoCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLearnVideoCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated without a parent, so the caller attaches the returned root.
    return ViewDataBinding.<LayoutLearnVideoCommentBinding>inflateInternal(inflater, R.layout.layout_learn_video_comment, null, false, component);
  }

  public static LayoutLearnVideoCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLearnVideoCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from layout_learn_video_comment.
    return (LayoutLearnVideoCommentBinding)bind(component, view, R.layout.layout_learn_video_comment);
  }
}
