/*
 * Keeps item views in a LinearLayout that is never added to the view tree, so this view measures,
 * lays out and draws it by hand. rebuildItems runs in both onMeasure and onDraw to sync the
 * children with getItemsRange, reusing views through ViewRecycler. doScroll turns offset changes
 * into current-item changes. setCurrentItem is the single point that tells the changing listeners
 * and calls rangeListener.
 */
package com.brivenor.thumb.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical picker wheel. The visible items come from the WheelViewAdapter and sit in a private
 * LinearLayout, which is drawn shifted by scrollingOffset; the current item is always in the
 * middle slot, between two selection lines.
 */
public class WheelView extends View {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    /**
     * Told the first visible index after each scroll step and each change of the current item.
     */
    interface RangeListener {
        void onRangeChanged(int first);
    }

    /**
     * Seven slots, matching AbstractTextWheelAdapter's styles, with the current item in slot 3.
     */
    private static final int VISIBLE_ITEMS = 7;
    private static final int PADDING = 10; // 左右留白
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40; // 还没有item时的行高

    private int currentItem = 0;
    /**
     * Set once from the first child laid out with a positive height and never cleared afterwards,
     * not even by setViewAdapter.
     */
    private int itemHeight = 0; // 第一次布局后缓存
    private boolean isCyclic = false;

    WheelScroller scroller;
    boolean isScrollingPerformed; // 是否正在滚动
    /**
     * After doScroll it holds the part under one row. Past the ends of a plain wheel it can grow
     * larger, because the current item is clamped.
     */
    int scrollingOffset; // 滚动偏移量，正数表示内容向下移

    private LinearLayout itemsLayout; // 当前显示的item
    /**
     * May be negative or past the data, where the rows are empty items.
     */
    private int firstItem; // itemsLayout 第一个子View对应的index
    private WheelViewAdapter viewAdapter;
    private ViewRecycler recycler = new ViewRecycler(this);
    private WheelDataObserver dataObserver = new WheelDataObserver(this);

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    private Paint centerPaint;

