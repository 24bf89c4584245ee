/*
 * Supplies the wheel's item views. getItem fills a position and receives a recycled convertView,
 * getEmptyItem fills slots without data, and registered observers receive data-set changes.
 */
package com.brivenor.thumb.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    View getItem(int index, View convertView, ViewGroup parent);

    int getItemsCount(); // Return: 数据集中项目的数量

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerObserver(DataSetObserver observer);

    void unregisterObserver(DataSetObserver observer);

    void restyleItems(int first);
}
