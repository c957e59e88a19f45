/*
 * Handles the runtime contacts permission for an activity that also implements ExitListener.
 * requestContactsPermission checks WRITE_CONTACTS and, when it is missing, starts the system
 * request with code 88, whose result goes to the activity. After a denial the activity calls
 * showPermissionRationale; its dialog either opens this app's settings screen with code 87 or
 * exits through the listener. The two dialog buttons reach this class through
 * SettingsDialogListener and ExitDialogListener.
 */
package twitch.angelandroidapps.cnf2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import android.support.v4.content.ContextCompat;
import unnamed.PermissionsCompat;

class PermissionHelper {

    private final Context context;
    private final ExitListener exitListener;
    private AlertDialog rationaleDialog = null;

    public PermissionHelper(Context context) {
        this.context = context;
        // The context must implement ExitListener, or this cast throws ClassCastException; it is
        // also cast to Activity when requesting permissions and opening settings.
        this.exitListener = ((ExitListener) context);
    }

    private boolean isPermissionRequired() {
        // Before Marshmallow, permissions are granted at install time, so the check is skipped and
        // the permission counts as held.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean requestContactsPermission() {
        return checkAndRequestPermission(Manifest.permission.WRITE_CONTACTS, 88);
    }

    public void showPermissionRationale() {
        showRationaleDialog("This app requires access to the Contact list.\nClick 'Permissions' and grant Permission to 'Contacts' in 'App info'");
    }

    private boolean checkAndRequestPermission(String permissionString, int requestCode) {
        // Starts out true and becomes false only when the runtime check fails; the request is
        // answered later, so false means "not yet", not "denied".
        boolean hasPermission = true;
        if (isPermissionRequired()) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, permissionString);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                requestPermission(permissionString, requestCode);
            }
        }
        return hasPermission;
    }

    private void requestPermission(String permission, int requestCode) {
        PermissionsCompat.requestPermissions((Activity) context,
                new String[]{permission},
                requestCode);
    }

    private void showRationaleDialog(String rationaleMsg) {
        // An older rationale dialog is dismissed first, so repeated denials never stack dialogs.
        if (rationaleDialog != null) {
            rationaleDialog.dismiss();
        }

        rationaleDialog = new AlertDialog.Builder(context)
                .setMessage(rationaleMsg)
                .setPositiveButton("OK", SettingsDialogListener.create(this))
                .setNegativeButton("Exit App", ExitDialogListener.create(this))
                .create();
        rationaleDialog.show();
    }

    void onOpenSettingsClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        openAppSettings();
    }

    void onExitClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        exitListener.exitApp();
    }

    private void openAppSettings() {
        Intent appDetailsIntent = new Intent();
        appDetailsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's name makes the settings screen open on this app's
        // details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        appDetailsIntent.setData(uri);
        ((Activity) context).startActivityForResult(appDetailsIntent, 87);
    }

    public interface ExitListener {
        void exitApp();
    }
}
