/*
 * Forwards clicks on a PhoneTypeDialog's OK button to onOkClick, which hands the excluded phone
 * types to the callback and dismisses.
 */
package unnamed;

import android.view.View;

final class PhoneTypeOkListener implements View.OnClickListener {
    private final PhoneTypeDialog dialog;

    private PhoneTypeOkListener(final PhoneTypeDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final PhoneTypeDialog dialog) {
        return new PhoneTypeOkListener(dialog);
    }

    @Override
    public void onClick(final View v) {
        dialog.onOkClick(v);
    }
}
