/*
 * Binds a Notice to the views of the notice list item and also accepts a click listener variable.
 * setNotice sets bit 0x2 and invalidateAll sets 0x4, and each then requests a rebind.
 * executeBindings snapshots and clears the flags under the lock. It then reads content, title,
 * stamp, name, image and pic once and writes them to the text and image views, with the stamp
 * shortened to its first space-separated token.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

public class LayoutNoticeItemBindingImpl extends LayoutNoticeItemBinding  {

    /**
     * No included layouts, so only plain views are mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-only views take slots 7 to 12. The root card and the six bound views use the
        // tag-found slots 0 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vLayout_line, 7);
        sViewsWithIds.put(R.id.vLayout_line2, 8);
        sViewsWithIds.put(R.id.lyLayout_t, 9);
        sViewsWithIds.put(R.id.tvLayout_t, 10);
        sViewsWithIds.put(R.id.lyLayout_detail, 11);
        sViewsWithIds.put(R.id.tvLayout_detail, 12);
    }

    public LayoutNoticeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The constructor reads indexes up to 12, so the array needs 13 slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LayoutNoticeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Removes the binding tags from the seven bound views once mapBindings has located them,
        // then records this binding on root.
        this.cardLayout.setTag(null);
        this.ivLayoutIcon.setTag(null);
        this.ivLayoutThum.setTag(null);
        this.tvLayoutContent.setTag(null);
        this.tvLayoutName.setTag(null);
        this.tvLayoutTime.setTag(null);
        this.tvLayoutTitle.setTag(null);
        setRootTag(root);
        // Schedules a first full bind so the views are set even if no notice arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any earlier bits, and 0x4 alone still passes the 0x6
                // check in executeBindings.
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
        // 2 and 9 are the only ids accepted, and 9 matches the id setNotice sends to
        // notifyPropertyChanged. Any other id returns false.
        if (2 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (9 == variableId) {
            setNotice((com.vellatra.learn.model.Notice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }
    @Override
    public void setNotice(@Nullable com.vellatra.learn.model.Notice Notice) {
        this.mNotice = Notice;
        synchronized(this) {
            // Bit 0x2 is set under the same lock that executeBindings uses to read and clear
            // flags, so the update survives a bind in progress.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing the flags lets a later setNotice start a new pending rebind
            // instead of being cleared by this pass.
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

        // 0x6 combines notice (0x2) and full refresh (0x4). With neither bit set, no view is
        // touched.
        if ((dirtyFlags & 0x6L) != 0) {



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
                // For the stamp "x y z", split gives three tokens and the time text becomes "x". A
                // null stamp or a null notice leaves the time text null.
                if(noticeStamp != null){
                    // read notice.stamp.split(" ")
                    noticeStampSplit = noticeStamp.split(" ");
                }

                if(noticeStampSplit != null) {
                    // read notice.stamp.split(" ")[0]
                    noticeStampSplitGetIndex0 = getFromArray(noticeStampSplit, 0);
                }
        }

        if ((dirtyFlags & 0x6L) != 0) {

            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageFromUrl(this.ivLayoutIcon, noticePic);
            // The thumbnail uses the plain round-image adapter, unlike the image item binding,
            // which uses the round-80 adapter.
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRoundFromUrl(this.ivLayoutThum, noticeImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutContent, noticeContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutName, noticeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTime, noticeStampSplitGetIndex0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTitle, noticeTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): notice
        flag 2 (0x4L): null
    flag mapping end*/
}
