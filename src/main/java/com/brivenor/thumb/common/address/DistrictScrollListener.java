/*
 * Keeps the popup's scrolling flag in step with the district wheel, so a confirm tap is refused
 * until that wheel stops.
 */
package com.brivenor.thumb.common.address;

import com.brivenor.thumb.wheel.WheelView;

class DistrictScrollListener implements WheelView.OnWheelScrollListener
{
    final AddressPopupWindow popup;

    DistrictScrollListener( AddressPopupWindow popup )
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
    }
}
