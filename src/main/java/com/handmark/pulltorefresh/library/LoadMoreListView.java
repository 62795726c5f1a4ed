package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.oftenhome.passenger.R;

/**
 * A ListView that asks for the next page when the user scrolls to its end. It fires
 * OnLoadMoreListener.onLoadMore once, then waits for onLoadComplete(); it does not fire while the
 * linked RefreshAndLoadMoreView is refreshing or after setHaveMoreData(false). A refresh of the
 * linked view or a new adapter (a new first page) turns load-more on again. The state shows in a
 * footer row that takes no clicks, so item positions stay the data indexes.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private final View mFooter;
    private final View mFooterProgress;
    private final TextView mFooterHint;
    private OnLoadMoreListener mOnLoadMoreListener;
    private RefreshAndLoadMoreView mRefreshAndLoadMoreView;
    private boolean mHaveMoreData = true;
    private boolean mLoading = false;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, this, false);
        mFooterProgress = mFooter.findViewById(R.id.footer_progressbar);
        mFooterHint = mFooter.findViewById(R.id.footer_hint_textview);
        addFooterView(mFooter, null, false);
        updateFooter();
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setRefreshAndLoadMoreView(RefreshAndLoadMoreView refreshAndLoadMoreView) {
        mRefreshAndLoadMoreView = refreshAndLoadMoreView;
    }

    public void setHaveMoreData(boolean haveMoreData) {
        mHaveMoreData = haveMoreData;
        updateFooter();
    }

    /** Ends the current load-more; harmless when none is running. */
    public void onLoadComplete() {
        mLoading = false;
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        setHaveMoreData(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when a scroll by the user comes to rest with the last row in view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void loadMore() {
        if (mOnLoadMoreListener == null || !mHaveMoreData || mLoading) {
            return;
        }
        // No rows besides the footer: nothing to continue from.
        if (getCount() <= getFooterViewsCount()) {
            return;
        }
        if (mRefreshAndLoadMoreView != null && mRefreshAndLoadMoreView.isRefreshing()) {
            return;
        }
        mLoading = true;
        updateFooter();
        mOnLoadMoreListener.onLoadMore();
    }

    private void updateFooter() {
        if (mLoading) {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterHint.setText("正在加载...");
        } else {
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText(mHaveMoreData ? "上拉加载更多" : "没有更多数据了");
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
