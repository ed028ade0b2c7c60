package zennonex.si.spletsispos.fragments;

import rx.functions.Action1;

public final class EmailListCallback implements Action1<Object> {
    public final RacunEpostaFragment fragment;
    public final String[] emails;

    public EmailListCallback(RacunEpostaFragment fragment, String[] emails) {
        this.fragment = fragment;
        this.emails = emails;
    }

    /**
     * searchText must be a CharSequence, and the same emails array captured at construction is passed on
     * every call.
     */
    @Override // rx.functions.Action1
    public final void call(Object searchText) {
        this.fragment.applySearchText(this.emails, (CharSequence) searchText);
    }
}
