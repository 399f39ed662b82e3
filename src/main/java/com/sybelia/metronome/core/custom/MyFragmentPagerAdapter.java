package com.sybelia.metronome.core.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sybelia.metronome.DrillFragment;
import com.sybelia.metronome.KnowledgeFragment;
import com.sybelia.metronome.MetronomeFragment;
import com.sybelia.metronome.SettingFragment;

/**
 * The four tabs of MainIndexActivity, in its PAGE_ONE..PAGE_FOUR order. Each fragment is made
 * once, so getItem returns the instance the pager shows.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] mFragments;

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragments = new Fragment[]{new MetronomeFragment(), new DrillFragment(),
                new KnowledgeFragment(), new SettingFragment()};
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
