/*
 * Binds a Questionnaire to a card row, showing its title, a collected-data line built from its
 * aCount, and a status label whose text and enabled state depend on whether its state is "2".
 * setQuest, or setVariable with id 12, stores the model, sets dirty bit 0x1 and requests a rebind;
 * invalidateAll sets bit 0x2 instead. executeBindings later takes and clears the flags under the
 * object lock and rewrites the three bound text views when either bit is set. Views sit in a
 * 17-slot array: slots 0 to 3 are found by layout tags and slots 4 to 16 by the id table below.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

public class LayoutQuestionnaireItemBindingImpl extends LayoutQuestionnaireItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to bindings-array slots 4 through 16; these views get no bound values here
        // and are only handed to the superclass as fields, while slots 0 to 3 come from layout
        // tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vLayout_line, 4);
        sViewsWithIds.put(R.id.lyLayout_edit, 5);
        sViewsWithIds.put(R.id.ivLayout_edit, 6);
        sViewsWithIds.put(R.id.tvLayout_edit, 7);
        sViewsWithIds.put(R.id.lyLayout_publish, 8);
        sViewsWithIds.put(R.id.ivLayout_publish, 9);
        sViewsWithIds.put(R.id.tvLayout_publish, 10);
        sViewsWithIds.put(R.id.lyLayout_data, 11);
        sViewsWithIds.put(R.id.ivLayout_data, 12);
        sViewsWithIds.put(R.id.tvLayout_data, 13);
        sViewsWithIds.put(R.id.lyLayout_more, 14);
        sViewsWithIds.put(R.id.ivLayout_more, 15);
        sViewsWithIds.put(R.id.tvLayout_more, 16);
    }

    public LayoutQuestionnaireItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array length and has to stay one above the highest slot used, which is 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LayoutQuestionnaireItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast pairs a slot with a superclass view field, so the argument order must match
        // the superclass constructor's parameters; the 0 means no observable fields are tracked,
        // which is why onFieldChange has nothing to react to.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[4]
            );
        this.cardQuestion.setTag(null);
        this.tvLayoutCollect.setTag(null);
        this.tvLayoutLabel.setTag(null);
        this.tvLayoutTitle.setTag(null);
        setRootTag(root);
        // Schedules a first pass so the texts are written even if setQuest is never called, in
        // which case they are computed from a null quest.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any pending bits are replaced by 0x2, which still
                // passes the 0x3 test in executeBindings, so every bound view is rewritten.
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            setQuest((com.vellatra.learn.model.Questionnaire) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setQuest(@Nullable com.vellatra.learn.model.Questionnaire Quest) {
        this.mQuest = Quest;
        synchronized(this) {
            // Locked because executeBindings reads and zeroes mDirtyFlags under the same monitor;
            // requestRebind below only schedules that pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot then clear, so a setQuest arriving during this pass sets a fresh bit and
            // triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tvCount = null;
        java.lang.String javaLangStringTvCount = null;
        java.lang.String statusStr = null;
        boolean javaLangStringStatusEals0ProgrammerYaqiLearnUtilsQuestionStatusQstUnpublished = false;
        java.lang.String status = null;
        java.lang.String countStr = null;
        com.vellatra.learn.model.Questionnaire quest = mQuest;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null quest leaves status, title and count null, so the status test below comes
                // out false.
                if (quest != null) {
                    // read quest.state
                    status = quest.getState();
                    // read quest.title
                    countStr = quest.getTitle();
                    // read quest.aCount
                    tvCount = quest.getACount();
                }


                // read quest.state.equals("2")
                javaLangStringStatusEals0ProgrammerYaqiLearnUtilsQuestionStatusQstUnpublished = (status)!=null?(status.equals("2")):false;
            // The 0x4 to 0x20 bits go only into the local copy, never into mDirtyFlags, and no
            // later check reads them.
            if((dirtyFlags & 0x3L) != 0) {
                if(javaLangStringStatusEals0ProgrammerYaqiLearnUtilsQuestionStatusQstUnpublished) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read ("收集数据: %s")
                javaLangStringTvCount = java.lang.String.format("收集数据: %s", tvCount);


                // read javaLangStringStatusEals0 ? ("未发布") : ("已发布")
                statusStr = javaLangStringStatusEals0ProgrammerYaqiLearnUtilsQuestionStatusQstUnpublished ? ("未发布") : ("已发布");


                // read !javaLangStringStatusEals0ProgrammerYaqiLearnUtilsQuestionStatusQstUnpublished
                javaLangStringStatusEals0ProgrammerYaqiLearnUtilsQuestionStatusQstUnpublished = !javaLangStringStatusEals0ProgrammerYaqiLearnUtilsQuestionStatusQstUnpublished;
        }

        // Example: state "2" with aCount "5" gives the collected line formatted with "5", the
        // first of the two label strings, and a disabled label; state "1" gives the second string
        // and an enabled label. A null aCount is rendered by String.format as the text null.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutCollect, javaLangStringTvCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutLabel, statusStr);
            // The flag was inverted after the label text was picked, so the label is enabled
            // exactly when state is not "2".
            this.tvLayoutLabel.setEnabled(javaLangStringStatusEals0ProgrammerYaqiLearnUtilsQuestionStatusQstUnpublished);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTitle, countStr);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): quest
        flag 1 (0x2L): null
    flag mapping end*/
}
