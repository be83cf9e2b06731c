package com.dalrator.sdk.ui.module.shopdetail;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages come from a fixed list supplied by the caller. Every element must be a NearbyFragment, or
 * getFragment throws ClassCastException.
 */
public class NearbyPagerAdapter extends android.support.v4.app.w {

    private List fragments;
    private android.support.v4.app.o fragmentManager;

    public NearbyPagerAdapter(android.support.v4.app.o fm, List fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int arg0) {
        return getFragment(arg0);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    public NearbyFragment getFragment(int position) {
        return (NearbyFragment) fragments.get(position);
    }

    /*
     * POSITION_NONE: pages are always recreated
     */
    @Override
    public int a(Object object) {
        // -2 is returned for every object.
        return -2;
    }

    @Override
    public void a(ViewGroup container, int position, Object arg2) {
        super.a(container, position, arg2);
    }

    @Override
    public Object a(ViewGroup container, int position) {
        return super.a(container, position);
    }

}
