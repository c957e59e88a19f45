package unnamed;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

/**
 * Formats a contact list off the main thread in batches and reports whole-number percent progress.
 * The entries are edited in place, and the same list instance is handed back to the callback.
 */
class FormatTask extends AsyncTask<ContactList, Integer, ContactList> {

    private final Callback callback;
    private final PhoneNumberSettings settings;
    /**
     * Contacts per batch. computeBatchCount resets any value outside 10..100 to 10.
     */
    private int batchSize;

    /**
     * Create task for phone number formatting.
     *
     * @param callback progress updates and completion callback
     * @param settings phone number formatting settings
     */
    public FormatTask(final Callback callback,
                      final PhoneNumberSettings settings) {
        this.callback = callback;
        this.settings = settings;
        batchSize = 25;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Runs on the main thread after cancel() succeeds, instead of onPostExecute.
        cancelTask();
    }

    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCancelled(final ContactList result) {
        // The base variant calls onCancelled(), which tells the callback.
        super.onCancelled(result);
    }

    /**
     * Signal the task status is cancelled.
     */
    private void cancelTask() {
        logDebug("cancelTask()");
        if (callback != null) {
            callback.onAborted();
        }
    }

    /**
     * Format the list of phone numbers on worker thread in batches.
     *
     * Keep settings the same for the entire list of contacts submitted.
     *
     * @param contactList list of contacts and phone numbers
     * @return updated phones with formatted phone numbers
     */
    @Override
    protected ContactList doInBackground(final ContactList... contactList) {

        // The do-while body runs once before the count is checked, even when numBatches is 0; that
        // single empty batch reports 100 percent.
        int numBatches = computeBatchCount(contactList[0]);
        int batchNumber = 0;

        do {
            batchNumber++;
            formatBatch(batchNumber - 1, contactList[0]);

            // For example, batch 3 of 8 gives 37.5, which is published as 37 because the cast
            // truncates.
            float percentComplete = batchNumber / (float)Math.max(numBatches, 1) * 100;
            publishProgress((int)percentComplete);

            if (batchNumber % 10 == 0) {
                logDebug("batch #:" + batchNumber + ", total:" + numBatches +
                    "POPULATE percent Complete:" + percentComplete);
            }

            // Cancellation is checked only between batches, so the current batch always finishes.
            // The partly formatted list is still returned.
            if (isCancelled()) {
                logDebug("POPULATE cancelled");
                break;
            }

        } while (batchNumber < numBatches);

        return contactList[0];
    }

    /**
     * Report the current progress to the main thread.
     *
     * @param progress percent complete
     */
    @Override
    protected void onProgressUpdate(final Integer... progress) {
        if (callback != null) {
            callback.onProgress(progress[0]);
        }
    }

    /**
     * Set the updated phone number list.
     *
     * @param result updated results with formatted phone numbers
     */
    @Override
    protected void onPostExecute(final ContactList result) {
        if (callback != null) {
            callback.onFormatted(result);
        }
    }

    /**
     * Compute number of batches in the formatting job.
     *
     * @param contacts list of contacts and phone numbers
     * @return number of batches
     */
    private int computeBatchCount(final ContactList contacts) {
        // Must run before the batch count and any formatBatch call, because both read batchSize.
        if (batchSize < 10 || batchSize > 100) {
            batchSize = 10;
        }
        int totalSize = contacts.getContacts().size();
        // Cleared here because each batch adds its own invalid-number count through addInvalid.
        contacts.resetInvalidCount();
        // For example, 101 contacts with a batch size of 25 gives ceil(4.04) = 5 batches.
        return (int)Math.ceil(totalSize / (double)batchSize);
    }

    /**
     * Format a batch of phone numbers.
     *
     * @param batch batch number
     * @param contacts list of contacts and phone numbers
     */
    @SuppressWarnings("MagicNumber")
    private void formatBatch(final int batch,
                             final ContactList contacts) {
        int totalSize = contacts.size();
        // For batch index 4 of 101 contacts, first is 100 and last is 125, clamped to 101, so size
        // is 1.
        int firstInBatch = batch * batchSize;
        int lastInBatch = firstInBatch + batchSize;
        if (lastInBatch > totalSize) {
            lastInBatch = totalSize;
        }
        int size = lastInBatch - firstInBatch;
        // entries that could not be formatted count as invalid numbers
        ArrayList<Contact> list = contacts.getContacts();
        // The predicate formats each entry as a side effect. The count is the entries whose
        // formatting returned true.
        int validNumbers = QueryIterable
            .range(firstInBatch, size)
            .count(ValidNumberPredicate.create(this, list));
        // These are entries in this batch that formatEntry rejected.
        int invalidNumbers = size - validNumbers;
        if (invalidNumbers > 0) {
            logDebug("total invalid numbers:" + invalidNumbers);
            contacts.addInvalid(invalidNumbers);
        }
    }

    /**
     * Package-private so that ValidNumberPredicate can call it for each index. It edits the
     * contact in place.
     */
    boolean formatEntry(final ArrayList list,
                        final Integer batchIndex) {
        return PhoneFormatHelper
            .formatEntry((Contact)list.get(batchIndex), settings);
    }

    private void logDebug(final String text) {
        Log.d("Nimbus: fmt CLA", text);
    }

    /**
     * Formatting callback interface.
     */
    public interface Callback {

        void onFormatted(ContactList phones);

        void onAborted();

        void onProgress(int percentComplete);
    }
}
