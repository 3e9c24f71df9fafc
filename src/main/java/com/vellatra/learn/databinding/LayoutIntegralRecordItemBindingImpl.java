/*
 * Shows one IntegralShop as a row: its picture in an image view through bindImageRound80FromUrl,
 * its title, and its points turned into text. setItem sets bit 0x1, and invalidateAll sets bit 0x2
 * for a full refresh. executeBindings takes and clears the bits under the object's lock and, when
 * either is set, reads the item once and writes all three views.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutIntegralRecordItemBindingImpl extends LayoutIntegralRecordItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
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

    public LayoutIntegralRecordItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the count of views collected: the root LinearLayout at index 0 and the image
        // and two texts at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutIntegralRecordItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate each view. The root has no value bound;
        // only its tag is reset.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 & 0x3 is non-zero, so this bit alone makes the next pass redo the image and
                // both texts.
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
        boolean variableSet = true;
        // Id 4 is the only accepted id. Others return false, and a non-IntegralShop value throws
        // ClassCastException.
        if (4 == variableId) {
            setItem((com.vellatra.learn.model.IntegralShop) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.vellatra.learn.model.IntegralShop Item) {
        this.mItem = Item;
        synchronized(this) {
            // One bit covers the whole item, so any setItem reloads the image as well as the
            // texts.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy then clear under the lock, so a setItem during the pass is kept for the
            // following one.
            mDirtyFlags = 0;
        }
        com.vellatra.learn.model.IntegralShop item = mItem;
        java.lang.String itemPic = null;
        java.lang.String itemTitle = null;
        // Starts at 0 so that a null item shows "0" for the points.
        int itemIntegral = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item, the picture and title stay null and are passed on as null.
                if (item != null) {
                    itemPic = item.getPic();
                    itemTitle = item.getTitle();
                    itemIntegral = item.getIntegral();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRound80FromUrl(this.mboundView1, itemPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemTitle);
            // getIntegral returns an int here, so String.valueOf turns it into text; for example
            // 120 becomes "120".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, java.lang.String.valueOf(itemIntegral));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
