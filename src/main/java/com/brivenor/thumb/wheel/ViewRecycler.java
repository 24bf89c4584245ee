/*
 * Pools item views that leave the wheel's visible range so they can be reused. recycleItems
 * removes out-of-range children from the layout and files each one. Positions outside the adapter
 * on a non-cyclic wheel go to the empty pool, and all others go to the item pool. getItemView and
 * getEmptyItemView hand pooled views back first-in first-out, and clearAll empties both pools.
 */
package com.brivenor.thumb.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class ViewRecycler {

    private WheelView wheel;
    private List emptyViews; // 空的item
    private List itemViews;

    public ViewRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Walks the children in step with adapter positions, starting at firstItem. A removal leaves
     * first unchanged because the next child shifts into that slot. Only removals at the front
     * advance the returned first item. For example, with firstItem 3, range 4..6 and children for
     * 3..6, it removes 3 and returns 4.
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemsRange items) { // 回收item
        int index = firstItem;
        int first = 0;
        while (first < layout.getChildCount()) {
            if (!items.contains(index)) { // 超出范围要删除
                recycleView(layout.getChildAt(first), index);
                layout.removeViewAt(first);
                if (first == 0)
                    firstItem++;
            } else {
                first++;
            }
            index++;
        }

        return firstItem;
    }

    private List addToList(View view, List list) {
        if (list == null) {
            list = new LinkedList();
        }
        list.add(view);
        return list;
    }

    private void recycleView(View view, int index) {
        int count = wheel.getViewAdapter().getItemsCount();

        // A position below 0 or at or above the item count is kept as an empty view only when the
        // wheel is not cyclic.
        if ((index < 0 || index >= count) && !wheel.isCyclic()) { // 超出范围且不能循环，缓存空View
            emptyViews = addToList(view, emptyViews);
        } else {
            while (index < 0) {
                index = count + index;
            }

            index %= count;
            itemViews = addToList(view, itemViews);
        }
    }

    /**
     * Takes from the head of the pool. A null or empty pool yields null, so callers must create a
     * new view.
     */
    private View pollView(List pool) {
        if (pool != null && pool.size() > 0) {
            View itemView = (View) pool.get(0);
            pool.remove(0);
            return itemView;
        }
        return null;
    }

    public View getItemView() {
        return pollView(itemViews);
    }

    public View getEmptyItemView() {
        return pollView(emptyViews);
    }

    public void clearAll() {
        if (itemViews != null) {
            itemViews.clear();
        }

        if (emptyViews != null) {
            emptyViews.clear();
        }
    }
}
