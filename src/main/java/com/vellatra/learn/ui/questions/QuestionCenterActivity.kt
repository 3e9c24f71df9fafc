/*
 * Hosts a two-page screen: a ViewPager holding a QuestionCenterFragment and a
 * RecentContactsFragment, with a MagicIndicator tab strip above it. onCreate installs the pager
 * adapter and then calls initPager, which builds one title per entry in titles and binds the strip
 * to the pager. Tapping title i sets the pager to item i, so titles and fragments pair by index.
 * The header's back and record icons both route through onClick.
 */
package com.vellatra.learn.ui.questions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.vellatra.learn.R
import com.vellatra.learn.ui.notify.ScaleTransitionPagerTitleView
import com.vellatra.learn.utils.TabLayoutMediator
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class QuestionCenterActivity: AppCompatActivity(), View.OnClickListener {
    /**
     * getCount returns this array's size, so the strip shows one tab per entry, and entry i labels
     * pager item i.
     */
    val titles = arrayOf("问答","会话")
    private lateinit var fragments : Array<Fragment>
    private var tabLayoutMediator: TabLayoutMediator? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_center)
        // Tab i selects pager item i, so this order must match the order of titles.
        fragments = arrayOf(QuestionCenterFragment(), RecentContactsFragment())
        findViewById<ViewPager>(R.id.vpQuestion).adapter = QuestionCenterFragmentAdapter(
            supportFragmentManager,
            fragments)

        initPager()

        findViewById<AppCompatImageView>(R.id.ivQuestionsCenter_back).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivQuestionsCenter_record).setOnClickListener(this)
    }

    private fun initPager() {
        val commonNavigator = CommonNavigator(this)
        // The selected tab is kept at a quarter of the strip's width while scrolling. With adjust
        // mode off, tabs keep their own text width instead of splitting the width evenly, so a
        // longer strip can scroll.
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object: CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                // The navigator hands over a nullable Context; the !! throws here if it is null.
                simplePagerTitleView.normalColor = ContextCompat.getColor(context!!, R.color.notify_gray_text)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.text_black)
                simplePagerTitleView.textSize = 18f
                // These paddings are raw pixels, unlike the indicator offset below, which is
                // converted from dp.
                simplePagerTitleView.setPadding(32, 0, 32, 0)
                // Each title captures its own index, so a tap jumps the pager straight to that
                // page.
                simplePagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.vpQuestion).currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws a line of fixed length rather than one stretched to the tab
                // or text width. yOffset lifts it by 3dp, converted to pixels for the screen's
                // density.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context!!, R.color.colorAccent))
                return indicator
            }
        }

        findViewById<MagicIndicator>(R.id.magic_question_center).navigator = commonNavigator
        // bind feeds the pager's scroll offsets and page selection into the indicator, so swiping
        // moves the underline and recolours the titles.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_question_center), findViewById<ViewPager>(R.id.vpQuestion))


    }



    override fun onDestroy() {
        tabLayoutMediator?.detach()
        super.onDestroy()
    }

    /**
     * A null view or any other id matches no branch and is ignored. Back closes this screen, while
     * record opens QuestionRecordActivity on top of it.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.ivQuestionsCenter_back -> finish()
            R.id.ivQuestionsCenter_record -> startActivity(Intent(this, QuestionRecordActivity::class.java))
        }
    }
}
