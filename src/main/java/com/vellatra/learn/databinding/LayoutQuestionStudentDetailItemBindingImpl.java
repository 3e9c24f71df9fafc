/*
 * Binds one QuestionAnswer and one click listener onto the detail row's views, using a bit set of
 * dirty flags. Each setter stores its value, ORs in its own bit and asks for a rebind.
 * executeBindings later takes a snapshot of the bits and clears them, then refreshes only the view
 * groups whose mask overlaps the snapshot. Item changes (bit 0x1) update the avatar, picture,
 * texts, time and the state label's colour, background and text. Listener changes (bit 0x2) only
 * reassign the picture's click listener. invalidateAll sets bit 0x4, which both masks contain, so
 * the first bind refreshes everything.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

public class LayoutQuestionStudentDetailItemBindingImpl extends LayoutQuestionStudentDetailItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are found by id rather than by tag and
        // placed in fixed slots of the bindings array: session text in slot 7, content text in
        // slot 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvLayout_session, 7);
        sViewsWithIds.put(R.id.tvLayout_content, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutQuestionStudentDetailItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots (0 to 8) are allocated. Slot 0 is the root ConstraintLayout and slots 1 to 8
        // are child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutQuestionStudentDetailItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order does not follow parameter order: avatar 1, name 2, time 3, state 4, second
        // content text 5, content image 6, session 7, content text 8. Changing the layout means
        // keeping this mapping in step.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag of each view that was found by tag. Views found through sViewsWithIds
        // (session and content text) are not in this list.
        this.ivLayoutAvatar.setTag(null);
        this.ivLayoutContent.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLayoutContent2.setTag(null);
        this.tvLayoutName.setTag(null);
        this.tvLayoutState.setTag(null);
        this.tvLayoutTime.setTag(null);
        setRootTag(root);
        // Makes sure the first executeBindings fills every view even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: the 0x4 bit alone is enough because both masks in
                // executeBindings (0x5 and 0x6) include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind has been requested but executeBindings has not yet
            // consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 4 and 2 are the numeric ids of the item and clickListener variables. Any other id
        // returns false so the caller knows the variable is not used by this layout.
        boolean variableSet = true;
        // 4: item
        if (4 == variableId) {
            setItem((com.vellatra.learn.model.QuestionAnswer) variable);
        }
        // 2: clickListener
        else if (2 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.vellatra.learn.model.QuestionAnswer Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 is tested only by mask 0x5, so a new item refreshes the content views but
            // not the click listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 is tested only by mask 0x6, so a new listener skips the text, image and
            // colour work.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change can dirty
        // this binding.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen under the same lock, so a setter that runs during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorFromResourceTvLayoutStateItemFStateTvLayoutState = 0;
        com.vellatra.learn.model.QuestionAnswer item = mItem;
        java.lang.String itemAvatar = null;
        int itemFStateEquals1TextWhite2NotifyOrangeText = 0;
        java.lang.String itemStampSubstring516 = null;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String itemAnswer = null;
        java.lang.String itemName = null;
        android.graphics.drawable.Drawable tvLayoutStateBackground = null;
        java.lang.String itemStamp = null;
        java.lang.String itemFState = null;
        java.lang.String tvLayoutStateItemFStateTvLayoutStateItemFStateText = null;
        boolean itemFStateEquals1 = false;
        java.lang.String itemPic = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item every extracted value stays null, and fState null means the
                // not-"1" branch below.
                if (item != null) {
                    // read item.avatar
                    itemAvatar = item.getAvatar();
                    // read item.answer
                    itemAnswer = item.getAnswer();
                    // read item.stamp
                    itemStamp = item.getStamp();
                    // read item.fState
                    itemFState = item.getFState();
                    // read item.name
                    itemName = item.getName();
                    // read item.pic
                    itemPic = item.getPic();
                }


                // substring(5, 16) needs a stamp of at least 16 characters or it throws. For a
                // 19-character stamp it keeps indexes 5 to 15, eleven characters, which become the
                // time text.
                if (itemStamp != null) {
                    // read item.stamp.substring(5, 16)
                    itemStampSubstring516 = itemStamp.substring(5, 16);
                }
                // read item.fState.equals("1")
                itemFStateEquals1 = false;
                // Only the exact string "1" selects the first style. Null, empty or any other
                // value selects the second.
                if (itemFState != null) {
                    itemFStateEquals1 = itemFState.equals("1");
                }
            if((dirtyFlags & 0x5L) != 0) {
                if (itemFStateEquals1) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                if (itemFStateEquals1) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read item.fState.equals("1") ? @color/text_white2 : @color/notify_orange_text
                itemFStateEquals1TextWhite2NotifyOrangeText = ((itemFStateEquals1) ? (com.vellatra.learn.R.color.text_white2) : (com.vellatra.learn.R.color.notify_orange_text));
                // read getColorFromResource(tvLayoutState, item.fState.equals("1") ? @color/text_white2 : @color/notify_orange_text)
                colorFromResourceTvLayoutStateItemFStateTvLayoutState = androidx.databinding.ViewDataBinding.getColorFromResource(tvLayoutState, itemFStateEquals1TextWhite2NotifyOrangeText);
                // read AppCompatResources.getDrawable(tvLayoutState.getContext(), item.fState.equals("1") ? @drawable/shape_theme_label : @drawable/shape_notify_orange)
                tvLayoutStateBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(tvLayoutState.getContext(), ((itemFStateEquals1) ? (com.vellatra.learn.R.drawable.shape_theme_label) : (com.vellatra.learn.R.drawable.shape_notify_orange)));
                // The same flag selects one of two fixed label texts, so text, colour and
                // background always change together.
                tvLayoutStateItemFStateTvLayoutStateItemFStateText = ((itemFStateEquals1) ? ("\u5df2\u91c7\u7eb3") : ("\u91c7\u7eb3"));
        }

        if ((dirtyFlags & 0x5L) != 0) {

            // Image loading is handed to project adapters. A null URL is passed straight through
            // to them.
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageFromUrl(this.ivLayoutAvatar, itemAvatar);
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRound8FromUrl(this.ivLayoutContent, itemPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutContent2, itemAnswer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutName, itemName);
            this.tvLayoutState.setTextColor(colorFromResourceTvLayoutStateItemFStateTvLayoutState);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvLayoutState, tvLayoutStateBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutState, tvLayoutStateItemFStateTvLayoutStateItemFStateText);
            // A null stamp leaves itemStampSubstring516 null, so the time view is given null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTime, itemStampSubstring516);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The listener is attached to the content picture only, not to the row root. A null
            // listener clears any earlier one.
            this.ivLayoutContent.setOnClickListener(clickListener);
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
