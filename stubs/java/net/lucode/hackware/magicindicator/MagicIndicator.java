// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.MagicIndicator), a JitPack-only library:
// a FrameLayout showing its navigator and passing page selections on to it.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerNavigator;

public class MagicIndicator extends FrameLayout {
    private IPagerNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IPagerNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(IPagerNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        if (navigator instanceof View) addView((View) navigator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Package-private and selection only here, while the library's MagicIndicator offers this
     * publicly beside onPageScrolled and onPageScrollStateChanged.
     */
    void onPageSelected(int position) {
        if (navigator != null) navigator.onPageSelected(position);
    }
}
