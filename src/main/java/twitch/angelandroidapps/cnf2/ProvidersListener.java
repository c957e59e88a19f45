/*
 * Connects ProviderPickerDialog to DrawerActivity: the excluded providers go to
 * saveExcludedProviders, where a null set clears the stored list and a changed list refreshes the
 * main fragment.
 */
package twitch.angelandroidapps.cnf2;

import java.util.Set;

import unnamed.ProviderPickerDialog;

final class ProvidersListener implements ProviderPickerDialog.ProviderPickerCallback {
    private final DrawerActivity activity;

    private ProvidersListener(DrawerActivity activity) {
        this.activity = activity;
    }

    public static ProviderPickerDialog.ProviderPickerCallback create(DrawerActivity activity) {
        return new ProvidersListener(activity);
    }

    @Override
    public void onProvidersSelected(Set<String> excluded) {
        activity.saveExcludedProviders(excluded);
    }
}
