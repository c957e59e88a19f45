/*
 * Sends a tap on a selection row back to its SelectionRow, whose handleRowClick shows or hides the
 * list of options beneath the row.
 */
package twitch.angelandroidapps.cnf2.presentation.views;

import android.view.View;

final class RowClickListener implements View.OnClickListener {

    private final SelectionRow owner;

    private RowClickListener(SelectionRow owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(SelectionRow owner) {
        return new RowClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        owner.handleRowClick(view);
    }
}
