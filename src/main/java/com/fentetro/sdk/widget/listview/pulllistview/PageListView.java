package com.fentetro.sdk.widget.listview.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fentetro.sdk.R;

/**
 * A list that pages: pulling down at the top asks for a refresh, reaching the last row asks for
 * more. The owner answers through success() or failed(); a failed load-more ends the paging
 * ("no more data") until the next refresh.
 */
public class PageListView extends ZrcListView implements AbsListView.OnScrollListener {

    public enum RlState {
        REFRESH, MORE
    }

    public interface onCallBackListener {
        public void back(RlState state);
    }

    private enum Loading {
        NONE, REFRESH, MORE
    }

    private onCallBackListener callBack;
    private TextView header;
    private TextView footer;
    private Loading loading = Loading.NONE;
    private boolean noMore = false;
    /** Row count when the last load-more was asked for; the same end is not asked for twice. */
    private int moreAt = -1;
    private float downY = -1;
    private int pull;

    public PageListView(Context context) {
        this(context, null);
    }

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        header = (TextView) inflater.inflate(R.layout.pagelist_header, this, false);
        // The footer text sits in a frame: a list row keeps its height when the row itself is
        // GONE, but a frame whose only child is GONE measures nothing.
        View footerRow = inflater.inflate(R.layout.pagelist_footer, this, false);
        footer = (TextView) footerRow.findViewById(R.id.tv);
        addHeaderView(header, null, false);
        addFooterView(footerRow, null, false);
        // The header starts collapsed and the footer hidden until a load or "no more" is shown.
        setPull(0);
        footer.setVisibility(View.GONE);
        setOnScrollListener(this);
    }

    public void setOnCallBackListener(onCallBackListener listener) {
        this.callBack = listener;
    }

    public boolean isRefreshing() {
        return loading == Loading.REFRESH;
    }

    /**
     * Starts a refresh at once, as if the list had been pulled down.
     */
    public void refresh() {
        loading = Loading.REFRESH;
        // A refresh restarts paging, so the earlier end and the last asked-for count are
        // forgotten.
        noMore = false;
        moreAt = -1;
        header.setText(R.string.pull_to_refresh_refreshing_label);
        setPull(refreshHeight());
        if (callBack != null) {
            callBack.back(RlState.REFRESH);
        }
    }

    public void success() {
        finish(false);
    }

    public void failed() {
        finish(true);
    }

    private void finish(boolean fail) {
        // Only a failed load-more ends paging; a failed refresh does not.
        if (loading == Loading.MORE && fail) {
            noMore = true;
        }
        loading = Loading.NONE;
        setPull(0);
        if (noMore) {
            footer.setText(R.string.pagelist_no_more);
            // "No more" is shown only when there are rows to be under.
            footer.setVisibility(dataCount() > 0 ? View.VISIBLE : View.GONE);
        } else {
            footer.setVisibility(View.GONE);
        }
    }

    private int dataCount() {
        // getCount includes headers and footers, e.g. 20 rows with one of each gives 22, and this
        // returns 20.
        return getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    private void loadMore() {
        loading = Loading.MORE;
        // The row count is remembered so that a load adding no rows is not asked for again at the
        // same end.
        moreAt = dataCount();
        footer.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
        footer.setVisibility(View.VISIBLE);
        if (callBack != null) {
            callBack.back(RlState.MORE);
        }
    }

    private void setPull(int height) {
        pull = height;
        header.setHeight(height);
        header.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only when the touch starts with the first row visible; -1
                // means no pull.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && loading == Loading.NONE) {
                    // Finger travel is halved, e.g. 200px of drag gives a 100px header.
                    int dy = (int) (ev.getY() - downY) / 2;
                    if (dy > 0) {
                        header.setText(dy > refreshHeight() ? R.string.pull_to_refresh_release_label
                                : R.string.pull_to_refresh_pull_label);
                        setPull(dy);
                        // Moves are consumed while pulling so the list does not scroll under the
                        // header.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (loading == Loading.NONE && pull > 0) {
                    // CANCEL only collapses the header and never refreshes.
                    if (pull > refreshHeight() && ev.getAction() == MotionEvent.ACTION_UP) {
                        refresh();
                    } else {
                        setPull(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int refreshHeight() {
        return getResources().getDimensionPixelSize(R.dimen.pagelist_refresh_height);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int rows = dataCount();
        // The footer is left out so the request fires once the last data row shows, e.g. with 1
        // header, 20 rows and 1 footer, when first + visible reaches 21.
        if (loading == Loading.NONE && !noMore && rows > 0 && rows != moreAt
                && firstVisibleItem + visibleItemCount >= totalItemCount - getFooterViewsCount()) {
            // Asked for from a posted task: onScroll also runs inside layout.
            post(new Runnable() {
                @Override
                public void run() {
                    // The state is checked again because a refresh or load may have started before
                    // the posted task ran.
                    if (loading == Loading.NONE && !noMore && dataCount() != moreAt) {
                        loadMore();
                    }
                }
            });
        }
    }
}
