/*
 * Defines the binding contract for the preview item layout, with seven view references and two
 * bindable variables: a click listener and a Topic2 named T. These include two EditText inputs, an
 * image, a radio group and a linear layout. Both setters are abstract, so a subclass decides which
 * views a new value reaches. The getters only return the last value stored. Every inflate and bind
 * overload ends in inflateInternal or bind with R.layout.layout_preview_item. The overloads
 * without a component use DataBindingUtil's default component.
 */
package com.vellatra.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;
import com.vellatra.learn.model.Topic2;

public abstract class LayoutPreviewItemBinding extends ViewDataBinding {
    @NonNull
    public final EditText etLayoutOther;
    @NonNull
    public final AppCompatImageView ivLayoutImg;
    @NonNull
    public final TextView ivLayoutMore;
    @NonNull
    public final RadioGroup lyLayoutData;
    @NonNull
    public final LinearLayout lyLayoutImg;
    @NonNull
    public final TextView tvLayoutTitle;
    @NonNull
    public final EditText vLayoutInput;
    /**
     * Set by the subclass setter and returned unchanged by getClickListener.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected Topic2 mT;

    /**
     * Receives the seven views the subclass found in the inflated layout; _localFieldCount is the
     * number of observable objects ViewDataBinding will track.
     */
    protected LayoutPreviewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       EditText etLayoutOther, AppCompatImageView ivLayoutImg, TextView ivLayoutMore,
                                       RadioGroup lyLayoutData, LinearLayout lyLayoutImg, TextView tvLayoutTitle,
                                       EditText vLayoutInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etLayoutOther = etLayoutOther;
        this.ivLayoutImg = ivLayoutImg;
        this.ivLayoutMore = ivLayoutMore;
        this.lyLayoutData = lyLayoutData;
        this.lyLayoutImg = lyLayoutImg;
        this.tvLayoutTitle = tvLayoutTitle;
        this.vLayoutInput = vLayoutInput;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * The subclass must store the value in mT, because getT reads only that field.
     */
    public abstract void setT(@Nullable Topic2 T);

    @Nullable
    public Topic2 getT() {
        return mT;
    }

    /**
     * With attachToRoot false, root lends only layout params and the view is not added to it.
     */
    @NonNull
    public static LayoutPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The type argument casts the inflateInternal result to this binding for the preview item
        // layout.
        return ViewDataBinding.<LayoutPreviewItemBinding>inflateInternal(inflater, R.layout.layout_preview_item, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutPreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable Object component) {
        // A null parent and false create the view detached, so the caller must attach it.
        return ViewDataBinding.<LayoutPreviewItemBinding>inflateInternal(inflater, R.layout.layout_preview_item, null, false, component);
    }

    /**
     * The view must be the root of an inflated layout_preview_item, since the lookup is keyed by
     * that layout id.
     */
    public static LayoutPreviewItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutPreviewItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the lookup returning a binding for this layout id.
        return (LayoutPreviewItemBinding) bind(component, view, R.layout.layout_preview_item);
    }
}
