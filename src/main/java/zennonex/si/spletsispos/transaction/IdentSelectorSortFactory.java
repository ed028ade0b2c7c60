/*
 * Orders lists of IdentSelector in one of two ways. bySortOrder orders them by the ident's sort
 * order. customSort orders them by grid cell, computed as sortY*cols+sortX, and inserts
 * placeholder selectors into empty cells so that each item's list index matches its cell. Both
 * methods sort the passed list in place.
 */
package zennonex.si.spletsispos.transaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import si.zennonex.blagajna.ext.IdentSelector;
import si.zennonex.blagajna.model.Ident;

public class IdentSelectorSortFactory {

    /**
     * Sorts ascending by getSortOrder and returns the same list. Collections.sort is stable, so
     * items with equal sort orders keep their relative order.
     */
    public static List<IdentSelector> bySortOrder(List<IdentSelector> list) {
        // Initializing Comparator
        Comparator<IdentSelector> compareBySortOrder = new Comparator<IdentSelector>() {
            @Override
            public int compare(IdentSelector o1, IdentSelector o2) {
                if (o1.getIdent().getSortOrder() < o2.getIdent().getSortOrder()) {
                    return -1;
                } else if (o1.getIdent().getSortOrder() > o2.getIdent().getSortOrder()) {
                    return 1;
                }
                return 0;
            }
        };
        Collections.sort(list, compareBySortOrder);
        return list;
    }

    public static List<IdentSelector> customSort(List<IdentSelector> list, int cols, int rows){
        int lastPoz = -1;
        //Calculate Sorting trough formula f(x,y) = Y*width + X //x..vodoravna vrstica, y..navpicna vrstica
        for (IdentSelector selector : list) {
            // Each item's cell is sortY*cols+sortX. For example, with 4 columns, x=1 and y=2 give
            // cell 9. A negative cell throws a RuntimeException before anything is sorted.
            int poz = selector.getIdent().getSortY()*cols + selector.getIdent().getSortX();
            if(poz < 0){
                throw new RuntimeException("Pozicija identa:" + selector.getIdent().getIme() + " je manjša od 0!");
            }
            selector.setPozicija(poz);
            if (poz > lastPoz) {
                lastPoz = poz;
            }
        }

        //S pomočjo pozicije uredimo
        Comparator<IdentSelector> compareBySortPozicija = new Comparator<IdentSelector>() {
            @Override
            public int compare(IdentSelector o1, IdentSelector o2) {
                if (o1.getPozicija() < o2.getPozicija()) {
                    return -1;
                } else if (o1.getPozicija() > o2.getPozicija()) {
                    return 1;
                }
                return 0;
            }
        };
        Collections.sort(list, compareBySortPozicija);//in place
        List<IdentSelector> customisedList = new ArrayList<>();
        int p = 0;
        // p is the next cell to fill, and gaps before an item are filled with placeholders. For
        // example, cells 0 and 2 produce [item, placeholder, item]. Items that share a cell are
        // both kept, side by side, and each one advances p.
        for (IdentSelector selector : list) {
            if (selector.getPozicija() == p) {
                customisedList.add(selector);
            } else {
                while(p < selector.getPozicija()) {
                    // Each placeholder wraps a new Ident whose sort order, x and y are set to 1,
                    // and passes null for the other two IdentSelector arguments.
                    Ident placeholderIdent = new Ident();
                    placeholderIdent.setSortOrder(1);
                    placeholderIdent.setSortX(1);
                    placeholderIdent.setSortY(1);
                    customisedList.add(new IdentSelector(placeholderIdent,null,null));
                    p++;
                }
                customisedList.add(selector);
            }
            p++;
        }
        return customisedList;
    }
}
