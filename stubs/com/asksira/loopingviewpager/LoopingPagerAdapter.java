// Stand-in for LoopingViewPager's com.asksira.loopingviewpager.LoopingPagerAdapter (served by no
// reachable registry): a PagerAdapter over a list whose subclasses inflate and bind each page.
// When infinite and holding more than one item, a copy of the last item comes first and a copy of
// the first item comes last, so LoopingViewPager can wrap around.
package com.asksira.loopingviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {
    private final List<T> itemList;
    private final boolean isInfinite;

    public LoopingPagerAdapter(List<T> itemList, boolean isInfinite) {
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    protected abstract void bindView(View convertView, int listPosition, int viewType);

    public List<T> getItemList() {
        return itemList;
    }

    public int getListCount() {
        return itemList == null ? 0 : itemList.size();
    }

    boolean wraps() {
        return isInfinite && getListCount() > 1;
    }

    int toListPosition(int position) {
        if (!wraps()) return position;
        int n = getListCount();
        return ((position - 1) % n + n) % n;
    }

    @Override
    public int getCount() {
        return wraps() ? getListCount() + 2 : getListCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int listPosition = toListPosition(position);
        View view = inflateView(0, container, listPosition);
        bindView(view, listPosition, 0);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
