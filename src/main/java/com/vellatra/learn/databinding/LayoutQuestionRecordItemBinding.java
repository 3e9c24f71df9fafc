/*
 * Declares the views and bindable variables of the question record row, which adds an integral
 * text and a state icon to the fields of the plain question row. The inflate overloads create a
 * view from layout_question_record_item, and bind wraps an existing one. Both go through
 * ViewDataBinding, which returns the implementing subclass. The setters are abstract so that the
 * subclass can flag dirty bits and request a rebind.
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
import com.vellatra.learn.model.Question;

public abstract class LayoutQuestionRecordItemBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivLayoutIcon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivLayoutState;

    @NonNull
    public final View vLayoutLine;

    @NonNull
    public final TextView tvLayoutIntegral;

    @NonNull
    public final TextView tvLayoutNum;

    @NonNull
    public final TextView tvLayoutStamp;

    @NonNull
    public final TextView tvLayoutState;

    @NonNull
    public final TextView tvLayoutTitle;

    /**
     * Only the subclass setter writes this field, alongside its dirty bit.
     */
    @Bindable
    protected Question mQuestion;

    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The parameter order (icon, state icon, integral, num, stamp, state, title, line) is the
     * order the subclass uses when handing over its bindings-array slots, so both sides must
     * change together.
     */
    protected LayoutQuestionRecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivLayoutIcon
        , androidx.appcompat.widget.AppCompatImageView ivLayoutState, TextView tvLayoutIntegral
        , TextView tvLayoutNum, TextView tvLayoutStamp, TextView tvLayoutState, TextView tvLayoutTitle
        , View vLayoutLine) {
        // _localFieldCount is the number of observable fields watched.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLayoutIcon = ivLayoutIcon;
        this.ivLayoutState = ivLayoutState;
        this.vLayoutLine = vLayoutLine;
        this.tvLayoutIntegral = tvLayoutIntegral;
        this.tvLayoutNum = tvLayoutNum;
        this.tvLayoutStamp = tvLayoutStamp;
        this.tvLayoutState = tvLayoutState;
        this.tvLayoutTitle = tvLayoutTitle;
    }

    /**
     * Abstract so the implementation can mark the change and schedule a rebind.
     */
    public abstract void setQuestion(@Nullable Question Question);

    @Nullable
    public Question getQuestion() {
        return mQuestion;
    }

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener ClickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static LayoutQuestionRecordItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutQuestionRecordItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies the layout params, and the view is attached only when attachToRoot is
        // true.
        return ViewDataBinding.<LayoutQuestionRecordItemBinding>inflateInternal(inflater, R.layout.layout_question_record_item, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutQuestionRecordItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutQuestionRecordItemBinding inflate(LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the row gets no container layout params at inflation.
        return ViewDataBinding.<LayoutQuestionRecordItemBinding>inflateInternal(inflater, R.layout.layout_question_record_item, null, false, component);
    }
    public static LayoutQuestionRecordItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutQuestionRecordItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from this layout.
        return (LayoutQuestionRecordItemBinding)bind(component, view, R.layout.layout_question_record_item);
    }
}
