/*
 * Forwards a click on a labeled row's view back to the LabeledRow that created it, which then
 * reports its setting key to its listener.
 */
package twitch.angelandroidapps.cnf2.presentation.views;

import android.view.View;

final class LabelClickListener implements View.OnClickListener {

    private final LabeledRow owner;

    private LabelClickListener(LabeledRow owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(LabeledRow owner) {
        return new LabelClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        owner.handleRowClick(view);
    }
}
