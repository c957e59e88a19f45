/*
 * Forwards clicks on a PhoneTypeDialog's close view to onCloseClick, which dismisses the dialog
 * without calling its callback.
 */
package unnamed;

import android.view.View;

final class PhoneTypeCloseListener implements View.OnClickListener {
    private final PhoneTypeDialog dialog;

    private PhoneTypeCloseListener(final PhoneTypeDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final PhoneTypeDialog dialog) {
        return new PhoneTypeCloseListener(dialog);
    }

    @Override
    public void onClick(final View v) {
        dialog.onCloseClick(v);
    }
}
