/*
 * Connects the rationale dialog's OK button to PermissionHelper.onOpenSettingsClicked, which
 * dismisses the dialog and opens this app's settings screen so the permission can be granted
 * there.
 */
package twitch.angelandroidapps.cnf2;

import android.content.DialogInterface;

final class SettingsDialogListener implements DialogInterface.OnClickListener {
    private final PermissionHelper helper;

    private SettingsDialogListener(PermissionHelper helper) {
        this.helper = helper;
    }

    public static DialogInterface.OnClickListener create(PermissionHelper helper) {
        return new SettingsDialogListener(helper);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.onOpenSettingsClicked(dialog, which);
    }
}
