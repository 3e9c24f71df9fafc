/*
 * Connects the read-book layout's eight tappable views to a ReadBookViewModel through one shared
 * click listener. The constructor maps views into slots, clears their tags and calls
 * invalidateAll. The first executeBindings pass then attaches the listener. Later setRead calls
 * only swap the view model that the listener reads at tap time. The dirty flags are read and
 * written under the binding's lock.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

/**
 * The bar buttons call the matching ReadBookViewModel action; with no view model a tap does
 * nothing.
 */
public class FragmentReadBookBindingImpl extends FragmentReadBookBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids listed here fill slots 9 to 24 of the bindings array. Slots 0 to 8 hold the root
        // and the views the layout marks for binding, which is why the constructor passes an array
        // size of 25 to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clReadBook, 9);
        sViewsWithIds.put(R.id.lyReadBookTop, 10);
        sViewsWithIds.put(R.id.tvReadBookNum, 11);
        sViewsWithIds.put(R.id.vpReadBook, 12);
        sViewsWithIds.put(R.id.vReadBookClick, 13);
        sViewsWithIds.put(R.id.vReadBookLine, 14);
        sViewsWithIds.put(R.id.lyReadBookSetting, 15);
        sViewsWithIds.put(R.id.ivReadBookMenu, 16);
        sViewsWithIds.put(R.id.ivReadBookRepeat, 17);
        sViewsWithIds.put(R.id.tvReadBookRepeat, 18);
        sViewsWithIds.put(R.id.ivReadBookRepeatOne, 19);
        sViewsWithIds.put(R.id.tvReadBookRepeatOne, 20);
        sViewsWithIds.put(R.id.ivReadBookTranslate, 21);
        sViewsWithIds.put(R.id.tvReadBookTranslate, 22);
        sViewsWithIds.put(R.id.tvReadBookMenu, 23);
        sViewsWithIds.put(R.id.rvBookReadMenu, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;

    /**
     * One listener serves all eight views, and onBarClick tells them apart by reference.
     */
    private final android.view.View.OnClickListener mCallback = this::onBarClick;

    private void onBarClick(android.view.View v) {
        // Reads the field once, so the whole dispatch uses one view model even if setRead runs
        // meanwhile. With no view model set, the tap is dropped.
        com.vellatra.learn.ui.detail.ReadBookViewModel read = mRead;
        if (read == null) return;
        // Views are compared by identity, with one branch for each view that executeBindings gives
        // this listener.
        if (v == ivReadBookBack) read.onBack();
        else if (v == ivReadBookEvaluation) read.onEvaluation();
        else if (v == ivReadBookSetting) read.onSetting();
        else if (v == mboundView4) read.onMenu();
        else if (v == mboundView5) read.onRepeat();
        else if (v == mboundView6) read.onRepeatOne();
        else if (v == mboundView7) read.onTranslate();
        else if (v == ivReadBookClose) read.onClose();
    }

    public FragmentReadBookBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentReadBookBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the base class in the order its constructor declares them. The 0 means no
        // observable fields are tracked, which matches onFieldChange.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (com.vellatra.learn.views.BookClickView) bindings[13]
            , (android.view.View) bindings[14]
            , (androidx.viewpager2.widget.ViewPager2) bindings[12]
            );
        // Clearing the tags that mapBindings used to locate these views leaves getTag free for
        // other code.
        this.drawReadBook.setTag(null);
        this.ivReadBookBack.setTag(null);
        this.ivReadBookClose.setTag(null);
        this.ivReadBookEvaluation.setTag(null);
        this.ivReadBookSetting.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root view.
        setRootTag(root);
        // Schedules the first executeBindings pass, which attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them. 0x2 is the only bit executeBindings
                // acts on, so an invalidation re-attaches the listener to all eight views.
                mDirtyFlags = 0x2L;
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
        // 14 is the same id that setRead announces through notifyPropertyChanged. Any other id
        // leaves the binding untouched and returns false.
        if (14 == variableId) {
            setRead((com.vellatra.learn.ui.detail.ReadBookViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRead(@Nullable com.vellatra.learn.ui.detail.ReadBookViewModel Read) {
        this.mRead = Read;
        synchronized(this) {
            // executeBindings never tests bit 0x1, so a new view model needs no view updates. The
            // shared listener picks it up on the next tap.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the read property changed.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setter that runs during
            // this pass marks fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.ivReadBookBack.setOnClickListener(mCallback);
            this.ivReadBookClose.setOnClickListener(mCallback);
            this.ivReadBookEvaluation.setOnClickListener(mCallback);
            this.ivReadBookSetting.setOnClickListener(mCallback);
            this.mboundView4.setOnClickListener(mCallback);
            this.mboundView5.setOnClickListener(mCallback);
            this.mboundView6.setOnClickListener(mCallback);
            this.mboundView7.setOnClickListener(mCallback);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): read
        flag 1 (0x2L): null
    flag mapping end*/
}
