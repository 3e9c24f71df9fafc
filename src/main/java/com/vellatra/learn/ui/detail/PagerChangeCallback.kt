/*
 * Keeps the reading view in step with the pager. On each selected page it updates the n/total
 * counter, cancels pending Rx work, flags the change as a swipe and reruns jisuanTime. The first
 * page, or any page in repeat mode, then gets its tap regions loaded, and repeat mode also
 * reinitialises the player. Scroll states cover the rest: dragging empties the tap regions, and
 * idle reloads them for later pages outside repeat mode.
 */
package com.vellatra.learn.ui.detail

import androidx.viewpager2.widget.ViewPager2

import com.vellatra.learn.utils.Logger

class PagerChangeCallback(private val provider: PagerChangeCallbackProvider) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        Logger.d("onPageSelected: $position")
        // Position is zero-based, so position 0 of 12 pages shows 1/12; with no adapter the total
        // prints as null.
        provider.fragment.binder.tvReadBookNum.text = String.format(
            "%s/%s",
            position + 1,
            provider.fragment.binder.vpReadBook.adapter?.itemCount
        )
        provider.fragment.compositeDisposable.clear()
        provider.fragment.isPress = false//false表示是滑动翻页
        provider.fragment.binder.vReadBookClick.isRepeat = provider.fragment.isRepeat
        provider.fragment.jisuanTime(provider.fragment.bookModel?.pages, position)
        // Outside repeat mode, later pages stop here; their tap regions come from the idle scroll
        // state instead.
        if (position != 0 && !provider.fragment.isRepeat) {//不重复润读
            return
        }

        if (provider.fragment.bookModel?.pages.isNullOrEmpty()) {
            provider.fragment.binder.vReadBookClick.list = ArrayList()
            return
        }
        val trackInfo = provider.fragment.bookModel?.pages?.get(position)?.trackInfo
        // A null or empty trackInfo leaves an empty tap list rather than null.
        if (trackInfo.isNullOrEmpty()) {
            provider.fragment.binder.vReadBookClick.list = ArrayList()
        } else {
            provider.fragment.binder.vReadBookClick.list = trackInfo
        }
        if (provider.fragment.isRepeat) {
            if (provider.fragment.bookModel?.pages.isNullOrEmpty()) {
                return
            }
            provider.fragment.initPlayer(null)//切换到下一页时，需要刷新MediaPlay的播放数据
        }
    }


    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        when (state) {
            ViewPager2.SCROLL_STATE_IDLE -> {
                Logger.d("onPageScrollStateChanged: 1 SCROLL_STATE_IDLE")
                if (!provider.fragment.isRepeat) {
                    // Outside repeat mode, page 0 was already loaded by onPageSelected, so it is
                    // skipped here.
                    if (provider.fragment.binder.vpReadBook.currentItem == 0) return//自动播放的时候不需要加载msgList
                    //用来设置vReadBookClick点击操作数据
                    if (provider.fragment.bookModel?.pages.isNullOrEmpty()) {
                        provider.fragment.binder.vReadBookClick.list = ArrayList()
                    } else {
                        val trackInfo =
                            provider.fragment.bookModel?.pages?.get(provider.fragment.binder.vpReadBook.currentItem)?.trackInfo
                        if (trackInfo.isNullOrEmpty()) {
                            provider.fragment.binder.vReadBookClick.list = ArrayList()
                        } else {
                            provider.fragment.binder.vReadBookClick.list = trackInfo
                        }
                    }
                }
            }
            ViewPager2.SCROLL_STATE_DRAGGING -> {
                Logger.d("onPageScrollStateChanged: 2 SCROLL_STATE_DRAGGING")
                //滑动清除动画点击区域
                provider.fragment.binder.vReadBookClick.list = ArrayList()
            }
            // Settling only logs; nothing changes until the pager goes idle.
            ViewPager2.SCROLL_STATE_SETTLING -> {
                Logger.d("onPageScrollStateChanged: 3 SCROLL_STATE_SETTLING")
            }
            else -> {
            }
        }
    }
}
