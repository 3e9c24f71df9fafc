/*
 * Shows the guide images in a pager. On the button, it records that the guide was seen and then
 * moves on to the reader.
 */
package com.vellatra.learn.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.vellatra.learn.R
import com.vellatra.learn.adapter.HighLightAdapter
import com.vellatra.learn.utils.SPUtil

import kotlinx.android.synthetic.main.fragment_high_light.*

/** The first-read guide: shown until SP app_high_first is "1", then goes on to the reader with the same bundle. */
class HighLightFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_high_light, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = HighLightAdapter(requireActivity())
        vpHighLight.adapter = adapter
        // The three guide drawables, in the order the pager shows them.
        adapter.submitList(listOf(R.drawable.detail_guide_1, R.drawable.detail_guide_2, R.drawable.detail_guide_3))
        btnHighLight.setOnClickListener {
            // This is stored through the string branch of SPUtil.put, so a later read needs a
            // String default.
            SPUtil.put(requireActivity(), "app_high_first", "1")
            // Forwarding arguments unchanged lets the reader get whatever this fragment received.
            findNavController().navigate(R.id.action_highLightFragment_to_readBookFragment, arguments)
        }
    }
}
