/*
 * Connects a MessageModel and a click listener to the views of the message-item layout. The
 * constructor maps the layout into a bindings array and hands those views to the base class. It
 * then calls invalidateAll, so the first pass binds everything. Setters OR a bit into mDirtyFlags
 * and request a rebind. executeBindings later snapshots and clears the flags under the lock, reads
 * the model once, and writes texts, visibility, enabled state and the image only where the bits
 * ask for it. Bit 0x1 marks the message, 0x2 the listener and 0x4 a full invalidation; higher bits
 * are set only on the local copy, to record which branch each condition took.
 */
package com.vellatra.learn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vellatra.learn.R;

public class LayoutNotifyMessageItemBindingImpl extends LayoutNotifyMessageItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These views have no binding expression, so they are found by id. The numbers are their
        // slots in the bindings array, and 7, 8 and 9 must match the indexes the constructor
        // reads.
        sViewsWithIds.put(R.id.tvLayout_label, 7);
        sViewsWithIds.put(R.id.tvLayout_content, 8);
        sViewsWithIds.put(R.id.tvLayout_data, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutNotifyMessageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 is the root ConstraintLayout and 1 to 9 are the views. The count must
        // exceed the highest slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutNotifyMessageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not the slot order: avatar 4,
        // content 8, data 9, label 7, look 6, lost 1, name 5, stamp 3, title 2. The 0 means no
        // observable fields are tracked, which is why onFieldChange can just return false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Views located by tag have their tag cleared once lookup is done. Label, content and data
        // were located by id and keep theirs.
        this.ivLayoutAvatar.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLayoutLook.setTag(null);
        this.tvLayoutLost.setTag(null);
        this.tvLayoutName.setTag(null);
        this.tvLayoutStamp.setTag(null);
        this.tvLayoutTitle.setTag(null);
        // Stores this binding on the root view so that ViewDataBinding.bind can find it from the
        // view later.
        setRootTag(root);
        // Runs last, so every field is assigned before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags instead of OR-ing into them. 0x4 lies inside both the 0x5 and 0x6
        // masks in executeBindings, so the next pass rebinds the message views and the listener.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setter or invalidateAll until executeBindings clears the flags.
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
        // 8 and 2 are the ids the setters pass to notifyPropertyChanged. Any other id changes
        // nothing and returns false. A value of the wrong type fails the cast with
        // ClassCastException.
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
            // OR keeps a pending 0x2 or 0x4 bit, so one pass handles every change made before it
            // runs.
            mDirtyFlags |= 0x1L;
        }
        // Observers hear of the change now, but the views only change when executeBindings runs.
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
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
        // Reads and clears under the same lock the setters use. A setter that races with this pass
        // either lands in this snapshot or sets a fresh bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageMarkNotify = null;
        int messageMessageLookVisibilityMessageSubKindMessageUrlStr = 0;
        java.lang.String messageMessageTextMessageSubKind = null;
        boolean messageMarkNotifyConstantEqualsSystemPushConstantJavaLangObjectBoolean = false;
        int messageMessageImageMessageSubKind = 0;
        java.lang.String messageClassName = null;
        java.lang.String messageTitle = null;
        java.lang.String stringSubstringMessageStamp510 = null;
        int messageMarkNotifyConstantEqualsSystemPushViewGONEViewVISIBLE = 0;
        com.vellatra.learn.model.MessageModel message = mMessage;
        java.lang.String messageState = null;
        java.lang.String messageStamp = null;
        android.view.View.OnClickListener clickListener = mClickListener;
        boolean messageStateConstantEqualsOne = false;
        java.lang.String messageSubKind = null;
        java.lang.String messageUrlStr = null;
        java.lang.String tvLayoutLostText = null;
        java.lang.String tvLayoutStampText = null;

        // Everything derived from the message is recomputed when 0x1 or 0x4 is set. With a null
        // message the strings stay null, the booleans false and the ints 0.
        if ((dirtyFlags & 0x5L) != 0) {



                if (message != null) {
                    // read message.msgMark
                    messageMarkNotify = message.getMsgMark();
                    // read message.state
                    messageState = message.getState();
                    // read message.urlStr
                    messageUrlStr = message.getUrlStr();
                    // read message.subKind
                    messageSubKind = message.getSubKind();
                    // read message.title
                    messageTitle = message.getTitle();
                }


                // read ("系统推送").equals(message.msgMark)
                messageMarkNotifyConstantEqualsSystemPushConstantJavaLangObjectBoolean = false;
                // The null guard makes a null msgMark count as not equal, which takes the else
                // branch below.
                if (messageMarkNotify != null) {
                    // read message.msgMark.equals("系统推送")
                    messageMarkNotifyConstantEqualsSystemPushConstantJavaLangObjectBoolean = messageMarkNotify.equals("系统推送");
                }
            // The bits set here tell the later 0x120 and 0x80 checks whether the stamp and the
            // class name are needed. The true branch sets 0x10, 0x40 and 0x100; the false branch
            // sets 0x8, 0x20 and 0x80.
            if((dirtyFlags & 0x5L) != 0) {
                if(messageMarkNotifyConstantEqualsSystemPushConstantJavaLangObjectBoolean) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


                // Only the exact string "1" enables the look view. Null or any other state leaves
                // it disabled.
                if (messageState != null) {
                    // read message.state.equals("1")
                    messageStateConstantEqualsOne = messageState.equals("1");
                }



                if ((dirtyFlags & 0x5L) != 0) {
                    if(messageStateConstantEqualsOne) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                // Image, name text and look visibility all depend on subKind, and look visibility
                // also depends on urlStr. That int goes straight to setVisibility, so
                // getMessageLookVisibility must return a View visibility constant.
                if (message != null) {
                    // read message.getMessageImage(messageSubKind)
                    messageMessageImageMessageSubKind = message.getMessageImage(messageSubKind);

                    // read message.getMessageLookVisibility(messageSubKind, messageUrlStr)
                    messageMessageLookVisibilityMessageSubKindMessageUrlStr = message.getMessageLookVisibility(messageSubKind, messageUrlStr);

                    // read message.getMessageText(messageSubKind)
                    messageMessageTextMessageSubKind = message.getMessageText(messageSubKind);
                }



                // read (messageMarkNotifyConstantEqualsSystemPushConstantJavaLangObjectBoolean)?(View.GONE):(View.VISIBLE)
                messageMarkNotifyConstantEqualsSystemPushViewGONEViewVISIBLE = messageMarkNotifyConstantEqualsSystemPushConstantJavaLangObjectBoolean ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // 0x120 joins 0x100 from the true branch and 0x20 from the false branch. So the stamp is
        // read whenever the message block ran, whichever branch it took.
        if ((dirtyFlags & 0x120L) != 0) {


                if (message != null) {
                    // read message.stamp
                    messageStamp = message.getStamp();
                }



                // A non-null stamp shorter than 16 characters makes substring throw
                // StringIndexOutOfBoundsException. Otherwise the slice is the 11 characters at
                // indexes 5 to 15. A null stamp leaves the slice null.
                if (messageStamp != null) {
                    // read (messageStamp).substring(5, 16)
                    stringSubstringMessageStamp510 = messageStamp.substring(5, 16);
                }
        }
        // 0x80 comes only from the false branch, so the class name is read only when the mark
        // differs from the literal. Otherwise it stays null, because tvLayoutLost shows the slice
        // instead.
        if ((dirtyFlags & 0x80L) != 0) {


                if (message != null) {
                    // read message.className
                    messageClassName = message.getClassName();
                }
        }
        // Example: setMessage with msgMark equal to the literal gives local flags
        // 0x1|0x10|0x40|0x100. The 0x120 check passes and the 0x80 check fails, so tvLayoutLost
        // gets the slice and tvLayoutStamp gets "" and is hidden.
        if ((dirtyFlags & 0x5L) != 0) {
                // system pushes show the time in place of the class name and leave the stamp empty
                tvLayoutStampText = messageMarkNotifyConstantEqualsSystemPushConstantJavaLangObjectBoolean ? "" : stringSubstringMessageStamp510;
                tvLayoutLostText = messageMarkNotifyConstantEqualsSystemPushConstantJavaLangObjectBoolean ? stringSubstringMessageStamp510 : messageClassName;
        }
        // The views are written under the same mask that computed their values. A listener-only
        // change (0x2) therefore leaves texts, visibility and the image untouched.
        if ((dirtyFlags & 0x5L) != 0) {

            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageFromInt(this.ivLayoutAvatar, messageMessageImageMessageSubKind);
            // Enabled state follows the state check, while visibility follows the model's own rule
            // for subKind and urlStr.
            this.tvLayoutLook.setEnabled(messageStateConstantEqualsOne);
            this.tvLayoutLook.setVisibility(messageMessageLookVisibilityMessageSubKindMessageUrlStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutLost, tvLayoutLostText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutName, messageMessageTextMessageSubKind);
            this.tvLayoutStamp.setVisibility(messageMarkNotifyConstantEqualsSystemPushViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutStamp, tvLayoutStampText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTitle, messageTitle);
        }
        // The listener goes on the root ConstraintLayout, so the whole item is the click target. A
        // null listener clears the handler.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
