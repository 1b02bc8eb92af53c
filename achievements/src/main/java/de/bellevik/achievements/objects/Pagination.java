package de.bellevik.achievements.objects;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Splits a fixed array into zero-based pages of the same size.
 */
public class Pagination<T> {

    private int pageSize;
    private List<T> objects;

    public Pagination(final int pageSize, final T[] objects) {
        this.pageSize = pageSize;
        this.objects = Arrays.asList(objects);
    }

    /**
     * @return The objects on that page; empty for a page that does not exist
     */
    public List<T> getPage(final int page) {
        if (!exists(page)) return Collections.emptyList();
        return objects.subList(page * pageSize, Math.min(objects.size(), (page + 1) * pageSize));
    }

    public int totalPages() {
        return (objects.size() + pageSize - 1) / pageSize;
    }

    public boolean exists(final int page) {
        return page >= 0 && page < totalPages();
    }
}
