/*
 * Feeds a ViewPager2 from a fixed array of fragments. The page count is the array size, and each
 * position returns the same prebuilt instance instead of creating a new one.
 */
package com.vellatra.learn.ui.notify

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class AllFragmentAdapter(
    fragment: FragmentManager,
    lifecycle: Lifecycle,
    val tabs: Array<Fragment>
) : FragmentStateAdapter(fragment, lifecycle) {

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun createFragment(position: Int): Fragment {
        return tabs[position]
    }


}
