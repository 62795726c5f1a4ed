package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout around a LoadMoreListView. A pull-down refresh turns the list's load-more on
 * again before the app's OnRefreshListener reloads the first page.
 */
public class RefreshAndLoadMoreView extends SwipeRefreshLayout {

    private LoadMoreListView mLoadMoreListView;

    public RefreshAndLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListView(LoadMoreListView loadMoreListView) {
        mLoadMoreListView = loadMoreListView;
    }

    @Override
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mLoadMoreListView != null) {
                    mLoadMoreListView.setHaveMoreData(true);
                }
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }
}
