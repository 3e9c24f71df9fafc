/*
 * Fills a question row from a Question and attaches a click listener to the whole row. Setters set
 * bit 0x1 (question) or 0x2 (listener) in mDirtyFlags and request a rebind. invalidateAll sets
 * 0x4, and the constructor calls it so the first pass covers everything. executeBindings takes and
 * clears the bits under the lock, then derives the shortened time, the grade-plus-subject title,
 * the state label and the answer view's visibility. It writes only the views whose inputs changed.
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

public class LayoutQuestionItemBindingImpl extends LayoutQuestionItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The divider line has an id but no expression, so it fills slot 7 by id and keeps its
        // tag.
        sViewsWithIds.put(R.id.vLayout_line, 7);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutQuestionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0, the six bound views at 1 to 6, and the divider at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutQuestionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in base constructor parameter order, not index order: 6 is the answer
        // text, 4 the count, 5 the stamp, 3 the state and 2 the title.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[7]
            );
        // Clears the tags that mapBindings used to locate each bound view.
        this.ivLayoutIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLayoutAnswer.setTag(null);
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
                // Bit 0x4 alone matches both the 0x5 and the 0x6 masks below, so the whole row is
                // rebound.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The initial all-ones value also reads as pending until the constructor resets it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 13 and 2 match the ids passed to notifyPropertyChanged in the two setters. Any other
        // id returns false.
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
        // Only the dirty bit is guarded by the lock; the field write happens before it.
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
        // Snapshots and clears under the lock, so a later setter call marks its bit for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vellatra.learn.model.Question question = mQuestion;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String questionStampSUBSTRING = null;
        java.lang.String questionSubject = null;
        java.lang.String questionGrade = null;
        java.lang.String questionPic = null;
        java.lang.String questionFState = null;
        boolean questionFStateEquals0 = false;
        java.lang.String questionStamp = null;
        java.lang.String questionAnswerSize = null;
        int questionStateEQUALS0VISIBLEVISIBLE = 0;
        java.lang.String questionState = null;
        java.lang.String questionStateString = null;
        java.lang.String questionSub = null;

        // Runs for a question change or a full invalidate. With a null question every derived
        // value stays null except the title, and the answer view is hidden.
        if ((dirtyFlags & 0x5L) != 0) {
                if (question != null) {
                    // read question.stamp
                    questionStamp = question.getStamp();
                    // read question.subject
                    questionSubject = question.getSubject();
                    // read question.grade
                    questionGrade = question.getGrade();
                    // read question.state
                    questionState = question.getState();
                    // read question.answerSize
                    questionAnswerSize = question.getAnswerSize();
                    // read question.fState
                    questionFState = question.getFState();
                    // read question.pic
                    questionPic = question.getPic();
                }
                // Keeps indices 5 to 15, which is 11 characters. A 19-character stamp loses its
                // first five and last three characters. A non-null stamp shorter than 16 throws
                // StringIndexOutOfBoundsException.
                if(questionStamp != null) {
                    // read question.stamp.substring(5, 16)
                    questionStampSUBSTRING = questionStamp.substring(5, 16);
                }
                // The concatenation runs even when the question is null, so any null part appears
                // as the text "null". For grade "G" and subject "S" the title is "GS".
                questionSub = questionGrade + questionSubject;
                // getStateString is an instance method, so it is called only with a non-null
                // question; otherwise the state text stays null.
                if(question != null) {
                    // read question.getStateString(question.state)
                    questionStateString = question.getStateString(questionState);
                }
                // A null fState leaves the test false.
                if(questionFState != null) {
                    // read question.fState.equals("0")
                    questionFStateEquals0 = questionFState.equals("0");
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(questionFStateEquals0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // Only an fState of exactly "0" shows the answer view. Any other value, null
                // included, sets GONE, so the view takes no space.
                if(questionFStateEquals0) {
                    questionStateEQUALS0VISIBLEVISIBLE = View.VISIBLE;
                } else {
                    questionStateEQUALS0VISIBLEVISIBLE = View.GONE;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The round-image adapter receives null when there is no question or no picture.
            ViewBindingAdaptersKt.bindImageRound9FromUrl(this.ivLayoutIcon, questionPic);
            this.tvLayoutAnswer.setVisibility(questionStateEQUALS0VISIBLEVISIBLE);
            TextViewBindingAdapter.setText(this.tvLayoutNum, questionAnswerSize);
            TextViewBindingAdapter.setText(this.tvLayoutStamp, questionStampSUBSTRING);
            TextViewBindingAdapter.setText(this.tvLayoutState, questionStateString);
            TextViewBindingAdapter.setText(this.tvLayoutTitle, questionSub);
        }
        // The listener goes on the root layout, so a tap anywhere in the row reaches it. Only bits
        // 0x2 or 0x4 reattach it.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
