/*
 * Abstract binding for the book page layout. It holds the page image view and the page variable.
 * Its static methods inflate layout_book_item or wrap a view already inflated from it, returning
 * the binding the mapper makes for that layout.
 */
package com.vellatra.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;
import com.vellatra.learn.model.BookPage;

/**
 * Binding for layout_book_item: one page image of a book.
 */
public abstract class LayoutBookItemBinding extends ViewDataBinding {
  /**
   * Set once by the subclass constructor from the mapped view slot.
   */
  @NonNull
  public final AppCompatImageView ivLayoutImg;

  @Bindable
  protected BookPage mPage;

  protected LayoutBookItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivLayoutImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLayoutImg = ivLayoutImg;
  }

  public abstract void setPage(@Nullable BookPage page);

  @Nullable
  public BookPage getPage() {
    return mPage;
  }

  @NonNull
  public static LayoutBookItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the root view is added to the parent, as with LayoutInflater.
    return ViewDataBinding.<LayoutBookItemBinding>inflateInternal(inflater, R.layout.layout_book_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout parameters on the root in the XML are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutBookItemBinding>inflateInternal(inflater, R.layout.layout_book_item, null, false, component);
  }

  public static LayoutBookItemBinding bind(@NonNull View view) {
    // The view must be the root of an inflated layout_book_item.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBookItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBookItemBinding)bind(component, view, R.layout.layout_book_item);
  }
}
