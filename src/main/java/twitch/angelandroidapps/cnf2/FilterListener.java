/*
 * Receives the carrier code entered in CarrierCodeDialog and passes it to
 * DrawerActivity.applyCarrierCode, which stores it and updates the navigation drawer.
 */
package twitch.angelandroidapps.cnf2;

import unnamed.CarrierCodeDialog;

final class FilterListener implements CarrierCodeDialog.CarrierCodeListener {
    private final DrawerActivity activity;

    private FilterListener(DrawerActivity activity) {
        this.activity = activity;
    }

    public static CarrierCodeDialog.CarrierCodeListener create(DrawerActivity activity) {
        return new FilterListener(activity);
    }

    @Override
    public void onCarrierCodeEntered(String carrierCode) {
        activity.applyCarrierCode(carrierCode);
    }
}
