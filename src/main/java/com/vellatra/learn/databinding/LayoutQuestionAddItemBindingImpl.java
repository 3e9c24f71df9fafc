/*
 * Binds a QuestionAdd item and a click listener to the question-add row: once bound, either the
 * picture or the mark text is visible, never both, and the listener sits on the icon. Each setter
 * stores its value, raises a dirty bit under the instance lock, notifies the property and requests
 * a rebind. executeBindings then snapshots and clears the bits and refreshes only the views whose
 * inputs changed: item data under mask 0x5, the listener under 0x6.
 */
package com.vellatra.learn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutQuestionAddItemBindingImpl extends LayoutQuestionAddItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The title is registered by id into slot 3; mapBindings fills four slots: 0 root, 1 icon,
        // 2 content, 3 title.
        sViewsWithIds.put(com.vellatra.learn.R.id.tvLayout_title, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutQuestionAddItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutQuestionAddItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Tags are cleared on the icon, root and content views; the id-registered title is
        // skipped.
        this.ivLayoutIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLayoutContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 alone is enough because both masks tested in executeBindings, 0x5
                // and 0x6, include it.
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
        // Id 4 goes to setItem and 2 to setClickListener; any other id returns false and leaves
        // state alone.
        boolean variableSet = true;
        if (4 == variableId) {
            setItem((com.vellatra.learn.model.QuestionAdd) variable);
        }
        else if (2 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.vellatra.learn.model.QuestionAdd Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Raising bit 0x2 makes the next pass re-attach the listener to the icon.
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
        synchronized(this) {
            // Snapshot and clear under the lock so bits raised by a setter during this pass
            // survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vellatra.learn.model.QuestionAdd item = mItem;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String itemPic = null;
        java.lang.String itemMark = null;
        boolean itemPicEmpty = false;
        int ivLayoutIconVisibility = 0;
        int tvLayoutContentVisibility = 0;

        if ((dirtyFlags & 0x5L) != 0) {

                if (item != null) {
                    itemMark = item.getMark();
                    itemPic = item.getPic();
                }

                // Only a non-null empty string makes itemPicEmpty true; a null item or null
                // picture leaves it false.
                if (itemPic != null) {
                    itemPicEmpty = itemPic.isEmpty();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemPicEmpty) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }

                // without a picture the text is shown instead of the image
                tvLayoutContentVisibility = ((itemPicEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // For example, a picture of "" gives content VISIBLE and icon GONE, while a null
                // picture counts as present: the icon is VISIBLE and the text GONE.
                ivLayoutIconVisibility = ((itemPicEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Mask 0x6 re-attaches the listener after setClickListener or a full invalidation, but not
        // when only the item changes.
        if ((dirtyFlags & 0x6L) != 0) {

            this.ivLayoutIcon.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The image URL, the mark text and both visibilities are refreshed together, and the
            // text is set even while its view is GONE.
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRound8FromUrl(this.ivLayoutIcon, itemPic);
            this.ivLayoutIcon.setVisibility(ivLayoutIconVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutContent, itemMark);
            this.tvLayoutContent.setVisibility(tvLayoutContentVisibility);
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
