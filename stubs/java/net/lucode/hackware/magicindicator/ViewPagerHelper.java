// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.ViewPagerHelper), a JitPack-only library.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    /** Selects the pager's current page in the indicator now and on every page change. */
    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        // The library only forwards later changes.
        indicator.onPageSelected(pager.getCurrentItem());
    }
}
