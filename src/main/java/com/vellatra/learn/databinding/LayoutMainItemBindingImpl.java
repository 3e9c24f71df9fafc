/*
 * Binds one book row the same way as the video row: setters store a value, set a bit and request a
 * rebind, and executeBindings takes and clears the bits and updates only what they cover. Here the
 * bits are swapped, with main as 0x1 and the listener as 0x2, while 0x4 again means everything. A
 * changed Body sends pic to bindImageRound4FromUrl and mark to the TextView; the listener goes on
 * the root LinearLayout.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutMainItemBindingImpl extends LayoutMainItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is found by id alone; all three slots come from binding tags, which the
        // constructor clears.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public LayoutMainItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutMainItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        // ivLayoutIcon is set by the superclass constructor from slot 1, so its tag is cleared
        // through that field.
        this.ivLayoutIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 passes both masks below, 0x5 and 0x6, so it alone refreshes the whole
                // row.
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
        boolean variableSet = true;
        // Ids 6 and 10 match the notifyPropertyChanged calls in setMain and setOnClickListener;
        // other ids return false.
        if (6 == variableId) {
            setMain((com.vellatra.learn.model.Body) variable);
        }
        else if (10 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMain(@Nullable com.vellatra.learn.model.Body Main) {
        this.mMain = Main;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vellatra.learn.model.Body main = mMain;
        java.lang.String mainPic = null;
        java.lang.String mainMark = null;
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        // Mask 0x5 means main or everything. Example: setOnClickListener alone leaves bits 0x2,
        // 0x2 & 0x5 is 0, so the Body getters and the image load are skipped.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null Body, pic and mark stay null and are passed on as null.
                if (main != null) {
                    mainPic = main.getPic();
                    mainMark = main.getMark();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRound4FromUrl(this.ivLayoutIcon, mainPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mainMark);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): main
        flag 1 (0x2L): onClickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
