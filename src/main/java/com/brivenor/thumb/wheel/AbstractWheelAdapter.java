/*
 * Base wheel adapter that keeps the list of registered DataSetObservers and, by default, supplies
 * no empty item.
 */
package com.brivenor.thumb.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 抽象化的滚动数据适配器，实现了控制通知的方法
 *
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	private List observers;
	
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerObserver(DataSetObserver observer) {
		if (observers == null) {
			// Created on first registration; duplicate registrations are kept, and remove drops
			// only the first match.
			observers = new LinkedList();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}
}
