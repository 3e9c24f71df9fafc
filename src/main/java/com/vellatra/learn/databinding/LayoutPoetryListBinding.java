/*
 * Defines the binding contract for the poetry list layout, with a content and a title text view
 * and two bindable variables: a click listener and a PoetryResult item. The setters are abstract,
 * so a subclass pushes new values to the views. The getters return the last stored value. Each
 * inflate and bind overload resolves to inflateInternal or bind with R.layout.layout_poetry_list.
 * The overloads without a component use DataBindingUtil's default component.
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
import com.vellatra.learn.ui.poetry.PoetryResult;

public abstract class LayoutPoetryListBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvLayoutContent;
    @NonNull
    public final TextView tvLayoutTitle;
    /**
     * Stored by the subclass setter and returned unchanged by getClickListener.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected PoetryResult mItem;

    /**
     * Takes the two text views the subclass located in the inflated layout; _localFieldCount is
     * the number of observable objects ViewDataBinding will track.
     */
    protected LayoutPoetryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      TextView tvLayoutContent, TextView tvLayoutTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvLayoutContent = tvLayoutContent;
        this.tvLayoutTitle = tvLayoutTitle;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setItem(@Nullable PoetryResult item);

    @Nullable
    public PoetryResult getItem() {
        return mItem;
    }

    /**
     * With attachToRoot false, root only provides layout params and the new view is not added to
     * it.
     */
    @NonNull
    public static LayoutPoetryListBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutPoetryListBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The type argument casts the inflateInternal result to this binding for the poetry list
        // layout.
        return ViewDataBinding.<LayoutPoetryListBinding>inflateInternal(inflater, R.layout.layout_poetry_list, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutPoetryListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutPoetryListBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object component) {
        // A null parent and false create the view detached, leaving the caller to attach it.
        return ViewDataBinding.<LayoutPoetryListBinding>inflateInternal(inflater, R.layout.layout_poetry_list, null, false, component);
    }

    /**
     * The view must be the root of an inflated layout_poetry_list, since the lookup uses that
     * layout id.
     */
    public static LayoutPoetryListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutPoetryListBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutPoetryListBinding) bind(component, view, R.layout.layout_poetry_list);
    }
}
