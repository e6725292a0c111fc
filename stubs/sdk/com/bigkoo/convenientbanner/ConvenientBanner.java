// Stand-in for ConvenientBanner 2.1.x (com.bigkoo:convenientbanner, not on Maven Central): a banner that
// shows one page at a time, turns pages on a timer, shows a dot per page and reports page clicks.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are swapped by showing one child view and hiding the rest, so unlike the library there is
 * no swiping and no scroll animation; the timer, the dots and the click reports are all driven
 * from showCurrent.
 */
public class ConvenientBanner<T> extends FrameLayout {
    public enum PageIndicatorAlign { ALIGN_PARENT_RIGHT }

    private final FrameLayout pages;
    private final LinearLayout indicator;
    private final List<View> pageViews = new ArrayList<>();
    private int[] indicatorIds;
    private int current;
    private boolean canLoop;
    private boolean turning;
    private long duration;
    private OnItemClickListener onItemClickListener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!turning || pageViews.isEmpty()) return;
            if (current + 1 < pageViews.size() || canLoop) setCurrentItem((current + 1) % pageViews.size(), true);
            postDelayed(this, duration);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @SuppressWarnings("unchecked")
    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> datas) {
        pages.removeAllViews();
        pageViews.clear();
        for (int i = 0; i < datas.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(creator.getLayoutId(), pages, false);
            Holder<T> holder = creator.createHolder(view);
            holder.updateUI(datas.get(i));
            final int position = i;
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            });
            pages.addView(view);
            pageViews.add(view);
        }
        current = 0;
        showCurrent();
        return this;
    }

    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        showCurrent();
        return this;
    }

    /**
     * The align argument is ignored here: the dots always move to the bottom right.
     */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
        indicator.requestLayout();
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public ConvenientBanner<T> startTurning(long duration) {
        stopTurning();
        this.duration = duration;
        turning = true;
        postDelayed(turn, duration);
        return this;
    }

    public ConvenientBanner<T> startTurning() {
        return startTurning(duration);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }

    public boolean isTurning() {
        return turning;
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * smoothScroll is ignored and the page switches at once; an index outside the pages keeps the
     * current page but still redraws.
     */
    public ConvenientBanner<T> setCurrentItem(int item, boolean smoothScroll) {
        if (item >= 0 && item < pageViews.size()) current = item;
        showCurrent();
        return this;
    }

    private void showCurrent() {
        for (int i = 0; i < pageViews.size(); i++) pageViews.get(i).setVisibility(i == current ? VISIBLE : GONE);
        indicator.removeAllViews();
        if (indicatorIds == null) return;
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(indicatorIds[i == current ? 1 : 0]);
            dot.setPadding(4, 4, 4, 4);
            indicator.addView(dot);
        }
    }
}
