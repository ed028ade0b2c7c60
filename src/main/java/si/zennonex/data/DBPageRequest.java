package si.zennonex.data;

/**
 * Which page of a query to read: the page number from 0 and the page size.
 */
public class DBPageRequest {

    private final int page;
    private final int pageSize;
    private final DBSort sort;

    public DBPageRequest(int page, int pageSize) {
        this(page, pageSize, null);
    }

    public DBPageRequest(int page, int pageSize, DBSort sort) {
        this.page = page;
        this.pageSize = pageSize;
        this.sort = sort;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
