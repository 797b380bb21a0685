/*
 * Keyboard action listener for the search bar that handles only the search key: it hides the soft
 * keyboard and clears the field's focus when the input method is active for that field, then
 * reports the action consumed.
 */
package app.searchbar;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.xm.ui.widget.searchbar.view.SearchBar;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchBar searchBar;

    public SearchEditorActionListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Any action but search returns false, so default handling still applies.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // The input method service may be absent, hence the null check below.
        InputMethodManager inputMethodManager = (InputMethodManager) this.searchBar.getContext().getSystemService("input_method");
        if (inputMethodManager != null && inputMethodManager.isActive(textView)) {
            inputMethodManager.hideSoftInputFromWindow(this.searchBar.getWindowToken(), 0);
            textView.clearFocus();
        }
        // Returns true even when no keyboard was shown, so the search key is consumed either way.
        return true;
    }
}
