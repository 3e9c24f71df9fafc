/*
 * Lays out a grid of tool cells: each entry of list is one row, and each Calculator in it becomes
 * a cell with an optional icon above an optional title. Rows are inflated from
 * layout_main_tools_item. The cells are built in code inside the row's lyLayout_main and are
 * cleared and rebuilt on every bind. A tap on a cell calls startActivity with the context and that
 * cell's title.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R
import com.vellatra.learn.dip2px
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.Calculator
import com.vellatra.learn.startActivity

/**
 * list is kept by reference, so changes made to it elsewhere appear only after the owner calls one
 * of the adapter's notify methods.
 */
class MainToolsAdapter(private var context: Context, private val list:ArrayList<ArrayList<Calculator>>): RecyclerView.Adapter<MainToolsAdapter.MainToolsHolder>() {

    var onAdapterPressListener: OnAdapterPressListener<Calculator>? = null

    //list_item 的定义类，因为此时数据与 view 还没有绑定，这里修改为布局文件
    //规定了 RecyclerView 中每个子view的样式，用来循环复用
    class MainToolsHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val layout: LinearLayout = itemView.findViewById<View>(R.id.lyLayout_main) as LinearLayout
    }

    //创建 list_item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainToolsHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_main_tools_item, parent, false)
        return MainToolsHolder(view)
    }

    override fun getItemCount() = list.size

    //数据与view绑定
    override fun onBindViewHolder(holder: MainToolsHolder, position: Int) {
        val data = list[position]

        // Old cells are removed first, so a rebound recycled row shows only the cells of its new data.
        holder.layout.removeAllViews()
        for (info in data) {
            val calculator = LinearLayout(context)

            // A width of 0 with weight 1 splits the row's width equally among its cells, e.g.
            // three cells each get a third.
            val layoutParam = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParam.weight = 1f

            calculator.gravity = Gravity.CENTER
            calculator.orientation = LinearLayout.VERTICAL
            calculator.layoutParams = layoutParam

            //求出view大小
            val size = calculator.dip2px(40f).toInt()

            // An image of 0 means the cell has no icon, as 0 is never a valid resource id.
            if (info.image != 0) {
                val image = ImageView(context)
                val icoLayoutParam = LinearLayout.LayoutParams(size, size)
                image.layoutParams = icoLayoutParam
                image.setImageResource(info.image)
                calculator.addView(image)
            }

            if (info.title.length > 0) {
                val text = TextView(context)
                val textLayoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // The title sits a quarter of the icon size below the icon, e.g. a size of 120 px
                // gives a 30 px top margin.
                textLayoutParam.topMargin = size / 4
                text.layoutParams = textLayoutParam
                text.text = info.title
                text.setTextColor(ContextCompat.getColor(context, R.color.text_black))
                text.textSize = 14f

                calculator.addView(text)
            }

            // Each listener captures its own info, so when a recycled row is rebuilt it gets
            // listeners for its new cells only.
            calculator.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    startActivity(context, info.title)
                }
            })
            holder.layout.addView(calculator)
        }
    }
}
