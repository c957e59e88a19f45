/*
 * Binds the contact status texts, the select-all checkbox, the search box and the duplicate
 * button. It forwards user input to the MessageListener set through setListener. Each forwarding
 * path checks for a null listener, so input before setListener is dropped. The last texts given to
 * showMessage and setStatus are cached, and bindView shows them again on a new view. bindView must
 * run before the text, checkbox or search methods, since they use the views it looks up.
 */
package unnamed;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import angel.support.phoneformat.R;

/**
 * Binds the search box, status texts, checkbox and duplicate button, forwarding input to the
 * MessageListener when one is set.
 */
public class ContactSearchPresenter implements MainFragment.MessageView {
    /**
     * Null until setListener is called; every notify path checks it.
     */
    private MainFragment.MessageListener listener;
    private SearchView searchView;
    private CheckBox checkBox;

    @Override
    public void setListener(MainFragment.MessageListener handler) {
        listener = handler;
    }

    private TextView statusView1;
    private TextView statusView2;

    @Override
    public void bindView(View view) {

        statusView1 = view.findViewById(R.id.contact_status_1);
        statusView2 = view.findViewById(R.id.contact_status_2);
        checkBox = view.findViewById(R.id.contact_status_checkbox);
        checkBox.setOnClickListener(CheckBoxClickForwarder.create(this));
        // Re-applies the cached texts, so a rebound view keeps the status shown before.
        showTitledMessage(status1Value, status2Value);


        searchView = view.findViewById(R.id.contact_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Query submitted
            @Override
            public boolean onQueryTextSubmit(String query) {
                // When there is no listener this returns false, which leaves the submit to
                // SearchView's default handling; focus is cleared only when the query was
                // forwarded.
                boolean handled = false;
                if (listener != null) {
                    listener.onSearchQuery(query);

                    searchView.clearFocus();
                    handled = true;
                }
                return handled;
            }

            // Query text changed
            @Override
            public boolean onQueryTextChange(String newText) {
                // Forwards the query on every text change, so the listener sees each keystroke,
                // including the empty string when the box is cleared.
                boolean handled = false;
                if (listener != null) {
                    listener.onSearchQuery(newText);

                    handled = true;
                }
                return handled;
            }
        });

        final ImageButton duplicateButton = view.findViewById(R.id.duplicate_search);
        duplicateButton.setOnClickListener(ClearClickForwarder.create(this));
    }

    /**
     * Runs after the checkbox has toggled itself, so isChecked already holds the new state.
     */
    final void onCheckBoxClicked(View view) {
        notifyCheckedChanged();
    }

    void onDuplicateClicked(View view) {
        notifyFindDuplicates();
    }

    private void notifyFindDuplicates() {
        if (listener != null) {
            listener.onFindDuplicates();
        }
    }

    private void notifyCheckedChanged() {
        if (listener != null) {
            listener.onSelectAllToggled(checkBox.isChecked());
        }
    }

    @Override
    public void setStatusChecked(boolean checked) {
        // setChecked doesn't fire the click listener, so this never triggers onSelectAllToggled.
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isShowing() {
        // An expanded search box counts as showing; a collapsed one to its icon does not.
        return !searchView.isIconified();
    }

    @Override
    public void hide() {
        // Hides in two steps: a box with text is cleared first, and that text change reaches
        // onQueryTextChange as an empty query; only a second call on an empty box collapses it.
        if (searchView.getQuery().toString().isEmpty()) {
            searchView.setIconified(true);
        } else {
            searchView.setQuery("", true);
        }
    }

    /**
     * Cache of the latest texts, read back by bindView.
     */
    private String status1Value = "", status2Value = "";
    @Override
    public void showTitledMessage(String message, String status) {
        showMessage(message);
        setStatus(status);
    }

    @Override
    public void showMessage(String message) {
        statusView1.setText(message);
        status1Value = message;
    }

    @Override
    public void setStatus(String status) {
        statusView2.setText(status);
        status2Value = status;
    }
}
