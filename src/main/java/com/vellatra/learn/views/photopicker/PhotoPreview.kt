/*
 * Collects the photos, starting index and delete option as extras on a blank Intent, then copies
 * them onto an intent for PhotoPagerActivity when started. The request-code starts deliver the
 * pager's result, the photos left after deletions, to the activity or fragment. The Context start
 * expects no result.
 */
package com.vellatra.learn.views.photopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/** Opens PhotoPagerActivity on a list of photos, full screen, at one of them. */
object PhotoPreview {
    /**
     * These keys are shared with PhotoPagerActivity, which reads the same extras.
     */
    const val EXTRA_PHOTOS = "photos"
    const val EXTRA_CURRENT_ITEM = "current_item"
    const val EXTRA_SHOW_DELETE = "show_delete"

    @JvmStatic
    fun builder() = Builder()

    class Builder {
        private val extras = Intent()

        fun setPhotos(photos: ArrayList<Uri>?) = apply { extras.putParcelableArrayListExtra(EXTRA_PHOTOS, photos) }

        fun setCurrentItem(index: Int) = apply { extras.putExtra(EXTRA_CURRENT_ITEM, index) }

        fun setShowDeleteButton(show: Boolean) = apply { extras.putExtra(EXTRA_SHOW_DELETE, show) }

        private fun intent(context: Context) = Intent(context, PhotoPagerActivity::class.java).putExtras(extras)

        fun start(activity: Activity, requestCode: Int) = activity.startActivityForResult(intent(activity), requestCode)

        fun start(activity: Activity, fragment: Fragment, requestCode: Int) =
            fragment.startActivityForResult(intent(activity), requestCode)

        fun start(context: Context) = context.startActivity(intent(context))
    }
}
