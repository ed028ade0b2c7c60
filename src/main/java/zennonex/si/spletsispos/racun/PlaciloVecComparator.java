/*
 * Orders DelnoPlaciloVO partial payments by handing both to
 * PlaciloVecFragment.compareByPaymentType; as a raw Comparator it casts its arguments, so other
 * element types throw ClassCastException.
 */
package zennonex.si.spletsispos.racun;

import java.util.Comparator;

import si.zennonex.blagajna.ext.DelnoPlaciloVO;

/**
 * Dispatches Comparator.compare() to a lambda implementation.
 */
public final class PlaciloVecComparator implements Comparator {
    public PlaciloVecComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return PlaciloVecFragment.compareByPaymentType((DelnoPlaciloVO) first, (DelnoPlaciloVO) second);
    }
}
