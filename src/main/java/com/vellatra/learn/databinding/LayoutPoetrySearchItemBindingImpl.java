/*
 * Pushes a click listener and a PoetryList into the search item views through a dirty bitmask.
 * Each setter stores its value, sets its bit under the lock, notifies observers and schedules a
 * rebind. executeBindings copies and clears the mask in one locked step. It sets the root listener
 * when bit 0x1 or the all bit 0x4 is set, and the three texts when bit 0x2 or 0x4 is set.
 * setVariable maps ids 2 and 4 to these setters.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.vellatra.learn.ui.poetry.PoetryList;

public class LayoutPoetrySearchItemBindingImpl extends LayoutPoetrySearchItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No views are looked up by id; all bound views come from the layout's binding tags.
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public LayoutPoetrySearchItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array: slot 0 is the LinearLayout root, slots 1 to 3 the
        // text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LayoutPoetrySearchItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the content view, slot 2 the name view and slot 1 the title view.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tags the layout set on these views, freeing the tags for other use.
        this.rootLayout.setTag(null);
        this.tvLayoutContent.setTag(null);
        this.tvLayoutName.setTag(null);
        this.tvLayoutTitle.setTag(null);
        // Stores this binding on the root so a later bind on the same view returns it.
        setRootTag(root);
        // Sets the all bit so the first pass writes both the listener and the texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 appears in both the 0x5 and 0x6 masks, so this rewrites every view.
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
        // Id 2 routes to setClickListener and id 4 to setItem; unknown ids return false, and a
        // wrongly typed value throws ClassCastException.
        if (2 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (4 == variableId) {
            setItem((PoetryList) variable);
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
    public void setItem(@Nullable com.vellatra.learn.ui.poetry.PoetryList Item) {
        this.mItem = Item;
        synchronized (this) {
            // Bit 0x2 covers all three text views; ORing keeps any pending listener bit.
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
            // Taking and clearing the mask under the lock keeps a concurrent setter's bit for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.vellatra.learn.ui.poetry.PoetryList item = mItem;
        java.lang.String itemContent = null;
        java.lang.String itemTypeContent = null;
        java.lang.String itemTitle = null;

        // 0x6 is the item bit 0x2 plus the all bit 0x4.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null item leaves all three strings null, so each text view gets null text.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.typeContent
                    itemTypeContent = item.getTypeContent();
                    // read item.content
                    itemContent = item.getContent();
                }
        }
        // 0x5 is the listener bit 0x1 plus the all bit 0x4; a null listener detaches any earlier
        // one.
        if ((dirtyFlags & 0x5L) != 0) {

            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The content view gets the content, the name view the typeContent, and the title view
            // the title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutContent, itemContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutName, itemTypeContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTitle, itemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): item
    flag mapping end*/
}
