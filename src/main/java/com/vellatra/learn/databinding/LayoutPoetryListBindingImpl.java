/*
 * Pushes a click listener and a PoetryResult into the poetry list views through a dirty bitmask.
 * Each setter stores the value, sets its bit under the lock, notifies observers and requests a
 * rebind. executeBindings takes and clears the mask atomically, then writes the root listener when
 * bit 0x1 or the all bit 0x4 is set. It writes both texts when bit 0x2 or 0x4 is set. setVariable
 * maps numeric ids to the two setters.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.vellatra.learn.ui.poetry.PoetryResult;

public class LayoutPoetryListBindingImpl extends LayoutPoetryListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No views are found by id; every bound view comes from the layout's binding tags.
        sViewsWithIds = null;
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LayoutPoetryListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: slot 0 is the root layout, slots 1 and 2 the text
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutPoetryListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes the content view and slot 1 the title view.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLayoutContent.setTag(null);
        this.tvLayoutTitle.setTag(null);
        setRootTag(root);
        // Marks all bindings dirty so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the all bit, included in both the 0x5 and 0x6 masks used by executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 2 routes to setClickListener and id 4 to setItem; other ids return false, and a value
        // of the wrong type throws ClassCastException.
        if (2 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (4 == variableId) {
            setItem((PoetryResult) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // Bit 0x1 covers only the root click listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable com.vellatra.learn.ui.poetry.PoetryResult Item) {
        this.mItem = Item;
        synchronized (this) {
            // Bit 0x2 covers both text views; ORing keeps any bit already pending.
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
        synchronized (this) {
            // Copy and clear happen under one lock, so a setter racing with this pass marks a bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.vellatra.learn.ui.poetry.PoetryResult item = mItem;
        java.lang.String itemAuthor = null;
        java.lang.String itemName = null;

        // 0x6 is the item bit 0x2 plus the all bit 0x4.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null item leaves both strings null, so both text views get null text.
                if (item != null) {
                    // read item.author
                    itemAuthor = item.getAuthor();
                    // read item.name
                    itemName = item.getName();
                }
        }
        // 0x5 is the listener bit 0x1 plus the all bit 0x4; a null listener removes any earlier
        // one.
        if ((dirtyFlags & 0x5L) != 0) {

            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The content view shows the item's author and the title view its name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutContent, itemAuthor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTitle, itemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): item
    flag mapping end*/
}
