package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.databinding.LayoutMainListBinding
import com.vellatra.learn.model.Body

//为每个对象生成view
class MainListAdapter(val context: Context) : ListAdapter<Body, MainListAdapter.MainListViewHolder>(MainListDiffCallback()) {
    //相当于自己把 viewholder 定义了
    class MainListViewHolder(val binding: LayoutMainListBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Binding is done through the generated data-binding class; only the item variable is set
         * here.
         */
        fun bind(data: Body) {
            binding.item = data

            //立即进行绑定
            binding.executePendingBindings()
        }
    }

    //onCreateViewHolder 作用是返回一个 RecyclerView.ViewHolder 类，后面的 onBindViewHolder 将 model 与 view 进行绑定
    //这里相当于自己把 viewHolder 定义为 MainListViewHolder 了
    //创建一个list的item，只创建，不会绑定数据，除非你自己设置
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainListViewHolder {
        val binding = LayoutMainListBinding.inflate(LayoutInflater.from(context), parent, false)
        //这里使用 ViewDataBinding，然后通过 xml 绑定，将会生成一个 ViewDataBinding 的子类，然后使用 ViewDataBinding 来定义
        //databinding利用这个生成的databinding类，直接把数据填入view中
        return MainListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MainListViewHolder, position: Int) {
        // getItem reads from the list last given to submitList, so position must come from the
        // current list.
        holder.bind(getItem(position))
    }
}
