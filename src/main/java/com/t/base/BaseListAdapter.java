/*
 * Backs an AdapterView with a List, inflating every row from one layout and letting subclasses
 * fill it. getView reuses a recycled row when one is offered, so bindItem must set every view it
 * touches.
 */
package com.t.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over items, each row inflated from one layout and filled by bindItem.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    private final int layoutId;
    protected List items;

    public BaseListAdapter(int layoutId, List items) {
        this.layoutId = layoutId;
        this.items = items;
    }

    public abstract void bindItem(View row, int pos);

    public View findView(View row, int id) {
        return row.findViewById(id);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position serves as the id, so ids move when items are inserted or removed.
        return pos;
    }

    @Override
    public View getView(int pos, View row, ViewGroup parent) {
        if (row == null) {
            // attachToRoot false applies the parent's layout params without adding the row.
            row = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        bindItem(row, pos);
        return row;
    }
}
