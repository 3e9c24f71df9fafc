/*
 * Holds typed references to the views of the fragment_read_book layout, among them a DrawerLayout,
 * a ViewPager2, a RecyclerView and a BookClickView, together with one bindable ReadBookViewModel.
 * Static factories inflate that layout or wrap an existing view. All of them end in
 * ViewDataBinding.inflateInternal or bind with the layout id, which return a concrete subclass
 * that implements setRead.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vellatra.learn.R;
import com.vellatra.learn.ui.detail.ReadBookViewModel;
import com.vellatra.learn.views.BookClickView;

/**
 * Every view field is final and set once in the constructor, so a binding always refers to the
 * views of the one layout instance it was created for.
 */
public abstract class FragmentReadBookBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clReadBook;

  @NonNull
  public final DrawerLayout drawReadBook;

  @NonNull
  public final AppCompatImageView ivReadBookBack;

  @NonNull
  public final AppCompatImageView ivReadBookClose;

  @NonNull
  public final AppCompatImageView ivReadBookEvaluation;

  @NonNull
  public final AppCompatImageView ivReadBookMenu;

  @NonNull
  public final AppCompatImageView ivReadBookRepeat;

  @NonNull
  public final AppCompatImageView ivReadBookRepeatOne;

  @NonNull
  public final AppCompatImageView ivReadBookSetting;

  @NonNull
  public final AppCompatImageView ivReadBookTranslate;

  @NonNull
  public final LinearLayout lyReadBookSetting;

  @NonNull
  public final LinearLayout lyReadBookTop;

  @NonNull
  public final RecyclerView rvBookReadMenu;

  @NonNull
  public final TextView tvReadBookMenu;

  @NonNull
  public final TextView tvReadBookNum;

  @NonNull
  public final TextView tvReadBookRepeat;

  @NonNull
  public final TextView tvReadBookRepeatOne;

  @NonNull
  public final TextView tvReadBookTranslate;

  @NonNull
  public final BookClickView vReadBookClick;

  @NonNull
  public final View vReadBookLine;

  @NonNull
  public final ViewPager2 vpReadBook;

  /**
   * Backing value for the read variable. It is null until setRead runs, and getRead returns it
   * unchanged.
   */
  @Bindable
  protected ReadBookViewModel mRead;

  /**
   * Receives twenty-one views in the same alphabetical order as the fields. Arguments of the same
   * type, such as the eight image views or the five text views, would be swapped without any error
   * if passed out of order.
   */
  protected FragmentReadBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clReadBook, DrawerLayout drawReadBook, AppCompatImageView ivReadBookBack,
      AppCompatImageView ivReadBookClose, AppCompatImageView ivReadBookEvaluation,
      AppCompatImageView ivReadBookMenu, AppCompatImageView ivReadBookRepeat,
      AppCompatImageView ivReadBookRepeatOne, AppCompatImageView ivReadBookSetting,
      AppCompatImageView ivReadBookTranslate, LinearLayout lyReadBookSetting,
      LinearLayout lyReadBookTop, RecyclerView rvBookReadMenu, TextView tvReadBookMenu,
      TextView tvReadBookNum, TextView tvReadBookRepeat, TextView tvReadBookRepeatOne,
      TextView tvReadBookTranslate, BookClickView vReadBookClick, View vReadBookLine,
      ViewPager2 vpReadBook) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clReadBook = clReadBook;
    this.drawReadBook = drawReadBook;
    this.ivReadBookBack = ivReadBookBack;
    this.ivReadBookClose = ivReadBookClose;
    this.ivReadBookEvaluation = ivReadBookEvaluation;
    this.ivReadBookMenu = ivReadBookMenu;
    this.ivReadBookRepeat = ivReadBookRepeat;
    this.ivReadBookRepeatOne = ivReadBookRepeatOne;
    this.ivReadBookSetting = ivReadBookSetting;
    this.ivReadBookTranslate = ivReadBookTranslate;
    this.lyReadBookSetting = lyReadBookSetting;
    this.lyReadBookTop = lyReadBookTop;
    this.rvBookReadMenu = rvBookReadMenu;
    this.tvReadBookMenu = tvReadBookMenu;
    this.tvReadBookNum = tvReadBookNum;
    this.tvReadBookRepeat = tvReadBookRepeat;
    this.tvReadBookRepeatOne = tvReadBookRepeatOne;
    this.tvReadBookTranslate = tvReadBookTranslate;
    this.vReadBookClick = vReadBookClick;
    this.vReadBookLine = vReadBookLine;
    this.vpReadBook = vpReadBook;
  }

  /**
   * This class only declares the setter, so the view model reaches the layout through a subclass's
   * implementation.
   */
  public abstract void setRead(@Nullable ReadBookViewModel read);

  @Nullable
  public ReadBookViewModel getRead() {
    return mRead;
  }

  /**
   * With attachToRoot true, the inflated hierarchy is added to root; with false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static FragmentReadBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This variant takes an explicit binding component, while the other overloads pass
   * DataBindingUtil.getDefaultComponent instead.
   */
  @NonNull
  @Deprecated
  public static FragmentReadBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentReadBookBinding>inflateInternal(inflater, R.layout.fragment_read_book, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent container, so the layout's root element gets no layout parameters from
   * one.
   */
  @NonNull
  public static FragmentReadBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReadBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentReadBookBinding>inflateInternal(inflater, R.layout.fragment_read_book, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_read_book instead of inflating a new hierarchy.
   */
  public static FragmentReadBookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReadBookBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentReadBookBinding)bind(component, view, R.layout.fragment_read_book);
  }
}
