/*
 * Stands for com.quinny898.library.persistentsearch.SearchBox of the PersistentSearch library
 * (served only by JitPack), with the members the app calls: a search field with a list of results
 * under it. Typing reports the term, the keyboard's search action reports the search, a tap on a
 * result hands its data to the listener.
 */
package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SearchBox extends LinearLayout {

    public interface SearchListener {
        void onSearchOpened();

        void onSearchCleared();

        void onSearchClosed();

        void onSearchTermChanged(String term);

        void onSearch(String result);

        void onSelectedData(Object data);
    }

    public interface MenuListener {
        void onMenuClick();
    }

    public interface SearchFilter {
        boolean onFilter(SearchResult searchResult, String searchTerm);
    }

    private final EditText search;
    private final ListView results;
    private final ArrayList<SearchResult> searchables = new ArrayList<>();
    private final ArrayAdapter<SearchResult> adapter;
    private SearchListener listener;
    private MenuListener menuListener;
    private SearchFilter searchFilter;
    private Activity containerActivity;
    private int maxResults = 50;
    private boolean searchOpen;
    private String logoText = "";

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        search = new EditText(context);
        search.setSingleLine();
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(search, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        results = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        results.setAdapter(adapter);
        results.setVisibility(GONE);
        addView(results, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        search.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !searchOpen) {
                openSearch();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                if (s.length() == 0) {
                    listener.onSearchCleared();
                }
                listener.onSearchTermChanged(s.toString());
            }
        });
        search.setOnEditorActionListener((TextView v, int actionId, android.view.KeyEvent event) -> {
            if (listener != null) {
                listener.onSearch(getSearchText());
            }
            return true;
        });
        results.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onSelectedData(adapter.getItem(position).data);
            }
        });
    }

    /**
     * Shows the text as the field's hint; in the library it is shown as the logo text of the
     * closed search box.
     */
    public void setLogoText(String text) {
        logoText = text;
        search.setHint(text);
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public void setMaxLength(int maxLength) {
        search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is stored but never called in this stub; the library calls onMenuClick when its
     * menu icon is tapped.
     */
    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setSearchFilter(SearchFilter searchFilter) {
        this.searchFilter = searchFilter;
    }

    /**
     * Only stores the activity; in the library this also shows a microphone button that starts
     * speech input.
     */
    public void enableVoiceRecognition(Activity activity) {
        containerActivity = activity;
    }

    public void setSearchString(String text) {
        search.setText(text);
    }

    public String getSearchText() {
        return search.getText().toString();
    }

    public boolean getSearchOpen() {
        return searchOpen;
    }

    public List<SearchResult> getSearchables() {
        return searchables;
    }

    /** Shows the results of getSearchables() that pass the filter, at most maxResults. */
    public void updateResults() {
        adapter.clear();
        String term = getSearchText();
        for (SearchResult r : searchables) {
            if (adapter.getCount() >= maxResults) {
                break;
            }
            if (searchFilter == null || searchFilter.onFilter(r, term)) {
                adapter.add(r);
            }
        }
        results.setVisibility(adapter.getCount() > 0 ? VISIBLE : GONE);
    }

    public void clearResults() {
        adapter.clear();
        results.setVisibility(GONE);
    }

    public void toggleSearch() {
        if (searchOpen) {
            closeSearch();
        } else {
            openSearch();
        }
    }

    private void openSearch() {
        searchOpen = true;
        search.requestFocus();
        if (listener != null) {
            listener.onSearchOpened();
        }
    }

    private void closeSearch() {
        searchOpen = false;
        search.clearFocus();
        clearResults();
        if (listener != null) {
            listener.onSearchClosed();
        }
    }
}
