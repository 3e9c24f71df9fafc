/*
 * Renders a paged list of MessageModel notifications, picks one of four row layouts from each
 * item's kind string, and turns row taps into screen launches. getItemViewType and
 * onBindViewHolder test the same kind values in the same order, so the cast in onBindViewHolder
 * matches the holder that onCreateViewHolder built for that type. Each inner holder installs its
 * click handlers once, in init, and reads binding.message at click time, so a recycled holder acts
 * on whichever item it was last bound to. The userType field and the optional listener are shared
 * by all holders and read at bind or click time.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.databinding.LayoutNotifyItemBinding
import com.vellatra.learn.databinding.LayoutNotifyMessageItemBinding
import com.vellatra.learn.databinding.LayoutNotifyNoticeItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.MessageModel
import com.vellatra.learn.showToast
import com.vellatra.learn.ui.WebActivity
import com.vellatra.learn.ui.questions.QuestionsDetailActivity
import com.vellatra.learn.ui.teacher.ClassActivity

/**
 * The context both inflates every row and starts every activity launched from a tap.
 */
class NotifyAdapter(val context:Context):PagedListAdapter<MessageModel,RecyclerView.ViewHolder>(NotifyDiffCallback()) {
    var listener: OnAdapterPressListener<MessageModel>? = null
    /**
     * These ids only need to differ from each other and from the 0 that super.getItemViewType
     * returns.
     */
    private val questType = 21
    private val messageType = 23
    private val learnType = 26
    private val headerType = 28

    /**
     * NotifyQuestViewHolder.bind reads this value, so rows already bound keep their layout until
     * rebound; set it before submitting a list, or notify the adapter after changing it.
     */
    var userType:String = "1"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than the three known ids gets the message layout inside a holder with no
        // click handling, including the 0 used for unknown kinds and unloaded placeholders.
        val holder: RecyclerView.ViewHolder = when (viewType) {
            questType -> {
                val binding = LayoutNotifyNoticeItemBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
                NotifyQuestViewHolder(binding)
            }
            messageType -> {
                val binding = LayoutNotifyMessageItemBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
                NotifyMessageViewHolder(binding)
            }
            learnType -> {
                val binding = LayoutNotifyItemBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
                NotifyViewHolder(binding)
            }
            else -> {
                val binding = LayoutNotifyMessageItemBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
                NotifyNothingViewHolder(binding)
            }
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        val model = getItem(position)
        // A paged list returns a null item for a position that is not loaded yet; its null kind
        // falls to the else branch, as does any unrecognised kind. The two class kinds share
        // questType and therefore one holder type.
        return when (model?.kind) {
            "学习周刊" -> {
                learnType
            }
            "消息中心" -> {
                messageType
            }
            "班级通知" -> {
                questType
            }
            "班级问卷" -> {
                questType
            }
            else -> {
                super.getItemViewType(position)
            }
        }
    }

