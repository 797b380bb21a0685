/*
 * Text watcher that switches the search bar between its normal layout and a results panel as the
 * query changes. A blank query hides the results and the clear button; any other query runs
 * highlightMatches over contentList, hands the matches and highlight markers to the result
 * adapter, and shows the match count.
 */
package app.searchbar;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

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
        // Blank means empty or only spaces: a query of two spaces becomes empty once spaces are
        // removed, so it counts as empty; tabs are not removed.
        if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().replace(" ", ""))) {
            this.searchBar.searchResultLayout.setVisibility(View.GONE);
            this.searchBar.searchBarLayout.setVisibility(View.VISIBLE);
            this.searchBar.clearButton.setVisibility(View.GONE);
            return;
        }
        this.searchBar.searchResultLayout.setVisibility(View.VISIBLE);
        this.searchBar.searchBarLayout.setVisibility(View.GONE);
        this.searchBar.clearButton.setVisibility(View.VISIBLE);
        ArrayList<String> matchedContentList = new ArrayList<>();
        // Matching runs on a copy of contentList with the trimmed query. Matches are collected into
        // matchedContentList.
        this.searchBar.highlightMatches(new ArrayList<>(this.searchBar.contentList), s.toString().trim(), matchedContentList);
        SearchResultAdapter adapter = this.searchBar.resultAdapter;
        String highlightStart = this.searchBar.highlightStart;
        String highlightEnd = this.searchBar.highlightEnd;
        // The adapter gets the new list and markers before notifyDataSetChanged, so the redraw
        // uses them.
        adapter.items = matchedContentList;
        adapter.prefix = highlightStart;
        adapter.suffix = highlightEnd;
        adapter.notifyDataSetChanged();
        // The count fills the search_result format string; with 3 matches it receives 3.
        this.searchBar.resultCountText.setText(String.format(this.searchBar.getContext().getString(R.string.search_result), new Object[]{Integer.valueOf(matchedContentList.size())}));
    }
}
