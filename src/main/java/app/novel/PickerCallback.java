/*
 * Keeps the book activity, the option list, the RecyclerView and the dialog of a sort picker as a
 * sort-selection listener; it declares nothing beyond the constructor that stores them.
 */
package app.novel;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class PickerCallback implements SortMenuAdapter.OnSortSelectedListener {
    public final NovelBookActivity host;
    public final List items;
    public final RecyclerView recyclerView;
    public final Dialog dialog;

    public PickerCallback(NovelBookActivity host, ArrayList items, RecyclerView recyclerView, Dialog dialog) {
        this.host = host;
        this.items = items;
        this.recyclerView = recyclerView;
        this.dialog = dialog;
    }
}
