/*
 * Fills a question record row from a Question, with an integral label, and puts a click listener
 * on the whole row. Setters set bit 0x1 or 0x2 in mDirtyFlags and request a rebind. invalidateAll
 * sets 0x4, and the constructor calls it to force a complete first pass. executeBindings snapshots
 * and clears the bits under the lock, builds the shortened time, the integral text, the title and
 * the state label, and writes them only when their inputs changed.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.vellatra.learn.R;
import com.vellatra.learn.utils.ViewBindingAdaptersKt;

public class LayoutQuestionRecordItemBindingImpl extends LayoutQuestionRecordItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The divider and the state icon have ids but no expressions, so they fill slots 7 and 8
        // by id and get no tag clearing below.
        sViewsWithIds.put(R.id.vLayout_line, 7);
        sViewsWithIds.put(R.id.ivLayout_state, 8);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutQuestionRecordItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0, the six bound views at 1 to 6, and the two id-only views at 7
        // and 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutQuestionRecordItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in base constructor parameter order: 8 is the state icon, 6 the integral, 4 the
        // count, 5 the stamp, 3 the state and 2 the title.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[7]
            );
        // Clears the tags that mapBindings used to find each bound view.
        this.ivLayoutIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLayoutIntegral.setTag(null);
        this.tvLayoutNum.setTag(null);
        this.tvLayoutStamp.setTag(null);
        this.tvLayoutState.setTag(null);
        this.tvLayoutTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone matches both the 0x5 and the 0x6 masks, so every view is rebound.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The initial all-ones value also counts as pending until invalidateAll resets it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 13 or 2 returns false. A value of the wrong type throws
        // ClassCastException.
        if (13 == variableId) {
            setQuestion((com.vellatra.learn.model.Question) variable);
        }
        else if (2 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setQuestion(@Nullable com.vellatra.learn.model.Question Question) {
        this.mQuestion = Question;
        // Only the dirty bit is guarded; bit 0x1 selects the question block in executeBindings.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears under the lock, so a setter that runs after this point marks its
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vellatra.learn.model.Question question = mQuestion;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String questionIntegral = null;
        java.lang.String questionStampSUBSTRING = null;
        java.lang.String questionSubject = null;
        java.lang.String questionState = null;
        java.lang.String questionPic = null;
        java.lang.String questionGrade = null;
        java.lang.String questionStamp = null;
        java.lang.String questionAnswerSize = null;
        java.lang.String questionIntegralStringFormat1 = null;
        java.lang.String questionSub = null;

        // Runs for a question change or a full invalidate. With a null question the getters are
        // skipped, but the integral and title strings are still built.
        if ((dirtyFlags & 0x5L) != 0) {
                if (question != null) {
                    // read question.stamp
                    questionStamp = question.getStamp();
                    // read question.subject
                    questionSubject = question.getSubject();
                    // read question.integral
                    questionIntegral = question.getIntegral();
                    // read question.grade
                    questionGrade = question.getGrade();
                    // read question.state
                    questionState = question.getState();
                    // read question.answerSize
                    questionAnswerSize = question.getAnswerSize();
                    // read question.pic
                    questionPic = question.getPic();
                }
                // Keeps indices 5 to 15, which is 11 characters. A non-null stamp shorter than 16
                // characters throws StringIndexOutOfBoundsException.
                if(questionStamp != null) {
                    // read question.stamp.substring(5, 16)
                    questionStampSUBSTRING = questionStamp.substring(5, 16);
                }
                    // read java.lang.String.format("积分 +%s", questionIntegral)
                    questionIntegralStringFormat1 = java.lang.String.format("积分 +%s", questionIntegral);
                    // The integral text above puts a fixed prefix before the value, and a null
                    // integral prints as "null". The title joins grade and subject the same way,
                    // so grade "G" and subject "S" give "GS".
                    questionSub = questionGrade + questionSubject;
                // The getStateString result replaces the raw state, so the state view shows the
                // mapped label. With a null question it stays null.
                if(question != null) {
                    // read question.getStateString(question.state)
                    questionState = question.getStateString(questionState);
                }
        }
        // Unlike the plain question row, no view here has its visibility toggled; every text is
        // always set.
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindingAdaptersKt.bindImageRound9FromUrl(this.ivLayoutIcon, questionPic);
            TextViewBindingAdapter.setText(this.tvLayoutIntegral, questionIntegralStringFormat1);
            TextViewBindingAdapter.setText(this.tvLayoutNum, questionAnswerSize);
            TextViewBindingAdapter.setText(this.tvLayoutStamp, questionStampSUBSTRING);
            TextViewBindingAdapter.setText(this.tvLayoutState, questionState);
            TextViewBindingAdapter.setText(this.tvLayoutTitle, questionSub);
        }
        // The listener goes on the root layout, so the whole row is clickable. Only bits 0x2 or
        // 0x4 reattach it.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
