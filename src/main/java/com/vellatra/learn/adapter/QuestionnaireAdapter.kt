/*
 * Adapter that lists questionnaires in a RecyclerView, with any item whose id is empty shown as a
 * help footer instead of a questionnaire card. Questionnaire holders attach click handlers that
 * check the item's creator and state and the adapter's id before acting. Edit, data and preview
 * clicks navigate with a Bundle that carries the adapter id and the parcelable item. Publish and
 * delete clicks are passed to onAdapterPressListener. One ShowQuestionMore popup is shared by all
 * holders and is replaced each time a questionnaire holder is created.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.databinding.LayoutItemBottomHelpBinding
import com.vellatra.learn.databinding.LayoutQuestionnaireItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.listeners.OnMoreClickListener
import com.vellatra.learn.model.Questionnaire
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.ShowQuestionMore

class QuestionnaireAdapter (val context: Context,val id:String):
    ListAdapter<Questionnaire, RecyclerView.ViewHolder>(QuestionnaireDiffCallback()) {

    /**
     * Null until the first questionnaire holder is created; after that it holds the popup made for
     * the most recently created holder.
     */
    var questionnaireMore: ShowQuestionMore?=null

    var onAdapterPressListener: OnAdapterPressListener<Questionnaire>? = null
    /**
     * Renamed on the JVM because the var property already generates a setter with this signature,
     * and the two would clash.
     */
    @JvmName("putListener") fun setOnAdapterPressListener(l: OnAdapterPressListener<Questionnaire>?) { onAdapterPressListener = l }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 12 comes from getItemViewType for items with an empty id, so these rows get the
        // help footer.
        return if (viewType == 12) {
            NoticeHelpHolder(
                LayoutItemBottomHelpBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                ),context,"https://help.example/html/questionhelp.html")
        } else {
            questionnaireMore = ShowQuestionMore(context)
            QuestionnaireViewHolder(
                LayoutQuestionnaireItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false), id
            )
        }
    }

    // Items with an empty id are shown as the help footer
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).id.isEmpty()) {
            12
        } else {
            // Every other row uses the default type 0 and becomes a questionnaire card.
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Uses the same empty-id test as getItemViewType, so each cast matches the holder created
        // for that row.
        if (item.id.isNotEmpty()) {
            (holder as QuestionnaireViewHolder).bind(item, position)
        } else {
            (holder as NoticeHelpHolder).bind()
        }
    }

    /**
     * Inner so it can read the adapter's context, currentList, popup and listener; id is the
     * adapter id passed in at creation.
     */
    inner class QuestionnaireViewHolder (private val binding: LayoutQuestionnaireItemBinding, val id:String):
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are set again on every bind, replacing the old ones, so clicks always use the
         * item and index from the latest bind.
         */
        fun bind(item: Questionnaire,index:Int) {
            binding.quest = item
            binding.executePendingBindings()
            binding.lyLayoutEdit.setOnClickListener {
                if ("1" == item.creator) {
                    // Editing is allowed only when creator is "1", state is "2" and the adapter id
                    // is not "-1"; otherwise a toast is shown.
                    if ("2" == item.state && id!="-1") {
                        val bundle = Bundle()
                        bundle.putString("id", id)
                        bundle.putString("questionnaire_type", "edit")
                        bundle.putParcelable("data", item)
                        it.findNavController().navigate(
                            R.id.action_questionnaireFragment_to_editQuestionnaireFragment, bundle
                        )
                    } else {
                        showToast(context,"已发布不得操作")
                    }
                } else {
                    showToast(context,"非创建人不得操作")
                }
            }
            // Tapping the whole card follows the same rules and route as the edit button.
            binding.cardQuestion.setOnClickListener {
                if ("1" == item.creator) {
                    if ("2" == item.state && id!="-1") {
                        val bundle = Bundle()
                        bundle.putString("id", id)
                        bundle.putString("questionnaire_type", "edit")
                        bundle.putParcelable("data", item)
                        it.findNavController().navigate(
                            R.id.action_questionnaireFragment_to_editQuestionnaireFragment, bundle
                        )
                    } else {
                        showToast(context,"已发布不得操作")
                    }
                } else {
                    showToast(context,"非创建人不得操作")
                }
            }
            binding.lyLayoutPublish.setOnClickListener {
                // Publishing needs the same state and id checks as editing but not the creator
                // check, and passes the bound index.
                if ("2" == item.state && id!="-1") {
                    onAdapterPressListener?.onClick(it,index,item)
                }else {
                    showToast(context,"已发布不得操作")
                }
            }
            binding.lyLayoutData.setOnClickListener {
                // The data screen opens only for state "1", the state that editing and publishing
                // turn away.
                if ("1" == item.state && id!="-1") {
                    val bundle=Bundle()
                    bundle.putString("id",id)
                    bundle.putParcelable("data",item)
                    it.findNavController().navigate(R.id.action_questionnaireFragment_to_dataQuestionnaireFragment,bundle)
                } else {
                    showToast(context,"未发布的问卷暂无数据哦")
                }
            }
            binding.lyLayoutMore.setOnClickListener {
                // The position is read when the click happens, so it stays correct after the list
                // changes.
                val pos = adapterPosition
                // Row positions include the footer. With 5 rows, positions 3 and 4 get offset 10
                // and the others get 0; lists with fewer than 3 rows always use 0.
                if (currentList.size >= 3) {
                    if (pos == currentList.size - 2 || pos == currentList.size - 1) {
                        questionnaireMore?.showMore(binding.lyLayoutMore,10)
                    } else {
                        questionnaireMore?.showMore(binding.lyLayoutMore, 0)
                    }
                } else {
                    questionnaireMore?.showMore(binding.lyLayoutMore, 0)
                }
                // The listener is set on the shared popup on each click, so its callbacks act on
                // the item whose button opened it.
                questionnaireMore?.setListener(object :OnMoreClickListener {
                    override fun onPreviewClick(v: View) {
                        val bundle = Bundle()
                        bundle.putString("id", id)
                        bundle.putParcelable("data", item)
                        it.findNavController().navigate(
                            R.id.action_questionnaireFragment_to_previewQuestionnaireFragment,
                            bundle
                        )
                    }

                    override fun onDeleteClick(v: View) {
                        if ("1" == item.creator) {
                            // Passes -1 instead of a row index, so the listener can tell a delete
                            // apart from a publish, which passes a real index.
                            onAdapterPressListener?.onClick(it,-1,item)
                        } else {
                            showToast(context,"非创建人不得操作")
                        }
                    }

                })
            }
        }
    }

}
