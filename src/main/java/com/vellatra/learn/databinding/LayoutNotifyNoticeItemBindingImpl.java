/*
 * Connects a MessageModel and a click listener to the views of the notice-item layout. The
 * constructor maps the layout into a 13-slot bindings array, passes the views to the base class in
 * parameter order, clears the lookup tags and calls invalidateAll, so the first pass binds
 * everything. Setters OR bit 0x1 (message) or 0x2 (listener) into mDirtyFlags and request a
 * rebind. executeBindings snapshots and clears the flags under the lock and reads the model's
 * fields once. From them it derives visibility, label colour, background, texts and enabled state,
 * and writes these to the views. Higher bits are set only on the local copy, to record which
 * branch each condition took.
 */
package com.vellatra.learn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.vellatra.learn.R;

public class LayoutNotifyNoticeItemBindingImpl extends LayoutNotifyNoticeItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These two views have no binding expression, so they are found by id into slots 11 and
        // 12, which the constructor reads back.
        sViewsWithIds.put(R.id.lyLayout_state, 11);
        sViewsWithIds.put(R.id.tvLayout_state, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutNotifyNoticeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: 0 is the root ConstraintLayout, 1 to 10 are tagged views, and 11 and 12
        // are the views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LayoutNotifyNoticeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to parameters as avatar 7, icon 3, state layout 11, content 5, data 10, label
        // 1, look 9, lost 2, name 8, stamp 6, state text 12, title 4. Changing one side without
        // the other casts the wrong view or throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            );
        // Only the views found by tag have their tags cleared. lyLayoutState and tvLayoutState
        // were found by id and are skipped.
        this.ivLayoutAvatar.setTag(null);
        this.ivLayoutIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLayoutContent.setTag(null);
        this.tvLayoutData.setTag(null);
        this.tvLayoutLabel.setTag(null);
        this.tvLayoutLook.setTag(null);
        this.tvLayoutLost.setTag(null);
        this.tvLayoutName.setTag(null);
        this.tvLayoutStamp.setTag(null);
        this.tvLayoutTitle.setTag(null);
        // setRootTag lets ViewDataBinding.bind find this binding from the root view. invalidateAll
        // comes last, so every field is assigned before the first rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 instead of OR-ing it. 0x4 lies inside both the 0x5 and 0x6 masks, so
                // the next pass rebinds the message views and the listener.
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
        // The ids match those the setters pass to notifyPropertyChanged. An unknown id returns
        // false, and a value of the wrong type fails the cast.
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
            // OR keeps a pending 0x2 or 0x4, so a single pass handles every change made before it
            // runs.
            mDirtyFlags |= 0x1L;
        }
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
        long dirtyFlags = 0;
        // Uses the same lock as the setters. A change made while this pass runs sets a bit after
        // the clear and leads to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messagePubName = null;
        int tvLayoutLabelAndroidColorOrange = 0;
        java.lang.String stringSubstringMessageStamp510 = null;
        int tvLayoutContentAndroidViewVISIBLETvLayoutContentAndroidViewGONE = 0;
        boolean messageStatePubListConstantEqualsOne = false;
        com.vellatra.learn.model.MessageModel message = mMessage;
        java.lang.String messageState = null;
        java.lang.String messageMark = null;
        java.lang.String messageStamp = null;
        java.lang.String tvLayoutLabelAndroidStringNotice = null;
        java.lang.String messagePic = null;
        int imageViewVISIBLEImageViewGONE = 0;
        boolean messageMarkIsEmpty = false;
        boolean messagePicIsEmpty = false;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String tvLayoutDataAndroidStringStatistics = null;
        java.lang.String messageAvatar = null;
        java.lang.String messageKind = null;
        java.lang.String messageClassName = null;
        java.lang.String messagePicImageViewAndroidStringBlank = null;
        java.lang.String messageTitle = null;
        boolean messageKindConstantEqualsNoticeConstantJavaLangObjectBoolean = false;
        android.graphics.drawable.Drawable tvLayoutLabelBackground = null;

        // With a null message every string stays null and every boolean false. The pic and mark
        // checks then take the non-empty branch, and the icon and content views stay visible with
        // null values.
        if ((dirtyFlags & 0x5L) != 0) {


                if (message != null) {
                    // read message.stamp
                    messageStamp = message.getStamp();
                    // read message.pubName
                    messagePubName = message.getPubName();
                    // read message.pic
                    messagePic = message.getPic();
                    // read message.className
                    messageClassName = message.getClassName();
                    // read message.title
                    messageTitle = message.getTitle();
                    // read message.state
                    messageState = message.getState();
                    // read message.avatar
                    messageAvatar = message.getAvatar();
                    // read message.kind
                    messageKind = message.getKind();
                    // read message.mark
                    messageMark = message.getMark();
                }


                // A non-null stamp shorter than 16 characters makes substring throw
                // StringIndexOutOfBoundsException. Otherwise tvLayoutStamp shows the 11 characters
                // from index 5 to 15.
                if (messageStamp != null) {
                    // read (messageStamp).substring(5, 16)
                    stringSubstringMessageStamp510 = messageStamp.substring(5, 16);
                }
                // Only an empty string counts as empty. A null pic leaves messagePicIsEmpty false,
                // so the icon stays visible and gets null as its url.
                if (messagePic != null) {
                    // read message.pic.isEmpty()
                    messagePicIsEmpty = messagePic.isEmpty();
                }
                // These bits go only into the local copy and record the branch taken; mDirtyFlags
                // itself is unaffected.
                if ((dirtyFlags & 0x5L) != 0) {
                    if(messagePicIsEmpty) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x200L;
                    }
                }


                // Only exactly "1" enables both tvLayoutData and tvLayoutLook. Null or any other
                // value disables them.
                if (messageState != null) {
                    // read message.state.equals("1")
                    messageStatePubListConstantEqualsOne = messageState.equals("1");
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if(messageStatePubListConstantEqualsOne) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                // One comparison drives four outputs: label text, label colour, label background
                // and data text. A null kind takes the else branch, with notify_blue_text and
                // shape_notify_blue.
                if (messageKind != null) {
                    // read message.kind.equals("班级通知")
                    messageKindConstantEqualsNoticeConstantJavaLangObjectBoolean = messageKind.equals("班级通知");
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if(messageKindConstantEqualsNoticeConstantJavaLangObjectBoolean) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                }


                // A mark of "" hides tvLayoutContent. A null mark leaves it visible with null
                // text.
                if (messageMark != null) {
                    // read message.mark.isEmpty()
                    messageMarkIsEmpty = messageMark.isEmpty();
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if(messageMarkIsEmpty) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                // read (message.pic.isEmpty())?(View.GONE):(View.VISIBLE)
                imageViewVISIBLEImageViewGONE = messagePicIsEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                // class notices are shown in orange, questionnaires in blue
                tvLayoutLabelAndroidColorOrange = messageKindConstantEqualsNoticeConstantJavaLangObjectBoolean ? getColorFromResource(tvLayoutLabel, R.color.notify_orange_text) : getColorFromResource(tvLayoutLabel, R.color.notify_blue_text);
                // The background drawable is loaded through the label view's own context.
                tvLayoutLabelBackground = AppCompatResources.getDrawable(tvLayoutLabel.getContext(), messageKindConstantEqualsNoticeConstantJavaLangObjectBoolean ? R.drawable.shape_notify_orange : R.drawable.shape_notify_blue);
                // Label and data texts are literals chosen by the same kind comparison as the
                // colour and background, so all four always change together.
                tvLayoutLabelAndroidStringNotice = messageKindConstantEqualsNoticeConstantJavaLangObjectBoolean ? "通知" : "问卷";
                tvLayoutDataAndroidStringStatistics = messageKindConstantEqualsNoticeConstantJavaLangObjectBoolean ? "统计" : "数据";
                // read (message.mark.isEmpty())?(View.GONE):(View.VISIBLE)
                tvLayoutContentAndroidViewVISIBLETvLayoutContentAndroidViewGONE = messageMarkIsEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Examples: pic "" gives "" and a hidden icon; pic "x" gives "x" and a visible icon; a
        // null pic gives null and a visible icon.
        if ((dirtyFlags & 0x5L) != 0) {
                // read (message.pic.isEmpty())?(""):(message.pic)
                messagePicImageViewAndroidStringBlank = messagePicIsEmpty ? "" : messagePic;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The avatar and the icon go through different adapters in ViewBindingAdaptersKt. The
            // icon's visibility is set first, and then its url is bound.
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageFromUrl(this.ivLayoutAvatar, messageAvatar);
            this.ivLayoutIcon.setVisibility(imageViewVISIBLEImageViewGONE);
            com.vellatra.learn.utils.ViewBindingAdaptersKt.bindImageRound80FromUrl(this.ivLayoutIcon, messagePicImageViewAndroidStringBlank);
            this.tvLayoutContent.setVisibility(tvLayoutContentAndroidViewVISIBLETvLayoutContentAndroidViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutContent, messageMark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutData, tvLayoutDataAndroidStringStatistics);
            this.tvLayoutData.setEnabled(messageStatePubListConstantEqualsOne);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutLabel, tvLayoutLabelAndroidStringNotice);
            this.tvLayoutLabel.setTextColor(tvLayoutLabelAndroidColorOrange);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvLayoutLabel, tvLayoutLabelBackground);
            this.tvLayoutLook.setEnabled(messageStatePubListConstantEqualsOne);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutLost, messageClassName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutName, messagePubName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutStamp, stringSubstringMessageStamp510);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLayoutTitle, messageTitle);
        }
        // The root ConstraintLayout gets the listener, so the whole item is clickable. A
        // listener-only change (0x2) skips the 0x5 block above.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
