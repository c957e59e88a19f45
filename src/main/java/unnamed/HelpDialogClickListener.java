/*
 * Forwards clicks on the help dialog's close view to HelpDialog.onCloseClick, which dismisses that
 * dialog; create is the only way to build one.
 */
package unnamed;

import android.view.View;

final class HelpDialogClickListener implements View.OnClickListener {
    private final HelpDialog dialog;

    private HelpDialogClickListener(final HelpDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final HelpDialog dialog) {
        return new HelpDialogClickListener(dialog);
    }

    @Override
    public void onClick(final View v) {
        dialog.onCloseClick(v);
    }
}
