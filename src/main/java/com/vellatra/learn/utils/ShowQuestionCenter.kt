/*
 * Builds a drop-down filter panel anchored under a view group, with up to three grids of
 * selectable ImageSelect items, and reports the user's choice through an OnAdapterPressListener.
 * The constructor inflates the layout and sets up the window, then sets headings and visible grids
 * from the title value ("年级", "科目" or "时间"). Tapping a grid item marks only that item selected in
 * its list and refreshes that adapter. Under "年级", it also clears the other list. Pressing the
 * complete view gathers the selected titles, sends one onClick with a position code and a string,
 * then dismisses. Every dismissal calls onCopy(0, "") on the listener.
 */
package com.vellatra.learn.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.adapter.ImageAdapter
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.ImageSelect

/**
 * list backs the first grid and list2 the second. title chooses the layout variant; any other
 * value keeps the layout defaults, and complete then sends no onClick but still dismisses.
 */
class ShowQuestionCenter(
    context: Context,
    private val viewGroup: ViewGroup,
    private var list: ArrayList<ImageSelect>?,
    list2: ArrayList<ImageSelect>?,
    title: String?,
) {
    /**
     * Adapter for the first grid; updateAdapter feeds new data into it.
     */
    val subjectAdapter = ImageAdapter(context)
    private var moreWindows: PopupWindow? = null
    var listener: OnAdapterPressListener<String>? = null
    /**
     * A var named listener already gives a JVM setter called setListener, so this explicit setter
     * is renamed to listen to avoid a signature clash.
     */
    @JvmName("listen") fun setListener(l: OnAdapterPressListener<String>?) { listener = l }

    init {
        moreWindows = PopupWindow()
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_question_center, viewGroup, false)
        moreWindows?.contentView = view
        moreWindows?.width = ViewGroup.LayoutParams.MATCH_PARENT
        moreWindows?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable plus outside-touchable lets a tap outside close the window, which also runs
        // the dismiss listener below.
        moreWindows?.isFocusable = true
        moreWindows?.isOutsideTouchable = true
        //标题
        val tvTitle = view.findViewById<TextView>(R.id.tvView_title)
        val tvTitle2 = view.findViewById<TextView>(R.id.tvView_title2)
        val tvTitle3 = view.findViewById<TextView>(R.id.tvView_title3)
        val tvComplete = view.findViewById<TextView>(R.id.tvView_complete)
        val rvSubject = view.findViewById<RecyclerView>(R.id.rvView_subject)
        val rvSubject2 = view.findViewById<RecyclerView>(R.id.rvView_subject2)
        val rvSubject3 = view.findViewById<RecyclerView>(R.id.rvView_subject3)
        // Captured by the third grid's click handler and read by the complete handler. Only the
        // "时间" branch ever changes it.
        var integral: String? = "不限"
        when (title) {
            "年级" -> {
                tvTitle.text = "小学"
                tvTitle2.text = "初中"
            }
            "科目" -> {
                tvTitle.text = "科目"
                tvTitle2.visibility = View.GONE
                rvSubject2.visibility = View.GONE
            }
            "时间" -> {
                tvTitle.text = "时间"
                tvTitle2.text = "状态"
                tvTitle3.visibility = View.VISIBLE
                rvSubject3.visibility = View.VISIBLE
                rvSubject3.layoutManager = GridLayoutManager(context, 4)
                val adapter = ImageAdapter(context)
                rvSubject3.adapter = adapter
                val list3 = ArrayList<ImageSelect>()
                // 不限 starts selected, so the third list always has a choice to show, and
                // integral starts as 不限 to match.
                list3.add(ImageSelect("不限", true))
                list3.add(ImageSelect("从高到低", false))
                list3.add(ImageSelect("从低到高", false))
                adapter.submitList(list3)
                adapter.setListener(object : OnAdapterPressListener<String> {
                    // data is the tapped row's value; the loop then leaves exactly that row
                    // selected, e.g. tapping position 2 gives false, false, true.
                    override fun onClick(view: View?, position: Int, data: String) {
                        integral = data
                        if (list3.isNotEmpty()) {
                            for (i in list3.indices) {
                                list3[i].isSelect = i == position
                            }
                            adapter.submitList(list3)
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
            }
        }

        rvSubject.layoutManager = GridLayoutManager(context, 4)
        rvSubject.adapter = subjectAdapter
        subjectAdapter.submitList(list)

        rvSubject2.layoutManager = GridLayoutManager(context, 4)
        val subjectAdapter2 = ImageAdapter(context)
        rvSubject2.adapter = subjectAdapter2
        subjectAdapter2.submitList(list2)
        subjectAdapter.setListener(object : OnAdapterPressListener<String> {
            override fun onClick(view: View?, position: Int, data: String) {
                // Single choice: with five items and a tap at position 1, only index 1 ends up
                // selected.
                if (!list.isNullOrEmpty()) {

                    for (i in list!!.indices) {
                        list!![i].isSelect = i == position
                    }
                    subjectAdapter.submitList(list)
                    subjectAdapter.notifyDataSetChanged()
                    // Under "年级" a choice in the first grid wipes the second grid's selection, so
                    // the complete handler sees at most one of the two groups chosen.
                    when (title) {
                        "年级" -> {
                            if (!list2.isNullOrEmpty()) {
                                for (i in list2!!.indices) {
                                    list2[i].isSelect = false
                                }
                            }
                            subjectAdapter2.submitList(list2)
                            subjectAdapter2.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
        subjectAdapter2.setListener(object : OnAdapterPressListener<String> {
            override fun onClick(view: View?, position: Int, data: String) {
                // Mirror of the first grid's handler: select only the tapped row, and under "年级"
                // clear the first list.
                if (!list2.isNullOrEmpty()) {
                    for (i in list2!!.indices) {
                        list2[i].isSelect = i == position
                    }
                    subjectAdapter2.submitList(list2)
                    subjectAdapter2.notifyDataSetChanged()
                    when (title) {
                        "年级" -> {
                            if (!list.isNullOrEmpty()) {
                                for (i in list!!.indices) {
                                    list!![i].isSelect = false
                                }
                            }
                            subjectAdapter.submitList(list)
                            subjectAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        })

        // Each scan keeps the title of the last selected item it meets, and an empty string if
        // none is selected.
        tvComplete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var type1 = ""
                if (!list.isNullOrEmpty()) {
                    for (select in list!!) {
                        if (select.isSelect) {
                            type1 = select.title
                        }
                    }
                }
                var type2 = ""
                if (!list2.isNullOrEmpty()) {
                    for (select in list2!!) {
                        if (select.isSelect) {
                            type2 = select.title
                        }
                    }
                }
                // Position codes sent: 0 for a first-grid choice, 1 for a second-grid choice, 3
                // with an empty string for no choice, and 2 for the combined "时间" result.
                when (title) {
                    "年级" -> {
                        // The first grid is checked first, so it would win if both grids held a
                        // selection.
                        if (type1.isNotEmpty()) {
                            listener?.onClick(view, 0, type1)
                        } else {
                            if (type2.isNotEmpty()) {
                                listener?.onClick(view, 1, type2)
                            } else {
                                listener?.onClick(view, 3, "")
                            }
                        }
                    }
                    "科目" -> {
                        if (type1.isNotEmpty()) {
                            listener?.onClick(view, 0, type1)
                        } else {
                            listener?.onClick(view, 3, "")
                        }
                    }
                    "时间" -> {
                        if (type1.isEmpty()) {
                            type1 = "不限"
                        }
                        if (type2.isEmpty()) {
                            type2 = "不限"
                        }
                        // integral holds 不限 until a row of the third list is tapped; the first
                        // two fields fall back to 不限 when nothing is selected.
                        listener?.onClick(view, 2, "$type1,$type2,$integral")
                    }
                }
                // Dismissing after onClick means the listener receives onClick and then onCopy(0,
                // "").
                moreWindows?.dismiss()
            }
        })
        val drawable = ContextCompat.getDrawable(context, R.drawable.shape_popupwindow)
        moreWindows?.setBackgroundDrawable(drawable)
        // Fires on every close, whether from complete or from a tap outside, so the listener
        // always learns the panel went away.
        moreWindows?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                listener?.onCopy(0, "")
            }
        })
    }

    /**
     * Replacing list makes later taps and the complete handler work on the new data. Its existing
     * isSelect flags are shown as they are, and the second grid is left unchanged.
     */
    fun updateAdapter(data: ArrayList<ImageSelect>?){
        this.list = data
        subjectAdapter.submitList(data)
    }

    fun show() {
        // Shows the panel directly below viewGroup. Set the listener before this call, or clicks
        // made in the panel reach no one.
        moreWindows?.showAsDropDown(viewGroup)
    }
}
