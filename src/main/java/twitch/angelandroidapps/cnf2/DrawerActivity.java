/*
 * Hosts the contacts formatter screen: a main fragment, a navigation drawer fragment, a toolbar
 * that carries two spinners, and a floating action button. The drawer and the main fragment reach
 * the activity through the listener interfaces it implements; each callback either reads or writes
 * a setting in PreferenceStore or passes the work on to the main fragment (search, sort,
 * duplicates, save, reload). Loading contacts is gated on the contacts permission through
 * PermissionHelper: both the permission result (request 88) and the return from the app settings
 * screen (request 87) lead back into loading. The carrier code, phone type and provider dialogs
 * report back through small listener classes that call the package-private save and apply methods
 * here.
 */
package twitch.angelandroidapps.cnf2;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import angel.support.phoneformat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import unnamed.CarrierCodeDialog;
import android.support.v4.app.FragmentManager;
import unnamed.HelpDialog;
import unnamed.MainFragment;
import unnamed.NavigationDrawerFragment;
import unnamed.PhoneType;
import unnamed.PhoneTypeDialog;
import unnamed.PreferenceStore;
import unnamed.ProviderPickerDialog;
import unnamed.SettingKey;

@SuppressLint("Registered")
public class DrawerActivity extends android.support.v7.app.AppCompatActivity
        implements
        NavigationDrawerFragment.NavigationListener,
        MainFragment.SaveReloadListener,
        MainFragment.MainHost,
        MainFragment.ToolbarCallback,
        MainFragment.MessageListener,
        PermissionHelper.ExitListener {

    /**
     * Found by tag or created in onCreate; most callbacks below use it directly, so they rely on
     * onCreate having run first.
     */
    private MainFragment mainFragment;
    private NavigationDrawerFragment drawerFragment;
    /**
     * Used as the anchor view for every Snackbar shown by showMessage.
     */
    private FloatingActionButton fab;
    /**
     * Built in onCreate with this activity, which it casts to ExitListener and Activity.
     */
    private PermissionHelper permissionHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 87 is the code PermissionHelper.openAppSettings starts the settings screen with; on
        // return, the permission is checked again, which loads contacts if it was granted or shows
        // the system request otherwise. Other codes are ignored.
        switch (requestCode) {
            // back from the app details settings screen
            case 87:
                requestContacts();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any fragment can call requestContacts, which uses it.
        permissionHelper = new PermissionHelper(this);
        setContentView(R.layout.activity_main);

        FragmentManager fm = getSupportFragmentManager();
        initMainFragment(fm);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Inflated twice so that each spinner is a separate view instance.
        View toolbarCountryView = createToolbarSpinner(toolbar);
        View toolbarIntNatView = createToolbarSpinner(toolbar);
        setupToolbar(toolbar, toolbarCountryView, toolbarIntNatView);

        initDrawerFragment(fm);
        setupFab();

        // Runs the add commits above at once, so both fragments are attached before setupDrawer
        // and bindToolbarSpinners are called on them.
        fm.executePendingTransactions();
        drawerFragment.setupDrawer(toolbar);
        mainFragment.bindToolbarSpinners(toolbarCountryView, toolbarIntNatView);
    }

    private View createToolbarSpinner(Toolbar toolbar) {
        // The toolbar is passed only to supply layout parameters; attachToRoot is false because
        // setupToolbar adds the views itself.
        return LayoutInflater.from(this).inflate(R.layout.component_toolbar_spinner, toolbar, false);
    }

    private void initDrawerFragment(FragmentManager fm) {
        // After a recreation the fragment manager restores the tagged fragment, so reusing it
        // prevents a second copy being added to the same container.
        drawerFragment = (NavigationDrawerFragment) fm.findFragmentByTag("DRAWER_FRAGMENT");
        if (drawerFragment == null) {
            drawerFragment = new NavigationDrawerFragment();
            fm.beginTransaction().add(R.id.fragment_navigation_drawer, drawerFragment, "DRAWER_FRAGMENT").commit();
        }
    }

    private void setupFab() {
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(FabClickListener.create(this));
    }

    void onFabClicked(View view) {
        showMessage("Replace with your own action");
    }

    private void setupToolbar(Toolbar toolbar, View toolbarCountryView, View toolbarIntNatView) {
        setSupportActionBar(toolbar);
        toolbar.addView(toolbarCountryView);
        toolbar.addView(toolbarIntNatView);

        // the app bar draws under a translucent status bar from KitKat on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The top padding equals the status bar height found by getStatusBarHeight, or 0 if
            // that dimension is missing.
            findViewById(R.id.appbar_layout).setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    private void initMainFragment(FragmentManager fm) {
        mainFragment = (MainFragment) fm.findFragmentByTag("MAIN_FRAGMENT");
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            fm.beginTransaction().add(R.id.fragment_main, mainFragment, "MAIN_FRAGMENT").commit();
        }
    }

    /**
     * Returns true only when it actually closed an open drawer, which makes onBackPressed stop
     * there.
     */
    boolean closeDrawer() {
        DrawerLayout dl = findViewById(R.id.drawer_layout);
        boolean drawerOpen = false;
        if (dl.isDrawerOpen(Gravity.START)) {
            dl.closeDrawer(Gravity.START);
            drawerOpen = true;
        }
        return drawerOpen;
    }

    /**
     * Returns true only when a visible search box was hidden.
     */
    boolean closeSearch() {
        boolean searchClosed = false;
        if (mainFragment.isSearchShowing()) {
            mainFragment.hideSearch();
            searchClosed = true;
        }
        return searchClosed;
    }

    @Override
    public void onBackPressed() {
        // Each Back press handles one level. The drawer is handled first, then the search box,
        // and only then the default Back.
        if (!closeDrawer() && !closeSearch()) {
            super.onBackPressed();
        }
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; getIdentifier returns 0 when there is none, and
        // the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The Menu key opens or closes the drawer and always consumes the event; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            DrawerLayout dl = findViewById(R.id.drawer_layout);
            if (!dl.isDrawerOpen(Gravity.START)) {
                dl.openDrawer(Gravity.START);
            } else {
                dl.closeDrawer(Gravity.START);
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onSelectAllToggled(boolean isChecked) {
        logDebug("status checkbox clicked" + isChecked);
        // The checkbox state is passed straight to applySort.
        mainFragment.applySort(isChecked);
    }

    @Override
    public void onSearchQuery(String query) {
        logDebug("filter " + query);
        // Trims and upper-cases the query before applying it, so " smith " is applied as "SMITH".
        mainFragment.applySearch(query.trim().toUpperCase());
    }

    @Override
    public void onFindDuplicates() {
        logDebug("find duplicates");
        mainFragment.showDuplicates();
    }

    @Override
    public void onReload() {
        logDebug("reload button clicked");
        // Reloading goes through the permission check instead of starting the load directly.
        requestContacts();
    }

    @Override
    public void onSave() {
        logDebug("save selected button clicked");
        mainFragment.beginUpdate();
    }

    @Override
    public int getPosition(SettingKey key) {
        int position;
        // Maps each stored setting to its PreferenceStore getter; keys with no stored position,
        // such as the dialog entries handled in onItemSelected, give 0.
        switch (key) {
            case Country:
                position = PreferenceStore.getCountryIndex(this);
                break;
            case FormatIntNat:
                position = PreferenceStore.getFormatIntNat(this);
                break;
            case FormatExtension:
                position = PreferenceStore.getFormatExtension(this);
                break;
            case FormatTollPremium:
                position = PreferenceStore.getFormatTollPremium(this);
                break;
            case FormatTypeOfContacts:
                position = PreferenceStore.getContactType(this);
                break;
            case FormatOthers:
                position = PreferenceStore.getFormatOthers(this);
                break;
            case FormatShortNumbers:
                position = PreferenceStore.getShortNumbers(this);
                break;
            case FormatMobileDialing:
                position = PreferenceStore.getCarrierCodeMobileDialing(this);
                break;
            case DisplaySortBy:
                position = PreferenceStore.getDisplaySortOrder(this);
                break;
            case DisplayLocalInfo:
                position = PreferenceStore.getDisplayLocalInformation(this);
                break;
            case DisplayCarrierInfo:
                position = PreferenceStore.getDisplayCarrierInformation(this);
                break;
            default:
                position = 0;
                break;
        }
        return position;
    }

    @Override
    public void onItemSelected(SettingKey key) {
        logDebug("Drawer selected:" + key);
        // Only these keys open dialogs or outside screens; any other key is ignored here.
        switch (key) {
            case CarrierCode:
                showCarrierCodeDialog();
                break;
            case DisplaySelectProviders:
                showProvidersDialog();
                break;
            case DisplaySelectPhoneType:
                showPhoneTypesDialog();
                break;
            case AboutRatings:
                rateApp();
                break;
            case AboutHelp:
                showHelp();
                break;
            case AboutShare:
                shareApp();
                break;
        }
    }

    @Override
    public void setPosition(SettingKey key, int position) {
        logDebug("Drawer selected:" + key + "," + position);
        // Mirrors getPosition; keys without a setter here are not stored.
        switch (key) {
            case Country:
                PreferenceStore.setCountryIndex(this, position);
                break;
            case FormatIntNat:
                PreferenceStore.setFormatIntNat(this, position);
                break;
            case FormatExtension:
                PreferenceStore.setFormatExtension(this, position);
                break;
            case FormatTollPremium:
                PreferenceStore.setFormatTollPremium(this, position);
                break;
            case FormatTypeOfContacts:
                PreferenceStore.setContactType(this, position);
                break;
            case FormatOthers:
                PreferenceStore.setFormatOthers(this, position);
                break;
            case FormatShortNumbers:
                PreferenceStore.setShortNumbers(this, position);
                break;
            case FormatMobileDialing:
                PreferenceStore.setCarrierCodeMobileDialing(this, position);
                break;
            case DisplaySortBy:
                PreferenceStore.setDisplaySortOrder(this, position);
                break;
            case DisplayLocalInfo:
                PreferenceStore.setDisplayLocalInformation(this, position);
                break;
            case DisplayCarrierInfo:
                PreferenceStore.setDisplayCarrierInformation(this, position);
                break;
        }
    }

    private void saveCarrierCode(String carrierCode) {
        PreferenceStore.setCarrierCode(this, carrierCode);
    }

    @Override
    public void onCountryChanged() {
        logDebug("country changed");
        // A country change and an int/nat change do the same thing: settings are re-read first,
        // and then the contacts are loaded again.
        mainFragment.updateSettings();
        mainFragment.beginLoading();
    }

    @Override
    public void onIntNatChanged() {
        logDebug("int/nat changed");
        mainFragment.updateSettings();
        mainFragment.beginLoading();
    }

    private void showCarrierCodeDialog() {
        // The stored carrier code pre-fills the dialog, and FilterListener sends the entered code
        // to applyCarrierCode.
        CarrierCodeDialog dialog = new CarrierCodeDialog(this, PreferenceStore.getCarrierCode(this), FilterListener.create(this));
        dialog.show();
    }

    final void applyCarrierCode(String carrierCode) {
        // Stored first, then shown in the drawer, so the drawer and the preference agree.
        saveCarrierCode(carrierCode);
        drawerFragment.setCarrierCode(carrierCode);
    }

    private void showPhoneTypesDialog() {
        // The dialog's starting selection is parsed from the stored string of joined types.
        Set<PhoneType> phoneTypes = getExcludedPhoneTypes();
        logDebug("excluded phone types: " + phoneTypes.size());
        PhoneTypeDialog dialog = new PhoneTypeDialog(this, PhoneTypesListener.create(this), phoneTypes);
        dialog.show();
    }

    void saveExcludedPhoneTypes(Set<PhoneType> excludedList) {
        String current = PreferenceStore.getExcludedPhoneTypes(this);
        String selected = PhoneType.joinTypes(excludedList);
        // Compares the stored and newly joined strings, so the write and the contacts refresh
        // happen only when the selection really changed.
        if (!current.equals(selected)) {
            logDebug("saving excluded phone types: " + selected);
            PreferenceStore.setExcludedPhoneTypes(this, selected);
            mainFragment.refreshContacts();
        }
    }

    @Override
    public Set<PhoneType> getExcludedPhoneTypes() {
        String preference = PreferenceStore.getExcludedPhoneTypes(this);
        return PhoneType.parseTypes(preference);
    }

    @Override
    public List<String> getExcludedProviders() {
        String preference = PreferenceStore.getExcludedProviders(this);
        // A null or empty preference gives a new empty list; otherwise the value is split on ";",
        // so "A;B" gives [A, B]. A list from Arrays.asList has a fixed size, so callers can't add
        // to it or remove from it.
        if (preference == null || preference.isEmpty()) {
            return new ArrayList<>();
        }
        return Arrays.asList(PreferenceStore.getExcludedProviders(this).split(";"));
    }

    private void showProvidersDialog() {
        List<String> providers = getExcludedProviders();
        logDebug("excluded providers: " + providers);
        // loadProviders receives the excluded names and builds the list the dialog shows.
        ProviderPickerDialog dialog = new ProviderPickerDialog(this, ProvidersListener.create(this), mainFragment.loadProviders(providers));
        dialog.show();
    }

    void saveExcludedProviders(Set<String> excluded) {
        // A snapshot taken before the write, so the stored list can be compared afterwards.
        List<String> current = getExcludedProviders();
        if (excluded != null) {
            // Joined in the set's iteration order, so {A, B} may be stored as "A;B"; a null set
            // stores "" instead, which reads back as an empty list.
            String selected = TextUtils.join(";", excluded);
            logDebug("saving excluded providers: " + selected);
            PreferenceStore.setExcludedProviders(this, selected);
        } else {
            PreferenceStore.setExcludedProviders(this, "");
        }
        List<String> updated = getExcludedProviders();
        // List.equals depends on order, so the refresh runs when the contents or the joined order
        // differ, and an unchanged selection skips it.
        if (!current.equals(updated)) {
            mainFragment.refreshAfterSettings();
        }
    }

    private void rateApp() {
        String appPackageName = getPackageName();
        try {
            // The market scheme opens the store app; if no activity handles it,
            // ActivityNotFoundException is thrown and the store's web page is opened in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void shareApp() {
        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // A plain-text send with a subject and the store link; the chooser lets the user pick the
        // target app each time.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Twitch 2! Contacts formatter(Open in Google Play Store to install)");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Twitch 2! contacts formatter via"));
    }

    private void showHelp() {
        HelpDialog dialog = new HelpDialog(this);
        dialog.show();
    }

    @Override
    public void onNavigationChanged() {
        mainFragment.onSettingsChanged();
    }

    @Override
    public void requestContacts() {
        // True when the permission is already held, or the platform needs no runtime grant, so
        // loading starts now; false means a system request is pending and loading waits for
        // onRequestPermissionsResult.
        if (permissionHelper.requestContactsPermission()) {
            mainFragment.beginLoading();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // contacts permission request
            case 88:
                // grantResults can be empty when the request is interrupted; that case is treated
                // like a denial and shows the rationale dialog with its settings and exit buttons.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    mainFragment.beginLoading();
                } else {
                    permissionHelper.showPermissionRationale();
                }
                break;
        }
    }

    @Override
    public void exitApp() {
        logDebug("exit app");
        // Reached from the rationale dialog's Exit button through PermissionHelper.onExitClicked.
        finish();
    }

    private void logDebug(String message) {
        Log.d("Orbit: Main A", message);
    }

    @Override
    public void showMessage(String message) {
        // Uses fab, so this works only after setupFab has run in onCreate.
        Snackbar.make(fab, message, Snackbar.LENGTH_SHORT).setAction("Action", null).show();
    }
}
