/*
 * Builds a search widget with a grouped list, an A–Z index and a search input. onFinishInflate
 * inflates the layout into itself, wires the input, clear, back and index listeners, and creates
 * the adapters, the title map and the content list. setData must run after that, because it fills
 * those collections and hands the rows to the list adapter. highlightMatches wraps search hits in
 * font tags built from the highlight color.
 */
package com.xm.ui.widget.searchbar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.searchbar.SearchClearListener;
import app.searchbar.SearchEditorActionListener;
import app.searchbar.SearchTextWatcher;

import styleable.WidgetAttrs;

import com.valvitra.neteye_ds.R;

import configselect.ConfigNameAdapter;
import configselect.SearchResultAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchBar extends LinearLayout {
    public static final int DEFAULT_POSITION = 0;
    public ImageView backButton;
    public RecyclerView configNameList;
    public int highlightColor;
    public int inputBackgroundRes;
    public int searchIconRes;
    public int clearIconRes;
    public ConfigNameAdapter adapter;
    public SearchResultAdapter resultAdapter;
    public String highlightStart;
    public String highlightEnd;
    public LetterView letterView;
    /**
     * Maps a title to the first row of its latest run of equal titles; setData fills it and
     * LetterSelectListener reads it.
     */
    public HashMap<String, Integer> titleIndexMap;
    public ViewGroup rootView;
    public EditText searchInput;
    public TextView resultCountText;
    /**
     * Holds content strings in row order, nulls included; every setData call appends to it.
     */
    public ArrayList contentList;
    public RecyclerView searchResultList;
    public LinearLayout searchResultLayout;
    public FrameLayout searchBarLayout;
    public ImageView clearButton;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Attributes are read by index into WidgetAttrs.searchBarAttrs: 4 is the highlight color,
        // 7 the input background, 12 the search icon and 3 the clear icon, each with a default.
        // They must be read here because onFinishInflate applies them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WidgetAttrs.searchBarAttrs);
        if (typedArray != null) {
            this.highlightColor = typedArray.getColor(4, -65536);
            this.inputBackgroundRes = typedArray.getResourceId(7, R.drawable.bg_edit);
            this.searchIconRes = typedArray.getResourceId(12, R.mipmap.ic_xm_ui_search);
            this.clearIconRes = typedArray.getResourceId(3, R.mipmap.ic_xm_ui_close);
            typedArray.recycle();
        }

    }

    public void setData(ArrayList<Bundle> list) {
        if (list == null) {
            return;
        }

        // A title is kept only on the first row of a run of equal consecutive titles and blanked
        // on the rest, so each group shows one header. For example, titles A, A, B map A to 0 and
        // B to 2 and clear row 1's title.
        String lastTitle = "";
        for (int i = 0; i < list.size(); i++) {
            Bundle item = list.get(i);
            // A null row is skipped without touching lastTitle, but it still takes up an index, so
            // map values stay equal to positions in list.
            if (item == null) {
                continue;
            }
            String title = item.getString("title");
            if (!TextUtils.isEmpty(title) && !title.equals(lastTitle)) {
                // A title that comes back after a different one overwrites its earlier index.
                this.titleIndexMap.put(title, i);
            } else {
                item.putString("title", "");
            }

            String content = item.getString("content");
            contentList.add(content);
            // lastTitle takes the raw title, even when empty, so with titles A, "", A the second A
            // becomes a new header at index 2.
            lastTitle = title;

        }
        // The adapter receives the same list with its blanked titles. Neither the map nor
        // contentList is cleared first, so a second call adds to the entries of the first.
        adapter.items = list;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Inflating with this as root attaches the layout to this LinearLayout, so every
        // findViewById below searches inside it.
        this.rootView = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.xm_ui_layout_search_bar, this);
        this.configNameList = rootView.findViewById(R.id.rv_pet_variety);
        this.backButton = (ImageView) this.rootView.findViewById(R.id.iv_back);
        this.configNameList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        RelativeLayout inputLayout = rootView.findViewById(R.id.rl_search_bar_input);
        inputLayout.setBackgroundResource(this.inputBackgroundRes);
        this.searchInput = (EditText) rootView.findViewById(R.id.et_search_bar_input);
        ImageView searchIcon = rootView.findViewById(R.id.iv_search_bar_input);
        searchIcon.setImageResource(this.searchIconRes);
        this.letterView = rootView.findViewById(R.id.letter_view);
        this.letterView.setColorId(this.highlightColor);
        this.letterView.setOnLetterSelectListener(new LetterSelectListener(this));
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
        this.searchResultLayout = rootView.findViewById(R.id.ll_search_result_layout);
        this.resultCountText = rootView.findViewById(R.id.tv_search_result_count);
        this.searchBarLayout = rootView.findViewById(R.id.fl_search_bar_layout);
        this.searchResultList = (RecyclerView) rootView.findViewById(R.id.rv_search_result);
        this.clearButton = rootView.findViewById(R.id.iv_search_bar_clear);
        this.clearButton.setImageResource(clearIconRes);
        this.clearButton.setOnClickListener(new SearchClearListener(this));
        this.searchResultList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // The collections and adapters exist only from here on. Before this point setData fails,
        // and the listener setters do nothing.
        contentList = new ArrayList();
        titleIndexMap = new HashMap();
        adapter = new ConfigNameAdapter();
        adapter.colorRes=this.highlightColor;
        configNameList.setAdapter(adapter);

        resultAdapter = new SearchResultAdapter();
        searchResultList.setAdapter(resultAdapter);
        // Masks off the alpha and formats six hex digits for the font tag; e.g. 0x803366CC becomes
        // "#3366CC".
        String color = String.format("#%06X", 16777215 & this.highlightColor);
        this.highlightStart = "<font color='" + color + "'>";
        this.highlightEnd = "</font>";
    }

    public void setOnSearchBarClickListener(ConfigNameAdapter.ConfigNameListener listener) {
        if (adapter != null) {
            adapter.listener = listener;
        }
    }

    public void setOnSearchResultClickListener(SearchResultAdapter.SearchResultListener listener) {
        if (resultAdapter != null) {
            resultAdapter.listener = listener;
        }
    }

    /**
     * Gives the same text to both adapters; before inflation neither adapter exists and the call
     * has no effect.
     */
    public void setCurrentIndex(String text){
        if(adapter!=null){
            adapter.keyword=text;
        }
        if(resultAdapter!=null){
            resultAdapter.selectedText=text;
        }
    }

    /**
     * Takes entries from the front of list, recursing once per entry. It adds each matching entry
     * to matches with its first case-insensitive match wrapped in the highlight tags, and skips
     * duplicates. "Apple" with "pp" gives "A<font color='#FF0000'>pp</font>le" for a red
     * highlight.
     */
    public final void highlightMatches(ArrayList list, String text, ArrayList matches) {
        if (list.isEmpty()) {
            return;
        }

        String content = (String) list.get(0);
        // A null entry ends the whole pass and leaves that entry and the rest in list.
        if (content == null) {
            return;
        }

        // For non-empty content, pos is -1 or an index below the length, so end equals the length
        // only for empty content, which also ends the pass. An empty text matches at 0 and wraps
        // an empty span.
        int end = content.length();
        int pos = content.toUpperCase().indexOf(text.toUpperCase());
        if (pos < end) {
            end = pos;
        }
        if (end == content.length()) {
            return;
        }

        // end is -1 when there is no match; the entry is then skipped but still removed below.
        if (end >= 0) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(content.substring(0, end));
            stringBuffer.append(this.highlightStart);
            stringBuffer.append(content.substring(end, end + text.length()));
            stringBuffer.append(this.highlightEnd);
            stringBuffer.append(content.substring(end + text.length()));
            if (!matches.contains(stringBuffer.toString())) {
                matches.add(stringBuffer.toString());
            }
        }

        // The caller's list is consumed from the front and ends up empty unless a null or empty
        // entry stopped the pass; the recursion depth grows with its size.
        list.remove(0);
        if (!list.isEmpty()) {
            highlightMatches(list, text, matches);
        }
    }

    public interface OnLeftClickListener {
    }

    public void setLeftClick(SearchBar.OnLeftClickListener listener) {

    }
}
