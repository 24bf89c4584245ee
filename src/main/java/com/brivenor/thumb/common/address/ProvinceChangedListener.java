/*
 * Reloads cities when the province wheel changes outside a scroll; changes made mid-scroll are
 * covered when ProvinceScrollListener sees the scroll finish.
 */
package com.brivenor.thumb.common.address;

import com.brivenor.thumb.wheel.WheelView;

class ProvinceChangedListener implements WheelView.OnWheelChangedListener
{
    final AddressPopupWindow popup;

    ProvinceChangedListener( AddressPopupWindow popup )
    {
        this.popup = popup;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue)
    {
        if ( !popup.scrolling )
        {
            popup.loadCities( newValue );
        }
    }
}
