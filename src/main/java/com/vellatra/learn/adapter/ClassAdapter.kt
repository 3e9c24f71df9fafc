/*
 * Lists ClassList entries through data binding, and tapping an entry starts ClassActivity for that
 * class. Each holder sets its click listener once, in init. The listener reads binding.item when
 * tapped, so it uses the entry from the latest bind. The adapter's context is passed down to every
 * holder and used to start the activity.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.databinding.LayoutClassItemBinding
import com.vellatra.learn.model.ClassList
import com.vellatra.learn.ui.teacher.ClassActivity

class ClassAdapter(private var context: Context, val type: String) :
    ListAdapter<ClassList, RecyclerView.ViewHolder>(ClassDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return ClassViewHolder(type, context, LayoutClassItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val student = getItem(position)
        (holder as ClassViewHolder).bind(student)
    }

     class ClassViewHolder(
        val type: String,
        val context: Context,
        private val binding: LayoutClassItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.clickListener = View.OnClickListener {
                binding.item?.let { student ->
                    val bundle = Bundle()
                    bundle.putString("id", student.id)
                    bundle.putString("type","-1")
                    val intent = Intent(context, ClassActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }

            }
        }
        /**
         * bind only sets the item, and the layout's binding expressions fill the views.
         * executePendingBindings applies them at once, so the row is filled in before it is drawn.
         */
        fun bind(student: ClassList) {
            binding.apply {
                item = student
                executePendingBindings()
            }
        }
    }
}
