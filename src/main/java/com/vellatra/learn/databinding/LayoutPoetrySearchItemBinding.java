/*
 * Defines the binding contract for the poetry search item layout, with content, name and title
 * text views and two bindable variables: a click listener and a PoetryList item. A subclass
 * implements the abstract setters that push values into the views. The getters return the last
 * stored value. Every inflate and bind overload resolves to inflateInternal or bind with
 * R.layout.layout_poetry_search_item. The overloads without a component pass DataBindingUtil's
 * default component.
 */
package com.vellatra.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;
import com.vellatra.learn.ui.poetry.PoetryList;

public abstract class LayoutPoetrySearchItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvLayoutContent;
    @NonNull
    public final TextView tvLayoutName;
    @NonNull
    public final TextView tvLayoutTitle;
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected PoetryList mItem;

    /**
     * Receives the three text views located in the inflated layout; _localFieldCount is how many
     * observable objects ViewDataBinding tracks.
     */
    protected LayoutPoetrySearchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            TextView tvLayoutContent, TextView tvLayoutName, TextView tvLayoutTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvLayoutContent = tvLayoutContent;
        this.tvLayoutName = tvLayoutName;
        this.tvLayoutTitle = tvLayoutTitle;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setItem(@Nullable PoetryList item);

    @Nullable
    public PoetryList getItem() {
        return mItem;
    }

    /**
     * With attachToRoot false, root supplies only layout params and the returned view stays
     * detached.
     */
    @NonNull
    public static LayoutPoetrySearchItemBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutPoetrySearchItemBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The type argument casts the inflateInternal result to this binding for the poetry search
        // item layout.
        return ViewDataBinding.<LayoutPoetrySearchItemBinding>inflateInternal(inflater, R.layout.layout_poetry_search_item, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutPoetrySearchItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutPoetrySearchItemBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable Object component) {
        // Passing a null parent and false creates the item detached, so the caller attaches it.
        return ViewDataBinding.<LayoutPoetrySearchItemBinding>inflateInternal(inflater, R.layout.layout_poetry_search_item, null, false, component);
    }

    /**
     * The view must be the root of an inflated layout_poetry_search_item, since the lookup uses
     * that layout id.
     */
    public static LayoutPoetrySearchItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutPoetrySearchItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast depends on the lookup yielding a binding for this layout id.
        return (LayoutPoetrySearchItemBinding) bind(component, view, R.layout.layout_poetry_search_item);
    }
}
