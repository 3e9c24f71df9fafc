/*
 * Binds one article row: the root LinearLayout gets the click listener, an image view gets the
 * picture URL through the project's adapter bindImageRound9FromUrl, and three TextViews show
 * title, mark and stamp. Unlike the history row, the listener owns bit 0x1 and the model owns 0x2,
 * with 0x4 forcing a full pass. executeBindings takes the mask under the lock, reads all four
 * strings from the message when its bit or the refresh bit is set, and writes only the views whose
 * inputs changed.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutLearnLostItemBindingImpl extends LayoutLearnLostItemBinding {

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
    @NonNull
    private final android.widget.TextView mboundView4;

    public LayoutLearnLostItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Count 5 fills bindings[0] to bindings[4] with the root, the image view and the three
        // text views, in the order the constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutLearnLostItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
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
        setRootTag(root);
        // Swaps the all-ones start value for 0x4 so the first pass fills every view even before
        // any setter is called.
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
        // Id 2 is the listener and id 8 the message, matching the ids the two setters pass to
        // notifyPropertyChanged.
        if (2 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (8 == variableId) {
            setMessage((com.vellatra.learn.model.MainLearn) variable);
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setMessage(@Nullable com.vellatra.learn.model.MainLearn Message) {
        // Stored before the bit is set; executeBindings reads this field only after taking the
        // mask.
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so edits made inside the same MainLearn object appear only after
        // setMessage or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vellatra.learn.model.MainLearn message = mMessage;
        // All four strings stay null when message is null, so the image adapter receives null and
        // the three texts are cleared.
        java.lang.String messagePic = null;
        java.lang.String messageTitle = null;
        java.lang.String messageMark = null;
        java.lang.String messageStamp = null;
        android.view.View.OnClickListener clickListener = mClickListener;

        // 0x6 is the message bit or the refresh bit. After only setClickListener the mask is 0x1,
        // and 0x1 & 0x6 = 0, so no getter is called.
        if ((dirtyFlags & 0x6L) != 0) {

                if (message != null) {
                    messagePic = message.getPic();
                    messageTitle = message.getTitle();
                    messageMark = message.getMark();
                    messageStamp = message.getStamp();
                }
        }
        // 0x5 is the listener bit or the refresh bit; with mask 0x1, 0x1 & 0x5 = 1, so only the
        // listener is applied.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
        // All four views are written together whenever the message changes, even if only one of
        // its values differs.
        if ((dirtyFlags & 0x6L) != 0) {

            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRound9FromUrl(this.mboundView1, messagePic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, messageTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, messageMark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, messageStamp);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): message
        flag 2 (0x4L): null
    flag mapping end*/
}
