/*
 * Fills a statistics row from a ReadUser, loading its pic URL into the image through
 * bindImageFromUrl and showing its name in the title. All three views, the root LinearLayout, the
 * image and the title in slots 0 to 2, are found by layout tags because there is no id table.
 * setUser, variable id 17, sets dirty bit 0x1, invalidateAll sets 0x2, and executeBindings writes
 * both views when either bit is set.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutStatisticsItemBindingImpl extends LayoutStatisticsItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;

    public LayoutStatisticsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count for indices 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutStatisticsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        // The root and image are kept here because the superclass exposes only the title.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvLayoutTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 17 is the user variable id, the same id LayoutStudentItemBindingImpl uses for its
        // ClassUser, so one id sets the user on either binding.
        if (17 == variableId) {
            setUser((com.vellatra.learn.model.ReadUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable com.vellatra.learn.model.ReadUser User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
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
            // Read and cleared under the lock so a setUser during the pass leaves a bit for the
            // next one.
            mDirtyFlags = 0;
        }
        java.lang.String userName = null;
        com.vellatra.learn.model.ReadUser user = mUser;
        java.lang.String userPic = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null user both pic and name stay null and are still passed to the image
                // adapter and setText.
                if (user != null) {
                    // read user.name
                    userName = user.getName();
                    // read user.pic
                    userPic = user.getPic();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageFromUrl(this.mboundView1, userPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTitle, userName);
        }
    }
    /**
     * Nonzero from the start and set to 0x2 by the constructor, so hasPendingBindings is true
     * until the first pass clears it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
