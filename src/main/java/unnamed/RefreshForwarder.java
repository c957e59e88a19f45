/*
 * Routes a pull-to-refresh gesture from SwipeRefreshLayout to SaveReloadBinder.onSwipeRefresh; the
 * private constructor leaves create as the only way to build one.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;


final class RefreshForwarder implements SwipeRefreshLayout.OnRefreshListener {
    private final SaveReloadBinder presenter;

    private RefreshForwarder(SaveReloadBinder presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(SaveReloadBinder presenter) {
        return new RefreshForwarder(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.onSwipeRefresh();
    }
}
