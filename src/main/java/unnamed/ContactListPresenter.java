/*
 * Drives the contact list screen: a RecyclerView of contacts and two progress bars. Rows can be
 * swiped left or right to delete them. init must run before bindView, because bindView installs
 * the adapter that init creates. After that, the fragment feeds the presenter through the
 * ProgressView calls: reset, setProgress, showContacts and applySort. The adapter holds the
 * contacts, and the swipe callback edits it directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ProgressBar;

import angel.support.phoneformat.R;

public class ContactListPresenter implements MainFragment.ProgressView {
    private Context context;
    /**
     * Stays null until init runs, so reset, showContacts and applySort called before init would
     * dereference null.
     */
    private ContactListAdapter adapter = null;
    private AppBarLayout appBar;
    private ProgressBar progressBar;
    private ProgressBar horizontalProgress;

    @Override
    public void init(Context context) {
        this.context = context;
        adapter = new ContactListAdapter(context);
    }

    @Override
    public void bindView(View parent) {
        final RecyclerView rv = parent.findViewById(R.id.rv);
        appBar = parent.findViewById(R.id.app_bar);
        progressBar = parent.findViewById(R.id.progress_bar);
        horizontalProgress = parent.findViewById(R.id.progress_bar_horizontal);

        // A RecyclerView shows nothing until it has a layout manager, so this is set before the
        // adapter.
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        rv.setAdapter(adapter);
        setupSwipeToDelete(rv);

        // setProgress values are read against this maximum, so 40 shows the bar 40% full.
        horizontalProgress.setMax(100);
        // Both bars start hidden and appear only on the first setProgress call.
        hide();
    }

    private void setupSwipeToDelete(RecyclerView rv) {
        // A drag direction of 0 turns off drag-to-reorder; only horizontal swipes are handled.
        final ItemTouchHelper.SimpleCallback callback =
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            // Moving rows is not supported
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            // Swiped away: remove the contact
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                adapter.removeContactAt(viewHolder.getAdapterPosition());
            }

            // Fades the row out while it is swiped
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    // Fades the row out in step with how far it has been dragged. For example,
                    // with a 400 px wide row and dX = -100, alpha is 1 - 100/400 = 0.75; at a
                    // full-width swipe it reaches 0.
                    float alpha =  1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();

                    android.support.v4.view.ViewCompat.setAlpha(viewHolder.itemView, alpha);
                    // The row is moved by hand because super is not called on the swipe path;
                    // without this line the row would fade but stay in place.
                    android.support.v4.view.ViewCompat.setTranslationX(viewHolder.itemView, dX);
                } else {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            // Called when a row starts being swiped
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    if (viewHolder instanceof ContactListAdapter.ContactHolder) {
                        ((ContactListAdapter.ContactHolder) viewHolder).showHideIcon();
                    }
                }
                // The icon swap runs first, and the default selection handling still runs after it
                // for every state.
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);

                // Restores the opacity that onChildDraw lowered, so a recycled view is not shown
                // faded.
                android.support.v4.view.ViewCompat.setAlpha(viewHolder.itemView, 1.0f);

                if (viewHolder instanceof ContactListAdapter.ContactHolder) {
                    ((ContactListAdapter.ContactHolder) viewHolder).showEditIcon();
                }
            }
        };

        new ItemTouchHelper(callback).attachToRecyclerView(rv);
    }

    @Override
    public void reset() {
        // Empties the list and resets the bar to 0 before a new load, but leaves the bars'
        // visibility unchanged.
        adapter.clearContacts();
        horizontalProgress.setProgress(0);
    }

    @Override
    public void showContacts(ContactList contacts) {
        adapter.addContacts(contacts);
        // Expands the app bar with animation so the freshly added contacts are visible at the top.
        appBar.setExpanded(true, true);
        hide();
    }

    @Override
    public void setProgress(int progress) {
        // Each progress update makes both bars visible again, even after hide.
        show();
        horizontalProgress.setProgress(progress);
    }

    @Override
    public void hide() {
        horizontalProgress.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        horizontalProgress.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void applySort(boolean selectAll, SortOrder sortOrder) {
        adapter.applySort(selectAll, sortOrder);
    }
}
