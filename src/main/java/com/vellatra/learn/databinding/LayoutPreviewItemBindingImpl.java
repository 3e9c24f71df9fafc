/*
 * Binds a Topic2 value to the preview item views, showing or hiding each part of the row by the
 * topic's kind, need and other fields. The constructor fills the view fields from mapBindings and
 * calls invalidateAll. setT stores the value, raises a dirty bit and requests a rebind, and
 * executeBindings later reads and clears the bits and applies the visibilities. The setters,
 * hasPendingBindings and executeBindings all share the dirty-bit field, and each reads or writes
 * it only while holding the lock on this object.
 */
package com.vellatra.learn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutPreviewItemBindingImpl extends LayoutPreviewItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the title view is registered by resource id, into slot 7 of the eight-slot bindings
        // array; mapBindings fills slots 0 to 6 without this map, and a null sIncludes means no
        // included layouts are mapped.
        sViewsWithIds.put(com.vellatra.learn.R.id.tvLayout_title, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutPreviewItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutPreviewItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the count of observed local fields, which fits onFieldChange always
        // returning false. The casts fix which slot feeds which field: slot 3 becomes
        // etLayoutOther, 6 ivLayoutImg, 1 ivLayoutMore, 2 lyLayoutData, 5 lyLayoutImg, 7 the title
        // and 4 vLayoutInput.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.EditText) bindings[4]
            );
        // Each mapped view has its tag cleared except the title in slot 7, which was registered by
        // id.
        this.etLayoutOther.setTag(null);
        this.ivLayoutImg.setTag(null);
        this.ivLayoutMore.setTag(null);
        this.lyLayoutData.setTag(null);
        this.lyLayoutImg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vLayoutInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing: bit 0x4 falls inside the 0x5 mask that every check in
        // executeBindings uses, so on its own it forces a full rebind and any pending bits add
        // nothing.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts, including the all-ones starting value that stands until the
        // constructor calls invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 15 goes to setT and id 2 to setClickListener; any other id returns false with nothing
        // changed. A value of the wrong type for a known id throws ClassCastException at the cast.
        boolean variableSet = true;
        if (15 == variableId) {
            setT((com.vellatra.learn.model.Topic2) variable);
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
    public void setT(@Nullable com.vellatra.learn.model.Topic2 T) {
        this.mT = T;
        synchronized(this) {
            // Bit 0x1 marks t as changed; notifyPropertyChanged(15) uses the same id that
            // setVariable routes to this setter.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter running during this pass raises its
            // bit for the next pass instead of having it wiped here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vellatra.learn.model.Topic2 t = mT;
        com.vellatra.learn.model.Topic tTopic = null;
        java.lang.String tTopicKind = null;
        java.lang.String tTopicNeed = null;
        java.lang.String tTopicOther = null;
        boolean kindIs1 = false;
        boolean kindIs2 = false;
        boolean kindIs3 = false;
        boolean kindIs4 = false;
        boolean needIs1 = false;
        boolean otherIs1 = false;
        int lyLayoutImgVisibility = 0;
        int vLayoutInputVisibility = 0;
        int ivLayoutImgVisibility = 0;
        int lyLayoutDataVisibility = 0;
        int ivLayoutMoreVisibility = 0;
        int etLayoutOtherVisibility = 0;

        // Mask 0x5 is t's bit or the full-invalidate bit. The null checks chain, so a missing t,
        // topic or kind leaves every kindIs flag false, while a kind of "2" sets only kindIs2.
        if ((dirtyFlags & 0x5L) != 0) {

                if (t != null) {
                    tTopic = t.getTopic();
                }

                if (tTopic != null) {
                    tTopicKind = tTopic.getKind();
                    tTopicNeed = tTopic.getNeed();
                    tTopicOther = tTopic.getOther();
                }

                if (tTopicKind != null) {
                    // Kinds are compared as exact strings, so a value such as "02" or " 2" matches
                    // none of "1" to "4" and hides all four kind-specific parts.
                    kindIs3 = tTopicKind.equals("3");
                    kindIs2 = tTopicKind.equals("2");
                    kindIs4 = tTopicKind.equals("4");
                    kindIs1 = tTopicKind.equals("1");
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(kindIs3) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(kindIs2) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(kindIs4) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(kindIs1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                if (tTopicNeed != null) {
                    needIs1 = tTopicNeed.equals("1");
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(needIs1) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                if (tTopicOther != null) {
                    otherIs1 = tTopicOther.equals("1");
                }

                // each part of the item is shown only for its topic kind
                lyLayoutImgVisibility = ((kindIs3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                vLayoutInputVisibility = ((kindIs2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                ivLayoutImgVisibility = ((kindIs4) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                lyLayoutDataVisibility = ((kindIs1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // The more icon follows need, not kind: it is VISIBLE only when need equals "1",
                // and a null need hides it.
                ivLayoutMoreVisibility = ((needIs1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // Without a topic this stays 0, which equals View.VISIBLE, so etLayoutOther is
                // shown while the other five parts are GONE; with a topic, its onVisible chooses
                // from kindIs1 and otherIs1.
                if (tTopic != null) {
                    etLayoutOtherVisibility = tTopic.onVisible(kindIs1, otherIs1);
                }
        }
        // Views are touched only when bit 0x1 or 0x4 was set; a pass without either leaves every
        // visibility as it was.
        if ((dirtyFlags & 0x5L) != 0) {

            this.etLayoutOther.setVisibility(etLayoutOtherVisibility);
            this.ivLayoutImg.setVisibility(ivLayoutImgVisibility);
            this.ivLayoutMore.setVisibility(ivLayoutMoreVisibility);
            this.lyLayoutData.setVisibility(lyLayoutDataVisibility);
            this.lyLayoutImg.setVisibility(lyLayoutImgVisibility);
            this.vLayoutInput.setVisibility(vLayoutInputVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): t
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
