/*
 * Connects PhoneTypeDialog to DrawerActivity: the excluded phone types chosen in the dialog go to
 * saveExcludedPhoneTypes, which stores them and refreshes contacts only when the stored value
 * changes.
 */
package twitch.angelandroidapps.cnf2;

import java.util.Set;

import unnamed.PhoneType;
import unnamed.PhoneTypeDialog;

final class PhoneTypesListener implements PhoneTypeDialog.PhoneTypeCallback {
    private final DrawerActivity activity;

    private PhoneTypesListener(DrawerActivity activity) {
        this.activity = activity;
    }

    public static PhoneTypeDialog.PhoneTypeCallback create(DrawerActivity activity) {
        return new PhoneTypesListener(activity);
    }

    @Override
    public void onPhoneTypesSelected(Set<PhoneType> excluded) {
        activity.saveExcludedPhoneTypes(excluded);
    }
}
