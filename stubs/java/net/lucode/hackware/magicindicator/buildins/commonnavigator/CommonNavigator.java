// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator), a JitPack-only library:
// a row of the adapter's title views with the indicator drawn over it. Adjust mode shares the width
// equally; otherwise the row scrolls and keeps the selected title at scrollPivotX of the width.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int MATCH = LayoutParams.MATCH_PARENT, WRAP = LayoutParams.WRAP_CONTENT;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private HorizontalScrollView scroller;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public float getScrollPivotX() {
        return scrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        build();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    /**
     * Only selections arrive, with no onPageScrolled, so titles and indicator jump to the page
     * rather than following a drag as in the library.
     */
    @Override
    public void onPageSelected(int position) {
        selected = position;
        applySelection();
    }

    /**
     * Runs only from setAdapter and setAdjustMode, since this adapter cannot report data changes.
     */
    private void build() {
        removeAllViews();
        titles.clear();
        indicator = null;
        scroller = null;
        if (adapter == null) return;
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0, n = adapter.getCount(); i < n; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            if (title instanceof View)
                row.addView((View) title, adjustMode ? new LinearLayout.LayoutParams(0, MATCH, 1f) : new LinearLayout.LayoutParams(WRAP, MATCH));
        }
        content.addView(row, MATCH, MATCH);
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            final View line = (View) indicator;
            content.addView(line, MATCH, MATCH);
            row.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> line.invalidate());
        }
        if (adjustMode) {
            addView(content, MATCH, MATCH);
        } else {
            scroller = new HorizontalScrollView(context);
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.setFillViewport(true);
            scroller.addView(content, new LayoutParams(WRAP, MATCH));
            addView(scroller, MATCH, MATCH);
        }
        applySelection();
    }

    private void applySelection() {
        int n = titles.size();
        View selectedView = null;
        for (int i = 0; i < n; i++) {
            IPagerTitleView title = titles.get(i);
            if (title == null) continue;
            if (i == selected) title.onSelected(i, n);
            else title.onDeselected(i, n);
            if (i == selected && title instanceof View) selectedView = (View) title;
        }
        if (indicator != null) indicator.onPageSelected(selected, selectedView);
        final View target = selectedView;
        final HorizontalScrollView sv = scroller;
        if (sv != null && target != null)
            sv.post(() -> sv.smoothScrollTo((int) (target.getLeft() + target.getWidth() / 2f - sv.getWidth() * scrollPivotX), 0));
    }
}
