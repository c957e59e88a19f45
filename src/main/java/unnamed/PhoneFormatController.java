package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import angel.support.phoneformat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Business logic for loading, formatting, and syncing phone numbers.
 */
public class PhoneFormatController
    implements QueryTask.QueryListener, UpdateTask.UpdateListener, FormatTask.Callback {

    private final Listener listener;
    private final Resources resources;
    private final ContentResolver contentResolver;
    private final AccountIconLoader accountIcons;

    /**
     * Each flag is set when cancel() stopped a running task. The matching cancel callback then
     * starts a fresh task instead of notifying the listener.
     */
    private boolean restartLookup = false;
    private boolean restartSync = false;
    private boolean restartFormat = false;
    private QueryTask lookupTask = null;
    private UpdateTask syncTask = null;
    private FormatTask formatTask = null;
    /**
     * Indexed by the settings' country index. An index outside the array gives an empty
     * default region.
     */
    private String[] countryCodes;

    private ContactList phones = null;
    /** The list that a restarted sync writes: the copy of the latest startSync. */
    private ContactList syncCopy = null;
    private PhoneNumberSettings settings;

    /**
     * Create controller for phone formatting business logic.
     *
     * @param viewer    view of progress
     * @param activity  the activity
     */
    public PhoneFormatController(final Listener viewer,
                                 final Context activity) {
        listener = viewer;
        resources = activity.getResources();
        contentResolver = activity.getContentResolver();
        accountIcons = new AccountIconLoader(activity);
        // Must come before applyCountryCode, which reads countryCodes.
        loadCountryCodes(activity);
        settings = new PhoneNumberSettings(activity);
        applyCountryCode(settings);
    }

    private static void logDebug(final String text) {
        Log.d("Nimbus: cnt H", text);
    }

    private void loadCountryCodes(final Context context) {
        Resources res = context.getResources();
        countryCodes = res.getStringArray(R.array.string_array_country_codes);
    }

    /**
     * An account type is excluded when its key is in excluded. The list order follows the cache
     * map's iteration order.
     */
    public List<AccountTypeEntity> getAccountTypes(final List<String> excluded) {
        Map<String, Drawable> valueMap  = accountIcons.getCache();

        List<AccountTypeEntity> data = new ArrayList<>();
        for (Map.Entry<String, Drawable> entry : valueMap.entrySet()) {
            boolean isExcluded = excluded.contains(entry.getKey());
            AccountTypeEntity model = new AccountTypeEntity(entry.getKey(), entry.getValue(), isExcluded);
            data.add(model);
            logDebug("adding " + model);
        }

        return data;
    }

    /**
     * Format the local phone numbers.
     */
    public void startFormat() {

        if (hasPhones()) {
            // if a format task is running, cancel it and start another
            if (formatTask != null && formatTask.cancel(true)) {
                restartFormat = true;

            } else {
                formatTask = new FormatTask(this, settings);
                formatTask.execute(phones);
                restartFormat = false;
            }

        } else {
            logDebug("no phones to format (null or empty)");
        }
    }

    @Override
    public void onProgress(final int percentComplete) {
        if (listener != null) {
            listener.onFormatProgress(percentComplete);
        }
    }

    @Override
    public void onFormatted(final ContactList result) {
        phones = result;

        if (listener != null) {
            listener.onFormatFinished();
        }

        // Cleared so that the next startFormat does not try to cancel a finished task.
        formatTask = null;
    }

    @Override
    public void onAborted() {
        if (restartFormat) {
            // If phones was cleared or emptied meanwhile, nothing restarts and the listener is not
            // told.
            if (hasPhones()) {
                formatTask = new FormatTask(this, settings);
                formatTask.execute(phones);
                restartFormat = false;
            }

        } else if (listener != null) {
            listener.onFormatCancelled();
        }
    }

    public ContactList getFormattedPhones() {
        if (hasPhones()) {
            // Sorts the shared list in place.
            phones.sort(settings.getSortOrder());
        }

        return phones;
    }

    public ContactList getDuplicates() {
        // Requires loaded phones, otherwise it throws NullPointerException.
        return phones.findDuplicates();
    }

    public boolean hasPhones() {
        return phones != null && phones.hasContacts();
    }

    private void applyCountryCode(final PhoneNumberSettings settings) {
        int index = settings.getCountryIndex();
        // The stored preference defaults to -1, which lands in the empty-region branch.
        if (index >= 0 && index < countryCodes.length) {
            settings.setDefaultRegion(countryCodes[index]);

        } else {
            settings.setDefaultRegion("");
        }
    }

    /**
     * Set the phone number formatting settings.
     *
     * @param settings phone number formatting settings
     */
    public void setSettings(final PhoneNumberSettings settings) {
        this.settings = settings;
        applyCountryCode(this.settings);
    }

    /**
     * Compare the sort order of the settings.
     *
     * @param candidate another phone number format setting
     */
    public boolean sortOrderChangedBy(final PhoneNumberSettings candidate) {
        return this.settings.sortOrderChanged(candidate);
    }

    /**
     * Compare settings used to format phone numbers.
     *
     * @param candidate another phone number format setting
     */
    public boolean formattingChangedBy(final PhoneNumberSettings candidate) {
        return this.settings.differsFrom(candidate);
    }

    /**
     * Sync the local phone numbers with the source contacts.
     *
     * @param copy local phone numbers
     */
    public void startSync(final ContactList copy) {

        // if sync task is running, cancel it and start another
        if (syncTask != null && syncTask.cancel(true)) {
            restartSync = true;
            syncCopy = copy;

        } else {
            syncTask = new UpdateTask(this, contentResolver);
            syncTask.execute(copy);
            restartSync = false;
        }
    }

    @Override
    public void onUpdateProgress(final int percentComplete) {
        if (listener != null) {
            listener.onSyncProgress(percentComplete);
        }
    }

    @Override
    public void onComplete(final int updatedCount) {
        if (listener != null) {
            listener.onSyncFinished(updatedCount);
        }

        syncTask = null;
    }

    @Override
    public void onUpdateCancelled() {
        if (restartSync) {
            syncTask = new UpdateTask(this, contentResolver);
            syncTask.execute(syncCopy);
            restartSync = false;

        } else if (listener != null) {
            listener.onSyncCancelled();
        }
    }

    /**
     * Query all sources for names, phones and their types.
     */
    public void startLookup() {

        // if format task is running, cancel it without starting another
        if (formatTask != null) {
            // The format and sync tasks are only cancelled here. Their cancel callbacks report to
            // the listener unless a restart flag is pending.
            formatTask.cancel(true);
        }

        // if sync task is running, cancel it without starting another
        if (syncTask != null) {
            syncTask.cancel(true);
        }

        // if query task is running, cancel it and start another
        if (lookupTask != null && lookupTask.cancel(true)) {
            restartLookup = true;

        } else {
            lookupTask = new QueryTask(this, resources, contentResolver, accountIcons);
            lookupTask.execute(new Void[]{});
            restartLookup = false;
        }
    }

    @Override
    public void onQueryProgress(final int percentComplete) {
        if (listener != null) {
            listener.onLoadProgress(percentComplete);
        }
    }

    @Override
    public void onComplete(final ContactList contactList) {
        // Overload for QueryListener. onComplete(int) above serves UpdateListener.
        phones = contactList;

        if (listener != null) {
            listener.onLoaded(contactList);
        }

        lookupTask = null;
    }

    @Override
    public void onQueryCancelled() {
        // Discarded so that hasPhones stays false until a lookup completes.
        phones = null;

        if (restartLookup) {
            lookupTask = new QueryTask(this, resources, contentResolver, accountIcons);
            lookupTask.execute(new Void[]{});
            restartLookup = false;

        } else if (listener != null) {
            listener.onLoadCancelled();
        }
    }

    /**
     * Callback for business logic on query, format, and sync threads.
     */
    public interface Listener {

        void onLoadProgress(int percentComplete);

        void onLoaded(ContactList phones);

        void onFormatCancelled();

        void onFormatProgress(int percentComplete);

        void onFormatFinished();

        void onSyncFinished(int totalUpdated);

        void onLoadCancelled();

        void onSyncProgress(int percentComplete);

        void onSyncCancelled();
    }
}
