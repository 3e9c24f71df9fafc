/*
 * Defines the binding contract for the people list item layout, with five view references taken
 * from that layout and two bindable variables: a click listener and a ClassUser. Both setters are
 * abstract, so a subclass decides how a new value reaches the views. The getters only return the
 * last value that subclass stored. Each inflate and bind overload ends in inflateInternal or bind
 * with R.layout.layout_people_item. The overloads without a component pass the default component
 * from DataBindingUtil.
 */
package com.vellatra.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;
import com.vellatra.learn.model.ClassUser;

public abstract class LayoutPeopleItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivLayoutIcon;
    @NonNull
    public final CheckBox rbLayoutCheck;
    @NonNull
    public final TextView tvLayoutLabel;
    @NonNull
    public final TextView tvLayoutMobile;
    @NonNull
    public final TextView tvLayoutName;
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected ClassUser mUser;

    /**
     * Receives views already located in the inflated hierarchy; _localFieldCount tells
     * ViewDataBinding how many observable objects the binding will track.
     */
    protected LayoutPeopleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      AppCompatImageView ivLayoutIcon, CheckBox rbLayoutCheck, TextView tvLayoutLabel,
                                      TextView tvLayoutMobile, TextView tvLayoutName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLayoutIcon = ivLayoutIcon;
        this.rbLayoutCheck = rbLayoutCheck;
        this.tvLayoutLabel = tvLayoutLabel;
        this.tvLayoutMobile = tvLayoutMobile;
        this.tvLayoutName = tvLayoutName;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setUser(@Nullable ClassUser user);

    @Nullable
    public ClassUser getUser() {
        return mUser;
    }

    /**
     * When attachToRoot is false, root only supplies layout params and the returned view is not
     * yet added to it.
     */
    @NonNull
    public static LayoutPeopleItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutPeopleItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The type argument casts the result of inflateInternal to this binding for the people
        // item layout.
        return ViewDataBinding.<LayoutPeopleItemBinding>inflateInternal(inflater, R.layout.layout_people_item, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutPeopleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutPeopleItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object component) {
        // A null parent with false creates the item detached, so the caller must add it to a
        // container itself.
        return ViewDataBinding.<LayoutPeopleItemBinding>inflateInternal(inflater, R.layout.layout_people_item, null, false, component);
    }

    /**
     * The view must be the root of an inflated layout_people_item, since the lookup is keyed by
     * that layout id.
     */
    public static LayoutPeopleItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutPeopleItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutPeopleItemBinding) bind(component, view, R.layout.layout_people_item);
    }
}
