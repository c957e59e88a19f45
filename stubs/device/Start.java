/*
 * The start: in Robolectric, registers the contacts store seeded from a CSV (-Dcontacts, default
 * stubs/contacts.csv), sets the SIM country (-Dsim, default US), answers the contacts permission
 * request (-Dpermission=grant or refuse), launches the app and prints what the main screen shows.
 * A first start checks the numbers before the country spinner stores the SIM's country, so the app
 * is started a second time, as its user would, and that screen is printed.
 * Run with: mvn -B -q test -Dtest=Start
 */
package device;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Host.installContacts(System.getProperty("contacts", "stubs/contacts.csv"));
        Host.setSimCountry(System.getProperty("sim", "US"));
        Activity main = Host.launch();
        boolean grant = !"refuse".equals(System.getProperty("permission", "grant"));
        Host.answerPermissions(main, grant);
        if (!grant) {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            System.out.println("Permission refused: " + org.robolectric.Shadows.shadowOf(dialog).getMessage());
            return;
        }
        Host.awaitStatus(main, "contacts total");
        main = Host.launch();
        Host.awaitStatus(main, "contacts total");
        for (String line : Host.status(main)) {
            System.out.println(line);
        }
        for (String[] row : Host.rows(main)) {
            System.out.println(String.join(" | ", row));
        }
    }
}
