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

import zennonex.si.spletsispos.lib.AppCommon;

/**
 * Search-box listener that adds articles to the invoice. val$prefMergingItems is passed to
 * dodajNovoPostavkoRacuna for every line added.
 */
class IdentSearchListener implements SearchBox.SearchListener {
    final boolean val$prefMergingItems;
    final RacunFragment this$0;
    /**
     * Set when onSearch adds a single match directly, so that the next onSelectedData is swallowed
     * instead of adding the article again.
     */
    private boolean ignoreSelected;

    public IdentSearchListener(RacunFragment this$0, boolean z) {
        this.this$0 = this$0;
        this.val$prefMergingItems = z;
        this.ignoreSelected = false;
    }

    // While a search is running, only the latest term is remembered and searched afterwards.
    private void handleSearchTerm(String term) {
        if (this.this$0.isSearching) {
            this.this$0.pendingSearchTerm = term;
            return;
        }
        this.this$0.isSearching = true;
        performSearch(term);
    }

    @Override
    public void onSearchTermChanged(final String term) {
        System.out.println("SEARCH: " + term);
        // Debounce: each change cancels the pending search and schedules a new one 250 ms later,
        // so only a pause in typing runs a query.
        if (this.this$0.searchRunnable != null) {
            this.this$0.handler.removeCallbacks(this.this$0.searchRunnable);
        }
        this.this$0.searchRunnable = new RacunCallbackRunnable(9, this, term);
        this.this$0.handler.postDelayed(this.this$0.searchRunnable, 250L);
    }

    @Override
    public void onSelectedData(Object selectedResult) {
        if (this.ignoreSelected) {
            this.ignoreSelected = false;
            return;
        }
        // The cast relies on performSearch storing IdentShortVO objects in option.data.
        IdentShortVO identShort = (IdentShortVO) selectedResult;
        Ident ident = this.this$0.identBO.findOne(identShort.getId());
        this.this$0.identCenaBO.getTrenutnaCena(ident.getId(), new Date());
        IdentSelector identSelector = new IdentSelector(ident, null, null);
        this.this$0.iRacunShared.dodajNovoPostavkoRacuna(identSelector, this.val$prefMergingItems);
        this.this$0.search.clearResults();
        this.this$0.search.setSearchString("");
        this.this$0.search.getSearchables().clear();
        this.this$0.lastSearchedIdents = null;
        this.this$0.search.updateResults();
        this.this$0.skrijIzbiroIdentaView();
    }

    @Override
    public void onSearchOpened() {
    }

    @Override
    public void onSearchClosed() {
        AppCommon.hideSystemNavigation(this.this$0.getActivity(), true);
    }

    @Override
    public void onSearchCleared() {
    }

    @Override
    public void onSearch(String typed) {
        // Empty input does nothing.
        if (typed.length() != 0) {
            // A page of 2 is enough to tell one match from several. Only a unique match is added
            // directly.
            DBPage<IdentShortVO> foundIdents = this.this$0.identBO.findZaIskalnik(typed, null, new DBPageRequest(0, 2));
            this.this$0.search.getSearchables().clear();
            this.this$0.search.setMaxLength(20);
            this.this$0.lastSearchedIdents = null;
            if (foundIdents.getContent().size() == 1) {
                this.ignoreSelected = true;
                IdentShortVO identShort = foundIdents.getContent().get(0);
                Ident ident = this.this$0.identBO.findOne(identShort.getId());
                this.this$0.identCenaBO.getTrenutnaCena(ident.getId(), new Date());
                IdentSelector identSelector = new IdentSelector(ident, null, null);
                this.this$0.iRacunShared.dodajNovoPostavkoRacuna(identSelector, this.val$prefMergingItems);
                this.this$0.search.clearResults();
                this.this$0.search.setSearchString("");
                this.this$0.search.getSearchables().clear();
                this.this$0.lastSearchedIdents = null;
                this.this$0.search.updateResults();
                this.this$0.skrijIzbiroIdentaView();
            }
        }
    }

    public static void runSearchTerm(IdentSearchListener listener, String str) {
        listener.handleSearchTerm(str);
    }

    private void performSearch(final String term) {
        // Every exit path must clear the searching flag; otherwise all later terms would only be
        // queued and never searched.
        if (term.length() == 0) {
            this.this$0.search.clearResults();
            this.this$0.lastSearchedIdents = null;
            this.this$0.isSearching = false;
            return;
        }
        this.ignoreSelected = false;
        DBPage<IdentShortVO> foundIdents = this.this$0.identBO.findZaIskalnik(term, null, new DBPageRequest(0, 50));
        this.this$0.search.getSearchables().clear();
        this.this$0.search.setMaxLength(50);
        this.this$0.lastSearchedIdents = null;
        if (!foundIdents.getContent().isEmpty()) {
            this.this$0.lastSearchedIdents = foundIdents.getContent();
            for (IdentShortVO ident : foundIdents.getContent()) {
                // Items without a sifra show only the name.
                String identText = ident.getSifra() != null ? ident.getSifra() + " - " + ident.getIme() : ident.getIme();
                Drawable icon = this.this$0.getResources().getDrawable(2131230942);
                SearchResult option = new SearchResult();
                option.title = identText;
                option.icon = icon;
                option.data = ident;
                SearchBox search = this.this$0.search;
                if (!search.getSearchables().contains(option)) {
                    search.getSearchables().add(option);
                }
            }
        } else {
            this.this$0.search.clearResults();
            this.this$0.lastSearchedIdents = null;
        }
        this.this$0.search.updateResults();
        // The flag is cleared before the pending term is handled; otherwise handleSearchTerm would
        // only queue it again.
        this.this$0.isSearching = false;
        if (this.this$0.pendingSearchTerm != null) {
            String searchTerm = this.this$0.pendingSearchTerm;
            this.this$0.pendingSearchTerm = null;
            // The pending term goes through the debounce again, so it runs 250 ms later, not
            // immediately.
            onSearchTermChanged(searchTerm);
        }
    }
}
