/*
 * Forwards each click on the view it is attached to into the cancel handler of the
 * EditNumberDialog passed to create, passing the clicked view along.
 */
package unnamed;

import android.view.View;

final class AboutDialogClickListener implements View.OnClickListener {
    private final EditNumberDialog dialog;

    private AboutDialogClickListener(final EditNumberDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final EditNumberDialog dialog) {
        return new AboutDialogClickListener(dialog);
    }

    @Override
    public void onClick(final View v) {
        dialog.onCancelClicked(v);
    }
}
