/*
 * Holds one page of results as given: the list is stored and returned as it is, not copied, and
 * the total is the caller's count of all matches, so a page of 20 rows may report 135.
 */
package si.zennonex.data;

import java.util.Iterator;
import java.util.List;

public class DBPageImpl<T> implements DBPage<T> {

    private final List<T> content;
    private final DBPageRequest pageRequest;
    private final long total;

    public DBPageImpl(List<T> content, DBPageRequest pageRequest, long total) {
        this.content = content;
        this.pageRequest = pageRequest;
        this.total = total;
    }

    @Override
    public List<T> getContent() {
        return content;
    }

    @Override
    public long getTotalElements() {
        return total;
    }

    @Override
    public Iterator<T> iterator() {
        return content.iterator();
    }
}
