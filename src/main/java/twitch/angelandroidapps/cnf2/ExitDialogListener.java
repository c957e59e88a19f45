/*
 * Connects the rationale dialog's Exit button to PermissionHelper.onExitClicked, which dismisses
 * the dialog and asks the activity to exit; instances come only from create.
 */
package twitch.angelandroidapps.cnf2;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    private final PermissionHelper helper;

    private ExitDialogListener(PermissionHelper helper) {
        this.helper = helper;
    }

    public static DialogInterface.OnClickListener create(PermissionHelper helper) {
        return new ExitDialogListener(helper);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.onExitClicked(dialog, which);
    }
}
