/*
 * Binds one QuestionnaireStudent and one click listener onto the questionnaire row using a
 * dirty-flag bit set. setQuest ORs in bit 0x1 and setClick ORs in bit 0x2, and each then requests
 * a rebind. executeBindings takes a snapshot of the bits and clears them, then uses mask 0x5 to
 * refresh the title, the question-count text and the answered label, and mask 0x6 to set the
 * card's click listener. invalidateAll sets bit 0x4, which both masks contain, so the first bind
 * fills everything.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

public class LayoutQuestionStudentItemBindingImpl extends LayoutQuestionStudentItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The divider has an id but no binding expression, so it is found by id and placed in slot
        // 4.
        sViewsWithIds.put(R.id.vLayout_line, 4);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public LayoutQuestionStudentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root CardView, 1 to 3 are the bound text views, 4 is the divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutQuestionStudentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: title 1, label 2, collect 3, divider 4. This differs from the constructor
        // parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        // The divider (slot 4) is not in this list because it was located by id, not by tag.
        this.tvLayoutCollect.setTag(null);
        this.tvLayoutLabel.setTag(null);
        this.tvLayoutTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment is enough: bit 0x4 is inside both masks 0x5 and 0x6, so every view
                // group refreshes.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // 12 and 1 are the numeric ids of the quest and click variables. Any other id returns
        // false.
        boolean variableSet = true;
        // 12: quest
        if (12 == variableId) {
            setQuest((com.vellatra.learn.model.QuestionnaireStudent) variable);
        }
        // 1: click
        else if (1 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setQuest(@Nullable com.vellatra.learn.model.QuestionnaireStudent Quest) {
        this.mQuest = Quest;
        synchronized(this) {
            // Bit 0x1 only affects mask 0x5, so replacing the quest does not reassign the click
            // listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x2 only affects mask 0x6, so a new listener skips the text work.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here, so field changes never dirty this binding.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock; bits set by a setter during the pass trigger a
            // further pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String questTitle = null;
        int answerListSize = 0;
        int optionListSize = 0;
        java.lang.String java_lang_StringQuestQuestRawOptionListSizeQuestQuestRawOptionListSize1 = null;
        int answerListSize0 = 0;
        com.vellatra.learn.model.QuestionnaireStudent quest = mQuest;
        android.view.View.OnClickListener click = mClick;
        java.util.ArrayList<com.vellatra.learn.model.AnswerOp> questAnswerList = null;
        java.util.ArrayList<com.vellatra.learn.model.Topic> questOptionList = null;
        java.lang.String tvLayoutLabelText = null;
        boolean questAnswerList1 = false;

        if ((dirtyFlags & 0x5L) != 0) {



                if (quest != null) {
                    // read quest.answerList
                    questAnswerList = quest.getAnswerList();
                    // read quest.optionList
                    questOptionList = quest.getOptionList();
                    // read quest.title
                    questTitle = quest.getTitle();
                }


                // A null quest or null list leaves the size at 0. The row then shows a count of 0
                // and takes the not-answered branch.
                if (questAnswerList != null) {
                    // read quest.answerList.size()
                    answerListSize = questAnswerList.size();
                }
                if (questOptionList != null) {
                    // read quest.optionList.size()
                    optionListSize = questOptionList.size();
                }
                // The option count is formatted into a fixed pattern. With 10 options, the
                // pattern's placeholder becomes 10.
                java_lang_StringQuestQuestRawOptionListSizeQuestQuestRawOptionListSize1 = java.lang.String.format("共%s题", optionListSize);
                answerListSize0 = answerListSize;
                // read quest.answerList.size() > 0
                questAnswerList1 = answerListSize0 > 0;
            if((dirtyFlags & 0x5L) != 0) {
                if (questAnswerList1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(questAnswerList1) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // The label text and the enabled state (set below) both come from the same flag,
                // so they always agree.
                tvLayoutLabelText = ((questAnswerList1) ? ("\u5df2\u586b\u5199") : ("\u672a\u586b\u5199"));
        }

        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutCollect, java_lang_StringQuestQuestRawOptionListSizeQuestQuestRawOptionListSize1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutLabel, tvLayoutLabelText);
            // A disabled label is how the layout can style the unanswered case differently through
            // state-based resources.
            this.tvLayoutLabel.setEnabled(questAnswerList1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTitle, questTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Tapping anywhere on the card triggers the listener. A null listener removes any
            // earlier one.
            this.mboundView0.setOnClickListener(click);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): quest
        flag 1 (0x2L): click
        flag 2 (0x4L): null
    flag mapping end*/
}
