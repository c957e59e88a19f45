/*
 * Exercises the main screen once contacts are loaded: each test launches it through open(), then
 * drives search, the select-all checkbox, the duplicate button, per-row buttons and dialogs,
 * swipe, save, reload and the floating button. setUp grants the contacts permission and stores the
 * US country index before any launch, so no permission dialog appears and numbers are read against
 * the US. Rows come back as string arrays whose column 0 is the name, 2 the stored number, 3 the
 * proposed number and 5 whether the row is selected.
 */
package twitch.angelandroidapps.cnf2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import angel.support.phoneformat.R;

import device.Host;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.PreferenceStore;
import unnamed.SortOrder;

/** The main screen's search, selection, duplicates, row actions, swipe, save, reload and floating
 * button, after a first start stored the SIM's country. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Host.installContacts("stubs/contacts.csv");
        Host.setSimCountry("us");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        // With an index already stored, the launch finds a country chosen, rather than the
        // first-start case that SettingsTest covers.
        PreferenceStore.setCountryIndex(context, Host.countryIndex("US"));
    }

    private void open() throws Exception {
        main = Host.launch();
        // open() returns only after the status line mentions "contacts total", so the list is
        // filled before a test reads it.
        Host.awaitStatus(main, "contacts total");
    }

    /**
     * Names come in display order, so comparing them as a list also checks the order of filtered
     * rows.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (String[] row : Host.rows(main)) {
            names.add(row[0]);
        }
        return names;
    }

    private String[] row(String name) {
        return Host.row(main, name);
    }

    /**
     * Serves as a polling condition. It stays false while Bob's row is missing during a reload and
     * while the row still shows an older stored number.
     */
    private boolean shows(String name, String oldNumber) {
        return row(name) != null && oldNumber.equals(row(name)[2]);
    }

    /**
     * The row's index in names() is used as its adapter position, which holds only while the shown
     * list and the adapter agree.
     */
    private View rowView(String name) {
        return Host.row(main, names().indexOf(name)).itemView;
    }

    @Test
    public void searchFiltersAndBackClearsThenCloses() throws Exception {
        open();
        SearchView search = main.findViewById(R.id.contact_search);
        search.setIconified(false);
        // The surrounding spaces are expected not to matter, and lowercase "bob" still finds "Bob
        // Brown".
        search.setQuery(" bob ", false);
        assertEquals(List.of("Bob Brown"), names());
        // "mountain" matches on location text rather than names, returning three rows. Submitting
        // with true also takes focus away from the search view.
        search.setQuery("mountain", true);
        assertEquals(List.of("Adam Adams", "Alice Adams", "Eve Evans"), names());
        assertFalse(search.hasFocus());
        search.setQuery("balance", false);
        assertEquals(List.of("Ivy Info"), names());
        // The first Back only clears the non-empty query and restores all 11 rows, leaving the
        // view expanded. The second collapses it, and neither finishes the activity.
        main.onBackPressed();
        assertEquals("", search.getQuery().toString());
        assertEquals(11, names().size());
        assertFalse(search.isIconified());
        main.onBackPressed();
        assertTrue(search.isIconified());
        assertFalse(main.isFinishing());
    }

    @Test
    public void statusCheckboxSelectsOrClearsAllAndSortsBySetting() throws Exception {
        open();
        // The Name order stored here is expected to show in the final row order, with Adam Adams
        // first and Ivy Info eleventh.
        PreferenceStore.setDisplaySortOrder(context, SortOrder.Name.ordinal());
        CheckBox all = main.findViewById(R.id.contact_status_checkbox);
        // Rows load with mixed selection, since Carl's row starts unselected. So the first click
        // clears every row and the second selects every row.
        all.performClick();
        for (String[] row : Host.rows(main)) {
            assertEquals("false", row[5]);
        }
        all.performClick();
        for (String[] row : Host.rows(main)) {
            assertEquals("true", row[5]);
        }
        assertEquals("Adam Adams", names().get(0));
        assertEquals("Ivy Info", names().get(10));
    }

    @Test
    public void duplicateButtonShowsRowsSharingNumberAndAccount() throws Exception {
        open();
        // Two rows share both a number and an account, so exactly those two remain and the
        // snackbar counts two.
        main.findViewById(R.id.duplicate_search).performClick();
        assertEquals(List.of("Adam Adams", "Alice Adams"), names());
        assertEquals("2 duplicate numbers found.", Host.snackbar(main));
    }

    @Test
    public void rowActionsSelectDeleteEditAndOpenTheContact() throws Exception {
        // The contacts app is installed because the open-contact button and the account-icon tap
        // depend on it, as openContactIsHiddenWithoutContactsApp shows.
        Host.installContactsApp();
        open();
        rowView("Bob Brown").findViewById(R.id.select_contact).performClick();
        assertEquals("true", row("Bob Brown")[5]);

        // Delete empties the row's proposed number and marks the row selected.
        rowView("Carl Christ").findViewById(R.id.btn_delete).performClick();
        assertEquals("", row("Carl Christ")[3]);
        assertEquals("true", row("Carl Christ")[5]);

        rowView("Dora Duval").findViewById(R.id.edit_phone_number_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_num)).setText("+33 1 00 00 00 00");
        // OK closes the dialog and puts the typed text into the proposed number exactly as typed,
        // selecting the row.
        dialog.findViewById(R.id.button_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("+33 1 00 00 00 00", row("Dora Duval")[3]);
        assertEquals("true", row("Dora Duval")[5]);

        rowView("Dora Duval").findViewById(R.id.new_phone_number).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // clear_number empties only the dialog's field. Closing through close_card discards that,
        // so the row keeps the number set just before.
        dialog.findViewById(R.id.clear_number).performClick();
        assertEquals("", ((EditText) dialog.findViewById(R.id.new_num)).getText().toString());
        dialog.findViewById(R.id.close_card).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("+33 1 00 00 00 00", row("Dora Duval")[3]);

        rowView("Dora Duval").findViewById(R.id.new_phone_number).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_open_contact).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent's data is expected to be a contacts lookup URI for this row's contact.
        assertTrue(view.getDataString().startsWith("content://com.android.contacts/contacts/lookup/lookup"));

        // With the contacts app present, tapping the account icon also starts a view intent;
        // without it the same tap starts nothing.
        rowView("Bob Brown").findViewById(R.id.account_type).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void openContactIsHiddenWithoutContactsApp() throws Exception {
        open();
        rowView("Bob Brown").findViewById(R.id.edit_phone_number_icon).performClick();
        // Without the contacts app the dialog hides its open-contact button entirely (GONE, not
        // just invisible).
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.button_open_contact).getVisibility());
        rowView("Bob Brown").findViewById(R.id.account_type).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void swipingARowRemovesIt() throws Exception {
        open();
        RecyclerView list = main.findViewById(R.id.rv);
        // ItemTouchHelper attaches itself as an item decoration, so the helper is found among the
        // list's decorations.
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        // The callback is read from the helper's private mCallback field by reflection, and
        // onSwiped is called directly instead of simulating a gesture. A renamed field in the
        // support library would make this throw.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(helper);
        callback.onSwiped(Host.row(main, names().indexOf("Bob Brown")), ItemTouchHelper.LEFT);
        assertFalse(names().contains("Bob Brown"));
        // The swiped row leaves the shown list: 11 rows become 10.
        assertEquals(10, names().size());
    }

    @Test
    public void saveWritesSelectedNumbersAndReloads() throws Exception {
        open();
        main.findViewById(R.id.button_save).performClick();
        // Save runs off the main thread, so the test polls for the snackbar reporting 4 updated
        // contacts, then waits for the reload that follows.
        Host.await(() -> "4 Contacts updated".equals(Host.snackbar(main)));
        Host.awaitStatus(main, "contacts total");
        // After the reload, Alice's stored number holds the formerly proposed "+1 650-253-0000",
        // and her row is no longer selected.
        assertEquals("+1 650-253-0000", row("Alice Adams")[2]);
        assertEquals("false", row("Alice Adams")[5]);
        // The provider is queried directly so the check covers what was written, not just what the
        // list shows.
        try (Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER},
                Phone.DISPLAY_NAME + " = ?", new String[]{"Frank Free"}, null)) {
            cursor.moveToFirst();
            assertEquals("(800) 356-9377", cursor.getString(0));
        }
    }

    @Test
    public void savingAgainWhileSavingWritesTheSearchedRowsOnly() throws Exception {
        open();
        SearchView search = main.findViewById(R.id.contact_search);
        search.setIconified(false);
        // The query leaves only Alice's row shown, which is why the restarted save reports a
        // single updated contact.
        search.setQuery("alice", false);
        // Held tasks stay running, so the second Save cancels the first and restarts it.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // The executor that drops tasks keeps the first save unfinished when the second click
        // arrives.
        main.findViewById(R.id.button_save).performClick();
        main.findViewById(R.id.button_save).performClick();
        // Restoring the default executor lets the restarted save run. Without this step the
        // snackbar would never appear and the await would not succeed.
        ShadowPausedAsyncTask.overrideExecutor(null);
        Host.await(() -> "1 Contacts updated".equals(Host.snackbar(main)));
    }

    private void changeBobsNumber(String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.NUMBER, number);
        // Writing straight to the provider changes the store behind the screen, so only a reload
        // can bring the new number into the list.
        context.getContentResolver().update(Phone.CONTENT_URI, values, Phone.DISPLAY_NAME + " = ?", new String[]{"Bob Brown"});
    }

    @Test
    public void reloadButtonAndPullToRefreshReloadFromTheStore() throws Exception {
        open();
        changeBobsNumber("+44 20 7946 0999");
        main.findViewById(R.id.button_reload).performClick();
        // The 300 ms idle lets delayed main-looper work run before polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Host.await(() -> shows("Bob Brown", "+44 20 7946 0999"));

        changeBobsNumber("+44 20 7946 0888");
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout keeps its listener in the private mListener field. Calling its
        // onRefresh stands in for a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A different number is used the second time, so this check cannot pass on the first
        // reload's result.
        Host.await(() -> shows("Bob Brown", "+44 20 7946 0888"));
    }

    @Test
    public void floatingButtonShowsItsSnackbar() throws Exception {
        open();
        // The floating button is expected to show a fixed placeholder snackbar text.
        main.findViewById(R.id.fab).performClick();
        assertEquals("Replace with your own action", Host.snackbar(main));
    }
}
