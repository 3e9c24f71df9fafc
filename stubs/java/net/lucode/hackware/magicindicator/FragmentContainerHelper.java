// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.FragmentContainerHelper), a JitPack-only library:
// drives attached indicators by hand, for screens without a ViewPager.
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> indicators = new ArrayList<>();

    public void attachMagicIndicator(MagicIndicator indicator) {
        indicators.add(indicator);
    }

    public void handlePageSelected(int index) {
        handlePageSelected(index, true);
    }

    /** The stand-in does not animate, so smooth only names the caller's intent. */
    public void handlePageSelected(int index, boolean smooth) {
        for (MagicIndicator indicator : indicators) indicator.onPageSelected(index);
    }
}
