/*
 * Renders one card per submitted Answer, showing the answerer's date, name and circular avatar,
 * then one block per question from the shared optionList. Each question title is followed by an
 * image or by gray text, read from the answer at the same index. The whole block starts clipped to
 * a fixed height, and a toggle label expands or collapses it. optionList and list are held by
 * reference and can be reassigned, but only list decides the row count.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.vellatra.learn.dip2px
import com.vellatra.learn.R
import com.vellatra.learn.model.Answer
import com.vellatra.learn.model.AnswerOp
import com.vellatra.learn.model.Topic
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.views.photopicker.PhotoPreview

class QuestionnaireDataAdapter(
    val context: Context,
    var optionList: ArrayList<Topic>,
    var list: ArrayList<Answer>
) : RecyclerView.Adapter<QuestionnaireDataAdapter.QuestionnaireDataViewHolder>() {


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionnaireDataViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_data_answer_item, parent, false)
        return QuestionnaireDataViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuestionnaireDataViewHolder, position: Int) {
        holder.bind(list[position], position)
    }

    inner class QuestionnaireDataViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val tvTime = itemView.findViewById<TextView>(R.id.tvLayout_time)!!
        private val ivLogo = itemView.findViewById<ImageView>(R.id.ivLogo)!!
        private val tvName = itemView.findViewById<TextView>(R.id.tvLayout_name)!!
        private val tvLayoutContent = itemView.findViewById<LinearLayout>(R.id.tvLayout_content)!!
        private val tvLayoutMore = itemView.findViewById<TextView>(R.id.tvLayout_more)!!

        fun bind(item: Answer, index: Int) {
            // Keeps only the text before the first space, so a stamp like "A B" shows "A"; a stamp
            // with no space is shown whole.
            tvTime.text = item.stamp.split(" ")[0]
            tvName.text = item.name
            // Avatar is cropped to a circle; white shows while it loads, and the failure icon
            // shows if the load fails.
            Glide.with(context).load(item.pic)
                .apply(
                    RequestOptions.circleCropTransform()
                        .placeholder(R.color.white)
                        .error(R.mipmap.remind_ic_picfailed)
                )
                .into(ivLogo)
            Logger.d("Answer:$item")
            // The holder is reused across rows, so views added by the previous bind must be
            // cleared or they would pile up.
            tvLayoutContent.removeAllViews()
            // With no answers at all, the container holds a single gray placeholder at a height of
            // 30dp.
            if (item.answerList.isEmpty()) {
                val view = TextView(context)
                view.setTextColor(context.resources.getColor(R.color.text_gray))
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                view.text = "(空)"
                tvLayoutContent.addView(view)
                val layoutParams1 = tvLayoutContent.layoutParams
                layoutParams1.height = view.dip2px(30f).toInt()
                tvLayoutContent.layoutParams = layoutParams1
                tvLayoutMore.text = "更多"
            } else {
                // Walks the questions rather than the answers, so answerList needs at least as
                // many entries as optionList; this lambda's index shadows bind's index parameter.
                optionList.forEachIndexed { index, option ->
                    val view = TextView(context)
                    view.setTextColor(context.resources.getColor(R.color.text_black))
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                    // Required questions (need == "1") get a trailing asterisk: index 0 with title
                    // "Age" builds "1. Age *", length 8, so the orange span covers only position
                    // 7, the asterisk.
                    if (option.need == "1") {
                        val spannableStringBuilder = SpannableStringBuilder(
                            "${index + 1}. ${option.oTitle} *"
                        )
                        val lengthCustom1 = spannableStringBuilder.length
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(
                                Color.parseColor("#ff8f1d")
                            ),
                            lengthCustom1 - 1, lengthCustom1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        view.text = spannableStringBuilder
                    } else {
                        view.text = String.format(
                            "%s. %s",
                            index + 1,
                            option.oTitle
                        )
                    }
                    tvLayoutContent.addView(view)
                    val partPosition = index
                    // Kind "3" treats the answer string as an image location; any other kind is
                    // shown as text.
                    if (item.answerList[partPosition].kind == "3") {
                        val imageView = ImageView(context)
                        imageView.scaleType = ImageView.ScaleType.FIT_START
                        // The image is capped at 320x320 pixels without cropping, and FIT_START
                        // keeps it at the top-left of its view.
                        Glide.with(context)
                            .load(item.answerList[partPosition].answer)
                            .apply(
                                RequestOptions.noTransformation()
                                    .override(320, 320)
                                    .error(R.mipmap.remind_ic_picfailed)
                                    .placeholder(R.mipmap.remind_ic_empty)
                            )
                            .into(imageView)
                        // Tapping opens a preview of just this one image, starting on it, with
                        // deleting turned off.
                        imageView.setOnClickListener {
                            val uriList = ArrayList<Uri>()
                            uriList.add(Uri.parse(item.answerList[partPosition].answer))
                            PhotoPreview.builder()
                                .setPhotos(uriList)
                                .setCurrentItem(0)
                                .setShowDeleteButton(false)
                                .start(context)
                        }
                        tvLayoutContent.addView(imageView)
                    } else {
                        val view2 = TextView(context)
                        view2.setTextColor(context.resources.getColor(R.color.text_gray))
                        view2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                        // Commas in a text answer become line breaks, so "a,b" shows as two lines;
                        // an empty answer shows the placeholder.
                        if (item.answerList[partPosition].answer.isNotEmpty()) {
                            view2.text = item.answerList[partPosition].answer.replace(",", "\n")
                        } else {
                            view2.text = "(空)"
                        }
                        tvLayoutContent.addView(view2)
                    }
                }
                // Collapses the content to 60dp; the click listener captures this same
                // LayoutParams object and toggles its height.
                val layoutParams = tvLayoutContent.layoutParams
                val layoutHeight = tvName.dip2px(60f).toInt()
                layoutParams.height = layoutHeight
                tvLayoutContent.layoutParams = layoutParams
                tvLayoutMore.text = "更多"
                tvLayoutMore.setOnClickListener {
                    // The current height picks the direction: the collapsed value means expand to
                    // WRAP_CONTENT, anything else collapses. Reassigning layoutParams makes the
                    // view lay itself out again.
                    if (layoutParams.height == layoutHeight) {
                        // 展开
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        tvLayoutMore.text = "收起"
                    } else {
                        layoutParams.height = layoutHeight
                        tvLayoutMore.text = "更多"
                    }
                    tvLayoutContent.layoutParams = layoutParams
                }
            }
        }
    }
}
