package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Adapts the swipe-to-refresh gesture into SaveReloadBinder.onSwipeRefresh. The presenter is held
 * for as long as the listener lives.
 */
final class RefreshForwarder implements SwipeRefreshLayout.OnRefreshListener {
    private final SaveReloadBinder presenter;

    private RefreshForwarder(SaveReloadBinder presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(SaveReloadBinder presenter) {
        return new RefreshForwarder(presenter);
    }

    @Override
    @LambdaForm$Hidden
    public void onRefresh() {
        presenter.onSwipeRefresh();
    }
}
