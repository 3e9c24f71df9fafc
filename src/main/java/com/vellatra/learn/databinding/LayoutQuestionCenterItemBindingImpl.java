/*
 * Binds a Question and a click listener to the question-center card. Avatar and picture URLs go to
 * image adapters, the mark and integral go to text views, and a line built from the time stamp and
 * the answer count goes to the time view. Setters store the value, raise a dirty bit under the
 * instance lock and request a rebind. executeBindings snapshots and clears the bits, then applies
 * item values under mask 0x5 and the listener under 0x6.
 */
package com.vellatra.learn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vellatra.learn.R;

public class LayoutQuestionCenterItemBindingImpl extends LayoutQuestionCenterItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These two views fill slots 6 and 7 of the eight-slot array by id alone; neither receives
        // data, and neither gets its tag cleared.
        sViewsWithIds.put(R.id.ivLayout_integral, 6);
        sViewsWithIds.put(R.id.tvLayout_jie, 7);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public LayoutQuestionCenterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutQuestionCenterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order: slot 4 is the avatar, 1 the icon, 3 the content, 2
        // the integral text and 5 the time.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.ivLayoutAvatar.setTag(null);
        this.ivLayoutIcon.setTag(null);
        // The root is a CardView, kept privately so it can receive the click listener.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLayoutContent.setTag(null);
        this.tvLayoutIntegral.setTag(null);
        this.tvLayoutTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting just 0x4 forces a full rebind because both tested masks, 0x5 and 0x6,
                // contain it.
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
        // Id 4 routes to setItem and 2 to setClickListener; other ids return false.
        if (4 == variableId) {
            setItem((com.vellatra.learn.model.Question) variable);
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
    public void setItem(@Nullable com.vellatra.learn.model.Question Item) {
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
            // Bit 0x2 makes the next pass re-attach the listener to the card.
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
            // Snapshot and clear under the lock so a setter called mid-pass keeps its bit for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vellatra.learn.model.Question item = mItem;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String itemAvatar = null;
        java.lang.String itemStamp = null;
        java.lang.String itemStampPart = null;
        java.lang.String itemMark = null;
        java.lang.String itemIntegral = null;
        java.lang.String itemPic = null;
        java.util.ArrayList<com.vellatra.learn.model.QuestionAnswer> itemList = null;
        java.lang.String timeText = null;

        // Runs on an item change or full invalidation; with a null item every value stays null and
        // the count argument becomes 0.
        if ((dirtyFlags & 0x5L) != 0) {

                if (item != null) {
                    itemAvatar = item.getAvatar();
                    itemStamp = item.getStamp();
                    itemMark = item.getMark();
                    itemIntegral = item.getIntegral();
                    itemPic = item.getPic();
                    itemList = item.getList();
                }

                // substring(5, 16) keeps the eleven characters at indices 5 through 15, so it
                // needs a stamp at least 16 characters long; a shorter one throws
                // StringIndexOutOfBoundsException and the bind fails. A null stamp leaves the part
                // null, which String.format prints as the text null. For a three-element list the
                // count argument is 3.
                if (itemStamp != null) {
                    itemStampPart = itemStamp.substring(5, 16);
                }

                // part of the time stamp followed by the number of answers
                timeText = java.lang.String.format("%s \u2022 %s\u4e2a\u56de\u7b54", itemStampPart, java.lang.Integer.valueOf(itemList != null ? itemList.size() : 0));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The whole card, not a child view, gets the listener, and only when bit 0x2 or 0x4 is
            // set.
            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The avatar uses bindImageFromUrl and the picture uses bindImageRoundFromUrl; either
            // URL may be null when the item or its field is null.
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageFromUrl(this.ivLayoutAvatar, itemAvatar);
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRoundFromUrl(this.ivLayoutIcon, itemPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutContent, itemMark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutIntegral, itemIntegral);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTime, timeText);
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
