/*
 * Shows a three-wheel popup for picking a province, city and district, and reports the chosen
 * address to a listener. The constructor copies the address database into the cache directory,
 * fills the province wheel and loads cities and districts for the first entries. The wheel
 * listener classes of this package then reload the lower wheels as selections change, and they
 * share the scrolling flag with this class. On confirm the current names are joined with a space
 * and passed to onSelect after the popup closes; cancel calls onCancel.
 */
package com.brivenor.thumb.common.address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.wheel.ArrayWheelAdapter;
import com.brivenor.thumb.wheel.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class AddressPopupWindow extends PopupWindow implements View.OnClickListener
{
    /**
     * Callbacks for the two ways the popup closes: confirmed with a composed address, or
     * cancelled.
     */
    public static interface OnAddressSelectedListener
    {
        public abstract void onSelect(String address);

        public abstract void onCancel();
    }

    private ArrayWheelAdapter provinceAdapter;
    private ArrayWheelAdapter cityAdapter;
    private ArrayWheelAdapter districtAdapter;
    /**
     * Last composed address; it starts empty and is rebuilt by composeAddress just before
     * onSelect.
     */
    private String address;
    private final String separator;
    /**
     * Database rows as maps, read here through their "name" and "id" keys; cities and districts
     * are replaced on each reload for the currently selected parent.
     */
    private ArrayList provinces;
    private ArrayList cities;
    private ArrayList districts;
    /**
     * Package-visible so the scroll listeners can read the wheels' current items.
     */
    WheelView provinceWheel;
    WheelView cityWheel;
    private WheelView districtWheel;
    private OnAddressSelectedListener listener;
    private Activity activity;
    private File dbFile;

    /**
     * True while a wheel is mid-scroll. The scroll listeners set and clear it, and the change
     * listeners and onClick read it.
     */
    boolean scrolling;

    public AddressPopupWindow(Activity context, OnAddressSelectedListener listener)
    {
        super(context);
        this.address = "";
        this.separator = " ";
        this.provinces = new ArrayList();
        this.cities = new ArrayList();
        this.districts = new ArrayList();
        this.activity = context;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View selectorView = inflater.inflate(R.layout.lqc_address_selector_3wheel,
                null);

        ViewFlipper flipper = new ViewFlipper(activity);
        flipper.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        provinceWheel = (WheelView) selectorView.findViewById(R.id.wheel_one);
        cityWheel = (WheelView) selectorView.findViewById(R.id.wheel_two);
        districtWheel = (WheelView) selectorView.findViewById(R.id.wheel_three);
        ( selectorView.findViewById(R.id.wheel_submit)).setOnClickListener(this);
        ( selectorView.findViewById(R.id.wheel_clickCenter)).setOnClickListener(this);
        ( selectorView.findViewById(R.id.wheel_cancel)).setOnClickListener(this);

        // The district wheel gets only a scroll listener, as no wheel depends on it; province and
        // city changes reload the wheels below them.
        provinceWheel.addChangingListener( new ProvinceChangedListener(this) );
        provinceWheel.addScrollingListener( new ProvinceScrollListener(this) );
        cityWheel.addChangingListener( new CityChangedListener(this) );
        cityWheel.addScrollingListener( new CityScrollListener(this) );
        districtWheel.addScrollingListener( new DistrictScrollListener(this) );

        // When the copy fails, dbFile stays null and no wheel is given an adapter.
        if (prepareDatabase())
        {
            // Must match the path prepareDatabase writes to.
            dbFile = new File(this.activity.getCacheDir() + "/" + "address.db");

            AddressDatabase db = new AddressDatabase();

            this.provinces = db.queryProvinces( dbFile );

            int count = this.provinces.size();
            String[] pCurNames = new String[count];

            // Builds the names in query order, so index i on the wheel is row i of provinces.
            for ( int i = 0; i < count; ++i)
            {
                pCurNames[i] = ((HashMap) provinces.get(i)).get("name")
                        .toString();
            }

            this.provinceAdapter = new ArrayWheelAdapter(this.activity,
                    pCurNames);
            this.provinceWheel.setViewAdapter(this.provinceAdapter);

            // Preselects the first province and its first city, which assumes both queries return
            // at least one row.
            this.loadCities(0);
            this.loadDistricts(0);
        }
        flipper.addView(selectorView);
        flipper.setFlipInterval(6000000);

        this.setContentView(flipper);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
        this.setBackgroundDrawable(new ColorDrawable(0));

        this.update();
    }

    /**
     * Joins the selected names with the single-space separator, adding each level only when its
     * wheel index lies inside the loaded list; for example, province "A", city "B" and district
     * "C" give "A B C".
     */
    private void composeAddress()
    {
        int pCurrent = this.provinceWheel.getCurrentItem();
        int cCurrent = this.cityWheel.getCurrentItem();
        int dCurrent = this.districtWheel.getCurrentItem();

        if (this.provinces.size() > pCurrent)
        {
            address = ((HashMap) this.provinces.get(pCurrent)).get("name")
                    .toString();
        }

        if (this.cities.size() > cCurrent)
        {
            address += this.separator
                    + ((HashMap) this.cities.get(cCurrent)).get("name")
                    .toString();
        }

        if (this.districts.size() > dCurrent)
        {
            address += this.separator
                    + ((HashMap) this.districts.get(dCurrent)).get("name")
                    .toString();
        }
    }

    /**
     * Reloads the cities for the province at pCurrent using that row's "id", rebuilds the city
     * wheel's adapter and moves that wheel back to its first entry; districts are left as they
     * are.
     */
    final void loadCities(int pCurrent)
    {
        String pId = ((HashMap) provinces.get(pCurrent)).get("id").toString();

        AddressDatabase db = new AddressDatabase();

        cities.clear();
        cities = db.queryCities( pId, dbFile );

        int count = cities.size();

        String[] cCurNames = new String[count];

        for ( int i = 0; i < count; i++)
        {
            cCurNames[i] = ((HashMap) cities.get(i)).get("name").toString();
        }

        this.cityAdapter = new ArrayWheelAdapter(this.activity, cCurNames);
        this.cityWheel.setViewAdapter(this.cityAdapter);
        this.cityWheel.setCurrentItem(0);
    }

    /**
     * Same steps one level down: the city at cCurrent supplies the id for the district query, and
     * the district wheel is reset to its first entry.
     */
    final void loadDistricts(int cCurrent)
    {
        String cId = ((HashMap) cities.get(cCurrent)).get("id").toString();

        AddressDatabase db = new AddressDatabase();

        districts.clear();
        districts = db.queryDistricts(cId, dbFile);

        int count = this.districts.size();

        String[] dCurNames = new String[count];

        for ( int i = 0; i < count; i++)
        {
            dCurNames[i] = ((HashMap) districts.get(i)).get("name").toString();
        }

        this.districtAdapter = new ArrayWheelAdapter(this.activity, dCurNames);
        this.districtWheel.setViewAdapter(this.districtAdapter);
        this.districtWheel.setCurrentItem(0);
    }

    @Override
    public void onClick(View view)
    {
        // Taps in quick succession are dropped before any button is handled.
        if ( AppUtils.isRapidClick() )
        {
            return;
        }

        switch ( view.getId() )
        {
            case R.id.wheel_submit:
            case R.id.wheel_clickCenter:
                // Confirming mid-scroll would read a wheel index that is still moving and lists
                // that reload when the scroll ends, so a toast asks the user to wait instead.
                if ( scrolling )
                {
                    AppUtils.showShortToast( activity, "正在滚动,请稍后" );
                }
                else
                {
                    // The address is composed while the wheels still hold the choice, and the
                    // listener runs after the popup closes; it is used without a null check, so
                    // one must be passed to the constructor.
                    composeAddress();
                    dismiss();
                    listener.onSelect( address );
                }
                break;

            case R.id.wheel_cancel:
                this.dismiss();
                listener.onCancel();
                break;
        }
    }

    // Copies the bundled address database into the cache directory on first use.
    private boolean prepareDatabase()
    {
        // True when the file already exists or the copy completes, and false on any exception. An
        // existing file is a whole copy and is reused as it is.
        boolean flag = false;
        String cacheDir = this.activity.getCacheDir().toString();

        try
        {
            String sqlitePathName = cacheDir + "/" + "address.db";

            File sqliteFile = new File( sqlitePathName );
            if (!sqliteFile.exists())
            {
                InputStream is = activity.getResources().openRawResource(
                        R.raw.lqc_address_db);
                // Copied under another name first, so a copy that stops midway is never taken
                // for the database.
                FileOutputStream fos = new FileOutputStream( sqlitePathName + ".part" );

                // Copies in 8 KB chunks until read reports no more bytes.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) > 0)
                {
                    fos.write(buffer, 0, len);
                }

                fos.close();
                is.close();
                new File( sqlitePathName + ".part" ).renameTo( sqliteFile );
            }

            flag = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return flag;
    }
}
