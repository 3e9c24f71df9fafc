/*
 * Shows a paged list of MessageModel items, picking one of four row layouts from each item's kind
 * string and wiring row taps to in-app navigation, activity launches or the external listener.
 * getItemViewType and onBindViewHolder each map the same kind strings, and onCreateViewHolder
 * turns the resulting type number into a holder class, so the bind-time casts succeed only while
 * those mappings agree. The inner holders share the adapter's context, listener and userType. Set
 * userType before rows bind, because NotifyQuestViewHolder.bind reads it to decide which buttons
 * appear.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.findNavController
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R
import com.vellatra.learn.databinding.LayoutNotifyItemBinding
import com.vellatra.learn.databinding.LayoutNotifyMessageItemBinding
import com.vellatra.learn.databinding.LayoutNotifyNoticeItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.MessageModel
import com.vellatra.learn.showToast
import com.vellatra.learn.ui.WebActivity
import com.vellatra.learn.ui.questions.QuestionsDetailActivity

class ClassManagerAdapter(val context: Context) : PagedListAdapter<MessageModel, RecyclerView.ViewHolder>(NotifyDiffCallback()) {
    /**
     * View type numbers, where questType serves both the "班级通知" and "班级问卷" kinds. None of them is
     * 0, the value super.getItemViewType returns by default, so rows with unmatched kinds reach
     * the else branch of onCreateViewHolder.
     */
    private val questType = 21
    private val messageType = 23
    private val learnType = 26
    private val headerType = 28
    /**
     * Gets row taps from NotifyQuestViewHolder, with the row position, and from NotifyViewHolder,
     * with -1 as the position.
     */
    var listener: OnAdapterPressListener<MessageModel>? = null
    /**
     * Starts as "1". NotifyQuestViewHolder.bind treats only "2" specially and shows every other
     * value with the default button layout.
     */
    var userType='1'.toString()
    /**
     * 创建VIewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder?
        when (viewType) {
            questType -> {
                val binding = LayoutNotifyNoticeItemBinding.inflate(LayoutInflater.from(context), parent, false)
                holder = NotifyQuestViewHolder(binding)
            }
            messageType -> {
                val binding = LayoutNotifyMessageItemBinding.inflate(LayoutInflater.from(context), parent, false)
                holder = NotifyMessageViewHolder(binding)
            }
            learnType -> {
                val binding = LayoutNotifyItemBinding.inflate(LayoutInflater.from(context), parent, false)
                holder = NotifyViewHolder(binding)
            }
            else -> {
                // Items with unknown kinds, and null items, reuse the message layout but get a
                // holder that sets no click handling.
                val binding = LayoutNotifyMessageItemBinding.inflate(LayoutInflater.from(context), parent, false)
                holder = NotifyNothingViewHolder(binding)
            }
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // A null item gives a null kind and falls to the default type. For example, an unlisted
        // kind string yields 0, which creates a NotifyNothingViewHolder.
        return when (getItem(position)?.kind) {
            "学习周刊" -> learnType
            "消息中心" -> messageType
            "班级通知" -> questType
            "班级问卷" -> questType
            else -> super.getItemViewType(position)
        }
    }

    /**
     * 数据填充
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewItem = getItem(position)
        // Each branch must cast to the holder that onCreateViewHolder built for the same kind, so
        // adding a kind to only one of the two when blocks makes the cast throw
        // ClassCastException. viewItem!! cannot fail in the named branches, because a null item
        // has a null kind and reaches else.
        when (viewItem?.kind) {
            "学习周刊" -> {
                (holder as NotifyViewHolder).bind(viewItem!!)
            }
            "消息中心" -> {
                (holder as NotifyMessageViewHolder).bind(viewItem!!)
            }
            "班级通知" -> {
                (holder as NotifyQuestViewHolder).bind(viewItem!!)
            }
            "班级问卷" -> {
                (holder as NotifyQuestViewHolder).bind(viewItem!!)
            }
            else -> {
                (holder as NotifyNothingViewHolder).bind(viewItem)
            }
        }
    }

    /**
     * 消息中心
     */
    inner class NotifyMessageViewHolder(val binding: LayoutNotifyMessageItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Reads the item from the binding when the tap happens, so a recycled holder acts on
            // whatever it was last bound to.
            binding.clickListener = View.OnClickListener { view ->
                val message = binding.message
                if (message != null) {
                    // Any state other than "1" shows the toast instead of opening anything.
                    if (message.state == "1") {
                        // "班级" and any unlisted subKind do nothing on tap.
                        when (message.subKind) {
                            "通知" -> {
                                // Both navigation targets get the item's tId as "qId" and
                                // "manager" as "type".
                                val bundle = Bundle()
                                bundle.putString("qId", message.tId)
                                bundle.putString("type", "manager")
                                view.findNavController().navigate(R.id.action_to_noticeStatisticsFragment, bundle)
                            }
                            "问卷" -> {
                                val bundle = Bundle()
                                bundle.putString("qId", message.tId)
                                bundle.putString("type", "manager")
                                view.findNavController().navigate(R.id.action_to_dataQuestionnaireFragment, bundle)
                            }
                            "答疑" -> {
                                val intent = Intent(context, QuestionsDetailActivity::class.java)
                                intent.putExtra("kind", "答疑")
                                intent.putExtra("type", "message")
                                intent.putExtra("qId", message.tId)
                                context.startActivity(intent)
                            }
                            "班级"->{
                            }
                            "系统"->{
                                // Opens a page only when msgMark matches and urlStr is non-empty;
                                // other system messages ignore the tap.
                                if(message.msgMark=="系统推送"&&message.urlStr.isNotEmpty()){
                                    val intent = Intent(context, WebActivity::class.java)
                                    intent.putExtra("url", message.urlStr)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    } else {
                        context.showToast("您选的内容已删除")
                    }
                }
            }
        }

        fun bind(messageModel: MessageModel) {
            binding.message = messageModel
            // executePendingBindings applies the new message at once, so the row shows the right
            // content before it is drawn rather than a frame later.
            binding.executePendingBindings()
        }
    }

    /**
     * 通知
     */
    inner class NotifyQuestViewHolder(val binding: LayoutNotifyNoticeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.clickListener = View.OnClickListener {
                val message = binding.message
                if (message != null) {
                    // adapterPosition can be RecyclerView.NO_POSITION (-1) if the row is tapped
                    // while being removed.
                    listener?.onClick(it, adapterPosition, message)
                }
            }
            // This handler serves the data button, which bind shows only when userType is not "2".
            binding.tvLayoutData.setOnClickListener { view->
                val message = binding.message
                if (message != null) {
                    if(message.state=="1"){
                        // Any kind other than "班级通知", including "班级问卷", goes to the questionnaire
                        // screen.
                        if(message.kind=="班级通知"){
                            val bundle = Bundle()
                            bundle.putString("qId", message.tId)
                            bundle.putString("type", "manager")
                            view.findNavController().navigate(R.id.action_to_noticeStatisticsFragment, bundle)
                        }else{
                            val bundle = Bundle()
                            bundle.putString("qId", message.tId)
                            bundle.putString("type", "manager")
                            view.findNavController().navigate(R.id.action_to_dataQuestionnaireFragment, bundle)
                        }
                    }else{
                        context.showToast("您选的内容已删除")
                    }

                }
            }
        }

        fun bind(messageModel: MessageModel) {
            binding.message = messageModel
            binding.executePendingBindings()
            // With userType "2", the data button hides. isFinish then picks between the done
            // marker (lyLayoutState) and the action button (tvLayoutLook), and kind sets their
            // labels.
            if(userType=="2"){
                binding.tvLayoutData.visibility = View.GONE
                if(messageModel.state=="1") {//未删除
                    if(messageModel.kind=="班级通知"){//通知
                        binding.tvLayoutLook.text="查阅"
                        binding.tvLayoutState.text="已阅"
                        if(messageModel.isFinish=="1"){//已阅
                            binding.lyLayoutState.visibility = View.VISIBLE
                            binding.tvLayoutLook.visibility=View.GONE
                        }else{
                            binding.lyLayoutState.visibility = View.GONE
                            binding.tvLayoutLook.visibility=View.VISIBLE
                        }
                    }else{//问卷
                        binding.tvLayoutLook.text="去填写"
                        binding.tvLayoutState.text="已填写"
                        if(messageModel.isFinish=="1"){//已填写
                            binding.lyLayoutState.visibility = View.VISIBLE
                            binding.tvLayoutLook.visibility=View.GONE
                        }else{
                            binding.lyLayoutState.visibility = View.GONE
                            binding.tvLayoutLook.visibility=View.VISIBLE
                        }
                    }
                }else{//已删除
                    // Deleted items always offer the look button and hide the done marker,
                    // whatever isFinish holds.
                    binding.tvLayoutLook.text="查阅"
                    binding.lyLayoutState.visibility = View.GONE
                    binding.tvLayoutLook.visibility=View.VISIBLE
                }
            }else{
                // For every other userType, the data and look buttons show and the state text
                // hides, whatever state or isFinish hold.
                binding.tvLayoutData.visibility = View.VISIBLE
                binding.tvLayoutLook.visibility=View.VISIBLE
                binding.tvLayoutState.visibility = View.GONE
                binding.tvLayoutLook.text="查阅"
            }

        }
    }

    /**
     * 空白数据
     */
    private inner class NotifyNothingViewHolder(val binding: LayoutNotifyMessageItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Takes a nullable model so null items can bind through this holder.
         */
        fun bind(messageModel: MessageModel?) {
            binding.message = messageModel
            binding.executePendingBindings()
        }
    }

    /**
     * 学习周刊
     */
    inner class NotifyViewHolder(val binding: LayoutNotifyItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.clickListener = View.OnClickListener {
                val message = binding.message
                // A tap does nothing when urlStr is empty.
                if (message != null && message.urlStr.isNotEmpty()) {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("url", message.urlStr)
                    context.startActivity(intent)
                    // Passes -1 rather than the row's adapterPosition, and calls the listener only
                    // after WebActivity has been started.
                    listener?.onClick(it, -1, message)
                }
            }
        }

        fun bind(messageModel: MessageModel) {
            binding.message = messageModel
            binding.executePendingBindings()
        }
    }
}
