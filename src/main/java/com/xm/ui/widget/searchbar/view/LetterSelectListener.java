/*
 * Scrolls SearchBar's config list when LetterView reports a letter, using the row index that
 * SearchBar.setData stored for that title.
 */
package com.xm.ui.widget.searchbar.view;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 字典索引选择监听事件
 */
public final class LetterSelectListener implements LetterView.OnLetterSelectListener {
    public final SearchBar searchBar;

    public LetterSelectListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public final void onLetterSelected(String letter) {
        System.out.println("letter:" + letter);
        // Keys are whole title strings, so only a title exactly equal to the letter, such as "B",
        // matches; any other letter leaves the list where it is.
        if (searchBar.titleIndexMap.containsKey(letter)) {
            int index = searchBar.titleIndexMap.get(letter);
            searchBar.configNameList.scrollToPosition(index);
            // An offset of 0 pins the row to the top, which scrollToPosition alone only brings
            // into view; the cast relies on the LinearLayoutManager set in onFinishInflate.
            LinearLayoutManager layoutManager = (LinearLayoutManager) searchBar.configNameList.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }
}
