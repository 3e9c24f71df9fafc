// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView),
// a JitPack-only library; base of the app's missing ui.notify.ScaleTransitionPagerTitleView. Colors switch on
// selection (SimplePagerTitleView); the stand-in does not blend them during a drag.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
