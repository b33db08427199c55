package com.famabb.pull;

/**
 * Stand-in for the pull-to-refresh library's listener (no registry serves that library): the two
 * callbacks that the app's lists implement.
 */
public interface PullListener {

    void onRefresh();

    void onLoadMore();
}
