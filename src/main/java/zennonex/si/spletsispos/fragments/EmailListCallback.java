package zennonex.si.spletsispos.fragments;

public final class EmailListCallback implements F7.b_2 {
    public final RacunEpostaFragment fragment;
    public final String[] emails;

    public EmailListCallback(RacunEpostaFragment fragment, String[] emails) {
        this.fragment = fragment;
        this.emails = emails;
    }

    /**
     * obj must be a CharSequence, and the same emails array captured at construction is passed on
     * every call.
     */
    @Override // F7.b_2
    public final void A(Object obj) {
        String[] strArr = this.emails;
        CharSequence charSequence = (CharSequence) obj;
        RacunEpostaFragment.applySearchText(this.fragment, strArr, charSequence);
    }
}
