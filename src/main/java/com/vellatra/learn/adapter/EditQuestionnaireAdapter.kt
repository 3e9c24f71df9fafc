/*
 * Shows a questionnaire's topics as an editable list, followed by one extra row that opens the
 * topic editor to add a topic. Tapping a topic opens the same editor with the questionnaire id,
 * the topic and its position. The more button opens a ShowQuestionMore popup whose delete, copy,
 * move-up and move-down actions each build a changed copy of the current list and hand it to
 * onAdapterPressListener; the adapter never applies that list itself. The id and the listener are
 * read only when a row is clicked, so they must be set before then. Each topic row shows its
 * options as radio buttons or check boxes, or an input area or an image area, depending on the
 * topic's kind.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton

import androidx.navigation.findNavController
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R
import com.vellatra.learn.databinding.LayoutEditQuestionnaireItemBinding
import com.vellatra.learn.databinding.ViewEditAddBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.listeners.OnMoreClickListener
import com.vellatra.learn.model.Topic
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.ShowQuestionMore

import java.util.ArrayList
import java.util.Collections

import kotlin.random.Random

class EditQuestionnaireAdapter(private val context: Context) : ListAdapter<Topic, RecyclerView.ViewHolder>(EditQDiffCallback()) {

    /**
     * Replaced by a new ShowQuestionMore each time a topic holder is created, so every row's more
     * button uses the instance created last; it stays null until the first topic row exists.
     */
    var editMore: ShowQuestionMore? = null

    /**
     * Returned only for the trailing row; topic rows keep ListAdapter's default view type, so this
     * value only needs to differ from that.
     */
    companion object {
        // 添加模板
        const val ADD_QUESTIONNAIRE = 12
    }

    /**
     * Questionnaire id put into every navigation bundle under "id"; if it is null, a null string
     * is stored.
     */
    var id: String? = null
    var onAdapterPressListener: OnAdapterPressListener<ArrayList<Topic>>? = null
    /**
     * Renamed on the JVM because the property id already generates a setId(String?) accessor with
     * the same signature; the listener setter below is renamed for the same reason.
     */
    @JvmName("putId") fun setId(i: String?) { id = i }
    @JvmName("putListener") fun setOnAdapterPressListener(l: OnAdapterPressListener<ArrayList<Topic>>?) { onAdapterPressListener = l }

    /**
     * Only the trailing row gets an add holder; any other view type gets a topic holder, and
     * creating one also swaps in a fresh popup instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ADD_QUESTIONNAIRE) AddQuestionnaireViewHolder(context, ViewEditAddBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else {
            editMore = ShowQuestionMore(context)
            EditQuestionnaireViewHolder(context, LayoutEditQuestionnaireItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * The last position is always the add row: with 3 topics itemCount is 4, so position 3 gets
     * ADD_QUESTIONNAIRE and positions 0 to 2 get the default type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            itemCount - 1 -> ADD_QUESTIONNAIRE
            else -> super.getItemViewType(position)
        }
    }

    /**
     * One more than the list size to make room for the trailing add row, which has no Topic behind
     * it.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The add row sits at currentList.size and has nothing to bind, so it must be skipped
        // before getItem, which would read past the end of the list.
        if (position == currentList.size) return
        val item = getItem(position)
        (holder as EditQuestionnaireViewHolder).bind(item, position)
    }

    inner class EditQuestionnaireViewHolder(private val context: Context, val binding: LayoutEditQuestionnaireItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are attached once per holder and read binding.topic and adapterPosition when
         * clicked, so they follow whichever topic the holder was last bound to.
         */
        init {
            // 模板item点击编辑跳转
            binding.setClickListener { view ->
                binding.topic?.let {
                    // Nothing is sent if no topic has been bound yet; otherwise the bundle carries
                    // the topic as a Parcelable and its current position.
                    val bundle = Bundle()
                    bundle.putString("id", id)
                    bundle.putParcelable("topic", it)
                    bundle.putInt("index", adapterPosition)
                    view.findNavController().navigate(R.id.action_editQuestionnaireFragment_to_topicQuestionnaireFragment, bundle)
                }
            }
            // 题目更多操作
            binding.ivLayoutMore.setOnClickListener {
                // The listener is set just before the popup is shown, so its actions act on this
                // row; if editMore is null, neither the listener nor the popup is set up.
                editMore?.let { edit ->
                    edit.setListener(object : OnMoreClickListener {
                        override fun onPreviewClick(v: View) {
                            super.onPreviewClick(v)
                        }

                        // 删除题目
                        override fun onDeleteClick(v: View) {
                            // Works on a copy because ListAdapter's current list is read-only; the
                            // adapter does not apply the trimmed copy itself.
                            val result = mutableListOf<Topic>()
                            currentList.forEach {
                                result.add(it)
                            }
                            result.removeAt(adapterPosition)
                            // Passes the removed row's position with the new list; mutableListOf
                            // yields an ArrayList on the JVM, which is why the cast holds.
                            onAdapterPressListener?.onClick(v, adapterPosition, result as ArrayList<Topic>)
                        }

                        // 复制题目
                        override fun onCopyClick(v: View) {
                            super.onCopyClick(v)
                            val index = adapterPosition
                            val result = mutableListOf<Topic>()
                            currentList.forEach {
                                result.add(it)
                            }
                            // Inserts the same Topic object right after the original: for [A, B,
                            // C] copied at 1 the result is [A, B, B, C].
                            result.add(index + 1, result[index])
                            onAdapterPressListener?.onClick(v, index, result as ArrayList<Topic>)
                        }

                        // 上升
                        override fun onUpClick(v: View, oldIndex: Int, newIndex: Int) {
                            super.onUpClick(v, oldIndex, newIndex)
                            Logger.d("上升: $oldIndex")
                            // Moving up needs a row above: at position 2, [A, B, C] becomes [A, C,
                            // B], and the old position is what gets passed on.
                            if (adapterPosition > 0) {
                                Logger.d("上升替换: $newIndex")
                                val result = mutableListOf<Topic>()
                                currentList.forEach {
                                    result.add(it)
                                }
                                Collections.swap(result, adapterPosition, adapterPosition - 1)
                                onAdapterPressListener?.onClick(v, adapterPosition, result as ArrayList<Topic>)
                            }
                        }

                        // 下降
                        override fun onDownClick(v: View, oldIndex: Int, newIndex: Int) {
                            super.onDownClick(v, oldIndex, newIndex)
                            Logger.d("下降: $oldIndex")
                            // The add row is not in currentList, so size - 1 is the last topic:
                            // with 3 topics, position 1 swaps with 2, but position 2 does nothing.
                            if (adapterPosition < currentList.size - 1) {
                                val result = mutableListOf<Topic>()
                                currentList.forEach {
                                    result.add(it)
                                }
                                Logger.d("下降替换: $newIndex")
                                Collections.swap(result, adapterPosition, adapterPosition + 1)
                                onAdapterPressListener?.onClick(v, adapterPosition, result as ArrayList<Topic>)
                            }
                        }
                    })
                }
                editMore?.showMore(binding.ivLayoutMore, binding.lyLayoutData, adapterPosition)
            }
        }

        /**
         * index is the adapter position, so the shown number is one-based: index 0 puts "1. "
         * before the title.
         */
        fun bind(it: Topic, index: Int) {
            binding.apply {
                topic = it
                // Pushes the topic into the bound layout now, before the manual view changes
                // below.
                executePendingBindings()
                tvLayoutTitle.text = String.format("%s. %s", index + 1, it.oTitle)
                // Holders are recycled, so option views left from a previous topic are cleared
                // before new ones are added.
                lyLayoutData.removeAllViews()
                // Kinds "1" and "5" show the option list, "2" only the input area, and "3" and "4"
                // only the image area; each of these branches sets all four areas' visibility.
                when (it.kind) {
                    "1",
                    "5" -> {
                        lyLayoutData.visibility = View.VISIBLE
                        for (i in it.option) {
                            // Empty option strings get no button, and multi equal to "0" gives
                            // radio buttons while any other value gives check boxes.
                            if (i.isNotEmpty()) {
                                if (it.multi == "0")
                                    lyLayoutData.addView((LayoutInflater.from(context).inflate(R.layout.view_edit_radio, lyLayoutData, false) as RadioButton).apply {
                                        text = i
                                        // The view id is the position plus a random offset: for
                                        // index 3, a radio gets an id from 3 to 102 and a check
                                        // box one from 3 to 1002.
                                        id = index + Random.nextInt(100) //生成一个小于100的随机数
                                    })
                                else
                                    lyLayoutData.addView((LayoutInflater.from(context).inflate(R.layout.view_edit_check, lyLayoutData, false) as CheckBox)?.apply {
                                        text = i
                                        id = index + Random.nextInt(1000)
                                    })
                            }
                        }

                        // 是否有其他
                        if (it.other == "1") {
                            // The extra button labelled 其他 comes after all listed options and uses
                            // the same radio or check box choice; the free-text field is shown
                            // only in this case.
                            if (it.multi == "0")
                                lyLayoutData.addView((LayoutInflater.from(context).inflate(R.layout.view_edit_radio, lyLayoutData, false) as RadioButton).apply {
                                    text = "其他"
                                    id = index + Random.nextInt(100)
                                })
                            else
                                lyLayoutData.addView((LayoutInflater.from(context).inflate(R.layout.view_edit_check, lyLayoutData, false) as CheckBox)?.apply {
                                    text = "其他"
                                    id = index + Random.nextInt(1000)
                                })
                            etLayoutOther.visibility = View.VISIBLE
                        } else etLayoutOther.visibility = View.GONE

                        vLayoutInput.visibility = View.GONE
                        lyLayoutImg.visibility = View.GONE
                    }
                    "2" -> {
                        lyLayoutData.visibility = View.GONE
                        etLayoutOther.visibility = View.GONE
                        vLayoutInput.visibility = View.VISIBLE
                        lyLayoutImg.visibility = View.GONE
                    }
                    "3",
                    "4" -> {
                        lyLayoutData.visibility = View.GONE
                        etLayoutOther.visibility = View.GONE
                        vLayoutInput.visibility = View.GONE
                        lyLayoutImg.visibility = View.VISIBLE
                    }
                }
            }
        }

    }

    /**
     * Row at the last position; its click passes only the questionnaire id to the topic editor,
     * with no topic or index in the bundle.
     */
    inner class AddQuestionnaireViewHolder(private val context: Context, private val binding: ViewEditAddBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.setClickListener { view ->
                // 跳转题型选择
                val bundle = Bundle()
                bundle.putString("id", id)
                view.findNavController().navigate(R.id.action_editQuestionnaireFragment_to_topicQuestionnaireFragment, bundle)
            }
        }
    }
}
