// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator), a JitPack-only library.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /** titleView is the selected title (null when it is not a View); its bounds are in the indicator's coordinates. */
    void onPageSelected(int index, View titleView);
}
