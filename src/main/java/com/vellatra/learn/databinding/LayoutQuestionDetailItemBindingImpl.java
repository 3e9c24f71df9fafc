/*
 * Binds one answer entry (a QuestionAnswer) and an optional click listener to a row with two
 * images and five text views. Each setter ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock, then updates only the views
 * whose inputs changed. The item bit, or a full invalidate, refreshes the images, the texts and
 * the state badge; the listener bit, or a full invalidate, only reattaches the content image's
 * click handler. The constructor ends with invalidateAll, so the first pass pushes every value.
 */
package com.vellatra.learn.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

public class LayoutQuestionDetailItemBindingImpl extends LayoutQuestionDetailItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The content text view has an id but no binding expression, so it is placed by id at slot
        // 7 of the bindings array instead of being found by tag.
        sViewsWithIds.put(R.id.tvLayout_content, 7);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutQuestionDetailItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0, the six expression-bound views at 1 to 6, and the id-only
        // view at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutQuestionDetailItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are watched, which is why onFieldChange
        // has nothing to handle. The slots are passed in the base constructor's parameter order,
        // so changing either side breaks the casts.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to place each bound view in the array.
        this.ivLayoutAvatar.setTag(null);
        this.ivLayoutContent.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLayoutContent2.setTag(null);
        this.tvLayoutName.setTag(null);
        this.tvLayoutState.setTag(null);
        this.tvLayoutTime.setTag(null);
        // Links this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Sets the full-invalidate bit, so the first executeBindings fills every view even before
        // any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because bit 0x4 alone matches both the 0x5 and the 0x6
                // masks in executeBindings, so every view is rebound.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial all-ones value before the
            // constructor calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false so the caller knows the variable does not belong to this
        // layout. A value of the wrong type throws ClassCastException at the cast.
        if (4 == variableId) {
            setItem((com.vellatra.learn.model.QuestionAnswer) variable);
        }
        else if (2 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.vellatra.learn.model.QuestionAnswer Item) {
        // Only the dirty bit is guarded by the lock. Bit 0x1 later selects the item-driven block
        // in executeBindings.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 4, the same id that setVariable routes to setItem.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears under the lock, so a setter that runs after this point marks its
        // bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vellatra.learn.model.QuestionAnswer item = mItem;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String fItemName = null;
        java.lang.String fItemState = null;
        java.lang.String fItemAvatar = null;
        java.lang.String fItemTime = null;
        java.lang.String fItemPic = null;
        java.lang.String fItemAnswer = null;
        java.lang.String itemTimeSubstring = null;
        boolean itemStateEquals1 = false;
        int itemStateTextColor = 0;
        Drawable itemStateBackground = null;
        java.lang.String itemStateText = null;

        // Runs for an item change (0x1) or a full invalidate (0x4). With a null item every getter
        // is skipped, so the texts and image URLs stay null and the badge takes the not-"1"
        // branch.
        if ((dirtyFlags & 0x5L) != 0) {
                if (item != null) {
                    // read item.avatar
                    fItemAvatar = item.getAvatar();
                    // read item.answer
                    fItemAnswer = item.getAnswer();
                    // read item.stamp
                    fItemTime = item.getStamp();
                    // read item.fState
                    fItemState = item.getFState();
                    // read item.name
                    fItemName = item.getName();
                    // read item.pic
                    fItemPic = item.getPic();
                }
                // Keeps the characters at indices 5 to 15. For a 19-character stamp that is 11
                // characters, dropping the first five and the last three. A non-null stamp shorter
                // than 16 characters throws StringIndexOutOfBoundsException.
                if(fItemTime != null) {
                    // read item.stamp.substring(5, 16)
                    itemTimeSubstring = fItemTime.substring(5, 16);
                }
                // A null state leaves the test false.
                if(fItemState != null) {
                    // read item.fState.equals("1")
                    itemStateEquals1 = fItemState.equals("1");
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemStateEquals1) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                    if(itemStateEquals1) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
            }

                // Only a state of exactly "1" picks the white text colour and the theme label
                // background. Any other value, null included, gets the orange colour and the
                // orange background.
                itemStateTextColor = itemStateEquals1 ? getColorFromResource(tvLayoutState, R.color.text_white2) : getColorFromResource(tvLayoutState, R.color.notify_orange_text);

                itemStateBackground = AppCompatResources.getDrawable(tvLayoutState.getContext(), itemStateEquals1 ? R.drawable.shape_theme_label : R.drawable.shape_notify_orange);

                    // One of two fixed label strings, chosen by the same "1" test.
                    itemStateText = itemStateEquals1 ? "已采纳" : "待采纳";
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The app's image adapters receive null when the item or its URL is missing.
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageFromUrl(this.ivLayoutAvatar, fItemAvatar);
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRound8FromUrl(this.ivLayoutContent, fItemPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutContent2, fItemAnswer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutName, fItemName);
            this.tvLayoutState.setTextColor(itemStateTextColor);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvLayoutState, itemStateBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutState, itemStateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTime, itemTimeSubstring);
        }
        // Only bits 0x2 or 0x4 rebind the listener. It goes on the content image, not on the whole
        // row, and a null listener removes any earlier one.
        if ((dirtyFlags & 0x6L) != 0) {
            this.ivLayoutContent.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
