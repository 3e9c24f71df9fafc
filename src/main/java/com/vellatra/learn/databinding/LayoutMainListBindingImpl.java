/*
 * Binds a Body item onto layout_main_list: pic goes to the icon, publish to tvLayoutPublish, and
 * mark to tvLayoutTitle. setItem stores the item, sets a dirty bit under the object's lock and
 * calls requestRebind. executeBindings later takes and clears the bits and writes the three views
 * when any bit in 0x3 is set. Bit 0x1 marks the item and 0x2 a full refresh from invalidateAll.
 * The constructor maps the views and calls invalidateAll, so the first pass always runs.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

public class LayoutMainListBindingImpl extends LayoutMainListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists only views found by id that executeBindings never writes; the values are their
        // slots in the bindings array, after the bound slots 0 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flexLayout, 4);
        sViewsWithIds.put(R.id.tvLayout_label, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutMainListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a 6-slot array of views from the inflated tree, which the private
        // constructor casts into the fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutMainListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.flexbox.FlexboxLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the lookup tags of the bound views once they are held in fields; setRootTag then
        // associates root with this binding.
        this.ivLayoutIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLayoutPublish.setTag(null);
        this.tvLayoutTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 & 0x3 is nonzero, so a full refresh reaches the same branch as an item
                // change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the setters' lock, so it reports true from the moment setItem marks a change
        // until a pass clears the bits.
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
        // 4 is the same id setItem passes to notifyPropertyChanged; any other id returns false,
        // and a non-Body value throws ClassCastException at the cast.
        if (4 == variableId) {
            setItem((com.vellatra.learn.model.Body) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.vellatra.learn.model.Body Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        // Taking and clearing the bits in one locked step keeps a setItem that runs during this
        // pass from being lost; its bit triggers the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vellatra.learn.model.Body item = mItem;
        java.lang.String itemMark = null;
        java.lang.String itemPublish = null;
        java.lang.String itemPic = null;

        // Example: after setItem dirtyFlags is 0x1 and 0x1 & 0x3 is nonzero, so all three views
        // are rewritten together; there is no finer split.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the three strings stay null and are passed on as null to the
                // adapters.
                if (item != null) {
                    // read item.mark
                    itemMark = item.getMark();
                    // read item.publish
                    itemPublish = item.getPublish();
                    // read item.pic
                    itemPic = item.getPic();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRound4FromUrl(this.ivLayoutIcon, itemPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutPublish, itemPublish);
            // The title view shows item.mark, not a title field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTitle, itemMark);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
