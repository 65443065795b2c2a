package com.chat.uikit.wallet;

final class PollSequencer {
    private final int pageSize;
    private int page = 1;
    private boolean loading;
    private boolean endReached;

    PollSequencer(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Returns -1 while a page is loading or after the last page, so at most one request runs at a
     * time.
     */
    int nextPage() {
        if (loading || endReached) {
            return -1;
        }
        loading = true;
        return page;
    }

    void recordResult(int pageItemCount, int loadedCount, long total) {
        loading = false;
        endReached = pageItemCount < pageSize
                || (total > 0L && loadedCount >= total);
        if (!endReached) {
            page++;
        }
    }

    /**
     * Clears the loading flag without advancing the page.
     */
    void release() {
        loading = false;
    }

    /**
     * Restores the state to page 1, not loading and not at the end.
     */
    void reset() {
        page = 1;
        loading = false;
        endReached = false;
    }
}
