/*
 * Holds mutable details of one cached item: its path and title, a size, a page index, and loaded
 * and total counts, each written and read through final accessors with no validation.
 */
package com.norlanex.mdt.core.net;

public class CacheEntry {
    private int loaded;
    private int pageIndex;
    private String path;
    private int size;
    private String title;
    private int total;

    /**
     * Neither setLoaded nor setTotal compares the two counts, so any bound between them, such as
     * loaded not exceeding total, is left to callers.
     */
    public final int getTotal() {
        return this.total;
    }

    public final void setLoaded(int i) {
        this.loaded = i;
    }

    public final void setTotal(int i) {
        this.total = i;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSize(int i) {
        this.size = i;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPageIndex(int i) {
        this.pageIndex = i;
    }

    public final void setPath(String str) {
        this.path = str;
    }

    public final int getLoaded() {
        return this.loaded;
    }

    public final void setTitle(String str) {
        this.title = str;
    }
}
