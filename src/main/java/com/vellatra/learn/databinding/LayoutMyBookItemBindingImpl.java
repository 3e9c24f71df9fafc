/*
 * Binds a Body named main and a click listener onto layout_my_book_item. Pic goes to the icon,
 * publish to tvLayoutContent and mark to tvLayoutTitle, while the listener goes on
 * constraintLayout, which is slot 0, the root. Each setter stores its value, sets a dirty bit
 * under the object's lock and calls requestRebind. executeBindings later takes and clears the bits
 * and updates only the affected views. Bit 0x1 marks the listener, 0x2 main, and 0x4 a full
 * refresh from invalidateAll.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

public class LayoutMyBookItemBindingImpl extends LayoutMyBookItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Lists only views found by id that executeBindings never writes, so the delete icon gets
        // no listener from this class; the values are their slots in the bindings array.
        sViewsWithIds.put(R.id.vLayout_line, 4);
        sViewsWithIds.put(R.id.ivLayout_delete, 5);
    }

    public LayoutMyBookItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a 6-slot array of views from the inflated tree, which the private
        // constructor casts into the fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutMyBookItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[4]
            );
        // Clears the lookup tags of the bound views once they are held in fields; setRootTag then
        // associates root with this binding.
        this.constraintLayout.setTag(null);
        this.ivLayoutIcon.setTag(null);
        this.tvLayoutContent.setTag(null);
        this.tvLayoutTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks used by executeBindings, 0x5 and 0x6, so one bit refreshes
                // the listener and the texts alike.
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
        // The ids match those the setters pass to notifyPropertyChanged, 10 for the listener and 6
        // for main; any other id returns false, and a value of the wrong type throws
        // ClassCastException at the cast.
        if (10 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else if (6 == variableId) {
            setMain((com.vellatra.learn.model.Body) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            // Sets only the listener bit, so the next pass does not reload the icon or the texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setMain(@Nullable com.vellatra.learn.model.Body Main) {
        this.mMain = Main;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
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
            // Taking and clearing the bits in one locked step keeps a setter that runs during this
            // pass from being lost; its bit triggers the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        com.vellatra.learn.model.Body main = mMain;
        java.lang.String mainPic = null;
        java.lang.String mainPublish = null;
        java.lang.String mainMark = null;

        // Example: after setMain alone dirtyFlags is 0x2, so 0x2 & 0x6 reads and writes the three
        // fields, while 0x2 & 0x5 is 0 and the listener stays as it was.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null main the three strings stay null and are passed on as null to the
                // adapters.
                if (main != null) {
                    // read main.publish
                    mainPublish = main.getPublish();
                    // read main.pic
                    mainPic = main.getPic();
                    // read main.mark
                    mainMark = main.getMark();
                }
        }
        // Runs on a listener change or a full refresh; a null listener is set as null on the root
        // view.
        if ((dirtyFlags & 0x5L) != 0) {

            this.constraintLayout.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRound4FromUrl(this.ivLayoutIcon, mainPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutContent, mainPublish);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTitle, mainMark);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): main
        flag 2 (0x4L): null
    flag mapping end*/
}
