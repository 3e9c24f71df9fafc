/*
 * Shows the pages of one book, each as an image that Glide loads from a file in external storage.
 * The book name is fixed when the adapter is built and passed to every holder, so one adapter
 * serves one book. bind first sets the page on the data binding, then sizes the image view, then
 * starts the load.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.os.Build
import android.os.Environment
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.vellatra.learn.databinding.LayoutBookItemBinding
import com.vellatra.learn.model.BookPage

class BookReadAdapter(private var context: Context, private val bookName: String) :
    ListAdapter<BookPage, RecyclerView.ViewHolder>(BookReadDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BookPageViewHolder(
            context,
            LayoutBookItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            bookName
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val student = getItem(position)
        (holder as BookPageViewHolder).bind(student)
    }

    class BookPageViewHolder(
        private val context: Context,
        private val binding: LayoutBookItemBinding,
        private val bookName: String
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: BookPage) {
            binding.apply {
                page = item
                executePendingBindings()
            }
            val displayMetrics = context.resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels
            // From Android 10 (API 29) the app's own external files directory is used. Older
            // versions use a YaQi folder at the root of external storage.
            val learnBook =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    context.getExternalFilesDir(null)?.path
                } else {
                    Environment.getExternalStorageDirectory().toString() + "/YaQi"
                }
            // The height keeps a fixed ratio to the screen width. For example, a screen 1080 px
            // wide gives 1080 × 1.35375 = 1462.05, which is truncated to 1462 px.
            val rf = screenWidth * 1.35375
            val layoutParams = FrameLayout.LayoutParams(screenWidth, rf.toInt())
            binding.ivLayoutImg.layoutParams = layoutParams
            Glide.with(context).load("$learnBook/book/$bookName/bookshow/${item.name}")
                .into(binding.ivLayoutImg)

        }
    }
}
