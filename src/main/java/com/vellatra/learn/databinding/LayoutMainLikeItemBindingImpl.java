/*
 * Binds a MainLike item and a click listener onto layout_main_like_item: money, mark and title go
 * to three text views, pic goes to the icon, and the listener goes on the root ConstraintLayout.
 * Each setter stores its value, sets a dirty bit under the object's lock and calls requestRebind.
 * executeBindings later takes and clears those bits, then updates only the views whose inputs
 * changed. Bit 0x1 marks the item, 0x2 the listener, and 0x4 a full refresh set by invalidateAll.
 * The constructor maps the views and calls invalidateAll, so the first pass binds everything.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

public class LayoutMainLikeItemBindingImpl extends LayoutMainLikeItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists only views found by id that executeBindings never writes; the values are their
        // slots in the bindings array, after the bound slots 0 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flexLayout, 5);
        sViewsWithIds.put(R.id.tvLayout_label, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutMainLikeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns a 7-slot array of views; the private
        // constructor casts each slot into its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutMainLikeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.flexbox.FlexboxLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the lookup tags of the bound views now that they are held in fields; setRootTag
        // then associates root with this binding.
        this.ivLayoutIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLayoutContent.setTag(null);
        this.tvLayoutMoney.setTag(null);
        this.tvLayoutTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone forces a full refresh because both checks in executeBindings include
                // it: 0x4 & 0x5 and 0x4 & 0x6 are both nonzero.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the setters use, so it reports true from the moment any
            // setter has marked a change until a pass clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids match those the setters pass to notifyPropertyChanged, 4 for the item and 2 for
        // the listener; any other id returns false, and a value of the wrong type throws
        // ClassCastException at the cast.
        if (4 == variableId) {
            setItem((com.vellatra.learn.model.MainLike) variable);
        }
        else if (2 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.vellatra.learn.model.MainLike Item) {
        this.mItem = Item;
        synchronized(this) {
            // Sets only the item bit, so the next pass leaves the root's click listener alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a setter that runs during this
        // pass sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vellatra.learn.model.MainLike item = mItem;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String itemMoney = null;
        java.lang.String itemMark = null;
        java.lang.String itemTitle = null;
        java.lang.String itemPic = null;

        // Example: after setItem alone dirtyFlags is 0x1, so 0x1 & 0x5 rebinds the texts and the
        // icon, while 0x1 & 0x6 is 0 and the listener is not touched.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item all four strings stay null and are passed on as null to the
                // adapters below.
                if (item != null) {
                    // read item.money
                    itemMoney = item.getMoney();
                    // read item.mark
                    itemMark = item.getMark();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.pic
                    itemPic = item.getPic();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRound89FromUrl(this.ivLayoutIcon, itemPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutContent, itemMark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutMoney, itemMoney);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTitle, itemTitle);
        }
        // Runs on a listener change or a full refresh; a null listener is set as null on the root
        // view.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