    /**
     * Each cast holds only because the branch strings mirror getItemViewType; a kind added to one
     * method but not the other would throw ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position)
        when (model?.kind) {
            "学习周刊" -> {
                val itemHolder = holder as NotifyViewHolder
                itemHolder.bind(model)
            }
            "消息中心" -> {
                val itemHolder = holder as NotifyMessageViewHolder
                itemHolder.bind(model)
            }
            "班级通知" -> {
                val itemHolder = holder as NotifyQuestViewHolder
                itemHolder.bind(model)
            }
            "班级问卷" -> {
                val itemHolder = holder as NotifyQuestViewHolder
                itemHolder.bind(model)
            }
            else -> {
                // The model can be null here, which is why this holder's bind accepts a nullable
                // model.
                val itemHolder = holder as NotifyNothingViewHolder
                itemHolder.bind(model)
            }
        }
    }

    inner class NotifyViewHolder(val binding : LayoutNotifyItemBinding):RecyclerView.ViewHolder(binding.root){
        init {
            // Opens the model's urlStr in WebActivity under the "url" extra. A row with no model
            // or an empty url ignores the tap, and the listener is not called.
            binding.clickListener = View.OnClickListener {
                val messageModel = binding.message
                if (messageModel != null && messageModel.urlStr.isNotEmpty()){
                    val intent = Intent(context,WebActivity::class.java)
                    intent.putExtra("url",messageModel.urlStr)
                    context.startActivity(intent)
                    // For this row type the listener receives -1 instead of the row position.
                    listener?.onClick(it,-1,messageModel)
                }
            }
        }

        fun bind(messageModel: MessageModel){
            // executePendingBindings applies the binding at once rather than on the next frame, so
            // the row is measured with this item's data.
            binding.message = messageModel
            binding.executePendingBindings()
        }
    }

    inner class NotifyQuestViewHolder(val binding : LayoutNotifyNoticeItemBinding):RecyclerView.ViewHolder(binding.root){
        init {
            binding.clickListener = View.OnClickListener {
                val messageModel = binding.message
                if (messageModel != null){
                    // adapterPosition is the holder's current position, or
                    // RecyclerView.NO_POSITION (-1) if the holder was detached before the tap.
                    listener?.onClick(it, adapterPosition,messageModel)
                }
            }

            // The data button opens ClassActivity with the item's own kind, type "data" and tId as
            // qId. Items whose state is not "1" show a toast instead.
            binding.tvLayoutData.setOnClickListener {
                val messageModel = binding.message
                if (messageModel!= null){
                    if (messageModel.state == "1"){
                        val intent = Intent(context,ClassActivity::class.java)
                        intent.putExtra("kind",messageModel.kind)
                        intent.putExtra("type","data")
                        intent.putExtra("qId",messageModel.tId)
                        context.startActivity(intent)
                    }else{
                        showToast(context,"您选的内容已删除")
                    }

                }
            }
        }

        fun bind(messageModel: MessageModel){
            binding.message = messageModel
            binding.executePendingBindings()

            // With userType "2" the data button is hidden and the look button and finished-state
            // layout are toggled. Example: state "1", kind "班级通知", isFinish "0" shows the look
            // button labelled "查阅" and hides lyLayoutState.
            if (userType == "2"){
                binding.tvLayoutData.visibility = View.GONE

                // For an item with state "1" the label pair depends on the kind: the notice kind
                // gets one pair, and any other kind gets the fill-in pair. isFinish "1" swaps the
                // look button for the finished-state layout.
                if (messageModel.state == "1"){
                    if (messageModel.kind == "班级通知"){
                        binding.tvLayoutLook.text = "查阅"
                        binding.tvLayoutState.text = "已阅"

                        if (messageModel.isFinish == "1"){
                            binding.lyLayoutState.visibility = View.VISIBLE
                            binding.tvLayoutLook.visibility = View.GONE
                        }else{
                            binding.lyLayoutState.visibility = View.GONE
                            binding.tvLayoutLook.visibility = View.VISIBLE
                        }
                    }else{
                        binding.tvLayoutLook.text = "去填写"
                        binding.tvLayoutState.text = "已填写"

                        if (messageModel.isFinish == "1"){
                            binding.lyLayoutState.visibility = View.VISIBLE
                            binding.tvLayoutLook.visibility = View.GONE
                        }else{
                            binding.lyLayoutState.visibility = View.GONE
                            binding.tvLayoutLook.visibility = View.VISIBLE
                        }
                    }
                }else{
                    // When state is not "1", the look button always shows and the finished layout
                    // stays hidden, whatever isFinish holds.
                    binding.tvLayoutLook.text = "查阅"

                    binding.lyLayoutState.visibility = View.GONE
                    binding.tvLayoutLook.visibility = View.VISIBLE
                }


            }else{
                // Any userType other than "2", including the default "1", shows the data and look
                // buttons and hides tvLayoutState, without consulting state or isFinish.
                binding.tvLayoutData.visibility = View.VISIBLE
                binding.tvLayoutLook.visibility = View.VISIBLE
                binding.tvLayoutState.visibility = View.GONE

                binding.tvLayoutLook.text = "查阅"
            }

        }
    }

    inner class NotifyMessageViewHolder(val binding : LayoutNotifyMessageItemBinding):RecyclerView.ViewHolder(binding.root){
        init {
            // The avatar tap passes binding.message, which may be null, straight to onContentClick
            // with the current position. Unlike the row tap, it ignores state.
            binding.ivLayoutAvatar.setOnClickListener { listener?.onContentClick(it, binding.message, adapterPosition) }
            binding.clickListener = View.OnClickListener {
                val messageModel = binding.message
                if (messageModel != null){
                    // Only items with state "1" navigate; any other state only shows a toast.
                    if (messageModel.state == "1"){
                        // subKind picks the destination. A subKind that matches no branch does
                        // nothing on tap.
                        when(messageModel.subKind){
                            "班级" ->{
                                if (messageModel.subKind == "班级"){
                                    val intent = Intent(context,ClassActivity::class.java)
                                    intent.putExtra("kind","班级")
                                    intent.putExtra("type","message")
                                    // Class messages pass cId as id (what the class dashboard reads),
                                    // while the answer, notice and questionnaire branches pass tId as qId.
                                    intent.putExtra("id",messageModel.cId)
                                    context.startActivity(intent)
                                }
                            }
                            "答疑" ->{
                                if (messageModel.subKind == "答疑"){
                                    // Answer items open QuestionsDetailActivity with type
                                    // "message" and the item's tId as qId.
                                    val intent = Intent(context,QuestionsDetailActivity::class.java)
                                    intent.putExtra("kind","答疑")
                                    intent.putExtra("type","message")
                                    intent.putExtra("qId",messageModel.tId)
                                    context.startActivity(intent)
                                }
                            }
                            "系统" ->{
                                if (messageModel.subKind == "系统"){
                                    // System items open only when msgMark is "系统推送" and urlStr is
                                    // non-empty; other system items ignore the tap.
                                    if (messageModel.msgMark == "系统推送"){
                                        if (messageModel.urlStr.isNotEmpty()){
                                            val intent = Intent(context,WebActivity::class.java)
                                            intent.putExtra("url",messageModel.urlStr)
                                            context.startActivity(intent)
                                        }
                                    }
                                }


                            }
                            "通知" ->{
                                if (messageModel.subKind == "通知"){
                                    val intent = Intent(context,ClassActivity::class.java)
                                    // The notice and questionnaire subKinds are mapped to the same
                                    // full kind strings that the class holder's data button
                                    // passes, so ClassActivity receives the same kind and type
                                    // "data" from both paths.
                                    intent.putExtra("kind","班级通知")
                                    intent.putExtra("type","data")
                                    intent.putExtra("qId",messageModel.tId)
                                    context.startActivity(intent)
                                }
                            }
                            "问卷" -> {
                                if (messageModel.subKind == "问卷"){
                                    val intent = Intent(context,ClassActivity::class.java)
                                    intent.putExtra("kind","班级问卷")
                                    intent.putExtra("type","data")
                                    intent.putExtra("qId",messageModel.tId)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }else{
                        showToast(context,"您选的内容已删除")
                    }

                }
            }
        }

        fun bind(messageModel: MessageModel){
            binding.message = messageModel
            binding.executePendingBindings()
        }
    }

    /**
     * Serves unknown kinds and unloaded placeholders. It reuses the message layout but installs no
     * click handlers, so these rows do not react to taps.
     */
    private inner class NotifyNothingViewHolder(val binding: LayoutNotifyMessageItemBinding):RecyclerView.ViewHolder(binding.root){
        fun bind(messageModel: MessageModel?){
            binding.message = messageModel
            binding.executePendingBindings()
        }
    }

}
