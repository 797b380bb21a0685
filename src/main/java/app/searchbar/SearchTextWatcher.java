package app.searchbar;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.searchbar.view.SearchBar;

import java.util.ArrayList;

import configselect.SearchResultAdapter;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchBar searchBar;

    public SearchTextWatcher(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only ' ' is stripped for this check, so tab-only text counts as non-empty. trim() below
        // removes any whitespace.
        if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().replace(" ", ""))) {
            this.searchBar.l.setVisibility(8);
            this.searchBar.m.setVisibility(0);
            this.searchBar.n.setVisibility(8);
            return;
        }
        this.searchBar.l.setVisibility(0);
        this.searchBar.m.setVisibility(8);
        this.searchBar.n.setVisibility(0);
        ArrayList<String> matchedContentList = new ArrayList<>();
        // Matching runs on a copy of h with the trimmed query. Matches are collected into
        // matchedContentList.
        this.searchBar.a(new ArrayList<>(this.searchBar.h), s.toString().trim(), matchedContentList);
        SearchResultAdapter adapter = this.searchBar.i;
        String highlightStart = this.searchBar.s;
        String highlightEnd = this.searchBar.t;
        // The list and highlight markers must be set before refresh() so that the redraw uses
        // them.
        adapter.items = matchedContentList;
        adapter.prefix = highlightStart;
        adapter.suffix = highlightEnd;
        adapter.refresh();
        // Fills the search_result format with the match count, for example 3 for three matches.
        this.searchBar.k.setText(String.format(this.searchBar.getContext().getString(R.string.search_result), new Object[]{Integer.valueOf(matchedContentList.size())}));
    }
}
