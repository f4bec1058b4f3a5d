package org.lorrevio.core.pagination;

import java.util.ArrayList;

/**
 * One page of a query's rows, with the total number of rows of the whole query.
 */
public class PaginatedList<T> extends ArrayList<T> {

    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
