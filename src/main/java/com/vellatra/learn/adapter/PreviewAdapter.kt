/*
 * Shows a list of Topic2 questions as preview rows, building each row's answer widgets at bind
 * time and sending user input to one optional listener. onCreateViewHolder inflates the row
 * binding, and onBindViewHolder passes the item and its position to PreviewViewHolder.bind.
 * onViewRecycled calls de to detach the text watchers that bind attached. Each callback carries
 * the row position, a value string and a tag ("multi", "delete" or null), and the listener tells
 * the actions apart by those arguments.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.vellatra.learn.R
import com.vellatra.learn.databinding.LayoutPreviewItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener2
import com.vellatra.learn.model.Topic2
import com.vellatra.learn.utils.Logger
import kotlin.random.Random

class PreviewAdapter(private val context: Context):
	ListAdapter<Topic2, RecyclerView.ViewHolder>(PreviewDiffCallback()) {
	
	/**
	 * Null by default; every call goes through ?. so events are dropped until a listener is set.
	 */
	var onAdapterPressListener: OnAdapterPressListener2<String>? = null
	/**
	 * The JVM name putListener keeps this from clashing with the setter Kotlin generates for the
	 * public var above.
	 */
	@JvmName("putListener") fun setOnAdapterPressListener(l: OnAdapterPressListener2<String>?) { onAdapterPressListener = l }
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(context)
		return PreviewViewHolder(LayoutPreviewItemBinding.inflate(inflater, parent, false))
	}
	
	/**
	 * The cast holds because onCreateViewHolder only ever creates PreviewViewHolder, whatever the
	 * viewType.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = getItem(position)
		(holder as PreviewViewHolder).bind(item,position)
	}
	
	/**
	 * bind adds new watchers on every call, so without this a reused holder would keep older
	 * watchers that still report the index of an earlier position.
	 */
	override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
		(holder as PreviewViewHolder).de()
		super.onViewRecycled(holder)
	}
	
	inner class PreviewViewHolder(val binding: LayoutPreviewItemBinding):RecyclerView.ViewHolder(binding.root){
		/**
		 * Rebuilds the row from scratch, because holders are reused across topics; top.topic must
		 * be non-null or the !! throws.
		 */
		fun bind(top: Topic2, position: Int){
			binding.t = top
			binding.executePendingBindings()
			val topic = top.topic!!
			Logger.d(topic.toString())
			// Numbering starts at one, so position 0 with title T shows "1. T".
			binding.tvLayoutTitle.text = String.format("%s. %s", position+1, topic.oTitle)
			binding.lyLayoutData.removeAllViews()
			// Kind "1" builds one widget per non-empty option: radio buttons when multi is "0",
			// check boxes otherwise.
			if (topic.kind == "1"){
				for (i in topic.option){
					if (i.isNotEmpty()){
						if (topic.multi == "0"){
							val rb = LayoutInflater.from(context).inflate(R.layout.view_edit_radio2, binding.lyLayoutData, false) as RadioButton
							rb.text = i
							// The id is generated fresh on each bind, so ids are not stable across
							// binds but every button in a row has its own.
							rb.id = View.generateViewId()
							binding.lyLayoutData.addView(rb)
						}else{
							val cb = LayoutInflater.from(context).inflate(R.layout.view_edit_check2, binding.lyLayoutData, false) as CheckBox
							cb.text = i
							cb.id = position + Random.nextInt(100)
							// A check reports the option text with "multi" and an uncheck reports
							// it with "delete".
							cb.setOnCheckedChangeListener { buttonView, isChecked ->
								if (isChecked){
									Logger.d("选择 多选: ${cb.text}")
									onAdapterPressListener?.onClick(buttonView, position, i, "multi")
								}else{
									onAdapterPressListener?.onClick(buttonView, position, i, "delete")
								}
							}
							binding.lyLayoutData.addView(cb)
						}
					}
				}
				//其他
				if (topic.other == "1"){
					// Adds the extra 其他 choice after the regular options, using the same widget
					// type as they do.
					if (topic.multi == "0"){
						val rb = LayoutInflater.from(context).inflate(R.layout.view_edit_radio2, binding.lyLayoutData, false) as RadioButton
						rb.text = "其他"
						rb.id = View.generateViewId()
						binding.lyLayoutData.addView(rb)
					}else{
						val cb = LayoutInflater.from(context).inflate(R.layout.view_edit_check2, binding.lyLayoutData, false) as CheckBox
						cb.text = "其他"
						cb.id = position + Random.nextInt(100)
						cb.setOnCheckedChangeListener { buttonView, isChecked ->
							if (binding.etLayoutOther.text.isNullOrEmpty()){
								if (isChecked){
									onAdapterPressListener?.onClick(buttonView, position, "其他", "multi")
								}else{
									onAdapterPressListener?.onClick(buttonView, position, "其他", "delete")
								}
							}else{
								if (isChecked){
									onAdapterPressListener?.onClick(buttonView, position, binding.etLayoutOther.text.toString(), "multi")
								}else{
									onAdapterPressListener?.onClick(buttonView, position, binding.etLayoutOther.text.toString(), "delete")
								}
							}
						}
						binding.lyLayoutData.addView(cb)
					}
				}
			}else if (topic.kind == "2"){ //nothing extra to bind
				
			}else if (topic.kind == "3"){
				// Kind "3" only reports taps on lyLayoutImg, with an empty value and a null tag.
				binding.lyLayoutImg.setOnClickListener {
					onAdapterPressListener?.onClick(it, position, "", null)
				}
			}else if (topic.kind == "4"){
				// Kind "4" loads top.pic into ivLayoutImg and reports taps on it the same way.
				Glide.with(context).load(top.pic).into(binding.ivLayoutImg)
				binding.ivLayoutImg.setOnClickListener {
					onAdapterPressListener?.onClick(it, position, "", null)
				}
			}
			
			// The watcher is stored in the tag so that de can remove this exact instance later.
			val watcher =  CustomTextWatcher(position)
			binding.etLayoutOther.addTextChangedListener(watcher)
			binding.etLayoutOther.tag = watcher
			
			val watcher2 =  CustomText2Watcher(position)
			binding.vLayoutInput.addTextChangedListener(watcher2)
			binding.vLayoutInput.tag = watcher2
			
			// Only single-choice rows react here, and only for the newly checked button; choosing
			// 其他 sends the typed text when there is any.
			binding.lyLayoutData.setOnCheckedChangeListener { group, checkedId ->
				if (topic.multi == "0"){
					val rb = group.findViewById<RadioButton>(checkedId)
					if (rb.isChecked){
						Logger.d("选择 单选: ${rb.text}")
						if (rb.text.toString() != "其他"){
							onAdapterPressListener?.onClick(rb, position, rb.text.toString(),null)
						}else{
							if (binding.etLayoutOther.text.isNullOrEmpty()){
								onAdapterPressListener?.onClick(rb, position, "其他",null)
							}else{
								onAdapterPressListener?.onClick(rb, position, binding.etLayoutOther.text.toString(),null)
							}
						}
					}
				}
			}
		}
		
		/**
		 * A null tag means bind has not yet attached a watcher to that field, so there is nothing
		 * to remove.
		 */
		fun de(){
			binding.etLayoutOther?.let {
				if (it.tag != null){
					it.removeTextChangedListener(it.tag as TextWatcher)
				}
			}
			binding.vLayoutInput?.let {
				if (it.tag != null){
					it.removeTextChangedListener(it.tag as TextWatcher)
				}
			}
		}
	}
	
	inner class CustomTextWatcher(val index: Int): TextWatcher{
		override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
			
		}
		
		override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
			
		}
		
		/**
		 * Sends the whole current text with a null view and a null tag, which separates edits from
		 * widget taps.
		 */
		override fun afterTextChanged(editable: Editable?) {
			editable?.let {
				onAdapterPressListener?.onClick(null, index, editable.toString(), null)
			}
		}
	}
	
	inner class CustomText2Watcher(val index: Int): TextWatcher{
		override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
			
		}
		
		override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
			
		}
		
		/**
		 * Reports vLayoutInput edits the same way, with the row index, a null view and a null tag.
		 */
		override fun afterTextChanged(editable: Editable?) {
			editable?.let {
				onAdapterPressListener?.onClick(null, index, editable.toString(), null)
			}
		}
	}
	
}
