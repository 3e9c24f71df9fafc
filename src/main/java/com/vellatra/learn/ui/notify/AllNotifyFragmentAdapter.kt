/*
 * Pages a fixed array of NotifyListFragment instances in a ViewPager. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed, while the other pages
 * stay started.
 */
package com.vellatra.learn.ui.notify

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class AllNotifyFragmentAdapter(fragment: FragmentManager, val tabs: Array<NotifyListFragment>) :
    FragmentPagerAdapter(fragment, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return tabs[position]
    }

    override fun getCount(): Int {
        return tabs.size
    }
}
