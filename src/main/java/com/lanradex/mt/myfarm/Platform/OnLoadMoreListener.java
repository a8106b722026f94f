package com.lanradex.mt.myfarm.Platform;

/**
 * Called by the post adapters when the list is scrolled to its end, so the next page can be fetched.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
