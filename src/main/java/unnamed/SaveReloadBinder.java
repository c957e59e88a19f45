/*
 * Connects the save button, reload button and swipe-to-refresh gesture to a SaveReloadListener.
 * Save calls onSave straight away. onReloadClick and onSwipeRefresh both hide the refresh spinner
 * and post a delayed runnable built on this binder. setListener may come before bindViews.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import angel.support.phoneformat.R;

public class SaveReloadBinder implements MainFragment.MainViewBinder {
    private MainFragment.SaveReloadListener listener;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void setListener(final MainFragment.SaveReloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViews(final View view) {
        final View save = view.findViewById(R.id.button_save);
        final View reload = view.findViewById(R.id.button_reload);

        save.setOnClickListener(SaveButtonListener.create(this));
        reload.setOnClickListener(ClickForwarder.create(this));

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(RefreshForwarder.create(this));
    }

    final void onSaveClick(final View v) {
        notifySave();
    }

    final void onReloadClick(final View v) {
        onSwipeRefresh();
    }

    private void notifySave() {
        if (listener != null) {
            listener.onSave();
        }
    }

    final void onSwipeRefresh() {
        // Stops the spinner at once, before the listener hears anything.
        refreshLayout.setRefreshing(false);
        // The delay is 300 milliseconds; with no listener nothing is posted and the reload is
        // skipped.
        if (listener != null) {
            // notify the listener after a short delay
            refreshLayout.postDelayed(ForwardingRunnable.create(this), 300);
        }
    }

    /**
     * Expects a listener to be set, which onSwipeRefresh checks before posting.
     */
    final void notifyReload() {
        listener.onReload();
    }
}
