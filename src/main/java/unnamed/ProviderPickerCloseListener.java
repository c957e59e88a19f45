/*
 * Forwards clicks on a ProviderPickerDialog's close view to onCloseClick, which only dismisses, so
 * the provider callback is not called.
 */
package unnamed;

import android.view.View;

final class ProviderPickerCloseListener implements View.OnClickListener {
    private final ProviderPickerDialog dialog;

    private ProviderPickerCloseListener(final ProviderPickerDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final ProviderPickerDialog dialog) {
        return new ProviderPickerCloseListener(dialog);
    }

    @Override
    public void onClick(final View v) {
        dialog.onCloseClick(v);
    }
}
