/*
 * Click listener that SearchBar attaches to its back button; it keeps a reference to that
 * SearchBar but ignores every click.
 */
package com.xm.ui.widget.searchbar.view;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final SearchBar searchBar;

    public BackClickListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public final void onClick(View view) {
        // No back action is performed here.
    }
}
