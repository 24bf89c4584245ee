/*
 * Holds a first index and a count for the wheel's window of items. getLast and contains are
 * derived from them, so a count of 0 contains no index.
 */
package com.brivenor.thumb.wheel;

/**
 * A run of consecutive item indexes, from first to first + count - 1. Indexes may be negative or
 * past the end of the adapter; the wheel shows empty items there.
 */
public class ItemsRange {

    /**
     * Both fields are set only in the constructor, since there are no setters.
     */
    private int first; // 第一个item
    private int count; // item数量

    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    /**
     * For example, first 2 and count 3 give 4. An empty range gives first - 1.
     */
    public int getLast() {
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int index) {
        return index >= first && index <= getLast();
    }
}
