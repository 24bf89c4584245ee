/*
 * Each public query passes its SQL to query. query opens the file read-only, reads column 0 as id
 * and column 1 as name from each row, and closes the cursor and database in finally. Provinces
 * take no argument; cities and districts bind the parent id to the one placeholder.
 */
package com.brivenor.thumb.common.address;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the bundled address database (res/raw/lqc_address_db, copied to the cache directory by
 * AddressPopupWindow). Tables: province(id, name), city(id, province_id, name) and
 * district(id, city_id, name). Every query returns rows as maps with "id" and "name", in id
 * order, and an empty list when the file cannot be read.
 */
public class AddressDatabase
{
    public ArrayList<HashMap<String, String>> queryProvinces(File dbFile)
    {
        return query(dbFile, "SELECT id, name FROM province ORDER BY id", null);
    }

    public ArrayList<HashMap<String, String>> queryCities(String provinceId, File dbFile)
    {
        return query(dbFile, "SELECT id, name FROM city WHERE province_id = ? ORDER BY id",
                new String[] { provinceId });
    }

    public ArrayList<HashMap<String, String>> queryDistricts(String cityId, File dbFile)
    {
        return query(dbFile, "SELECT id, name FROM district WHERE city_id = ? ORDER BY id",
                new String[] { cityId });
    }

    /**
     * A missing or null file gives an empty list without an open attempt. Any exception while
     * opening or reading is printed and the rows read so far are returned, so a failure midway
     * gives a partial list.
     */
    private ArrayList<HashMap<String, String>> query(File dbFile, String sql, String[] args)
    {
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        if (dbFile == null || !dbFile.exists())
        {
            return rows;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                    SQLiteDatabase.OPEN_READONLY);
            // args is null for the province query, which has no placeholder.
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext())
            {
                HashMap<String, String> row = new HashMap<String, String>();
                // The indices follow the SELECT order id, name; reordering the columns there would
                // swap the two map values.
                row.put("id", cursor.getString(0));
                row.put("name", cursor.getString(1));
                rows.add(row);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Closed in finally so that a failed query also releases the cursor and the database.
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                db.close();
            }
        }
        return rows;
    }
}