    /**
     * Lets the adapter restyle the seven slots starting at the first visible item.
     */
    final RangeListener rangeListener = new RangeListener() {
        @Override
        public void onRangeChanged(int first) {
            if (viewAdapter != null) {
                viewAdapter.restyleItems(first);
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    private void initData(Context context) {
        scroller = new WheelScroller(context, new WheelScrollListener(this));
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(0xFFD9D9D9);
        // At least 1 px, and one dp on denser screens; for example, density 2 gives 2 px lines.
        centerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Called synchronously from setCurrentItem, so listeners hear every step of an animated
     * scroll.
     */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Replaces the data. The current index is kept (callers reset it with setCurrentItem), and
     * the cached item views are dropped.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (this.viewAdapter != null) {
            // Unregistering stops the old adapter from notifying this wheel.
            this.viewAdapter.unregisterObserver(dataObserver);
        }
        this.viewAdapter = adapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to index, which a cyclic wheel wraps and a plain wheel ignores when out of range.
     * Without animation the change is immediate and the changing listeners hear it at once; with
     * animation the wheel scrolls there the short way round and they hear each step.
     */
    public void setCurrentItem(int index, boolean animated) {
        // With no adapter or no data the call is ignored, and currentItem keeps its value.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }

        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // For example, on a cyclic wheel of 5 items, index -7 becomes -2 and then 3, and index
            // 12 becomes 2.
            while (index < 0) {
                index += count;
            }
            index %= count;
        }

        if (index == currentItem) {
            return;
        }

        if (animated) {
            int itemsToScroll = index - currentItem;
            if (isCyclic) {
                // For example, with 10 items, current 1 and target 8, the direct way is 7 forward
                // and the way round is 3. itemsToScroll becomes -3, going back through 0 and 9 to
                // 8.
                int around = count + Math.min(index, currentItem) - Math.max(index, currentItem);
                if (around < Math.abs(itemsToScroll)) {
                    itemsToScroll = itemsToScroll < 0 ? around : -around;
                }
            }
            scroll(itemsToScroll, 0);
        } else {
            // The offset is cleared, so a jump drops any partial scroll; doScroll saves and
            // restores the offset around this call.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            // The adapter restyles the window around the new current item.
            rangeListener.onRangeChanged(getItemsRange().getFirst());
            invalidate();
        }
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.isCyclic = cyclic;
        // Old children are recycled instead of cleared, and the layout pass rebuilds them for the
        // new wrap setting.
        invalidateWheel(false);
    }

    /**
     * Scrolls by whole items: positive moves to later items. The justified offset is included, so
     * the wheel stops exactly on an item.
     */
    public void scroll(int itemsToScroll, int time) {
        // For example, with 40 px rows, 2 items and an offset of 15, the scroller gets 65, because
        // the offset already showing is taken off.
        int distance = itemsToScroll * getItemHeight() - scrollingOffset;
        scroller.startScroll(distance, time);
    }

    /**
     * Redraws after a data change. clearCaches also drops the item views and the offset, as after
     * a new adapter.
     */
    void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            recycler.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            // An empty ItemsRange contains no index, so the recycler is asked to keep none of the
            // current children.
            firstItem = recycler.recycleItems(itemsLayout, firstItem, new ItemsRange(0, 0));
        }
        requestLayout();
        invalidate();
    }

    /**
     * Adds delta to the offset and turns each whole item height of it into a change of the
     * current item. A remainder of more than half an item also moves on, leaving a negative
     * offset; a plain wheel stops at its first and last items.
     */
    void doScroll(int delta) {
        scrollingOffset += delta;

        int height = getItemHeight();
        if (height == 0 || viewAdapter == null) {
            return;
        }
        // Integer division truncates toward zero, so -95 / 40 is -2, and -95 % 40 keeps the sign
        // as -15.
        int count = scrollingOffset / height;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();

        int fixPos = scrollingOffset % height;
        // For example, with 40 px rows an offset of 95 gives count 2 and a remainder of 15, which
        // is half a row or less and is dropped. An offset of 110 gives a remainder of 30, so count
        // becomes 3 and the offset ends at -10.
        if (Math.abs(fixPos) <= height / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // For example, with current 1 and offset 100 on 40 px rows, pos -1 clamps to 0 with
            // count 1, leaving an offset of 60.
            if (pos < 0) { // 到顶
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) { // 到底
                // For example, with 10 items, current 8 and offset -120, pos 11 clamps to 9 with
                // count -1, leaving an offset of -80.
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }

        // setCurrentItem(pos, false) zeroes scrollingOffset, so the value is saved here and the
        // remainder is rebuilt from it afterwards.
        int offset = scrollingOffset;
        if (pos != currentItem && itemCount > 0) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }

        scrollingOffset = offset - count * height;
    }

    /**
     * The indexes that fit in the view, centred on the current item: with seven rows of space,
     * currentItem - 3 to currentItem + 3, plus one more row on the side being scrolled into.
     */
    ItemsRange getItemsRange() {
        int height = getItemHeight();
        if (height == 0) {
            return new ItemsRange(currentItem, 1);
        }

        int first = currentItem;
        int count = 1;
        // For example, a 280 px view with 40 px rows stops at count 7, giving currentItem - 3
        // through currentItem + 3.
        while (count * height < getHeight()) {
            first--;
            count += 2; // 上下各一个
        }

        // For example, an offset of 50 on 40 px rows adds a row above and one whole row of travel,
        // giving first currentItem - 5 and count 9. An offset of -30 only adds one row below.
        if (scrollingOffset != 0) {
            if (scrollingOffset > 0) {
                first--;
            }
            count++;

            int emptyItems = scrollingOffset / height;
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        return new ItemsRange(first, count);
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null
                && itemsLayout.getChildAt(0).getHeight() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            return itemHeight;
        }
        // Until a child has been laid out, the fallback is one seventh of the view height; it is
        // not cached and is 0 before layout, a case callers check for.
        return getHeight() / VISIBLE_ITEMS;
    }

    private void createItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    private boolean isValidItemIndex(int index) {
        // A cyclic wheel treats any index as valid once there is data, because getItemView wraps
        // it.
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (isCyclic || (index >= 0 && index < viewAdapter.getItemsCount()));
    }

    /**
     * The adapter's view for index, wrapped round on a cyclic wheel; an empty item outside the
     * data of a plain wheel.
     */
    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return null;
        }
        int count = viewAdapter.getItemsCount();
        if (!isValidItemIndex(index)) {
            // A null result, when the adapter gives no empty item, makes addViewItem report false.
            return viewAdapter.getEmptyItem(recycler.getEmptyItemView(), itemsLayout);
        }
        // For example, with 5 items, index -1 wraps to 4.
        while (index < 0) {
            index += count;
        }
        index %= count;
        return viewAdapter.getItem(index, recycler.getItemView(), itemsLayout);
    }

    private boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view == null) {
            return false;
        }
        // A recycled view may still have a parent, and a view can be added to only one.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (first) {
            itemsLayout.addView(view, 0, params);
        } else {
            itemsLayout.addView(view, params);
        }
        return true;
    }

    /**
     * Brings itemsLayout in line with getItemsRange, reusing views that stay visible. Returns
     * true when its children changed and it must be laid out again.
     */
    private boolean rebuildItems() {
        boolean updated;
        ItemsRange range = getItemsRange();
        if (itemsLayout != null) {
            // The recycler's returned first index becomes firstItem; a different value means the
            // children shifted.
            int first = recycler.recycleItems(itemsLayout, firstItem, range);
            updated = firstItem != first;
            firstItem = first;
        } else {
            createItemsLayout();
            updated = true;
        }

        if (!updated) {
            updated = firstItem != range.getFirst()
                    || itemsLayout.getChildCount() != range.getCount();
        }

        // For example, with a range of -1 to 5 and kept children starting at 1, rows 0 and then -1
        // are prepended, counting firstItem down.
        if (itemsLayout.getChildCount() > 0 && firstItem > range.getFirst()
                && firstItem <= range.getLast()) {
            for (int i = firstItem - 1; i >= range.getFirst(); i--) {
                if (!addViewItem(i, true)) {
                    break;
                }
                firstItem = i;
            }
        } else {
            firstItem = range.getFirst();
        }

        // Leading indexes without a view (no empty item from the adapter) are skipped, so
        // firstItem stays the index of the first child.
        int first = firstItem;
        // Appends the rows after those already present until the child count matches the range.
        for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
            if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
                first++;
            }
        }
        firstItem = first;
        return updated;
    }

    private void measureItems(int width) {
        itemsLayout.measure(
                MeasureSpec.makeMeasureSpec(Math.max(0, width - 2 * PADDING), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        createItemsLayout();
        // The rows are built before measuring so a wrap_content width and height can come from
        // them.
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            rebuildItems();
        }

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // For example, a widest row of 100 px gives a width of 120, capped by an AT_MOST
            // limit.
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(itemsLayout.getMeasuredWidth() + 2 * PADDING,
                    getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        measureItems(width);

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // The row height is the cached one, else the first child's measured height, else 40
            // dp.
            int rowHeight = itemHeight;
            if (rowHeight == 0 && itemsLayout.getChildAt(0) != null) {
                rowHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            }
            if (rowHeight == 0) {
                rowHeight = (int) (DEFAULT_ITEM_HEIGHT_DP
                        * getResources().getDisplayMetrics().density);
            }
            // For example, 80 px rows give a 560 px tall wheel before any AT_MOST cap.
            height = Math.max(rowHeight * VISIBLE_ITEMS, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The column always sits at 0,0 in its own coordinates, and drawItems applies every shift
        // when drawing.
        layoutItems(right - left);
    }

    private void layoutItems(int width) {
        if (itemsLayout == null) {
            return;
        }
        measureItems(width);
        itemsLayout.layout(0, 0, Math.max(0, width - 2 * PADDING),
                itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            createItemsLayout();
            // A scroll can change the visible range without a layout pass, so the rows are synced
            // on every frame and laid out again only when they changed.
            if (rebuildItems()) {
                layoutItems(getWidth());
            }
            drawItems(canvas);
        }
        // The selection lines are drawn even with no data, as long as a row height is known.
        drawCenterRect(canvas);
    }

    /**
     * Shifts the layout so the current item's row is centred, then by the scrolling offset.
     */
    private void drawItems(Canvas canvas) {
        int height = getItemHeight();
        canvas.save();
        // For example, in a 280 px view with 40 px rows, current 10 and firstItem 7, top is 120 -
        // 120 = 0, so the current row spans 120 to 160, centred on 140.
        int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
        canvas.translate(PADDING, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    private void drawCenterRect(Canvas canvas) {
        int height = getItemHeight();
        if (height == 0) {
            return;
        }
        float center = getHeight() / 2f;
        float half = height / 2f;
        // For example, a 280 px view with 40 px rows gets lines at 120 and 160, framing the middle
        // row.
        canvas.drawLine(0, center - half, getWidth(), center - half, centerPaint);
        canvas.drawLine(0, center + half, getWidth(), center + half, centerPaint);
    }

    /**
     * A tap above or below the centre scrolls that item into the middle; drags and flings go to
     * the scroller, which ends every scroll on a whole item.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while disabled or without an adapter swallows the touches instead of
        // passing them on.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }

        int tapItems = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Any move keeps scrolling parents from taking the gesture away from the wheel.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_UP:
                int height = getItemHeight();
                if (!isScrollingPerformed && height > 0) {
                    // For example, with 40 px rows in a 280 px view, a tap at y 230 gives 90 + 20
                    // = 110, which is 2 items on. A tap at y 150 gives 30, which is 0 items, so
                    // nothing moves.
                    int distance = (int) event.getY() - getHeight() / 2;
                    distance += distance > 0 ? height / 2 : -height / 2;
                    int items = distance / height;
                    // A plain wheel ignores taps that would move past its first or last item.
                    if (items != 0 && isValidItemIndex(currentItem + items)) {
                        tapItems = items;
                    }
                }
                break;
        }
        boolean handled = scroller.onTouchEvent(event);
        // Started after the scroller has handled the up event, whose justify would otherwise
        // replace this scroll's step loop.
        if (tapItems != 0) {
            scroll(tapItems, 0);
        }
        return handled;
    }
}
