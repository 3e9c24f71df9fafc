/*
 * Fills a student row from a ClassUser: bindImageFromUrl loads its pic into the icon and setText
 * shows its mobile and name. Slots are found by layout tags only: 0 the root LinearLayout, 1 the
 * icon, 2 the name, 3 the mobile. setUser, id 17, sets dirty bit 0x1 and invalidateAll sets 0x2;
 * executeBindings rewrites all three views when either bit is set, with no per-field update.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutStudentItemBindingImpl extends LayoutStudentItemBinding {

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

    public LayoutStudentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots for indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutStudentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 goes to the mobile parameter and slot 2 to the name, so the argument order, not
        // the slot order, must follow the superclass constructor.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.ivLayoutIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLayoutMobile.setTag(null);
        this.tvLayoutName.setTag(null);
        setRootTag(root);
        // Schedules a first pass, which with no user yet writes nulls to all three views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags; 0x2 alone still passes the 0x3 check.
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
        if (17 == variableId) {
            setUser((com.vellatra.learn.model.ClassUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable com.vellatra.learn.model.ClassUser User) {
        this.mUser = User;
        synchronized(this) {
            // Set under the same lock executeBindings uses to read and clear the flags.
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
            mDirtyFlags = 0;
        }
        java.lang.String userPic = null;
        java.lang.String userMobile = null;
        java.lang.String userName = null;
        com.vellatra.learn.model.ClassUser user = mUser;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null user leaves pic, mobile and name null, and those nulls are still passed
                // on below.
                if (user != null) {
                    // read user.name
                    userName = user.getName();
                    // read user.mobile
                    userMobile = user.getMobile();
                    // read user.pic
                    userPic = user.getPic();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageFromUrl(this.ivLayoutIcon, userPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutMobile, userMobile);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutName, userName);
        }
    }
    /**
     * Starts nonzero, so hasPendingBindings reports true before the first pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
