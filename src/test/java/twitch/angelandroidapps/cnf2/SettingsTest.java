/*
 * Covers the main screen's settings: the two toolbar spinners, the navigation drawer's rows with
 * their expanding option lists, and the dialogs behind some rows (carrier code, account-type and
 * phone-type exclusion, help, share and rate). Each choice is checked in two places: the value
 * stored through PreferenceStore, and its effect on the rows after the screen reloads. The helpers
 * wait for the status line before and after a change, so rows are never read mid-load. setUp
 * grants the contacts permission but stores no country, so tests that need one call open with a
 * region code, while the first-start tests launch with none stored.
 */
package twitch.angelandroidapps.cnf2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import angel.support.phoneformat.R;

import device.Host;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountTypeEntity;
import unnamed.PhoneNumberSettings;
import unnamed.PreferenceStore;
import unnamed.ProviderPickerDialog;

/** The toolbar spinners, the drawer's settings and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Host.installContacts("stubs/contacts.csv");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
    }

    private void open(String storedCountry) throws Exception {
        // The region code is turned into the country spinner's index and stored before launch, so
        // the first load already runs against that country.
        PreferenceStore.setCountryIndex(context, Host.countryIndex(storedCountry));
        main = Host.launch();
        Host.awaitStatus(main, "contacts total");
    }

    /**
     * Spinners are collected in toolbar child order. The tests treat index 0 as the country
     * spinner and index 1 as the national/international format spinner.
     */
    private Spinner spinner(int index) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        List<Spinner> spinners = new ArrayList<>();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View spinner = toolbar.getChildAt(i).findViewById(R.id.toolbar_spinner);
            if (spinner != null) {
                spinners.add((Spinner) spinner);
            }
        }
        return spinners.get(index);
    }

    private void pick(Spinner spinner, int position) throws Exception {
        // Waiting before the selection keeps a still-running first load from being taken for the
        // reload the pick starts. The 100 ms idle gives the spinner's selection handling time to
        // run before the second wait.
        Host.awaitStatus(main, "contacts total");
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Host.awaitStatus(main, "contacts total");
    }

    private String[] row(String name) {
        return Host.row(main, name);
    }

    private String shownText(Spinner spinner) {
        // The text comes from the selected view's spinner_text child, so it is what the user sees,
        // such as "BR" or "??".
        return ((TextView) spinner.getSelectedView().findViewById(R.id.spinner_text)).getText().toString();
    }

    private DrawerLayout drawer() {
        return main.findViewById(R.id.drawer_layout);
    }

    private ViewGroup drawerRow(int id) {
        return main.findViewById(id);
    }

    /** Taps the drawer row, then the option at the index in the list it expands. */
    private void choose(int rowId, int option) {
        // Clicking the row expands its option list, which the option lookup below needs.
        ViewGroup row = drawerRow(rowId);
        row.performClick();
        ListView options = row.findViewById(R.id.row_selection_options);
        // Option indexes follow the adapter's order. For example, option 1 of the others-format
        // row stores 1 and labels the row "E164".
        options.getAdapter().getView(option, null, options).performClick();
    }

    private void closeDrawer() throws Exception {
        // The menu key opens the drawer and Back closes it, each settled before the next step.
        // Only after the close does the test wait for the reload that applies the drawer's
        // settings.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Host.settleDrawer(main);
        main.onBackPressed();
        Host.settleDrawer(main);
        Host.awaitStatus(main, "contacts total");
    }

    @Test
    public void countrySpinnerTakesSimCountryOnFirstStart() throws Exception {
        // With no stored country, the first start takes the SIM's country, stores its index and
        // shows "BR" in the country spinner.
        Host.setSimCountry("br");
        main = Host.launch();
        Host.idle();
        assertEquals(Host.countryIndex("BR"), PreferenceStore.getCountryIndex(context));
        assertEquals("BR", shownText(spinner(0)));
    }

    @Test
    public void countrySpinnerShowsUnknownWithoutSim() throws Exception {
        // An empty SIM country gives nothing to store: the index reads -1, and after a further 100
        // ms idle the spinner shows "??".
        Host.setSimCountry("");
        main = Host.launch();
        Host.idle();
        assertEquals(-1, PreferenceStore.getCountryIndex(context));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("??", shownText(spinner(0)));
    }

    @Test
    public void countryPickIsStoredAndReloadsAgainstIt() throws Exception {
        open("US");
        // Under the US, Bia Braga's row shows "!" as its location. After picking BR, the same
        // number is proposed as "+55 11 98765-4321".
        assertEquals("!", row("Bia Braga")[4]);
        pick(spinner(0), Host.countryIndex("BR"));
        assertEquals(Host.countryIndex("BR"), PreferenceStore.getCountryIndex(context));
        assertEquals("+55 11 98765-4321", row("Bia Braga")[3]);
    }

    @Test
    public void intNatPickIsStoredAndReloadsInThatFormat() throws Exception {
        open("US");
        assertEquals("+1 650-253-0000", row("Alice Adams")[3]);
        // The snapshot is taken before the pick, so differsFrom can confirm that a format change
        // counts as a settings change.
        PhoneNumberSettings international = new PhoneNumberSettings(context);
        // Format option 1 switches Alice's proposed number from "+1 650-253-0000" to the national
        // "(650) 253-0000".
        pick(spinner(1), 1);
        assertEquals(1, PreferenceStore.getFormatIntNat(context));
        assertEquals("(650) 253-0000", row("Alice Adams")[3]);
        assertTrue(new PhoneNumberSettings(context).differsFrom(international));
    }

    @Test
    public void drawerOpensByMenuAndToggleClosesByBackAndAppliesSettings() throws Exception {
        open("US");
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Host.settleDrawer(main);
        assertTrue(drawer().isDrawerOpen(Gravity.START));

        ViewGroup others = drawerRow(R.id.drawer_group_2_row_6);
        ViewGroup sort = drawerRow(R.id.drawer_group_1_row_3);
        // Expanding one drawer row collapses any other: tapping sort hides the others row's
        // options.
        others.performClick();
        assertEquals(View.VISIBLE, others.findViewById(R.id.row_selection_options).getVisibility());
        sort.performClick();
        assertEquals(View.GONE, others.findViewById(R.id.row_selection_options).getVisibility());
        // Choosing an option stores it, writes its label into the row's secondary text and
        // collapses the list again.
        choose(R.id.drawer_group_2_row_6, 1);
        assertEquals(1, PreferenceStore.getFormatOthers(context));
        assertEquals("E164", ((TextView) others.findViewById(R.id.row_text_secondary)).getText().toString());
        assertEquals(View.GONE, others.findViewById(R.id.row_selection_options).getVisibility());

        // The E164 choice shows in the rows only after the drawer closes and the list reloads,
        // giving "+16502530000".
        main.onBackPressed();
        Host.settleDrawer(main);
        assertFalse(drawer().isDrawerOpen(Gravity.START));
        Host.awaitStatus(main, "contacts total");
        assertEquals("+16502530000", row("Alice Adams")[3]);

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The drawer toggle is the toolbar's ImageButton child, so clicking each ImageButton found
        // opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Host.settleDrawer(main);
        assertTrue(drawer().isDrawerOpen(Gravity.START));
        // Sort option 0 yields name order after closing: Adam Adams first and Ivy Info eleventh of
        // 11 rows.
        choose(R.id.drawer_group_1_row_3, 0);
        main.onBackPressed();
        Host.settleDrawer(main);
        Host.awaitStatus(main, "contacts total");
        assertEquals("Adam Adams", Host.rows(main).get(0)[0]);
        assertEquals("Ivy Info", Host.rows(main).get(10)[0]);
    }

    @Test
    public void mobileDialingShowsCarrierCodeRowWhoseDialogStoresTheCode() throws Exception {
        open("BR");
        View carrierRow = drawerRow(R.id.drawer_group_2_row_4);
        // The carrier-code row starts hidden. It appears after option 0 of the mobile-dialing row,
        // and option 1 hides it again.
        assertEquals(View.GONE, carrierRow.getVisibility());
        choose(R.id.drawer_group_2_row_3, 0);
        assertEquals(View.VISIBLE, carrierRow.getVisibility());

        // The code typed in the dialog is stored, shown on the row and, once the drawer closes,
        // placed before the area code: "0 15 (11) 98765-4321".
        carrierRow.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_num)).setText("15");
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals("15", PreferenceStore.getCarrierCode(context));
        assertEquals("15", ((TextView) carrierRow.findViewById(R.id.row_text_secondary)).getText().toString());
        closeDrawer();
        assertEquals("0 15 (11) 98765-4321", row("Bia Braga")[3]);

        choose(R.id.drawer_group_2_row_3, 1);
        assertEquals(View.GONE, carrierRow.getVisibility());
    }

    @Test
    public void providersDialogExcludesUncheckedAccountTypes() throws Exception {
        open("US");
        drawerRow(R.id.drawer_group_1_row_4).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With contacts present, the dialog lists their account types and hides its none-found
        // text.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_no_providers_found).getVisibility());
        ListView list = dialog.findViewById(R.id.list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String type = ((TextView) row.findViewById(R.id.tv_account_type)).getText().toString();
            shown.add(type);
            // Every type starts checked except one, and tapping the exchange type's label unchecks
            // it too. So after OK both unchecked types are stored, joined by ";".
            assertEquals(!type.equals("com.whatsapp"), ((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
            if (type.equals("com.android.exchange")) {
                row.findViewById(R.id.tv_account_type).performClick();
            }
        }
        // Sorting makes the check independent of the order in which the dialog lists types.
        shown.sort(null);
        assertEquals(List.of("com.android.exchange", "com.google", "com.whatsapp"), shown);
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals("com.android.exchange;com.whatsapp", PreferenceStore.getExcludedProviders(context));
        Host.awaitStatus(main, "contacts total");
        assertEquals(null, row("Carl Christ"));
        assertEquals(null, row("Frank Free"));
        // Excluding the two types drops Carl Christ and Frank Free, and the list shrinks from 11
        // rows to 8.
        assertEquals(8, Host.rows(main).size());

        // OK before any row is drawn still reports the excluded types.
        List<String> reported = new ArrayList<>();
        List<AccountTypeEntity> providers = List.of(new AccountTypeEntity("com.whatsapp", null, true));
        // reported::addAll collects whatever list of excluded types the dialog passes on OK.
        new ProviderPickerDialog(main, reported::addAll, providers).findViewById(R.id.button_ok).performClick();
        assertEquals(List.of("com.whatsapp"), reported);
    }

    @Test
    public void providersDialogSaysSoWhenNoneAreFound() throws Exception {
        Host.installContacts("stubs/contacts.csv");
        // With the permission denied the dialog finds no providers, so it shows
        // tv_no_providers_found.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        main = Host.launch();
        drawerRow(R.id.drawer_group_1_row_4).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_providers_found).getVisibility());
    }

    @Test
    public void phoneTypesDialogExcludesUncheckedTypes() throws Exception {
        open("US");
        drawerRow(R.id.drawer_group_1_row_5).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] rows = {R.id.phone_type_main, R.id.phone_type_home, R.id.phone_type_mobile, R.id.phone_type_work,
            R.id.phone_type_work_mobile, R.id.phone_type_fax, R.id.phone_type_pager, R.id.phone_type_custom,
            R.id.phone_type_others};
        // All nine phone-type rows start checked. Unchecking Work then stores "2;" as the excluded
        // types and removes Carl's and Eve's rows.
        for (int id : rows) {
            assertTrue(((CheckBox) dialog.findViewById(id).findViewById(R.id.checkbox)).isChecked());
        }
        dialog.findViewById(R.id.phone_type_work).findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals("2;", PreferenceStore.getExcludedPhoneTypes(context));
        Host.awaitStatus(main, "contacts total");
        assertEquals(null, row("Carl Christ"));
        assertEquals(null, row("Eve Evans"));
        assertEquals(8, Host.rows(main).size());
    }

    @Test
    public void helpDialogShowsItsLinesAndCloses() throws Exception {
        open("US");
        drawerRow(R.id.drawer_group_3_row_2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The help list is only required to hold more than one line.
        assertTrue(((ListView) dialog.findViewById(R.id.list)).getAdapter().getCount() > 1);
        dialog.findViewById(R.id.close_card).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareStartsChooserAndRateFallsBackToTheWeb() throws Exception {
        open("US");
        // Share starts a chooser wrapping a send intent whose text is the app's store page
        // address.
        drawerRow(R.id.drawer_group_3_row_3).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=angel.support.phoneformat",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // checkActivities(true) lets an intent start only when an installed activity resolves it.
        // With only an https viewer the rate row opens the web page; once a market viewer exists
        // it opens the market URI instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Host.installViewer("com.example.browser", "https");
        drawerRow(R.id.drawer_group_3_row_4).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=angel.support.phoneformat",
                shadowOf(main).getNextStartedActivity().getDataString());
        Host.installViewer("com.example.store", "market");
        drawerRow(R.id.drawer_group_3_row_4).performClick();
        assertEquals("market://details?id=angel.support.phoneformat", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
