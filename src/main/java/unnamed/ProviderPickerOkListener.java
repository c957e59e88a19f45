/*
 * Forwards clicks on a ProviderPickerDialog's OK button to onOkClick, which reports the adapter's
 * excluded account types and then dismisses.
 */
package unnamed;

import android.view.View;

final class ProviderPickerOkListener implements View.OnClickListener {
    private final ProviderPickerDialog dialog;

    private ProviderPickerOkListener(final ProviderPickerDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final ProviderPickerDialog dialog) {
        return new ProviderPickerOkListener(dialog);
    }

    @Override
    public void onClick(final View v) {
        dialog.onOkClick(v);
    }
}
