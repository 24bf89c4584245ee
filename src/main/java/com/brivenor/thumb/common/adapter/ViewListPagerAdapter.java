/*
 * Shows a fixed list of views as ViewPager pages. Each page object is the view itself: it is added
 * to the pager when the page is instantiated and removed when it is destroyed. No paging state is
 * saved or restored.
 */
package com.brivenor.thumb.common.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter
{
    private List views;

    @Override
    public void finishUpdate(View view)
    {
    }

    public ViewListPagerAdapter( List list )
    {
        views = list;
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    /**
     * Adds the view at position i to the pager and returns that same view as the page key, which
     * is what lets isViewFromObject compare by identity.
     */
    @Override
    public  Object instantiateItem(View view, int i)
    {
        ((ViewPager)view).addView((View)views.get(i), 0);
        return views.get(i);
    }

    @Override
    public boolean isViewFromObject( View view, Object obj )
    {
        return view == obj;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classloader)
    {
    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void startUpdate(View view)
    {
    }

    @Override
    public void destroyItem(View view, int i, Object obj)
    {
        try
        {
            // Positions outside the list are skipped, and any exception from the removal is
            // swallowed.
            if ( i < views.size() )
            {
                ((ViewPager)view).removeView((View)views.get(i));
            }
        }
        catch ( Exception ex )
        {
        }
    }
}
