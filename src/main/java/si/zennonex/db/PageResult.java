/*
 * Mutable holder for one page of query results: the page's items, the total count across all
 * pages, and the page size and number.
 */
package si.zennonex.db;

import java.util.List;

public class PageResult {

    private List<?> items;
    private Long totalItems;

    /**
     * Defaults to page 1 with ten items per page until set.
     */
    private Integer itemsPerPage = 10;
    private Integer page = 1;

    public List<?> getItems() {
        return items;
    }

    public Integer getItemsPerPage() {
        return itemsPerPage;
    }

    public Integer getPage() {
        return page;
    }

    public Long getTotalItems() {
        return totalItems;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public void setItemsPerPage(Integer itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setTotalItems(Long totalItems) {
        this.totalItems = totalItems;
    }

}
