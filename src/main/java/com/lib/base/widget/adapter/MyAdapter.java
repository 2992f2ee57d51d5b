/*
 * FragmentPagerAdapter that can swap the fragment shown on a page. The caller sets a flag in the
 * shared boolean array and calls notifyDataSetChanged. getItemPosition then reports that page as
 * gone, and destroyItem clears the flag and queues the old fragment. finishUpdate removes the
 * queued fragments, so the page is rebuilt from the list.
 */
package com.lib.base.widget.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment页面adapter。页面标记为需要更新时，notifyDataSetChanged 后该页的旧fragment被移除，
 * 改用列表中当前位置的fragment
 */
public class MyAdapter extends FragmentPagerAdapter {

    private FragmentManager mFm;
    private List<Fragment> mFragments;
    /**
     * Held by reference from the caller and indexed by page. It may be shorter than the fragment
     * list; pages past its end are never replaced.
     */
    private boolean[] mUpdateFlags;
    // 待移除的旧fragment，在本次更新提交后移除
    private List<Fragment> mRemoved = new ArrayList<>();

    public MyAdapter(FragmentManager fm, List<Fragment> fragments, boolean[] updateFlags) {
        super(fm);
        mFm = fm;
        mFragments = fragments;
        mUpdateFlags = updateFlags;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    /**
     * 已不在列表中或所在页被标记更新的fragment返回POSITION_NONE，让ViewPager销毁后重建该页
     */
    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list also yields POSITION_NONE, since indexOf returns -1 for
        // it.
        int index = mFragments.indexOf(object);
        if (index < 0 || (index < mUpdateFlags.length && mUpdateFlags[index])) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Clearing the flag here means the page is rebuilt only once per request. The fragment is
        // queued rather than removed, because super.destroyItem only detaches it in the pager's
        // pending transaction.
        if (position < mUpdateFlags.length && mUpdateFlags[position]) {
            mUpdateFlags[position] = false;
            mRemoved.add((Fragment) object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // 旧fragment移除后，instantiateItem按原tag找不到它，会通过getItem取新的fragment
        if (!mRemoved.isEmpty()) {
            FragmentTransaction transaction = mFm.beginTransaction();
            for (Fragment fragment : mRemoved) {
                transaction.remove(fragment);
            }
            mRemoved.clear();
            // Commits now, so the fragment is gone before the next instantiateItem looks it up by
            // tag. AllowingStateLoss lets this run even after state has been saved.
            transaction.commitNowAllowingStateLoss();
        }
    }
}
