/*
 * Shows a HistoryModel's title and content in a row and puts a click listener on the row's root
 * LinearLayout. Item and listener have separate dirty bits, 0x1 and 0x2, and invalidateAll uses
 * 0x4, so executeBindings can refresh the texts and the listener independently. Views are found by
 * layout tags in 3 slots: 0 root, 1 title, 2 content.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutTranslateHistoryItemBindingImpl extends LayoutTranslateHistoryItemBinding {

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

    public LayoutTranslateHistoryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutTranslateHistoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Content comes from slot 2 and title from slot 1, in the order the superclass constructor
        // takes them.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLayoutContent.setTag(null);
        this.tvLayoutTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x5 and 0x6 tests, so a full invalidation rewrites texts and
                // listener.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the item variable id and 5 the listener id; any other id returns false.
        if (4 == variableId) {
            setItem((com.vellatra.learn.model.HistoryModel) variable);
        }
        else if (5 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.vellatra.learn.model.HistoryModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Only the listener bit, so the next pass leaves the texts alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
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
        com.vellatra.learn.model.HistoryModel item = mItem;
        java.lang.String itemContent = null;
        java.lang.String itemTitle = null;
        android.view.View.OnClickListener listener = mListener;

        // Worked case: after setListener alone the flags are 0x2; 0x2 & 0x5 is 0, so the texts are
        // skipped, while 0x2 & 0x6 is 2, so the listener is reassigned. After setItem alone, 0x1 &
        // 0x6 is 0, so only the texts change.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves title and content null, and setText receives those nulls.
                if (item != null) {
                    // read item.content
                    itemContent = item.getContent();
                    // read item.title
                    itemTitle = item.getTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null listener is passed through to setOnClickListener, clearing the row's click
            // handler.
            this.mboundView0.setOnClickListener(listener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutContent, itemContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTitle, itemTitle);
        }
    }
    /**
     * Nonzero at start so hasPendingBindings is true until the first pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/
}
