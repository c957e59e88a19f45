/*
 * Drives the cycle of loading, format checking, showing and saving contacts through a
 * PhoneFormatController that reports back through the Listener methods below. onCreate builds the
 * controller and four presenters and hands each a listener cast from the host activity.
 * onCreateView then binds them to the inflated layout, so that order is required. A load ends in
 * onLoaded, which starts a format pass; onFormatFinished filters the formatted phones by the
 * host's excluded providers and phone types and by the search query before showing them. Saving
 * syncs the shown list and, when anything changed, reloads from the start.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import angel.support.phoneformat.R;

import java.util.List;
import java.util.Set;

public class MainFragment extends Fragment
    implements PhoneFormatController.Listener {
    /**
     * The host activity must implement this, SaveReloadListener, ToolbarCallback and MainHost,
     * because the fragment casts getActivity to each; a missing one throws ClassCastException at
     * the cast.
     */
    public interface MessageListener {
        void onSearchQuery(final String query);
        void onFindDuplicates();
        void onSelectAllToggled(final boolean selectAll);
    }

    public interface MessageView {
        void setListener(final MessageListener listener);
        void bindView(final View view);
        void showMessage(final String statusText);
        void showTitledMessage(final String titleText, final String statusText);
        void setStatus(final String statusText);
        void setStatusChecked(final boolean checked);
        void hide();
        boolean isShowing();
    }

    public interface SaveReloadListener {
        void onSave();
        void onReload();
    }

    public interface MainHost {
        void requestContacts();
        void showMessage(final String message);
        List<String> getExcludedProviders();
        Set<PhoneType> getExcludedPhoneTypes();
    }

    public interface MainViewBinder {
        void bindViews(final View view);
        void setListener(final SaveReloadListener listener);
    }

    public interface ToolbarCallback {
        void onCountryChanged();
        void onIntNatChanged();
    }

    public interface SpinnerBinder {
        void init(final Context context, final ToolbarCallback callback);
        void bindSpinners(final Spinner countrySpinner, final Spinner intNatSpinner);
    }

    public interface ProgressView {
        void reset();
        void show();
        void hide();
        void setProgress(final int percentageComplete);
        void bindView(final View view);
        void init(final Context context);
        void showContacts(final ContactList phones);
        void applySort(final boolean selectAll,
                       final SortOrder sortOrder);
    }

    /**
     * Holds the phones and runs the lookup, format and sync passes; created in onCreate with this
     * fragment as its listener.
     */
    private PhoneFormatController loader;
    private MainViewBinder viewBinder;
    private ProgressView progressView;
    private SpinnerBinder spinnerBinder;

    /**
     * The list the user acts on: the preference-filtered phones stored by showLoadedContacts, or
     * the duplicates stored by showDuplicates. Search filters it and beginUpdate syncs it.
     */
    private ContactList contacts = new ContactList();
    /**
     * Null until applySearch; null or empty means no search filter.
     */
    private String searchQuery;
    private MessageView messageView;
    /**
     * True from onCreate until the first onResume, so the host hears requestContacts only once per
     * instance.
     */
    private boolean needsLoad;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loader = new PhoneFormatController(this, getActivity());

        viewBinder = new SaveReloadBinder();

        progressView = new ContactListPresenter();
        messageView = new ContactSearchPresenter();
        spinnerBinder = new PhoneCountryPresenter();

        // These casts tie the presenters' events to the activity; view binding waits for
        // onCreateView.
        viewBinder.setListener((SaveReloadListener) getActivity());
        progressView.init(getActivity());
        messageView.setListener((MessageListener) getActivity());
        spinnerBinder.init(getActivity(), (ToolbarCallback) getActivity());

        needsLoad = true;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        viewBinder.bindViews(rootView);
        progressView.bindView(rootView);
        messageView.bindView(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needsLoad) {
            needsLoad = false;

            final MainHost mainHost = (MainHost)getActivity();
            // getActivity is null while detached; the request is then skipped, and because
            // needsLoad is already false it is not retried.
            if (mainHost != null) {
                mainHost.requestContacts();
            }
        }
    }

    public List<AccountTypeEntity> loadProviders(final List<String> excludedAccountTypes) {
        return loader.getAccountTypes(excludedAccountTypes);
    }

    /**
     * The new settings are stored in every branch. If they invalidate the current formatting,
     * loaded phones are checked again; if they only change the sort order, loaded phones are
     * redisplayed. In either case, having no phones starts a full load.
     */
    public void onSettingsChanged() {
        final PhoneNumberSettings newSettings = new PhoneNumberSettings(getActivity());

        // Formatting is checked first, so a change that touches both formatting and sort order
        // takes the recheck path.
        if (loader.formattingChangedBy(newSettings)) {
            loader.setSettings(newSettings);

            if (loader.hasPhones()) {
                checkContacts();
            } else {
                beginLoading();
            }
        } else if (loader.sortOrderChangedBy(newSettings)){
            loader.setSettings(newSettings);

            if (loader.hasPhones()) {
                showLoadedContacts();
            } else {
                beginLoading();
            }
        } else {
            loader.setSettings(newSettings);
        }
    }

    /**
     * Stores the current settings without comparing them or refreshing the display.
     */
    public void updateSettings() {
        final PhoneNumberSettings newSettings = new PhoneNumberSettings(getActivity());
        loader.setSettings(newSettings);
    }

    public void beginLoading() {
        // The progress view is reset before it is shown so the bar starts from zero; the lookup
        // then reports through onLoadProgress and ends in onLoaded or onLoadCancelled.
        messageView.showTitledMessage("Loading contacts...", "Please wait.");
        progressView.reset();
        progressView.show();
        loader.startLookup();
    }

    @Override
    public void onLoadCancelled() {
        messageView.setStatus("Cancelled!");
        progressView.hide();
    }

    @Override
    public void onLoaded(final ContactList contacts) {
        // A null list counts as zero. The parameter is used only for this count; checkContacts
        // hands the loader no list.
        final int count = (contacts == null) ? 0 : contacts.size();

        messageView.showTitledMessage("Contacts Loaded", count + " Contacts Total.");

        if (count > 0) {
            checkContacts();
        } else  {
            // With no contacts no format pass runs, and the displayed list is left as it was.
            progressView.hide();
        }
    }

    @Override
    public void onLoadProgress(final int percentageComplete) {
        messageView.setStatus(percentageComplete + "% loaded");
        progressView.setProgress(percentageComplete);
    }

    public void beginUpdate() {
        messageView.showMessage("Updating contacts...");
        progressView.setProgress(0);
        progressView.show();

        // With no query the whole contacts list is synced; otherwise only matches are, so if 2 of
        // 10 contacts match, only those 2 go to startSync.
        if (searchQuery == null || searchQuery.isEmpty()) {
            loader.startSync(contacts);
        } else {
            final ContactList filteredContacts = filterByQuery(contacts, searchQuery);
            loader.startSync(filteredContacts);
        }
    }

    @Override
    public void onSyncCancelled() {
        messageView.setStatus("Cancelled!");
        progressView.hide();
    }

    @Override
    public void onSyncFinished(final int count) {
        progressView.hide();

        messageView.showTitledMessage("Save completed",
                count + " contacts updated");
        showHostMessage(count + " Contacts updated");

        // For a positive count both titles above are overwritten at once, finally by
        // beginLoading's, as a fresh load starts; for zero the 'Save completed' message stays and
        // nothing reloads.
        if (count > 0) {
            messageView.showTitledMessage(count + " contacts updated", "Reloading...");
            beginLoading();
        }
    }

    @Override
    public void onSyncProgress(final int percentageComplete) {
        messageView.setStatus(percentageComplete + "% complete");
        progressView.setProgress(percentageComplete);
    }

    public void showDuplicates() {
        // Does nothing when the loader holds no phones. The duplicates skip the provider and phone
        // type filters, and a later beginUpdate syncs this duplicates list.
        if (loader.hasPhones()) {
            // Replaces contacts with the loader's duplicates. The count reported is taken after the
            // search filter.
            contacts = loader.getDuplicates();
            ContactList filteredContacts = filterByQuery(contacts, searchQuery);
            showHostMessage(filteredContacts.size() + " duplicate numbers found.");
            showContacts(filteredContacts);
        }
    }

    public boolean isSearchShowing() {
        return messageView.isShowing();
    }

    public void hideSearch() {
        messageView.hide();
    }

    /**
     * The query is stored first, so when no phones are held yet, the load started here applies it
     * once formatting ends in showLoadedContacts. With phones, it filters contacts rather than the
     * loader's full list, so preference exclusions stay in force.
     */
    public void applySearch(final String query) {
        searchQuery = query;

        if (loader.hasPhones()) {
            final ContactList filteredContacts = filterByQuery(contacts, query);
            showContacts(filteredContacts);
        } else {
            beginLoading();
        }
    }

    /**
     * A null or empty query returns the same list object with its invalid count unchanged.
     * Otherwise it returns a new list whose invalid count is reset to the number of matches that
     * are not valid. For example, 5 matches with 2 valid gives 3.
     */
    private ContactList filterByQuery(final ContactList cList, final String query) {
        ContactList filteredList = cList;

        if (query != null && !query.isEmpty()) {
            final List<Contact> contacts = cList.getContacts();

            int invalidCount = 0;
            filteredList = new ContactList();
            for (final Contact contact : contacts) {
                if (contact.matchesFilter(query)) {
                    filteredList.add(contact);
                    if (!contact.isValid()) {
                        invalidCount++;
                    }
                }
            }

            filteredList.resetInvalidCount();
            filteredList.addInvalid(invalidCount);
        }

        return filteredList;
    }

    /**
     * Redisplays held phones through the preference and query filters, or starts a full load when
     * none are held.
     */
    public void refreshContacts() {
        if (loader.hasPhones()) {
            showLoadedContacts();
        } else {
            beginLoading();
        }
    }

    public void refreshAfterSettings() {
        if (loader.hasPhones()) {
            showLoadedContacts();
        } else {
            beginLoading();
        }
    }
    
    /**
     * Drops each contact whose original type code maps to a type in the set; with {Fax}, a fax
     * number is dropped and a mobile one kept. A null or empty set returns cList itself.
     */
    private ContactList filterByPhoneTypes(final ContactList cList,
                                           final Set<PhoneType> phoneTypes) {
        ContactList filteredList = cList;

        if (phoneTypes != null && !phoneTypes.isEmpty()) {
            final List<Contact> contacts = cList.getContacts();

            int invalidCount = 0;
            filteredList = new ContactList();
            for (final Contact contact : contacts) {
                final PhoneType phoneType = PhoneType.typeFromCode(contact.getOriginalType());
                if (!phoneTypes.contains(phoneType)) {
                    filteredList.add(contact);
                    if (!contact.isValid()) {
                        invalidCount++;
                    }
                }
            }

            // Adds the number of kept, invalid contacts to the new list's invalid count.
            filteredList.addInvalid(invalidCount);
        }

        return filteredList;
    }

    /**
     * Drops each contact whose account type is in the list; a null or empty list returns cList
     * itself.
     */
    private ContactList filterByProviders(final ContactList cList,
                                          final List<String> excludedAccountTypes) {
        ContactList filteredList = cList;

        if (excludedAccountTypes != null && !excludedAccountTypes.isEmpty()) {
            final List<Contact> contacts = cList.getContacts();

            int invalidCount = 0;
            filteredList = new ContactList();
            for (final Contact contact : contacts) {
                if (!excludedAccountTypes.contains(contact.getAccountType())) {
                    filteredList.add(contact);
                    if (!contact.isValid()) {
                        invalidCount++;
                    }
                }
            }

            filteredList.addInvalid(invalidCount);
        }

        return filteredList;
    }

    /**
     * Picks the pass from the host's exclusions: both present gives one combined pass, providers
     * only goes to filterByProviders, and otherwise filterByPhoneTypes returns cList unchanged
     * when no types are excluded. A detached fragment reads both as null and so gets cList back.
     */
    private ContactList filterByPreferences(final ContactList cList) {
        ContactList filteredList = cList;

        final MainHost mainHost = (MainHost)getActivity();
        final List<String> excludedAccountTypes = (mainHost != null) ?
                mainHost.getExcludedProviders() : null;
        final Set<PhoneType> excludedPhoneTypes = (mainHost != null) ?
                mainHost.getExcludedPhoneTypes() : null;

        int excludedProviderCount = (excludedAccountTypes != null)
                ? excludedAccountTypes.size() : 0;
        int excludedPhoneTypeCount = (excludedPhoneTypes != null)
                ? excludedPhoneTypes.size() : 0;


        if (excludedProviderCount > 0) {
            if (excludedPhoneTypeCount > 0) {
                final List<Contact> contacts = cList.getContacts();

                int invalidCount = 0;
                filteredList = new ContactList();
                for (final Contact contact : contacts) {
                    final PhoneType phoneType = PhoneType.typeFromCode(contact.getOriginalType());
                    // A contact is kept only when neither its account type nor its phone type is
                    // excluded.
                    if (!excludedAccountTypes.contains(contact.getAccountType())
                            && !excludedPhoneTypes.contains(phoneType)) {
                        filteredList.add(contact);
                        if (!contact.isValid()) {
                            invalidCount++;
                        }
                    }
                }

                filteredList.addInvalid(invalidCount);
            } else {
                filteredList = filterByProviders(cList, excludedAccountTypes);
            }
        } else {
            filteredList = filterByPhoneTypes(cList, excludedPhoneTypes);
        }

        return filteredList;
    }

    private void showLoadedContacts() {
        // Only a non-empty list is filtered; a null or empty one goes straight to showContacts,
        // and the contacts field keeps its old value.
        ContactList phones = loader.getFormattedPhones();

        if ((phones != null) && phones.hasContacts()) {
            try {
                // The preference-filtered list is stored for later search and sync, while the
                // query-filtered one is what gets shown.
                contacts = filterByPreferences(phones);
                phones = filterByQuery(contacts, searchQuery);
            } catch (final NullPointerException ignore) { }
        }

        showContacts(phones);
    }

    /**
     * A null list counts as zero. The status checkbox is checked and the progress view is reset and
     * hidden even when no rows are shown.
     */
    private void showContacts(final ContactList phones) {
        final int total = (phones == null) ? 0 : phones.size();
        final int invalid = (phones == null) ? 0 : phones.getInvalidCount();
        messageView.showTitledMessage(total + " contacts total",
                invalid + " invalid contacts");
        messageView.setStatusChecked(true);
        progressView.reset();
        if (total > 0) {
            progressView.showContacts(phones);
        }
        progressView.hide();
    }

    private void checkContacts() {
        messageView.showMessage("Checking contacts...");
        progressView.reset();
        progressView.show();
        // The format pass reports through onFormatProgress and ends in onFormatFinished or
        // onFormatCancelled.
        loader.startFormat();
    }

    @Override
    public void onFormatCancelled() {
        messageView.setStatus("Cancelled!");
        progressView.hide();
    }

    @Override
    public void onFormatFinished() {
        showLoadedContacts();
    }

    @Override
    public void onFormatProgress(final int percentageComplete) {
        messageView.setStatus(percentageComplete + "% complete");
        progressView.setProgress(percentageComplete);
    }

    /**
     * Reads the saved sort index, maps it to a SortOrder and has the progress view reorder its
     * rows; selectAll is passed through unchanged.
     */
    public void applySort(final boolean selectAll) {
        final Context context = getActivity();
        final int sortIndex = PreferenceStore.getDisplaySortOrder(context);
        final SortOrder sortOrder = SortOrder.fromIndex(sortIndex);
        progressView.applySort(selectAll, sortOrder);
    }

    public void bindToolbarSpinners(final View countryPanel, final View intNatPanel) {
        // Both panels hold a spinner with the same id, so each lookup is scoped to its own panel
        // rather than the whole layout.
        final Spinner countrySpinner = countryPanel.findViewById(R.id.toolbar_spinner);
        final Spinner intNatSpinner = intNatPanel.findViewById(R.id.toolbar_spinner);
        spinnerBinder.bindSpinners(countrySpinner, intNatSpinner);
    }

    private void showHostMessage(final String message) {
        final MainHost mainHost = (MainHost) getActivity();
        // Skipped while detached, since there is then no activity to show it.
        if (mainHost != null) {
            mainHost.showMessage(message);
        }
    }
}
