/*
 * Reloads districts when the city wheel changes outside a scroll; during a scroll the reload waits
 * for CityScrollListener's finish callback.
 */
package com.brivenor.thumb.common.address;

import com.brivenor.thumb.wheel.WheelView;

class CityChangedListener implements WheelView.OnWheelChangedListener
{
    final AddressPopupWindow popup;

    CityChangedListener( AddressPopupWindow popup )
    {
        this.popup = popup;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue,int newValue)
    {
        if (!popup.scrolling)
        {
            popup.loadDistricts( newValue );
        }
    }
}
