package com.dalrator.sdk.ui.module.shopdetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages come from a fixed list of fragments supplied by the caller (the nearby merchants' pages,
 * the category tabs of ColumnTabModule).
 */
public class NearbyPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private List fragments;
    private FragmentManager fragmentManager;

    public NearbyPagerAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int arg0) {
        return getFragment(arg0);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public Fragment getFragment(int position) {
        return (Fragment) fragments.get(position);
    }

    /*
     * POSITION_NONE: pages are always recreated
     */
    @Override
    public int getItemPosition(Object object) {
        // -2 is returned for every object.
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object arg2) {
        super.destroyItem(container, position, arg2);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
