package si.zennonex.data;

import java.util.List;

/**
 * One page of a query's results, with the count of all matching records; iterates the page.
 */
public interface DBPage<T> extends Iterable<T> {

    List<T> getContent();

    long getTotalElements();
}
