/*
 * Marks the popup as scrolling while the city wheel moves; when it stops, clears the flag and
 * loads the districts for the city it settled on.
 */
package com.brivenor.thumb.common.address;

import com.brivenor.thumb.wheel.WheelView;

class CityScrollListener implements WheelView.OnWheelScrollListener
{
    final AddressPopupWindow popup;

    CityScrollListener( AddressPopupWindow popup )
    {
        this.popup = popup;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView)
    {
        popup.scrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheelview)
    {
        popup.scrolling = false;

        popup.loadDistricts(popup.cityWheel.getCurrentItem());
    }
}
