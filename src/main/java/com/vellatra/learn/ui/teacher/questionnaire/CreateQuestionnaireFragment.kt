/*
 * Collects a questionnaire title and content, and on confirm passes both to the edit screen
 * together with the incoming "id" argument and the type "create". A back arrow returns up the
 * navigation stack.
 */
package com.vellatra.learn.ui.teacher.questionnaire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.vellatra.learn.R

class CreateQuestionnaireFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_questionnaire, container, false)
    }

    /**
     * requireView() works here because the layout returned by onCreateView already exists by this
     * callback.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.ivCreate_back).setOnClickListener {
            findNavController().navigateUp()
        }
        requireView().findViewById<TextView>(R.id.tvCreate_determine).setOnClickListener {
            // The confirm button only navigates when both fields hold text, and otherwise the tap
            // does nothing. Text made only of spaces still counts as non-empty.
            if (requireView().findViewById<EditText>(R.id.etCreate_title).text.isNotEmpty()) {
                if (requireView().findViewById<EditText>(R.id.etCreate_content).text.isNotEmpty()) {
                    val bundle = Bundle()
                    // This passes the "id" argument this fragment received through to the edit
                    // screen. If the fragment has no arguments, null is stored.
                    bundle.putString("id", arguments?.getString("id"))
                    bundle.putString("questionnaire_type", "create")
                    bundle.putString("questionnaire_title", requireView().findViewById<EditText>(R.id.etCreate_title).text.toString())
                    bundle.putString("questionnaire_content", requireView().findViewById<EditText>(R.id.etCreate_content).text.toString())
                    findNavController().navigate(R.id.action_createQuestionnaireFragment_to_editQuestionnaireFragment, bundle)
                }
            }
        }
    }
}
