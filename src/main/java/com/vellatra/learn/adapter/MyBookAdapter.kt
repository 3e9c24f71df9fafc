/*
 * Lists books as Body items from a mutable list, with an optional delete mode that shows a divider
 * and a delete icon on each row. A tap on a row opens DetailActivity with the book as the "book"
 * extra and a shared-element transition on the icon. A tap on the delete icon removes the row and
 * then tells listener which row it was.
 */
package com.vellatra.learn.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.databinding.LayoutMyBookItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.Body
import com.vellatra.learn.ui.detail.DetailActivity

/**
 * isDelete is read in bind, so changing it affects only rows bound afterwards unless the owner
 * notifies the adapter.
 */
class MyBookAdapter(val context: Context, val list: ArrayList<Body>, var isDelete: Boolean):
    RecyclerView.Adapter<MyBookAdapter.MyBookHolder>() {

    var listener: OnAdapterPressListener<Body>? = null

    inner class MyBookHolder(val context: Context, val binding: LayoutMyBookItemBinding): RecyclerView.ViewHolder(binding.root) {

        init {
            binding.onClickListener = View.OnClickListener {
                binding.main?.also {
                    // context must be an Activity for the scene transition, or this cast throws
                    // ClassCastException.
                    val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(context as Activity, binding.ivLayoutIcon, "book")
                    val intent = Intent(this.context, DetailActivity::class.java)
                    intent.putExtra("book", it)
                    this.context.startActivity(intent, compat.toBundle())
                }
            }
        }

        fun bind(data: Body, index: Int) {
            binding.apply {
                main = data

                executePendingBindings()

                // Both views are set on every bind because holders are recycled between delete and
                // normal mode.
                vLayoutLine.visibility = if (isDelete) View.VISIBLE else View.GONE
                ivLayoutDelete.visibility = if (isDelete) View.VISIBLE else View.GONE
                ivLayoutDelete.setOnClickListener {
                    // the bound index goes stale once earlier items are removed
                    val current = adapterPosition
                    if (current != RecyclerView.NO_POSITION) {
                        deleteView(current)
                        listener?.onClick(it, current, data)
                    }
                }
            }
        }
    }

    /**
     * Removes the item from the shared list before notifying, so the item count already matches
     * when RecyclerView reacts. index must be in 0 until list.size, or removeAt throws.
     */
    fun deleteView(index: Int) {
        list.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookHolder {
        return MyBookHolder(context, LayoutMyBookItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyBookHolder, position: Int) {
        holder.bind(list[position], position)
    }
}
