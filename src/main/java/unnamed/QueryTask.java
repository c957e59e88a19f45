/*
 * Runs the contact query on an AsyncTask worker. doInBackground drives ContactCursorReader row by
 * row into a ContactList and publishes a percentage after every hundred rows. The UI-thread
 * callbacks forward progress, the finished list or cancellation to the optional QueryListener.
 * Cancellation is polled around each row; once seen, the loop stops, the reader is closed and the
 * partial list is returned. The framework then routes it to onCancelled instead of onPostExecute.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

public class QueryTask extends AsyncTask<Void, Integer, ContactList> {

    /**
     * May be null; every callback checks it before use.
     */
    private final QueryListener listener;

    private final Resources resources;

    private final ContentResolver resolver;

    private final AccountIconLoader accountIcons;

    public interface QueryListener {
        void onQueryProgress(int percent);

        void onQueryCancelled();

        void onComplete(ContactList list);
    }

    public QueryTask(QueryListener listener, Resources resources, ContentResolver resolver,
                     AccountIconLoader accountIcons) {
        this.listener = listener;
        this.resources = resources;
        this.resolver = resolver;
        this.accountIcons = accountIcons;
    }

    /**
     * From API 11 the framework calls this variant with the partial list. It passes through
     * notifyCancelled to the base, which calls onCancelled() and so tells the listener once; the
     * list itself is not forwarded.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCancelled(ContactList list) {
        notifyCancelled(list);
    }

    /**
     * Below API 11 the framework calls only this variant, so the listener is reached here on every
     * platform level.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancelTask();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void notifyCancelled(ContactList list) {
        // The base variant calls onCancelled(), which tells the listener.
        super.onCancelled(list);
    }

    private void cancelTask() {
        log("cancelTask()");
        if (listener != null) {
            listener.onQueryCancelled();
        }
    }

    @Override
    protected ContactList doInBackground(Void... params) {
        return queryRows();
    }

    @Override
    protected void onPostExecute(ContactList list) {
        reportResult(list);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    protected ContactList queryRows() {
        ContactList list = new ContactList();
        // Runs the query up front and returns the expected row count. readNext then pulls rows
        // into list until it returns false.
        final int expectedCount = ContactCursorReader.queryPhones(resolver, resources);
        if (expectedCount > 0) {
            int rowNum = 0;
            int chunksRead = 0;
            // Rounds up to whole chunks of 100. For 250 rows there are 3 chunks, so progress
            // reports 33 and 66, and no report follows the last 50 rows.
            int totalChunks = expectedCount / 100 + ((expectedCount % 100 == 0) ? 0 : 1);
            while (ContactCursorReader.readNext(accountIcons, list)) {
                if (isCancelled()) {
                    log("QUERY cancelled (exit loop)");
                    break;
                }

                // Rows are counted and progress published only when a listener exists.
                if (listener != null) {
                    rowNum++;
                    if (rowNum % 100 == 0) {
                        chunksRead = chunksRead + 1;
                        publishProgress((int) ((chunksRead / (float) totalChunks) * 100));
                    }
                }
                // Checked again after publishing, so a cancel stops the loop before the next row
                // is read.
                if (isCancelled()) {
                    log("QUERY cancelled (exit loop)");
                    break;
                }
            }
        }
        // The reader is closed here only on cancellation; on a normal finish this method leaves it
        // open.
        if (isCancelled()) {
            log("QUERY cancelled (clean cursor)");
            ContactCursorReader.close();
        }
        return list;
    }

    protected void reportProgress(Integer... values) {
        if (listener != null) {
            // Only the first value is forwarded; queryRows always publishes exactly one.
            listener.onQueryProgress(values[0]);
        }
    }

    protected void reportResult(ContactList list) {
        if (listener != null) {
            listener.onComplete(list);
        }
    }

    private void log(String msg) {
        Log.d("Angel: Read CLA", msg);
    }
}
