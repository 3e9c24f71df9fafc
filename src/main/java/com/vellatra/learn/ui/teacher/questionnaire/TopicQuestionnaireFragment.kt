/*
 * Edits a single questionnaire question and writes it into the EditQuestionnaireViewModel shared
 * through the activity. The topic argument fills the form; without one, a blank choice question
 * with two empty options is used. The index argument decides between replacing that item and
 * appending a new one, with -1 meaning append. Options live in a TopicAdapter, which grows by one
 * empty row per add tap. On save the form is read back into a new Topic, validated, stored in the
 * model, and the screen navigates up.
 */
package com.vellatra.learn.ui.teacher.questionnaire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.adapter.TopicAdapter
import com.vellatra.learn.model.Topic
import com.vellatra.learn.showToast

/** Edits one question (args id, topic, index) into the activity's EditQuestionnaireViewModel. */
class TopicQuestionnaireFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_topic_questionnaire, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val model = ViewModelProvider(requireActivity()).get(EditQuestionnaireViewModel::class.java)
        val topic = arguments?.getParcelable("topic") ?: Topic(option = arrayListOf("", ""))
        val index = arguments?.getInt("index", -1) ?: -1
        val options = TopicAdapter(requireActivity())
        val rv = view.findViewById<RecyclerView>(R.id.rvTopic_option)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = options
        options.items = ArrayList(topic.option)
        val kinds = view.findViewById<RadioGroup>(R.id.rgTopic_kind)
        val choice = view.findViewById<View>(R.id.lyTopic_choice)
        // Registered before the check below, so the initial kind already shows or hides the option
        // section.
        kinds.setOnCheckedChangeListener { _, id -> choice.visibility = if (id == R.id.rbTopic_choice) View.VISIBLE else View.GONE }
        // Kinds "3" and "4" both select the photo button, and saving writes "3" for it, so a
        // stored "4" is saved back as "3".
        kinds.check(when (topic.kind) { "2" -> R.id.rbTopic_text; "3", "4" -> R.id.rbTopic_photo; else -> R.id.rbTopic_choice })
        view.findViewById<EditText>(R.id.etTopic_title).setText(topic.oTitle)
        view.findViewById<CheckBox>(R.id.cbTopic_need).isChecked = topic.need == "1"
        view.findViewById<CheckBox>(R.id.cbTopic_multi).isChecked = topic.multi == "1"
        view.findViewById<CheckBox>(R.id.cbTopic_other).isChecked = topic.other == "1"
        view.findViewById<View>(R.id.ivTopic_back).setOnClickListener { findNavController().navigateUp() }
        view.findViewById<View>(R.id.tvTopic_add).setOnClickListener {
            options.items = ArrayList(options.items + "")
        }
        view.findViewById<View>(R.id.tvTopic_save).setOnClickListener {
            val kind = when (kinds.checkedRadioButtonId) { R.id.rbTopic_text -> "2"; R.id.rbTopic_photo -> "3"; else -> "1" }
            val title = view.findViewById<EditText>(R.id.etTopic_title).text.toString()
            // Only choice questions keep options, and blank rows are dropped, e.g. ["A", "", "B"]
            // is saved as ["A", "B"].
            val opts = if (kind == "1") ArrayList(options.items.filter { it.isNotEmpty() }) else arrayListOf()
            // && binds tighter than ||: an empty title always fails, and a choice question also
            // fails when it has no non-blank option.
            if (title.isEmpty() || kind == "1" && opts.isEmpty()) {
                showToast(this, getString(R.string.qn_topic_hint))
                return@setOnClickListener
            }
            // The multi-select and other flags apply only to choice questions; text and photo
            // questions always store "0" for them.
            val t = Topic(kind, title, opts, flag(view, R.id.cbTopic_need),
                if (kind == "1") flag(view, R.id.cbTopic_multi) else "0", if (kind == "1") flag(view, R.id.cbTopic_other) else "0")
            if (index >= 0) model.setItem(index, t) else model.addItem(t)
            findNavController().navigateUp()
        }
    }

    /**
     * Flags are stored as "1" or "0" strings, the same form read back into the checkboxes above.
     */
    private fun flag(v: View, id: Int) = if (v.findViewById<CheckBox>(id).isChecked) "1" else "0"
}
