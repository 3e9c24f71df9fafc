/*
 * Fills the learn detail screen from a LearnResult. setData and invalidateAll set dirty bits in
 * mDirtyFlags and request a rebind, and executeBindings later copies the name and mark into three
 * TextViews. The flags are shared between callers and the rebind pass, so every access to them is
 * synchronized on the binding.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.BR;
import com.vellatra.learn.R;
import com.vellatra.learn.model.LearnResult;

public class ActivityLearnDetailBindingImpl extends ActivityLearnDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get slots after the bound ones. Slot 0
        // is the root, slots 1 to 3 are the bound title, top and content views, and slots 4 and 5
        // hold these two views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivLearnDetail_back, 4);
        sViewsWithIds.put(R.id.tvLearnDetail_c, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityLearnDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityLearnDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the mapping tags from the root and the bound views; setRootTag then tags the root
        // with this binding.
        this.rootLayout.setTag(null);
        this.tvLearnDetailContent.setTag(null);
        this.tvLearnDetailTitle.setTag(null);
        this.tvLearnDetailTop.setTag(null);
        setRootTag(root);
        // Starts with a full refresh pending, so the first pass writes all three texts even before
        // setData is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 stands for a full refresh. It overwrites any pending data bit rather than
                // ORing with it, and the 0x3 mask in executeBindings covers both bits.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than BR.data, which tells generic callers that the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((LearnResult) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable LearnResult Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified at once, while the views change only when executeBindings runs
        // after requestRebind.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes and clears the flags under the lock. A setData that arrives during this pass
            // sets them again and causes another pass.
            mDirtyFlags = 0;
        }
        java.lang.String dataName = null;
        com.vellatra.learn.model.LearnResult data = mData;
        java.lang.String dataDataMark = null;
        java.lang.String dataNameDataNameFromatInFragmentLearn = null;
        java.lang.String dataName1 = null;

        // Either bit selects this block. If data is null, dataName stays null, and String.format
        // then writes the word null inside the brackets.
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read data.name
                dataName = data.getName();
                // read data.mark
                dataDataMark = data.getMark();
            }


            // read String.format("【%s】", data.name)
            dataNameDataNameFromatInFragmentLearn = String.format("【%s】", dataName);
            dataName1 = dataName;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, name Verbs and mark 90 give title Verbs, top Verbs in brackets, and
            // content 90.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLearnDetailContent, dataDataMark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLearnDetailTitle, dataName1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLearnDetailTop, dataNameDataNameFromatInFragmentLearn);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
