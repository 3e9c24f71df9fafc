/*
 * Binds a Topic and a click listener onto the questionnaire-editor row: the root takes the
 * listener, and a tagged TextView is shown only when the topic's getNeed value is "1". Six more
 * views are found by id and handed to the base class, which leaves their contents to other code.
 * Setters mark a dirty bit and request a rebind. executeBindings applies only the parts whose
 * bits, or the invalidate bit 0x4, are set.
 */
package com.vellatra.learn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vellatra.learn.R;

public class LayoutEditQuestionnaireItemBindingImpl extends LayoutEditQuestionnaireItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The id map tells mapBindings which slot, 2 to 7, each id'd view fills; slots 0 and 1
        // come from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvLayout_title, 2);
        sViewsWithIds.put(R.id.ivLayout_more, 3);
        sViewsWithIds.put(R.id.lyLayout_data, 4);
        sViewsWithIds.put(R.id.etLayout_other, 5);
        sViewsWithIds.put(R.id.vLayout_input, 6);
        sViewsWithIds.put(R.id.lyLayout_img, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public LayoutEditQuestionnaireItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 and 1 for the tagged root and TextView, 2 to 7 for the views listed in
        // the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutEditQuestionnaireItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indices come from the id map, so changing an index there means changing the
        // matching cast here too.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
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
        // 2 selects the listener and 16 the topic, the same ids the setters notify with; any other
        // id returns false.
        if (2 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (16 == variableId) {
            setTopic((com.vellatra.learn.model.Topic) variable);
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
    public void setTopic(@Nullable com.vellatra.learn.model.Topic Topic) {
        this.mTopic = Topic;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vellatra.learn.model.Topic topic = mTopic;
        java.lang.String topicNeed = null;
        // Starts at 0 but is always replaced inside the 0x6 branch before that branch uses it.
        int topicNeedIs1Visibility = 0;
        android.view.View.OnClickListener clickListener = mClickListener;

        if ((dirtyFlags & 0x6L) != 0) {

                if (topic != null) {
                    topicNeed = topic.getNeed();
                }
                // A null topic or a null getNeed gives false. Example: "1" shows the view, while
                // "0" or null hides it with GONE, so it takes no layout space.
                boolean topicNeedIs1 = topicNeed != null && topicNeed.equals("1");
                // the star marks a required question
                topicNeedIs1Visibility = ((topicNeedIs1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x5 covers the listener bit and the invalidate bit, so setting only the topic (0x2)
        // leaves the listener untouched.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView1.setVisibility(topicNeedIs1Visibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): topic
        flag 2 (0x4L): null
    flag mapping end*/
}
