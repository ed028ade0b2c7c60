/*
 * Turns search-box input into article lookups and adds the chosen article to the invoice. Each
 * term change is debounced: any earlier posted runnable is cancelled and a RacunCallbackRunnable
 * carrying the term is posted after 250 ms through the fragment's handler. handleSearchTerm,
 * reached through runSearchTerm, either runs performSearch or parks the term in the fragment's
 * pendingSearchTerm while isSearching is set, and performSearch replays it when done. Choosing a
 * result, or submitting a query with exactly one hit, adds the article, empties the search box and
 * hides the article picker.
 */
package zennonex.si.spletsispos.racun;

import android.graphics.drawable.Drawable;

import com.quinny898.library.persistentsearch.SearchBox;

import java.util.Date;

import com.quinny898.library.persistentsearch.SearchResult;

import si.zennonex.blagajna.ext.IdentSelector;
import si.zennonex.blagajna.ext.IdentShortVO;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.lib.AppCommon;

/**
 * Search-box listener that adds articles to the invoice. prefMergingItems is passed to
 * dodajNovoPostavkoRacuna for every line added.
 */
class IdentSearchListener implements SearchBox.SearchListener {
    final boolean prefMergingItems;
    final RacunFragment fragment;
    /**
     * Set by onSearch after it has added a single hit itself. The next onSelectedData then only
     * clears it and returns. performSearch also clears it for every non-empty term.
     */
    private boolean ignoreSelected;

    public IdentSearchListener(RacunFragment fragment, boolean prefMergingItems) {
        this.fragment = fragment;
        this.prefMergingItems = prefMergingItems;
        this.ignoreSelected = false;
    }

    // While a search is running, only the latest term is remembered and searched afterwards.
    private void handleSearchTerm(String term) {
        // isSearching is set here and cleared in performSearch, both on the empty-term path and
        // after a finished query.
        if (this.fragment.isSearching) {
            this.fragment.pendingSearchTerm = term;
            return;
        }
        this.fragment.isSearching = true;
        performSearch(term);
    }

    @Override
    public void onSearchTermChanged(final String term) {
        System.out.println("SEARCH: " + term);
        // Cancelling the previous runnable means that, during quick typing, only the term left
        // unchanged for 250 ms goes on to be searched.
        if (this.fragment.searchRunnable != null) {
            this.fragment.handler.removeCallbacks(this.fragment.searchRunnable);
        }
        this.fragment.searchRunnable = new RacunCallbackRunnable(9, this, term);
        this.fragment.handler.postDelayed(this.fragment.searchRunnable, 250L);
    }

    @Override
    public void onSelectedData(Object selectedResult) {
        if (this.ignoreSelected) {
            this.ignoreSelected = false;
            return;
        }
        // The cast relies on performSearch storing an IdentShortVO as each result's data.
        IdentShortVO identShort = (IdentShortVO) selectedResult;
        // The short record is reloaded as a full Ident by its id before the selector is built.
        Ident ident = this.fragment.identBO.findOne(identShort.getId());
        this.fragment.identCenaBO.getTrenutnaCena(ident.getId(), new Date());
        IdentSelector identSelector = new IdentSelector(ident, null, null);
        this.fragment.iRacunShared.dodajNovoPostavkoRacuna(identSelector, this.prefMergingItems);
        // The search box is reset in full: shown results, typed text, the searchable list and the
        // cached hits. updateResults then redraws the emptied list.
        this.fragment.search.clearResults();
        this.fragment.search.setSearchString("");
        this.fragment.search.getSearchables().clear();
        this.fragment.lastSearchedIdents = null;
        this.fragment.search.updateResults();
        this.fragment.skrijIzbiroIdentaView();
    }

    @Override
    public void onSearchOpened() {
    }

    @Override
    public void onSearchClosed() {
        // Closing the search calls AppCommon.hideSystemNavigation on the host activity.
        AppCommon.hideSystemNavigation(this.fragment.getActivity(), true);
    }

