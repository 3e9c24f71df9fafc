/*
 * Shows a five-tab notification screen: a ViewPager of NotifyListFragment pages, one per title,
 * paired with a MagicIndicator tab strip. onViewCreated builds the pages and the adapter, then
 * initPager builds the strip's navigator and binds it to the pager so that swipes and tab taps
 * stay in step. The titles array sets the tab count, and the page array is built from its indices.
 * onMessage passes a "1" message only to the page now shown.
 */
package com.vellatra.learn.ui.notify

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.vellatra.learn.R
import com.vellatra.learn.ui.main.MainToNotifyListener
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.utils.TabLayoutMediator
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class AllNotifyFragment : Fragment(), MainToNotifyListener {

    /**
     * Null until onViewCreated runs; onMessage checks for null before indexing into it.
     */
    private var fragments : Array<NotifyListFragment>? = null
    /**
     * Index order matches the pages built in onViewCreated, and each title is passed to its page.
     * getCount returns this size, so the tabs and pages must stay the same length.
     */
    val titles = arrayOf("全部", "班级通知", "班级问卷", "学习周刊", "消息中心")
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_notify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each page reads "app_type" through SPUtil, falling back to "1", and gets the title at
        // the same index.
        fragments = arrayOf(NotifyListFragment.newInstance(SPUtil.get(requireActivity(), "app_type", "1").toString(), titles[0]),NotifyListFragment.newInstance(SPUtil.get(requireActivity(), "app_type", "1").toString(), titles[1]),NotifyListFragment.newInstance(SPUtil.get(requireActivity(), "app_type", "1").toString(), titles[2]),NotifyListFragment.newInstance(SPUtil.get(requireActivity(), "app_type", "1").toString(), titles[3]),NotifyListFragment.newInstance(SPUtil.get(requireActivity(), "app_type", "1").toString(), titles[4]))
        val viewPager = requireView().findViewById<ViewPager>(R.id.pager)

        viewPager.adapter = AllNotifyFragmentAdapter(childFragmentManager,fragments!!)
        // Three pages are kept on each side of the current one. From page 0, pages 1 to 3 stay
        // alive and page 4 does not; from page 2, all five are kept.
        requireView().findViewById<ViewPager>(R.id.pager).offscreenPageLimit = 3
        // initPager looks up views through requireView, so it can only run once the view exists.
        initPager()


    }

    private fun initPager() {

        val commonNavigator = CommonNavigator(requireActivity())
        commonNavigator.setScrollPivotX(0.25f)
        // Adjust mode splits the strip's width among all tabs rather than letting them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val title = ScaleTransitionPagerTitleView(context)
                title.text = titles[index]
                title.normalColor = ContextCompat.getColor(context,R.color.notify_gray_text)
                title.selectedColor = ContextCompat.getColor(context,R.color.text_black)
                title.textSize = 16f
                // A tap only moves the pager; the strip follows through the ViewPagerHelper
                // binding below.
                title.setOnClickListener { requireView().findViewById<ViewPager>(R.id.pager).currentItem = index }
                return title

            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // A 3 dp offset, converted to pixels for the screen density.
                indicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context,R.color.colorAccent))

                return indicator
            }
        }

        val indicator = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)

        indicator.navigator = commonNavigator

        // The binding forwards pager scroll and selection events to the indicator so that it
        // tracks swipes.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magic_indicator), requireView().findViewById<ViewPager>(R.id.pager))

    }


    override fun onDestroy() {
        tabLayoutMediator?.detach()
        super.onDestroy()
    }

    /**
     * Returns the height in pixels, or 0 when the system has no status_bar_height dimension.
     */
    private fun getStatusBarHeight(): Float {
        var result = 0f
        //获取status_bar_height资源的ID
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = resources.getDimension(resourceId)
        }
        return result
    }

    override fun onMessage(msg: String) {
        // Any other message is ignored.
        if(msg == "1"){
            if(fragments!=null&&fragments!!.isNotEmpty()){
                // The pager's current index picks the target, so only the visible tab's list gets
                // the message. requireView throws if this is called after the view is destroyed.
                fragments!![requireView().findViewById<ViewPager>(R.id.pager).currentItem].onMessage(msg)
            }
        }
    }
}
