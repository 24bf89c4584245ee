/*
 * Makes a GridView report the full height of all its rows rather than a scrolling window.
 * onMeasure swaps the parent's height limit for a very large AT_MOST limit, so an enclosing scroll
 * view does the scrolling instead.
 */
package com.brivenor.thumb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开的GridView，高度为全部条目的高度，不自己滚动（放在ScrollView里使用）。
 */
public class LqcOpenGridView extends GridView {

    public LqcOpenGridView(Context context) {
        super(context);
    }

    public LqcOpenGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LqcOpenGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An AT_MOST height as large as a spec can hold makes GridView measure every row, so the
     * view is as tall as all of its items.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift by 2 keeps the size inside the 30 bits a MeasureSpec has for size, because the
        // top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
