/*
 * On each scroll it records how far the visible rows reach. When scrolling settles at the end, it
 * sets isLoading, shows the footer and calls onLoad. It does not call again until loadComplete
 * clears the flag.
 */
package com.torrabex.trmsg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.torrabex.trmsg.R;

/**
 * A ListView that, once scrolled to its end, shows a loading footer and asks its listener for
 * more rows. The caller closes the footer with loadComplete, which also allows the next load.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private View mLoading;
    private IloadListener mListener;
    private boolean isLoading;
    private int mLastVisibleItem;
    private int mTotalItemCount;

    public interface IloadListener {
        void onLoad();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The footer is inflated against this list without being attached, so it gets list layout
        // params. It is then added as a footer that cannot be selected.
        View footer = LayoutInflater.from(context).inflate(R.layout.widget_load_more_footer, this, false);
        mLoading = footer.findViewById(R.id.widget_load_more);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setInterface(IloadListener listener) {
        this.mListener = listener;
    }

    public void loadComplete() {
        isLoading = false;
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is one past the last visible position. It equals totalItemCount, which counts the
        // footer, only at the end: for example, first 5 plus 10 visible gives 15 of 15.
        mLastVisibleItem = firstVisibleItem + visibleItemCount;
        mTotalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // isLoading blocks repeat loads while one is running; without a listener the footer stays
        // hidden.
        if (scrollState == SCROLL_STATE_IDLE && mLastVisibleItem == mTotalItemCount && !isLoading && mListener != null) {
            isLoading = true;
            mLoading.setVisibility(View.VISIBLE);
            mListener.onLoad();
        }
    }
}
