/*
 * When list scrolling settles, updates the indicator dots in lyMain_tools_point. The dot whose
 * index equals the first fully visible item's position becomes solid black, and every other dot
 * becomes gray. Dots are matched to adapter positions purely by child index.
 */
package com.vellatra.learn.ui.main

import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R

class MainScrollListener internal constructor(private val owner: MainScrollInit) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // This acts only once the scroll settles, so dots don't change during drags or flings.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //第一条完全可见的item位置
            val mRecycleViewLastItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

            // A position of -1 means no item is fully visible, and the dots then keep their
            // current look.
            if (mRecycleViewLastItem >= 0) {
                // If there are no dots, there is nothing to mark.
                if (owner.fragment.view!!.findViewById<LinearLayout>(R.id.lyMain_tools_point)?.childCount!! > 0) {
                    // Each child index is compared against the settled position.
                    for (i in 0..owner.fragment.view!!.findViewById<LinearLayout>(R.id.lyMain_tools_point)?.childCount!!) {
                        //如果是正在展示的就显示实心
                        if (mRecycleViewLastItem == i) {

                            val childAt = owner.fragment.view!!.findViewById<LinearLayout>(R.id.lyMain_tools_point)?.getChildAt(i) as ImageView?


                            childAt?.setImageResource(R.drawable.shape_circle_black)

                            //如果不是正在展示的就显示空心
                        } else {

                            val childAt = owner.fragment.view!!.findViewById<LinearLayout>(R.id.lyMain_tools_point)?.getChildAt(i) as ImageView?

                            childAt?.setImageResource(R.drawable.shape_circle_gray)

                        }

                    }
                }
            }

        }
    }

}
