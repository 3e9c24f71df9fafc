/*
 * Shows a list of photo Uris from the intent in a black, swipeable full-screen pager, loading each
 * with Glide, with a page counter at the top. Tapping a photo closes the screen. When the delete
 * extra is set, a top-right label removes the shown photo, sets the remaining list as an OK
 * result, and closes once none are left. The photos list is the only state the adapter, counter
 * and delete handler share.
 */
package com.vellatra.learn.views.photopicker

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide

/** Full-screen pager over PhotoPreview's photos; with the delete button, the photos left are the result. */
class PhotoPagerActivity : AppCompatActivity() {
    private lateinit var photos: ArrayList<Uri>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty pager rather than a crash.
        photos = intent.getParcelableArrayListExtra(PhotoPreview.EXTRA_PHOTOS) ?: ArrayList()
        val pager = ViewPager2(this).apply { setBackgroundColor(Color.BLACK) }
        val index = TextView(this).apply { setTextColor(Color.WHITE); setPadding(24, 24, 24, 24) }
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = photos.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                    // -1 is MATCH_PARENT, which ViewPager2 requires of its pages.
                    layoutParams = ViewGroup.LayoutParams(-1, -1)
                    setOnClickListener { finish() }
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                Glide.with(this@PhotoPagerActivity).load(photos[position]).into(holder.itemView as ImageView)
            }
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Shows the 1-based position over the count; for example, the third of five photos
            // reads 3/5.
            override fun onPageSelected(position: Int) { index.text = "${position + 1}/${photos.size}" }
        })
        val root = FrameLayout(this)
        root.addView(pager)
        root.addView(index, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        if (intent.getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, false)) {
            root.addView(TextView(this).apply {
                text = "删除"
                setTextColor(Color.WHITE)
                setPadding(24, 24, 24, 24)
                setOnClickListener {
                    // Guards removeAt against an empty list.
                    if (photos.isEmpty()) return@setOnClickListener
                    photos.removeAt(pager.currentItem)
                    pager.adapter?.notifyDataSetChanged()
                    // The result is replaced after every deletion, so the caller gets the latest
                    // list however the screen is left.
                    setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(PhotoPreview.EXTRA_PHOTOS, photos))
                    if (photos.isEmpty()) finish()
                }
            }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        }
        setContentView(root)
        // Set once the adapter has data and without animation, so the screen opens directly on the
        // chosen photo.
        pager.setCurrentItem(intent.getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0), false)
    }
}
