/*
 * Binds a MessageModel and a click listener to the notification item. The message fills the icon,
 * title, content, issue number and stamp views, and the listener goes on the root
 * ConstraintLayout. setMessage sets bit 0x1, setClickListener sets 0x2 and invalidateAll sets 0x4,
 * each followed by a rebind request. executeBindings snapshots and clears the flags under the
 * lock, then updates only the views whose mask is hit: 0x5 for the message views and 0x6 for the
 * root listener. So changing only the listener leaves the texts and icon untouched.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

public class LayoutNotifyItemBindingImpl extends LayoutNotifyItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 6 to 10 hold id-only views. Slot 0 is the root, and slots 1 to 5 are the bound
        // views found through their tags.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvLayout_learn, 6);
        sViewsWithIds.put(R.id.tvLayout_kan, 7);
        sViewsWithIds.put(R.id.vLayout_line, 8);
        sViewsWithIds.put(R.id.ivLayout_right, 9);
        sViewsWithIds.put(R.id.tvLayout_lost, 10);
    }
    /**
     * The root gets its own field because the base class has no root field, yet the click listener
     * must be set on it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutNotifyItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots, because the constructor reads indexes 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutNotifyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[8]
            );
        this.ivLayoutIcon.setTag(null);
        // Assigned after super() because the base constructor takes no root parameter. Its tag is
        // cleared like those of the other bound views.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLayoutContent.setTag(null);
        this.tvLayoutNum.setTag(null);
        this.tvLayoutStamp.setTag(null);
        this.tvLayoutTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 8 selects the message and 2 the click listener, the same ids the setters pass to
        // notifyPropertyChanged. Any other id returns false.
        if (8 == variableId) {
            setMessage((com.vellatra.learn.model.MessageModel) variable);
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
    public void setMessage(@Nullable com.vellatra.learn.model.MessageModel Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 only matches the 0x6 check, so a listener change rebinds just the root's
            // click listener.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messagePic = null;
        int messagePicIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String StringFormatMessageIssue = null;
        com.vellatra.learn.model.MessageModel message = mMessage;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String messageTitle = null;
        java.lang.String messageStampSubstring = null;
        java.lang.String messageMark = null;
        java.lang.String messageIssue = null;
        java.lang.String messageStamp = null;
        boolean messagePicIsEmpty = false;

        // Entered for a message change (0x1) or a full refresh (0x4). A null message leaves every
        // read value null and messagePicIsEmpty false.
        if ((dirtyFlags & 0x5L) != 0) {



                if (message != null) {
                    // read message.stamp
                    messageStamp = message.getStamp();
                    // read message.issue
                    messageIssue = message.getIssue();
                    // read message.pic
                    messagePic = message.getPic();
                    // read message.mark
                    messageMark = message.getMark();
                    // read message.title
                    messageTitle = message.getTitle();
                }


                // substring(5, 16) keeps the 11 characters at indexes 5 to 15, so
                // "abcdefghijklmnopq" gives "fghijklmnop". A stamp shorter than 16 characters
                // makes substring throw StringIndexOutOfBoundsException. The issue text is
                // formatted even for a null issue, which String.format renders as "null".
                if (messageStamp != null) {
                    // read message.stamp.substring(5, 16)
                    messageStampSubstring = messageStamp.substring(5, 16);
                }
            // read String.format("第%s期", message.issue)
                StringFormatMessageIssue = java.lang.String.format("第%s期", messageIssue);
            // messagePicIsEmpty stays false for a null pic. A null picture therefore keeps the
            // icon VISIBLE and passes null to the adapter, while "" hides the icon with GONE and
            // passes "".
            if(messagePic != null){
                // read message.pic.isEmpty()
                messagePicIsEmpty = messagePic.isEmpty();
            }
            // These bits record, in the local copy only, which branch of pic.isEmpty() was taken,
            // as in the flag mapping below. They never reach mDirtyFlags.
            if((dirtyFlags & 0x5L) != 0) {
                if(messagePicIsEmpty) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            // read message.pic.isEmpty() ? View.GONE : View.VISIBLE
            messagePicIsEmptyViewGONEViewVISIBLE = (messagePicIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }

        // read message.pic.isEmpty() ? "" : message.pic
        java.lang.String messagePicIsEmptyMessagePic = ((dirtyFlags & 0x5L) != 0) ? ((messagePicIsEmpty) ? ("") : (messagePic)) : null;
        if ((dirtyFlags & 0x5L) != 0) {

                // Visibility and the round-80 image both follow the isEmpty result computed above.
                // For pic "" the icon is GONE and the adapter receives "".
                this.ivLayoutIcon.setVisibility(messagePicIsEmptyViewGONEViewVISIBLE);
                com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRound80FromUrl(this.ivLayoutIcon, messagePicIsEmptyMessagePic);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutContent, messageMark);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutNum, StringFormatMessageIssue);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutStamp, messageStampSubstring);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTitle, messageTitle);
        }
        // Runs on bit 0x2 (listener) or 0x4 (full refresh). A null listener passed here removes
        // any click handler on the root.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
        flag 3 (0x8L): !message.pic.isEmpty()
        flag 4 (0x10L): message.pic.isEmpty()
        flag 5 (0x20L): !message.pic.isEmpty()
        flag 6 (0x40L): message.pic.isEmpty()
    flag mapping end*/
}
