/*
 * Shows IntegralShop items from a plain list and opens IntegralShopDetailActivity for the tapped
 * shop. Lists are diffed through IntegralDiffCallback. The holder's click handler is wired once
 * and reads the bound item only when tapped, passing its id as the "id" extra. It mirrors
 * IntegralShopAdapter, but without paging.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.databinding.LayoutIntegralShopItemBinding
import com.vellatra.learn.model.IntegralShop
import com.vellatra.learn.ui.integral.IntegralShopDetailActivity

class IntegralShop2Adapter(val context: Context) :
    ListAdapter<IntegralShop, RecyclerView.ViewHolder>(IntegralDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutIntegralShopItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return IntegralShopHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as IntegralShopHolder).bind(getItem(position))
    }

    inner class IntegralShopHolder(val binding: LayoutIntegralShopItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.clickListener = View.OnClickListener {
                binding.item?.run {
                    // Starts the activity from the adapter's context. bind accepts null, and a row
                    // whose item is null does nothing when tapped.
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
