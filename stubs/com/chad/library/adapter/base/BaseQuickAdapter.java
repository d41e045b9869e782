/*
 * Positions are shifted by headerCount. With a header set, position 0 is the header row and
 * position 3 binds data index 2; onBindViewHolder leaves the header row untouched.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BaseQuickAdapter of the com.chad.library RecyclerView helper library, which no
 * registry here serves: only the members this app calls. One row layout over the list given to
 * the constructor, with an optional header row before the data rows.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 0x111;
    private static final int TYPE_ITEM = 0x222;

    private final int layoutResId;
    private final List<T> data;
    private View headerView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Binds one data row; position is the item's index in the data list.
     */
    protected abstract void convert(BaseViewHolder helper, T item, int position);

    /**
     * Appends newData to the adapter's list and redraws. Passing the adapter's own list (as the
     * screens do after clearing it) only redraws. Load-more is switched by the list view itself,
     * so moreMayFollow changes nothing here.
     */
    public void addData(List<T> newData, boolean moreMayFollow) {
        if (newData != null && newData != data) {
            data.addAll(newData);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows view as the first row, before the data rows.
     */
    public void addHeaderView(View view) {
        // A second call replaces the first header rather than adding another.
        headerView = view;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return data.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder(headerView);
        }
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            int index = position - headerCount();
            convert(holder, data.get(index), index);
        }
    }
}
