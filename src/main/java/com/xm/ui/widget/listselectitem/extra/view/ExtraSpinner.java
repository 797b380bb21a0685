/*
 * Shows name–value pairs in a vertical RecyclerView and tracks one selected entry through its
 * ExtraSpinnerAdapter. setData builds the items and creates the adapter on first use.
 * getSelectedName, getSelectedValue and setValue then read or move the adapter's selectedPosition.
 * Before any setData, they return an empty string, return null, or do nothing.
 */
package com.xm.ui.widget.listselectitem.extra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;

import java.util.ArrayList;
import java.util.List;

import spinner.ExtraSpinnerAdapter;
import model.ExtraSpinnerItem;
import listener.ExtraSpinnerCallback;

public class ExtraSpinner<T> extends RelativeLayout {
    public RecyclerView recyclerView;
    public ExtraSpinnerAdapter<T> adapter;
    public ExtraSpinnerAdapter.ExtraSpinnerItemListener itemListener;

    public ExtraSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.xm_ui_view_extraspinner, this, true);
        recyclerView = view.findViewById(R.id.rv_extraspinner);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Pairs keys[i] with values[i], and unequal lengths throw before anything changes. Later calls
     * replace the item list on the existing adapter but keep selectedPosition, so that index now
     * points into the new list.
     */
    public final void setData(String[] keys, T[] values) {

        if (keys.length != values.length) {
            throw new RuntimeException("initData error: the length of keys is not same as the length of values");
        }

        List<ExtraSpinnerItem<T>> items = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            items.add(new ExtraSpinnerItem(keys[i], values[i]));
        }
        if (adapter == null) {
            adapter = new ExtraSpinnerAdapter<T>();
            // The callback is built with this view and is attached only once, together with the
            // adapter.
            adapter.callback = new ExtraSpinnerCallback(this);
            recyclerView.setAdapter(adapter);
        }
        adapter.items = items;
        adapter.refresh();
    }

    public String getSelectedName() {
        // The index is checked only against the list size. An index at or past the end, or a null
        // item, gives an empty string, and getSelectedValue below gives null in the same cases.
        if (adapter != null && adapter.items != null && adapter.selectedPosition < adapter.items.size()) {
            ExtraSpinnerItem<T> item = adapter.items.get(adapter.selectedPosition);
            if (item != null) {
                return item.name;
            }
        }
        return "";
    }

    public T getSelectedValue() {
        if (adapter != null && adapter.items != null && adapter.selectedPosition < adapter.items.size()) {
            ExtraSpinnerItem<T> item = adapter.items.get(adapter.selectedPosition);
            if (item != null) {
                return item.value;
            }
        }
        return null;
    }

    public void setOnExtraSpinnerItemListener(ExtraSpinnerAdapter.ExtraSpinnerItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Selects the first item whose value equals value, so among duplicates the lowest index wins.
     * A null value or no match leaves the selection as it was, but the list still refreshes.
     */
    public void setValue(T value) {
        if (adapter != null) {
            if (adapter.items != null && value != null) {
                for (int i = 0; i < adapter.items.size(); i++) {
                    ExtraSpinnerItem item = adapter.items.get(i);
                    if (item != null && value.equals(item.value)) {
                        adapter.selectedPosition = i;
                        break;
                    }
                }
            }
            adapter.refresh();
        }
    }



}
