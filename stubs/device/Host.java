/*
 * The device's side of the app under Robolectric, its host here: registers the contacts store
 * stand-in with an account authenticator and icon per account type, sets the SIM country, answers
 * the contacts permission request as the user would, launches the manifest's launcher activity
 * and reads what the main screen shows.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import angel.support.phoneformat.R;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public final class Host {
    /** The icon's resource id in each authenticator's package. */
    public static final int ACCOUNT_ICON = 1;

    private Host() {
    }

    public static ContactsStore installContacts(String csvPath) throws Exception {
        ContactsStore store = Robolectric.setupContentProvider(ContactsStore.class, ContactsContract.AUTHORITY);
        installAuthenticators(store.load(Paths.get(csvPath)).toArray(new String[0]));
        return store;
    }

    /** Registers an authenticator per account type, its package the type, its icon a square of its own hue. */
    private static void installAuthenticators(String[] types) {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            GradientDrawable icon = new GradientDrawable();
            icon.setColor(Color.HSVToColor(new float[]{360f * i / types.length, 0.7f, 0.8f}));
            icon.setSize(48, 48);
            shadowOf(AccountManager.get(app)).addAuthenticator(new AuthenticatorDescription(type, type, 0, ACCOUNT_ICON, 0, 0));
            shadowOf(app.getPackageManager()).addDrawableResolution(type, ACCOUNT_ICON, icon);
        }
    }

    public static void setSimCountry(String iso) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso(iso);
    }

    /** Installs a contacts app: an activity that views contacts' content URIs. */
    public static void installContactsApp() {
        installViewer("com.android.contacts", "content", "contacts", ContactsContract.AUTHORITY);
    }

    /** Installs an app whose activity views URIs of the scheme (and authorities, where given). */
    public static void installViewer(String packageName, String scheme, String... authorities) {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName viewer = new ComponentName(packageName, packageName + ".View");
        shadowOf(packageManager).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        for (String authority : authorities) {
            filter.addDataAuthority(authority, null);
        }
        shadowOf(packageManager).addIntentFilterForActivity(viewer, filter);
    }

    /** Launches the launcher activity, lets the splash time out and returns the activity it opened. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return open(shadowOf(splash).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the activity's last permission request, granting or refusing all it asked for. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivityForResult(); // the system's permission screen
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /** Runs the main looper until the condition holds; background tasks run meanwhile (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(5);
            idle();
        }
    }

    /** Waits until the main screen's first status line contains the text. */
    public static void awaitStatus(Activity main, String text) throws InterruptedException {
        await(() -> status(main)[0].contains(text));
    }

    /** Lets the drawer's slide run its course: it moves only while drawn, so each frame is pumped. */
    public static void settleDrawer(Activity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String[] status(Activity main) {
        return new String[]{text(main, R.id.contact_status_1), text(main, R.id.contact_status_2)};
    }

    /** Each contact row as the list binds it: name, type label, old number, new number, notes, checked. */
    public static List<String[]> rows(Activity main) {
        RecyclerView list = main.findViewById(R.id.rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            rows.add(new String[]{text(row, R.id.name), text(row, R.id.old_tel_label),
                    text(row, R.id.old_phone_number), text(row, R.id.new_phone_number), text(row, R.id.notes),
                    String.valueOf(((CheckBox) row.findViewById(R.id.select_contact)).isChecked())});
        }
        return rows;
    }

    /** The named contact's row as rows() gives it, or null where the list doesn't show it. */
    public static String[] row(Activity main, String name) {
        for (String[] row : rows(main)) {
            if (row[0].equals(name)) {
                return row;
            }
        }
        return null;
    }

    /** The index of a country's ISO code in the app's country list. */
    public static int countryIndex(String code) {
        return Arrays.asList(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.string_array_country_codes)).indexOf(code);
    }

    /** The list's row at the position, laid out and bound as the user sees it. */
    public static RecyclerView.ViewHolder row(Activity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The text of the snackbar shown now, or null. */
    public static String snackbar(Activity activity) {
        idle();
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
