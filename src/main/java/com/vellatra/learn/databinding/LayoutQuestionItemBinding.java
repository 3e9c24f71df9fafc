/*
 * Declares the views and bindable variables of the question list row and the static ways to get a
 * binding for it. The inflate overloads create a new view from layout_question_item, and bind
 * wraps a view that is already inflated. Both go through ViewDataBinding, which returns the
 * implementing subclass for that layout. The setters are abstract so that the subclass can mark
 * its dirty bits and schedule a rebind when a value changes, rather than only storing it.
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

public abstract class LayoutQuestionItemBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivLayoutIcon;

    @NonNull
    public final View vLayoutLine;

    @NonNull
    public final TextView tvLayoutAnswer;

    @NonNull
    public final TextView tvLayoutNum;

    @NonNull
    public final TextView tvLayoutStamp;

    @NonNull
    public final TextView tvLayoutState;

    @NonNull
    public final TextView tvLayoutTitle;

    /**
     * Only the subclass setter writes this field, together with its dirty bit; the getter below
     * just reads it.
     */
    @Bindable
    protected Question mQuestion;

    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The parameter order (icon, answer, num, stamp, state, title, line) differs from the field
     * declaration order. The subclass passes its bindings-array slots in this parameter order, so
     * reordering either side breaks the casts.
     */
    protected LayoutQuestionItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivLayoutIcon, TextView tvLayoutAnswer
        , TextView tvLayoutNum, TextView tvLayoutStamp, TextView tvLayoutState, TextView tvLayoutTitle
        , View vLayoutLine) {
        // _localFieldCount is the number of observable fields this binding watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLayoutIcon = ivLayoutIcon;
        this.vLayoutLine = vLayoutLine;
        this.tvLayoutAnswer = tvLayoutAnswer;
        this.tvLayoutNum = tvLayoutNum;
        this.tvLayoutStamp = tvLayoutStamp;
        this.tvLayoutState = tvLayoutState;
        this.tvLayoutTitle = tvLayoutTitle;
    }

    /**
     * Abstract so the implementation can flag the change and request a rebind.
     */
    public abstract void setQuestion(@Nullable Question Question);

    @Nullable
    public Question getQuestion() {
        return mQuestion;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static LayoutQuestionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutQuestionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies the layout params, and the view is added to root only when attachToRoot is
        // true.
        return ViewDataBinding.<LayoutQuestionItemBinding>inflateInternal(inflater, R.layout.layout_question_item, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutQuestionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutQuestionItemBinding inflate(LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the row root gets no layout params from a container until it is added to
        // one.
        return ViewDataBinding.<LayoutQuestionItemBinding>inflateInternal(inflater, R.layout.layout_question_item, null, false, component);
    }
    public static LayoutQuestionItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutQuestionItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view of this layout instead of inflating a new one.
        return (LayoutQuestionItemBinding)bind(component, view, R.layout.layout_question_item);
    }
}
