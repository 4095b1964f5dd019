/*
 * Feeds a pager a fixed list of fragments: getItem returns the fragment at a position, and
 * getCount returns the list size.
 */
package app.hilt.pay;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class PagerFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Kept by reference as passed in, so later changes to the caller's list change what the
     * adapter reports.
     */
    public final List<Fragment> fragments;

    public PagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount(), or List.get throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
