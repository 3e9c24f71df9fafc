/*
 * Builds a banner from a horizontal RecyclerView that snaps one page at a time, with a row of
 * indicator dots pinned to the bottom. setPages supplies the page factory and data, and updateData
 * resets to the first page and rebuilds the dots. Whenever a scroll settles, the snapped page
 * becomes current and the dots are redrawn with that page selected. startTurning posts a repeating
 * task that smooth-scrolls to the next page, wrapping from the last back to the first, until
 * stopTurning removes it.
 */
package com.vellatra.learn.views.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vellatra.learn.views.convenientbanner.holder.CBViewHolderCreator;
import com.vellatra.learn.views.convenientbanner.holder.Holder;
import com.vellatra.learn.views.convenientbanner.listener.OnItemClickListener;

import java.util.Collections;
import java.util.List;

/**
 * Banner: pages made by a CBViewHolderCreator in a snapping horizontal RecyclerView, page dots
 * (setPageIndicator: {normal, selected} drawables) and turning to the next page every N ms.
 */
public class ConvenientBanner extends FrameLayout {
    /**
     * Offers horizontal placement only; setPageIndicatorAlign always keeps the dots at the bottom.
     */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL(Gravity.CENTER_HORIZONTAL);

        final int gravity;

        PageIndicatorAlign(int gravity) {
            this.gravity = gravity;
        }
    }

    private final RecyclerView pager;
    private final LinearLayout dots;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private CBViewHolderCreator<? extends Holder<?>> creator;
    private List<?> datas = Collections.emptyList();
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the page the dots show as selected; the auto-turn also advances from it.
     */
    private int current;
    private long turningTime;
    private boolean turning;

    /**
     * Reposts itself after every run, so turning continues every turningTime ms until
     * removeCallbacks. With no data it only reposts.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!datas.isEmpty()) {
                // With 3 pages and current 2, this scrolls to (2+1)%3 = 0, the first page. current
                // itself changes only when the scroll settles.
                pager.smoothScrollToPosition((current + 1) % datas.size());
            }
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        pager.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        pager.setAdapter(new PageAdapter());
        snapHelper.attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
                // The snap helper picks the page nearest the centre. Only the idle state is acted
                // on, so positions passed during a fling leave the dots alone.
                View page = snapHelper.findSnapView(rv.getLayoutManager());
                if (state == RecyclerView.SCROLL_STATE_IDLE && page != null) {
                    select(rv.getChildAdapterPosition(page));
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Dots sit 8dp above the bottom edge, scaled by screen density.
        lp.bottomMargin = dp(8);
        addView(dots, lp);
    }

    /**
     * The adapter reports no items until a creator is set, so the creator is stored before
     * updateData refreshes the pages.
     */
    public ConvenientBanner setPages(CBViewHolderCreator<? extends Holder<?>> creator, List<?> datas) {
        this.creator = creator;
        return updateData(datas);
    }

    public ConvenientBanner updateData(List<?> datas) {
        // A null list is treated as empty, so the adapter and showDots never see null.
        this.datas = datas == null ? Collections.emptyList() : datas;
        current = 0;
        pager.getAdapter().notifyDataSetChanged();
        pager.scrollToPosition(0);
        showDots();
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        dots.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner setCBNestedScrollingEnabled(boolean enabled) {
        pager.setNestedScrollingEnabled(enabled);
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        showDots();
        return this;
    }

    /**
     * The dots were given FrameLayout.LayoutParams in the constructor, which makes this cast hold.
     * BOTTOM is kept, so only the horizontal placement changes.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) dots.getLayoutParams()).gravity = Gravity.BOTTOM | align.gravity;
        dots.requestLayout();
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public ConvenientBanner startTurning(long ms) {
        // Removing any pending task first keeps a repeated call from posting a second copy, which
        // would turn pages twice as often.
        stopTurning();
        turningTime = ms;
        turning = true;
        postDelayed(turnTask, ms);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public boolean isTurning() {
        return turning;
    }

    /**
     * NO_POSITION comes from a view with no adapter position; ignoring it keeps current a valid
     * index.
     */
    private void select(int position) {
        if (position == RecyclerView.NO_POSITION) return;
        current = position;
        showDots();
    }

    /**
     * Rebuilds one dot per item from scratch, using indicatorIds[0] for unselected pages and [1]
     * for the current one, so the array needs both entries. Without ids, no dots are shown.
     */
    private void showDots() {
        dots.removeAllViews();
        if (indicatorIds == null) return;
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            dot.setImageResource(indicatorIds[i == current ? 1 : 0]);
            dots.addView(dot);
        }
    }

    /**
     * Truncates toward zero; for example, 3dp at density 1.5 gives 4px.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class PageAdapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            Holder holder = creator.createHolder(view);
            holder.initView(view);
            view.setOnClickListener(v -> {
                // The position is read at click time, because a recycled holder may show a
                // different item than when it was created.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.updateUI(datas.get(position));
        }

        @Override
        public int getItemCount() {
            // Reports zero pages until setPages supplies a creator, so onCreateViewHolder never
            // runs without one.
            return creator == null ? 0 : datas.size();
        }
    }
}
