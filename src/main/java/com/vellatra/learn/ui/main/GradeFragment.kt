/*
 * Inflates fragment_grade and places a RecentContactsFragment in its flGrade container as a child
 * fragment.
 */
package com.vellatra.learn.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.vellatra.learn.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 学习辅导: the IM recent contacts.
 */
class GradeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_grade, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child is added only on first creation; after a restore the child fragment manager
        // brings the earlier one back, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.flGrade, RecentContactsFragment()).commit()
        }
    }
}
