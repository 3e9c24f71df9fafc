/*
 * Shows the Body items in an ArrayList that the caller supplies; the adapter reads the list by
 * position when it counts and binds rows. The adapter does not observe the list, so its owner must
 * call the matching notify method after changing it. Tapping a row logs an analytics event and
 * then opens DetailActivity with a shared-element transition on the row's icon.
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
import com.umeng.analytics.MobclickAgent
import com.vellatra.learn.databinding.LayoutMainItemBinding
import com.vellatra.learn.model.Body
import com.vellatra.learn.ui.detail.DetailActivity

class MainAdapter(val context: Context, val list: ArrayList<Body>) :
    RecyclerView.Adapter<MainAdapter.MainViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        return MainViewHolder(
            context,
            LayoutMainItemBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    override fun getItemCount(): Int {

        return list.size
    }

    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        holder.bind(list[position])
    }


    class MainViewHolder(val context: Context, val binding: LayoutMainItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.onClickListener = object : View.OnClickListener {
                override fun onClick(view: View?) {
                    binding.main?.let {
                        val map = HashMap<String, Any?>()
                        // context must be an Activity or this cast throws; the icon view is shared
                        // under the transition name "book".
                        val activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            (context as Activity),
                            binding.ivLayoutIcon,
                            "book"
                        )
                        map["book"] = it.name
                        // Records the event "main_book" with the tapped book's name under the key
                        // "book".
                        MobclickAgent.onEventObject(context,"main_book",map)
                        val intent = Intent(context, DetailActivity::class.java)
                        // The whole Body goes into the Intent as the "book" extra, not just an id.
                        intent.putExtra("book", it)
                        context.startActivity(
                            intent,
                                activityOptionsCompat.toBundle())
                    }
                }
            }
        }

        fun bind(data: Body) {
            binding.main = data
            binding.executePendingBindings()
        }
    }




}
