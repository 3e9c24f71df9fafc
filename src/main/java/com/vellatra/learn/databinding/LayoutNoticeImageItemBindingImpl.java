/*
 * Binds a Notice to the views of the notice image card. setNotice sets dirty bit 0x1 and
 * invalidateAll sets 0x2, and each then requests a rebind. executeBindings takes the flags and
 * clears them under the object lock. It then reads the notice's fields once and writes them into
 * the text and image views, with the stamp cut to its first space-separated token. A null notice
 * leaves every value null, so the texts are cleared and both image adapters receive null.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

public class LayoutNoticeImageItemBindingImpl extends LayoutNoticeImageItemBinding  {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression go into slots 7 to 12 of the bindings
        // array. Slots 0 to 6 hold the root card and the six bound views, which are found through
        // their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vLayout_line, 7);
        sViewsWithIds.put(R.id.vLayout_line2, 8);
        sViewsWithIds.put(R.id.lyLayout_t, 9);
        sViewsWithIds.put(R.id.tvLayout_t, 10);
        sViewsWithIds.put(R.id.lyLayout_detail, 11);
        sViewsWithIds.put(R.id.tvLayout_detail, 12);
    }

    public LayoutNoticeImageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length is 13 because the constructor below reads indexes 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LayoutNoticeImageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            );
        // Clears the binding tags on the seven bound views once mapBindings has found them, then
        // ties this binding to root through setRootTag.
        this.cardLayout.setTag(null);
        this.ivLayoutIcon.setTag(null);
        this.ivLayoutThum.setTag(null);
        this.tvLayoutContent.setTag(null);
        this.tvLayoutName.setTag(null);
        this.tvLayoutTime.setTag(null);
        this.tvLayoutTitle.setTag(null);
        setRootTag(root);
        // Marks a full refresh so the first pass fills every view even if no notice is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 9 is the same id that setNotice passes to notifyPropertyChanged. Any other id returns
        // false, and a value of the wrong type throws ClassCastException on the cast.
        if (9 == variableId) {
            setNotice((com.vellatra.learn.model.Notice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNotice(@Nullable com.vellatra.learn.model.Notice Notice) {
        this.mNotice = Notice;
        synchronized(this) {
            // The bit is set under the lock that executeBindings takes, so a change made while a
            // bind is running stays pending for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable local fields are registered (the count passed up is 0), so a field change
        // never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one step means a setNotice that arrives during this
            // pass sets 0x1 again and leads to another rebind instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String noticeContent = null;
        java.lang.String noticeStampSplitGetIndex0 = null;
        com.vellatra.learn.model.Notice notice = mNotice;
        java.lang.String noticeImage = null;
        java.lang.String noticeStamp = null;
        java.lang.String noticeName = null;
        java.lang.String noticeTitle = null;
        java.lang.String noticePic = null;

        // 0x3 covers the notice bit and the full-refresh bit, so either one re-reads every value.
        if ((dirtyFlags & 0x3L) != 0) {



                if (notice != null) {
                    // read notice.content
                    noticeContent = notice.getContent();
                    // read notice.title
                    noticeTitle = notice.getTitle();
                    // read notice.stamp
                    noticeStamp = notice.getStamp();
                    // read notice.name
                    noticeName = notice.getName();
                    // read notice.image
                    noticeImage = notice.getImage();
                    // read notice.pic
                    noticePic = notice.getPic();
                }


                java.lang.String[] noticeStampSplit = null;
                // A stamp "a b" splits to ["a","b"], so the time text becomes "a". A stamp with a
                // leading space, or an empty stamp, gives "" as the first token.
                if(noticeStamp != null){
                    // read notice.stamp.split(" ")
                    noticeStampSplit = noticeStamp.split(" ");
                }

                if(noticeStampSplit != null) {
                    // read notice.stamp.split(" ")[0]
                    noticeStampSplitGetIndex0 = getFromArray(noticeStampSplit, 0);
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageFromUrl(this.ivLayoutIcon, noticePic);
            // The thumbnail goes through the round-80 image adapter, while the icon uses the plain
            // URL adapter.
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRound80FromUrl(this.ivLayoutThum, noticeImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutContent, noticeContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutName, noticeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTime, noticeStampSplitGetIndex0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTitle, noticeTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): notice
        flag 1 (0x2L): null
    flag mapping end*/
}
