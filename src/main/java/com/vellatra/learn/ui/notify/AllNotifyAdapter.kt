/*
 * Feeds a ViewPager2 from the given NotifyListFragment array, one page per element; createFragment
 * hands back the instance already at that position instead of building a new one.
 */
package com.vellatra.learn.ui.notify

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class AllNotifyAdapter(
    fragment: FragmentManager,
    lifecycle: Lifecycle,
    val tabs: Array<NotifyListFragment>
) : FragmentStateAdapter(fragment, lifecycle) {
    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun createFragment(position: Int): Fragment {
        return tabs[position]
    }
}
