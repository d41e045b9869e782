/*
 * Pager adapter backed by two parallel lists. addPage appends a fragment and its title together,
 * so index i of each list always refers to the same page. getCount, getItem and getPageTitle all
 * read the lists by that shared index.
 */
package com.renvovik.vendition.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentAdapter extends FragmentPagerAdapter {

    /**
     * 存放Fragment对象的List
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public SimpleFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addPage(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
