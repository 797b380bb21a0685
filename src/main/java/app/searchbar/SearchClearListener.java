/*
 * Keeps the SearchBar it acts on; each click sets that bar's input text to the empty string.
 */
package app.searchbar;

import android.view.View;

import com.xm.ui.widget.searchbar.view.SearchBar;

/**
 * Click handler that empties the search input.
 */
public final class SearchClearListener implements View.OnClickListener {
    public final SearchBar searchBar;

    public SearchClearListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public final void onClick(View view) {
        // setText notifies any TextWatcher on the field, just as typed edits do.
        this.searchBar.searchInput.setText("");
    }
}
