// Stand-in for LoopingViewPager's com.asksira.loopingviewpager.LoopingViewPager (served by no
// reachable registry): a ViewPager that, with a wrapping LoopingPagerAdapter, starts on the first
// real page and jumps from either end copy to the real page it copies.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != SCROLL_STATE_IDLE) return;
                PagerAdapter a = getAdapter();
                if (!(a instanceof LoopingPagerAdapter) || !((LoopingPagerAdapter<?>) a).wraps()) return;
                int count = a.getCount();
                int current = getCurrentItem();
                if (current == 0) setCurrentItem(count - 2, false);
                else if (current == count - 1) setCurrentItem(1, false);
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof LoopingPagerAdapter && ((LoopingPagerAdapter<?>) adapter).wraps()) {
            setCurrentItem(1, false);
        }
    }
}
