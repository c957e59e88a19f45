/*
 * Drives the app's start through Robolectric. The splash screen hands off to the main screen after
 * a delay, and the main screen asks for the contacts permission. A refusal brings up a rationale
 * dialog whose two buttons either open the app's system settings or finish the activity. A granted
 * permission ends in the loaded list of phone rows, whose fields, counts and account icons the
 * last test checks.
 */
package twitch.angelandroidapps.cnf2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import angel.support.phoneformat.R;

import device.Host;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The splash, the contacts permission, loading and checking. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Runs before each test, so each starts from the same contacts fixture and SIM country "us".
     * The formatted numbers and locations asserted below depend on both.
     */
    @Before
    public void setUp() throws Exception {
        Host.installContacts("stubs/contacts.csv");
        Host.setSimCountry("us");
    }

    @Test
    public void splashShowsVersionThenFadesToMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("M1.15", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        // Nothing has been started before the looper runs, so the handoff to the main screen is
        // timed rather than immediate.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // Idling the main looper for one second runs the delayed handoff. Without it the next
        // started activity would still be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(R.anim.fadein, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void refusedPermissionShowsRationaleWhoseOkOpensSettingsAndReturnChecksAgain() throws Exception {
        Activity main = Host.launch();
        // Refusing the permission is what puts up the rationale dialog read next.
        Host.answerPermissions(main, false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // OK is expected to start the app-details settings screen for a result, with the package
        // as a "package:" URI and request code 87.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:angel.support.phoneformat", settings.intent.getDataString());
        assertEquals(87, settings.requestCode);

        // Granting the permission before the result arrives plays the user enabling it in
        // settings. Even a canceled result code is expected to trigger a fresh check that loads
        // the contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Host.awaitStatus(main, "contacts total");
    }

    @Test
    public void rationaleExitClosesTheApp() throws Exception {
        Activity main = Host.launch();
        Host.answerPermissions(main, false);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loadShowsEveryPhoneRowCheckedWithCounts() throws Exception {
        // The first launch only answers the permission request. The second launch, with the
        // permission now granted, is the one whose loaded list is inspected.
        Host.answerPermissions(Host.launch(), true);
        Activity main = Host.launch();
        Host.awaitStatus(main, "contacts total");
        // The fixture yields 11 phone rows, two of which fail the check, as the two status lines
        // report.
        assertArrayEquals(new String[]{"11 contacts total", "2 invalid contacts"}, Host.status(main));
        List<String[]> rows = Host.rows(main);
        assertEquals(11, rows.size());
        // Row columns, as these tests use them, are: name, phone type, stored number, proposed
        // number, location, and whether the row is selected. Carl's number gets "!" as its
        // location and starts unselected.
        assertArrayEquals(new String[]{"Alice Adams", "Mobile", "(650) 253-0000", "+1 650-253-0000",
                "Mountain View, CA (US)", "true"}, rows.get(1));
        assertArrayEquals(new String[]{"Carl Christ", "Work", "030 1234567", "030 1234567", "!", "false"}, rows.get(5));
        assertEquals("London (GB)", rows.get(6)[4]);
        View google = Host.row(main, 1).itemView;
        assertNotNull(((ImageView) google.findViewById(R.id.edit_phone_number_icon)).getDrawable());
        // assertSame requires the very drawable the package manager returns for the row's account
        // type, so each row's icon must come from that lookup.
        assertSame(main.getPackageManager().getDrawable("com.google", Host.ACCOUNT_ICON, null),
                ((ImageView) google.findViewById(R.id.account_type)).getDrawable());
        assertSame(main.getPackageManager().getDrawable("com.android.exchange", Host.ACCOUNT_ICON, null),
                ((ImageView) Host.row(main, 5).itemView.findViewById(R.id.account_type)).getDrawable());
    }
}
