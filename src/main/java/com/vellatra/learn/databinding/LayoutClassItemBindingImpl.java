/*
 * Binds a ClassList and a click listener onto an eight-view row. The root takes the listener, four
 * TextViews take the class name, grade, school and getSCount strings, and three
 * AppCompatImageViews each get an image URL and a visibility from the item. Setters record a dirty
 * bit and request a rebind. executeBindings reads all item values at once and rewrites every item
 * view when the item bit or the invalidate bit is set, leaving the listener alone unless its own
 * bit changed.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutClassItemBindingImpl extends LayoutClassItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null maps mean all eight views are located through binding tags, none by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView4;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView5;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    public LayoutClassItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 sizes the bindings array: index 0 is the root, 1 to 3 and 7 are TextViews, and 4
        // to 6 are image views, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutClassItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // Resets the flags to the invalidate bit so the first executeBindings fills every view;
        // without it, no view would be written until a setter ran.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks 0x5 and 0x6, so this one bit forces the listener and
                // item bindings together.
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
        // These ids must match those passed to notifyPropertyChanged in the setters. Any other id
        // returns false and leaves state untouched.
        if (2 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (4 == variableId) {
            setItem((com.vellatra.learn.model.ClassList) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that the variable changed, then asks for a rebind,
        // which runs executeBindings later rather than inside this call.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable com.vellatra.learn.model.ClassList Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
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
        com.vellatra.learn.model.ClassList item = mItem;
        java.lang.String itemClassName = null;
        java.lang.String itemGrade = null;
        java.lang.String itemSchool = null;
        java.lang.String itemSCount = null;
        java.lang.String item0Pic = null;
        java.lang.String item1Pic = null;
        java.lang.String item2Pic = null;
        // These start at 0, which equals View.VISIBLE, so when the item is null all three images
        // stay visible while their URLs are null.
        int item0PicVisible = 0;
        int item1PicVisible = 0;
        int item2PicVisible = 0;
        android.view.View.OnClickListener clickListener = mClickListener;

        if ((dirtyFlags & 0x6L) != 0) {

                // All ten getters run together, so a change to one property of the item reaches
                // the views only when the item is set again; there is no per-property tracking.
                if (item != null) {
                    itemClassName = item.getClassName();
                    itemGrade = item.getGrade();
                    itemSchool = item.getSchool();
                    itemSCount = item.getSCount();
                    item0Pic = item.get0Pic();
                    item1Pic = item.get1Pic();
                    item2Pic = item.get2Pic();
                    item0PicVisible = item.get0PicVisible();
                    item1PicVisible = item.get1PicVisible();
                    item2PicVisible = item.get2PicVisible();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemClassName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemGrade);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemSchool);
            // Image view 4+n takes both its URL and its visibility from the n-th getter pair; for
            // example, mboundView5 uses get1Pic and get1PicVisible.
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageWhiteFromUrl(this.mboundView4, item0Pic);
            this.mboundView4.setVisibility(item0PicVisible);
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageWhiteFromUrl(this.mboundView5, item1Pic);
            this.mboundView5.setVisibility(item1PicVisible);
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageWhiteFromUrl(this.mboundView6, item2Pic);
            this.mboundView6.setVisibility(item2PicVisible);
            // The getSCount value goes to index 7, after the images, so its place on screen comes
            // from the layout order, not from the call order here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, itemSCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
