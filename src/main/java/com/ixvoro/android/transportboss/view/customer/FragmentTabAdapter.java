/*
 * Pager adapter backed by two parallel lists from the caller: the page count comes from the
 * fragment list, and each position indexes both lists.
 */
package com.ixvoro.android.transportboss.view.customer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    /**
     * Both lists are stored by reference here, so later changes the caller makes to them show
     * through.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // List.get throws IndexOutOfBoundsException if titles is shorter than fragments.
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
