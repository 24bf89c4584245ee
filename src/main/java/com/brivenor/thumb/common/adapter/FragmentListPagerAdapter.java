/*
 * Backs a FragmentPagerAdapter with a caller's list, kept by reference, so the page count follows
 * later changes to that list.
 */
package com.brivenor.thumb.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter
{
    ArrayList fragments;

    public FragmentListPagerAdapter( FragmentManager fm, ArrayList list )
    {
        super( fm );
        fragments = list;
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public Fragment getItem( int i )
    {
        // Each list element must be a Fragment; anything else fails this cast.
        return (Fragment)fragments.get( i );
    }
}
