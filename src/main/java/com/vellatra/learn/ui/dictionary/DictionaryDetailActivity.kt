/*
 * Displays one dictionary entry taken from the launching intent's "dic" extra. A single-character
 * entry gets a two-tab indicator whose tabs switch the shared content TextView between the `ji`
 * lines and the `detail` lines. A longer entry hides the tab group and shows one HTML summary of
 * content, example, source, synonyms and antonyms. Every renderer builds an HTML string and writes
 * it into the same TextView through HtmlCompat in compact mode, so the last renderer to run
 * decides what is shown. FragmentContainerHelper only moves the indicator; tab clicks call
 * setTabSelect to change the text.
 */
package com.vellatra.learn.ui.dictionary

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.vellatra.learn.R
import com.vellatra.learn.model.DictionaryModel
import com.vellatra.learn.ui.notify.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class DictionaryDetailActivity : AppCompatActivity(), View.OnClickListener {


    /**
     * Stays null when the extra is absent; onCreate then wires only the back button and leaves
     * every text view as laid out.
     */
    private var dictionaryModel: DictionaryModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dictionary_detail)

        // Must be created before initTab, which reaches the helper through safe calls; without it
        // the indicator would never be attached or moved.
        fragmentContainerHelper = FragmentContainerHelper()
        dictionaryModel = intent.getParcelableExtra("dic")

        if (dictionaryModel != null) {
            // A null `zi` throws here, so a usable entry must carry its character or characters.
            val zi = dictionaryModel!!.zi ?: throw NullPointerException()
            // A single character gets the tabbed view; longer entries get one summary page
            if (zi.length == 1) {
                // Runs before initView, whose final defaultView call fills the text that matches
                // tab 0, the tab initTab preselects.
                initTab()

                initView()
            } else {
                val group = findViewById<Group>(R.id.gDictionary)
                group.visibility = View.GONE
                initMultiWordView()
            }
        }

        findViewById<AppCompatImageView>(R.id.ivDictionaryDetail_back).setOnClickListener(this)
    }

    /**
     * Each section after the header is appended only when its field is non-empty. For example, if
     * only content is set, the output is the bold word, the pinyin, then the 内容 heading and its
     * text, with no 例子, 出处, 近义词 or 反义词 blocks. Field values are inserted without escaping, so any
     * markup they contain is interpreted by fromHtml.
     */
    private fun initMultiWordView() {
        dictionaryModel?: return
        val builder = StringBuilder()
        // StringBuilder.append writes a null `zi` or `pin` as the text "null".
        builder.append("<br/><b>").append(dictionaryModel?.zi).append("</b><br/>")
                .append(dictionaryModel?.pin).append("<br/>")

        val content = dictionaryModel?.content
        if (!content.isNullOrEmpty()) {
            builder.append("<br/>")
            builder.append("<br/><b>").append("内容").append("</b><br/>")
                    .append(dictionaryModel?.content).append("<br/>")
        }

        val example = dictionaryModel?.example
        if (!example.isNullOrEmpty()) {
            builder.append("<br/>")
            builder.append("<br/><b>").append("例子").append("</b><br/>")
                    .append(dictionaryModel?.example).append("<br/>")
        }

        val from = dictionaryModel?.comefrom
        if (!from.isNullOrEmpty()) {
            builder.append("<br/>")
            builder.append("<br/><b>").append("出处").append("</b><br/>")
                    .append(dictionaryModel?.comefrom).append("<br/>")
        }

        val jin = dictionaryModel?.jin
        if (!jin.isNullOrEmpty()){
            builder.append("<br/>")
            builder.append("<br/><b>").append("近义词").append("</b><br/>")
                    .append(dictionaryModel?.jin).append("<br/>")
        }

        val fan = dictionaryModel?.fan
        if (!fan.isNullOrEmpty()){
            builder.append("<br/>")
            builder.append("<br/><b>").append("反义词").append("</b><br/>")
                    .append(dictionaryModel?.fan).append("<br/>")
        }

        val content_View = findViewById<TextView>(R.id.tvDictionaryDetail_content)
        content_View.text = HtmlCompat.fromHtml(builder.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    var fragmentContainerHelper : FragmentContainerHelper? = null

    /**
     * The index order must match setTabSelect, where 0 renders `ji` and 1 renders `detail`.
     */
    val titles = arrayOf("注解", "详解")

    private fun initTab(){
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads both titles across the full width. The pivot sets where a scrolled
        // tab settles.
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter(){
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.text = titles[index]
                titleView.normalColor = ContextCompat.getColor(context!!, R.color.notify_gray_text)
                titleView.selectedColor = ContextCompat.getColor(context, R.color.text_black)
                titleView.textSize = 16F
                titleView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The indicator is moved first, then setTabSelect replaces the content
                        // text for the same index.
                        fragmentContainerHelper?.handlePageSelected(index)

                        setTabSelect(index)
                    }
                })
                return titleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator= LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // Converts 3 dp to pixels for the current screen density.
                indicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context!!, R.color.colorAccent))
                return indicator
            }

        }

        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator_DictionaryDetail)
        magicIndicator.navigator = commonNavigator
        fragmentContainerHelper?.attachMagicIndicator(findViewById<MagicIndicator>(R.id.magic_indicator_DictionaryDetail))
        // Selects tab 0 without animation, so the indicator starts in line with the text that
        // initView draws.
        fragmentContainerHelper?.handlePageSelected(0, false)
    }

    /**
     * Indices other than 0 and 1 change nothing.
     */
    fun setTabSelect(index: Int){
        when(index){
            0 -> {
                defaultView()
            }
            1 -> {
                xiangView()
            }
        }
    }

    private fun initView() {
        dictionaryModel?: return

        val zi_View = findViewById<TextView>(R.id.tvDictionaryDetail_zi)
        zi_View.text = dictionaryModel?.zi

        val py_View = findViewById<TextView>(R.id.tvDictionaryDetail_py)
        py_View.text = dictionaryModel?.pin

        val wu_View = findViewById<TextView>(R.id.tvDictionaryDetail_wu)
        // `%s` formats a null value as "null", so a missing field shows, for example, "五笔: null".
        wu_View.text = String.format("五笔: %s", dictionaryModel?.wu)

        val b_View = findViewById<TextView>(R.id.tvDictionaryDetail_b)
        b_View.text = String.format("部首: %s", dictionaryModel?.bu)

        val num_View = findViewById<TextView>(R.id.tvDictionaryDetail_num)
        num_View.text = String.format("笔画: %s", dictionaryModel?.num)

        defaultView()
    }

    /**
     * When `ji` is null or empty, this returns before touching the TextView, so text from the
     * other tab stays visible. Each line is handled in one of three ways. A one-character line
     * becomes a bold heading followed by a blank line. An empty line adds two breaks. Any other
     * line is appended with one break. For example, ["好", "", "笔画: 6"] yields
     * "<br/><b>好</b><br/><br/><br/><br/>笔画: 6<br/>".
     */
    private fun defaultView(){
        dictionaryModel?: return
        val ji = dictionaryModel!!.ji
        if (ji.isNullOrEmpty()) {
            return
        }

        val builder = StringBuilder()
        ji.forEach {
            if (it.isNotEmpty()) {
                if (it.length == 1) {
                    builder.append("<br/><b>").append(it).append("</b><br/>")
                    builder.append("<br/>")
                } else {
                    var str = it
                    // replace swaps every occurrence, adding the stroke-number legend after each
                    // 笔顺编号.
                    if (str.indexOf("笔顺编号") >=0){
                        str = str.replace("笔顺编号", "笔顺编号(横:1 竖:2 撇:3 捺:4 折:5)")
                    }
                    builder.append(str)
                    builder.append("<br/>")
                }
            } else {
                builder.append("<br/>")
                builder.append("<br/>")
            }
        }

        val content_View = findViewById<TextView>(R.id.tvDictionaryDetail_content)
        content_View.text = HtmlCompat.fromHtml(builder.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    /**
     * Uses the same line rules as defaultView but without the stroke-number legend. It also
     * returns early on an empty `detail`, which leaves the previous tab's text in place.
     */
    private fun xiangView(){
        dictionaryModel?: return
        val detail = dictionaryModel!!.detail
        if (detail.isNullOrEmpty()) {
            return
        }

        val builder = StringBuilder()
        detail.forEach {
            if (it.isNotEmpty()) {
                if (it.length == 1) {
                    builder.append("<br/><b>").append(it).append("</b><br/>")
                    builder.append("<br/>")
                } else {
                    var str = it
                    builder.append(str)
                    builder.append("<br/>")
                }
            } else {
                builder.append("<br/>")
                builder.append("<br/>")
            }
        }

        val content_View = findViewById<TextView>(R.id.tvDictionaryDetail_content)
        content_View.text = HtmlCompat.fromHtml(builder.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    /**
     * This activity is registered as listener only on the back icon, and that click closes the
     * screen.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.ivDictionaryDetail_back) {
            finish()
        }
    }
}
