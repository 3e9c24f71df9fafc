/*
 * Binds one video row: the constructor maps the inflated tree into six view slots, and
 * setClickListener and setItem each store their value, set a dirty bit and ask for a rebind.
 * executeBindings, run later by the binding framework, takes and clears the bits under the lock
 * and writes only what they cover: the root's click listener for bit 0x1, the cover image and
 * three texts for bit 0x2, and both for bit 0x4, which invalidateAll sets.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

public class LayoutLearnVideoItemBindingImpl extends LayoutLearnVideoItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 5 is found by its id; slots 0 to 4 are found by the binding tags that the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flexLayout, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public LayoutLearnVideoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutLearnVideoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable object is watched, which is why onFieldChange has
        // nothing to do.
        super(bindingComponent, root, 0
            , (com.google.android.flexbox.FlexboxLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root so a later bind or lookup on the same view finds it.
        setRootTag(root);
        // Marks everything dirty so the first pass fills the views even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x4 alone passes both tests in executeBindings (0x4
                // & 0x6 and 0x4 & 0x5 are both 4), so no other bit is needed.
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
        // Ids 2 and 4 are the ones these setters report through notifyPropertyChanged; any other
        // id returns false so a caller learns this layout has no such variable, and a value of the
        // wrong type fails the cast.
        if (2 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (4 == variableId) {
            setItem((com.vellatra.learn.model.LearnVideoModel) variable);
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
            // ORs in the bit so bits set by other calls since the last pass are kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // Only schedules; several setters before the next frame are folded into one
        // executeBindings.
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable com.vellatra.learn.model.LearnVideoModel Item) {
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
            // Copying and clearing under the lock means a setter called during the pass sets its
            // bit afresh and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vellatra.learn.model.LearnVideoModel item = mItem;
        java.lang.String itemPic = null;
        java.lang.String itemName = null;
        java.lang.String itemMark = null;
        java.lang.String itemClickCount = null;
        android.view.View.OnClickListener clickListener = mClickListener;

        // Worked case: after only setClickListener the bits are 0x1, so 0x1 & 0x6 is 0, the model
        // getters are skipped and below only the listener is reassigned.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null item leaves all four strings null, and null is what the image adapter and
                // the three TextViews receive.
                if (item != null) {
                    itemPic = item.getPic();
                    itemName = item.getName();
                    itemMark = item.getMark();
                    itemClickCount = item.getClickCount();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRound9FromUrl(this.mboundView1, itemPic);
            // TextViewBindingAdapter.setText returns without touching the view when the text is
            // unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemMark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemClickCount);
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
