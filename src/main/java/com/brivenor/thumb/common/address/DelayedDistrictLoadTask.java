/*
 * Loads the districts of whichever city the city wheel of provinceScrollListener's popup shows
 * when the task runs.
 */
package com.brivenor.thumb.common.address;

/**
 * Runs after the delay, so it reads the city wheel's position at that time, not when it was
 * posted.
 */
class DelayedDistrictLoadTask implements Runnable
{
    final ProvinceScrollListener provinceScrollListener;

    DelayedDistrictLoadTask( ProvinceScrollListener provinceScrollListener )
    {
        // Only the listener is kept; popup and cityWheel are reached through it at run time.
        this.provinceScrollListener = provinceScrollListener;
    }

    @Override
    public void run()
    {
        provinceScrollListener.popup.loadDistricts(
                provinceScrollListener.popup.cityWheel.getCurrentItem());
    }
}
