/*
 * Fills the notice detail screen from a Notice. setNotice and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings later reads the notice's fields, cuts the
 * stamp down to its part before the first space, and writes the results into four TextViews and
 * the logo image. The flag word is shared between the setters and the rebind pass, so each read or
 * write of it holds the binding's lock.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.BR;
import com.vellatra.learn.R;
import com.vellatra.learn.model.Notice;

public class FragmentNoticeDetailBindingImpl extends FragmentNoticeDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the DrawerLayout root and slots 1 to 5 hold the views bound to notice fields.
        // These nine views have ids but no expressions and take slots 6 to 14, which is why
        // mapBindings is asked for 15 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivNoticeD_back, 6);
        sViewsWithIds.put(R.id.tvNoticeD_top, 7);
        sViewsWithIds.put(R.id.tvNoticeD_statistics, 8);
        sViewsWithIds.put(R.id.vNoticeD_line, 9);
        sViewsWithIds.put(R.id.ivNoticeD_1, 10);
        sViewsWithIds.put(R.id.ivNoticeD_2, 11);
        sViewsWithIds.put(R.id.ivNoticeD_3, 12);
        sViewsWithIds.put(R.id.ivNoticeDetail_eye, 13);
        sViewsWithIds.put(R.id.tvNoticeDetail_state, 14);
    }
    @NonNull
    private final androidx.drawerlayout.widget.DrawerLayout rootLayout;

    public FragmentNoticeDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentNoticeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the parent constructor's parameter order. The logo comes from
        // slot 2, the name from 3, the time from 4, the content from 5 and the title from 1.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[9]
            );
        this.ivNoticeDLogo.setTag(null);
        this.rootLayout = (androidx.drawerlayout.widget.DrawerLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvNoticeDContent.setTag(null);
        this.tvNoticeDName.setTag(null);
        this.tvNoticeDTime.setTag(null);
        this.tvNoticeDTitle.setTag(null);
        // Mapping tags were cleared only on the root and the bound views; here the root is tagged
        // with this binding. invalidateAll then makes the first pass write every bound view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 requests a full refresh and overwrites any pending bit 0; executeBindings
                // tests both bits with the 0x3 mask.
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
        // Only BR.notice is accepted. Any other id leaves the binding untouched and returns false.
        boolean variableSet = true;
        if (BR.notice == variableId) {
            setNotice((Notice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNotice(@Nullable Notice Notice) {
        this.mNotice = Notice;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property observers are told at once, while the views change only when the scheduled
        // executeBindings runs.
        notifyPropertyChanged(BR.notice);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags under the lock means a setNotice during this pass
            // leaves fresh bits for another pass.
            mDirtyFlags = 0;
        }
        com.vellatra.learn.model.Notice notice = mNotice;
        java.lang.String noticeContent = null;
        java.lang.String noticeStamp = null;
        java.lang.String noticeContentMNoticeName = null;
        java.lang.String noticeStampMNoticeStampSplitMNoticeSpaceGetMNoticeSpaceGetMNoticeZeroMNoticeNull = null;
        java.lang.String noticeTitle = null;
        java.lang.String noticePic = null;
        java.lang.String[] stampSplitNoticeSpaceGetMNoticeSpaceGetMNoticeZeroMNoticeNull = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null notice leaves every value null, so the pass below writes null text and a null
            // picture rather than skipping the views.
            if (notice != null) {
                // read mNotice.content
                noticeContent = notice.getContent();
                // read mNotice.title
                noticeTitle = notice.getTitle();
                // read mNotice.stamp
                noticeStamp = notice.getStamp();
                // read mNotice.name
                noticeContentMNoticeName = notice.getName();
                // read mNotice.pic
                noticePic = notice.getPic();
            }


            // read mNotice.stamp.split(" ")
            if (noticeStamp != null) {
                // split takes a regex, and a single space matches one literal space. A stamp "A B"
                // yields A and B, and a stamp with no space yields one element holding the whole
                // stamp.
                stampSplitNoticeSpaceGetMNoticeSpaceGetMNoticeZeroMNoticeNull = noticeStamp.split(" ");
            }
            // getFromArray picks element 0 of the split, so the time view shows only the part
            // before the first space.
            if (stampSplitNoticeSpaceGetMNoticeSpaceGetMNoticeZeroMNoticeNull != null) {
                // read mNotice.stamp.split(" ")[0]
                noticeStampMNoticeStampSplitMNoticeSpaceGetMNoticeSpaceGetMNoticeZeroMNoticeNull = getFromArray(stampSplitNoticeSpaceGetMNoticeSpaceGetMNoticeZeroMNoticeNull, 0);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The logo receives the raw pic string through the bindImageFromUrl adapter, and the
            // four texts go through the library's TextView adapter.
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageFromUrl(this.ivNoticeDLogo, noticePic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNoticeDContent, noticeContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNoticeDName, noticeContentMNoticeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNoticeDTime, noticeStampMNoticeStampSplitMNoticeSpaceGetMNoticeSpaceGetMNoticeZeroMNoticeNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNoticeDTitle, noticeTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): notice
        flag 1 (0x2L): null
    flag mapping end*/
}
