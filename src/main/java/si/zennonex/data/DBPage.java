package si.zennonex.data;

import java.util.List;

/**
 * One page of a query's results, with the count of all matching records.
 */
public interface DBPage<T> {

    List<T> getContent();

    long getTotalElements();
}
