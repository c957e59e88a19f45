/*
 * Forwards clicks on the save button to SaveReloadBinder.onSaveClick, which calls the listener's
 * onSave only when a listener has been set.
 */
package unnamed;

import android.view.View;

final class SaveButtonListener implements View.OnClickListener {
    private final SaveReloadBinder binder;

    private SaveButtonListener(final SaveReloadBinder binder) {
        this.binder = binder;
    }

    public static View.OnClickListener create(final SaveReloadBinder binder) {
        return new SaveButtonListener(binder);
    }

    @Override
    public void onClick(final View v) {
        binder.onSaveClick(v);
    }
}
