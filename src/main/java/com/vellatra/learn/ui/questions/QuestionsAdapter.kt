/*
 * Backs a ViewPager2 with a fixed array of prebuilt question fragments: the page count is the
 * array length, and each page is the array element at its position.
 */
package com.vellatra.learn.ui.questions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

@Deprecated("msg")
class QuestionsAdapter constructor(
    fragment: FragmentManager,
    lifecycle: Lifecycle,
    private val tabs: Array<QuestionsFragment>
) : FragmentStateAdapter(
    fragment,
    lifecycle
) {
    override fun getItemCount(): Int {
        return tabs.size
    }

    /**
     * Returns the stored instance rather than building a new fragment; a position outside the
     * array throws ArrayIndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment {
        return tabs[position]
    }
}
