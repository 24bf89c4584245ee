/*
 * Tracks the scrolling flag for the province wheel. When a scroll ends, reloads the cities for the
 * settled province at once and posts a DelayedDistrictLoadTask on a Handler to run 200 ms later.
 */
package com.brivenor.thumb.common.address;

import android.os.Handler;

import com.brivenor.thumb.wheel.WheelView;

class ProvinceScrollListener implements WheelView.OnWheelScrollListener
{
    final AddressPopupWindow popup;

    ProvinceScrollListener( AddressPopupWindow popup )
    {
        this.popup = popup;
    }

    @Override
    public void onScrollingStarted(WheelView wheelview)
    {
        popup.scrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheelView)
    {
        popup.scrolling = false;

        popup.loadCities( popup.provinceWheel.getCurrentItem() );

        // Districts are reloaded after the city wheel has been reset.
        new Handler().postDelayed( new DelayedDistrictLoadTask(this), 200L );
    }
}
