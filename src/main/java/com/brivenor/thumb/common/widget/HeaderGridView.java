/*
 * Wraps any adapter it is given in HeaderAdapter. Each header row is placed before the data as
 * numColumns cells: the header's FullWidthLayout in the first cell and FillerViews in the rest.
 * Every grid position is thus shifted by headers times columns, which HeaderAdapter and the click
 * listener both subtract. The column count is known only after measuring, so onMeasure hands it to
 * HeaderAdapter, whose change notice lays the grid out again. Example: 2 headers and 3 columns
 * give 6 header cells, headers at 0 and 3, fillers at 1, 2, 4 and 5, and data item 0 at position
 * 6.
 */
package com.brivenor.thumb.common.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * 可以添加头部视图的GridView。头部占满整行，点击条目时回调的位置是数据适配器中的位置。
 */
public class HeaderGridView extends GridView {

    /**
     * 头部视图的容器，每个都占满一行。
     */
    private ArrayList headerViews = new ArrayList();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a view shown above the items, across the whole width. Headers added after setAdapter
     * show once the adapter is notified.
     */
    public void addHeaderView(View v) {
        // The view is wrapped so that the container, not the header itself, is measured to the
        // grid's width.
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        headerViews.add(container);
        // Before setAdapter there is nothing to notify; the HeaderAdapter made later reads
        // headerViews directly, so earlier headers still show.
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderAdapter) {
            ((HeaderAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // getAdapter then returns the wrapper, and getWrappedAdapter gives back the adapter passed
        // here.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    /**
     * The listener is told the position in the adapter given to setAdapter. Header rows and the
     * cells padding them are not enabled, so they are never clicked.
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example with 6 header cells: position 7 reaches the listener as 1. The id is
                // passed on unchanged; it is already the data adapter's own id because getItemId
                // shifts too.
                int dataPosition = position - headerCells();
                if (dataPosition >= 0) {
                    listener.onItemClick(parent, view, dataPosition, id);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only after GridView has measured (auto_fit), and a change
        // moves where the data starts, so the adapter is told.
        ListAdapter adapter = getAdapter();
        // setNumColumns notifies only on a real change, so the layout this triggers does not
        // repeat without end.
        if (adapter instanceof HeaderAdapter && getNumColumns() > 0) {
            ((HeaderAdapter) adapter).setNumColumns(getNumColumns());
        }
    }

    /**
     * 头部所占的格子数：每个头部占一整行。
     */
    private int headerCells() {
        ListAdapter adapter = getAdapter();
        // Before any adapter is set, each header counts as one cell.
        int columns = adapter instanceof HeaderAdapter ? ((HeaderAdapter) adapter).numColumns : 1;
        return headerViews.size() * columns;
    }

    /**
     * Measured as wide as the grid's content area, so the header in the first cell of its row
     * covers the invisible cells to its right.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the grid's measured width at this moment, so it is right once the grid has
            // measured itself.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

    /**
     * Puts each header in the first cell of its own row and fills the rest of the row with
     * invisible cells as tall as the header; the data items follow.
     */
    private class HeaderAdapter extends BaseAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;
        /**
         * Its own observable, so that header changes and forwarded data changes both reach the
         * grid; registration and notifyDataSetChanged are overridden to use it instead of
         * BaseAdapter's.
         */
        private final DataSetObservable observable = new DataSetObservable();
        /**
         * Stays 1 until the grid's first measure reports the real column count.
         */
        int numColumns = 1;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Changes in the data adapter reach the grid through this adapter's observers.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    observable.notifyChanged();
                }

                @Override
                public void onInvalidated() {
                    observable.notifyInvalidated();
                }
            });
        }

        void setNumColumns(int columns) {
            if (numColumns != columns) {
                numColumns = columns;
                notifyDataSetChanged();
            }
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        @Override
        public void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            // Header cells plus data items; 2 headers, 3 columns and 10 items give 16.
            return headerViews.size() * numColumns + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int cells = headerViews.size() * numColumns;
            if (position < cells) {
                // Header and filler cells have no item and an id of -1.
                return null;
            }
            return adapter.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headerViews.size() * numColumns;
            if (position < cells) {
                return -1;
            }
            return adapter.getItemId(position - cells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False whenever headers exist, so the grid asks isEnabled for each position.
            return headerViews.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headerViews.size() * numColumns;
            return position >= cells && adapter.isEnabled(position - cells);
        }

        /**
         * Headers are not recycled; the filler cells have a type of their own, after the data
         * adapter's types.
         */
        @Override
        public int getItemViewType(int position) {
            int cells = headerViews.size() * numColumns;
            if (position < cells) {
                // ITEM_VIEW_TYPE_HEADER_OR_FOOTER is negative, so the recycler never hands a
                // header container to another position. Fillers take the type one past the data
                // adapter's last, which is why getViewTypeCount adds one. Example: data types 0
                // and 1 give fillers type 2 and a count of 3.
                return position % numColumns == 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                        : adapter.getViewTypeCount();
            }
            return adapter.getItemViewType(position - cells);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerViews.size() * numColumns;
            if (position >= cells) {
                return adapter.getView(position - cells, convertView, parent);
            }
            // position / numColumns picks the header of this row; with 3 columns, position 4 is in
            // row 1 and gets header 1.
            View header = (View) headerViews.get(position / numColumns);
            if (position % numColumns == 0) {
                return header;
            }
            // A recycled filler is reused, but its header is set again, since it may now stand in
            // another header's row.
            FillerView filler = convertView instanceof FillerView ? (FillerView) convertView
                    : new FillerView(parent.getContext());
            filler.header = header;
            return filler;
        }
    }

    /**
     * An invisible cell next to a header. GridView starts the next row below the last cell of a
     * row, so the filler takes the height the header in the same row was just measured to.
     */
    private static class FillerView extends View {

        View header;

        FillerView(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width follows the grid's cell spec; a filler without a header gets height 0.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                    header == null ? 0 : header.getMeasuredHeight());
        }
    }
}