    @Override
    public void onSearchCleared() {
    }

    @Override
    public void onSearch(String typed) {
        // An empty submission does nothing.
        if (typed.length() != 0) {
            // The (0, 2) page request pairs with the size check below. Only a query with exactly
            // one hit adds an article; zero or two hits leave the box as it is.
            DBPage<IdentShortVO> foundIdents = this.fragment.identBO.findZaIskalnik(typed, null, new DBPageRequest(0, 2));
            this.fragment.search.getSearchables().clear();
            this.fragment.search.setMaxLength(20);
            this.fragment.lastSearchedIdents = null;
            if (foundIdents.getContent().size() == 1) {
                // This is set before the article is added, so the next onSelectedData is skipped
                // rather than adding the line a second time.
                this.ignoreSelected = true;
                IdentShortVO identShort = foundIdents.getContent().get(0);
                Ident ident = this.fragment.identBO.findOne(identShort.getId());
                this.fragment.identCenaBO.getTrenutnaCena(ident.getId(), new Date());
                IdentSelector identSelector = new IdentSelector(ident, null, null);
                this.fragment.iRacunShared.dodajNovoPostavkoRacuna(identSelector, this.prefMergingItems);
                this.fragment.search.clearResults();
                this.fragment.search.setSearchString("");
                this.fragment.search.getSearchables().clear();
                this.fragment.lastSearchedIdents = null;
                this.fragment.search.updateResults();
                this.fragment.skrijIzbiroIdentaView();
            }
        }
    }

    /**
     * Static bridge to the private handleSearchTerm.
     */
    public static void runSearchTerm(IdentSearchListener listener, String str) {
        listener.handleSearchTerm(str);
    }

    private void performSearch(final String term) {
        // An empty term clears the results and releases isSearching without querying.
        if (term.length() == 0) {
            this.fragment.search.clearResults();
            this.fragment.lastSearchedIdents = null;
            this.fragment.isSearching = false;
            return;
        }
        this.ignoreSelected = false;
        // This query and setMaxLength below both use the value 50.
        DBPage<IdentShortVO> foundIdents = this.fragment.identBO.findZaIskalnik(term, null, new DBPageRequest(0, 50));
        this.fragment.search.getSearchables().clear();
        this.fragment.search.setMaxLength(50);
        this.fragment.lastSearchedIdents = null;
        if (!foundIdents.getContent().isEmpty()) {
            // The fragment keeps the raw hit list alongside the rendered SearchResults.
            this.fragment.lastSearchedIdents = foundIdents.getContent();
            for (IdentShortVO ident : foundIdents.getContent()) {
                // The title is "code - name" when the article has a code, and just the name
                // otherwise. For example, code "A12" and name "Milk" give "A12 - Milk".
                String identText = ident.getSifra() != null ? ident.getSifra() + " - " + ident.getIme() : ident.getIme();
                Drawable icon = this.fragment.getResources().getDrawable(R.drawable.ic_history);
                SearchResult option = new SearchResult();
                option.title = identText;
                option.icon = icon;
                option.data = ident;
                SearchBox search = this.fragment.search;
                // contains relies on SearchResult equality, and entries that compare equal are
                // added only once.
                if (!search.getSearchables().contains(option)) {
                    search.getSearchables().add(option);
                }
            }
        } else {
            this.fragment.search.clearResults();
            this.fragment.lastSearchedIdents = null;
        }
        this.fragment.search.updateResults();
        // isSearching is cleared before the pending term is replayed, so the replay is not parked
        // again.
        this.fragment.isSearching = false;
        if (this.fragment.pendingSearchTerm != null) {
            String searchTerm = this.fragment.pendingSearchTerm;
            this.fragment.pendingSearchTerm = null;
            // Replaying through onSearchTermChanged applies the 250 ms debounce again instead of
            // searching at once.
            onSearchTermChanged(searchTerm);
        }
    }
}
