package zennonex.si.spletsispos.racun;


import java.util.function.Predicate;

import si.zennonex.blagajna.ext.PostavkaRacunaXO;

/**
 * Matches the receipt lines chosen for a return (selected). and, negate and or delegate to the
 * j$ Predicate helpers.
 */
public final class PostavkaRacunaFilter implements Predicate {
    public final Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    public final Predicate negate() {
        return Predicate.super.negate();
    }

    public final Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object o) {
        // Any object that is not a PostavkaRacunaXO throws ClassCastException here.
        return ((PostavkaRacunaXO) o).isSelected();
    }
}
