/*
 * Supplies a fixed list of fragments to a ViewPager, with optional page titles taken by index from
 * a parallel string list. Because getItemPosition always returns POSITION_NONE, every
 * notifyDataSetChanged makes the pager re-query each page. FragmentPagerAdapter looks up its
 * fragments by getItemId, so calling changeId before notifying moves every page to an id the pager
 * has not seen and makes it call getItem again instead of reusing the old fragment.
 */
package com.lib.base.widget.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages come straight from the supplied list; fragments still in the list are never rebuilt by the
 * pager because destroyItem only detaches fragments that are no longer in the list.
 */
public class CommonFragmentViewPagerAdapterNew extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> mDataList;
    private long baseId = 0;//通过getItemId方法返回一个唯一的Id,防止由于都是new实例导致都显示同样内容


    public CommonFragmentViewPagerAdapterNew(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public CommonFragmentViewPagerAdapterNew(FragmentManager fm, List<Fragment> fragments, List<String> mDataList) {
        super(fm);
        this.fragments = fragments;
        this.mDataList = mDataList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 不销毁仍在列表中的fragment，只分离已不在列表中的fragment
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // contains relies on equals; a null list always falls through to the normal detach.
        if (fragments == null || !fragments.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }


    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    //改变baseId，使getItemId返回新的id：baseId+数据size+j
    public void changeId(int j) {
        // Example: with 3 fragments, baseId 0 and j 1, baseId becomes 4 and the pages get ids 4, 5
        // and 6; the same call again gives 8, 9 and 10.
        baseId += getCount() + j;
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;//加上baseId值，防止由于都是new实例导致都显示同样内容
    }

    /**
     * POSITION_NONE，强制试图刷新，防止复用旧试图。
     *
     * @return POSITION_NONE
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When a title list is set, it needs at least as many entries as the fragment list, or get
        // throws for the extra positions.
        return mDataList != null ? mDataList.get(position) : "";
    }

}
