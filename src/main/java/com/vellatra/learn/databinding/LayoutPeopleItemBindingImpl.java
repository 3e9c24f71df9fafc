/*
 * Pushes a ClassUser and a click listener into the people item views through a bitmask of dirty
 * flags. Each setter stores its value, sets its own bit under the object lock, notifies observers
 * and asks for a rebind. executeBindings later copies and clears the mask in one locked step, then
 * writes only the views whose inputs changed. The user bit drives the icon, name, mobile and label
 * visibility. The listener bit drives the root click listener. The "all" bit forces both groups.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.vellatra.learn.R;
import com.vellatra.learn.model.ClassUser;

public class LayoutPeopleItemBindingImpl extends LayoutPeopleItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the check box is found by id; it fills slot 5 of the bindings array, after the
        // tagged views take slots 0 to 4.
        sViewsWithIds.put(R.id.rbLayout_check, 5);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LayoutPeopleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated hierarchy and fills a six-slot array whose slot 0 is the
        // root layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LayoutPeopleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order here is 1 icon, 5 check box, 3 label, 4 mobile, 2 name; a local field count
        // of 0 means no observable objects are watched.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (android.widget.CheckBox) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
        );
        // Clears the view tags the layout carried for binding, leaving them free for other use.
        this.ivLayoutIcon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLayoutLabel.setTag(null);
        this.tvLayoutMobile.setTag(null);
        this.tvLayoutName.setTag(null);
        // Stores this binding on the root view so a later bind call on the same view can find it.
        setRootTag(root);
        // Marks everything dirty so the first binding pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the "all" bit; the checks in executeBindings mask with 0x5 or 0x6, both of
            // which include 0x4, so every view group is rewritten.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means a binding pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 17 goes to setUser and id 2 to setClickListener; any other id returns false so the
        // caller learns this layout has no such variable, while a value of the wrong type throws
        // ClassCastException.
        if (17 == variableId) {
            setUser((ClassUser) variable);
        } else if (2 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUser(@Nullable ClassUser User) {
        this.mUser = User;
        synchronized (this) {
            // ORing keeps bits from other pending changes, so one binding pass covers a user and a
            // listener set back to back.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        // Schedules executeBindings instead of running it, so the views change later rather than
        // inside this call.
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // Bit 0x2 affects only the root click listener, not the text or image views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing can trigger a rebind through this path.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing inside the lock means a setter running during this pass sets a
            // fresh bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once so the whole pass works from one pair of values.
        com.vellatra.learn.model.ClassUser user = mUser;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String userPic = null;
        java.lang.String userName = null;
        java.lang.String userCreator = null;
        java.lang.String userMobile = null;
        int userXMLIspersonGoneUserLabel1 = 0;

        // 0x5 is the user bit 0x1 plus the all bit 0x4.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null user all four strings stay null, the name and mobile views get null
                // text, and the label is hidden.
                if (user != null) {
                    // read user.creator
                    userCreator = user.getCreator();
                    // read user.pic
                    userPic = user.getPic();
                    // read user.name
                    userName = user.getName();
                    // read user.mobile
                    userMobile = user.getMobile();
                }


                // read user.creator.equals("1")
                boolean userCreatorEquals1 = false;
                if (userCreator != null) {
                    // Example: creator "1" gives true and a visible label; "01", "" or a null
                    // creator give false and GONE.
                    userCreatorEquals1 = userCreator.equals("1");
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(userCreatorEquals1) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
                }


                // read user.creator.equals("1") ? View.VISIBLE : View.GONE
                userXMLIspersonGoneUserLabel1 = ((userCreatorEquals1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Hands the picture URL, possibly null, to the app's image binding adapter for the
            // icon.
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageFromUrl(this.ivLayoutIcon, userPic);
            // GONE takes the label out of layout rather than leaving blank space.
            this.tvLayoutLabel.setVisibility(userXMLIspersonGoneUserLabel1);
            // Text goes through the library TextViewBindingAdapter rather than a direct setText
            // call.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutMobile, userMobile);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutName, userName);
        }
        // 0x6 is the listener bit 0x2 plus the all bit 0x4; a null listener removes any earlier
        // one from the root.
        if ((dirtyFlags & 0x6L) != 0) {

                this.rootLayout.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): all
        flag 3 (0x8L): !user.creator.equals("1")
        flag 4 (0x10L): user.creator.equals("1")
    flag mapping end*/
}
