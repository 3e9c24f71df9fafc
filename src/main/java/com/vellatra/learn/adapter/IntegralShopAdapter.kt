/*
 * Shows IntegralShop items from a paged list and opens IntegralShopDetailActivity, passing the
 * tapped shop's id as the "id" extra. PagedListAdapter diffs new pages through
 * IntegralDiffCallback and loads further pages as rows are read through getItem.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.databinding.LayoutIntegralShopItemBinding
import com.vellatra.learn.model.IntegralShop
import com.vellatra.learn.ui.integral.IntegralShopDetailActivity

class IntegralShopAdapter(val context: Context) :
    PagedListAdapter<IntegralShop, RecyclerView.ViewHolder>(IntegralDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutIntegralShopItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return IntegralShopHolder(binding)
    }

    /**
     * getItem may return null for a placeholder that has not been loaded yet, which is why bind
     * takes a nullable shop.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as IntegralShopHolder).bind(getItem(position))
    }

    inner class IntegralShopHolder(val binding: LayoutIntegralShopItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.clickListener = View.OnClickListener {
                // When the item is null the tap is ignored, so a placeholder row cannot open the
                // detail screen.
                binding.item?.run {
                    context.startActivity(Intent(context, IntegralShopDetailActivity::class.java).apply {
                        putExtra("id", id)
                    })
                }
            }
        }


        fun bind(shop: IntegralShop?) {
            binding.apply {
                item = shop
                executePendingBindings()
            }
        }
    }
}
