/*
 * Sends clicks on the floating action button to DrawerActivity.onFabClicked, which shows a
 * Snackbar message; the private constructor leaves create as the only way to build one.
 */
package twitch.angelandroidapps.cnf2;

import android.view.View;

final class FabClickListener implements View.OnClickListener {
    private final DrawerActivity activity;

    private FabClickListener(DrawerActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(DrawerActivity activity) {
        return new FabClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onFabClicked(v);
    }
}
